package com.fentanix.rm.api.impl;

import com.fentanix.api.collection.RepositoryRowSet;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.query.RepositoryRow;
import com.fentanix.api.query.SearchSQL;
import com.fentanix.api.query.SearchScope;
import com.fentanix.rm.api.RMConnector;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMSearch;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ChoiceLists;
import com.fentanix.wcm.api.ClassDescriptions;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStores;
import com.fentanix.wcm.api.Search;
import com.fentanix.wcm.api.SearchClassInfo;
import com.fentanix.wcm.api.SearchPropInfo;
import com.fentanix.wcm.api.SearchPropertyDescriptions;
import com.fentanix.wcm.api.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RMSearchImpl implements RMSearch {

    private static final RMLogger moRMLogger = RMLogger.getLogger(RMObjectImpl.class);
    private Search moSearchObject = null;
    private RMObjectStore moRMObjectStore = null;
    
    private static final int MAX_RETRY_COUNT = 10;
    private int maxRetryCount = MAX_RETRY_COUNT;

    private String msLeastId = "{00000000-0000-0000-0000-000000000000}";
    private String msLastId = msLeastId;

    HashMap cbrOSMap = new HashMap();
    public static final String CBR_QUERY_STATE_READY = "READY";
    public static final String CBR_QUERY_STATE_COMPLETED = "COMPLETED";
    public static final String CBR_QUERY_STATE_INPROGRESS = "INPROGRESS";
    static final String URL_CEMP_PREFIX = "cemp:";

    Iterator cbrInprogressIterator = null;
    String cbrInprogressObjectStoreName = "";

    Domain cbrDomain = null;

    /**
     * Creates a new object of RMSearch object
     * 
     * @param aoRMObjectStore
     *            RMObjectStore,the Object Store on which the search is
     *            performed.
     * @throws RuntimeException
     */
    RMSearchImpl(RMObjectStore aoRMObjectStore) {

	LoggingUtil.setLoggerMessage(moRMLogger,
		"[enter] RMSearchImpl | aoRMObjectStore : < {%1} >",
		new Object[] { aoRMObjectStore }, 10000);
	if (null == aoRMObjectStore) {
	    throw RMException.getRMException(1103, 40000, null,
		    new Object[] { "RMObjectStore" });
	}

	moSearchObject = ObjectFactory.getSearch(aoRMObjectStore.getSession());
	moRMObjectStore = aoRMObjectStore;

	LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RMSearchImpl",
		null, 10000);
    }

    /**
     * Not supported by this implementation; always throws.
     * 
     * @param asSearchRequestXML
     *            string specifying the fully qualified XML
     * @return never returns normally
     * @throws RuntimeException
     */
    public String executeXML(String asSearchRequestXML) {
	throw RMException.getRMException(1116, 40000, null,
		new Object[] { "executeXML", "RMSearchImpl" });
    }

    /**
     * Not supported by this implementation; always throws.
     * 
     * @param asSearchRequestXML
     *            string specifying the fully qualified XML
     * @param liObjectType
     *            integer, specifying the type of object on which the search is
     *            performed.
     * @throws RuntimeException
     * @return never returns normally
     */
    public String singleObjectTypeExecuteXML(String asSearchRequestXML,
	    int liObjectType) {
	throw RMException.getRMException(1116, 40000, null,
		new Object[] { "singleObjectTypeExecuteXML", "RMSearchImpl" });
    }

    public BaseObjects singleObjectTypeExecute(String asSearchRequestXML,
	    int liObjectType) {
	throw RMException.getRMException(1116, 40000, null,
		new Object[] { "singleObjectTypeExecute", "RMSearchImpl" });
    }

    /**
     * Returns Choicelist information from across the repositories of RMSession
     * 
     * @param aoObjectStores
     *            Interface containing information about multiple repositories
     * @param asMergeOption
     *            The merge option
     * @param loPropInfo
     *            Array specifying Property info
     * @return ChoiceLists ChoiceLists Interface object
     * @throws RuntimeException
     */
    public ChoiceLists getChoiceLists(ObjectStores aoObjectStores,
	    String asMergeOption, SearchPropInfo[] loPropInfo) {

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] getChoiceLists | aoObjectStores : < {%1} >, asMergeOption : < {%2} >, loPropInfo : < {%3} >",
			new Object[] { aoObjectStores, asMergeOption, loPropInfo },
			10000);

	com.fentanix.wcm.api.ChoiceLists choiceLists = moSearchObject
		.getChoiceLists(aoObjectStores, asMergeOption, loPropInfo);

	LoggingUtil.setLoggerMessage(moRMLogger,
		"[exit] getChoiceLists", null, 10000);

	return choiceLists;
    }

    /**
     * Returns ClassDescriptions of the objects specified on the Search object
     * 
     * @param aoObjectStores
     *            interface containing information about multiple repositories
     * @param asMergeOption
     *            The merge option
     * @return ClassDescriptions ClassDescriptions Interface
     * @throws RuntimeException
     */
    public ClassDescriptions getClassDescriptions(ObjectStores aoObjectStores,
	    String asMergeOption) {

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] getClassDescriptions( ObjectStores, String ) | aoObjectStores : < {%1} >, asMergeOption : < {%2} >",
			new Object[] { aoObjectStores, asMergeOption },
			10000);

	com.fentanix.wcm.api.ClassDescriptions classDescriptions = moSearchObject
		.getClassDescriptions(aoObjectStores, asMergeOption);

	LoggingUtil.setLoggerMessage(moRMLogger,
		"[exit] getClassDescriptions( ObjectStores, String )", null,
		10000);

	return classDescriptions;
    }

    /**
     * Returns ClassDescriptions based on the object types specified in
     * liArrObjectTypes. The object types are specified using the Search object
     * 
     * @param aoObjectStores
     *            interface containing information about multiple repositories
     * @param asMergeOption
     *            The merge option
     * @param liArrObjectTypes
     *            An array for object types
     * @return ClassDescriptions ClassDescriptions interface
     * @throws RuntimeException
     */
    public ClassDescriptions getClassDescriptions(ObjectStores aoObjectStores,
	    String asMergeOption, int[] liArrObjectTypes) {

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] getClassDescriptions( ObjectStores, String, int[] ) | aoObjectStores : < {%1} >, asMergeOption : < {%2} >, liArrObjectTypes : < {%3} >",
			new Object[] { aoObjectStores, asMergeOption,
				liArrObjectTypes }, 10000);

	com.fentanix.wcm.api.ClassDescriptions classDescriptions = moSearchObject
		.getClassDescriptions(aoObjectStores, asMergeOption,
			liArrObjectTypes);

	LoggingUtil
		.setLoggerMessage(moRMLogger,
			"[exit] getClassDescriptions( ObjectStores, String, int[] )",
			null, 10000);

	return classDescriptions;
    }

    /**
     * Returns the Property Descriptions based on the object types specified in
     * liArrObjectTypes
     * 
     * @param aoObjectStores
     *            interface containing information about multiple repositories
     * @param asMergeOption
     *            The merge option
     * @param liArrObjectTypes
     *            An array for object types
     * @return SearchPropertyDescriptions interface
     * @throws RuntimeException
     */
    public SearchPropertyDescriptions getPropertyDescriptions(
	    ObjectStores aoObjectStores, String asMergeOption,
	    int[] liArrObjectTypes) {

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] getPropertyDescriptions( ObjectStores, String, int[] ) | aoObjectStores : < {%1} >, asMergeOption : < {%2} >, liArrObjectTypes : < {%3} >",
			new Object[] { aoObjectStores, asMergeOption,
				liArrObjectTypes }, 10000);

	com.fentanix.wcm.api.SearchPropertyDescriptions searchPropertyDescriptions = moSearchObject
		.getPropertyDescriptions(aoObjectStores, asMergeOption,
			liArrObjectTypes);

	LoggingUtil
		.setLoggerMessage(moRMLogger,
			"[exit] getPropertyDescriptions( ObjectStores, String, int[] )",
			null, 10000);

	return searchPropertyDescriptions;
    }

    /**
     * Returns the Property Descriptions based on the object types specified in
     * liObjectType and the class descriptions specified in loArrClassInfo
     * 
     * @param aoObjectStores
     *            Interface containing information about multiple repositories
     * @param asMergeOption
     *            The merge option
     * @param liObjectType
     *            single object type
     * @param loArrClassInfo
     *            array for class description
     * @return SearchPropertyDescriptions interface
     * @throws RuntimeException
     */
    public SearchPropertyDescriptions getPropertyDescriptions(
	    ObjectStores aoObjectStores, String asMergeOption,
	    int liObjectType, SearchClassInfo[] loArrClassInfo) {

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] getPropertyDescriptions( ObjectStores, String, int, SearchClassInfo[] ) | aoObjectStores : < {%1} >, asMergeOption : < {%2} >, liObjectType : < "
				+ liObjectType
				+ " >, loArrClassInfo[] : < {%3} >",
			new Object[] { aoObjectStores, asMergeOption,
				loArrClassInfo }, 10000);

	com.fentanix.wcm.api.SearchPropertyDescriptions searchPropertyDescriptions = moSearchObject
		.getPropertyDescriptions(aoObjectStores, asMergeOption,
			liObjectType, loArrClassInfo);

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[exit] getPropertyDescriptions( ObjectStores, String, int, SearchClassInfo[] )",
			null, 10000);

	return searchPropertyDescriptions;
    }

    /**
     * Returns the Property Descriptions based on the loArrClassInfo
     * 
     * @param aoObjectStores
     *            Interface containing information about multiple repositories
     * @param asMergeOption
     *            The merge option
     * @param loArrClassInfo
     *            array for class description
     * @return SearchPropertyDescriptions interface
     * @throws RuntimeException
     */
    public SearchPropertyDescriptions getPropertyDescriptions(
	    ObjectStores aoObjectStores, String asMergeOption,
	    SearchClassInfo[] loArrClassInfo) {

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] getPropertyDescriptions( ObjectStores, String, SearchClassInfo[] ) | aoObjectStores : < {%1} >, asMergeOption : < {%2} >, loArrClassInfo[] : < {%3} >",
			new Object[] { aoObjectStores, asMergeOption,
				loArrClassInfo }, 10000);

	com.fentanix.wcm.api.SearchPropertyDescriptions searchPropertyDescriptions = moSearchObject
		.getPropertyDescriptions(aoObjectStores, asMergeOption,
			loArrClassInfo);

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[exit] getPropertyDescriptions( ObjectStores, String, SearchClassInfo[] )",
			null, 10000);

	return searchPropertyDescriptions;
    }

    /**
     * Returns the Property Descriptions based on the loPropInfo
     * 
     * @param aoObjectStores
     *            Interface containing information about multiple repositories
     * @param asMergeOption
     *            The merge option
     * @param loPropInfo
     *            Array specifying the property information.
     * @return SearchPropertyDescriptions interface of the particular property.
     * @throws RuntimeException
     */
    public SearchPropertyDescriptions getPropertyDescriptions(
	    ObjectStores aoObjectStores, String asMergeOption,
	    SearchPropInfo[] loPropInfo) {

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] getPropertyDescriptions( ObjectStores, String, SearchPropInfo[] ) | aoObjectStores : < {%1} >, asMergeOption : < {%2} >, loPropInfo[] : < {%3} >",
			new Object[] { aoObjectStores, asMergeOption, loPropInfo },
			10000);

	com.fentanix.wcm.api.SearchPropertyDescriptions searchPropertyDescriptions = moSearchObject
		.getPropertyDescriptions(aoObjectStores, asMergeOption,
			loPropInfo);

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[exit] getPropertyDescriptions( ObjectStores, String, SearchPropInfo[] )",
			null, 10000);

	return searchPropertyDescriptions;
    }

    private int getSearchType(String asSearchRequestXML,
	    String asContentSearchWhereClause) {

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] getSearchType | asSearchRequestXML : < {%1} >, asContentSearchWhereClause : < {%2} >",
			new Object[] { asSearchRequestXML,
				asContentSearchWhereClause }, 10000);

	int liReturnType = -1;
	// Check whether FPOS search XML is required or not
	if ("".equals(RMUtil.checkNull(asContentSearchWhereClause))) {
	    // Content Search not required but the FPOS needs to be returned
	    // as-is.
	    liReturnType = 1;
	} else {
	    // A request without a WHERE clause needs the content search only,
	    // no metadata search
	    if (asSearchRequestXML.toUpperCase().indexOf("WHERE") == -1) {
		// Need to search only through ROS Repository
		liReturnType = 2;
	    } else {
		// Content Search required as well as the FPOS
		liReturnType = 3;
	    }
	}

	LoggingUtil.setLoggerMessage(moRMLogger,
		"[exit] getSearchType | liReturnType : < " + liReturnType
			+ " >", null, 10000);

	return liReturnType;
    }

    /**
     * Performs search involving FPOS, with content-search-specific queries for
     * a single requested object type: Document, Folder or Custom object.
     * However, the query provided merged with asContentSearchWhereClause must
     * be a valid query for search on only a single search type. If any other
     * search type is provided, it is ignored.
     * 
     * @param asSearchRequestXML
     *            String , specifying the valid FPOS input query. Refer to FPOS
     *            query document standards document for syntax.
     * @param asContentSearchWhereClause
     *            String , specifying the SQL based content specific search
     *            query that needs to be run on the relevant ROS repositories.
     * @param asOperator
     *            String , specifying whether the operator between Content and
     *            Metadata searches. Valid values are 'AND' and 'OR'.
     * @param aiObjectType
     *            int , specifying single search type for which this query must
     *            be run.
     * @return a String which contains the XML will all the results. This XML
     *         must conform to as-is fpos XML schema (for call to FPOSExecute
     *         only), or an abstracted schema (for call to RMSearch.ExecuteXML)
     * @throws RuntimeException
     */
    public String singleObjectTypeExecuteXML(String asSearchRequestXML,
	    String asContentSearchWhereClause, String asOperator,
	    int aiObjectType) {

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] singleObjectTypeExecuteXML | asSearchRequestXML : < {%1} >, asContentSearchWhereClause : < {%2} >,asOperator : < {%3} >, aiObjectType : < "
				+ aiObjectType + " >", new Object[] {
				asSearchRequestXML, asContentSearchWhereClause,
				asOperator }, 10000);

	String lsReturn = null;
	try {
	    lsReturn = executeSearchXML(asSearchRequestXML,
		    asContentSearchWhereClause, asOperator, aiObjectType, true);
	} catch (RMException rme) {
	    RMException.getRMException(4007, 40000, rme, null);
	} catch (NullPointerException ex) {
	    RMException.getRMException(4033, 40000, ex, null);
	} catch (Exception ex) {
	    RMException.getRMException(4007, 40000, ex, null);
	}

	LoggingUtil.setLoggerMessage(moRMLogger,
		"[exit] singleObjectTypeExecuteXML | lsReturn : < {%1} >",
		new Object[] { lsReturn }, 10000);
	return lsReturn;
    }

    /**
     * Performs search involving FPOS, with content-search-specific queries for
     * search on any arbitrary type - None, some, or all of: Document, Folder
     * and/or Custom object. The query provided merged with
     * asContentSearchWhereClause must be a valid query for search on any number
     * of search types. To execute search for any single required search type
     * (Document, Folder, CustomObject) use:
     * singleObjectTypeExecuteXML(...,...,...,FILEABLE) etc.
     * 
     * @param asSearchRequestXML
     *            -SearchXML done by user using Content SQL.
     * @param asContentSearchWhereClause
     *            - Content Search Where clause
     * @param asOperator
     *            - FPOS Metadata search and Content Search relationship
     * @return lsXml - The results of RM and Content Search
     * @throws RuntimeException
     */
    public String executeXML(String asSearchRequestXML,
	    String asContentSearchWhereClause, String asOperator) {
	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] executeXML | asSearchRequestXML : < {%1} >, asContentSearchWhereClause : < {%2} >, asOperator : < {%3} >",
			new Object[] { asSearchRequestXML,
				asContentSearchWhereClause, asOperator },
			10000);

	String lsResult = null;
	try {
	    lsResult = executeSearchXML(asSearchRequestXML,
		    asContentSearchWhereClause, asOperator, -1, false);
	} catch (Exception ex) {
	    RMException.getRMException(4007, 40000, ex, null);
	}
	LoggingUtil
		.setLoggerMessage(moRMLogger,
			"[exit] executeXML | lsResult : < {%1} >",
			new Object[] { lsResult }, 10000);

	return lsResult;
    }

    public void setWSIRetryCount(int inRetryCount) {
	if (inRetryCount > MAX_RETRY_COUNT) {
	    maxRetryCount = inRetryCount;
	}
    }

    private void initializeCBRSearch() {
	Session loSession = moRMObjectStore.getSession();
	Connection conn = RMUtil.getCEConnection(loSession);
	cbrDomain = com.fentanix.api.core.Factory.Domain.fetchInstance(conn,
		null, null);
	String domainName = cbrDomain.get_Name();
	String domainID = cbrDomain.get_Id().toString();

	Map loImplClassMap = getAllImplementataions();
	Set loKeySet = loImplClassMap.keySet();
	Iterator loIteratorKey = loKeySet.iterator();
	int liKeySetSize = loKeySet.size();
	String laURL[][] = new String[liKeySetSize][];
	String lsRMConn;
	RMConnector loRMConn;

	int i = 0;
	String lsURL = null;
	Document loURL;
	NodeList loURLNode;
	org.w3c.dom.Document laURLDoc;
	NodeList domainRepositoryNode;
	String domainRepositoryName;
	int rosExtIndex = 0;
	String cbrObjectStoreName = "";
	int liURLCount[] = new int[loKeySet.size()]; // ROS URL Count for each
						     // RMCONNECTOR

	int tempCount = 0;
	cbrOSMap.clear();
	while (loIteratorKey.hasNext()) {
	    try {
		lsRMConn = (String) loIteratorKey.next();
		loRMConn = (RMConnector) Class.forName(lsRMConn).newInstance();
		if ("com.fentanix.rm.api.impl.RMConnectorImpl".equals(lsRMConn)) {
		    ((RMConnectorImpl) loRMConn)
			    .setSession(moRMObjectStore.getSession());
		}
		lsURL = getConnectorSearchURL(lsRMConn, loImplClassMap);
		loURL = RMUtil._createXMLDoc(lsURL); // Create XML document
		loURLNode = loURL.getElementsByTagName("RMCONNECTOR_URL");
		liURLCount[i] = loURLNode.getLength();
		laURL[i] = GetROSURL(loURLNode);
		for (tempCount = 0; tempCount < liURLCount[i]; tempCount++) {
		    laURLDoc = RMUtil._createXMLDoc(laURL[i][tempCount]);
		    domainRepositoryNode = laURLDoc
			    .getElementsByTagName("RepositoryName");
		    domainRepositoryName = domainRepositoryNode.item(0)
			    .getFirstChild().getNodeValue();
		    if ((domainRepositoryName != null)
			    && (domainRepositoryName.length() > 0)) {
			if (domainRepositoryName.indexOf(domainName) >= 0) {
			    rosExtIndex = domainRepositoryName
				    .indexOf(domainName);
			    cbrObjectStoreName = domainRepositoryName
				    .substring(rosExtIndex + domainName.length()
					    + 1);
			} else {
			    if (domainRepositoryName.indexOf(domainID) >= 0) {
				rosExtIndex = domainRepositoryName
					.indexOf(domainID);
				cbrObjectStoreName = domainRepositoryName
					.substring(rosExtIndex
						+ domainID.length() + 1);
			    } else if ((domainRepositoryName.lastIndexOf(".") > 0)) {
				rosExtIndex = domainRepositoryName.indexOf(".");
				cbrObjectStoreName = domainRepositoryName
					.substring(rosExtIndex + 1);
			    } else {
				cbrObjectStoreName = domainRepositoryName;
			    }
			}
			validateCbrOS(cbrObjectStoreName, cbrOSMap, cbrDomain);
		    }
		}
		i++;
	    } catch (ClassNotFoundException ex) {
		continue;
	    } catch (IllegalAccessException ex) {
		continue;
	    } catch (InstantiationException ex) {
		continue;
	    }
	}
    }

    private boolean validateCbrOS(String cbrOSName, Map currentOsMap,
	    Domain ceDomain) {
	ObjectStore primaryOs;
	String osId;

	try {
	    primaryOs = com.fentanix.api.core.Factory.ObjectStore.fetchInstance(
		    ceDomain, cbrOSName, null);
	    osId = primaryOs.get_Id().toString();
	    if (currentOsMap == null) {
		return false;
	    }
	    if (!currentOsMap.containsKey(osId)) {
		currentOsMap.put(osId, CBR_QUERY_STATE_READY);
		return true;
	    } else {
		return false;
	    }
	}

	catch (Exception ex) {
	    // no need to do anything if an object store cannot be found
	    return false;
	}
    }

    private int validateCBREngineType() {
	LoggingUtil.setLoggerMessage(moRMLogger,
		"[enter] validateCBREngineType", null, 10000);
	if ((cbrOSMap == null) && cbrOSMap.isEmpty()) {
	    // no need to do anything if there is no record object stores
	    return 0;
	}

	boolean bHasCascade = false;
	boolean bHasVerity = false;
	Integer searchType;
	ObjectStore ros;
	String osId;
	Iterator osIterator = cbrOSMap.keySet().iterator();
	java.util.ArrayList noCBROSList = new java.util.ArrayList();

	while (osIterator.hasNext()) {
	    osId = osIterator.next().toString();
	    ros = com.fentanix.api.core.Factory.ObjectStore.fetchInstance(
		    cbrDomain, osId, null);
	    searchType = 0;
	    try {
		searchType = ros.getProperties().getInteger32Value(
			"CBRSearchType");
	    } catch (Exception e) {
		// exception on the GET of CBRSearchType property value
		// CBRSearchType prop is not defined
		// so the OS is CBR enabled but engine type is not configured
		// Default engine type, i.e., 1 Verity, is assumed.
		searchType = 1;
	    }
	    if (searchType.intValue() == 0) {

		LoggingUtil
			.setLoggerMessage(
				moRMLogger,
				"In executeSinglePagedContentXML's validateCBREngineType, record object store < {%1} > has no CBR engine configured. The program will not search this object store.",
				new Object[] { osId }, 10000);
		noCBROSList.add(osId);
	    }
	    if (searchType.intValue() == 2) {
		bHasCascade = true;

		LoggingUtil
			.setLoggerMessage(
				moRMLogger,
				"In executeSinglePagedContentXML's validateCBREngineType, record object store < {%1} > has been configured with IBM Content Search Services.",
				new Object[] { osId }, 10000);

	    } else if (searchType.intValue() == 1) {
		bHasVerity = true;

		LoggingUtil
			.setLoggerMessage(
				moRMLogger,
				"In executeSinglePagedContentXML's validateCBREngineType, record object store < {%1} > has been configured with IBM Legacy Content Search Engine.",
				new Object[] { osId }, 10000);

	    }
	}

	if ((bHasCascade == true) && (bHasVerity == true)) {

	    LoggingUtil.setLoggerMessage(moRMLogger,
		    "In executeSinglePagedContentXML's validateCBREngineType, record object stores are configured heterogenenously.", null,
		    10000);
	    RMException.getRMException(4035, 40000, null, null);
	}

	// remove object stores with no CBR engine configured
	if ((noCBROSList != null) && (noCBROSList.size() > 0)) {
	    for (int i = 0; i < noCBROSList.size(); i++) {
		osId = (String) noCBROSList.get(i);
		if ((osId != null) && (cbrOSMap != null)) {
		    cbrOSMap.remove(osId);
		}
	    }
	}

	int result = 0;
	if (bHasCascade == true) {
	    result = 2;
	} else if (bHasVerity == true) {
	    result = 1;
	}
	LoggingUtil.setLoggerMessage(moRMLogger,
		"[exit] validateCBREngineType", null, 10000);
	return result;
    }

    private boolean collectCBRIds(java.util.ArrayList cbrAccumulatedIdBuffer,
	    int liRosMaxRecords) {

	boolean fullyFilled = false;
	RepositoryRow row = null;
	String idStr;
	int retry;
	int retry1;
	long totalRetryCount = 0;
	Throwable thr;
	if (cbrInprogressIterator != null) {

	    LoggingUtil
		    .setLoggerMessage(
			    moRMLogger,
			    "In collectCBRIds, before calling cbrInprogressIterator.hasNext().",
			    null, 10000);

	    retry1 = 0;
	    while (retry1 < maxRetryCount) {
		try {
		    while (cbrInprogressIterator.hasNext()) {
			retry1 = 0;

			LoggingUtil
				.setLoggerMessage(
					moRMLogger,
					"In collectCBRIds, before calling cbrInprogressIterator.next().",
					null, 10000);

			retry = 0;
			while (retry < maxRetryCount) {
			    try {
				row = (RepositoryRow) cbrInprogressIterator
					.next();
			    } catch (Throwable thr1) {
				thr = thr1;
				// got some exception
				// retry

				LoggingUtil
					.setLoggerMessage(
						moRMLogger,
						"In executeSinglePagedContentXML's collectCBRIds, got Throwable to get next row : "
							+ thr.getMessage()
							+ ", "
							+ thr,
						null, 40000);
				LoggingUtil
					.setLoggerMessage(
						moRMLogger,
						"In collectCBRIds, cbrInprogressIterator.next() retry count : "
							+ retry, null,
						40000);

				retry = retry + 1;
				continue;
			    }

			    // collected, i.e., no exception thrown
			    break;
			}

			// retrieve Id property value from RecordInformation
			idStr = row.getProperties()
				.get("RecordInformation").getIdValue()
				.toString();

			// collect Id
			cbrAccumulatedIdBuffer.add(idStr);

			if (cbrAccumulatedIdBuffer.size() >= liRosMaxRecords) {
			    fullyFilled = true;
			    // batch has been filled
			    break;
			} // if

			LoggingUtil
				.setLoggerMessage(
					moRMLogger,
					"In collectCBRIds, end of one of the while loop.",
					null, 10000);

		    } // while

		    // rows consumed or batch filled, leave the retry loop
		    break;
		} catch (Throwable thr1) {
		    thr = thr1;

		    LoggingUtil
			    .setLoggerMessage(
				    moRMLogger,
				    "In executeSinglePagedContentXML's collectCBRIds, got Throwable to call hasNext() : "
					    + thr.getMessage() + ", " + thr,
				    null, 40000);
		    LoggingUtil
			    .setLoggerMessage(
				    moRMLogger,
				    "In executeSinglePagedContentXML's collectCBRIds, retry : "
					    + retry1, null, 40000);
		    LoggingUtil
			    .setLoggerMessage(
				    moRMLogger,
				    "In executeSinglePagedContentXML's collectCBRIds, total retry : "
					    + (++totalRetryCount), null,
				    40000);

		    // retry
		    retry1 = retry1 + 1;
		    if (retry1 < maxRetryCount) {
			continue;
		    } else {
			break;
		    }

		}
	    } // outer while
	}

	LoggingUtil.setLoggerMessage(moRMLogger,
		"In collectCBRIds, done.", null, 10000);

	return fullyFilled;
    } // collectCBRIds

    public int readyCBRSearch() {
	int result = 0;
	if (cbrOSMap.size() == 0) {

	    initializeCBRSearch();
	    result = validateCBREngineType();
	}
	return result;
    }

    /**
     * Performs the search based on the query. And it returns only one paged
     * (fetched in one call) search result as an ArrayList
     * 
     * @param asContentSearchWhereClause
     *            String , specifying only a Content-specific search query
     *            without the need of wrapping any FPOS compatible query
     *            statement.
     * @return IDs of records fetched all at once. (only LRMObject_ID)
     * @throws RuntimeException
     */
    public ArrayList executeSinglePagedContentXML(
	    String asContentSearchWhereClause, int retrievalBatchSize,
	    boolean continuous) {

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] executeSinglePagedContentXML  < {%1} >, asContentSearchWhereClause",
			new Object[] { asContentSearchWhereClause },
			10000);

	if ((continuous == false) || (cbrOSMap.size() == 0)) {
	    initializeCBRSearch();
	    validateCBREngineType();
	}
	int liRosMaxRecords = retrievalBatchSize;
	if (liRosMaxRecords == -1) {
	    liRosMaxRecords = 5000;
	}

	// This list collects Records of type object id
	ArrayList cbrCollectedIdList = new ArrayList();

	RepositoryRowSet rowSet;
	int retry;
	Throwable thr;

	boolean fullyFilled = false;
	fullyFilled = collectCBRIds(cbrCollectedIdList, liRosMaxRecords);
	// fullyFilled is true means all records requested have been retrieved.
	// When the in-progress query has no more records, mark it completed.
	if (cbrInprogressIterator != null) {
	    if (cbrInprogressIterator.hasNext() == false) {
		// there is no more records, finish up this inprogress query
		cbrOSMap.put(cbrInprogressObjectStoreName,
			CBR_QUERY_STATE_COMPLETED);
		cbrInprogressIterator = null;
	    }
	}

	String objectStoreName;
	String newContentSearchWhereClause;
	ObjectStore primaryOs;
	Iterator osIterator;

	if (fullyFilled == false) {

	    osIterator = cbrOSMap.keySet().iterator();
	    while (osIterator.hasNext()) {
		objectStoreName = osIterator.next().toString();
		if (cbrOSMap.get(objectStoreName).toString()
			.equals(CBR_QUERY_STATE_READY)) {

		    primaryOs = com.fentanix.api.core.Factory.ObjectStore
			    .fetchInstance(cbrDomain, objectStoreName, null);

		    newContentSearchWhereClause = "";

		    LoggingUtil
			    .setLoggerMessage(
				    moRMLogger,
				    "In RMSearchImpl.executeSinglePagedContentXML(), get JACE ObjectStore back.",
				    null, 10000);

		    newContentSearchWhereClause = newContentSearchWhereClause
			    + "SELECT  d.id, d.RecordInformation, c.Rank FROM [Document] d inner join contentsearch c on d.this = c.queriedobject WHERE ";

		    newContentSearchWhereClause = newContentSearchWhereClause
			    + RMUtil
				    .DecodeFormattedString(asContentSearchWhereClause);
		    newContentSearchWhereClause = newContentSearchWhereClause
			    + " AND d.RecordInformation IS not null";
		    LoggingUtil.setLoggerMessage(moRMLogger,
			    "domainName  : < {%1} >", new Object[] { cbrDomain
				    .get_Name() }, 10000);
		    LoggingUtil.setLoggerMessage(moRMLogger,
			    "objectStoreName  : < {%1} >",
			    new Object[] { objectStoreName }, 10000);
		    LoggingUtil.setLoggerMessage(moRMLogger,
			    "FullTextRowDefault  : < {%1} >",
			    new Object[] { primaryOs.get_FullTextRowDefault() },
			    10000);
		    LoggingUtil.setLoggerMessage(moRMLogger,
			    "FullTextRowDefault  : < {%1} >",
			    new Object[] { primaryOs.get_FullTextRowDefault() },
			    10000);
		    LoggingUtil.setLoggerMessage(moRMLogger,
			    "FullTextRowMax  : < {%1} >",
			    new Object[] { primaryOs.get_FullTextRowMax() },
			    10000);
		    LoggingUtil.setLoggerMessage(moRMLogger,
			    "DefaultQueryTimeLimit  : < {%1} >",
			    new Object[] { primaryOs.get_DefaultQueryTimeLimit() },
			    10000);
		    LoggingUtil.setLoggerMessage(moRMLogger,
			    "newContentSearchWhereClause  : < {%1} >",
			    new Object[] { newContentSearchWhereClause },
			    10000);

		    SearchScope searchScope = new SearchScope(primaryOs);
		    SearchSQL sqlObject = new SearchSQL();

		    LoggingUtil
			    .setLoggerMessage(
				    moRMLogger,
				    "In executeSinglePagedContentXML, get searchScope and sqlObject.",
				    null, 10000);

		    sqlObject.setQueryString(newContentSearchWhereClause);

		    rowSet = null;

		    LoggingUtil
			    .setLoggerMessage(
				    moRMLogger,
				    "In RMSearchImpl.executeSinglePagedContentXML(), start searchScope.fetchRows()...",
				    null, 10000);

		    retry = 0;
		    while (retry < maxRetryCount) {
			try {
			    // Retrieve IDs of Document objects from the
			    // RecordInformation column
			    rowSet = searchScope.fetchRows(sqlObject, null,
				    null, Boolean.TRUE);
			} catch (Throwable thr1) {
			    thr = thr1;
			    // got some exception
			    // retry

			    LoggingUtil
				    .setLoggerMessage(
					    moRMLogger,
					    "In RMSearchImpl.executeSinglePagedContentXML(), searchScope.fetchRows() got the exception : "
						    + thr.getMessage(),
					    null, 40000);
			    LoggingUtil
				    .setLoggerMessage(
					    moRMLogger,
					    "In RMSearchImpl.executeSinglePagedContentXML(), searchScope.fetchRows() retry count : "
						    + retry, null,
					    40000);

			    retry = retry + 1;
			    continue;
			}

			// collected, no exception
			break;
		    }

		    LoggingUtil
			    .setLoggerMessage(
				    moRMLogger,
				    "In RMSearchImpl.executeSinglePagedContentXML(), end searchScope.fetchRows().",
				    null, 10000);

		    cbrInprogressIterator = rowSet.iterator();
		    cbrOSMap.put(objectStoreName, CBR_QUERY_STATE_INPROGRESS);
		    fullyFilled = collectCBRIds(cbrCollectedIdList,
			    liRosMaxRecords);
		    if (fullyFilled == true) {
			// batch has been filled, no need to search other
			// remaining object stores
			break;
		    } // if
		} // if

	    } // while
	} // if not fullyFilled

	LoggingUtil.setLoggerMessage(moRMLogger,
		"[exit] asContentSearchWhereClause  : < {%1} >",
		asContentSearchWhereClause, 10000);

	return cbrCollectedIdList;
    }

    public String executeSinglePagedContentXML(
	    String asContentSearchWhereClause, int retrievalBatchSize,
	    String startID) {

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] executeSinglePagedXML | asSearchRequestXML : < {%1} >, asContentSearchWhereClause : < {%2} >, asOperator : < {%3} >, aiEntityType : <"
				+ "  " + ">, abIsSingleObjectExecute : < false >",
			new Object[] { asContentSearchWhereClause },
			10000);

	try {
	    if ("".equals(RMUtil.checkNull(asContentSearchWhereClause))) {
		throw RMException.getRMException(5008, 40000, null,
			new Object[] { "Requested Search" });
	    }
	    int liRosMaxRecords = retrievalBatchSize;
	    if (liRosMaxRecords == -1) {
		liRosMaxRecords = 5000;
	    }
	    String lsResult = null;
	    Map loImplClassMap = getAllImplementataions();
	    Set loKeySet = loImplClassMap.keySet();
	    Iterator loIteratorKey = loKeySet.iterator();
	    int liKeySetSize = loKeySet.size();
	    String lsContentSearchWhereClause = "";
	    String laURL[][] = new String[liKeySetSize][];
	    String lsRMConn;
	    RMConnector loRMConn;
	    int i = 0;
	    String lsURL = null;
	    Document loURL;
	    NodeList loURLNode;
	    int liURLCount[] = new int[loKeySet.size()]; // ROS URL Count for
							 // each RMCONNECTOR
	    int liURLNo[] = new int[loKeySet.size()]; // ROS URL No for each
						      // RMCONCTOR
	    while (loIteratorKey.hasNext()) {
		try {
		    lsRMConn = (String) loIteratorKey.next();
		    loRMConn = (RMConnector) Class.forName(lsRMConn)
			    .newInstance();
		    if ("com.fentanix.rm.api.impl.RMConnectorImpl"
			    .equals(lsRMConn)) {
			((RMConnectorImpl) loRMConn)
				.setSession(moRMObjectStore.getSession());
		    }
		    lsURL = getConnectorSearchURL(lsRMConn, loImplClassMap);
		    lsContentSearchWhereClause = loRMConn
			    .getSearchSQL(asContentSearchWhereClause);
		    lsContentSearchWhereClause = setMaxRecords(
			    lsContentSearchWhereClause, liRosMaxRecords);
		    loURL = RMUtil._createXMLDoc(lsURL); // Create XML document
		    loURLNode = loURL.getElementsByTagName("RMCONNECTOR_URL");
		    liURLCount[i] = loURLNode.getLength();
		    laURL[i] = GetROSURL(loURLNode);
		    i++;
		} catch (ClassNotFoundException ex) {
		    continue;
		} catch (IllegalAccessException ex) {
		    continue;
		} catch (InstantiationException ex) {
		    continue;
		}
	    }

	    lsContentSearchWhereClause = SetLastId(lsContentSearchWhereClause,
		    startID);

	    lsResult = GetResultFromROS(loKeySet, lsContentSearchWhereClause,
		    laURL, liRosMaxRecords, liURLCount, liURLNo);

	    LoggingUtil
		    .setLoggerMessage(moRMLogger,
			    "[exit] executeSearchXML | lsPreviousDocResult : < {%1} >",
			    lsResult, 10000);
	    return lsResult;
	} catch (RMException rme) {
	    throw RMException.getRMException(4008, 40000, rme, null);
	}
    }

    private String executeSearchXML(String asSearchRequestXML,
	    String asContentSearchWhereClause, String asOperator,
	    int aiEntityType, boolean abIsSingleObjectExecute) {
	String lsBlankXML = "<xml xmlns:s=\"uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882\" "
		+ "xmlns:dt=\"uuid:C2F41010-65B3-11d1-A29F-00AA00C14882\" "
		+ "xmlns:rs=\"urn:schemas-microsoft-com:rowset\" xmlns:z=\"#RowsetSchema\">"
		+ "<s:Schema id=\"RowsetSchema\"><s:ElementType name=\"row\" content=\"eltOnly\">"
		+ "<s:AttributeType name=\"RecID=\" rs:number=\"1\">"
		+ "<s:datatype dt:type=\"uuid\" dt:maxLength=\"16\" rs:fixedlength=\"true\"/>"
		+ "</s:AttributeType>" + "<s:extends type=\"rs:rowbase\"/>"
		+ "</s:ElementType>" + "</s:Schema>" + "<rs:data></rs:data>"
		+ "</xml>";
	int liROSMaxRecords = 0;
	String lsFPOSXML = null;

	LoggingUtil
		.setLoggerMessage(
			moRMLogger,
			"[enter] executeSearchXML | asSearchRequestXML : < {%1} >, asContentSearchWhereClause : < {%2} >, asOperator : < {%3} >, aiEntityType : <"
				+ " "
				+ aiEntityType
				+ " "
				+ ">, abIsSingleObjectExecute : < "
				+ abIsSingleObjectExecute + " >", new Object[] {
				asSearchRequestXML, asContentSearchWhereClause,
				asOperator }, 10000);

	try {
	    int limaxRecords;
	    int liSearchType;
	    if ("".equals(RMUtil.checkNull(asSearchRequestXML))) {
		throw RMException.getRMException(5008, 40000, null,
			new Object[] { "Requested Search" });
	    }
	    else if (!asSearchRequestXML.startsWith("<?xml")) {
		throw RMException.getRMException(4001, 40000, null,
			new Object[] { asSearchRequestXML });
	    } else {
		limaxRecords = getMaxRecords(asSearchRequestXML);
		liSearchType = getSearchType(asSearchRequestXML,
			asContentSearchWhereClause);

		/*
		 * 1 --> Search is FPOS Only 2 --> Search is Content Search Only
		 * 3 --> Search is the combination of the FPOS and Content
		 */

		// if search type equals 3 then search has to be FPOS and
		// Content else search type will be 1 or 2
		if ((liSearchType == 3)
			&& (!"AND".equals(RMUtil.checkNull(asOperator)) && (!"OR"
				.equals(RMUtil.checkNull(asOperator))))) {
		    throw RMException.getRMException(4004, 40000, null,
			    new Object[] { asOperator });
		}
		// content search only, or AND with the metadata search: start
		// from an empty FPOS result
		else if (((liSearchType == 2) || ("AND"
			.equalsIgnoreCase(asOperator)))
			&& !(liSearchType == 1)) {
		    if (abIsSingleObjectExecute) {
			lsFPOSXML = "<response xmlns=\"http://fentanix.com/namespaces/wcm/apps/1.0\"><objectset><count>0</count></objectset></response>";
		    } else {
			lsFPOSXML = "<xml xmlns:s=\"uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882\" "
				+ "xmlns:dt=\"uuid:C2F41010-65B3-11d1-A29F-00AA00C14882\" "
				+ "xmlns:rs=\"urn:schemas-microsoft-com:rowset\" xmlns:z=\"#RowsetSchema\">"
				+ "<s:Schema id=\"RowsetSchema\"><s:ElementType name=\"row\" content=\"eltOnly\">"
				+ "<s:AttributeType name=\"RecID=\" rs:number=\"1\">"
				+ "<s:datatype dt:type=\"uuid\" dt:maxLength=\"16\" rs:fixedlength=\"true\"/>"
				+ "</s:AttributeType>"
				+ "<s:extends type=\"rs:rowbase\"/>"
				+ "</s:ElementType>" + "</s:Schema>"
				+ "<rs:data></rs:data>" + "</xml>";
		    }

		    // any operator other than exactly "AND" is treated as "OR"
		    if (!"AND".equals(asOperator)) {
			asOperator = "OR";
		    }

		    liROSMaxRecords = limaxRecords;
		} else {
		    if (abIsSingleObjectExecute) {
			lsFPOSXML = moSearchObject.singleObjectTypeExecuteXML(
				asSearchRequestXML, aiEntityType);
		    } else {
			lsFPOSXML = moSearchObject.executeXML(asSearchRequestXML);
		    }
		    if (liSearchType == 3) {
			if ((asOperator != null)
				&& (asOperator.equalsIgnoreCase("OR"))) {
			    if (limaxRecords != -1) {
				int liCount = 0;
				if (abIsSingleObjectExecute) {
				    liCount = getCount(lsFPOSXML);
				} else {
				    liCount = RMUtil
					    ._getCountFromResultSet(lsFPOSXML);
				}
				if (liCount == limaxRecords) {
				    return lsFPOSXML;
				} else {
				    liROSMaxRecords = limaxRecords - liCount;
				}
			    } else {

				liROSMaxRecords = limaxRecords;
			    }
			}
		    } else {
			liROSMaxRecords = limaxRecords;
		    }
		}
	    }

	    if (liSearchType == 1) {
		LoggingUtil.setLoggerMessage(moRMLogger,
			"[exit] executeSearchXML | lsFPOSXML : < {%1} >",
			lsFPOSXML, 10000);
		return lsFPOSXML;
	    }

	    String lsPreviousDocResult = getMergedSearchResult(
		    asSearchRequestXML, asContentSearchWhereClause, asOperator,
		    limaxRecords, liROSMaxRecords, abIsSingleObjectExecute,
		    lsFPOSXML, aiEntityType);
	    LoggingUtil
		    .setLoggerMessage(moRMLogger,
			    "[exit] executeSearchXML | lsPreviousDocResult : < {%1} >",
			    lsPreviousDocResult, 10000);
	    return lsPreviousDocResult;
	} catch (RMException rme) {
	    throw RMException.getRMException(4008, 40000, rme, null);
	}
    }

    private Map getAllImplementataions() {
	return RMUtil.getAllImplementataions(moRMObjectStore);
    }

    private String getConnectorSearchURL(String asRMConn, Map aoImplClassMap) {
	return RMUtil.getConnectorSearchURL(moRMObjectStore, asRMConn,
		aoImplClassMap);
    }

    private String[] filterAndGetRecordId(String asSearchRequestXML,
	    String asADOResultXMLDocID, String Operator) {

	int liZRowLength = 0;
	String lsArrReturnString[] = null;
	LoggingUtil
		.setLoggerMessage(moRMLogger,
			"[enter] filterAndGetRecordId | asADOResultXMLDocID : < {%1} >",
			new Object[] { asADOResultXMLDocID }, 10000);
	ArrayList loArrReturnSQL = new ArrayList();
	Document loDomDoc = RMUtil._createXMLDoc(RMUtil._getReader(
		asADOResultXMLDocID, "String"));

	NodeList loZRows = loDomDoc.getDocumentElement().getElementsByTagName(
		"z:row");
	liZRowLength = loZRows.getLength();

	// Iterate thru the loZRows.
	if (liZRowLength > 0) {
	    int liWhereIndex = asSearchRequestXML.toUpperCase()
		    .indexOf("WHERE");
	    int liQueryIndex = asSearchRequestXML.indexOf("</querystatement>");

	    // without a WHERE clause the whole query statement is kept
	    StringBuffer lsBuffFPOSQuery = new StringBuffer(asSearchRequestXML
		    .substring(0, liWhereIndex != -1 ? liWhereIndex
			    : liQueryIndex));

	    if (liWhereIndex != -1) {
		/*
		 * Function: Here we write the logic to retrieve the set of
		 * classes and non class parameters that user has specified in
		 * search query and save it in a string. This string without
		 * change will then be used as search criteria to determine
		 * whether the objects that are returned by the ROS satisfy the
		 * where clause.
		 */
		String lsWhereClause = asSearchRequestXML.substring(
			liWhereIndex, liQueryIndex);
		String lsNewWhereClause = null;
		int liOperatorIndex = lsWhereClause.indexOf(" and ");
		// if String is not available look for "AND"
		if (liOperatorIndex == -1) {
		    liOperatorIndex = lsWhereClause.indexOf(" AND ");
		}
		String lsAndClause = null;
		String lsOperator = null;
		do {
		    if (liOperatorIndex != -1) {
			lsAndClause = lsWhereClause.substring(lsWhereClause
				.toUpperCase().indexOf("WHERE")
				+ "WHERE".length(), liOperatorIndex);
			lsOperator = " and";
		    } else {
			liOperatorIndex = lsWhereClause.indexOf(" or ");
			if (liOperatorIndex == -1) {
			    liOperatorIndex = lsWhereClause.indexOf(" OR ");
			}
			if (liOperatorIndex != -1) {
			    lsAndClause = lsWhereClause.substring(lsWhereClause
				    .toUpperCase().indexOf("WHERE")
				    + "WHERE".length(), liOperatorIndex);
			    lsOperator = "or";
			} else {
			    lsAndClause = lsWhereClause.substring(lsWhereClause
				    .toUpperCase().indexOf("WHERE")
				    + "WHERE".length(), lsWhereClause.length());
			}
		    }
		    int liRecordIndex = lsAndClause.indexOf("d.");
		    if (liRecordIndex != -1) {
			if (((lsAndClause.toLowerCase().indexOf(
				"d.this insubfolder") != -1) || (lsAndClause
				.toUpperCase().indexOf("[ISDELETED]") != -1))) {
			    if (lsNewWhereClause != null) {
				lsNewWhereClause = lsNewWhereClause + " "
					+ lsOperator + " ";
			    }
			    if (lsNewWhereClause == null) {
				lsNewWhereClause = "WHERE" + "(";
			    }
			    if (((lsAndClause.indexOf(")") != -1) && (lsAndClause
				    .indexOf("d.") != -1))) {
				lsNewWhereClause = lsNewWhereClause
					+ "("
					+ lsAndClause.substring(lsAndClause
						.indexOf("d"), lsAndClause
						.indexOf(")") + 1);
			    } else if (((lsAndClause.indexOf("[IsDeleted]") != -1) && (lsAndClause
				    .indexOf(")") != -1))) {
				lsNewWhereClause = lsNewWhereClause
					+ "("
					+ lsAndClause
						.substring(
							lsAndClause
								.indexOf("[IsDeleted]"),
							lsAndClause
								.indexOf(")") + 1);
			    } else {
				lsNewWhereClause = lsNewWhereClause
					+ lsAndClause;
			    }
			}
		    } else {
			// The isClass Scenario
			int liIncludeClass = lsAndClause.indexOf("IsClass");

			if (liIncludeClass != -1) {
			    if (lsNewWhereClause != null) {
				lsNewWhereClause = lsNewWhereClause + " "
					+ lsOperator + " ";
			    }
			    if (lsNewWhereClause == null) {
				lsNewWhereClause = "WHERE ";
			    }
			    // In order to take care of scenario of
			    // documentFilters in the search request.

			    // Scenario 1:
			    // lsWhereClause: " and [IsClass] =
			    // [Document] and (d.[Name] Like 'A'"
			    // lsNewWhereClause: " and [IsClass] =
			    // [Document] "

			    if ((lsAndClause.indexOf(")") != -1)) {
				lsNewWhereClause = lsNewWhereClause
					+ lsAndClause.substring(lsAndClause
						.indexOf("IsClass"), lsAndClause
						.indexOf(")") + 1);
			    } else {
				lsNewWhereClause = lsNewWhereClause
					+ lsAndClause;
			    }
			}
		    }

		    if (liOperatorIndex == -1) {
			lsWhereClause = "WHERE";
		    } else {
			lsWhereClause = "WHERE"
				+ lsWhereClause.substring(liOperatorIndex
					+ lsOperator.length() + 1, lsWhereClause
					.length());
		    }
		    liOperatorIndex = lsWhereClause.toLowerCase().indexOf(
			    " and ");
		    if (liOperatorIndex == -1) {
			liOperatorIndex = lsWhereClause.toUpperCase().indexOf(
				" AND ");
		    }
		} while (lsWhereClause != "WHERE");
		if (lsNewWhereClause != null) {
		    lsNewWhereClause = lsNewWhereClause.concat(")");
		    lsBuffFPOSQuery.append(lsNewWhereClause);
		} else {
		    // no folder, deletion or class condition to keep
		    lsBuffFPOSQuery.append(" WHERE 1=1 ");
		}
	    } else {
		lsBuffFPOSQuery.append(" WHERE 1=1 ");
	    }// else

	    String lsEndXML = asSearchRequestXML.substring(liQueryIndex);

	    boolean lb4000CharBarrier = false;
	    StringBuffer lsBuffQuery4000 = new StringBuffer(lsBuffFPOSQuery
		    .toString());
	    boolean lbAppendID = false;
	    Node loZRowIDNode;

	    for (int liCount = 0; liCount < liZRowLength; liCount++) {
		// This loop iterates all loZrows collected before and
		// collects distinct ID's for Names.

		if (lsBuffQuery4000.length() > 1500) {
		    lb4000CharBarrier = true;
		}

		//
		if (lb4000CharBarrier) {
		    // If query length has crossed 1500 characters <len>asuming
		    // so ) braces/ or/ and connectors<len> then
		    // add a ) and end the query and start a new one. This needs
		    // to be added to the main return string array.
		    if (lbAppendID)
			lsBuffQuery4000.append(")");
		    lsBuffQuery4000.append(lsEndXML);
		    loArrReturnSQL.add(lsBuffQuery4000.toString());
		    lsBuffQuery4000.replace(0, lsBuffQuery4000.length(),
			    lsBuffFPOSQuery.toString());
		    lbAppendID = false;

		} // if
		loZRowIDNode = loZRows.item(liCount).getAttributes()
			.getNamedItem("RecordInformation");
		// If the document is anything other than first result to be
		// processed and no 1500 char limit is reached then combine the
		// condition
		// else start a fresh complete query.

		if (!((liCount == 0) || lb4000CharBarrier)) {
		    lsBuffQuery4000.append(" or d.").append("Id")
			    .append(" = ").append(
				    loZRowIDNode.getFirstChild().getNodeValue());
		} else {

		    lsBuffQuery4000.append(" and (d.").append("Id").append(
			    " = ").append(
			    loZRowIDNode.getFirstChild().getNodeValue());
		}
		lbAppendID = true;

		if (lb4000CharBarrier) {
		    // Now that query string is complete , add the test and to
		    // the main array and reset the barrier flag
		    lb4000CharBarrier = false;
		}
	    } // for

	    if (lbAppendID) {
		// If len>1500 is never reached and using the original branch
		// for insertion then we need to close the last ) brace
		lsBuffQuery4000.append(")");
		lsBuffQuery4000.append(lsEndXML);
		loArrReturnSQL.add(lsBuffQuery4000.toString());
	    }

	    int liSize = loArrReturnSQL.size();
	    if (liSize > 0) {
		lsArrReturnString = new String[liSize];
		for (int liCount = 0; liCount < liSize; liCount++) {
		    lsArrReturnString[liCount] = (String) loArrReturnSQL
			    .get(liCount);
		}
	    } else {
		lsArrReturnString = new String[] { lsBuffQuery4000.toString() };
	    }

	}// if
	LoggingUtil
		.setLoggerMessage(moRMLogger,
			"[exit] filterAndGetRecordId | lsArrReturnString : < {%1} >",
			new Object[] { lsArrReturnString }, 10000);

	return lsArrReturnString;
    }

    private String[] filterAndGetRecordIdUsingAND(String asSearchRequestXML,
	    String asADOResultXMLDocID, String Operator) {

	int liZRowLength = 0;
	String lsArrReturnString[] = null;
	LoggingUtil
		.setLoggerMessage(moRMLogger,
			"[enter] filterAndGetRecordId | asADOResultXMLDocID : < {%1} >",
			new Object[] { asADOResultXMLDocID }, 10000);

	if (asSearchRequestXML == null)
	    return null;

	ArrayList loArrReturnSQL = new ArrayList();
	Document loDomDoc = RMUtil._createXMLDoc(RMUtil._getReader(
		asADOResultXMLDocID, "String"));

	NodeList loZRows = loDomDoc.getDocumentElement().getElementsByTagName(
		"z:row");
	liZRowLength = loZRows.getLength();
	int liEndIndex = asSearchRequestXML.indexOf("</querystatement>");
	String lsQueryStatement = asSearchRequestXML.substring(0, liEndIndex);
	String lsEndXML = asSearchRequestXML.substring(liEndIndex,
		asSearchRequestXML.length());

	boolean lb4000CharBarrier = false;
	StringBuffer lsBuffQuery4000 = new StringBuffer(lsQueryStatement);
	boolean lbAppendID = false;
	Node loZRowIDNode;

	for (int liCount = 0; liCount < liZRowLength; liCount++) {
	    // This loop iterates all loZrows collected before and collects
	    // distinct ID's for Names.

	    if (lsBuffQuery4000.length() > 1500) {
		lb4000CharBarrier = true;
	    }
	    // Check if the query buffer has exceeded 1500 characters
	    if (lb4000CharBarrier) {
		// If query length has crossed 1500 characters
		// <len>asuming so
		// ) braces/ or/ and connectors<len> then add a ) and
		// end the query and
		// start a new one. This needs to be added to the main
		// return string array.
		if (lbAppendID)
		    lsBuffQuery4000.append(")");
		lsBuffQuery4000.append(lsEndXML);
		loArrReturnSQL.add(lsBuffQuery4000.toString());
		lsBuffQuery4000.replace(0, lsBuffQuery4000.length(),
			lsQueryStatement);
		lbAppendID = false;

	    } // if

	    loZRowIDNode = loZRows.item(liCount).getAttributes().getNamedItem(
		    "RecordInformation");

	    // If the document is anything other than first result to be
	    // processed and no 1500 char limit is reached then combine the
	    // condition else start a fresh complete query.

	    if (!((liCount == 0) || lb4000CharBarrier)) {
		lsBuffQuery4000.append(" or d.").append("Id").append(" = ")
			.append(loZRowIDNode.getFirstChild().getNodeValue());
	    } else {

		lsBuffQuery4000.append(" " + Operator + " (d.").append("Id")
			.append(" = ")
			.append(loZRowIDNode.getFirstChild().getNodeValue());
	    }
	    lbAppendID = true;

	    if (lb4000CharBarrier) {
		// Now that query string is complete , add the test and to
		// the main array and reset the barrier flag
		lb4000CharBarrier = false;
	    }
	} // for
	if (lbAppendID) {
	    // If len>1500 is never reached and using the original branch
	    // for insertion then we need to close the last ) brace
	    lsBuffQuery4000.append(")");
	}
	lsBuffQuery4000.append(lsEndXML);
	loArrReturnSQL.add(lsBuffQuery4000.toString());

	int liSize = loArrReturnSQL.size();
	if (liSize > 0) {
	    lsArrReturnString = new String[liSize];
	    for (int liCount = 0; liCount < liSize; liCount++) {
		lsArrReturnString[liCount] = (String) loArrReturnSQL
			.get(liCount);
	    }
	} else {
	    lsArrReturnString = new String[] { lsBuffQuery4000.toString() };
	}

	LoggingUtil
		.setLoggerMessage(moRMLogger,
			"[exit] filterAndGetRecordId | lsArrReturnString : < {%1} >",
			new Object[] { lsArrReturnString }, 10000);
	return lsArrReturnString;
    }

    private int getMaxRecords(String asSearchRequestXML) {
	Node loNodeTemp;
	Document loDocument = RMUtil._createXMLDoc(asSearchRequestXML);
	Node loNode = loDocument.getElementsByTagName("options").item(0);
	String maxrecords;
	try {
	    if (loNode == null) {
		return -1;
	    }
	    loNodeTemp = loNode.getAttributes().getNamedItem("maxrecords");
	    if (loNodeTemp == null) {
		return -1;
	    }
	    maxrecords = loNodeTemp.getNodeValue();
	    try {
		int max = Integer.parseInt(maxrecords);
		return max;
	    } catch (NumberFormatException ex) {
		return -1;
	    }
	} catch (NullPointerException ex) {
	    return -1;
	}
    }

    private int getCount(String lsFPOSXML) {
	int max;
	String count;
	Node loNode;
	Document loDocument = RMUtil._createXMLDoc(lsFPOSXML);
	try {
	    loNode = loDocument.getElementsByTagName("count").item(0);
	    if (loNode == null) {
		return -1;
	    }
	    count = loNode.getFirstChild().getNodeValue();
	    max = Integer.parseInt(count);
	    return max;
	} catch (NumberFormatException e) {
	    return -1;
	} catch (NullPointerException ex) {
	    return -1;
	}
    }

    private String getMergedSearchResult(String asSearchRequestXML,
	    String asContentSearchWhereClause, String asOperator,
	    int aiMaxRecords, int aiROSMaxRecords,
	    boolean abIsSingleObjectExecute, String lsFPOSXML, int aiEntityType) {
	int liRosMaxRecords = aiROSMaxRecords;
	if (liRosMaxRecords == -1) {
	    liRosMaxRecords = 10000;
	}
	String[] lsArrSQLQuery;
	String lsResultXML = null;
	String lsResultXML_Tmp = null;
	int liCount;
	Map loImplClassMap = getAllImplementataions();
	Set loKeySet = loImplClassMap.keySet();
	String lsPreviousDocResult = null;
	Iterator loIteratorKey = loKeySet.iterator();
	int liKeySetSize = loKeySet.size();
	String lsContentSearchWhereClause = "";
	String laURL[][] = new String[liKeySetSize][];
	String lsRMConn;
	RMConnector loRMConn;
	int i = 0;
	String lsURL = null;
	Document loURL;
	NodeList loURLNode;
	int liURLCount[] = new int[loKeySet.size()]; // ROS URL Count for each
						     // RMCONNECTOR
	int liURLNo[] = new int[loKeySet.size()]; // ROS URL No for each
						  // RMCONCTOR
	while (loIteratorKey.hasNext()) {
	    try {
		lsRMConn = (String) loIteratorKey.next();
		loRMConn = (RMConnector) Class.forName(lsRMConn).newInstance();
		if ("com.fentanix.rm.api.impl.RMConnectorImpl".equals(lsRMConn)) {
		    ((RMConnectorImpl) loRMConn)
			    .setSession(moRMObjectStore.getSession());
		}
		lsURL = getConnectorSearchURL(lsRMConn, loImplClassMap);
		lsContentSearchWhereClause = loRMConn
			.getSearchSQL(asContentSearchWhereClause);
		if (aiROSMaxRecords == 0) {
		    aiROSMaxRecords = aiMaxRecords;
		}
		lsContentSearchWhereClause = setMaxRecords(
			lsContentSearchWhereClause, liRosMaxRecords);
		loURL = RMUtil._createXMLDoc(lsURL); // Create XML document
		loURLNode = loURL.getElementsByTagName("RMCONNECTOR_URL");
		liURLCount[i] = loURLNode.getLength();
		laURL[i] = GetROSURL(loURLNode);
		i++;
	    } catch (ClassNotFoundException ex) {
		continue;
	    } catch (IllegalAccessException ex) {
		continue;
	    } catch (InstantiationException ex) {
		continue;
	    }
	}
	lsPreviousDocResult = GetResultFromROS(loKeySet,
		lsContentSearchWhereClause, laURL, liRosMaxRecords, liURLCount,
		liURLNo);
	if ((lsPreviousDocResult == null)
		|| (RMUtil._getCountFromResultSet(lsPreviousDocResult) == 0)) {
	    // Return without FPOS searh result
	    return lsFPOSXML;
	}
	int liRecordCount = aiROSMaxRecords;
	// Runs the metadata search for the record ids returned by each page of
	// the content search and merges the results.
	do {
	    if (liRecordCount != -1) {
		asSearchRequestXML = setMaxRecords(asSearchRequestXML,
			liRecordCount);
	    } else {
		asSearchRequestXML = setMaxRecords(asSearchRequestXML,
			liRosMaxRecords);
	    }
	    if ("OR".equalsIgnoreCase(asOperator))
		lsArrSQLQuery = filterAndGetRecordId(asSearchRequestXML,
			lsPreviousDocResult, asOperator);
	    else
		lsArrSQLQuery = filterAndGetRecordIdUsingAND(
			asSearchRequestXML, lsPreviousDocResult, asOperator);
	    if (lsArrSQLQuery == null) {
		continue;
	    }
	    for (liCount = 0; liCount < lsArrSQLQuery.length; liCount++) {
		if (("AND".equalsIgnoreCase(asOperator))
			|| ("OR".equalsIgnoreCase(asOperator))) {
		    if (abIsSingleObjectExecute) {
			lsResultXML_Tmp = moSearchObject
				.singleObjectTypeExecuteXML(
					lsArrSQLQuery[liCount], aiEntityType);
		    } else {
			lsResultXML_Tmp = moSearchObject
				.executeXML(lsArrSQLQuery[liCount]);
		    }
		    if (liRecordCount != -1) {
			int liTempCount = 0;
			if (abIsSingleObjectExecute) {
			    liTempCount = getCount(lsResultXML_Tmp);
			} else {
			    liTempCount = RMUtil
				    ._getCountFromResultSet(lsResultXML_Tmp);
			}
			liRecordCount = liRecordCount - liTempCount;
		    }

		    if (lsResultXML != null) {
			if (abIsSingleObjectExecute) {
			    lsResultXML = RMUtil._getMergedXML(lsResultXML,
				    lsResultXML_Tmp,
				    "mergeResultsOR_FPOS_FPOS_SEARCH.xsl");
			} else {
			    lsResultXML = RMUtil._getMergedXML(lsResultXML,
				    lsResultXML_Tmp,
				    "mergeResultsROS_OR_ROS.xsl");
			}
			if (liRecordCount == 0) {
			    break;
			}
		    } else {
			lsResultXML = lsResultXML_Tmp;
			if (liRecordCount == 0) {
			    break;
			}
		    }
		}
	    }

	    // Stop when the requested number of records is reached or no
	    // further ROS page is pending.
	    if (liRecordCount == 0 || msLastId.equals(msLeastId)) {
		break;
	    }

	    lsContentSearchWhereClause = SetLastId(
		    lsContentSearchWhereClause, msLastId);

	    if (liRecordCount != -1) {
		lsContentSearchWhereClause = setMaxRecords(
			lsContentSearchWhereClause, liRecordCount);
	    } else {
		lsContentSearchWhereClause = setMaxRecords(
			lsContentSearchWhereClause, liRosMaxRecords);
	    }
	    lsPreviousDocResult = GetResultFromROS(loKeySet,
		    lsContentSearchWhereClause, laURL, liRecordCount,
		    liURLCount, liURLNo);
	} while (((lsPreviousDocResult != null) && (RMUtil
		._getCountFromResultSet(lsPreviousDocResult) != 0)));
	// --- Forms the FPOS union of results based on set operation
	// --------------//
	if ((("OR".equalsIgnoreCase(asOperator)) && (lsFPOSXML != null) && (lsResultXML != null))) {
	    if (abIsSingleObjectExecute) {
		lsResultXML = RMUtil._getMergedXML(lsFPOSXML, lsResultXML,
			"mergeResultsOR_FPOS_ROS_SEARCH_TEMPLATE.xsl");
	    } else {
		lsResultXML = RMUtil._getMergedXML(lsFPOSXML, lsResultXML,
			"mergeResultsOR.xsl");
	    }
	}
	return lsResultXML;
    }

    private String getLastIdFromExecuteXml(String lsResultXml) {
	Document loDocument;
	NodeList loNodeList;
	String lsGuid = "";
	loDocument = RMUtil._createXMLDoc(lsResultXml);
	loNodeList = null;
	loNodeList = loDocument.getElementsByTagName("z:row");
	if (loNodeList != null) {
	    int liNodeSize = loNodeList.getLength();
	    if (liNodeSize > 0) {
		Node loNode = loNodeList.item(liNodeSize - 1);
		if (loNode != null) {
		    NamedNodeMap loAttrNodes = loNode.getAttributes();
		    int liAttrSize = loAttrNodes.getLength();
		    for (int i = 0; i < liAttrSize; i++) {
			Node loAttrNode = loAttrNodes.item(i);
			if (loAttrNode != null) {
			    if (loAttrNode.getNodeName().equalsIgnoreCase("Id")) {
				lsGuid = loAttrNode.getNodeValue();
				return lsGuid;
			    }
			}
		    }
		}
	    }
	}
	return lsGuid;
    }

    private String SetLastId(String asContentSearchXml, String asNewGuid) {
	Document loDocument = RMUtil._createXMLDoc(asContentSearchXml);
	NodeList loNodeList = loDocument
		.getElementsByTagName("querystatement");
	if (loNodeList != null) {
	    Node loNode = loNodeList.item(0);
	    if (loNode != null) {
		Node loChildNode = loNode.getChildNodes().item(0);
		if (loChildNode != null) {
		    String lsQuery = loChildNode.getNodeValue();
		    // replace the id condition and everything after it
		    String lSubQuery = lsQuery.substring(0, lsQuery
			    .indexOf("d.[Id] >"));
		    lsQuery = lSubQuery.concat("d.[Id] > ")
			    .concat(asNewGuid).concat(" Order By d.[Id]");
		    loChildNode.setNodeValue(lsQuery);
		    asContentSearchXml = RMUtil._writeXML(loDocument);
		    if (!asContentSearchXml
			    .startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")) {
			asContentSearchXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				.concat(asContentSearchXml);
		    }
		}
	    }
	}
	return asContentSearchXml;
    }

    private String[] GetROSURL(NodeList loURLNode) {
	return RMUtil.GetROSURL(loURLNode);
    }

    private String GetResultFromROS(Set aoKeySet,
	    String asContentSearchWhereClause, String[][] laURL,
	    int aiROSMaxRecords, int[] aiURLCount, int[] aiURLNo) {
	Iterator loIteratorKey = aoKeySet.iterator();
	String lsRMConn;
	RMConnector loRMConn;
	String lsPreviousDocResult = null;
	String lsDocResult = "";
	int i = 0;
	while (loIteratorKey.hasNext()) {
	    try {
		lsRMConn = (String) loIteratorKey.next();
		loRMConn = (RMConnector) Class.forName(lsRMConn).newInstance();
		if ("com.fentanix.rm.api.impl.RMConnectorImpl".equals(lsRMConn)) {
		    ((RMConnectorImpl) loRMConn)
			    .setSession(moRMObjectStore.getSession());
		}
		while (aiURLNo[i] < aiURLCount[i]) {
		    try {
			lsDocResult = loRMConn
				.search(laURL[i][aiURLNo[i]],
					asContentSearchWhereClause);
		    } catch (Exception ex) {
			aiURLNo[i]++;
			if (!msLastId.equals(msLeastId)) {
			    asContentSearchWhereClause = SetLastId(
				    asContentSearchWhereClause, msLeastId);
			    msLastId = msLeastId;
			}
			continue;
		    }
		    int liDocCount = 0;
		    if (lsDocResult != null)
			liDocCount = RMUtil._getCountFromResultSet(lsDocResult);
		    if ((lsPreviousDocResult != null) && (lsDocResult != null)) {
			lsPreviousDocResult = RMUtil._getMergedXML(
				lsDocResult, lsPreviousDocResult,
				"mergeResultsROS_OR_ROS.xsl");
		    } else if (lsDocResult != null) {
			lsPreviousDocResult = lsDocResult;
		    }
		    if (liDocCount >= aiROSMaxRecords) {
			msLastId = getLastIdFromExecuteXml(lsDocResult);
			break;

		    }
		    if (liDocCount < aiROSMaxRecords) {
			aiURLNo[i]++;
			if (!msLastId.equals(msLeastId)) {
			    asContentSearchWhereClause = SetLastId(
				    asContentSearchWhereClause, msLeastId);
			    msLastId = msLeastId;
			}
		    }
		    if (liDocCount != 0) {
			aiROSMaxRecords = aiROSMaxRecords - liDocCount;
			asContentSearchWhereClause = setMaxRecords(
				asContentSearchWhereClause, aiROSMaxRecords);
		    }
		}
	    }

	    catch (ClassNotFoundException ex) {
		continue;
	    } catch (IllegalAccessException ex) {
		continue;
	    } catch (InstantiationException ex) {
		continue;
	    }
	    i = i + 1;
	}
	return lsPreviousDocResult;
    }

    private String setMaxRecords(String lsContenSearch, int aiMaxRecords) {
	Document loDocument = RMUtil._createXMLDoc(lsContenSearch);
	NodeList loMaxRecordsNodeList = loDocument
		.getElementsByTagName("options");
	Attr loAttr;
	// only the first options element is updated
	Node loNode = loMaxRecordsNodeList.item(0);
	if (loNode != null) {
	    Node loMaxNode = loNode.getAttributes().getNamedItem("maxrecords");
	    if (loMaxNode != null) {
		loMaxNode.setNodeValue(Integer.toString(aiMaxRecords));
	    } else {
		loAttr = loDocument.createAttribute("maxrecords");
		loAttr.setNodeValue(Integer.toString(aiMaxRecords));
		loNode.getAttributes().setNamedItem(loAttr);
	    }
	}
	lsContenSearch = RMUtil._writeXML(loDocument);
	return lsContenSearch;
    }

}
