package com.fentanix.rm.api.util;

import com.fentanix.api.collection.ClassDescriptionSet;
import com.fentanix.api.collection.PropertyDescriptionList;
import com.fentanix.api.constants.MergeMode;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.meta.ClassDescription;
import com.fentanix.api.meta.PropertyDescription;
import com.fentanix.api.property.Properties;
import com.fentanix.api.property.Property;
import com.fentanix.api.property.PropertyBinary;
import com.fentanix.api.property.PropertyBinaryList;
import com.fentanix.api.property.PropertyBoolean;
import com.fentanix.api.property.PropertyBooleanList;
import com.fentanix.api.property.PropertyDateTime;
import com.fentanix.api.property.PropertyDateTimeList;
import com.fentanix.api.property.PropertyDependentObjectList;
import com.fentanix.api.property.PropertyEngineObject;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.property.PropertyFloat64;
import com.fentanix.api.property.PropertyFloat64List;
import com.fentanix.api.property.PropertyId;
import com.fentanix.api.property.PropertyIdList;
import com.fentanix.api.property.PropertyIndependentObjectSet;
import com.fentanix.api.property.PropertyInteger32;
import com.fentanix.api.property.PropertyInteger32List;
import com.fentanix.api.property.PropertyString;
import com.fentanix.api.property.PropertyStringList;
import com.fentanix.api.query.RepositoryRow;
import com.fentanix.api.query.SearchScope;
import com.fentanix.api.util.Id;
import com.fentanix.wcm.api.BaseRuntimeException;
import com.fentanix.wcm.api.impl.WcmString;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class is used to contain the schema and detail data for a QueryParser 
 * object.
 * The class is designed to handle arrays of objects that are the result of a
 * query. It contains methods for producing the schema and 
 * data XML.
 */
public class SearchExecuteXMLSchema 
{

    /**
     * ObjectStore associated with the results
     */
      protected ObjectStore objStore;

    /**
     * MergeMode
     */
     protected MergeMode mergeMode;

    /**
     * The constructor
     * @param rowSet    the result set
     * @param objStore  the object store
     */
    public SearchExecuteXMLSchema(Object[] rowSet, ObjectStore objStore)
    {
        // rowSet elements are cast to RepositoryRow when the XML is built, so any other element
        // type fails there with a ClassCastException.
        this.rowSet     = rowSet;
        this.objStore   = objStore;
    }

    /**
     * Property filter used to fetch the searchable ClassDescriptions.
     */
    private static final PropertyFilter SS_PF = new PropertyFilter();
	
    /**
     * Fetch the searchable ClassDescriptions.
     */
    private void getSearchableClassDescs()
    {
        // The scope is built on the current objStore and fetched only once, so the descriptions
        // reflect the store and fromClasses in effect at the first lookup.
        SearchScope scope = new SearchScope(objStore);
        classDescriptions = scope.fetchSearchableClassDescriptions(fromClasses, SS_PF);
    }

    /**
     * Finds the PropertyDescription in the ClassDescriptions which match
     * the property name
     *         
     * @param sPropName   the property name
     * @return            the resulting PropertyDescription (null if not found)
     */
    private PropertyDescription findPropertyDesc(String sPropName)
    {
        PropertyDescription theProp = null;

        // Fetch the searchable class descriptions if needed
        if (classDescriptions == null) {
            // Lazy fetch on first lookup: it needs fromClasses, which getXML sets, so this must
            // not run before getXML.
            getSearchableClassDescs();
        }

        // Get the property name if an alias was used
        if (selectProps != null) {
            for (int i = 0; i < selectProps.length; i++) {
                QueryParser.SelectItem item = selectProps[i]; 
                // Aliases match case-insensitively and only the first match is used; a name that
                // is not an alias is looked up as given.
                if ((item.alias != null) &&
                    (sPropName.compareToIgnoreCase(item.alias) == 0)) {
                    sPropName = item.propName;
                    break; // break loop
                }
            }
        }

        // Find the property descriptions
        boolean bFound = false;
        Iterator it = classDescriptions.iterator(); 
        while (it.hasNext()) 
        {
            // Fetch next ClassDescription
            ClassDescription cd = (ClassDescription)it.next();

            // Fetch the property descriptions for this class
            PropertyDescriptionList pDescs = cd.get_PropertyDescriptions();            

            // Iterate
            Iterator  iProp = pDescs.iterator();
            while (iProp.hasNext()) {
                PropertyDescription prop = (PropertyDescription)iProp.next();
                // The first class description holding a case-insensitive symbolic name match wins,
                // even if a later class defines the same name.
                if ((prop.get_SymbolicName()).compareToIgnoreCase(sPropName) == 0) {
                    theProp = prop;
                    bFound  = true;
                    break;
                }
            }
            
            if (bFound) {
                break;
            }
        }
            
        return theProp;
    }

