package com.fentanix.rm.bds;

import com.fentanix.rm.bds.util.LString;

import java.util.Locale;

/**
 * Infrastructure configuration item type objects that represent
 * the valid configuration items that can be specified for a batch engine configuration instance.
 * These are infrastructure enumeration items, and as such, methods for accessing configuration
 * content is defined by the <code>Configuration</code> interface.
 * 
 * @see Configuration
 */
public class ConfigItemType extends ConstantObject 
{
	/** Lower value for caching ttl, in minutes. */
	public static final int MINIMUM_CACHE_TTL= 1;
	/** Default cache ttl, in minutes. */
	public static final Integer DEFAULT_CACHE_TTL= 20;
	/** Default maximum declassifications allowed each execution. */
	public static final Integer DEFAULT_MAX_DECLASSIFY= 25;
	
	/** Disables exception info logging. */
	public static final int EXCEPTION_LOG_MSG_ONLY= 0;
	/** Enables exception info logging with Java stack trace. */
	public static final int EXCEPTION_LOG_INCLUDE_ERRORSTACK= 1;
	/** Enables exception info logging with diagnostic error chain. */
	public static final int EXCEPTION_LOG_INCLUDE_DIAG_STACKTRACES= 2;
	/** Default exception info logging. */
	public static final Integer DEFAULT_EXCEPTION_LOG_DETAIL= EXCEPTION_LOG_INCLUDE_ERRORSTACK;
	
	//-----------------------------------------------------------------------
	//  Instance data 
	//-----------------------------------------------------------------------
	
	private DataType dataType;
	/**
	 * In every item shown, this default's wrapper type matches dataType: Boolean for TYPE_BOOLEAN
	 * and Integer for TYPE_INTEGER.
	 */
	private Object defaultValue;
	/**
	 * This is a resource-bundle key, not display text. It is resolved on each getDescription call.
	 */
	private String descriptionKey;
	
	//-----------------------------------------------------------------------
	// Constructor 
	//-----------------------------------------------------------------------

	private ConfigItemType(int intValue, String stringValue,
		DataType dataType, Object defaultValue, String descriptionLString)
	{
		// The super constructor registers this item in ConstantObject's master index. Every item
		// declared below therefore appears in getEnumeratedList in declaration order, and its int
		// and string values must be unique among ConfigItemTypes.
		super(intValue, stringValue);
		this.dataType= dataType;
		this.defaultValue= defaultValue;
		this.descriptionKey= descriptionLString;
	}
	
	//-----------------------------------------------------------------------
	// Public Value Type Accessors 
	//-----------------------------------------------------------------------
	/**
	 * Retrieves the specific <code>DataType</code> requirement for values of 
	 * this configuration item.  A return value of <code>null</code> suggests
	 * that any <code>DataType</code> object can be used.
	 * @return DataType required for item values.
	 */
	public DataType getDataType()
	{
		// A null result means any DataType is accepted.
		return dataType;
	}
	/**
	 * The default Object value for this configuration item.
	 * @return The default value of the item.
	 */
	public Object getDefaultValue()
	{
		// The shared default object is returned without a copy. The defaults shown are immutable
		// Boolean and Integer values.
		return defaultValue;
	}
	/**
	 * Gets the descriptive text value that describes this configuration item. 
	 * This text is drawn from a localized resourced bundle using the current locale.
	 * @return The descriptive text value for an instance.
	 */
	public String getDescription()
	{
		// This uses the JVM default locale, not the user locale from the service context.
		return getDescription(Locale.getDefault());
	}
	/**
	 * Gets the descriptive text value that describes this configuration item
	 * in a particular locale. This text is drawn from a localized resourced 
	 * bundle using the provided locale.
	 * @param locale Locale to be used for text value returned.
	 * @return The descriptive text value for an instance in a particular
	 *  locale language.
	 */
	public String getDescription(Locale locale)
	{
		// Unlike ConstantObject.getLocalizedStringValue, no default string is set here before
		// lookup.
		LString locStr = new LString(descriptionKey);
		return locStr.toString(locale);
	}
	//---------------------------------------------------------------------------
	//-------------------  Infrastructure Enumeration Items  --------------------
	//---------------------------------------------------------------------------

	public static final int STOP_ON_FIRST_ERROR_AS_INT= 0;
    /**
     * Infrastructure configuration item that indicates batch processing behavior 
     * when the first error is encountered.  A FALSE parameter, the default setting, 
     * indicates that processing is to continue even if an error occurs. A TRUE
     * parameter indicates that processing must stop on the first error encountered.
     * This configuration item corresponds to an item of the same name found in the
     * storage mechanism.  Any change made to this item will be persisted to the 
     * existing storage location of the configuration properties, if that storage 
     * location is writable.
     */
	public static final ConfigItemType STOP_ON_FIRST_ERROR= new ConfigItemType(
		STOP_ON_FIRST_ERROR_AS_INT, "STOP_ON_FIRST_ERROR", //$NON-NLS-1$
		DataType.TYPE_BOOLEAN, Boolean.FALSE, "DESC_CONFIG_STOP_ON_FIRST_ERROR"); //$NON-NLS-1$

