package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.PermissionValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Instances of this class provide descriptive information about a particular
 * BDS "class". The classes that are descript-able by this class include, but
 * might not be limited to, the ones represented by the <code>String</code>
 * constants defined below.
 */
public class ClassDescription
{
	private String id;
	private String symbolicName;
	private String displayName;
	/**
	 * Keyed by property symbolic name, so adding a second description with the same name replaces
	 * the first.
	 */
	private HashMap propertyDescriptions;
	private ArrayList defaultPermissions;
	/**
	 * Not set by the constructor and stays null until setParentObjectStore is called.
	 */
	private ObjectStore parentObjectStore;
	private int rmEntityType;

	public static final String CLASSNAME_ACCESS_PERMISSION					= "AccessPermission";
	public static final String CLASSNAME_ACTION					= "Action1";
	public static final String CLASSNAME_CLASS_DEFINITION					= "ClassDefinition";
	public static final String CLASSNAME_CLASS_DESCRIPTION					= "ClassDescription";
	public static final String CLASSNAME_CLASSIFICATION_SCHEME					= "ClassificationScheme";
	public static final String CLASSNAME_CONNECTOR_REGISTRATION		= "ConnectorRegistration";
	public static final String CLASSNAME_CONTENT_REFERENCE					= "ContentReference";
	public static final String CLASSNAME_CONTENT_TRANSFER					= "ContentTransfer";
	public static final String CLASSNAME_DISPOSAL_SCHEDULE	= "DisposalSchedule";
	public static final String CLASSNAME_DISPOSAL_TRIGGER			= "DisposalTrigger";
	public static final String CLASSNAME_DISPOSAL_PHASE		= "DisposalPhase";
	public static final String CLASSNAME_DOCUMENT							= "Document";
	public static final String CLASSNAME_DOMAIN								= "Domain";
	public static final String CLASSNAME_DRCR						= "DynamicReferentialContainmentRelationship";
	public static final String CLASSNAME_ENTIRE_NETWORK			= "EntireNetwork";
	public static final String CLASSNAME_FOLDER								= "Folder";
	public static final String CLASSNAME_LINK								= "Link";
	public static final String CLASSNAME_OBJECTSTORE						= "ObjectStore";
	public static final String CLASSNAME_RECORD						= "RecordInfo";
	public static final String CLASSNAME_RECORD_HOLDLINK						= "RecordHoldLink";
	public static final String CLASSNAME_RMFOLDER_HOLDLINK						= "RMFolderHoldLink";
	public static final String CLASSNAME_PHASE								= "Phase";
	public static final String CLASSNAME_RECORD_CATEGORY	= "RecordCategory";
	public static final String CLASSNAME_RMFOLDER= "RMFolder";
	public static final String CLASSNAME_SERVERCACHECONFIGURATION			= "ServerCacheConfiguration";
	public static final String CLASSNAME_SYSTEM_CONFIGURATION				= "SystemConfiguration";
	public static final String CLASSNAME_VOLUME								= "Volume";

	ClassDescription( String id, String symbolicName, String displayName )
	{
		this.id						= id;
		this.symbolicName			= symbolicName;
		this.displayName			= displayName;
		parentObjectStore 			= null;
		
		propertyDescriptions		= new HashMap();
		defaultPermissions			= new ArrayList();
		// The value -1 means the entity type has not been resolved yet. Resolution never stores
		// -1, so the lookup runs at most once, unless the default value itself is -1.
		rmEntityType				= -1;	// not yet determined
	}
	/**
	 * <p>
	 * Returns a <code>java.util.List</code> containing objects of type
	 * <code>PermissionValue</code>.
	 */
	public List getDefaultPermissions()
	{
		return defaultPermissions;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getId()
	{
		return id;
	}

	/**
	 * The caller gets the internal map, not a copy.
	 */
	public HashMap getPropertyDescriptions()
	{
		return propertyDescriptions;
	}

	public String getSymbolicName()
	{
		return symbolicName;
	}
	
	public void setParentObjectStore( ObjectStore objectStore )
	{
		parentObjectStore		= objectStore;
	}
	
	public ObjectStore getParentObjectStore()
	{
		return parentObjectStore;
	}
	
	void addDefaultPermission( PermissionValue defaultPermission )
	{
		if ( null != defaultPermission )
			defaultPermissions.add( defaultPermission );
	}
	
	void addPropertyDescription( PropertyDescription propertyDescription )
	{
		if ( null != propertyDescription )
			propertyDescriptions.put( propertyDescription.getSymbolicName(), propertyDescription );
	}
	
	/**
	 * A class is treated as a plain document whenever its entity type is 0 or negative, which
	 * includes the case where no RMEntityType default was found.
	 */
	public boolean isForDocument()
	{
		return getRMEntityType() <= 0;
	}
	
	/**
	 * True only for entity types 301, 302 or 303. Any other positive value is neither a document
	 * nor a record.
	 */
	public boolean isForRecord()
	{
		return ( isForElectronicRecord() || isForPhysicalRecord()
				|| isForEmailRecord() );
	}
	
	public boolean isForPhysicalRecord()
	{
		return 303 == getRMEntityType();
	}
	
	public boolean isForElectronicRecord()
	{
		return 301 == getRMEntityType();
	}
	
	public boolean isForEmailRecord()
	{
		return 302 == getRMEntityType();
	}
	
	/**
	 * <p>
	 * Obtains and returns the <code>ClassDescription</code> integer value (if any)
	 * that represents a Document "Class" that is either a simple Document class
	 * or one of the "Entity" types-of-Record.
	 * </p>
	 * @return The Entity type (via integer) of Document class described by this
	 * 			<code>ClassDescription</code>.
	 */
	public int getRMEntityType()
	{
		// The type is read lazily from the RMEntityType property's default value. Property
		// descriptions added after the first call do not change the cached result.
		if ( -1 == rmEntityType )
		{
			Object propDefaultValue		= getPropertyDescriptionDefaultValue(
									"RMEntityType" );
			// A missing property, a null default or a non-Integer default all resolve to 0, which
			// counts as a document.
			if (null != propDefaultValue && propDefaultValue instanceof Integer)
				rmEntityType				= ((Integer) propDefaultValue).intValue();
			else
				rmEntityType				= 0;
		}
		
		return rmEntityType;
	}
	
	/**
	 * <p>
	 * Obtains and returns an instance of a <code>PropertyDescription</code> object
	 * that provides descriptive information about the named property.
	 * </p>
	 * @param symbolicName	The symbolic name of the property of interest.
	 * @return A {@link PropertyDescription} object for the named property.
	 */
	public PropertyDescription getPropertyDescription( String symbolicName )
	{
		PropertyDescription result 	= null;
		
		if ( null != propertyDescriptions )
			result 						= (PropertyDescription) propertyDescriptions.get( symbolicName );
		
		return result;
	}
	
	/**
	 * <p>
	 * Obtains and returns an instance of a "default" value (if any) that
	 * represents the defined default value of the named property.
	 * </p>
	 * @param symbolicName	The symbolic name of the property of interest.
	 * @return The default value (if any) for the named property.
	 */
	public Object getPropertyDescriptionDefaultValue( String symbolicName )
	{
		Object result								= null;
		PropertyDescription propDesc				= getPropertyDescription( symbolicName );
		if ( null != propDesc )
			result									= propDesc.getDefaultValue();
		
		return result;
	}
}