    /**
     * Returns the complete XML for the array of objects (in rowSet).
     *
     * @return  the XML string
     */
    public String getXML(QueryParser.SelectItem[] selectProps, String[] fromClasses)
    {
        // These fields must be set before generateSchema, which reads selectProps and, through
        // findPropertyDesc, fromClasses.
        this.selectProps = selectProps;
        this.fromClasses = fromClasses;

        // sXML is never cleared, so a second call on the same instance appends a second document
        // to the first.
        sXML.append("<xml " + NAMESPACE_S);
        sXML.append(" "    + NAMESPACE_DT);
        sXML.append(" "    + NAMESPACE_RS);
        sXML.append(" "    + NAMESPACE_Z + ">");
        // The schema must come first: it fills propids, which generateRowData uses as the
        // attribute names of every row.
        generateSchema();
        generateRowData(); 
        sXML.append("\n</xml>");

        return sXML.toString();
    }

    /**
     * Generates the schema portion of the XML. Within the schema,
     * the element-type tree is constructed by first identifying all
     * of the attribute types and corresponding data types. Then the 
     * elements are created.
     */
    private void generateSchema()
    {
        sXML.append("\n<" + SCHEMA_TAG + " " + SCHEMA_ATTR_ID + "='RowsetSchema'>");

        // Populate the attribute data types
        sXML.append("\n\t<" + ELEMENT_TYPE_TAG + " " + ELEMENT_TYPE_ATTR_NAME + "='row' " + ELEMENT_TYPE_ATTR_CONTENT + "='eltOnly'>");
        
        // Select a Properties object to use to find the properties 
        Properties props = null;
        if (rowSet != null){
          // The loop keeps only the last row's Properties, so the column types come from the last
          // row; with a null or empty rowSet no types are written.
          for ( int i = 0; i < rowSet.length; i ++ ){
                RepositoryRow rr = (RepositoryRow)rowSet[i]; 
                props = rr.getProperties() ;
           }
        }

        // A null selectProps throws a NullPointerException here.
        int isize = selectProps.length;

        propids = new String[isize];

        for ( int i = 0; i < isize; i ++ )
        {

            QueryParser.SelectItem item = selectProps[i];

            // Use alias if provided. Otherwise, use property name
            String  propname = (item.alias == null) ? item.propName : item.alias;            

            // Locate the property in the Properties collection
            Property prop = null;
            if (props != null && props.isPropertyPresent(propname)) {
                prop = props.get(propname);
            }

            // if property was found, use its property name
            String propid = null;
            if (prop != null) {
                 // The name as the row reports it replaces the selected name, so the attribute
                 // name follows the row's casing.
                 propid = prop.getPropertyName();
            }
            else {
                 propid = propname;
            }

            // If this is a duplicate property name, then we need to make it unique
            // so as to avoid an error on conversion and parsing of the XML.
            String tablename_i = item.tablename;
            // Each name is compared against all earlier ones, so the cost grows with the square of
            // the column count.
            if (i > 0) {
                String tablename_j = null;
                for (int j = 0; j < i; j++) {
                    tablename_j = selectProps[j].tablename;
                    if (propids[j].equalsIgnoreCase(propid)) {
                        // Same table and same name gives a positional name, for example the fourth
                        // column becomes c3; tablename_i must not be null or this throws.
                        if (tablename_i.compareTo(tablename_j) == 0) {
                            propid = DUP_COLUMN_PREFIX + i;
                            break;
                        }    
                        else {
                            // use a qualified name instead
                            propid = tablename_i + "." + propid;
                            break;
                        }        
                    }
                }
            }

            // propids is indexed like selectProps, and rowProps later reads it by the index of
            // each row property, so the two orders must agree.
            propids[i] = propid;

            // Generate attribute
            schemaAttributeType(prop, i+1, propid);
        }
    
        sXML.append("\n\t\t<" + EXTENDS_TAG + " " + EXTENDS_ATTR_TYPE + "='rs:rowbase' />");
        sXML.append("\n\t</" + ELEMENT_TYPE_TAG + ">");
        sXML.append("\n</" + SCHEMA_TAG + ">");
    }

