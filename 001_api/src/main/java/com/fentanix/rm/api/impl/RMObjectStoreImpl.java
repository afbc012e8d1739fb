/*
 * Wraps a base ObjectStore so it can be used as an RM object store, adding lookup, creation and
 * metadata queries that depend on RM entity type codes, and forwarding the plain store calls to
 * the wrapped store through thisBaseObject(). Integer type codes drive most paths: getObject(int,
 * String) and getRMObject choose a wrapper class by code, and custom-object codes are checked
 * against the class ID that RMUtil._getClassIDs returns for that code. Many lookups build a query
 * string, run it with RMUtil._getResultSet, read the Id column with RMUtil._getFieldFromResultSet,
 * and fetch each id back through getObject. Class and property description lookups split the
 * requested codes into RM and other types, turn them into SymbolicName and Id conditions on
 * CLASSDEFINITION, and then walk the subclass tree. The classification guide methods require
 * isC4DataModel and work under a fixed root folder path, and the multi-filing setting is read once
 * and then cached in the instance.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.ClassificationGuide;
import com.fentanix.rm.api.ClassificationGuides;
import com.fentanix.rm.api.ClassificationScheme;
import com.fentanix.rm.api.ClassificationSchemes;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.Hold;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMCustomObjects;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMPagedSearch;
import com.fentanix.rm.api.RMRecord;
import com.fentanix.rm.api.RMSearch;
import com.fentanix.rm.api.RMStoredSearch;
import com.fentanix.rm.api.RMStoredSearches;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordType;
import com.fentanix.rm.api.RecordTypes;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ChoiceLists;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.ClassDescriptions;
import com.fentanix.wcm.api.ContainableObject;
import com.fentanix.wcm.api.CreatableObject;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Documents;
import com.fentanix.wcm.api.EventActions;
import com.fentanix.wcm.api.FeatureAddOn;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.GettableObject;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.PublishRequestFilter;
import com.fentanix.wcm.api.PublishRequests;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.SecurityPolicies;
import com.fentanix.wcm.api.StoredSearch;
import com.fentanix.wcm.api.StoredSearches;
import com.fentanix.wcm.api.StyleTemplates;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WorkflowDefinition;
import com.fentanix.wcm.api.WorkflowDefinitions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class RMObjectStoreImpl extends RMObjectImpl implements RMObjectStore
{
    /**
     * Static, so every instance of the class logs through this single logger.
     */
    private static RMLogger moRMLogger = RMLogger.getLogger(RMObjectStoreImpl.class);

    /**
     * Cached result of isRecordMultiFilingEnabled. It stays null until that method first
     * completes, and only that method assigns it, so a refresh of the wrapped store does not clear
     * it.
     */
    private Boolean recordMultiFilingAllowed;
    /**
     * The class constructor accepts an object of ObjectStore class defined in
     * WCM interface. Creates and returns an object of type RMObjectStore.
     * 
     * @param aoObjectstore
     *            ObjectStore class object as base object.
     * @throws RMException
     *             Thrown if input parameter aoObjectstore is null or if the
     *             supplied ObjectStore is non-File Plan ObjectStore.
     */
    public RMObjectStoreImpl(ObjectStore aoObjectstore) throws RMException
    {
        // The base object starts as null and is set only at the end of the checks below, so the
        // wrapped store is not attached until it has passed both checks.
        super(null);
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] RMObjectStoreImpl (ObjectStore) | aoObjectstore : < {%1} >", aoObjectstore, 10000);

            // A null store is reported as error 1103, with the text "ObjectStore - null" as the
            // message argument.
            if (aoObjectstore == null)
            {
                RMException.getRMException(1103, 40000, null, new Object[]
                    { "ObjectStore - " + aoObjectstore });
            }

            // RMUtil._isFilePlanObjectStore decides whether the store can be wrapped; a store it
            // rejects is reported as error 5022.
            if (!RMUtil._isFilePlanObjectStore(aoObjectstore))
            {
                RMException.getRMException(5022, 40000, null, new Object[]
                    { aoObjectstore });
            }
            // Attaches the checked store. All the forwarding methods below reach it through
            // thisBaseObject().
            setBaseObject(aoObjectstore);

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RMObjectStoreImpl (ObjectStore)", null, 10000);
        }
        catch (RMException rme)
        {
            // Errors from the checks, and any other exception, are passed to
            // RMException.getRMException as the cause of error 4570.
            RMException.getRMException(4570, 40000, rme, null);
        }
        catch (Exception e)
        {
            RMException.getRMException(4570, 40000, e, null);
        }
    }

    /**
     * The class constructor accepts an object of ObjectStore class defined in
     * WCM interface without validating it.
     * 
     * @param aoObjectstore
     *            ObjectStore class object as base object.
     * @param abNoValidation
     *            Not used.
     * @throws RMException
     */
    RMObjectStoreImpl(ObjectStore aoObjectstore, boolean abNoValidation) throws RMException
    {
        // Package-level constructor that hands the store straight to the superclass and runs
        // neither the null check nor the file plan check.
        super(aoObjectstore);
    }

    /*
     * (non Java API)
     * 
     * @see com.fentanix.rm.api.RMObjectStore#getClassificationSchemes()
     */
    public ClassificationSchemes getClassificationSchemes() throws RMException
    {
        // The root path comes from getClassificationSchemeRootPath, and getObject(2, path) passes
        // type 2 through to the base store. An empty name array makes retreiveRecord select every
        // column. The inherited getRMObjects wraps the result, which is then cast to
        // ClassificationSchemes.
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getClassificationSchemes", null, 10000);
            // Get Reference to Classification Scheme Container
            Folder loCSRoot = (Folder) getObject(2, getClassificationSchemeRootPath());
            // Build Search Query
            String lsContainerQuery = retreiveRecord(loCSRoot, new String[0]);
            // Fetch Records
            BaseObjects loBaseObjects = RMUtil._getQueriedObjects(getObjectStore(), lsContainerQuery, 2);
            // Encapsulate in a RMClassificationSchemes Object
            ClassificationSchemes loRMObjects = (ClassificationSchemes) getRMObjects(loBaseObjects);
            // If any step fails, the cause is wrapped as error 1117 below, so callers get the
            // scheme error code rather than the code of the failing step.
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getClassificationSchemes | loRMObjects : < {%1} >",
                    loRMObjects, 10000);
            return loRMObjects;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(1117, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(1117, 40000, e, null);
        }
    }

    /*
     * (non Java API)
     * 
     * @see
     * com.fentanix.rm.api.RMObjectStore#getClassificationSchemesXML(java.lang
     * .String[])
     */
    public String getClassificationSchemesXML(String[] asArrPropNames) throws RMException
    {
        // Follows the same path as getClassificationSchemes but passes the caller's property names
        // to the query, and returns the result set as the XML string that RMUtil._getResultSet
        // produces for folder type 2 instead of wrapped objects.
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getClassificationSchemesXML (String[]) | asArrPropNames : < {%1} >", asArrPropNames, 10000);
            // Get Reference to Classification Scheme Container
            Folder loCSRoot = (Folder) getObject(2, getClassificationSchemeRootPath());
            // Build Search Query
            String lsContainerQuery = retreiveRecord(loCSRoot, asArrPropNames);
            // Fetch Records as XML String Object
            String lsXML = RMUtil._getResultSet(getObjectStore(), lsContainerQuery, 2);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getClassificationSchemesXML (String[]) | lsXML : < {%1} >",
                    lsXML, 10000);
            // A null or empty name array gives "SELECT  * ", and names the scheme class does not
            // define are dropped before the query is built.
            return lsXML;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(5106, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(5106, 40000, e, null);
        }
    }

    /**
     * This method creates select query string using property names supplied in
     * asArrProps object.
     * 
     * @param aoCSRoot
     * @param asArrProps
     * @return String
     */
    private String retreiveRecord(Folder aoCSRoot, String[] asArrProps)
    {
        try
        {
            // For example, with fields " * " and a root path P, the result is "SELECT  *  FROM
            // CLASSIFICATIONSCHEME RMF WHERE RMF.THIS INFOLDER 'P'", which limits the rows to
            // schemes filed directly in the root folder.
            StringBuffer lsSelect = new StringBuffer(512);
            lsSelect.append("SELECT ");
            // Type code 100 is the only type passed, so property names are checked against the
            // descriptions of that one class and its subclasses.
            lsSelect.append(getFieldsToBeSelected(asArrProps, new int[]
                { 100 }));
            lsSelect.append(" FROM ");
            lsSelect.append("CLASSIFICATIONSCHEME RMF WHERE RMF.THIS INFOLDER '");
            // The folder's PathName goes through RMUtil.getFormattedString before it is placed
            // between the quotes. If PathName is missing, the catch below reports error 1102 with
            // the exception message.
            lsSelect.append(RMUtil.getFormattedString(aoCSRoot.getPropertyStringValue("PathName")));
            lsSelect.append("'");
            return lsSelect.toString();
        }
        catch (PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex, new Object[]
                { this, ex.getMessage() });
        }
    }

    /**
     * This method returns string of comma separated property names from
     * asArrProps object.
     * 
     * @param asArrProps
     * @param aiArrRMTypes
     * @return String
     */
    private String getFieldsToBeSelected(String[] asArrProps, int[] aiArrRMTypes)
    {
        // Builds the column list used after SELECT in retreiveRecord.
        StringBuffer lsSelectableFields = new StringBuffer(512);

        // When no names are given, the query asks for every column with " * ".
        if (asArrProps != null && asArrProps.length != 0)
        {
            // Loads the property descriptions for the given type codes, then keeps only the
            // requested names that appear among them.
            PropertyDescriptions loProps = getPropertyDescriptions(aiArrRMTypes);
            asArrProps = filterPropsForClass(loProps, asArrProps);
            // OIID is always listed first, and each kept name is added after " , ". For example,
            // keeping only DocumentTitle gives " OIID  , DocumentTitle ". If no requested name
            // matches, the result is just " OIID ".
            lsSelectableFields.append(" OIID ");
            for (int liCount = 0; liCount < asArrProps.length; liCount++)
            {
                lsSelectableFields.append(" , ");
                lsSelectableFields.append(asArrProps[liCount]);
                lsSelectableFields.append(' ');
            }
        }
        else
        {
            // This branch also covers a null array, so callers may pass null to mean all columns.
            lsSelectableFields.append(" * ");
        }

        return lsSelectableFields.toString();
    }

    /**
     * The filterPropsForClass method returns the string array of property
     * names.
     * 
     * @param aoDescriptions
     *            the property description object.
     * @param asArr
     *            the object parameter contains the properties names for the
     *            fetching respective class records.
     * @return String[].
     */

    private String[] filterPropsForClass(PropertyDescriptions aoDescriptions, String[] asArr)
    {
        // The output follows the order of the property descriptions, not the caller's order.
        // Because the loop walks the descriptions, a name the caller repeats is still added once
        // per matching description.
        List loList = new ArrayList();
        if (aoDescriptions != null)
        {
            for (Iterator loIterator = aoDescriptions.iterator(); loIterator.hasNext();)
            {
                PropertyDescription loPropertydescription = (PropertyDescription) loIterator.next();
                String lsName = null;
                try
                {
                    // Reads the name used to match against the caller's list.
                    lsName = loPropertydescription.getPropertyStringValue("SymbolicName");
                }
                catch (PropertyNotFoundException ex)
                {
                    // If it encounters any property without Symbolic Name, just
                    // ignore it
                }
                // When SymbolicName is missing, lsName stays null and is still passed to
                // containsValue.
                if (containsValue(asArr, lsName))
                {
                    loList.add(lsName);
                }
            }
        }
        // Copies the kept names into an array of exactly the list's size. With no descriptions, or
        // no matches, the array is empty.
        String[] lsProps = new String[loList.size()];
        Iterator loIterator = loList.iterator();
        int liCount = 0;
        while (loIterator.hasNext())
        {
            lsProps[liCount] = (String) loIterator.next();
            liCount++;
        }
        return lsProps;
    }

    /*
     * (non Java API)
     * 
     * @see
     * com.fentanix.rm.api.RMObjectStore#createClassificationScheme(java.lang
     * .String, com.fentanix.wcm.api.Properties,
     * com.fentanix.wcm.api.Permissions)
     */
    public ClassificationScheme createClassificationScheme(String asClassificationSchemeName,
            Properties aoClassificationSchemeProps, Permissions aoClassificationSchemeACLs) throws RMException
    {
        try
        {
            // All checks and the creation itself happen in the ClassificationSchemeImpl
            // constructor. Any failure there is wrapped as error 2015.
            return new ClassificationSchemeImpl(this, asClassificationSchemeName, aoClassificationSchemeProps,
                    aoClassificationSchemeACLs);
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(2015, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(2015, 40000, e, null);
        }
    }

    /*
     * (non Java API)
     * 
     * @see com.fentanix.rm.api.RMObjectStore#getRecordTypes()
     */
    public RecordTypes getRecordTypes() throws RMException
    {
        try
        {
            // Lists every record type. The query reads only the Id column, then each id is fetched
            // one at a time, so the cost grows with the number of record types.
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRecordTypes", null, 10000);
            String lsResultSet = "";
            // The query has no WHERE clause, so the result holds every RecordType row the store
            // returns.
            lsResultSet = RMUtil._getResultSet(this, "select OIID, Id from RecordType");
            String[] lsArrRecordIds = null;
            lsArrRecordIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
            RecordTypes loRecordTypes = new RMCollection();
            // An empty result set gives an empty collection rather than an error.
            for (int i = 0; i < lsArrRecordIds.length; i++)
            {
                // Type 214 routes through getObject to getRMCustomObject, which checks each
                // object's class ID before wrapping it as a RecordType.
                RecordType loRecordType = (RecordType) getObject(214, lsArrRecordIds[i]);
                loRecordTypes.add(loRecordType);
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRecordTypes | loRecordTypes : < {%1} >", loRecordTypes,
                    10000);

            return loRecordTypes;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(2587, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(2587, 40000, e, null);
        }

    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#getRecord(java.lang.String)
     */
    public RecordInfo getRecord(String asDocURI) throws RMException
    {
        try
        {
            // Finds the record whose DocURI contains the document id held in asDocURI. asDocURI is
            // parsed as an XML string, not read as a plain id.
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRecord (String) | asDocURI : < {%1} >", asDocURI,
                    10000);
            // Null and empty input are rejected as error 2501. Text made only of spaces is not
            // caught here and fails later in the XML parse.
            if (asDocURI == null || "".equals(asDocURI))
            {
                RMException.getRMException(2501, 40000, null, new Object[]
                    { asDocURI });
            }
            // RMUtil._getReader is asked to read the argument as a "String" source, and the
            // resulting reader is parsed into a DOM document.
            Document loDocument = RMUtil._createXMLDoc(RMUtil._getReader(asDocURI, "String")); //$NON-NLS-1$
            // get the DocumentId from the DocumentURI passed
            NodeList loDocumentId = loDocument.getElementsByTagName("DOCUMENT_ID");
            // Takes the text of the first DOCUMENT_ID element. If the element is missing or empty,
            // a runtime exception is thrown here and wrapped as 2588.
            String lsDocumentId = loDocumentId.item(0).getFirstChild().getNodeValue();
            String lsResultSet = ""; //$NON-NLS-1$
            String[] lsArrRecordIds = {};
            // The id is escaped and wrapped in % on both sides, so any DocURI that contains the id
            // anywhere in it matches.
            String lsQueryStringSQL = "select id from RecordInfo where DocURI like '%" + escapeQuotes(lsDocumentId)
                    + "%'"; //$NON-NLS-1$
            lsResultSet = RMUtil._getResultSet(this, lsQueryStringSQL);
            String lsRecordId = null;
            lsArrRecordIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
            // Exactly one match is required: no rows gives error 5023, and two or more give 5021.
            if (lsArrRecordIds.length == 0)
            {
                RMException.getRMException(5023, 40000, null, null);
            }
            else if (lsArrRecordIds.length > 1)
            {
                RMException.getRMException(5021, 40000, null, null);
            }
            // At this point the array holds a single id.
            lsRecordId = lsArrRecordIds[0];
            // Type 1 is not in any RM range of getObject, so the base store is asked for it
            // directly, and the document it returns is wrapped as RecordInfoImpl.
            RecordInfo loRecordInfo = new RecordInfoImpl((com.fentanix.wcm.api.Document) getObject(1, lsRecordId));

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRecord (String) loRecordInfo : < {%1} >", loRecordInfo,
                    10000);
            return loRecordInfo;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(2588, 40000, rme,
                    new Object[]
                        { asDocURI });
        }
        catch (Exception e)
        {
            throw RMException.getRMException(2588, 40000, e,
                    new Object[]
                        { asDocURI });
        }
    }

    /**
     * Doubles single quotes so that the value can be placed inside a quoted
     * query literal.
     */
    private static String escapeQuotes(String asValue)
    {
        // For example, O'Brien becomes O''Brien. Null passes through as null.
        return asValue == null ? null : asValue.replace("'", "''");
    }

    /*
     * (non Java API)
     * 
     * @see
     * com.fentanix.rm.api.RMObjectStore#createRecordType(com.fentanix.wcm.api.
     * Properties,
     * com.fentanix.wcm.api.Permissions)
     */
    public RecordType createRecordType(Properties aoRecordTypeProps, Permissions aoRecordTypeACLs) throws RMException
    {
        try
        {
            // The RecordTypeImpl constructor does the work. Its failures become error 1004.
            return new RecordTypeImpl(this, aoRecordTypeProps, aoRecordTypeACLs);
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(1004, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(1004, 40000, e, null);
        }
    }

    /*
     * (non Java API)
     * 
     * @see
     * com.fentanix.rm.api.RMObjectStore#createDispositionSchedule(com.fentanix
     * .wcm.api.Properties, com.fentanix.wcm.api.Permissions)
     */
    public DispositionSchedule createDispositionSchedule(Properties aoDispositionScheduleProps,
            Permissions aoDispositionScheduleACLs) throws RMException
    {
        try
        {
            // The DispositionScheduleImpl constructor does the work. Its failures become error
            // 4528.
            return new DispositionScheduleImpl(this, aoDispositionScheduleProps, aoDispositionScheduleACLs);
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4528, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(4528, 40000, e, null);
        }
    }

    /*
     * (non Java API)
     * 
     * @see
     * com.fentanix.rm.api.RMObjectStore#createRMCustomObject(int,
     * com.fentanix.wcm.api.Properties, com.fentanix.wcm.api.Permissions)
     */
    public RMCustomObject createRMCustomObject(int aiRMCustomClassType, Properties aoRMCustomObjectProps,
            Permissions aoRMCustomObjectACLs) throws RMException
    {
        try
        {
            // Dispatches on the type code: 214, 201 and 216 have their own creators, 210 is
            // refused, 215 creates a location, and any other code is created as a generic custom
            // object of the class registered for that code.
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] createRMCustomObject | aiRMCustomClassType : < {%1} >,  aoRMCustomObjectProps : < {%2} >,  aoRMCustomObjectACLs : < {%3} >",
                    new Object[]
                        { Integer.valueOf(aiRMCustomClassType), aoRMCustomObjectProps, aoRMCustomObjectACLs }, 10000);

            // Code 214 is handed to createRecordType, so its errors arrive wrapped twice, first as
            // 1004 and then as 4542.
            if (aiRMCustomClassType == 214)
            {
                RecordType loRecordType = createRecordType(aoRMCustomObjectProps, aoRMCustomObjectACLs);
                
                LoggingUtil.setLoggerMessage(moRMLogger, "[exit] createRMCustomObject | loRecordType : < {%1} >",
                        loRecordType, 10000);
                return loRecordType;
            }
            // Code 201 is handed to createDispositionSchedule.
            if (aiRMCustomClassType == 201)
            {
                DispositionSchedule loDispositionSchedule = createDispositionSchedule(aoRMCustomObjectProps,
                        aoRMCustomObjectACLs);
                
                LoggingUtil.setLoggerMessage(moRMLogger,
                        "[exit] createRMCustomObject | loDispositionSchedule : < {%1} >", loDispositionSchedule, 10000);
                return loDispositionSchedule;
            }
            // Code 216 is built directly as HoldImpl with the given properties and permissions.
            if (aiRMCustomClassType == 216)
            {
                Hold loHold = new HoldImpl(this, aoRMCustomObjectProps, aoRMCustomObjectACLs);
                
                LoggingUtil.setLoggerMessage(moRMLogger, "[exit] createRMCustomObject | loHold : < {%1} >", loHold,
                        10000);
                return loHold;
            }

            // Code 210 is reported as error 5024.
            if (aiRMCustomClassType == 210)
            {
                // Creating a phase is not supported
                RMException.getRMException(5024, 40000, null, null);
            }
            else if (aiRMCustomClassType == 215)
            {
                // Code 215 creates a location with a null folder id, so the new object is not
                // filed in any folder.
                RMCustomObject loLoc = createLocation(aoRMCustomObjectProps, aoRMCustomObjectACLs, null);
                
                LoggingUtil.setLoggerMessage(moRMLogger, "[exit] createRMCustomObject | loLoc : < {%1} >", loLoc, 10000);
                return loLoc;
            }

            // For any other code, the class ID comes from RMUtil._getClassIDs with the single code
            // and false as the last argument.
            String[] lsArr = RMUtil._getClassIDs(this, new int[]
                { aiRMCustomClassType }, false);
            // A null or empty lookup result stops creation with error 5065.
            if (lsArr == null || lsArr.length < 1)
            {
                // Something has gone wrong during class creation process
                throw RMException.getRMException(5065, 40000, null, null);
            }
            // Only the first class ID returned is used.
            String lsCustomObjectClassID = lsArr[0];
            RMCustomObject loRMCustomObject;
            // Auto-delete actions get the internal workflow definition attached
            if (aiRMCustomClassType == 200 && isAutoDelActionType(aoRMCustomObjectProps))
            {
                // insertWFLObj returns a new properties list, so the caller's
                // aoRMCustomObjectProps is left unchanged. If no workflow definition could be
                // obtained, the copy is identical to the input.
                Properties aiNewCustomProps = insertWFLObj(aoRMCustomObjectProps);
                loRMCustomObject = new RMCustomObjectImpl(aiRMCustomClassType, this, lsCustomObjectClassID,
                        aiNewCustomProps, aoRMCustomObjectACLs);
            }
            else
            {
                loRMCustomObject = new RMCustomObjectImpl(aiRMCustomClassType, this, lsCustomObjectClassID,
                        aoRMCustomObjectProps, aoRMCustomObjectACLs);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] createRMCustomObject | loRMCustomObject : < {%1} >",
                    loRMCustomObject, 10000);
            return loRMCustomObject;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4542, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(4542, 40000, e, null);
        }
    }

    /*
     * (non Java API)
     * 
     * @see
     * com.fentanix.rm.api.RMObjectStore#getPropertyNames(int)
     */
    public String[] getPropertyNames(int aiEntityType) throws RMException
    {
        try
        {
            // Returns the symbolic names of the properties defined for one type code.
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertyNames (int) | aiEntityType : < {%1} >",
                    Integer.valueOf(aiEntityType), 10000);
            // Subclasses are included and hidden classes are kept, because
            // getClassDescriptions(int[]) passes abGetAll as true.
            ClassDescriptions loClassDescriptions = getClassDescriptions(new int[]
                { aiEntityType });
            // Index 0 holds the requested class itself, since validateClassDesc adds each class
            // before its subclasses. If no class matched, this call fails and the failure is
            // wrapped as 5123.
            ClassDescription loClassDesc = (ClassDescription) loClassDescriptions.get(0);
            PropertyDescriptions loPropDescriptions = loClassDesc.getPropertyDescriptions();
            int liSize = loPropDescriptions.size();
            String[] lsArrPropNames = new String[liSize];
            for (int i = 0; i < liSize; i++)
            {
                // A description without SymbolicName throws PropertyNotFoundException, which is
                // wrapped as 5123, instead of leaving a null entry.
                lsArrPropNames[i] = ((PropertyDescription) loPropDescriptions.get(i))
                        .getPropertyStringValue("SymbolicName");
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getPropertyNames (int) | lsArrPropNames : < {%1} >",
                    lsArrPropNames, 10000);
            return lsArrPropNames;

        }
        catch (RMException rme)
        {
            throw RMException.getRMException(5123, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(5123, 40000, e, null);
        }
    }

    /**
     * @param asClassId
     * @param aoProperties
     * @param aoPermissions
     * @param aoFolder
     * @return ContainableObject
     */
    public ContainableObject createAndFileObject(String asClassId, Properties aoProperties, Permissions aoPermissions,
            Folder aoFolder)
    {
        // This and the methods that follow forward unchanged to the wrapped store attached by the
        // constructor, with no logging and no error wrapping.
        return ((ObjectStore) this.thisBaseObject()).createAndFileObject(asClassId, aoProperties, aoPermissions,
                aoFolder);
    }

    /**
     * @param asClassId
     * @param aoProperties
     * @param aoAcls
     * @return CreatableObject
     */
    public CreatableObject createObject(String asClassId, Properties aoProperties, Permissions aoAcls)
    {
        return ((ObjectStore) this.thisBaseObject()).createObject(asClassId, aoProperties, aoAcls);
    }

    /**
     * @param asClassId
     * @param aoProperties
     * @param aoAcls
     * @param asGUID
     * @return CreatableObject
     */
    public CreatableObject createObject(String asClassId, Properties aoProperties, Permissions aoAcls, String asGUID)
    {
        return ((ObjectStore) this.thisBaseObject()).createObject(asClassId, aoProperties, aoAcls, asGUID);
    }

    /**
     * @return Documents
     */
    public Documents getCheckoutList()
    {
        return ((ObjectStore) this.thisBaseObject()).getCheckoutList();
    }

    /**
     * @param propNames
     * @return Documents
     */
    public Documents getCheckoutList(String[] propNames)
    {
        return ((ObjectStore) this.thisBaseObject()).getCheckoutList(propNames);
    }

    /**
     * @param asArrPropNames
     * @return String
     */
    public String getCheckoutListXML(String[] asArrPropNames)
    {
        return ((ObjectStore) this.thisBaseObject()).getCheckoutListXML(asArrPropNames);
    }

    /**
     * @param aoCvlids
     * @param aiDepth
     * @return ChoiceLists
     */
    public ChoiceLists getChoiceLists(Vector aoCvlids, int aiDepth)
    {
        return ((ObjectStore) this.thisBaseObject()).getChoiceLists(aoCvlids, aiDepth);
    }

    /**
     * @param aoCvlids
     * @param aiDepth
     * @return String
     */
    public String getChoiceListsXML(Vector aoCvlids, int aiDepth)
    {
        return ((ObjectStore) this.thisBaseObject()).getChoiceListsXML(aoCvlids, aiDepth);
    }

    /**
     * @return ClassDescriptions
     */
    public ClassDescriptions getClassDescriptions()
    {
        // Passes a new, empty ClassDescriptions from ObjectFactory, so the result is whatever the
        // base store returns for an empty input with abGetAll set to true.
        return getClassDescriptions(ObjectFactory.getClassDescriptions());
    }

    /*
     * (non-Javadoc)
     * @see
     * com.fentanix.wcm.api.ObjectStore#getClassDescriptions(com.fentanix.wcm.
     * api.ClassDescriptions,boolean,java.lang.String[])
     */
    public ClassDescriptions getClassDescriptions(ClassDescriptions cd, boolean getAll, String[] propNames)
    {
        // Forwards all three arguments to the base store. This overload does not use the RM type
        // filtering below.
        return ((ObjectStore) this.thisBaseObject()).getClassDescriptions(cd, getAll, propNames);
    }

    /**
     * @param abGetAll
     * @return ClassDescriptions
     */
    public ClassDescriptions getClassDescriptions(boolean abGetAll)
    {
        // An empty code array yields no WHERE clause in getClassDescriptions(int[], boolean), so
        // every class definition is returned, with hidden ones filtered out when abGetAll is
        // false.
        return getClassDescriptions(new int[0], abGetAll);
    }

    /*
     * ( non Javadoc)
     * @see
     * com.fentanix.wcm.api.ObjectStore#getClassDescriptions(int[])
     */
    public ClassDescriptions getClassDescriptions(int[] aiArrObjTypes)
    {
        // The short form keeps hidden classes.
        return getClassDescriptions(aiArrObjTypes, true);
    }

    /**
     * @param aiEntityTypes
     * @param abGetAll
     * @return ClassDescriptions
     */
    public ClassDescriptions getClassDescriptions(int[] aiEntityTypes, boolean abGetAll)
    {
        // Finds the class definitions for the given codes and appends all of their subclasses. A
        // null or empty array returns every class definition in the store.
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] getClassDescriptions | aiEntityTypes : < {%1} >, abGetAll : < " + abGetAll + " >",
                aiEntityTypes, 10000);
        
        try
        {
            // Both OIID and Id are selected, but only Id is read from the result.
            String lsQueryString = " SELECT OIID , Id from CLASSDEFINITION ";
            
            // Splits the codes in two. RM codes are matched by SymbolicName, and every other code
            // is matched by a fixed class Id.
            Collection loCETypes = new HashSet();
            // filterRMtypes fills loCETypes as a side effect and returns the RM set. Both are
            // HashSets, so duplicate codes collapse into one.
            Collection loRMtypes = filterRMtypes(aiEntityTypes, loCETypes);
            int[] liCeArr = getIntArray(loCETypes);
            int[] liRMArr = getIntArray(loRMtypes);

            // For example, codes {101, 1} give the RM clause " SymbolicName = 'RecordCategory' "
            // and a CE clause of the form " Id = {…}". The two clauses are joined below with OR.
            String lsRMWhereClause = getRMWhereClause(liRMArr);
            String lsCEWhereClause = getCEWhereClause(liCeArr);

            boolean lbWhereAppended = false;

            // The WHERE keyword is added only when at least one clause is non-blank, and two
            // non-blank clauses are joined with OR, so a class matching either clause is returned.
            if (!lsRMWhereClause.trim().equals("") && !lsCEWhereClause.trim().equals(""))
            {
                lsQueryString += (" WHERE " + lsRMWhereClause + " OR " + lsCEWhereClause);
            }
            else if (!lsRMWhereClause.trim().equals(""))
            {
                lsQueryString += (" WHERE " + lsRMWhereClause);
            }
            else if (!lsCEWhereClause.trim().equals(""))
            {
                lsQueryString += (" WHERE " + lsCEWhereClause);
            }

            // The query runs against this store, and the Id column lists the matching class
            // definitions.
            String lsResultSet = RMUtil._getResultSet(this, lsQueryString);      
            String[] lsArrClassID = RMUtil._getFieldFromResultSet(lsResultSet, "Id");

            ClassDescriptions loCDs = ObjectFactory.getClassDescriptions();

            for (int i = 0; i < lsArrClassID.length; i++)
            {
                // Code 25 is not in any RM range, so getObject fetches each class description from
                // the base store.
                ClassDescription loCD = (ClassDescription) getObject(25, lsArrClassID[i]);
                // Adds the class itself, unless it is hidden and abGetAll is false.
                validateClassDesc(loCD, loCDs, abGetAll);
                // Subclasses are appended after their parent. A parent skipped as hidden still has
                // its subclasses searched.
                loCDs.addAll(getSubClassDescriptions(loCD, abGetAll));
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getClassDescriptions | loCDs : < " + loCDs + " >", null,
                    10000);
            return loCDs;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(5124, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(5124, 40000, e, null);
        }
    }    

    /**
     * @param aiEntityTypes
     * @param abInculdeSubClasses
     * @param abGetAll
     * @return ClassDescriptions
     */
    public ClassDescriptions getClassDescriptions(int[] aiEntityTypes, boolean abInculdeSubClasses, boolean abGetAll)
    {
        // Same as the two-argument overload, except that abInculdeSubClasses controls whether the
        // subclass walk happens. When it is false, only the directly matched classes are returned.
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] getClassDescriptions | aiEntityTypes : < {%1} >, abGetAll : < " + abGetAll + " >",
                aiEntityTypes, 10000);
        
        try
        {
            String lsQueryString = " SELECT OIID , Id from CLASSDEFINITION ";
            
            Collection loCETypes = new HashSet();
            Collection loRMtypes = filterRMtypes(aiEntityTypes, loCETypes);
            int[] liCeArr = getIntArray(loCETypes);
            int[] liRMArr = getIntArray(loRMtypes);

            String lsRMWhereClause = getRMWhereClause(liRMArr);
            String lsCEWhereClause = getCEWhereClause(liCeArr);

            boolean lbWhereAppended = false;

            if (!lsRMWhereClause.trim().equals("") && !lsCEWhereClause.trim().equals(""))
            {
                lsQueryString += (" WHERE " + lsRMWhereClause + " OR " + lsCEWhereClause);
            }
            else if (!lsRMWhereClause.trim().equals(""))
            {
                lsQueryString += (" WHERE " + lsRMWhereClause);
            }
            else if (!lsCEWhereClause.trim().equals(""))
            {
                lsQueryString += (" WHERE " + lsCEWhereClause);
            }

            String lsResultSet = RMUtil._getResultSet(this, lsQueryString);      
            String[] lsArrClassID = RMUtil._getFieldFromResultSet(lsResultSet, "Id");

            ClassDescriptions loCDs = ObjectFactory.getClassDescriptions();

            for (int i = 0; i < lsArrClassID.length; i++)
            {
                ClassDescription loCD = (ClassDescription) getObject(25, lsArrClassID[i]);
                validateClassDesc(loCD, loCDs, abGetAll);
                // Without this call, the result holds only the classes named by the WHERE clause.
                if(abInculdeSubClasses)
                 loCDs.addAll(getSubClassDescriptions(loCD, abGetAll));
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getClassDescriptions | loCDs : < " + loCDs + " >", null,
                    10000);
            return loCDs;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(5124, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(5124, 40000, e, null);
        }
    }

    /**
     * @param aoCD
     * @param abGetAll
     * @return ClassDescriptions
     */
    private ClassDescriptions getSubClassDescriptions(ClassDescription aoCD, boolean abGetAll)
    {
        try
        {
            // Depth-first walk over ImmediateSubclassDescriptions. Each child is added before its
            // own subclasses, so a parent always comes before its descendants in the result.
            ClassDescriptions loCDs = ObjectFactory.getClassDescriptions();
            // Each Value in the list holds a ClassDescription. A missing property is reported as
            // error 1102 with the text "Sub Class Description".
            Values loValues = (Values) aoCD.getPropertyValue("ImmediateSubclassDescriptions");
            for (Iterator loIterator = loValues.iterator(); loIterator.hasNext();)
            {
                Value loValue = (Value) loIterator.next();
                ClassDescription loCD = (ClassDescription) loValue.getValue();
                // A hidden child is skipped when abGetAll is false, but the recursion on the next
                // line still visits its children.
                validateClassDesc(loCD, loCDs, abGetAll);
                // The recursion ends at classes whose subclass list is empty.
                loCDs.addAll(getSubClassDescriptions(loCD, abGetAll));
            }
            return loCDs;
        }
        catch (PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex,
                    new Object[]
                        { aoCD, "Sub Class Description" });
        }
    }

    /**
     * @param aoCD
     * @param aoCDs
     * @param abGetAll
     */
    private void validateClassDesc(ClassDescription aoCD, ClassDescriptions aoCDs, boolean abGetAll)
    {
        // Adds aoCD to aoCDs, unless abGetAll is false and the class's IsHidden property is true.
        try
        {
            // Hidden classes are only added when abGetAll is set
            if (!abGetAll)
            {
                // The IsHidden property is read only when hidden classes must be filtered. A
                // missing IsHidden is reported as error 1102.
                boolean lbIsHidden = aoCD.getPropertyBooleanValue("IsHidden");
                if (!lbIsHidden)
                {
                    aoCDs.add(aoCD);
                }
            }
            else
            {
                aoCDs.add(aoCD);
            }
        }
        catch (PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex,
                    new Object[]
                        { aoCD, "Class Description" });
        }
    }

    /**
     * @param aiEntityTypes
     * @return String
     */
    private String getRMWhereClause(int[] aiEntityTypes)
    {
        // Turns RM type codes into SymbolicName conditions on CLASSDEFINITION.
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getWhereClause() aiEntityTypes : < {%1} >", aiEntityTypes,
                10000);
        StringBuffer lsWhereClause = new StringBuffer(2048);
        // Each condition has the form " SymbolicName = 'Name' ". The symbolic name for each code
        // is fixed in the switch below.
        String asCondition = " SymbolicName = ";
        for (int liCount = 0; liCount < aiEntityTypes.length; liCount++)
        {
            // A code with no case adds nothing to the clause.
            switch (aiEntityTypes[liCount])
            {
                case 100:
                    lsWhereClause.append(asCondition).append("'ClassificationScheme'");
                    break;

                case 101:
                    lsWhereClause.append(asCondition).append("'RecordCategory' ");
                    break;

                case 102:
                    lsWhereClause.append(asCondition).append("'RecordFolder' ");
                    break;

                case 103:
                    lsWhereClause.append(asCondition).append("'Volume' ");
                    break;

                case 105:
                    lsWhereClause.append(asCondition).append("'ElectronicRecordFolder' ");
                    break;

                case 106:
                    lsWhereClause.append(asCondition).append("'PhysicalBox' ");
                    break;

                case 108:
                    lsWhereClause.append(asCondition).append("'HybridRecordFolder' ");
                    break;
               
                case 110:
                    lsWhereClause.append(asCondition).append("'PhysicalRecordFolder' ");
                    break;

                case 200:
                    lsWhereClause.append(asCondition).append("'Action1' ");
                    break;

                case 201:
                    lsWhereClause.append(asCondition).append("'DisposalSchedule' ");
                    break;

                case 202:
                    lsWhereClause.append(asCondition).append("'DisposalPhase' ");
                    break;

                case 203:
                    lsWhereClause.append(asCondition).append("'DisposalTrigger' ");
                    break;
             
                case 205:
                    lsWhereClause.append(asCondition).append("'Pattern' ");
                    break;

                case 206:
                    lsWhereClause.append(asCondition).append("'PatternLevel' ");
                    break;

                case 208:
                    lsWhereClause.append(asCondition).append("'Report' ");
                    break;

                case 210:
                    lsWhereClause.append(asCondition).append("'Phase' ");
                    break;

                case 211:
                    lsWhereClause.append(asCondition).append("'PhaseException' ");
                    break;

                case 212:
                    lsWhereClause.append(asCondition).append("'SystemConfiguration' ");
                    break;

                case 213:
                    lsWhereClause.append(asCondition).append("'ConnectorRegistration' ");
                    break;

                case 214:
                    lsWhereClause.append(asCondition).append("'RecordType' ");
                    break;

                case 215:
                    lsWhereClause.append(asCondition).append("'Location' ");
                    break;

                case 216:
                    lsWhereClause.append(asCondition).append("'RecordHold' ");
                    break;
                    
                case 218:
                    lsWhereClause.append(asCondition).append("'AlternateRetention' ");
                    break;

                case 300:
                    lsWhereClause.append(asCondition).append("'RecordInfo' ");
                    break;

                case 301:
                    lsWhereClause.append(asCondition).append("'ElectronicRecordInfo' ");
                    break;

                case 302:
                    lsWhereClause.append(asCondition).append("'EmailRecordInfo' ");
                    break;

                case 303:
                    lsWhereClause.append(asCondition).append("'Markers' ");
                    break;
                    
                case 304:
                    lsWhereClause.append(asCondition).append("'Transcript' ");
                    break;

                case 402:
                    lsWhereClause.append(asCondition).append("'RecordCopyLink' ");
                    break;
                    
                case 406:
                    lsWhereClause.append(asCondition).append("'RecordHoldLink' ");
                    break;
                    
                case 407:
                    lsWhereClause.append(asCondition).append("'RMFolderHoldLink' ");
                    break;
                    
                case 408:
                    lsWhereClause.append(asCondition).append("'Relation' ");
                    break;

                case 700:
                    lsWhereClause.append(asCondition).append("'RMAudit' ");
                    break;
                 
                case 804:
                    lsWhereClause.append(asCondition).append("'RMTransferMapping' ");
                    break;
                    
            }
            // " OR " is added after a condition unless it is the last code, and only once the
            // clause is non-blank. For example, {100, 101} gives " SymbolicName =
            // 'ClassificationScheme' OR  SymbolicName = 'RecordCategory' ".
            if (!lsWhereClause.toString().trim().equals("") && liCount != aiEntityTypes.length - 1)
            {
                lsWhereClause.append(" OR ");
            }
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getWhereClause() lsWhereClause : < {%1} >", lsWhereClause,
                10000);
        return lsWhereClause.toString();
    }

    /**
     * @param aiEntityTypes
     * @return String
     */
    private String getCEWhereClause(int[] aiEntityTypes)
    {
        // Turns the non-RM codes into Id conditions, each with one fixed class Id.
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getCEWhereClause() aiEntityTypes : < {%1} >", aiEntityTypes,
                10000);
        StringBuffer lsWhereClause = new StringBuffer(2048);
        // The Ids below are written as braced values without quotes.
        String asCondition = " Id = ";
        for (int liCount = 0; liCount < aiEntityTypes.length; liCount++)
        {
            // A code with no case adds nothing. The code-to-Id pairs are fixed here and are not
            // looked up.
            switch (aiEntityTypes[liCount])
            {
                case -103:
                    lsWhereClause.append(asCondition).append("{468E5D1F-DBB2-485A-A96B-8E4781D5EAB5}");
                    break;
                case -102:
                    lsWhereClause.append(asCondition).append("{05F49D01-C7B5-4A98-BBA0-907D776DD251}");
                    break;
                case -101:
                    lsWhereClause.append(asCondition).append("{FBA25CE9-A06A-4F79-8A23-E09AE54DD7CD}");
                    break;
                case -100:
                    lsWhereClause.append(asCondition).append("{D508E302-7E74-42F4-A7D7-B985DD333509}");
                    break;

                case 1:
                    lsWhereClause.append(asCondition).append("{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}");
                    break;

                case 2:
                    lsWhereClause.append(asCondition).append("{01A3A8CA-7AEC-11D1-A31B-0020AF9FBB1C}");
                    break;

                case 3:
                    lsWhereClause.append(asCondition).append("{D54A3E9C-0704-11D3-8A0E-00104B6CB1DA}");
                    break;

                case 4:
                    lsWhereClause.append(asCondition).append("{01A3A8A9-7AEC-11D1-A31B-0020AF9FBB1C}");
                    break;

                case 15:
                    lsWhereClause.append(asCondition).append("{D32E4F58-AFB2-11D2-8BD6-00E0290F729A}");
                    break;

                case 1026:
                    lsWhereClause.append(asCondition).append("{D32E4F70-AFB2-11D2-8BD6-00E0290F729A}");
                    break;

                case 1027:
                    lsWhereClause.append(asCondition).append("{D32E4F5A-AFB2-11D2-8BD6-00E0290F729A}");
                    break;

                case 1050:
                    lsWhereClause.append(asCondition).append("{D32E4F77-AFB2-11D2-8BD6-00E0290F729A}");
                    break;

                case 1124:
                    lsWhereClause.append(asCondition).append("{01A3A8CE-7AEC-11D1-A31B-0020AF9FBB1C}");
                    break;

                case 1137:
                    lsWhereClause.append(asCondition).append("{D32E4F59-AFB2-11D2-8BD6-00E0290F729A}");
                    break;

                case 1140:
                    lsWhereClause.append(asCondition).append("{01A3A8C8-7AEC-11D1-A31B-0020AF9FBB1C}");
                    break;

                case 1143:
                    lsWhereClause.append(asCondition).append("{A21F7DA0-012A-4AEE-8894-F9CB1389D061}");
                    break;

                case 1156:
                    lsWhereClause.append(asCondition).append("{21036306-574C-4917-B0F3-F181E215A536}");
                    break;

                case 1162:
                    lsWhereClause.append(asCondition).append("{B88E2937-CCAD-4BD1-8920-54C6D1B9331F}");
                    break;

                case 1165:
                    lsWhereClause.append(asCondition).append("{B504B8D1-BD9D-44BD-BF53-D6221EFF203C}");
                    break;

                case 1166:
                    lsWhereClause.append(asCondition).append("{8A782BAB-E5EE-4914-94C7-B4481A54E385}");
                    break;

                case 1170:
                    lsWhereClause.append(asCondition).append("{9C78F00D-E098-419A-AE10-5D854757EC79}");
                    break;
            }
            // The joining rule matches getRMWhereClause. For example, codes {1, 2} give two " Id =
            // " conditions separated by " OR ".
            if (!lsWhereClause.toString().trim().equals("") && liCount != aiEntityTypes.length - 1)
            {
                lsWhereClause.append(" OR ");
            }
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getCEWhereClause() lsWhereClause : < {%1} >", lsWhereClause,
                10000);
        return lsWhereClause.toString();
    }

    /**
     * @param aoClassDescs
     * @return ClassDescriptions
     */
    public ClassDescriptions getClassDescriptions(ClassDescriptions aoClassDescs)
    {
        // Keeps hidden classes by passing true.
        return getClassDescriptions(aoClassDescs, true);
    }

    /**
     * @param aoClassDescs
     * @param abGetAll
     * @return ClassDescriptions
     */
    public ClassDescriptions getClassDescriptions(ClassDescriptions aoClassDescs, boolean abGetAll)
    {
        // Forwarded to the base store. This does not run the RM query used by the int[] overloads.
        return ((ObjectStore) this.thisBaseObject()).getClassDescriptions(aoClassDescs, abGetAll);
    }

    /**
     * @param aiArrObjTypes
     * @return String
     */
    public String getClassDescriptionsXML(int[] aiArrObjTypes)
    {
        // The short form keeps hidden classes.
        return getClassDescriptionsXML(aiArrObjTypes, true);
    }

    /**
     * @param aoClassDescs
     * @return String
     */
    public String getClassDescriptionsXML(ClassDescriptions aoClassDescs)
    {
        // The short form keeps hidden classes.
        return getClassDescriptionsXML(aoClassDescs, true);
    }

    /**
     * @param aiArrObjTypes
     * @param abGetAll
     * @return String
     */
    public String getClassDescriptionsXML(int[] aiArrObjTypes, boolean abGetAll)
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getClassDescriptionsXML() | aiArrObjTypes : < {%1} >, abGetAll : < {%2} >", new Object[]
                        { aiArrObjTypes, Boolean.valueOf(abGetAll) }, 10000);
            String loCDsXML = null;
            // With codes, the result is built from the RM lookup one code at a time. With none,
            // the call is forwarded unchanged to the base store.
            if (aiArrObjTypes != null && aiArrObjTypes.length != 0)
            {
                ClassDescriptions loCDsTemp = ObjectFactory.getClassDescriptions();
                boolean lbThrowExc = false;
                for (int i = 0; i < aiArrObjTypes.length; i++)
                {
                    // Each code is looked up on its own, with hidden classes kept regardless of
                    // abGetAll, so a hidden class can still be named explicitly.
                    ClassDescriptions loCDs = getClassDescriptions(new int[]
                        { aiArrObjTypes[i] }, true);
                    if (!loCDs.isEmpty())
                    {
                        // Only the first description from each lookup is kept, which is the
                        // matched class itself, so subclasses are not included in the XML.
                        loCDsTemp.add(loCDs.get(0));// class description is
                        // fetched only if a match
                        // is found on symbolic
                        // name of the class
                        if (!lbThrowExc)
                        {
                            lbThrowExc = true;// this boolean is used to throw
                            // exception if no match is
                            // found for the symbolic name
                        }
                    }
                }
                // If none of the codes matched any class, error 5065 is raised. One match among
                // many codes is enough to continue.
                if (!lbThrowExc)
                    RMException.getRMException(5065, 40000, null, null);
                // abGetAll is applied only here, by the base store's XML conversion of the
                // collected classes.
                loCDsXML = getClassDescriptionsXML(loCDsTemp, abGetAll);
            }
            else
            {
                // A null array also takes this branch and is passed on as null.
                loCDsXML = ((ObjectStore) this.thisBaseObject()).getClassDescriptionsXML(aiArrObjTypes, abGetAll);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getClassDescriptionsXML() | loCDsXML : < {%1} >", loCDsXML,
                    10000);
            return loCDsXML;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(5125, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(5125, 40000, e, null);
        }
    }

    /**
     * @param aoClassDescs
     * @param abGetAll
     * @return String
     */
    public String getClassDescriptionsXML(ClassDescriptions aoClassDescs, boolean abGetAll)
    {
        try
        {
            // A base store failure is wrapped as error 4566.
            return ((ObjectStore) this.thisBaseObject()).getClassDescriptionsXML(aoClassDescs, abGetAll);
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4566, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(4566, 40000, e, null);
        }
    }

    /**
     * @param asGUID
     * @return The specific type of RM Folder implementation as an integer
     * @throws RMException
     */
    public int getRMFolderType(String asGUID) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMFolderType (String) | asGUID : < {%1} >", asGUID,
                    10000);
            // A null, empty or blank id is reported as error 5008 with the text "Folder Id".
            if (asGUID == null || "".equals(asGUID.trim()))
            {
                RMException.getRMException(5008, 40000, null,
                        new Object[]
                            { "Folder Id" });
            }
            int liRMFolderType = 0;
            // The folder is fetched from the base store directly with type 2, bypassing this
            // class's getObject dispatch.
            Folder loFolder = (Folder) ((ObjectStore) this.thisBaseObject()).getObject(2, asGUID);
            // The Folder overload reads the type from the folder, so its errors arrive here
            // already wrapped as 2047 and are wrapped as 2047 again with the id.
            liRMFolderType = getRMFolderType(loFolder);

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMFolderType (String) | liRMFolderType : < {%1} >",
                    Integer.valueOf(liRMFolderType), 10000);
            return liRMFolderType;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(2047, 40000, rme, new Object[]
                { asGUID });
        }
        catch (Exception e)
        {
            throw RMException.getRMException(2047, 40000, e, new Object[]
                { asGUID });
        }
    }

    /**
     * @param aoFolder
     * @return The specific type of RM Folder implementation as an integer
     * @throws RMException
     */
    public int getRMFolderType(Folder aoFolder) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMFolderType (Folder) | aoFolder : < {%1} >", aoFolder,
                    10000);
            // A null folder is reported as error 5008 with the text "Folder".
            if (aoFolder == null)
            {
                RMException.getRMException(5008, 40000, null,
                        new Object[]
                            { "Folder" });
            }
            int liFolderType = 0;
            try
            {
                // The type is the folder's RMEntityType property value. No check is made that it
                // is one of the folder codes.
                liFolderType = aoFolder.getPropertyIntValue("RMEntityType");
                LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMFolderType (Folder) | liFolderType : < {%1} >",
                        Integer.valueOf(liFolderType), 10000);
                return liFolderType;
            }
            catch (PropertyNotFoundException e)
            {
                throw RMException.getRMException(1102, 40000, e,
                        new Object[]
                            { this, "RMEntityType" });
            }
        }
        catch (RMException rme)
        {
            // The id is added to the error only when a folder was given. A null folder gives a
            // null argument here.
            throw RMException.getRMException(2047, 40000, rme, new Object[]
                { aoFolder == null ? null : aoFolder.getId() });
        }
        catch (Exception e)
        {
            throw RMException.getRMException(2047, 40000, e, new Object[]
                { aoFolder == null ? null : aoFolder.getId() });
        }
    }

    /**
     * @param aoFolder
     * @return ClassificationScheme
     * @throws RMException
     */
    public ClassificationScheme getClassificationSchemeInterface(Folder aoFolder) throws RMException
    {
        // This and the next five methods wrap the given object in the matching implementation
        // class. Any checks happen only inside those constructors.
        return new ClassificationSchemeImpl(aoFolder);
    }

    /**
     * @param aoFolder
     * @return RecordCategory
     * @throws RMException
     */
    public RecordCategory getRecordCategoryInterface(Folder aoFolder) throws RMException
    {
        return new RecordCategoryImpl(aoFolder);
    }

    /**
     * @param aoFolder
     * @return RecordFolder
     * @throws RMException
     */
    public RecordFolder getRecordFolderInterface(Folder aoFolder) throws RMException
    {
        return new RecordFolderImpl(aoFolder);
    }

    /**
     * @param aoFolder
     * @return Volume
     * @throws RMException
     */
    public Volume getVolumeInterface(Folder aoFolder) throws RMException
    {
        return new VolumeImpl(aoFolder);
    }

    /**
     * @param aoRecordType
     * @return RecordType
     * @throws RMException
     */
    public RecordType getRecordTypeInterface(CustomObject aoRecordType) throws RMException
    {
        return new RecordTypeImpl(aoRecordType);
    }

    /**
     * 
     * @param aoDocument
     * @return RecordInfo
     * @throws RMException 
     */
    public RecordInfo getRecordInfoInterface(com.fentanix.wcm.api.Document aoDocument) throws RMException
    {
        return new RecordInfoImpl(aoDocument);
    }

    /**
     * @param aoCustomObject
     * @return RMCustomObject
     * @throws RMException
     */
    public RMCustomObject getRMCustomObjectInterface(CustomObject aoCustomObject) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getRMCustomObjectInterface (CustomObject) | aoCustomObject : < {%1} >", aoCustomObject,
                    10000);

            // The wrapper is chosen from the object's own RMEntityType property. Unlike
            // getRMCustomObject, no class ID check is made.
            int liRMType = aoCustomObject.getPropertyIntValue("RMEntityType");
            // Code 214 is wrapped as RecordTypeImpl.
            if (liRMType == 214)
            {
                RecordType loRecordType = new RecordTypeImpl(aoCustomObject);
                
                LoggingUtil.setLoggerMessage(moRMLogger,
                        "[exit] getRMCustomObjectInterface (CustomObject) | loRecordType : < {%1} >", loRecordType,
                        10000);
                return loRecordType;
            }
            // Code 201 is wrapped as DispositionScheduleImpl directly on the CustomObject.
            if (liRMType == 201)
            {
                DispositionSchedule loDispositionSchedule = new DispositionScheduleImpl(aoCustomObject);
                
                LoggingUtil.setLoggerMessage(moRMLogger,
                        "[exit] getRMCustomObjectInterface(CustomObject) | loDispositionSchedule : < {%1} >",
                        loDispositionSchedule, 10000);
                return loDispositionSchedule;
            }
            // Code 216 is wrapped as HoldImpl.
            if(liRMType == 216)
            {
                Hold loHold = new HoldImpl(aoCustomObject);
                
                LoggingUtil.setLoggerMessage(moRMLogger,
                        "[exit] getRMCustomObjectInterface (CustomObject) | loHold : < {%1} >", loHold, 10000);
                return loHold;
            }
            // Every other code, including codes that are not custom-object types, falls back to
            // the generic RMCustomObjectImpl.
            RMCustomObject loRMCustomObject = new RMCustomObjectImpl(aoCustomObject);
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[exit] getRMCustomObjectInterface (CustomObject) | loRMCustomObject : < {%1} >", loRMCustomObject,
                    10000);

            return loRMCustomObject;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(5126, 40000, rme,
                    new Object[]
                        { aoCustomObject });
        }
        catch (Exception e)
        {
            throw RMException.getRMException(5126, 40000, e,
                    new Object[]
                        { aoCustomObject });
        }
    }

    /**
     * @param aiRMObjectType
     * @param asRMObjectId
     * @return gettableobject
     * @throws RMException
     */
    public GettableObject getObject(int aiRMObjectType, String asRMObjectId) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getObject() | aiRMObjectType : < {%1} >, asRMObjectId : < {%2} >",
                    new Object[]
                        { Integer.valueOf(aiRMObjectType), asRMObjectId }, 10000);
            // A null or empty id is reported as error 5008 with the text "Object ID". The type
            // code is not checked.
            if (asRMObjectId == null || "".equals(asRMObjectId))
            {
                RMException.getRMException(5008, 40000, null,
                        new Object[]
                            { "Object ID" });
            }
            if (aiRMObjectType == 100
                    || aiRMObjectType == 101
                    || aiRMObjectType == 102
                    || aiRMObjectType == 105
                    || aiRMObjectType == 106
                    || aiRMObjectType == 108
                    || aiRMObjectType == 110
                    || aiRMObjectType == 103)
            {
                // Folder codes are fetched as base type 2 and wrapped by getFolderObject.
                GettableObject loGettableObject = getFolderObject(aiRMObjectType, asRMObjectId);
                
                LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getObject() | loGettableObject : < {%1} >",
                        loGettableObject, 10000);
                return loGettableObject;
            }
            else if (aiRMObjectType == 300
                    || aiRMObjectType == 301
                    || aiRMObjectType == 302
                    || aiRMObjectType == 303)
            {
                // Record info codes are fetched as base type 1 documents and wrapped as
                // RecordInfoImpl.
                GettableObject loGettableObject = getRecordInfoObject(aiRMObjectType, asRMObjectId);
                
                LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getObject() | loGettableObject : < {%1} >",
                        loGettableObject, 10000);
                return loGettableObject;
            }
            else if (aiRMObjectType == 200
                    || aiRMObjectType == 201
                    || aiRMObjectType == 202
                    || aiRMObjectType == 203
                    || aiRMObjectType == 205
                    || aiRMObjectType == 206
                    || aiRMObjectType == 207
                    || aiRMObjectType == 208 || aiRMObjectType == 209
                    || aiRMObjectType == 210
                    || aiRMObjectType == 211
                    || aiRMObjectType == 212
                    || aiRMObjectType == 213
                    || aiRMObjectType == 214
                    || aiRMObjectType == 215
                    || aiRMObjectType == 216 || aiRMObjectType == 218
                    || aiRMObjectType == 219)
            {
                // Custom-object codes go through getRMCustomObject, which rejects an object whose
                // class ID does not match the one registered for the code.
                GettableObject loGettableObject = getRMCustomObject(aiRMObjectType, asRMObjectId);
               
                LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getObject() | loGettableObject : < {%1} >",
                        loGettableObject, 10000);
                return loGettableObject;
            }
            else if(aiRMObjectType == 304 || aiRMObjectType == 804)
            {
                // Codes 304 and 804 are fetched as plain documents of type 1 and returned without
                // an RM wrapper.
                GettableObject loGettableObject = ((ObjectStore)this.thisBaseObject()).getObject(1, asRMObjectId);
                LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getObject() | loGettableObject : < {%1} >",
                        loGettableObject, 10000);
                return loGettableObject;
            }

            if(aiRMObjectType == 800 || 
              aiRMObjectType == 801 || 
              aiRMObjectType == 802)
            {    
                // Codes 800 to 802 go to getC4Object, which first requires the C4 data model. This
                // branch returns without an exit log.
                GettableObject loC4Object = getC4Object(asRMObjectId, aiRMObjectType);
                return loC4Object;
            }           

            // Any other code is passed unchanged to the base store, which is how internal calls
            // such as getObject(2, …), getObject(15, …) and getObject(25, …) fetch raw objects.
            GettableObject loGettableObject = ((ObjectStore)this.thisBaseObject()).getObject(aiRMObjectType, asRMObjectId);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getObject() | loGettableObject : < {%1} >",
                    loGettableObject, 10000);
            return loGettableObject;
        }
        catch (RMException rme)
        {
            // RM errors pass through unwrapped, so callers see the original code, for example 5026
            // from a class mismatch.
            throw rme;
        }
        catch (Exception e)
        {
            // Other exceptions are wrapped as 5127 with the id.
            throw RMException.getRMException(5127, 40000, e,
                    new Object[]
                        { asRMObjectId });
        }
    }

    /**
     * @param aiRMObjectType
     * @param asRMObjectId
     */
    private RMFolder getFolderObject(int aiRMObjectType, String asRMObjectId) throws RMException
    {
        // Only called from getObject with a folder code. The id is fetched as base type 2 before
        // the wrapper is chosen.
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] getFolderObject (int,String) | aiRMObjectType : < {%1} >,  asRMObjectId : < {%2} >",
                new Object[]
                    { Integer.valueOf(aiRMObjectType), asRMObjectId }, 10000);
        RMFolder loRMFolder = null;
        Folder loFolder = (Folder) getObject(2, asRMObjectId);
        if (aiRMObjectType == 100)
        {
            loRMFolder = new ClassificationSchemeImpl(loFolder);
        }
        else if (aiRMObjectType == 101)
        {
            loRMFolder = new RecordCategoryImpl(loFolder);
        }
        else if (aiRMObjectType == 102
                || aiRMObjectType == 105
                || aiRMObjectType == 106
                || aiRMObjectType == 108
                || aiRMObjectType == 110)
        {
            loRMFolder = new RecordFolderImpl(loFolder);
        }
        else
        {
            // The only folder code not handled above is 103, so this branch wraps it as
            // VolumeImpl.
            loRMFolder = new VolumeImpl(loFolder);
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getFolderObject (int,String) | loRMFolder : < {%1} >",
                loRMFolder, 10000);

        return loRMFolder;
    }

    /**
     * @param aiRMObjectType
     * @param asRMObjectId
     */
    private RMRecord getRecordInfoObject(int aiRMObjectType, String asRMObjectId) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] getRecordInfoObject() | aiRMObjectType : < {%1} >,  asRMObjectId : < {%2} >",
                new Object[]
                    { Integer.valueOf(aiRMObjectType), asRMObjectId }, 10000);
        RMRecord loRMRecord = null;
        com.fentanix.wcm.api.Document loDocument = null;
        // The document is fetched as base type 1 whatever the code is. The code from 300 to 303
        // affects only the log.
        loDocument = (com.fentanix.wcm.api.Document) getObject(1, asRMObjectId);

        loRMRecord = new RecordInfoImpl(loDocument);
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRecordInfoObject() | loRMRecord : < {%1} >", loRMRecord,
                10000);

        return loRMRecord;
    }

    /**
     * @param aiRMObjectType
     * @param asRMObjectId
     * @return RMCustomObject
     */
    private RMCustomObject getRMCustomObject(int aiRMObjectType, String asRMObjectId) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] getRMCustomObject() | aiRMObjectType : < {%1} >,  asRMObjectId : < {%2} >",
                new Object[]
                    { Integer.valueOf(aiRMObjectType), asRMObjectId }, 10000);
        // The object is fetched from the base store as type 15 so that its class can be compared
        // with the requested code.
        CustomObject loCustomObject = (CustomObject) ((ObjectStore) thisBaseObject()).getObject(15, asRMObjectId);
        String lsClassId = loCustomObject.getClassId();
        String lsCustomObjectId = null;
        // The expected class ID is the first one RMUtil._getClassIDs returns for the code. An
        // empty or null result is reported as error 5065.
        String[] lsArr = RMUtil._getClassIDs(this, new int[] { aiRMObjectType }, false);
        if (lsArr != null && lsArr.length >= 1)
        {
            lsCustomObjectId = lsArr[0];
        }
        else
        {
            // Something has gone wrong during class creation process
            RMException.getRMException(5065, 40000, null, null);
        }
        // For example, asking for code 214 with the id of a DisposalSchedule object gives error
        // 5026 with the id and the code.
        if (!lsCustomObjectId.equals(lsClassId))
        {
            RMException.getRMException(5026, 40000, null, new Object[]
                { asRMObjectId, aiRMObjectType });
        }

        if (aiRMObjectType == 201)
        {
            // Code 201 gets a DispositionScheduleImpl built around an RMCustomObjectImpl wrapper,
            // not around the raw CustomObject.
            DispositionSchedule lDispositionSchedule = new DispositionScheduleImpl(new RMCustomObjectImpl(
                    loCustomObject));

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMCustomObject() | lDispositionSchedule : < {%1} >",
                    lDispositionSchedule, 10000);
            return lDispositionSchedule;
        }
        if (aiRMObjectType == 214)
        {
            // Code 214 is wrapped as RecordTypeImpl.
            RecordType loRecordType = new RecordTypeImpl(loCustomObject);
            
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMCustomObject() | loRecordType : < {%1} >",
                    loRecordType, 10000);
            return loRecordType;
        }
        if(aiRMObjectType == 216)
        {
            // Code 216 is wrapped as HoldImpl.
            Hold loHold = new HoldImpl(loCustomObject);
            
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMCustomObject() | loHold : < {%1} >", loHold, 10000);
            return loHold;
        }
        // Any other custom code that passed the class check gets the generic wrapper.
        RMCustomObject loRMCustomObject = new RMCustomObjectImpl(loCustomObject);
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMCustomObject() | loRMCustomObject : < {%1} >",
                loRMCustomObject, 10000);
        return loRMCustomObject;
    }

    /**
     * Splits the given types into RM types (returned) and CE types (added to
     * aoCEtypes).
     * 
     * @param aiArrTypes
     * @param aoCEtypes
     * @return Collection
     */
    private Collection filterRMtypes(int[] aiArrTypes, Collection aoCEtypes) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] filterRMtypes() | aiArrTypes : < {%1} >,  aoCEtypes : < {%2} >", new Object[]
            { aiArrTypes, aoCEtypes }, 10000);
        // A null or empty input leaves both sets empty, which the callers turn into a query with
        // no WHERE clause.
        Collection loRMtypes = new HashSet();
        if (aiArrTypes != null && aiArrTypes.length > 0)
        {
            for (int liCount = 0; liCount < aiArrTypes.length; liCount++)
            {
                // Membership in this list decides which clause a code goes into. A code listed
                // here with no case in getRMWhereClause contributes no condition.
                if (aiArrTypes[liCount] == 100
                        || aiArrTypes[liCount] == 213
                        || aiArrTypes[liCount] == 202
                        || aiArrTypes[liCount] == 201
                        || aiArrTypes[liCount] == 203
                        || aiArrTypes[liCount] == 301
                        || aiArrTypes[liCount] == 105
                        || aiArrTypes[liCount] == 302
                        || aiArrTypes[liCount] == 401
                        || aiArrTypes[liCount] == 108
                        || aiArrTypes[liCount] == 303
                        || aiArrTypes[liCount] == 205
                        || aiArrTypes[liCount] == 206
                        || aiArrTypes[liCount] == 210
                        || aiArrTypes[liCount] == 211
                        || aiArrTypes[liCount] == 106
                        || aiArrTypes[liCount] == 110
                        || aiArrTypes[liCount] == 300
                        || aiArrTypes[liCount] == 101
                        || aiArrTypes[liCount] == 402
                        || aiArrTypes[liCount] == 102
                        || aiArrTypes[liCount] == 403
                        || aiArrTypes[liCount] == 214
                        || aiArrTypes[liCount] == 404
                        || aiArrTypes[liCount] == 400
                        || aiArrTypes[liCount] == 209
                        || aiArrTypes[liCount] == 405
                        || aiArrTypes[liCount] == 212
                        || aiArrTypes[liCount] == 304
                        || aiArrTypes[liCount] == 103
                        || aiArrTypes[liCount] == 200
                        || aiArrTypes[liCount] == 215
                        || aiArrTypes[liCount] == 216
                        || aiArrTypes[liCount] == 406
                        || aiArrTypes[liCount] == 407
                        || aiArrTypes[liCount] == 408
                        || aiArrTypes[liCount] == 700
                        || aiArrTypes[liCount] == 218
                        || aiArrTypes[liCount] == 804)
                {
                    // Autoboxed to Integer. The HashSet drops duplicates and does not keep the
                    // input order.
                    loRMtypes.add(aiArrTypes[liCount]);
                }
                else
                {
                    // Every code not in the list, including negative and unknown codes, goes into
                    // the caller's CE set.
                    aoCEtypes.add(aiArrTypes[liCount]);
                }
            }
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] filterRMtypes() | loRMtypes : < {%1} >", loRMtypes, 10000);

        return loRMtypes;
    }

    /**
     * @return String[]
     */
    public String[] getClassifierMimeTypes()
    {
        // The next several methods forward unchanged to the wrapped store.
        return ((ObjectStore) thisBaseObject()).getClassifierMimeTypes();
    }

    /**
     * @return EventActions
     */
    public EventActions getEventActions()
    {
        return ((ObjectStore) thisBaseObject()).getEventActions();
    }

    /**
     * @param asArrPropNames
     * @return EventActions
     */
    public EventActions getEventActions(String[] asArrPropNames)
    {
        return ((ObjectStore) thisBaseObject()).getEventActions(asArrPropNames);
    }

    /**
     * @param aoClassDescs
     * @return PropertyDescriptions
     */
    public PropertyDescriptions getPropertyDescriptions(ClassDescriptions aoClassDescs)
    {
        return ((ObjectStore) thisBaseObject()).getPropertyDescriptions(aoClassDescs);
    }

    /**
     * @param aiArrObjTypes
     * @return PropertyDescriptions
     */
    public PropertyDescriptions getPropertyDescriptions(int[] aiArrObjTypes)
    {
        return getPropertyDescriptions(aiArrObjTypes, true);
    }

    /**
     * @param aiArrObjTypes
     * @param abGetAll
     * @return PropertyDescriptions
     */
    public PropertyDescriptions getPropertyDescriptions(int[] aiArrObjTypes, boolean abGetAll)
    {
        try
        {
            // loPDs is replaced on both branches. Only loPDsTemp, the deduplicated copy, is
            // returned when codes are given.
            PropertyDescriptions loPDs = ObjectFactory.getPropertyDescriptions();
            PropertyDescriptions loPDsTemp = ObjectFactory.getPropertyDescriptions();
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getPropertyDescriptions() | aiArrObjTypes : < {%1} >, abGetAll : < " + abGetAll + " >",
                    aiArrObjTypes, 10000);

            // Null or empty codes are forwarded to the base store with abGetAll, returning its
            // full result without deduplication.
            if (aiArrObjTypes == null || aiArrObjTypes.length == 0)
            {
                loPDs = ((ObjectStore) thisBaseObject()).getPropertyDescriptions(aiArrObjTypes, abGetAll);
                return loPDs;
            }
            else
            {
                // The class set comes from the RM lookup, including subclasses, so the properties
                // of every subclass are gathered too.
                ClassDescriptions loClassDescs = getClassDescriptions(aiArrObjTypes, abGetAll);
                loPDs = getPropertyDescriptions(loClassDescs);
                // Removes duplicate property descriptions
                Collection loSet = new HashSet(loPDs);
                // Copying through a HashSet removes entries that equals treats as the same
                // property, for example a property inherited by several subclasses. The order of
                // the result is not kept.
                loPDsTemp.addAll(loSet);
                LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getPropertyDescriptions() | loPDs : < {%1} >", loPDs,
                        10000);
            }
            // Failures are wrapped as error 5128.
            return loPDsTemp;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(5128, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(5128, 40000, e, null);
        }
    }

    /**
     * @param aoClassDescs
     * @param abGetAll
     * @return PropertyDescriptions
     */
    public PropertyDescriptions getPropertyDescriptions(ClassDescriptions aoClassDescs, boolean abGetAll)
    {
        return ((ObjectStore) thisBaseObject()).getPropertyDescriptions(aoClassDescs, abGetAll);
    }

    /**
     * @param aoClassDescs
     * @return String
     */
    public String getPropertyDescriptionsXML(ClassDescriptions aoClassDescs)
    {
        return ((ObjectStore) thisBaseObject()).getPropertyDescriptionsXML(aoClassDescs);
    }

    /**
     * @param aoClassDescs
     * @param abGetAll
     * @return String
     */
    public String getPropertyDescriptionsXML(ClassDescriptions aoClassDescs, boolean abGetAll)
    {
        return ((ObjectStore) thisBaseObject()).getPropertyDescriptionsXML(aoClassDescs, abGetAll);
    }

    /**
     * @param aiArrObjTypes
     * @return String
     */
    public String getPropertyDescriptionsXML(int[] aiArrObjTypes)
    {
        return getPropertyDescriptionsXML(aiArrObjTypes, true);
    }

    /**
     * @param aiArrObjTypes
     * @param abGetAll
     * @return String
     */
    public String getPropertyDescriptionsXML(int[] aiArrObjTypes, boolean abGetAll)
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getPropertyDescriptionsXML() | aiArrObjTypes : < {%1} >, abGetAll : < " + abGetAll + " >",
                    aiArrObjTypes, 10000);
            // Uses the same RM class lookup, then lets the base store turn the classes' property
            // descriptions into XML. Unlike getPropertyDescriptions, no deduplication step is
            // applied here.
            ClassDescriptions loClassDescs = getClassDescriptions(aiArrObjTypes, abGetAll);
            String loPropertyDescriptionsXML = getPropertyDescriptionsXML(loClassDescs);
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[exit] getPropertyDescriptionsXML() | loPropertyDescriptionsXML : < {%1} >",
                    loPropertyDescriptionsXML, 10000);
            return loPropertyDescriptionsXML;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(5129, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(5129, 40000, e, null);
        }
    }

    /**
     * @param aoFilter
     * @return PublishRequests
     */
    public PublishRequests getPublishRequests(PublishRequestFilter aoFilter)
    {
        // The next methods up to supports forward unchanged to the wrapped store.
        return ((ObjectStore) thisBaseObject()).getPublishRequests(aoFilter);
    }

    /**
     * @param aoFilter
     * @param asProviderId
     * @param aiMaxResults
     * @return PublishRequests
     */
    public PublishRequests getPublishRequests(PublishRequestFilter aoFilter, String asProviderId, int aiMaxResults)
    {
        return ((ObjectStore) thisBaseObject()).getPublishRequests(aoFilter, asProviderId, aiMaxResults);
    }

    /**
     * @return Folder
     */
    public Folder getRootFolder()
    {
        return ((ObjectStore) thisBaseObject()).getRootFolder();
    }

    /**
     * @return SecurityPolicies
     */
    public SecurityPolicies getSecurityPolicies()
    {
        return ((ObjectStore) thisBaseObject()).getSecurityPolicies();
    }

    /**
     * @param aoClassDescription
     * @param abIncludeSubclasses
     * @return SecurityPolicies
     */
    public SecurityPolicies getSecurityPolicies(ClassDescription aoClassDescription, boolean abIncludeSubclasses)
    {
        return ((ObjectStore) thisBaseObject()).getSecurityPolicies(aoClassDescription, abIncludeSubclasses);
    }

    /**
     * @return String
     */
    public String getSecurityPoliciesXML()
    {
        return ((ObjectStore) thisBaseObject()).getSecurityPoliciesXML();
    }

    /**
     * @param aoClassDescription
     * @param abIncludeSubclasses
     * @return String
     */
    public String getSecurityPoliciesXML(ClassDescription aoClassDescription, boolean abIncludeSubclasses)
    {
        return ((ObjectStore) thisBaseObject()).getSecurityPoliciesXML(aoClassDescription, abIncludeSubclasses);
    }

    /**
     * @param aiArrObjTypes
     * @param asArrPropNames
     * @return StoredSearches
     */
    public StoredSearches getStoredSearches(int[] aiArrObjTypes, String[] asArrPropNames)
    {
        return ((ObjectStore) thisBaseObject()).getStoredSearches(aiArrObjTypes, asArrPropNames);
    }

    /**
     * @param aiArrObjTypes
     * @param asArrPropNames
     * @return String
     */
    public String getStoredSearchesXML(int[] aiArrObjTypes, String[] asArrPropNames)
    {
        return ((ObjectStore) thisBaseObject()).getStoredSearchesXML(aiArrObjTypes, asArrPropNames);
    }

    /**
     * @param asObjId
     * @return String[][]
     */
    public String[][] getStringLookupLists(String asObjId)
    {
        return ((ObjectStore) thisBaseObject()).getStringLookupLists(asObjId);
    }

    /**
     * @return StyleTemplates
     */
    public StyleTemplates getStyleTemplates()
    {
        return ((ObjectStore) thisBaseObject()).getStyleTemplates();
    }

    /**
     * @param asArrPropNames
     * @return String
     */
    public String getTopFoldersXML(String[] asArrPropNames)
    {
        return ((ObjectStore) thisBaseObject()).getTopFoldersXML(asArrPropNames);
    }

    /**
     * @return WorkflowDefinitions
     */
    public WorkflowDefinitions getWorkflowDefinitions()
    {
        return ((ObjectStore) thisBaseObject()).getWorkflowDefinitions();
    }

    /**
     * @param asArrPropNames
     * @return WorkflowDefinitions
     */
    public WorkflowDefinitions getWorkflowDefinitions(String[] asArrPropNames)
    {
        return ((ObjectStore) thisBaseObject()).getWorkflowDefinitions(asArrPropNames);
    }

    /**
     * @param asProperties
     * @param aiInt
     * @return String
     */
    public String importObjects(String asProperties, int aiInt)
    {
        return ((ObjectStore) thisBaseObject()).importObjects(asProperties, aiInt);
    }

    /**
     * @param aoFeatureAddon
     * @return String
     */
    public String installFeatureAddOn(FeatureAddOn aoFeatureAddon)
    {
        return ((ObjectStore) thisBaseObject()).installFeatureAddOn(aoFeatureAddon);
    }

    /**
     * @param asProperties
     * @param aiInt
     * @return String
     */
    public String exportObjects(String asProperties, int aiInt)
    {
        return ((ObjectStore) thisBaseObject()).exportObjects(asProperties, aiInt);
    }

    /**
     * @param aiInt
     * @param asProperties
     * @param aiInt1
     * @return BaseObject
     */
    public BaseObject importBaseObject(int aiInt, String asProperties, int aiInt1)
    {
        return ((ObjectStore) thisBaseObject()).importBaseObject(aiInt, asProperties, aiInt1);
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.wcm.api.ObjectStore#refresh()
     */
    @Override
    public void refresh()
    {

        ((ObjectStore) thisBaseObject()).refresh();
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.wcm.api.ObjectStore#refresh(java.lang.String[])
     */
    @Override
    public void refresh(String[] asArrStaleProperties)
    {

        ((ObjectStore) thisBaseObject()).refresh(asArrStaleProperties);
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.wcm.api.ObjectStore#supports(int)
     */
    public boolean supports(int aiValue)
    {
        return ((ObjectStore) thisBaseObject()).supports(aiValue);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.fentanix.rm.api.RMObjectStore#getSystemConfigurationValue(java.lang
     * .String)
     */
    public Object getSystemConfigurationValue(String asPropertyName) throws RMException
    {
        try
        {
            // Finds the SystemConfiguration row whose PropertyName equals the argument and returns
            // its custom object.
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getSystemConfigurationValue() | asPropertyName : < {%1} >", asPropertyName, 10000);

            // A null, empty or blank name is reported as error 5008.
            if (asPropertyName == null || asPropertyName.trim().equals(""))
            {
                RMException.getRMException(5008, 40000, null,
                        new Object[]
                            { "PropertyName - " + asPropertyName });
            }
            // The name is escaped by doubling single quotes before it is placed inside the
            // literal.
            String lsQuery = "Select Id from SystemConfiguration where PropertyName = '"
                    + escapeQuotes(asPropertyName) + "'";
            String lsResultSet = RMUtil._getResultSet(this, lsQuery);

            String[] lsIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
            CustomObject loCustomObject = null;
            // If several rows share the name, only the first is used. An empty result is reported
            // as error 5008 with the name.
            if (lsIds.length > 0)
            {
                // Type 15 reaches the base store through getObject's last branch, so the raw
                // CustomObject is returned, not an RM wrapper.
                loCustomObject = (CustomObject) getObject(15, lsIds[0]);
            }
            else
            {
                RMException.getRMException(5008, 40000, null,
                        new Object[]
                            { "PropertyName - " + asPropertyName });
            }

            // The object is passed through a Value, and whatever Value.getValue returns is handed
            // back. isRecordMultiFilingEnabled casts that result back to CustomObject.
            Value loValue = ObjectFactory.getValue();
            loValue.setValue(loCustomObject);

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getSystemConfigurationValue()", null, 10000);
            return loValue.getValue();
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4569, 40000, rme, new Object[]
                { asPropertyName });
        }
        catch (Exception e)
        {
            throw RMException.getRMException(4569, 40000, e, new Object[]
                { asPropertyName });
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.fentanix.rm.api.RMObjectStore#getRMStoredSearches(int[],
     * java.lang.String[])
     */
    public RMStoredSearches getRMStoredSearches(int[] aiArrObjTypes, String[] asArrPropNames)
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getRMStoredSearches() | aiArrObjTypes : < {%1} >,  asArrPropNames : < {%2} >",
                    new Object[]
                        { aiArrObjTypes, asArrPropNames }, 10000);

            // Each stored search from the base store is wrapped as RMStoredSearchImpl, in the
            // order the base collection iterates.
            RMStoredSearches loRMStoredSearches = new RMCollection();
            StoredSearches loStoredSearches = ((ObjectStore) thisBaseObject()).getStoredSearches(aiArrObjTypes,
                    asArrPropNames);
            for (Iterator loIterator = loStoredSearches.iterator(); loIterator.hasNext();)
            {
                StoredSearch loStoredSearch = (StoredSearch) loIterator.next();
                RMStoredSearch loRMStoredSearch = new RMStoredSearchImpl(loStoredSearch);
                loRMStoredSearches.add(loRMStoredSearch);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMStoredSearches() | loRMStoredSearches : < {%1} >",
                    loRMStoredSearches, 10000);
            return loRMStoredSearches;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4568, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(4568, 40000, e, null);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.fentanix.rm.api.RMObjectStore#getRMStoredSearchesXML(int[],
     * java.lang.String[])
     */
    public String getRMStoredSearchesXML(int[] aiArrObjTypes, String[] asArrPropNames)
    {
        // Returns the base store's XML unchanged. Unlike getRMStoredSearches, nothing is wrapped.
        return ((ObjectStore) thisBaseObject()).getStoredSearchesXML(aiArrObjTypes, asArrPropNames);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.fentanix.rm.api.RMObjectStore#getRMCustomObjects(int,
     * java.lang.String)
     */
    public RMCustomObjects getRMCustomObjects(int aiRMtype, String asWhereClause) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getRMCustomObjects | aiRMtype : < {%1} >,  asWhereClause : < {%2} >",
                    new Object[]
                        { Integer.valueOf(aiRMtype), asWhereClause }, 10000);

            // Maps the code to the table queried below. This overload has no case for 216.
            String lsTableName = null;
            switch (aiRMtype)
            {
                
                case 200:
                    lsTableName = "Action1";
                    break;
                case 201:
                    lsTableName = "DisposalSchedule";
                    break;
                case 202:
                    lsTableName = "DisposalPhase";
                    break;
                case 203:
                    lsTableName = "DisposalTrigger";
                    break;
                case 205:
                    lsTableName = "Pattern";
                    break;
                case 206:
                    lsTableName = "PatternLevel";
                    break;
                case 208:
                    lsTableName = "Report";
                    break;
                case 210:
                    lsTableName = "Phase";
                    break;
                case 211:
                    lsTableName = "PhaseException";
                    break;
                case 212:
                    lsTableName = "SystemConfiguration";
                    break;
                case 213:
                    lsTableName = "ConnectorRegistration";
                    break;
                case 214:
                    lsTableName = "RecordType";
                    break;
                case 215:
                    lsTableName = "Location";
                    break;
            }
            // For example, code 212 with no clause gives "select id from SystemConfiguration".
            String lsQuery = "select id from " + lsTableName;
            // The caller's clause is appended as written after " where ". It is not escaped, so it
            // must already be valid query text.
            if (asWhereClause != null && !asWhereClause.trim().equals(""))
            {
                lsQuery += (" where " + asWhereClause);
            }
            String lsResultSet = RMUtil._getResultSet(this, lsQuery);
            String[] lsArrGuid = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
            RMCustomObjects loRMCustomobjects = new RMCollection();

            for (int liCount = 0; liCount < lsArrGuid.length; liCount++)
            {
                // Each id goes through getObject, so every object's class ID is checked against
                // the code.
                loRMCustomobjects.add(getObject(aiRMtype, lsArrGuid[liCount]));
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMCustomObjects | loRMCustomobjects : < {%1} >",
                    loRMCustomobjects, 10000);
            return loRMCustomobjects;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4543, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(4543, 40000, e, null);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#getRMCustomObjects(int)
     */
    public RMCustomObjects getRMCustomObjects(int aiRMtype) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMCustomObjects | aiRMtype : < {%1} >>",
                    new Object[]
                        { Integer.valueOf(aiRMtype) }, 10000);

            // Returns every object of one custom type. The class check is made once and the
            // remaining objects are wrapped without checks.
            String lsTableName = null;
            // Same table names as the overload above, plus 216.
            switch (aiRMtype)
            {
                case 200:
                    lsTableName = "Action1";
                    break;
                case 201:
                    lsTableName = "DisposalSchedule";
                    break;
                case 202:
                    lsTableName = "DisposalPhase";
                    break;
                case 203:
                    lsTableName = "DisposalTrigger";
                    break;
                case 205:
                    lsTableName = "Pattern";
                    break;
                case 206:
                    lsTableName = "PatternLevel";
                    break;
                case 208:
                    lsTableName = "Report";
                    break;
                case 210:
                    lsTableName = "Phase";
                    break;
                case 211:
                    lsTableName = "PhaseException";
                    break;
                case 212:
                    lsTableName = "SystemConfiguration";
                    break;
                case 213:
                    lsTableName = "ConnectorRegistration";
                    break;
                case 214:
                    lsTableName = "RecordType";
                    break;
                case 215:
                    lsTableName = "Location";
                    break;
                case 216:
                    lsTableName = "RecordHold";
            }
            // No filter is applied, so the result holds every row of the table.
            String lsQuery = "select id from " + lsTableName;
            String lsResultSet = RMUtil._getResultSet(this, lsQuery);
            String[] lsArrGuid = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
            RMCustomObjects loRMCustomobjects = new RMCollection();

            for (int liCount = 0; liCount < lsArrGuid.length; liCount++)
            {
                // Objects are fetched as raw type 15 from the base store instead of through
                // getObject.
                CustomObject loCustomObject = ((CustomObject) ((ObjectStore) thisBaseObject()).getObject(
                        15, lsArrGuid[liCount]));

                // The class is validated against the first object only
                if (liCount == 0)
                {
                    // Only the first object's class ID is compared with the registered class for
                    // the code. Later objects are assumed to share that class. An empty table
                    // skips the check and returns an empty collection.
                    String lsClassId = loCustomObject.getClassId();
                    String lsCustomObjectId = null;
                    String[] lsArr = RMUtil._getClassIDs(this, new int[]
                        { aiRMtype }, false);
                    if (lsArr != null && lsArr.length >= 1)
                    {
                        lsCustomObjectId = lsArr[0];
                    }
                    else
                    {
                        // Something has gone wrong during class creation
                        // process
                        RMException.getRMException(5065, 40000, null, null);
                    }

                    if (!lsCustomObjectId.equals(lsClassId))
                    {
                        RMException.getRMException(5026, 40000, null, new Object[]
                            { lsArrGuid[liCount], aiRMtype });
                    }
                }
                BaseObject loBaseObject;
                // Uses the private CustomObject overload, which builds wrappers with the
                // false-flag constructors and makes no class check of its own.
                loBaseObject = getRMCustomObject(aiRMtype, loCustomObject);
                loRMCustomobjects.add(loBaseObject);
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMCustomObjects | loRMCustomobjects : < {%1} >",
                    loRMCustomobjects, 10000);
            return loRMCustomobjects;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4543, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(4543, 40000, e, null);
        }
    }

    /**
     * @param aiRMObjectType
     * @param loCustomObject
     * @return RMCustomObject
     * @throws RMException
     */
    private RMCustomObject getRMCustomObject(int aiRMObjectType, CustomObject loCustomObject) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] getRMCustomObject() | aiRMObjectType : < {%1} >,  asRMObjectId : < {%2} >",
                new Object[]
                    { Integer.valueOf(aiRMObjectType), loCustomObject }, 10000);

        // Wraps an already fetched CustomObject without a class check: 201 as
        // DispositionScheduleImpl, 214 as RecordTypeImpl, 216 as HoldImpl, and anything else as
        // RMCustomObjectImpl.
        if (aiRMObjectType == 201)
        {
            // Unlike the String overload, the schedule is built on the raw CustomObject with
            // false, not around an RMCustomObjectImpl.
            DispositionSchedule lDispositionSchedule = new DispositionScheduleImpl(loCustomObject, false);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMCustomObject() | lDispositionSchedule : < {%1} >",
                    lDispositionSchedule, 10000);
            return lDispositionSchedule;
        }
        if (aiRMObjectType == 214)
        {
            RecordType loRecordType = new RecordTypeImpl(loCustomObject, false);
            
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMCustomObject() | loRecordType : < {%1} >",
                    loRecordType, 10000);
            return loRecordType;
        }
        if (aiRMObjectType == 216)
        {
            Hold loHold = new HoldImpl(loCustomObject);
            
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMCustomObject() | loHold : < {%1} >", loHold, 10000);
            return loHold;
        }
        RMCustomObject loRMCustomObject = new RMCustomObjectImpl(loCustomObject);
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMCustomObject() | loRMCustomObject : < {%1} >",
                loRMCustomObject, 10000);
        return loRMCustomObject;
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#getRMEntityType()
     */
    @Override
    public int getRMEntityType() throws RMException
    {
        // The store itself reports the fixed code 501 and does not read a property.
        return (501);
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#getRMEntityType(java.lang.String)
     */
    public int getRMEntityType(String asGuid) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMEntityType (String) | asGuid : < {%1} >", asGuid, 10000);
        // A null, empty or blank id is reported as error 5008 with the text "GUID".
        if (asGuid == null || "".equals(asGuid.trim()))
        {
            RMException.getRMException(5008, 40000, null,
                    new Object[]
                        { "GUID" });
        }
        // Type 0 falls to the last branch of getObject, so the base store is asked for the object
        // with 0 as the type.
        int liRMType = getRMEntityType(asGuid, 0);

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMEntityType (String) | liRMType : < {%1} >",
                Integer.valueOf(liRMType), 10000);
        // A stored RMEntityType of 0 is reported as error 5130 with the id.
        if (liRMType == 0)
        {
            throw RMException.getRMException(5130, 40000, null, new Object[]
                { asGuid });
        }
        return liRMType;
    }

    private int getRMEntityType(String asGuid, int aiType) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getRMEntityType (String, int) | asGuid : < {%1} >,  aiType : < {%2} >",
                    new Object[]
                        { asGuid, Integer.valueOf(aiType) }, 10000);
            // A null result is reported as error 5065 before the property is read.
            GettableObject object = getObject(aiType, asGuid);
            if (object == null)
            {
                RMException.getRMException(5065, 40000, null, null);
            }
            // Any object the base store returns must be a ReadableMetadataObject, because of this
            // cast. A missing RMEntityType is reported as error 1102.
            int liType = ((ReadableMetadataObject) object).getPropertyIntValue("RMEntityType");
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMEntityType (String, int) | liType : < {%1} >",
                    Integer.valueOf(liType), 10000);
            return liType;
        }
        catch (PropertyNotFoundException e)
        {
            throw RMException.getRMException(1102, 40000, e,
                    new Object[]
                        { this, "RMEntityType" });
        }
    }

    // brings back only the PathName of ClassificationScheme
    public String getClassificationSchemeRootPath() throws RMException
    {

        try
        {
            // Exactly one ClassificationSchemes row is expected. Its PathName is the folder used
            // by the scheme queries.
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getClassificationSchemeRootPath", null, 10000);
            String lsQueryStringSQL = "select PathName from ClassificationSchemes";
            // The lsQueryStringSQL variable above holds the same text, but the string literal is
            // what is run.
            String lsResultSet = RMUtil._getResultSet(this, "select PathName from ClassificationSchemes");
            String[] lsArrPathNames = RMUtil._getFieldFromResultSet(lsResultSet, "PathName");
            // No row gives error 5028, and more than one row gives 5029, both with this store as
            // the argument.
            if (lsArrPathNames.length == 0)
            {
                RMException.getRMException(5028, 40000, null, new Object[]
                    { this });
            }
            else if (lsArrPathNames.length > 1)
            {
                RMException.getRMException(5029, 40000, null, new Object[]
                    { this });
            }

            // Once the count checks pass, the first entry is the only one.
            String lsPath = lsArrPathNames[0];
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getClassificationSchemeRootPath | lsPath : < {%1} >",
                    lsPath, 10000);

            return lsPath;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(5131, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(5131, 40000, e, null);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#getRMSearch()
     */
    public RMSearch getRMSearch() throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMSearch", null, 10000);

        // A new search object bound to this store is created on each call. Nothing is cached.
        RMSearch loRMSearch = new RMSearchImpl(this);

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMSearch | loRMSearch : < {%1} >", loRMSearch, 10000);
        return (loRMSearch);
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#getRMPagedSearch()
     */
    public RMPagedSearch getRMPagedSearch() throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMPagedSearch", null, 10000);

        // A new paged search object bound to this store is created on each call.
        RMPagedSearch loRMPagedSearch = new RMPagedSearchImpl(this);

        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMPagedSearch | loRMSearch : < {%1} >", loRMPagedSearch,
                10000);
        return (loRMPagedSearch);
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#registerExternalEvent()
     */
    @Override
    public void registerExternalEvent(String[] asArrEventIDs, Date aoOccuranceDate) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] registerExternalEvent() | asArrEventIDs : < {%1} >,  aoOccuranceDate : < {%2} >",
                    new Object[]
                        { asArrEventIDs, aoOccuranceDate }, 10000);
            // A null or empty id array is reported as error 5013, and a null date as 5014.
            if (asArrEventIDs == null || asArrEventIDs.length == 0)
            {
                RMException.getRMException(5013, 40000, null, new Object[]
                    { asArrEventIDs });
            }
            if (aoOccuranceDate == null)
            {
                RMException.getRMException(5014, 40000, null,
                        new Object[]
                            { aoOccuranceDate });
            }
            Properties loProperties = ObjectFactory.getProperties();
            for (int i = 0; i < asArrEventIDs.length; i++)
            {
                String lsEventId = asArrEventIDs[i];
                // Code 203 goes through getObject's custom-object branch, so each id must name an
                // object of the class registered for 203.
                CustomObject loEvent = (CustomObject) this.getObject(203, lsEventId);
                Property loProperty = ObjectFactory.getProperty("ExternalEventOccurrenceDate");
                loProperty.setValue(aoOccuranceDate);
                loProperties.add(loProperty);
                // setProperties is applied to each event in turn as the loop advances, so events
                // before a failing id have already been updated.
                loEvent.setProperties(loProperties);
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] registerExternalEvent", null, 10000);
        }
        catch (RMException rme)
        {
            RMException.getRMException(5132, 40000, rme, null);
        }
        catch (Exception e)
        {
            RMException.getRMException(5132, 40000, e, null);
        }

    }

    /*
     * (non-Javadoc)
     * @see
     * com.fentanix.rm.api.RMObjectStore#createPattern(com.fentanix.wcm.api.
     * Properties, com.fentanix.wcm.api.Permissions)
     */
    public RMCustomObject createPattern(Properties aoProperties, Permissions aoPermissions) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] createPattern() | aoProperties : < {%1} >,  aoPermissions : < {%2} >",
                    new Object[]
                        { aoProperties, aoPermissions }, 10000);

            // Created through the generic branch of createRMCustomObject with code 205. Errors
            // arrive wrapped as 4542 and are wrapped again here as 4544.
            RMCustomObject loPattern = createRMCustomObject(205, aoProperties, aoPermissions);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] createPattern() | loPattern : < " + loPattern + " >", null,
                    10000);

            return loPattern;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4544, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(4544, 40000, e, null);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.fentanix.rm.api.RMObjectStore#createPatternLevel(com.fentanix.wcm
     * .api.Properties, com.fentanix.wcm.api.Permissions, java.lang.String)
     */
    public RMCustomObject createPatternLevel(Properties aoProperties, Permissions aoPermissions, String asPatternGUID)
            throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] createPatternLevel() | aoProperties : < {%1} >,  aoPermissions : < {%2} >,  asPatternGUID : < {%3} >",
                    new Object[]
                        { aoProperties, aoPermissions, asPatternGUID }, 10000);
            // A null, empty or blank pattern id is reported as error 1103.
            if (asPatternGUID == null || "".equals(asPatternGUID.trim()))
            {
                RMException.getRMException(1103, 40000, null,
                        new Object[]
                            { "PattrenGUID" });
            }
            // Code 205 goes through getObject's custom-object branch, so the id must name an
            // object of the pattern class.
            RMCustomObject loPattern = (RMCustomObject) this.getObject(205, asPatternGUID);

            // Checks whether the level & appliedFor specified in aoProperties
            // exist in the pattern object
            // if exists throws exception intimating that the level already
            // exists.
            validatePattern(loPattern, aoProperties);

            // Points the new level at the pattern's underlying CustomObject, not at its RM
            // wrapper.
            Property loPtrnProperty = ObjectFactory.getProperty("PatternPtr");
            loPtrnProperty.setValue((CustomObject) loPattern.thisBaseObject());
            // The caller's aoProperties is changed in place, so reusing the same list for another
            // level carries this PatternPtr along.
            aoProperties.add(loPtrnProperty);

            // Created as a generic custom object of code 206 through createRMCustomObject.
            RMCustomObject loPatternLevel = createRMCustomObject(206, aoProperties,
                    aoPermissions);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] createPatternLevel() | loPatternLevel : < {%1} >",
                    loPatternLevel, 10000);

            return loPatternLevel;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4545, 40000, rme,
                    new Object[]
                        { asPatternGUID });
        }
        catch (Exception e)
        {
            throw RMException.getRMException(4545, 40000, e,
                    new Object[]
                        { asPatternGUID });
        }
    }

    /**
     * @param loPattern
     * @param aoProperties
     * @throws RMException
     */
    private void validatePattern(CustomObject loPattern, Properties aoProperties) throws RMException
    {
        try
        {
            // getPropertiesMap maps each given property name to its value, and the two values
            // below come from that map.
            Map loMap = getPropertiesMap(aoProperties);
            Object loLevel = loMap.get("LevelNumber");
            Object loAppliedFor = loMap.get("AppliedFor");
            // If either LevelNumber or AppliedFor is not given, no duplicate check is made and
            // creation goes on.
            if (loLevel == null || loAppliedFor == null)
            {
                return;
            }
            // LevelNumber must hold an Integer and AppliedFor a String. Any other value type
            // throws ClassCastException, which the caller wraps as 4545.
            int liLevel = ((Integer) loLevel).intValue();
            String lsAppliedFor = (String) loAppliedFor;

            // Each existing level of the pattern is read from the multi-valued "Level" property.
            Values loValues = loPattern.getPropertyValuesValue("Level");
            for (Iterator loIterator = loValues.iterator(); loIterator.hasNext();)
            {
                CustomObject loLevelToCompare = (CustomObject) ((Value) loIterator.next()).getValue();
                // Take the level number and the applied for property
                Properties loProperties = loLevelToCompare.getProperties(new String[]
                    { "LevelNumber", "AppliedFor" });
                // Index 0 is read as LevelNumber and index 1 as AppliedFor, which assumes
                // getProperties returns them in the requested order.
                int liLevelToCompare = ((Property) loProperties.get(0)).getIntValue();
                String lsAppliedForToCompare = ((Property) loProperties.get(1)).getStringValue();
                // AppliedFor is compared after trimming. For example, a new level 2 for "Folder"
                // matches an existing level 2 for " Folder " and raises error 5079 with the
                // pattern name.
                if (liLevelToCompare == liLevel && lsAppliedForToCompare.trim().equals(lsAppliedFor.trim()))
                {
                    RMException.getRMException(5079, 40000, null, new Object[]
                        { loPattern.getName() });
                }
            }
        }
        catch (PropertyNotFoundException e)
        {
            RMException.getRMException(1102, 40000, e,
                    new Object[]
                        { this, e.getMessage() });
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#getRMObjects()
     */
    public RMObjects getRMObjects() throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMObjects()", null, 10000);

            // Returns a new, empty RMCollection on each call. It does not query the store.
            RMObjects loRMObjects = new RMCollection();
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getRMObjects() | loRMObjects : < {%1} >", loRMObjects,
                    10000);

            return loRMObjects;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4567, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(4567, 40000, e, null);
        }
    }

    /**
     * function createLocation() See Signature Function is used to create a
     * location object. The user can additionally file the newly creating object
     * into their choice of container.
     * 
     * @param aoProps
     *            The input property list which should contain fields others than
     *            that of the inherited fields of CustomObject.
     * @param aoACLs
     *            The ACL list of the new location object.
     * @param asGuid
     *            The id of RecordFolder in which the new location object should
     *            be stored in. If null or empty is passed, the location object
     *            will not be anchored to any container. The object can be
     *            anchored to a container in an extra call.
     */
    public RMCustomObject createLocation(Properties aoProps, Permissions aoACLs, String asGuid) throws RMException
    {
        // Creates a location custom object of code 215 and, when a folder id is given, files it in
        // that folder after creation.
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] createLocation() | aoProps :  < {%1} >, aoACLs : < {%2} >, asGuid : < {%3} >",
                new Object[]
                    { aoProps, aoACLs, asGuid }, 10000);
        try
        {
            // Stays null when no folder id is given. It is used only in the filing step, which
            // runs under the same condition.
            Folder loFolder = null;
            // If the folder id is passed get reference to Folder object.
            if (asGuid != null && !"".equals(asGuid))
            {
                loFolder = (Folder) this.getObject(2, asGuid);

                // Check for AddContainee permission on the existing folder
                int liFolderMask = loFolder.getAccessMask() & 0x10;
                // For example, a mask of 0x13 gives 0x13 & 0x10 = 0x10 and passes, while 0x0F
                // gives 0 and is reported as error 4546 with the folder name.
                if (liFolderMask == 0)
                {
                    RMException.getRMException(4546, 40000, null,
                            new Object[]
                                { loFolder.getName() });
                }
            }

            // Get class id of the object.
            String lsCustomObjectClassID = RMUtil._getClassIDs(this, new int[]
                { 215 }, false)[0];

            // Index 0 of the class lookup is taken without a length check. An empty result throws
            // an index exception, which is wrapped as error 4565.
            RMCustomObject loRMCustomObject = new RMCustomObjectImpl(215, this,
                    lsCustomObjectClassID, aoProps, aoACLs);

            // If folder is passed file the object in that folder.
            if (asGuid != null && !"".equals(asGuid))
            {
                // The object is filed only after it has been created, so a filing failure leaves
                // it created but not filed.
                loRMCustomObject.file(loFolder, true);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] createLocation() | loRMCustomObject : < {%1} >",
                    loRMCustomObject, 10000);
            return loRMCustomObject;
        }
        catch (RMException rme)
        {
            throw RMException.getRMException(4565, 40000, rme, null);
        }
        catch (Exception e)
        {
            throw RMException.getRMException(4565, 40000, e, null);
        }
    }

    /**
     * Any equals defined by the superclass stays consistent with this hash, because equal objects
     * always get equal hash codes.
     */
    @Override
    public int hashCode()
    {
        // Constant value; must not throw as it may be used when storing
        // instances in collections.
        return 0;
    }

    /**
     * Cuts the text after the last colon. For example, "{A}:3" gives "{A}" and "a:b:c" gives
     * "a:b", while an id without a colon is returned unchanged. id must not be null.
     */
    private String removeColons(String id)
    {
        String result = null;
        int colonIndex = id.lastIndexOf(":");
        if (colonIndex != -1)
        {
            result = id.substring(0, colonIndex);
        }
        else
        {
            result = id;
        }

        return result;

    }

    /**
     * Resolves an id without a type code by fetching the raw object and reading its RMEntityType,
     * then wrapping it with getRMObject. Objects flagged IsDeleted are returned as null instead of
     * raising an error.
     */
    public RMObject getObject(String asRMObjectId) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getObject() | asRMObjectId : < {%1} >",
                new Object[]
                    { asRMObjectId }, 10000);

        if (asRMObjectId == null || "".equals(asRMObjectId))
        {
            RMException.getRMException(5008, 40000, null,
                    new Object[]
                        { "Object ID" });
        }
        GettableObject loGettableObject = null;
        RMObject loRMObject = null;

        boolean lbIsDeleted = false;

        // remove the part after the last colon from the id
        asRMObjectId = removeColons(asRMObjectId);

        try
        {
            // Type 0 is passed to the base store, so the stored object decides its own type.
            loGettableObject = getCEObject(asRMObjectId, 0);
            int liType = ((ReadableMetadataObject) loGettableObject).getPropertyIntValue("RMEntityType");

            // Objects of base type 15 are wrapped without reading IsDeleted.
            if (!(loGettableObject.getObjectType() == 15))
            {
                // For RM codes 100 and 800, IsDeleted is not read and lbIsDeleted stays false.
                if (!(liType == 100 || liType == 800))
                {
                    lbIsDeleted = ((ReadableMetadataObject) loGettableObject).getPropertyBooleanValue("IsDeleted");
                }

                // A deleted object leaves loRMObject null and lbIsDeleted true, so the check below
                // lets null through without an error.
                if (!lbIsDeleted)
                { // test if CE object is marked as deleted
                    loRMObject = getRMObject(liType, asRMObjectId, loGettableObject);
                }
            }
            else
            {
                loRMObject = getRMObject(liType, asRMObjectId, loGettableObject);
            }
        }
        catch (PropertyNotFoundException pnfe)
        {
            // Handled below as an object that could not be resolved
        }
        // A missing RMEntityType, or a missing IsDeleted, lands here with loRMObject null and is
        // reported as error 1120 with the id.
        if ((loRMObject == null) && (lbIsDeleted == false))
        {
            throw RMException.getRMException(1120, 40000, null,
                    new Object[]
                        { asRMObjectId });

        }
        return loRMObject;
    }

    /**
     * Gets the CE object by passing the guid and the type of the object.
     */
    private GettableObject getCEObject(String asRMObjectId, int aiRMObjectType) throws RMException
    {
        GettableObject loGettableObject = null;
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getCEObject (String, int) | asGuid : < {%1} >,  aiType : < {%2} >",
                    new Object[]
                        { asRMObjectId, Integer.valueOf(aiRMObjectType) }, 10000);
            // Failures from the base store are wrapped as error 5127 with the id.
            loGettableObject = ((ObjectStore) thisBaseObject()).getObject(aiRMObjectType, asRMObjectId);

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getCEObject() | loGettableObject : < {%1} >",
                    loGettableObject, 10000);
            return loGettableObject;
        }
        catch (Exception ex)
        {
            throw RMException.getRMException(5127, 40000, ex,
                    new Object[]
                        { asRMObjectId });
        }
    }

    /**
     * Wraps the given CE object into the RM object matching aiRMObjectType.
     */
    private RMObject getRMObject(int aiRMObjectType, String asRMObjectId, GettableObject aoObject) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[enter] getRMObject(int, String, GettableObject) | aiRMObjectType : < {%1} >, asRMObjectId : < {%2} >, aoObject : < {%3} >",
                    new Object[]
                        { Integer.valueOf(aiRMObjectType), asRMObjectId, aoObject }, 10000);

            // Same code ranges as getObject(int, String), plus 800 in the folder branch. Here the
            // object has already been fetched, so it is only wrapped.
            if (aiRMObjectType == 100
                    || aiRMObjectType == 101
                    || aiRMObjectType == 102
                    || aiRMObjectType == 105
                    || aiRMObjectType == 106
                    || aiRMObjectType == 108
                    || aiRMObjectType == 110
                    || aiRMObjectType == 103 || aiRMObjectType == 800)
            {
                
                // Code 800 has no case of its own in getFolderObject and falls to its final else
                // branch, which builds a VolumeImpl with code 800.
                RMObject loRMObject = getFolderObject(aiRMObjectType, aoObject);
                
                LoggingUtil.setLoggerMessage(moRMLogger,
                        "[exit] getRMObject(int, String, GettableObject) | loRMObject : < {%1} >", loRMObject, 10000);
                return loRMObject;
            }
            else if (aiRMObjectType == 300
                    || aiRMObjectType == 301
                    || aiRMObjectType == 302
                    || aiRMObjectType == 303)
            {
                RMObject loRMObject = getRecordInfoObject(aiRMObjectType, aoObject);
                
                LoggingUtil.setLoggerMessage(moRMLogger,
                        "[exit] getRMObject(int, String, GettableObject) | loRMObject : < {%1} >", loRMObject, 10000);
                return loRMObject;
            }
            else if (aiRMObjectType == 200
                    || aiRMObjectType == 201
                    || aiRMObjectType == 202
                    || aiRMObjectType == 203
                    || aiRMObjectType == 205
                    || aiRMObjectType == 206
                    || aiRMObjectType == 207
                    || aiRMObjectType == 208 || aiRMObjectType == 209
                    || aiRMObjectType == 210
                    || aiRMObjectType == 211
                    || aiRMObjectType == 212
                    || aiRMObjectType == 213
                    || aiRMObjectType == 214 || aiRMObjectType == 215
                    || aiRMObjectType == 216 || aiRMObjectType == 218
                    || aiRMObjectType == 219)
            {
                RMObject loRMObject = getRMCustomObject(aiRMObjectType, aoObject);
                
                LoggingUtil.setLoggerMessage(moRMLogger,
                        "[exit] getRMObject(int, String, GettableObject) | loRMObject : < {%1} >", loRMObject, 10000);
                return loRMObject;
            }
            else
            {
                // Codes outside the three ranges, such as 304 or 801, are reported as error 1105,
                // and the catch below rewraps that as 5127.
                RMException.getRMException(1105, 40000, null,
                        new Object[]
                            { asRMObjectId });
                return null;
            }
        }
        catch (RMException ex)
        {
            throw RMException.getRMException(5127, 40000, ex,
                    new Object[]
                        { asRMObjectId });
        }
    }

    /**
     * Wraps the given CE folder into the RM folder matching aiRMObjectType.
     */
    private RMFolder getFolderObject(int aiRMObjectType, GettableObject aoObject) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] getFolderObject(int,GettableObject) | aiRMObjectType : < {%1} >, aoObject : < {%2} >",
                new Object[]
                    { Integer.valueOf(aiRMObjectType), aoObject }, 10000);
        RMFolder loRMFolder = null;
        // The caller must pass a Folder, otherwise this cast fails. Each wrapper receives the code
        // and false.
        Folder loFolder = (Folder) aoObject;

        if (aiRMObjectType == 100)
        {
            loRMFolder = new ClassificationSchemeImpl(loFolder, aiRMObjectType, false);
        }
        else if (aiRMObjectType == 101)
        {
            loRMFolder = new RecordCategoryImpl(loFolder, aiRMObjectType, false);
        }
        else if (aiRMObjectType == 102
                || aiRMObjectType == 105
                || aiRMObjectType == 106
                || aiRMObjectType == 108
                || aiRMObjectType == 110)
        {
            loRMFolder = new RecordFolderImpl(loFolder, aiRMObjectType, false);
        }
        else
        {
            // Reached by 103, and by any other code that getRMObject lets into the folder branch.
            loRMFolder = new VolumeImpl(loFolder, aiRMObjectType, false);
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getFolderObject(int,GettableObject) | loRMFolder : < {%1} >",
                loRMFolder, 10000);

        return loRMFolder;
    }

    /**
     * Wraps the given CE document into a record info object.
     */
    private RMRecord getRecordInfoObject(int aiRMObjectType, GettableObject aoObject) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] getRecordInfoObject(int, GettableObject) | aiRMObjectType : < {%1} >,  aoObject : < {%2} >",
                new Object[]
                    { Integer.valueOf(aiRMObjectType), aoObject }, 10000);

        RMRecord loRMRecord = null;
        // The object must be a Document for this cast to succeed. The wrapper receives the code
        // and false.
        com.fentanix.wcm.api.Document loDocument = (com.fentanix.wcm.api.Document) aoObject;

        loRMRecord = new RecordInfoImpl(loDocument, aiRMObjectType, false);
        
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[exit] getRecordInfoObject(int, GettableObject) | loRMRecord : < {%1} >", loRMRecord, 10000);

        return loRMRecord;
    }

    /**
     * Returns true if the properties contain an ActionType of 8 (auto
     * delete).
     */
    private boolean isAutoDelActionType(Properties actionProps)
    {
        // Only the first property named ActionType, compared without regard to case, is checked.
        boolean bFoundAutoDelActType = false;
        if (actionProps == null)
        {
            return bFoundAutoDelActType;
        }
        Iterator loIterator = actionProps.iterator();
        while (loIterator.hasNext())
        {
            Property aProp = (Property) loIterator.next();
            // Properties with other names are skipped.
            if (!"ActionType".equalsIgnoreCase(aProp.getName()))
            {
                continue;
            }
            int actTypeValue = aProp.getIntValue();
            if (actTypeValue == 8)
            {
                bFoundAutoDelActType = true;
            }
            // The loop stops after the first ActionType, so a later one is ignored. For example,
            // ActionType 3 followed by ActionType 8 gives false.
            break;
        }
        return bFoundAutoDelActType;
    }

    /**
     * Returns a copy of the properties with the internal workflow definition
     * set as DefaultWorkflow.
     */
    private Properties insertWFLObj(Properties actionProps)
    {
        // Builds a new list so the caller's properties are left unchanged. Each property object is
        // shared between the two lists, not copied.
        Properties newPropList = ObjectFactory.getProperties();
        newPropList.addAll(actionProps);
        WorkflowDefinition wflObj = getWflObject();
        // When no workflow definition could be found or created, the copy is returned without
        // DefaultWorkflow.
        if (wflObj != null)
        {
            Property aWflDefProp = ObjectFactory.getProperty("DefaultWorkflow");
            aWflDefProp.setValue(wflObj);
            newPropList.add(aWflDefProp);
        }
        return newPropList;
    }

    /**
     * Fetches the internal workflow definition used by auto delete actions,
     * creating it if it does not exist yet.
     */
    private WorkflowDefinition getWflObject()
    {
        WorkflowDefinition wflObj = null;
        GettableObject tmpObj = null;
        // The same fixed ID is used both to look up and to create the definition, so only one such
        // definition can exist in the store.
        String wflObjID = "{52CB24BA-B6DA-4d90-9E38-2BA9FB8D13E7}";
        try
        {
            String lsQuery = "select [ID] from WorkflowDefinition where [ID] = {52CB24BA-B6DA-4d90-9E38-2BA9FB8D13E7}";
            // The query matches that ID only, so it returns at most the one definition.
            String lsResultSet = RMUtil._getResultSet(this, lsQuery);
            String[] lsArrGuid = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
            if (lsArrGuid.length > 0)
            {
                // Code 1160 is not in any RM range of getObject, so the base store fetches the
                // definition directly.
                tmpObj = getObject(1160, lsArrGuid[0]);
            }
            if (tmpObj != null)
            {
                wflObj = (WorkflowDefinition) tmpObj;
            }
            else
            {
                // When no definition exists, one is created with a fixed DocumentTitle and the
                // same fixed ID, so the next call finds it.
                Properties aoProps = ObjectFactory.getProperties();
                Property wflNameProp = ObjectFactory.getProperty("DocumentTitle");
                wflNameProp.setValue("__InternalWFLDefUsedByAutoDelAction__");
                aoProps.add(wflNameProp);
                wflObj = (WorkflowDefinition) createObject("WorkFlowDefinition", aoProps, null,
                        "{52CB24BA-B6DA-4d90-9E38-2BA9FB8D13E7}");
            }
        }
        catch (Exception ex)
        {
            // Failures are only printed and are not rethrown, so the method returns null and the
            // action is created without a workflow.
            ex.printStackTrace();
        }
        return wflObj;
    }

    /**
     * Wraps the given CE custom object into the RM custom object matching
     * aiRMObjectType.
     */
    private RMCustomObject getRMCustomObject(int aiRMObjectType, GettableObject aoObject) throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[enter] getRMCustomObject(int, GettableObject) | aiRMObjectType : < {%1} >,  aoObject : < {%2} >",
                new Object[]
                    { Integer.valueOf(aiRMObjectType), aoObject }, 10000);

        CustomObject loCustomObject = (CustomObject) aoObject;

        // Same check as the String overload. The object's class must equal the first class ID
        // registered for the code, otherwise error 5026 is raised with the code alone.
        String lsClassId = loCustomObject.getClassId();

        String lsCustomObjectId = null;
        String[] lsArr = RMUtil._getClassIDs(this, new int[]
            { aiRMObjectType }, false);
        if (lsArr != null && lsArr.length >= 1)
        {
            lsCustomObjectId = lsArr[0];
        }
        else
        {
            // Something has gone wrong during class creation
            // process
            RMException.getRMException(5065, 40000, null, null);
        }

        if (!lsCustomObjectId.equals(lsClassId))
        {
            RMException.getRMException(5026, 40000, null, new Object[]
                { aiRMObjectType });
        }

        // Code 201 gets a DispositionScheduleImpl built around an RMCustomObjectImpl made with
        // false, and the code and false are passed on as well.
        if (aiRMObjectType == 201)
        {
            DispositionSchedule lDispositionSchedule = new DispositionScheduleImpl(new RMCustomObjectImpl(
                    loCustomObject, false), aiRMObjectType, false);
            
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[exit] getRMCustomObject(int, GettableObject) | lDispositionSchedule : < {%1} >",
                    lDispositionSchedule, 10000);
            return lDispositionSchedule;
        }
        if (aiRMObjectType == 214)
        {
            // Code 214 is wrapped as RecordTypeImpl with the code and false.
            RecordType loRecordType = new RecordTypeImpl(loCustomObject, aiRMObjectType, false);
            
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[exit] getRMCustomObject(int, GettableObject) | loRecordType : < {%1} >", loRecordType, 10000);
            return loRecordType;
        }
   
        if (aiRMObjectType == 216)
        {
            // Code 216 is wrapped as HoldImpl with the code and false.
            Hold loHold = new HoldImpl(loCustomObject, aiRMObjectType, false);
            
            LoggingUtil.setLoggerMessage(moRMLogger,
                    "[exit] getRMCustomObject(int, GettableObject) | loHold : < {%1} >", loHold, 10000);
            return loHold;
        }
    
        // Any other custom code gets the generic wrapper built with false.
        RMCustomObject loRMCustomObject = new RMCustomObjectImpl(loCustomObject, false);
        
        LoggingUtil.setLoggerMessage(moRMLogger,
                "[exit] getRMCustomObject(int, GettableObject) | loRMCustomObject : < {%1} >", loRMCustomObject, 10000);
        return loRMCustomObject;
    }

    /**
     * Determines if this object store implements the C4 record data model or
     * not.
     * 
     * @return true if implements C4 data model.
     * @throws RMException
     */
    protected boolean isC4DataModel() throws RMException
    {
        // getRMImplementationType comes from the superclass, and only the value 604 counts as the
        // C4 model.
        int dataModelType = getRMImplementationType();
        if (dataModelType == 604)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#createClassificationGuide(java.lang.String, java.lang.String, com.fentanix.wcm.api.Properties, com.fentanix.wcm.api.Permissions)
     */
    public ClassificationGuide createClassificationGuide(String asGuideName,
                                                         String asClassID,
                                                         Properties aoGuideProps,
                                                         Permissions aoGuideACLs) throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "Adding new classification guide, name: <{%1}>",
                    new Object[] { asGuideName }, 10000);
            // Outside the C4 model, every guide method stops with error 6501.
            if (!isC4DataModel())
            {
                throw RMException.getRMException(6501, 40000, null, null);
            }

            // Check that input guide properties were specified
            if (aoGuideProps == null)
            {
                // Guide props were not specified
                throw RMException.getRMException(6521, 40000, null, null);            
            }
            
            // Read the guide name property value from the guide properties to ensure it was specified
            Property guideNameProp = GuideContainerImpl.getProperty(aoGuideProps, "GuideName");
            // The properties must contain a GuideName property, even when asGuideName supplies the
            // name.
            if (guideNameProp == null)
            {
                // Guide properties do not contain the guide name
                throw RMException.getRMException(6523, 40000, null, null);                       
            }            
            
            // Guide prop contains the guide name
            String fullGuideName;
            // A non-empty asGuideName takes priority. Otherwise the GuideName property value
            // becomes the folder name.
            if (asGuideName == null || asGuideName.length() == 0)
            {
                fullGuideName = guideNameProp.getStringValue();
            }
            else
            {
                fullGuideName = asGuideName;
            }

            // Determine the class type
            String strClassName;
            // With no class ID given, the folder is created with the class "ClassificationGuide".
            if (asClassID == null || asClassID.length() == 0)
            {
                strClassName = "ClassificationGuide";
            }
            else
            {
                strClassName = asClassID;
            }
            
            // Check that there isn't already a guide with this name            
            String strRootGuideFolderPath = this.getClassificationGuideRootPath();
            // The root path from getClassificationGuideRootPath is passed as the id for a base
            // type 2 fetch.
            Folder rootGuideFolder = (Folder) this.getObject(2, strRootGuideFolderPath);
            // The name is checked against existing guides under the root folder before creation. A
            // clash is reported as error 6532 with the name.
            if(GuideContainerImpl.isNameDuplicated(fullGuideName, rootGuideFolder.getId(), null, getObjectStore()))
            {
                throw RMException.getRMException(6532, 40000, null, new Object[] {fullGuideName});                
            }               
            
            // Create and file guide into the root guide folder
            Folder oFolder = rootGuideFolder.addSubFolder(fullGuideName, strClassName, aoGuideProps, aoGuideACLs);
            // The guide is the new subfolder wrapped as ClassificationGuideImpl. Its properties
            // and permissions are those passed to addSubFolder.
            ClassificationGuide clsGuide = new ClassificationGuideImpl(oFolder);
            LoggingUtil.setLoggerMessage(moRMLogger,
                                         "Added new classification guide, ID: <{%1}>", new Object[] { clsGuide.getId() },
                                         10000);
            return clsGuide;
        }
        catch (RMException rmEx)
        {
            // RM errors, including the checks above, reach the caller with their own codes. Other
            // exceptions become 6513.
            throw rmEx;
        }
        catch (Exception genEx)
        {
            throw RMException.getRMException(6513, 40000, genEx, null);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#getClassificationGuides()
     */
    public ClassificationGuides getClassificationGuides() throws RMException
    {
        return getClassificationGuides(null);
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#getClassificationGuides(java.lang.String[])
     */
    public ClassificationGuides getClassificationGuides(String[] asPropNames) throws RMException
    {        
        // Only folder containees, type 2, are returned, which are the guide folders under the
        // root.
        int[] objectTypeFolders = {2};

        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "Retrieving all classification guides", null, 10000);
            if (!isC4DataModel())
            {
                throw RMException.getRMException(6501, 40000, null, null);
            }
            
            Folder guideRoot = (Folder) this.getObject(2, getClassificationGuideRootPath());
            
            BaseObjects loBaseObjects;
            // A null name array asks for the default properties. Otherwise only the named
            // properties are fetched.
            if (asPropNames == null)
            {
                loBaseObjects = guideRoot.getContainees(objectTypeFolders);
            }
            else
            {
                loBaseObjects = guideRoot.getContainees(objectTypeFolders, asPropNames);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "Retrieved all classification guides", null, 10000);
            // The inherited getRMObjects wraps the folders, and the result is cast to
            // ClassificationGuides.
            return (ClassificationGuides) getRMObjects(loBaseObjects);
       
        }
        catch (RMException RMex)
        {
            throw RMex;
        }
        catch (Exception genEx)
        {
            throw RMException.getRMException(6512, 40000, genEx, null);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.fentanix.rm.api.RMObjectStore#getClassificationGuidesXML(java.lang.String[])
     */
    public String getClassificationGuidesXML(String[] asPropNames) throws RMException
    {        
        int[] objectTypeFolders = {2};
        
        // The root folder is fetched before the C4 check inside the try, so on a non-C4 store a
        // failure to fetch it is raised first.
        Folder guideRoot = (Folder) this.getObject(2, getClassificationGuideRootPath());

        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "Retrieving all classification guides in XML", null, 10000);
            if (!isC4DataModel())
            {
                throw RMException.getRMException(6501, 40000, null, null);
            }            
            LoggingUtil.setLoggerMessage(moRMLogger, "Retrieved all classification guides in XML", null, 10000);
            // Returns the base folder's XML for its folder containees with the requested
            // properties.
            return (guideRoot.getContaineesXML(objectTypeFolders, asPropNames));
        }
        catch (RMException RMex)
        {
            throw RMex;
        }
        catch (Exception genEx)
        {
            throw RMException.getRMException(6511, 40000, genEx, null);
        }
    }

    /**
     * @return the path of the folder holding the classification guides
     */
    protected String getClassificationGuideRootPath() throws RMException
    {
        // A fixed path. Because the method is protected, a subclass can return a different root.
        return "/Records Management/Classification Guides";
    }

    /**
     * Gets a classification guide, guide section or guide topic by id.
     */
    protected GettableObject getC4Object(String objId, int rmEntityType) throws RMException
    {
        GettableObject aC4Object = null;
        
        try
        {
            if (!isC4DataModel())
            {
                throw RMException.getRMException(6501, 40000, null, null);
            }

            // Codes 800 and 801 are folders fetched as base type 2: 800 becomes a
            // ClassificationGuideImpl and 801 a GuideSectionImpl.
            if (rmEntityType == 800 || rmEntityType == 801)
            {
                Folder aFolderObj = (Folder) this.getObject(2, objId);
                if (rmEntityType == 800)
                {
                    aC4Object = new ClassificationGuideImpl(aFolderObj);
                }
                else
                {
                    aC4Object = new GuideSectionImpl(aFolderObj);
                }
            }
            else
            {
                // Any other code, in practice 802 from getObject, is fetched as a type 1 document
                // and wrapped as GuideTopicImpl.
                com.fentanix.wcm.api.Document aDocObj = (com.fentanix.wcm.api.Document) this.getObject(1, objId);
                aC4Object = new GuideTopicImpl(aDocObj);
            }
        }
        catch (RMException RMex)
        {
            throw RMex; 
        }
        catch (Exception genEx)
        {
            throw RMException.getRMException(6510, 40000, genEx, 
                                             new Object[] {objId});
        }
        return aC4Object;
    }
    
    /**
     * Gets the top level classification guide of the given guide entry.
     */
    protected ClassificationGuide getClassificationGuide(ReadableMetadataObject aGuideEntry) throws RMException
    {
        ClassificationGuide topLevelGuide = null;
        String guideId = null;   
        
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "Retrieving top level classification guide for <%1>",
                                         new Object[] { aGuideEntry.getName() }, 10000);
            
            // Get the top-level guide id.

            guideId = aGuideEntry.getPropertyStringValue("GuideId");
            
            // A null GuideId is reported as error 6508. A missing property is caught below as
            // 1102. The id is then resolved through getObject with code 800, which yields a
            // ClassificationGuideImpl.
            if (guideId == null)
            {
                throw RMException.getRMException(6508, 40000, null, null);
            }

            // Get the guide object.
            topLevelGuide = (ClassificationGuide) this.getObject(800, guideId);
            
            LoggingUtil.setLoggerMessage(moRMLogger, "Retrieved top level classification guide, name: <%1>",
                                         new Object[] { topLevelGuide.getName() }, 10000);            
        }
        catch (RMException RMex)
        {
            throw RMex;
        }
        catch (PropertyNotFoundException pnfex)
        {
            throw RMException.getRMException(1102, 40000, pnfex, null);
        }
        catch (Exception genex)
        {
            throw RMException.getRMException(6509, 40000, genex, null);
        }
        return (topLevelGuide);
    }
    
    /**
     * Reads the "Allow Record Multi-Filing" setting once per instance and reuses the cached answer
     * on later calls.
     */
    public boolean isRecordMultiFilingEnabled() {
        // The cache is only a null check on a field, with no locking, so concurrent first calls
        // may each read the setting.
        if (recordMultiFilingAllowed == null) {
            // Multi-filing is allowed unless a stored value says otherwise.
            Boolean multiFiledAllowed = Boolean.TRUE;
            CustomObject sysConfigItem = null;
            try {
                sysConfigItem = (CustomObject) this.getSystemConfigurationValue("Allow Record Multi-Filing");
                if (sysConfigItem != null) {
                    String itemValue = sysConfigItem.getPropertyStringValue("PropertyValue");
                    if (itemValue != null) {
                        // Boolean.valueOf returns true only for "true", ignoring case. For
                        // example, "TRUE" gives true, while "yes" or "1" gives false.
                        multiFiledAllowed = Boolean.valueOf(itemValue);
                    }
                }
            } catch (RMException rmEx) {
                // An error whose localized message mentions the setting name keeps the default of
                // true. Any other RM error is rethrown and leaves the cache unset, so the next
                // call tries again.
                if (!rmEx.getLocalizedMessage().contains("Allow Record Multi-Filing")) {
                    throw rmEx;
                }
            } catch (PropertyNotFoundException ignored) {
            }
            // Reached after a stored value was read, after the default was kept, or after a
            // missing PropertyValue was ignored. The result stays cached for the life of the
            // instance.
            recordMultiFilingAllowed = multiFiledAllowed;
        }
        return recordMultiFilingAllowed;
    }
}
