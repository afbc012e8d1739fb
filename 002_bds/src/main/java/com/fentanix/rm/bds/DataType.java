package com.fentanix.rm.bds;

/**
 * <p>Data type enumeration for supported data type representation.</p>
 * 
 *
 */
public class DataType extends ConstantObject
{
	
	//-----------------------------------------------------------------------
	// Constructor 
	//-----------------------------------------------------------------------
	
	private DataType(int intValue, String stringValue)
	{
		// Registers the item in the master index. The int values 1 to 8 below must stay unique.
		super(intValue, stringValue);
	}
	
	//-----------------------------------------------------------------------
	// Public Static Accessor 
	//-----------------------------------------------------------------------
	/**
	 * Retrieves the DataType object instance for the data 
	 * type identifier integer value.
	 * @param idDataType  The string or integer reference to the data type
	 *  constant object instance related to the object-version of a custom
	 *  value.
	 * @return The data type constant object instance that matches the
	 *  integer value of the given identifier object or null if a match
	 *  was not found.
	 */
	public static DataType fromObjectIdent(Object idDataType)
	{
		DataType result= null;
		if(null != idDataType)
		{
			// -1 matches no case, so an argument that is neither Integer nor String yields null.
			int dtAsInt= -1;
			if(idDataType instanceof Integer)
			{
				dtAsInt= (Integer) idDataType;
			}
			if(idDataType instanceof String)
			{
				// The string is parsed in base 10, so "6" gives TYPE_INTEGER. A non-numeric string
				// throws NumberFormatException instead of returning null.
				dtAsInt= Integer.parseInt((String) idDataType, 10);
			}
			result= fromInteger(dtAsInt);
		}
		return result;
	}
	/**
	 * Retrieves the DataType object instance for an integer value.
	 * @param dataTypeAsInt Integer value of the data type.
	 * @return The matching data type, or null if none matches.
	 */
	public static DataType fromInteger(int dataTypeAsInt)
	{
		// Case labels need compile-time constants, which is why the *_AS_INT fields are plain int
		// literals. A new DataType also needs a case here.
		switch(dataTypeAsInt)
		{
		case TYPE_BINARY_AS_INT: return DataType.TYPE_BINARY;
		case TYPE_BOOLEAN_AS_INT: return DataType.TYPE_BOOLEAN; 
		case TYPE_DATE_AS_INT: return DataType.TYPE_DATE;
		case TYPE_DOUBLE_AS_INT: return DataType.TYPE_DOUBLE;
		case TYPE_GUID_AS_INT: return DataType.TYPE_GUID;
		case TYPE_INTEGER_AS_INT: return DataType.TYPE_INTEGER;
		case TYPE_OBJECT_AS_INT: return DataType.TYPE_OBJECT;
		case TYPE_STRING_AS_INT: return DataType.TYPE_STRING;
		}
		// Values outside 1 to 8, such as 0 or 9, return null.
		return null;
	}
	
	//-----------------------------------------------------------------------
	//---------------------  Enumeration Items  -----------------------------
	//-----------------------------------------------------------------------

	public static final int TYPE_BINARY_AS_INT= 1;
	/**
	 * Binary data as 8-bit byte uninterpreted array data.
	 */
	public static final DataType TYPE_BINARY= new DataType(
			TYPE_BINARY_AS_INT, "TYPE_BINARY"); //$NON-NLS-1$
	
	public static final int TYPE_BOOLEAN_AS_INT= 2;
	/**
	 * True/false single-valued formatted data object.
	 */
	public static final DataType TYPE_BOOLEAN= new DataType(
			TYPE_BOOLEAN_AS_INT, "TYPE_BOOLEAN"); //$NON-NLS-1$

	public static final int TYPE_DATE_AS_INT= 3;
	/**
	 * Date/time data or interval single-valued formatted data object.
	 */
	public static final DataType TYPE_DATE= new DataType(
			TYPE_DATE_AS_INT, "TYPE_DATE"); //$NON-NLS-1$

	public static final int TYPE_DOUBLE_AS_INT= 4;
	/**
	 * Floating point precision numerical, single-valued formatted data object.
	 */
	public static final DataType TYPE_DOUBLE= new DataType(
			TYPE_DOUBLE_AS_INT, "TYPE_DOUBLE"); //$NON-NLS-1$

	public static final int TYPE_GUID_AS_INT= 5;
	/**
	 * String guid data single-valued formatted data object.  A GUID is 
	 * an object identity representational format.
	 */
	public static final DataType TYPE_GUID= new DataType(
			TYPE_GUID_AS_INT, "TYPE_GUID"); //$NON-NLS-1$

	public static final int TYPE_INTEGER_AS_INT= 6;
	/**
	 * Integer whole numerical, single-valued formatted data object.
	 */
	public static final DataType TYPE_INTEGER= new DataType(
			TYPE_INTEGER_AS_INT, "TYPE_INTEGER"); //$NON-NLS-1$

	public static final int TYPE_OBJECT_AS_INT= 7;
	/**
	 * Reference to an object (e.g., Folder, Document) by class identifier
	 * and object identifer.
	 */
	public static final DataType TYPE_OBJECT= new DataType(
			TYPE_OBJECT_AS_INT, "TYPE_OBJECT"); //$NON-NLS-1$

	public static final int TYPE_STRING_AS_INT= 8;
	/**
	 * String data, single or multi-valued formatted data object.
	 */
	public static final DataType TYPE_STRING= new DataType(
			TYPE_STRING_AS_INT, "TYPE_STRING"); //$NON-NLS-1$
}