    /** 
     * Populates the data portion of the XML with a row
     * element for each object in the result set.
     */
    private void generateRowData()
    {
        sXML.append("\n<" + ROWSET_DATA_TAG + ">");

        if (rowSet != null){       
          for ( int i = 0; i < rowSet.length; i ++ ) {
                RepositoryRow rr = (RepositoryRow)rowSet[i]; 
                Properties props = rr.getProperties() ;
                rowProps(props);
          }       
        }

        sXML.append("\n</" + ROWSET_DATA_TAG + ">");            
    }
    

    /**
     * Populates the schema portion of the XML with attribute
     * data types.
     * 
     * @param prop     the repository property to use
     * @param iNumber  the attribute number
     * @param sPropName  the property name
     */
    private void schemaAttributeType(Property prop, int iNumber, String sPropName)
    {
        // clean the property name
        sPropName = cleanPropName(sPropName);

        sXML.append("\n\t\t<" + ATTRIBUTE_TYPE_TAG);
        sXML.append(" " + ATTRIBUTE_TYPE_ATTR_NAME + " ='" + sPropName + "'");
        sXML.append(" " + ATTRIBUTE_TYPE_ATTR_NUMBER + "= '" + String.valueOf(iNumber) + "'>");

        // A column with no property in the sample row gets an attribute type with no data type.
        if (prop != null) {
            if (prop instanceof PropertyBinary) {
                dataTypeBinary(sPropName);
            }
            else if (prop instanceof PropertyBoolean) {
                dataTypeBoolean(sPropName);
            }
            else if (prop instanceof PropertyDateTime) {
                dataTypeDateTime(sPropName);
            }
            else if (prop instanceof PropertyEngineObject) {
                dataTypeString(sPropName);
            }
            else if (prop instanceof PropertyFloat64) {
                dataTypeDouble(sPropName);
            }
            else if (prop instanceof PropertyId) {
                dataTypeGUID(sPropName);
            }
            else if (prop instanceof PropertyInteger32) {
                dataTypeLong(sPropName);
            }
            else if (prop instanceof PropertyString) {
                dataTypeString(sPropName);
            }
            else if (prop instanceof PropertyIndependentObjectSet ||
                     prop instanceof PropertyDependentObjectList ||
                     prop instanceof PropertyBinaryList ||
                     prop instanceof PropertyBooleanList ||
                     prop instanceof PropertyDateTimeList ||
                     prop instanceof PropertyFloat64List ||
                     prop instanceof PropertyIdList  ||
                     prop instanceof PropertyInteger32List ||
                     prop instanceof PropertyStringList) {
                // Set and list properties get no data type.
            }
            else {
                // Any property kind not listed above stops the whole XML build with this
                // exception.
                throw new BaseRuntimeException(WcmString.localize(Locale.getDefault(),"api.SearchExecuteXMLSchema.schemaAttributeType","Unexpected data type for property " + sPropName));
            }
        }            

        sXML.append("\n\t\t</" + ATTRIBUTE_TYPE_TAG + ">");
    }

    /**
     * Populates the schema portion of the XML with attribute data type.
     */
    private void dataTypeBinary(String sPropName)
    {
        sXML.append("\n\t\t\t<" + DATA_TYPE_TAG);
        sXML.append(" " + DATA_TYPE_ATTR_TYPE + "='");
    
        // Fetch the PropertyDescription to get the maximum length
        PropertyDescription propDesc = findPropertyDesc(sPropName);

        String sSize = "";
        // When no description is found, or it has no maximum length, dt:maxLength is written as an
        // empty value.
        if (propDesc != null) {

            // The value is only there because SS_PF includes MaximumLengthBinary in its fetch.
            Integer	iSize = propDesc.getProperties().getInteger32Value("MaximumLengthBinary");
            if (iSize != null) {
                sSize = String.valueOf(iSize.intValue());
            }
        }

        sXML.append("bin.hex' " + DATA_TYPE_ATTR_MAX_LEN + "="  + "'" + sSize + "'");
        sXML.append(" />");
    }