	/**
	 * The Integer defaults above are not compile-time constants. They must stay declared above the
	 * items that use them, because static fields initialize in textual order. The _AS_INT values
	 * run 0 to 6 here; give a new item the next unused value.
	 */
	public static final int CACHE_TTL_AS_INT= 1;
    /**
     * Configuration item that indicates the number of minutes to cache retrievals of 
     * infrequently changing information like the file plan, the security descriptor 
     * template definitions, and property options.
     * This configuration item corresponds to an item of the same name found on the
     * storage mechanism.  Any change made to this item will be persisted to the 
     * existing storage location of the configuration properties, if that storage 
     * location is writable.
     */
	public static final ConfigItemType CACHE_TTL= new ConfigItemType(
		CACHE_TTL_AS_INT, "CACHE_TTL", //$NON-NLS-1$
		DataType.TYPE_INTEGER, DEFAULT_CACHE_TTL, "DESC_CONFIG_CACHE_TTL"); //$NON-NLS-1$

	/**
	 * The default is TRUE, so container eligibility is checked unless it is turned off, at the
	 * performance cost the note describes.
	 */
	public static final int VALIDATE_RECORD_CONTAINERS_AS_INT= 2;
    /**
     * Infrastructure configuration item that indicates whether Records Manager
     * should check if a container is eligible for containing a specific type 
     * of Record (true/false).  Retrieving this information may impact performance. 
     * This configuration item corresponds to an item of the same name found on 
     * the storage mechanism.  Any change made to this item will be persisted to 
     * the existing storage location of the configuration properties, if that 
     * storage location is writable.
     */
	public static final ConfigItemType VALIDATE_RECORD_CONTAINERS= new ConfigItemType(
		VALIDATE_RECORD_CONTAINERS_AS_INT, "VALIDATE_RECORD_CONTAINERS", //$NON-NLS-1$
		DataType.TYPE_BOOLEAN, Boolean.TRUE, "DESC_CONFIG_VALIDATE_RECORD_CONTAINERS"); //$NON-NLS-1$

	/**
	 * The default is FALSE, so no permission is added unless a caller enables it.
	 */
	public static final int APPEND_CURRENT_USER_PERMISSION_AS_INT= 3;
    /**
     * Infrastructure configuration item for adding declare/export/create/create-and-declare
	 * permission to the current user on with override security template.  The 
	 * bulk data provider will add this permission to the security template when
	 * create, export, or create and declare services are called.
     */
	public static final ConfigItemType APPEND_CURRENT_USER_PERMISSION= new ConfigItemType(
    	APPEND_CURRENT_USER_PERMISSION_AS_INT, "APPEND_CURRENT_USER_PERMISSION", //$NON-NLS-1$
        DataType.TYPE_BOOLEAN, Boolean.FALSE, "DESC_CONFIG_APPEND_CURRENT_USER_PERMISSION"); //$NON-NLS-1$

	/**
	 * The value is read as a count of declassifications, not a time, with a default of
	 * DEFAULT_MAX_DECLASSIFY (25).
	 */
	public static final int DODCHAPTER4_DECLASSIFY_TIMELIMIT_AS_INT= 4;
    /**
     * Infrastructure configuration item that indicates the maximum number of 
     * declassifications allowed per batch operation. If the number of record
     * security level modifications exceeds this value, the next declassify or
     * SL change operation encountered will result in an error exception.  As a 
     * result, the current batch will be terminated at that point, the 
     * declassify operations will be rolled back, and the originating batch
     * operations that caused this error will be flagged with an exception.  
     * Keep in mind that it might take at least a second to process the  
     * declassification of a record.
     */
	public static final ConfigItemType DODCHAPTER4_DECLASSIFY_TIMELIMIT= new ConfigItemType(
		DODCHAPTER4_DECLASSIFY_TIMELIMIT_AS_INT, "DODCHAPTER4_DECLASSIFY_TIMELIMIT", //$NON-NLS-1$
		DataType.TYPE_INTEGER, DEFAULT_MAX_DECLASSIFY, "DESC_CONFIG_DODCHAPTER4_DECLASSIFY_TIMELIMIT"); //$NON-NLS-1$

	/**
	 * The value is expected to be one of the EXCEPTION_LOG_* levels 0, 1 or 2. The default is 1,
	 * which includes the Java stack trace.
	 */
	public static final int EXCEPTION_LOGGING_DETAIL_AS_INT= 5;
    /**
     * Infrastructure configuration item that determines the level of information 
     * to include when logging caught exception information.
     * This configuration item corresponds to an item of the same name found on the
     * storage mechanism.  Any change made to this item will be persisted to the 
     * existing storage location of the configuration properties, if that storage 
     * location is writable.
     */
	public static final ConfigItemType EXCEPTION_LOGGING_DETAIL= new ConfigItemType(
		EXCEPTION_LOGGING_DETAIL_AS_INT, "EXCEPTION_LOGGING_DETAIL", //$NON-NLS-1$
		DataType.TYPE_INTEGER, DEFAULT_EXCEPTION_LOG_DETAIL, "DESC_CONFIG_EXCEPTION_LOGGING_DETAIL"); //$NON-NLS-1$

	/**
	 * The default is TRUE, so record eligibility is checked unless it is turned off.
	 */
	public static final int VALIDATE_RECORDS_AS_INT= 6;
    /**
     * Infrastructure configuration item that indicates whether Records Manager
     * should make sure a requested record is eligible for promotion to a physical
     * container (true/false).  This may impact performance.
     * This configuration item corresponds to an item of the same name found on 
     * the storage mechanism.  Any change made to this item will be persisted to 
     * the existing storage location of the configuration properties, if that 
     * storage location is writable.
     */
	public static final ConfigItemType VALIDATE_RECORDS= new ConfigItemType(
		VALIDATE_RECORDS_AS_INT, "VALIDATE_RECORDS", //$NON-NLS-1$
		DataType.TYPE_BOOLEAN, Boolean.TRUE, "DESC_CONFIG_VALIDATE_RECORDS"); //$NON-NLS-1$

	
}