    /**
    * Populates the schema portion of the XML with attribute data type.
    */
    private void dataTypeString(String sPropName)
    {
        sXML.append("\n\t\t\t<" + DATA_TYPE_TAG);
        sXML.append(" " + DATA_TYPE_ATTR_TYPE + "='");

        // Fetch the PropertyDescription to get the maximum length
        String sSize = "";
        PropertyDescription propDesc = findPropertyDesc(sPropName);
        if (propDesc != null) {
            // The value is only there because SS_PF includes MaximumLengthString in its fetch.
            Integer	iSize = propDesc.getProperties().getInteger32Value("MaximumLengthString");
            if (iSize != null) {
                sSize = String.valueOf(iSize.intValue());
            }
        }

        sXML.append("string' " + DATA_TYPE_ATTR_MAX_LEN + "=" + "'" + sSize + "'");

        sXML.append(" />");
    }
    
    /**
    * Populates the schema portion of the XML with attribute data type.
    */
    private void dataTypeBoolean(String sPropName)
    {
        sXML.append("\n\t\t\t<" + DATA_TYPE_TAG);
        sXML.append(" " + DATA_TYPE_ATTR_TYPE + "='");
        sXML.append("boolean' " + DATA_TYPE_ATTR_MAX_LEN + "='2' " + DATA_TYPE_ATTR_FIXED_LEN + "='true'");
        sXML.append(" />");
    }
    
    /**
    * Populates the schema portion of the XML with attribute data type.
    */
    private void dataTypeDateTime(String sPropName)
    {
        sXML.append("\n\t\t\t<" + DATA_TYPE_TAG);
        sXML.append(" " + DATA_TYPE_ATTR_TYPE + "='");
        sXML.append("dateTime' " + DATA_TYPE_ATTR_DBTYPE + "='variantdate' " + DATA_TYPE_ATTR_MAX_LEN + "='16' " + DATA_TYPE_ATTR_FIXED_LEN + "='true'");
        sXML.append(" />");
    }

    /**
    * Populates the schema portion of the XML with attribute data type.
    */
    private void dataTypeDouble(String sPropName)
    {
        sXML.append("\n\t\t\t<" + DATA_TYPE_TAG);
        sXML.append(" " + DATA_TYPE_ATTR_TYPE + "='");
        sXML.append("float' " + DATA_TYPE_ATTR_MAX_LEN + "='8' " + DATA_TYPE_ATTR_PRECISION + "='15' " + DATA_TYPE_ATTR_FIXED_LEN + "='true'");
        sXML.append(" />");
    }

    /**
    * Populates the schema portion of the XML with attribute data type.
    */
    private void dataTypeGUID(String sPropName)
    {
        sXML.append("\n\t\t\t<" + DATA_TYPE_TAG);
        sXML.append(" " + DATA_TYPE_ATTR_TYPE + "='");
        sXML.append("uuid' " + DATA_TYPE_ATTR_MAX_LEN + "='16' " + DATA_TYPE_ATTR_FIXED_LEN + "='true'");
        sXML.append(" />");
    }

    /**
    * Populates the schema portion of the XML with attribute data type.
    */
    private void dataTypeLong(String sPropName)
    {
        sXML.append("\n\t\t\t<" + DATA_TYPE_TAG);
        sXML.append(" " + DATA_TYPE_ATTR_TYPE + "='");
        sXML.append("int' " + DATA_TYPE_ATTR_MAX_LEN + "='4' " + DATA_TYPE_ATTR_PRECISION + "='10' " + DATA_TYPE_ATTR_FIXED_LEN + "='true'");
        sXML.append(" />");
    }


    /** 
     * Appends a row element holding the attribute values of the given properties.
     *
     * @param props Properties for which attribute values need to be extracted.
     */
    private void rowProps(Properties props)            
    {
        sXML.append("\n\t<" + ROWSET_ROW_TAG);

        // Values are matched to propids by array position, so this assumes each row returns its
        // properties in the selectProps order and no more of them than there are columns.
        Property[] propsArray = props.toArray();
        int isize = propsArray.length;
        for (int i = 0; i < isize; i ++)
        {
            Property prop = propsArray[i];
            if (prop != null) {
                Object objVal = null;
                if (prop instanceof PropertyEngineObject) {
                    try {
                        // Prefer the referenced object's Name; if that fetch or lookup fails for
                        // any reason, fall back to the object's Id.
                        EngineObject eo = prop.getEngineObjectValue();
                        Properties eo_props = eo.getProperties();
                        objVal = eo_props.getStringValue("Name");
                    }
                    catch (Exception e) {
                        objVal = prop.getIdValue();
                     }   
                }
                else if (prop instanceof PropertyIndependentObjectSet ||
                         prop instanceof PropertyDependentObjectList ||
                         prop instanceof PropertyBinaryList ||
                         prop instanceof PropertyBooleanList ||
                         prop instanceof PropertyDateTimeList ||
                         prop instanceof PropertyFloat64List ||
                         prop instanceof PropertyIdList  ||
                         prop instanceof PropertyInteger32List ||
                         prop instanceof PropertyStringList) {
                    // Set and list values are not written.
                    objVal = null;
                }   
                else {
                    objVal = prop.getObjectValue();
                }

                // Add property, if a value was found
                if (objVal != null) {
                    String propName = cleanPropName(propids[i]);
                    // The name is cleaned as in the schema; a qualified name such as T2.Name keeps its
                    // dot.
                    sXML.append(" " + propName + "=");
                    String sVal = formatValue(objVal);
                    sXML.append("'" + sVal + "'");
                }
            }
       }

        sXML.append(" />");
    }

    /** 
     * Formats a value for use as an attribute value in the data
     * area. Objects are written as their Id, dates in GMT, binary
     * values in hex, and strings with XML special characters escaped.
     *
     * @param objVal Value to format.
     */
    private String formatValue(Object objVal)
    {
        String sVal = null;

        if (objVal instanceof EngineObject) {
            EngineObject eo = (EngineObject)objVal;
            // An object without an Id property cannot be written and stops the whole build with
            // this exception.
            if (eo.getProperties().isPropertyPresent("Id")) {
                // Use the GUID
                sVal = eo.getProperties().getIdValue("Id").toString();
            }
            else {
                throw new BaseRuntimeException(WcmString.localize(Locale.getDefault(),"api.SearchExecuteXMLSchema.formatValue","Unable to convert object valued property"));
            }   
        }
        else if (objVal instanceof Date) {
            Date dt = (Date)objVal;
            // sdf is a shared static SimpleDateFormat, which is not thread-safe, so access to it
            // is synchronized.
            synchronized (sdf) {
                sVal = sdf.format(dt);
            }
        }
        else if (objVal instanceof Id) {
            Id idval = (Id)objVal;
            sVal = idval.toString();
        }
        else if (objVal instanceof byte[]) {
            byte[] binValue = (byte[])objVal;
            StringBuffer sbuff = new StringBuffer();
            for (int i = 0; i < binValue.length; i++) {
                // two hex digits per byte
                int byteValue = binValue[i] & 0xff;
                String strByte = Integer.toHexString(byteValue);
                // Pads to two digits per byte, for example 0x0A becomes 0a; the output is lower
                // case.
                if (byteValue < 16) {
                    sbuff.append('0');
                }
                sbuff.append(strByte);
            }
            sVal = sbuff.toString();
        }
        else if (objVal instanceof String) {
            String str = (String)objVal;
            sVal = checkForIllegalChars(str);    
        }
        else {
            // Other types use toString with no escaping, so only String values get their special
            // characters replaced.
            sVal = objVal.toString();
        }

        return sVal;
    }

    /**
     * Replace the illegal characters (<, >, &, ", ') in XML with a numeric character reference.
     */
    private String checkForIllegalChars(String sVal)
    {

        char[] charVals = sVal.toCharArray();

        StringBuffer sBuff = new StringBuffer();
        for (int i=0; i < charVals.length; i++) {
             
             // Each of the five characters becomes a hex reference, for example an ampersand
             // becomes &#x26;, so values can sit inside quoted attributes.
             switch(charVals[i]) {
               case 38: 
                     sBuff.append("&#x26;");
               break;  
               case 60: 
                    sBuff.append("&#x3c;");
               break;  
               case 62: 
                    sBuff.append("&#x3e;");
               break;      
               case 34: 
                    sBuff.append("&#x22;");
               break;      
               case 39: 
                    sBuff.append("&#x27;");
               break;                  
               default:
                    sBuff.append(charVals[i]);
               break;  
             }
        }

        return sBuff.toString();
    }

    
    /**
     * Cleans the property name before use in an XML attribute.
     */
    private String cleanPropName(String sPropName)
    {
        // Strip enclosing square brackets from the name.
        if (sPropName.charAt(0) == '[') {
            // Only one leading and one trailing bracket are removed, each on its own, so [Name]
            // becomes Name.
            sPropName = sPropName.substring(1);
        }

        // An empty name throws at the first charAt, and a bare [ becomes empty and then throws
        // here.
        int len = sPropName.length();
        if (sPropName.charAt(len-1) == ']') {
            sPropName = sPropName.substring(0,len-1);
        }

        return sPropName;
    }

    /** attributes and StringBuffer for compiling the data XML */
    private StringBuffer    sXML          = new StringBuffer();
    private Object[]        rowSet        = null;
    private ClassDescriptionSet classDescriptions = null;
    private QueryParser.SelectItem[] selectProps = null;
    private String[]        fromClasses = null;
    private String[]        propids     = null;

    /* date formatter */
    private static final SimpleDateFormat sdf;

    /* constants */
    private static final String ROWSET_DATA_TAG = "rs:data";
    private static final String ROWSET_ROW_TAG  = "z:row";

    private static final String ATTRIBUTE_TYPE_TAG               = "s:AttributeType";
    private static final String ATTRIBUTE_TYPE_ATTR_NAME         = "name";
    private static final String ATTRIBUTE_TYPE_ATTR_NUMBER       = "rs:number";

    private static final String DATA_TYPE_TAG                    = "s:datatype";
    private static final String DATA_TYPE_ATTR_TYPE              = "dt:type";
    private static final String DATA_TYPE_ATTR_MAX_LEN           = "dt:maxLength";
    private static final String DATA_TYPE_ATTR_DBTYPE            = "rs:dbtype";
    private static final String DATA_TYPE_ATTR_FIXED_LEN         = "rs:fixedlength";
    private static final String DATA_TYPE_ATTR_PRECISION         = "rs:precision";

    private static final String SCHEMA_TAG                       = "s:Schema";
    private static final String SCHEMA_ATTR_ID                   = "id";
    private static final String ELEMENT_TYPE_TAG                 = "s:ElementType";
    private static final String ELEMENT_TYPE_ATTR_NAME           = "name";
    private static final String ELEMENT_TYPE_ATTR_CONTENT        = "content";
    private static final String EXTENDS_TAG                      = "s:extends";
    private static final String EXTENDS_ATTR_TYPE                = "type";


    private static final String NAMESPACE_S                      = "xmlns:s='uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882'";
    private static final String NAMESPACE_DT                     = "xmlns:dt='uuid:C2F41010-65B3-11d1-A29F-00AA00C14882'";
    private static final String NAMESPACE_RS                     = "xmlns:rs='urn:schemas-microsoft-com:rowset'";
    private static final String NAMESPACE_Z                      = "xmlns:z='#RowsetSchema'";

    private static final String DUP_COLUMN_PREFIX                = "c";

	
    /* static */
    static {
        StringBuffer propsToGet = new StringBuffer();
        propsToGet.append("PropertyDescriptions SymbolicName ");
        propsToGet.append("MaximumLengthBinary MaximumLengthString");
        // The property names are space-separated; the filter fetches only these, so other
        // description properties read as missing.
        SS_PF.addIncludeProperty(1, null, null, propsToGet.toString(), null);

        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // Dates are written in GMT with a literal Z and milliseconds, for example
        // 2000-01-02T03:04:05.006Z.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

    }     

}
