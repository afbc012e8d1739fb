/*
 * Wraps a StoredSearch and adds content-based retrieval to it. The metadata part runs through the
 * platform stored search (named FPOS in the code). The content part is turned into CONTAINS SQL
 * and sent to every registered RM connector (ROS). executeXML drives the work: it sets cbrEngine,
 * cbrDefined and msOperator, which helpers such as getQueryBasedOnGroupAction and
 * prepareExecuteDataForRosPaging read later, so those helpers depend on it having run first.
 * Content hits are fetched in pages of 5000 by GetPagedResultFromROS, whose cursor msLastId is
 * shared state, and their record Ids are fed back 20 at a time as OR'ed Id conditions into a
 * temporary stored search; ranks are then attached and results merged within maxrecords.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.rm.api.RMConnector;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMStoredSearch;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ChoiceLists;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Search;
import com.fentanix.wcm.api.SearchPropInfo;
import com.fentanix.wcm.api.SearchPropertyDescriptions;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.StoredSearch;
import com.fentanix.wcm.api.TransportInputStream;
import com.fentanix.wcm.toolkit.server.util.xml.WcmXMLUtil;
import com.fentanix.wcm.toolkit.server.util.xml.WcmXPathUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Extends RMRecordImpl, so thisBaseObject() yields the wrapped StoredSearch, and getObjectStore
 * and getPropertyIntValue are inherited from the parent chain.
 */
public class RMStoredSearchImpl extends RMRecordImpl implements RMStoredSearch
{

	private static final long serialVersionUID = 1L;
	private static final RMLogger moRMLogger = RMLogger.getLogger(RMObjectImpl.class);

	/**
	 * Boolean joiner between the metadata and content results for the last executeXML call. It is
	 * "AND" when the content element's jointype contains "inner", and "OR" otherwise. It picks
	 * which merge branch executeXML takes and is read back through getOperator.
	 */
	private String msOperator = null;

    /**
     * Value that the paging cursor msLastId is reset to at the start of each paged ROS run and
     * whenever the next connector URL is tried. That query's Id lower bound therefore returns to
     * this starting bound.
     */
    private String msLeastId    = "{00000000-0000-0000-0000-000000000000}";

    /**
     * Id lower bound that SetLastId writes into the connector query. GetPagedResultFromROS sets it
     * to the Id of the last row of a full page, so the next page call on the same URL continues
     * after that row. getROSMergedResultsWithRanking resets it at the start of each run.
     */
    private String msLastId     = msLeastId;
    /**
     * Number of Id equality slots OR'ed into the temporary search definition, and so the largest
     * number of record Ids sent in one metadata query. For example, 45 Ids are sent as 20, 20 and
     * 5.
     */
    final static int ROS_IDFILTER_MAXSIZE = 20;
    /**
     * Rows requested per connector page. A combined page with fewer rows than this is taken as the
     * last page.
     */
    final static int ROS_PAGE_SIZE = 5000;
    
    /**
     * cbrEngine is a bit mask from getCBRConfigured, and cbrDefined is 0, 1 or 2 from
     * checkSearchTemplateCBRType. executeXML sets both, and the helpers then use them as row
     * indexes into templateItems, reading whatever the last executeXML left here. Rows 0 and 1 of
     * templateItems are identical; row 2 has only five tag names, so column 5 exists only in rows
     * 0 and 1.
     */
    private int cbrEngine = 0, cbrDefined = 0;
    /**
     * Set to true by executeXML when the 2 bit of cbrEngine is present.
     */
    private boolean mCascadeConfigured = false;
    
    // tag names per CBR type: content, item, template items, template item, item data, user text
    private String[][] templateItems = { {"veritycontent","verityitem","templateverityitems","templateverityitem","verityitemdata","usertext"},
    									{"veritycontent","verityitem","templateverityitems","templateverityitem","verityitemdata","usertext"},
    									{"content","item","templatecontentitems","templatecontentitem","itemdata"}
    		                        };
	
	public RMStoredSearchImpl(StoredSearch aoStoredSearch)
	{
		super(aoStoredSearch);
	}
	
	/**
	 * Returns the joiner chosen by the most recent executeXML; it is null until executeXML has run
	 * on this instance.
	 */
	String getOperator()
	{
		return msOperator;
	}
	
	/**
	 * Like the other property, choice-list and UI-content accessors below, this only forwards to
	 * the wrapped StoredSearch and brackets the call with enter and exit log entries at level
	 * 10000.
	 */
	public SearchPropertyDescriptions getContentPropertyDescriptions(
			String[] asPropNames)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getContentPropertyDescriptions | asPropNames : < {%1} >", asPropNames, 10000);
		SearchPropertyDescriptions loSearchPropertyDescriptions = ((StoredSearch) thisBaseObject()).getContentPropertyDescriptions(asPropNames);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getContentPropertyDescriptions", null, 10000);
		return loSearchPropertyDescriptions;
	}

	public SearchPropertyDescriptions getContentPropertyDescriptions(
			SearchPropInfo[] aoPropInfo)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getContentPropertyDescriptions | aoPropInfo : < {%1} >", aoPropInfo, 10000);
		SearchPropertyDescriptions loSearchPropertyDescriptions = ((StoredSearch) thisBaseObject()).getContentPropertyDescriptions(aoPropInfo);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getContentPropertyDescriptions", null, 10000);
		return loSearchPropertyDescriptions;
	}

	public TransportInputStream getUIContent()
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getUIContent", null, 10000);
		TransportInputStream loTransportInputStream = ((StoredSearch) thisBaseObject()).getUIContent();
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getUIContent", null, 10000);
		return loTransportInputStream;
	}

	public ChoiceLists getChoiceLists(SearchPropInfo[] aoPropInfo)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getChoiceLists | aoPropInfo : < {%1} >", aoPropInfo, 10000);
		ChoiceLists loChoiceLists = ((StoredSearch) thisBaseObject()).getChoiceLists(aoPropInfo);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getChoiceLists", null, 10000);
		return loChoiceLists;
	}

	public ChoiceLists getChoiceLists(String[] asPropNames)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getChoiceLists | asPropNames : < {%1} >", asPropNames, 10000);
		ChoiceLists loChoiceLists = ((StoredSearch) thisBaseObject()).getChoiceLists(asPropNames);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getChoiceLists", null, 10000);
		return loChoiceLists;
	}

	public String getChoiceListsXML(String[] asPropNames)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getChoiceListsXML | asPropNames : < {%1} >", asPropNames, 10000);
		String loString = ((StoredSearch) thisBaseObject()).getChoiceListsXML(asPropNames);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getChoiceListsXML", null, 10000);
		return loString;
	}

	public String getChoiceListsXML(SearchPropInfo[] aoPropInfo)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getChoiceListsXML | aoPropInfo : < {%1} >", aoPropInfo, 10000);
		String loString = ((StoredSearch) thisBaseObject()).getChoiceListsXML(aoPropInfo);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getChoiceListsXML", null, 10000);
		return loString;
	}

	/**
	 * Runs the metadata search through the wrapped StoredSearch, then narrows it by content when
	 * the stored definition has a veritycontent part. The CONTAINS SQL goes to every registered
	 * connector, the connector results are merged, and the unique RecordInformation values are
	 * handed to RMUtil._getMerged with the metadata result. Only mapVerityADOXML is used here, so
	 * a definition using a content element gets the plain metadata result. Any failure, including
	 * a connector that cannot be loaded, surfaces as RMException 4013.
	 */
	public BaseObjects execute(String asExecuteDataXML)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] execute | asExecuteDataXML : < {%1} >", asExecuteDataXML, 10000);
		try
		{
			// execute on RO objects
			RMObjectStore loRMObjectStore = getObjectStore();
			
			// Map from connector implementation class name to its list of [server, repository
			// type, repository name] entries; its keys drive the connector loop below.
			Map loImplClassMap = getAllImplementataions(loRMObjectStore);
			Set loKeySet = loImplClassMap.keySet();
			Iterator loIteratorKey = null;
			String lsPreviousDocResult = null;
			
			// The metadata search runs before the content check, so its result is also what is
			// returned when there is no content part.
			BaseObjects loMetadataSearchFPOS = searchFPOS(loRMObjectStore,
					asExecuteDataXML);
			String lsStoredSearchXMLForConnector = getConnectorXML();
			{
				loIteratorKey = loKeySet.iterator();
				String lsSearchSQL = mapVerityADOXML(lsStoredSearchXMLForConnector, asExecuteDataXML);
				// A definition without veritycontent, or one whose items yield no search text,
				// skips the connectors entirely.
				if ("No Contents".equals(lsSearchSQL))
				{
					LoggingUtil.setLoggerMessage(moRMLogger, "[exit] execute | return : < {%1} >", loMetadataSearchFPOS, 10000);
					return loMetadataSearchFPOS;
				}
				// Drops the first 98 characters of the generated SQL, which are exactly "SELECT
				// ... WHERE " from mapVerityADOXML. Each connector therefore gets "(1 = 1 ) AND "
				// followed by the CONTAINS clause, to embed in its own query.
				String lsSearchSQLWhereClauseOnly = lsSearchSQL.substring(98, lsSearchSQL.length());
				while (loIteratorKey.hasNext())
				{
					String lsRMConn = (String)loIteratorKey.next();
					// Connectors are loaded by class name and built with the no-argument
					// constructor. A missing class or a failed construction aborts the whole call
					// through the catch below.
					RMConnector loRMConn = (RMConnector)Class.forName(lsRMConn).newInstance();
					String lsURL = getConnectorSearchURL(lsRMConn, loImplClassMap);
					String lsConnSQL = loRMConn.getSearchSQL(lsSearchSQLWhereClauseOnly);
					String lsDocResult = loRMConn.search(lsURL, lsConnSQL);
					// The first connector result is kept as is; each later one is merged into the
					// accumulated result with mergeResultsOR.xsl.
					if (null != lsPreviousDocResult)
					{
						lsPreviousDocResult = RMUtil._getMergedXML(lsDocResult, lsPreviousDocResult, "mergeResultsOR.xsl");
					}
					else
					{
						lsPreviousDocResult = lsDocResult;
					}
				}
				
				// get the record Ids returned by CBR for paging through FPOS
				ArrayList cbrRecIdResults = new ArrayList();
				
				Document domDoc = RMUtil._createXMLDoc(RMUtil._getReader(lsPreviousDocResult, "String"));
				// Each z:row's RecordInformation attribute value is gathered once. A value already
				// seen from another connector is skipped by the contains check, which is a linear
				// scan per row.
				NodeList rowNodes = domDoc.getDocumentElement().getElementsByTagName("z:row");
				NamedNodeMap attrsMap;
				Node recInfoNode;
				String recInfoStr;
				if(rowNodes != null && rowNodes.getLength() > 0)
					for(int n = 0; n < rowNodes.getLength(); n++) {
						attrsMap = rowNodes.item(n).getAttributes();
						recInfoNode = attrsMap.getNamedItem("RecordInformation");
						if(recInfoNode != null) {							
							// The attribute's value is read through its first child, the
							// attribute's text node.
							recInfoStr = recInfoNode.getFirstChild().getNodeValue();
							if(cbrRecIdResults.contains(recInfoStr) == false)
								cbrRecIdResults.add(recInfoStr);
						}
					}
			
				BaseObjects loBOReturn =  RMUtil._getMerged(cbrRecIdResults,loMetadataSearchFPOS);
				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] execute | return : < {%1} >", loBOReturn, 10000);
				return loBOReturn;	
				
			}
			
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(4013,
					40000, ex, null);
		}
	}
	
	/**
	 * Turns the first veritycontent element of the stored definition into full SQL: the fixed
	 * SELECT ... WHERE (1 = 1 ) AND prefix followed by the clause that generateSQLFromVerityItems
	 * builds. It returns the marker "No Contents" when there is no veritycontent element or the
	 * items give no text. Every caller tests for that marker, not for null.
	 */
	private String mapVerityADOXML(String aoStoredSearchXML,String asRequestParameter)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, 
				"[enter] mapVerityADOXML | aoStoredSearchXML : < {%1} >",aoStoredSearchXML, 10000);
		String lsROSQuery = 
			"SELECT id as RecID FROM [Document] d inner join contentsearch c on d.this = c.queriedobject " +
			"WHERE (1 = 1 ) AND ";
		Document loSearchCriteriaVerityDocument = RMUtil._createXMLDoc(RMUtil._getReader(aoStoredSearchXML,"String"));
		
		Node loVerityContentNode = loSearchCriteriaVerityDocument.getDocumentElement()
				.getElementsByTagName("veritycontent")
				.item(0);
		if (null == loVerityContentNode)
		{
			return "No Contents";
		}
		// Only the first child of veritycontent is read. It is treated as the root of the item
		// tree: either a single verityitem or an operator element with two children.
		Node loFirstVerityOperator = loVerityContentNode.getChildNodes().item(0);
		NodeList loVerityOperatorChild = loFirstVerityOperator.getChildNodes();
		
		StringBuffer lsBuffSQL = new StringBuffer(
					"SELECT id as RecID FROM [Document] d inner join contentsearch c on d.this = c.queriedobject " +
					"WHERE (1 = 1 ) AND ");
		// The first two arguments are only logged by the callee; the tree walk starts from the
		// third.
		generateSQLFromVerityItems(loVerityOperatorChild.item(0), loVerityOperatorChild.item(1),loFirstVerityOperator,lsBuffSQL, asRequestParameter);
		LoggingUtil.setLoggerMessage(moRMLogger, 
				"[exit] mapVerityADOXML | returnStoredSearchXML : < {%1} >",lsBuffSQL, 10000);
		return lsBuffSQL.toString();
	}
	/**
	 * Same as mapVerityADOXML, but for definitions using a content element and item/and/or tags;
	 * executeXML and getSearchType choose it when cbrDefined is 2. Its enter log entry carries the
	 * mapVerityADOXML label.
	 */
	private String mapADOXML(String aoStoredSearchXML,String asRequestParameter)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, 
				"[enter] mapVerityADOXML | aoStoredSearchXML : < {%1} >",aoStoredSearchXML, 10000);
		String lsROSQuery = 
			"SELECT id as RecID FROM [Document] d inner join contentsearch c on d.this = c.queriedobject " +
			"WHERE (1 = 1 ) AND ";
		Document loSearchCriteriaDocument = RMUtil._createXMLDoc(RMUtil._getReader(aoStoredSearchXML,"String"));
		
		Node loContentNode = loSearchCriteriaDocument.getDocumentElement()
				.getElementsByTagName("content")
				.item(0);
		if (null == loContentNode)
		{
			return "No Contents";
		}
		Node loFirstOperator = loContentNode.getChildNodes().item(0);
		
		NodeList loOperatorChild = loFirstOperator.getChildNodes();
		
		StringBuffer lsBuffSQL = new StringBuffer(
					"SELECT id as RecID FROM [Document] d inner join contentsearch c on d.this = c.queriedobject " +
					"WHERE (1 = 1 ) AND ");
		generateSQLFromItems(loFirstOperator,lsBuffSQL, asRequestParameter);
		LoggingUtil.setLoggerMessage(moRMLogger, 
				"[exit] mapADOXML | returnStoredSearchXML : < {%1} >",lsBuffSQL, 10000);
		return lsBuffSQL.toString();
	}
	
	/**
	 * Recursively writes the SQL clause for one node of the Verity item tree into asBuffQuery. A
	 * verityitem leaf becomes (CONTAINS (content, 'text')). An operator whose two children are
	 * both leaves becomes a single CONTAINS with both texts inside the quotes. Any other operator
	 * builds each child in its own buffer and joins them with appendCombinedClauses. The name
	 * verityand maps to AND; every other operator name maps to OR.
	 */
	private void generateSQLFromVerityItems(Node aoVerityItem1,Node aoVerityItem2,Node aoVerityOperator, StringBuffer asBuffQuery,String asRequestParameter)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] generateSQLFromVerityItems | aoVerityItem1 : < {%1} >, aoVerityItem2 : < {%2} >, aoVerityOperator : < {%3} >, asBuffQuery : < {%4} >", 
				new Object[] {aoVerityItem1,aoVerityItem2,aoVerityOperator,asBuffQuery}, 10000);
		
		// A null buffer gets a local replacement, so with null the clause is built but never
		// reaches the caller.
		if (null == asBuffQuery)
		{
			asBuffQuery = new StringBuffer(64);
		}
		
		String lsVerityOperator = null;
		if ("verityitem".equals(aoVerityOperator.getNodeName()))
		{
			// Example: a leaf whose formatted text is T gives (CONTAINS (content, 'T')).
			StringBuffer lsBuff =new StringBuffer("CONTAINS (content, '");
			String lsContentClause = getQueryBasedOnGroupAction(aoVerityOperator, asRequestParameter);
			if(!"No Contents".equals(lsContentClause) && !lsContentClause.equals("")){
				lsBuff.append(lsContentClause);
				lsBuff.append("')");

				asBuffQuery.append("(" +lsBuff + ")");
			}else{
				// Clearing the whole buffer also removes the SELECT prefix added by
				// mapVerityADOXML. That is what lets callers compare the result with "No Contents"
				// exactly.
				asBuffQuery.delete(0,asBuffQuery.length());
				asBuffQuery.append("No Contents");
			}
			return;
		}
		lsVerityOperator = aoVerityOperator.getNodeName();
		NodeList loVerityOperatorChild = aoVerityOperator.getChildNodes();
		if (loVerityOperatorChild.getLength() != 2)
		{
			RMException.getRMException(4006, 40000, null, new Object[]{lsVerityOperator});
		}
		Node loVerityOperatorChild1 = loVerityOperatorChild.item(0);
		Node loVerityOperatorChild2 = loVerityOperatorChild.item(1);
		String lsVerityOperatorChild1 = loVerityOperatorChild1.getNodeName();
		String lsVerityOperatorChild2 = loVerityOperatorChild2.getNodeName();
		if ("verityitem".equals(lsVerityOperatorChild1) && "verityitem".equals(lsVerityOperatorChild2))
		{
			// Example: two leaves under verityand with texts A and B give CONTAINS (content, '(A
			// AND B)'). When only one leaf has text, that text alone sits inside the parentheses.
			StringBuffer lsBuff = new StringBuffer("CONTAINS (content, '(");
			String lsQueryVerityItem1 = getQueryBasedOnGroupAction(loVerityOperatorChild1,asRequestParameter);
			String lsQueryVerityItem2 = getQueryBasedOnGroupAction(loVerityOperatorChild2,asRequestParameter);
			// If either leaf returned the marker (a term element without any child), the whole
			// pair collapses to "No Contents", even when the other leaf has text.
			if (!"No Contents".equals(lsQueryVerityItem1) && !"No Contents".equals(lsQueryVerityItem2))
			{
				String lsVerity = ("verityand".equals(lsVerityOperator)? "AND" : "OR");
				if(!lsQueryVerityItem1.equals("") && (!lsQueryVerityItem2.equals(""))){
					lsBuff.append(lsQueryVerityItem1);
					asBuffQuery.append( lsBuff + " " + lsVerity + " "  + lsQueryVerityItem2 + ")')");
				}else if(!lsQueryVerityItem1.equals("")){
					lsBuff.append(lsQueryVerityItem1 + ")')");
					asBuffQuery.append(lsBuff);
				}else if(!lsQueryVerityItem2.equals("")){
					lsBuff.append(lsQueryVerityItem2 + ")')");
					asBuffQuery.append(lsBuff);
				}else{
					asBuffQuery.delete(0,asBuffQuery.length());
					asBuffQuery.append("No Contents");
				}
			}
			else
			{
				asBuffQuery.delete(0,asBuffQuery.length());
				asBuffQuery.append("No Contents");
			}
				
		}
		else
		{
			StringBuffer loBuffChild1 = new StringBuffer(64);
			StringBuffer loBuffChild2 = new StringBuffer(64);
			// Each child gets a fresh buffer, so a child that collapses to the marker clears only
			// its own buffer and not the text already in asBuffQuery.
			generateSQLFromVerityItems(loVerityOperatorChild1, null,loVerityOperatorChild1,loBuffChild1,asRequestParameter);
			generateSQLFromVerityItems(loVerityOperatorChild2, null,loVerityOperatorChild2,loBuffChild2,asRequestParameter);
			appendCombinedClauses(asBuffQuery, loBuffChild1.toString(), loBuffChild2.toString(), ("verityand".equals(lsVerityOperator)? "AND" : "OR"));
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] generateSQLFromVerityItems", null, 10000);
	}
	
	/**
	 * Counterpart of generateSQLFromVerityItems for the content-element tree. Leaves are named
	 * item; an operator named and maps to AND and every other operator name to OR. The output
	 * format and the "No Contents" rules are the same.
	 */
	private void generateSQLFromItems(Node aoOperator, StringBuffer asBuffQuery,String asRequestParameter)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] generateSQLFromItems | aoOperator : < {%1} >, asBuffQuery : < {%2} >, asRequestParameter : <%3>", 
				new Object[] {aoOperator,asBuffQuery,asRequestParameter}, 10000);
		
		if (null == asBuffQuery)
		{
			asBuffQuery = new StringBuffer(64);
		}
		
		String lsOperator = null;
		if ("item".equals(aoOperator.getNodeName()))
		{
			StringBuffer lsBuff =new StringBuffer("CONTAINS (content, '");
			String lsContentClause = getQueryBasedOnGroupAction(aoOperator, asRequestParameter);
			if(!"No Contents".equals(lsContentClause) && !lsContentClause.equals("")){
				lsBuff.append(lsContentClause);
				lsBuff.append("')");

				asBuffQuery.append("(" +lsBuff + ")");
			}else{
				asBuffQuery.delete(0,asBuffQuery.length());
				asBuffQuery.append("No Contents");
			}
			return;
		}
		lsOperator = aoOperator.getNodeName();
		NodeList loOperatorChild = aoOperator.getChildNodes();
		if (loOperatorChild.getLength() != 2)
		{
			RMException.getRMException(4006, 40000, null, new Object[]{lsOperator});
		}
		Node loOperatorChild1 = loOperatorChild.item(0);
		Node loOperatorChild2 = loOperatorChild.item(1);
		String lsOperatorChild1 = loOperatorChild1.getNodeName();
		String lsOperatorChild2 = loOperatorChild2.getNodeName();
		if ("item".equals(lsOperatorChild1) && "item".equals(lsOperatorChild2))
		{
			StringBuffer lsBuff = new StringBuffer("CONTAINS (content, '(");
			String lsQueryItem1 = getQueryBasedOnGroupAction(loOperatorChild1,asRequestParameter);
			String lsQueryItem2 = getQueryBasedOnGroupAction(loOperatorChild2,asRequestParameter);
			if (!"No Contents".equals(lsQueryItem1) && !"No Contents".equals(lsQueryItem2))
			{
				String lsBooleanOperator = ("and".equals(lsOperator)? "AND" : "OR");
				if(!lsQueryItem1.equals("") && (!lsQueryItem2.equals(""))){
					lsBuff.append(lsQueryItem1);
					// Example: an and node over items with texts X and Y appends CONTAINS
					// (content, '(X AND Y)').
					asBuffQuery.append( lsBuff + " " + lsBooleanOperator + " "  + lsQueryItem2 + ")')");
				}else if(!lsQueryItem1.equals("")){
					lsBuff.append(lsQueryItem1 + ")')");
					asBuffQuery.append(lsBuff);
				}else if(!lsQueryItem2.equals("")){
					lsBuff.append(lsQueryItem2 + ")')");
					asBuffQuery.append(lsBuff);
				}else{
					asBuffQuery.delete(0,asBuffQuery.length());
					asBuffQuery.append("No Contents");
				}
			}
			else
			{
				asBuffQuery.delete(0,asBuffQuery.length());
				asBuffQuery.append("No Contents");
			}
				
		}
		else
		{
			StringBuffer loBuffChild1 = new StringBuffer(64);
			StringBuffer loBuffChild2 = new StringBuffer(64);
			// Children are built into separate buffers for the same reason as in
			// generateSQLFromVerityItems: a collapsing child must not wipe the parent's text.
			generateSQLFromItems(loOperatorChild1, loBuffChild1,asRequestParameter);
			generateSQLFromItems(loOperatorChild2, loBuffChild2,asRequestParameter);
			appendCombinedClauses(asBuffQuery, loBuffChild1.toString(), loBuffChild2.toString(), ("and".equals(lsOperator)? "AND" : "OR"));
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] generateSQLFromItems", null, 10000);
	}
	
	/**
	 * Joins two already built child clauses. A clause counts as present when it is non-empty and
	 * not the marker. Both present gives (c1 OP c2); one present gives that one alone, without
	 * extra parentheses; neither present clears asBuffQuery to the marker. Example: (CONTAINS
	 * (content, 'a')) and "No Contents" under AND give just (CONTAINS (content, 'a')), so an empty
	 * branch does not block the other.
	 */
	private void appendCombinedClauses(StringBuffer asBuffQuery, String asClause1, String asClause2, String asBooleanOperator)
	{
		boolean lbHas1 = !"No Contents".equals(asClause1) && asClause1.length() > 0;
		boolean lbHas2 = !"No Contents".equals(asClause2) && asClause2.length() > 0;
		if (lbHas1 && lbHas2)
			asBuffQuery.append("(" + asClause1 + " " + asBooleanOperator + " " + asClause2 + ")");
		else if (lbHas1)
			asBuffQuery.append(asClause1);
		else if (lbHas2)
			asBuffQuery.append(asClause2);
		else
		{
			asBuffQuery.delete(0, asBuffQuery.length());
			asBuffQuery.append("No Contents");
		}
	}
	
	/**
	 * Returns the search text for one item element: "" when nothing applies, or the marker when a
	 * term has no child. The groupaction attribute, defaulting to none, picks the source. For all,
	 * sentence, paragraph, near and any, term elements are read, taken from the request's matching
	 * template item when SearchType is 2. For none, vql and in, a usertext attribute is read from
	 * the request. Any other groupaction throws RMException 4005.
	 */
	private String getQueryBasedOnGroupAction(Node aoItem1,String asRequestParameter)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getQueryBasedOnGroupAction | aoItem1 : < {%1} >", aoItem1, 10000);
		StringBuffer lsBuff = new StringBuffer(255);
		Node loItem1 = aoItem1;
		
		int liSearchType=0;
		try{
			// SearchType of this stored search: 1 uses the stored definition's own terms, and 2
			// takes user values from the request XML, matched by itemid.
			liSearchType = getPropertyIntValue("SearchType");
		}catch(PropertyNotFoundException ex3)
		{
			RMException.getRMException(1102,40000,ex3,new Object[]{this,ex3.getMessage()});
		}
		
		
		String lsItemGroupAction = "none";
		Node nodeGroupAction=loItem1.getAttributes().getNamedItem("groupaction");
		if (nodeGroupAction!= null)
		{
			lsItemGroupAction = nodeGroupAction.getFirstChild().getNodeValue();
		}
		else
		{
			Node loAttribSrchMod = loItem1.getAttributes().getNamedItem("searchmodifier");
		}

		if ("all".equals(lsItemGroupAction)
				|| "sentence".equals(lsItemGroupAction)
				|| "paragraph".equals(lsItemGroupAction)
				|| "near".equals(lsItemGroupAction)
				|| "any".equals(lsItemGroupAction))
		{
			
			// By default the terms are those of the stored item itself; they are replaced below
			// only when a request XML is given.
			NodeList loUnits1 = ((Element) loItem1)
					.getElementsByTagName("terms");
			
			if(asRequestParameter!=null && asRequestParameter.length() > 0)
				{
					String lsElementId=loItem1.getAttributes()
											  .getNamedItem("itemid")
											  .getFirstChild().getNodeValue();
					try{
						Document loSearchParameter=RMUtil._createXMLDoc( RMUtil._getReader(asRequestParameter,"String"));
						String lsTagName=null;
						// For SearchType 2, the request elements named templateItems[cbrEngine][3]
						// are scanned for one whose itemid equals this item's itemid, ignoring
						// case. That element's itemdata children become the terms; when none
						// matches, the stored terms stay in use.
						if(liSearchType==1)
							lsTagName=templateItems[cbrEngine][1];
						else if(liSearchType==2)
							lsTagName=templateItems[cbrEngine][3];
						NodeList loTemplateVerityItems = null;
						if(liSearchType==2)
							loTemplateVerityItems = loSearchParameter.getDocumentElement()
									.getElementsByTagName(lsTagName);
						String lsCurrentId = null;
						if(liSearchType==2)
						{
							int liSize=loTemplateVerityItems.getLength();
							for(int liIndex=0;liIndex<liSize;liIndex++)
							{
								lsCurrentId=	loTemplateVerityItems.item(liIndex)
									.getAttributes()
									.getNamedItem("itemid" )
									.getFirstChild()
									.getNodeValue();
								if(lsElementId.equalsIgnoreCase(lsCurrentId))
								{
									loUnits1= ((Element)loTemplateVerityItems.item(liIndex)).getElementsByTagName("itemdata");
									
									break;
								}
							}
						}
						else if(liSearchType==1)
						{
							lsCurrentId=aoItem1.getAttributes()
								.getNamedItem("itemid")
								.getFirstChild().getNodeValue();
							loUnits1= ((Element)loItem1).getElementsByTagName("terms");
						}
					}catch (RMException ex){
							throw RMException.getRMException(4015,
								40000, ex, null);
					}
						
			}	
			// Terms are joined with ", ": three terms with formatted texts a, b and c give "a, b,
			// c". A term whose first child is an all, any or near element is read through that
			// child. Zero terms give "".
			int liSize = loUnits1.getLength();
			for (int liCount = 0; liCount < liSize; liCount++)
			{
				Node loUnitNode1 = loUnits1.item(liCount);
				Node loAttribWordVar = loUnitNode1.getAttributes().getNamedItem("wordvariation");
				String testForGrouping = loUnitNode1.getFirstChild().getNodeName();

				if("all".equals(testForGrouping) || "any".equals(testForGrouping) || "near".equals(testForGrouping)){
					loUnitNode1 = loUnitNode1.getFirstChild();
				}

				if( null != loAttribWordVar){
					loAttribWordVar.getFirstChild().getNodeValue();
				}

				String lsContentTxt = "";
				if (null != loUnitNode1)
				{
					// A term with no child at all ends the whole item with the marker, discarding
					// the terms already gathered.
					if(loUnitNode1.getFirstChild() == null){
						lsBuff.delete(0,lsBuff.length());
						lsBuff.append("No Contents");

						return lsBuff.toString();
					}
					lsContentTxt = loUnitNode1.getFirstChild().getNodeValue();
					// Null or empty text still adds an entry, so terms a, empty and c give "a, ,
					// c".
					if(lsContentTxt != null && lsContentTxt.length() > 0) {
						lsContentTxt = RMUtil.getFormattedString(lsContentTxt);
					}
					else
						lsContentTxt = "";
				}

				if(liCount == 0){
					lsBuff.append(lsContentTxt);
				}
				else{
					lsBuff.append(", ");
					lsBuff.append(lsContentTxt);
				}

			}
		}
		else if ("none".equals(lsItemGroupAction)
				|| "vql".equals(lsItemGroupAction)
				|| "in".equals(lsItemGroupAction))
		{
			// For none, vql and in, the text comes only from the request. The request element
			// named templateItems[cbrDefined][3] with the same itemid, ignoring case, supplies its
			// usertext attribute. This branch indexes by cbrDefined, while the terms branch uses
			// cbrEngine. With no request XML, or no match, the text stays "" and the callers treat
			// the item as giving no content.
			NodeList loVerityUnits1 = ((Element) loItem1)
					.getElementsByTagName("usertext");
				Node loUnitNode1=loVerityUnits1.item(0);

				String lsContentTxt="";
					
				if(asRequestParameter!=null && asRequestParameter.length() > 0){
					String lsElementId=loItem1.getAttributes()
											  .getNamedItem("itemid")
											  .getFirstChild().getNodeValue();
					try{
						String templateItemLabel= "";
						templateItemLabel=templateItems[cbrDefined][3];
						Document loSearchParameter=RMUtil._createXMLDoc( RMUtil._getReader(asRequestParameter,"String"));

						NodeList loTemplateVerityItems = loSearchParameter.getDocumentElement()
									.getElementsByTagName(templateItemLabel);
						int liSize=loTemplateVerityItems.getLength();
						String lsCurrentId;
						for(int liIndex=0;liIndex<liSize;liIndex++)
						{
							lsCurrentId=	loTemplateVerityItems.item(liIndex)
								.getAttributes()
								.getNamedItem("itemid" )
								.getFirstChild()
								.getNodeValue();
							if(lsElementId.equalsIgnoreCase(lsCurrentId))
							{
								lsContentTxt =	((Element)loTemplateVerityItems.item(liIndex))
									.getAttributes()
									.getNamedItem("usertext")
									.getNodeValue();
								break;
							}
						}
					}catch (RMException ex){
						throw RMException.getRMException(4015,
							40000, ex, null);
					}
						
				}	
				if(lsContentTxt != null && lsContentTxt.length() >0)
					lsContentTxt = RMUtil.getFormattedString(lsContentTxt);
				lsBuff.append(lsContentTxt);
		}
		else
		{
			throw RMException.getRMException(4005,40000,
					null, new Object[] { lsBuff
					.toString() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getQueryBasedOnGroupAction | Query : < {%1} >", lsBuff, 10000);
		return lsBuff.toString();
	}

	/**
	 * Runs the full combined search and returns response XML. It works out which content engine
	 * the associated ROS use and which one the template uses. It then splits the request into a
	 * metadata part and a content part, runs each as getSearchType decides, and merges them
	 * according to the template's jointype. An RMException is rethrown as 4013, a
	 * NullPointerException as 1002, and anything else as 4013.
	 */
	public String executeXML(String asExecuteDataXML )
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] executeXML | asExecuteDataXML : < {%1} >", asExecuteDataXML, 10000);
		try {

			// Sets the cbrEngine field read later by the helpers. A mask of 3, with both bits set,
			// would also be out of range as a templateItems row, so it is rejected here first.
			cbrEngine = getCBRConfigured();
			// You can not configure both Verity & Content Based Retrieval engines to search the RM object store.
			if(cbrEngine == 3)
				throw RMException.getRMException(4035, 40000, null, null);

			if((cbrEngine & 2) != 0)
				mCascadeConfigured = true;
			
			updateCount( asExecuteDataXML);
			
			RMObjectStore loRMObjectStore = getObjectStore();
			Map loImplClassMap = getAllImplementataions(loRMObjectStore);
			Set loKeySet = loImplClassMap.keySet();
			
			StoredSearch loStoredSearch = (StoredSearch)thisBaseObject();
			// SearchType 2 templates read their definition from the UI content and SearchType 1
			// templates from the content; any other value is rejected with 4032, naming this
			// search.
			int liTemplateType = loStoredSearch.getPropertyIntValue("SearchType");
			InputStream  loInputStream = null;

			if(liTemplateType == 2)
				loInputStream = loStoredSearch.getUIContent();
			else if(liTemplateType == 1)
				loInputStream = loStoredSearch.getContent();
			else
				throw RMException.getRMException(4032, 40000, null, new Object[]{getName()});
			
			Document loDefinition = RMUtil._createXMLDoc(loInputStream);
			// Sets the cbrDefined field from the definition: 1 for veritycontent, 2 for content, 0
			// for neither.
			cbrDefined = checkSearchTemplateCBRType(loDefinition);
			String loJoinType  = null;
			
			if(loDefinition != null) {
				// The join type comes from the first element named templateItems[cbrEngine][0].
				// With a Cascade-only engine mask (2) that element is content; otherwise it is
				// veritycontent.
				String contentLabel = templateItems[cbrEngine][0];
	                  NodeList loNodeList = loDefinition.getElementsByTagName(contentLabel);
	                  if(loNodeList != null)
	                  {
	                    Element loVerityContent = (Element) loNodeList.item(0);
	                    if(loVerityContent != null)
	                    {
	                    	loJoinType = loVerityContent.getAttribute("jointype");
	                    }
	                  }
			}
			// A jointype containing inner means both parts must match (AND); a missing or
			// different jointype means either part may match (OR).
			if (loJoinType != null && (loJoinType.indexOf("inner") != -1))
				msOperator = "AND";
			else
				msOperator = "OR";

			String URLTemplate = asExecuteDataXML;
			Document loDocument = RMUtil._createXMLDoc(URLTemplate);
			String templateItemLabel = templateItems[cbrEngine][2];
			
			// For SearchType 2, the request copy used by the metadata search has every
			// templateItems[cbrEngine][2] element and every comment removed, leaving only metadata
			// criteria. The untouched asExecuteDataXML still goes to the content SQL builders.
			if(loDocument != null && liTemplateType == 2)
				  {
					NodeList loTemplateNodeList = loDocument.getElementsByTagName(templateItemLabel);
					if(loTemplateNodeList != null)
					{
						Element element = (Element) loTemplateNodeList.item(0);
						if(element != null)
						{
							element.getParentNode().removeChild(element);
							removeNode(loDocument, Node.ELEMENT_NODE, templateItemLabel);
							removeNode(loDocument, Node.COMMENT_NODE, null);
							loDocument.normalize();
							URLTemplate = RMUtil._writeXML(loDocument);
						}
					}
				}
			
			String lsStoredSearchXMLForConnector = getConnectorXML();
			
			String lsSearchSQL = "";
			// The content SQL is built from the stored definition plus the request. It is "No
			// Contents" when the template has no content items or they yield no text.
			if(cbrDefined == 2)
				lsSearchSQL = mapADOXML(lsStoredSearchXMLForConnector, asExecuteDataXML);
			else
				lsSearchSQL = mapVerityADOXML(lsStoredSearchXMLForConnector, asExecuteDataXML);
			
			// maxrecords of the options element, or -1 when it is missing or not numeric. It is
			// taken from the request for SearchType 2 and from the stored definition for
			// SearchType 1.
			int limaxRecords = -1;
			int liROSMaxRecords = -1;
			if(liTemplateType == 2)
				limaxRecords = getMaxRecords(asExecuteDataXML);
			else if(liTemplateType == 1)
				limaxRecords = getMaxRecords(lsStoredSearchXMLForConnector);
			
			// 1 means only metadata criteria, 2 only content criteria, and 3 both.
			int liSearchType = getSearchType(loDocument, asExecuteDataXML);
			
			
			
			String lsMetadataSearchFPOS = null;
			
			// search has a CBR part - verify a matching CBR engine is configured
			if(liSearchType == 2 || liSearchType == 3)
			{				
				// Checked only when the request has a content part, so a template with empty
				// content items can still run as a pure metadata search without a matching engine.
				validateCBREngineConfigured(loDefinition);
			}
			
			// The metadata search runs first when the request has only metadata criteria, or has
			// content criteria joined by OR; otherwise an empty count-0 response is the starting
			// result. Example: maxrecords 100 with 40 metadata hits in an OR search leaves 60 for
			// the content side. Exactly 100 hits returns the metadata result at once.
			if((liSearchType != 2 && "AND".equalsIgnoreCase(msOperator) == false) || liSearchType == 1)
			{
				lsMetadataSearchFPOS = getTemplateFPOSResults(liTemplateType, loDefinition, URLTemplate, loStoredSearch);
				
				if(liSearchType == 3)
				{
					
					if(msOperator!=null && msOperator.equalsIgnoreCase("OR"))
					{
						if(limaxRecords != -1)
						{
							int liCount = 0;
							liCount = getCount(lsMetadataSearchFPOS);
							if(liCount == limaxRecords)
								return lsMetadataSearchFPOS;
							liROSMaxRecords = limaxRecords - liCount;
						}
						else
							liROSMaxRecords = limaxRecords;
					}
				}
				else
					liROSMaxRecords = limaxRecords;
			}
			else
			{
				lsMetadataSearchFPOS = "<response xmlns=\"http://fentanix.com/namespaces/wcm/apps/1.0\"><objectset><count>0</count></objectset></response>";
				if("AND".equals(msOperator) == false)
					msOperator="OR";
				liROSMaxRecords = limaxRecords;
			}
			
			String lsPreviousDocResult = null;

			int liTempCount = 0;
			// Content-only searches and OR searches page through the connectors with cbrIdOnly
			// true, so the metadata query filters only by the returned record Ids. The hits are
			// then merged with the metadata result using
			// mergeResultsOR_FPOS_ROS_SEARCH_TEMPLATE.xsl.
			if(liSearchType == 2 ||  (liSearchType == 3 && msOperator.equalsIgnoreCase("OR")))
			{
				lsPreviousDocResult = getROSMergedResultsWithRanking(loDefinition, lsSearchSQL, loKeySet, liTemplateType, liROSMaxRecords, loRMObjectStore, loImplClassMap, asExecuteDataXML, true);
				liTempCount = getCount(lsPreviousDocResult);
				lsMetadataSearchFPOS = RMUtil._getMergedXML(lsPreviousDocResult, lsMetadataSearchFPOS, "mergeResultsOR_FPOS_ROS_SEARCH_TEMPLATE.xsl");
				liTempCount = getCount(lsMetadataSearchFPOS);
			}
			else if(liSearchType == 3 && msOperator.equalsIgnoreCase("AND"))
			{
				// AND searches keep the user's metadata values (cbrIdOnly false), so each
				// Id-filtered metadata query applies both conditions to documents, and the paged
				// run uses the full maxrecords. That run drops folders, so they are searched
				// separately below.
				lsPreviousDocResult = getROSMergedResultsWithRanking(loDefinition, lsSearchSQL, loKeySet, liTemplateType, limaxRecords, loRMObjectStore, loImplClassMap, asExecuteDataXML, false);
				liTempCount = getCount(lsPreviousDocResult); 

				// Search on all Folders
				// merge the FPOS Search results from Folder
				
				lsMetadataSearchFPOS =lsPreviousDocResult;
				String folderExecuteData = "", folderResults = "";
				int folderCount = 0;
				// The folder pass works on a deep copy because getFolderExecuteData removes the
				// document and content parts from the definition it receives.
				Document folderSearchDefinition = (Document)loDefinition.cloneNode(true);
				
				folderExecuteData = getFolderExecuteData(asExecuteDataXML, folderSearchDefinition);
				// Folders are searched only when at least one remaining criterion has a value;
				// getFolderExecuteData returns null otherwise.
				if(folderExecuteData != null && folderExecuteData.length() > 0)
				{
					// Folders are searched with at least one Folder property having a value;
					// a temporary StoredSearch object is created and deleted after use
					Properties collProps = ObjectFactory.getProperties();
					
					// The class id string is passed as given to createObject. The temporary stored
					// search receives the folder-only definition and is deleted right after its
					// single execution.
					StoredSearch folderStoredSearch = (StoredSearch)loRMObjectStore.createObject("{D508E302-7E74-42F4-A7D7-B985DD333509}", collProps, null);
					String tempDefinitionContent = RMUtil._writeXML(folderSearchDefinition);
					StringBuffer tempStringBuffer = new StringBuffer("<?xml version=\"1.0\"?>");
					tempStringBuffer.append(tempDefinitionContent);
					
					java.io.StringBufferInputStream tempIO = new java.io.StringBufferInputStream(tempStringBuffer.toString());
					TransportInputStream tempSearchContent = new TransportInputStream(tempIO);
					// The content size is the length of the serialized definition without the
					// prepended XML declaration.
					tempSearchContent.setContentSize(tempDefinitionContent.length());
					tempSearchContent.setContentElement(1);
					tempSearchContent.setFilename("A Temp File");
					folderStoredSearch.setContent(tempSearchContent, true, false);
					
					folderResults =  getTemplateFPOSResults(liTemplateType, folderSearchDefinition, folderExecuteData, folderStoredSearch);
					folderCount = getCount(folderResults);
					
					folderStoredSearch.delete();
				}
				// Folder hits are merged only when the folder search returned a positive count.
				if(folderResults != null && folderResults.length() > 0 && folderCount > 0 )
					lsMetadataSearchFPOS = RMUtil._getMergedXML(lsMetadataSearchFPOS, folderResults, "mergeResultsOR_FPOS_ROS_SEARCH_TEMPLATE.xsl");
			}

			// Final cap, applied for document searches (SearchingObjectType 1) with a jointype or
			// for type 90001, when maxrecords is set. The count is recomputed from the document
			// and folder elements, and the list is trimmed when it exceeds the limit.
			int liSearchingObjectType = getPropertyIntValue("SearchingObjectType");
			if( ((1 == liSearchingObjectType && loJoinType != null) || liSearchingObjectType == 90001) 
					&& limaxRecords != -1 )
			{
		        lsMetadataSearchFPOS = updateCount(lsMetadataSearchFPOS);
		        int liCount = getCount(lsMetadataSearchFPOS);
		        if(liCount > limaxRecords)
		        	lsMetadataSearchFPOS = getUpdatedResult(lsMetadataSearchFPOS, limaxRecords);
			}
			
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] executeXML | return : < {%1} >", lsMetadataSearchFPOS, 10000);
			return lsMetadataSearchFPOS;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(4013,
					40000, rme, null);
		} 
		catch(NullPointerException ex)
		{
			throw RMException.getRMException(1002,40000,
				ex, new Object[] {"get the stored search result which constitutes the BaseObjects collection whose elements can represent the objects of Document/ Folder/ CustomObject, based on the search criteria.", "Search"});
		}
		catch (Exception ex)
		{
			throw RMException.getRMException(4013,
					40000, ex, null);
		}
		
	}
	
    /**
     * Throws when the template's content part cannot run on the engines the ROS report. Engine
     * mask 0 gives 4034 and mask 3 gives 4035. A veritycontent template (1) with mask 2 gives
     * 4034, as does a content template (2) with mask 1. A template without a content part (0)
     * passes. The locals shadow the fields, so the fields are left untouched.
     */
    public void validateCBREngineConfigured(Document loSearchTemplateDefinition)
    {
    	int cbrDefined = checkSearchTemplateCBRType(loSearchTemplateDefinition);
     	
  	    int cbrEngine = getCBRConfigured();
  	    
  	  	if(cbrDefined != 0)
  		{
         	if(cbrEngine == 0)
         	{
         		throw RMException.getRMException(4034, 40000, null, null);
      	    }

  	    	if((cbrEngine & 1 ) != 0 && (cbrEngine & 2) != 0)
  	    	{
      			// both CBR engines configured
      			throw RMException.getRMException(4035, 40000, null, null);
  	    	}
  		}

      	// verity search def and cascade cbr engine                
        if((cbrDefined == 1) && (cbrEngine == 2))
        {
     		throw RMException.getRMException(4034, 40000, null, null);
        }

      	// verity cbr engine and cascade search definition
        if((cbrDefined == 2) && (cbrEngine == 1 ))
        {
     		throw RMException.getRMException(4034, 40000, null, null);
        }
    }

    /**
     * veritycontent takes precedence: a definition containing both tags is reported as 1.
     */
    private int checkSearchTemplateCBRType(Document loSearchTemplateDefinition)
    {
    	/// CHECK if Stored Search Definition is using Verity templates <veritycontent> or Cascade templates <content>
    	NodeList loNodeList = loSearchTemplateDefinition.getElementsByTagName("veritycontent");
    	if(loNodeList == null || loNodeList.getLength() <= 0)
    	{
    		loNodeList = loSearchTemplateDefinition.getElementsByTagName("content");
    		if(loNodeList != null && loNodeList.getLength() > 0)
    			return 2;
    	}
    	else
    		return 1;
    	// if no cbr specified in search template then no CBR defined
    	return 0;
    }
    
    /**
     * Builds a bit mask over all ROS associated with the object store. Bit 1 is set when any ROS
     * has CBRSearchType 1 or the value cannot be read; bit 2 when any has CBRSearchType 2.
     * Example: ROS values 1, unreadable and 2 give 3, and no associated ROS gives 0. A ROS that
     * cannot be fetched is logged at level 30000 and ignored.
     */
    public int getCBRConfigured()
    {
		RMObjectStore loRMObjectStore = getObjectStore();
		List rosList = RMUtil.getAllAssociatedROS(loRMObjectStore);

		if(rosList != null && rosList.isEmpty() == false)
		{
			// get a connection
			Connection conn2 = RMUtil.getCEConnection(loRMObjectStore.getSession());

			// get acess to CE domain
			Domain cbrDomain = Factory.Domain.fetchInstance(conn2, null, null);
			boolean bVerityConfigured = false, bCascadeConfigured = false;
			// iterate through all ROS and check if ROS "CBRSearchType" property is set to Cascade or not
			Iterator it = rosList.iterator();
			while(it.hasNext())
			{
		        // get the name of the ROS
		        String objectStoreName = (String) it.next();
				try 
				{
			        // fetch basic information for that ROS
			        ObjectStore cbrOS = Factory.ObjectStore.fetchInstance(cbrDomain, objectStoreName, null);
			        Integer searchType = 0;
			        try
			        {
			        	// An exception while reading the property counts as type 1, the same as an
			        	// explicit 1.
			        	searchType = cbrOS.getProperties().getInteger32Value("CBRSearchType");
			        }
			        catch(Exception e)
			        {
			        	// property value may not be set for the ROS
			        	searchType = 1;
			        }
				    // Values other than 1 and 2 set no bit.
				    if(searchType.intValue() == 2)
				    {
				    	bCascadeConfigured = true;
				    }
				    else if(searchType.intValue() == 1)
				    {
				    	bVerityConfigured = true;
				    }
				    
				}
				catch (Exception e) 
				{
					LoggingUtil.setLoggerMessage(moRMLogger, "Failure retriving ObjectStore for CBR purposes: {%1}", objectStoreName, 30000);
				}
	        }
			int cbrType = 0;
			if(bVerityConfigured)
				cbrType = cbrType | 1;

			if(bCascadeConfigured)
				cbrType = cbrType | 2;
			
			return cbrType;
		}
		return 0;
    }

    /**
     * Depth-first removal, starting at node itself, of every node of the given type, restricted to
     * the given name when name is not null. The children of a removed node are not visited.
     * Passing a Document with ELEMENT_NODE matches only descendants, since the document node's own
     * type differs.
     */
    private void removeNode(Node node, short nodeType, String name){
    	LoggingUtil.setLoggerMessage(moRMLogger, "[enter] removeNode | node : < {%1} >, name : < {%2} >", new Object[] {node, name}, 10000);
    	if(node.getNodeType() == nodeType &&
    			(name == null || node.getNodeName().equals(name)))
    		node.getParentNode().removeChild(node);
    	else {
    			NodeList list = node.getChildNodes();
    			for (int i=0; i<list.getLength(); i++) {
    				if (list.item(i) != null)
    					removeNode(list.item(i), nodeType, name);
    			}
    	}
    	LoggingUtil.setLoggerMessage(moRMLogger, "[exit] removeNode ", null, 10000);
    }
    
	/**
	 * Builds the URL XML for one connector class: a RMCONNECTOR_SEARCH_URL root holding one
	 * RMCONNECTOR_URL entry per registration of that class. RMUtil._addNode builds each entry from
	 * ServerName, RepositoryName, RepositoryType and the session's userid and password. Example: a
	 * class registered for two repositories yields two entries. Failures become 4012.
	 */
	private String getConnectorSearchURL(String asRMConn, Map aoImplClassMap)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getConnectorSearchURL | asRMConn : < {%1} >, aoImplClassMap : < {%2} >", 
				new Object[] {asRMConn,aoImplClassMap}, 10000);
		try
		{
			ArrayList loMainList				= (ArrayList)aoImplClassMap.get(asRMConn);
			String lsURLRoot					= "<RMCONNECTOR_URL></RMCONNECTOR_URL>";

			StringBuffer lsBufferURL = new StringBuffer(64);
			lsBufferURL.append('<');
			lsBufferURL.append("RMCONNECTOR_SEARCH_URL");
			lsBufferURL.append('>');
			Session loSession = getObjectStore().getSession();
			// The credentials come from the session's own token, which fromToken turns into a map
			// with password and userid keys.
			Map loMap = loSession.fromToken(loSession.getToken());
			String lsPasswd = (String)loMap.get("password");
			String lsUserID = (String)loMap.get("userid");
			Map loMapURL = new HashMap();
			ArrayList loList_SN_RT_RN;
			StringBuffer lsbServerName = new StringBuffer(64);
			StringBuffer lsbReposType = new StringBuffer(64);
			StringBuffer lsbReposName = new StringBuffer(64);
			
			int liCount;
			int liSize = loMainList.size();
			for (liCount = 0; liCount < liSize; liCount++)
			{
				loList_SN_RT_RN = (ArrayList)loMainList.get(liCount);
				// Each registration entry is a three-element list in the order server, repository
				// type, repository name, as getConnectorImplementataionClass builds it.
				lsbServerName.replace(0, lsbServerName.length(), (String)loList_SN_RT_RN.get(0));
				lsbReposType.replace(0, lsbReposType.length(), (String)loList_SN_RT_RN.get(1));
				lsbReposName.replace(0, lsbReposName.length(), (String)loList_SN_RT_RN.get(2));
				
				loMapURL.clear();
				loMapURL.put("ServerName",lsbServerName.toString());
				loMapURL.put("RepositoryName",lsbReposName.toString());
				loMapURL.put("RepositoryType",lsbReposType.toString());
				loMapURL.put("PASSWORD",lsPasswd);
				loMapURL.put("USER_ID",lsUserID);

				lsBufferURL.append(RMUtil._addNode(lsURLRoot, loMapURL));				
			}
			
			lsBufferURL.append("</");
			lsBufferURL.append("RMCONNECTOR_SEARCH_URL");
			lsBufferURL.append('>');
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getConnectorSearchURL", null, 10000);
			return lsBufferURL.toString();
		}
		catch(RMException rme)
		{
			throw RMException.getRMException(4012,
					40000, rme, null);
			
		}
		
		
	}
	
	/**
	 * Queries ConnectorRegistration in this object store through the session's Search for
	 * ImplementingClassName, RepositoryName, RepositoryType and ServerName, using the filter in
	 * the query text. It turns the rowset into the class-name map; a failing query is rethrown as
	 * 4011 with the object store name.
	 */
	private Map getAllImplementataions(RMObjectStore aoRMObjectStore)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllImplementataions | aoRMObjectStore : < {%1} >", aoRMObjectStore, 10000);
		try
		{
			
			String lsQueryStringXML =
			new StringBuilder().append("<request>\n").
			append("\t<objectstores mergeoption=\"none\">\n").
			append("\t\t<objectstore id=\"").
			append(aoRMObjectStore.getId()).append("\"/>\n").
			append("\t</objectstores>\n").
			append("\t<querystatement>").
			append("SELECT [ImplementingClassName], [RepositoryName], [RepositoryType], [ServerName]" +									
				" FROM [ConnectorRegistration] WHERE (not([RepositoryName] like '*') AND Inactive=true)").
			append("\t</querystatement>\n").
			append("\t<options cursorlocation=\"client\"/>\n").
			append("</request>").toString();
			Search loSearch = ObjectFactory.getSearch(aoRMObjectStore
					.getSession());
			String lsResultSet = loSearch.executeXML(lsQueryStringXML);
			Map loReturn = getConnectorImplementataionClass(lsResultSet);	
		
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllImplementataions | return : < {%1} >", loReturn, 10000);
			return loReturn;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(4011,
					40000, rme, new Object[] {aoRMObjectStore.getName()});

		}

	}
	
	/**
	 * Groups the rowset's z:row elements by ImplementingClassName, mapping each key to a list of
	 * [ServerName, RepositoryType, RepositoryName] lists. A row repeating all three values for the
	 * same class is added only once. No rows give an empty map; every row must carry all four
	 * attributes.
	 */
	private Map getConnectorImplementataionClass(String asResultSet) throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getConnectorImplementataionClass | asResultSet : < {%1} >", asResultSet, 10000);
		try{
			Document loDocument = RMUtil._createXMLDoc(RMUtil._getReader(asResultSet,"String"));
			Node loRSData = loDocument.getElementsByTagName("rs:data").item(0);
			NodeList loRowList = ((Element)loRSData).getElementsByTagName("z:row");
			if (null == loRowList || 0 == loRowList.getLength())
			{
				Map loReturn = new HashMap();
				LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getConnectorImplementataionClass | return : < {%1} >", loReturn, 10000);
				return loReturn;
			}
			
			Map loMap = new HashMap();
			ArrayList loMainList = new ArrayList(32);
			ArrayList loList_SN_RT_RN = null;
			Element loElement;
			NamedNodeMap loAtrributeMap ;
			Node loNodeConnRegisClassName;
			Node loNodeConnRegisServerName;
			Node loNodeConnRegisReposType;
			Node loNodeConnRegisReposName;
			String lsNodeConnRegisClassName ;
			String lsNodeConnRegisServerName ;
			String lsNodeConnRegisReposType;
			String lsNodeConnRegisReposName;
			int liCount;
			int liSize = loRowList.getLength();
			boolean lbAddEntry ;
			ArrayList loArrayList;
			int liCnt;
			for(liCount = 0; liCount < liSize; liCount++)
			{
				loElement = (Element)loRowList.item(liCount);
				loAtrributeMap = loElement.getAttributes();
				loNodeConnRegisClassName = loAtrributeMap.getNamedItem("ImplementingClassName");
				loNodeConnRegisServerName = loAtrributeMap.getNamedItem("ServerName");
				loNodeConnRegisReposType = loAtrributeMap.getNamedItem("RepositoryType");
				loNodeConnRegisReposName = loAtrributeMap.getNamedItem("RepositoryName");
				lsNodeConnRegisClassName = loNodeConnRegisClassName.getFirstChild().getNodeValue();
				lsNodeConnRegisServerName = loNodeConnRegisServerName.getFirstChild().getNodeValue();
				lsNodeConnRegisReposType = loNodeConnRegisReposType.getFirstChild().getNodeValue();
				lsNodeConnRegisReposName = loNodeConnRegisReposName.getFirstChild().getNodeValue();
				// The list of an already seen class is reused and extended in place, so the map
				// entry needs no re-put.
				if(loMap.containsKey(lsNodeConnRegisClassName))
				{
					loMainList = (ArrayList)loMap.get(lsNodeConnRegisClassName);
					lbAddEntry = true;
					//if entry is already there then don't add
					int liMainListSize = loMainList.size();
					for(liCnt = 0; liCnt < liMainListSize; liCnt++)
					{
						loList_SN_RT_RN = (ArrayList)loMainList.get(liCnt);
						if(lsNodeConnRegisServerName.equals(loList_SN_RT_RN.get(0)) && 
								lsNodeConnRegisReposType.equals(loList_SN_RT_RN.get(1)) && 
								lsNodeConnRegisReposName.equals(loList_SN_RT_RN.get(2)))
						{
							lbAddEntry = false;
						}
					}
					if(lbAddEntry){
						loArrayList = new ArrayList(3);
						loArrayList.add(lsNodeConnRegisServerName);
						loArrayList.add(lsNodeConnRegisReposType);
						loArrayList.add(lsNodeConnRegisReposName);
						loMainList.add(loArrayList);
					}
				}
				else
				{
					loMainList = new ArrayList(32);
					loArrayList = new ArrayList(3);
					loArrayList.add(lsNodeConnRegisServerName);
					loArrayList.add(lsNodeConnRegisReposType);
					loArrayList.add(lsNodeConnRegisReposName);
					loMainList.add(loArrayList);
					loMap.put(lsNodeConnRegisClassName, loMainList);
				}
				
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getConnectorImplementataionClass | return : < {%1} >", loMap, 10000);
			return loMap;
		}
		catch(RMException rme)
		{
			throw RMException.getRMException(
					4010,
					40000, rme, null);
		}
	}
	

	/**
	 * Reads content element 1 of the given stored search, parses it and writes it back out as a
	 * string; failures become 4018.
	 */
	private String getSearchDocumentXML(StoredSearch aoStoredSearch)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getSearchDocumentXML | aoStoredSearch : < {%1} >", aoStoredSearch, 10000);
		try
		{
			
			TransportInputStream loTrStream = aoStoredSearch.getContentElement(1);
			loTrStream.getContentStream();
			String lsReturn = RMUtil._writeXML(RMUtil._createXMLDoc(loTrStream));
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getSearchDocumentXML | return : < {%1} >", lsReturn, 10000);
			return lsReturn;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(4018,
					40000, rme, null);

		}
		
		
	}

	
	/**
	 * Reads this search's stored definition, passes it to validateStoredSearchFPOS, then runs the
	 * wrapped StoredSearch with the request; an RMException becomes 4020.
	 */
	private BaseObjects searchFPOS(RMObjectStore aoRMObjectStore, String asExecuteDataXML)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] searchFPOS | aoRMObjectStore : < {%1} >, asExecuteDataXML : < {%2} >", 
				new Object[] {aoRMObjectStore, asExecuteDataXML}, 10000);
		try{
			StoredSearch loStoredSearch = (StoredSearch)thisBaseObject();
			String strXML = getSearchDocumentXML(loStoredSearch);
			validateStoredSearchFPOS(strXML);
			
			BaseObjects loResult = loStoredSearch.execute(asExecuteDataXML);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] searchFPOS | return : < {%1} >", loResult, 10000);
			return loResult;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(4020,
					40000, rme, null);

		}
	}
	
	/**
	 * Walks every child of every select element and, under selectprops, reads each child's symname
	 * attribute and compares it with id, ignoring case.
	 */
	private void validateStoredSearchFPOS(String asStoredSearchXML) throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateStoredSearchFPOS | asStoredSearchXML : < {%1} >", asStoredSearchXML, 10000);
		
		try
		{
			Document loDomDoc = RMUtil._createXMLDoc(RMUtil._getReader(asStoredSearchXML,"String"));
			NodeList loResultsNodes = loDomDoc.getDocumentElement().getElementsByTagName("select");
			int liSize = loResultsNodes.getLength();
			Node loNode;
			boolean lbSelectProp;
			for (int liCount =0;liCount < liSize;liCount++ )
			{
				loNode = loResultsNodes.item(liCount);
				NodeList loSelectChilds = loNode.getChildNodes();
				int liSelectChildsSize = loSelectChilds.getLength();
				for (int liCnt = 0; liCnt < liSelectChildsSize; liCnt++)
				{
					Node loChildNode = loSelectChilds.item(liCnt);
					//set boolean as false - select prop element is there or not
					lbSelectProp = false;
					if (loChildNode.getNodeName().equals("selectprops"))
					{
						//check if select prop element having attribute symname id...if not report an error
						NodeList loChildSelectPropsNodes = loChildNode.getChildNodes();
						int liChildSelectPropsSize = loChildSelectPropsNodes.getLength();
						for (int liCt = 0; liCt< liChildSelectPropsSize; liCt++)
						{
							Node loSelectPropNodes = loChildSelectPropsNodes.item(liCt);
							lbSelectProp = true;
							Node loAttrib= loSelectPropNodes.getAttributes().getNamedItem("symname");
							if (null == loAttrib)
							{
								RMException.getRMException(5009 , 40000, null, new Object[]{asStoredSearchXML});
							}
							String lsValue=loAttrib.getFirstChild().getNodeValue();
							if (!"id".equalsIgnoreCase(lsValue))
							{
								RMException.getRMException(5010 , 40000, null, new Object[]{asStoredSearchXML});
							}
						}
					}	
					if (!lbSelectProp){
						RMException.getRMException(5011 , 40000, null, null);
					}
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateStoredSearchFPOS", null, 10000);
		}
		catch(RMException rme)
		{
			RMException.getRMException(4017,
					40000, rme, null);
		}
	}
	
	/**
	 * Returns the same stored definition string as getSearchDocumentXML for this search, with
	 * failures reported as 4016.
	 */
	private String getConnectorXML()
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getConnectorXML", null, 10000);
		try
		{
			StoredSearch loStoredSearch = (StoredSearch)thisBaseObject();
			String lsReturn = getSearchDocumentXML(loStoredSearch);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getConnectorXML | return : < {%1} >", lsReturn, 10000);
			return lsReturn;
		}
		catch (RMException rme)
		{
			throw RMException.getRMException(4016,
					40000, rme, null);
		}
	}
	
    /**
     * Reads maxrecords from the first options element. Example: maxrecords="50" gives 50. A
     * missing options element or attribute, or a value such as abc, gives -1, which callers read
     * as no limit.
     */
    private int getMaxRecords(String asSearchRequestXML) {
    	Document loDocument = RMUtil._createXMLDoc(asSearchRequestXML);
    	Node loNode = loDocument.getElementsByTagName("options").item(0);
    	int max;
		try{
			if(loNode == null)
				return -1;
			Node loNodeTemp = loNode.getAttributes().getNamedItem("maxrecords");
			if(loNodeTemp == null)
				return -1;
			String maxrecords = loNodeTemp.getNodeValue();
			try {
				max = Integer.parseInt(maxrecords);
			}
			catch (NumberFormatException ex) {
				max = -1;
			}
			return max;
		}catch (NullPointerException ex) {
			return max = -1;
		}
    }
    
    /**
     * Sets the first count element to the number of document plus folder elements, or appends a
     * new count under the first objectset when none exists. Example: 3 documents and 2 folders
     * give count 5. If a needed node is missing, the NullPointerException is caught and the input
     * is returned unchanged.
     */
    private String updateCount(String lsPreviousDocResult) {
    	try
    	{
	    	Document loDocument = RMUtil._createXMLDoc(lsPreviousDocResult);
	    	int liDocLength = loDocument.getElementsByTagName("document").getLength();
	    	int liFolderLength = loDocument.getElementsByTagName("folder").getLength();
	    	int liLength = liDocLength + liFolderLength;
	    	Node loNode = loDocument.getElementsByTagName("count").item(0);
	    	if(loNode != null) {
	    		loNode.getFirstChild().setNodeValue(String.valueOf(liLength));
	    	}
	    	else {
	    		Node loNode1 = loDocument.getElementsByTagName("objectset").item(0);
	    		Node loElement = loDocument.createElement("count");
	    		loElement.appendChild(loDocument.createTextNode(String.valueOf(liLength)));
	    		loNode1.appendChild(loElement);
	    		loDocument.normalize();
	    	}
	    	loDocument.normalize();
	    	return RMUtil._writeXML(loDocument);
    	}
		catch(NullPointerException ex) {
		  	return lsPreviousDocResult;
		}
    }
    
    /**
     * Trims the result to maxrecords by removing document elements from the end, then folder
     * elements from the end, so each kind is capped separately. Example: 7 documents with
     * maxrecords 5 removes indexes 6 and 5. Documents are trimmed only when a count element
     * exists, and the count element itself keeps its value.
     */
    private String getUpdatedResult(String lsPreviousDocResult, int maxrecords) {
    	try
    	{
			Document loDocument = RMUtil._createXMLDoc(lsPreviousDocResult);
			NodeList loNodeList = loDocument.getElementsByTagName("document");
			int liDocLength = loDocument.getElementsByTagName("document").getLength();
			Node loNode = loDocument.getElementsByTagName("count").item(0);
	    	if(loNode != null) {
	    		String lsString = loNode.getFirstChild().getNodeValue();
	    		int currentcount = Integer.parseInt(lsString);
		    	for(int i = liDocLength-1; i > maxrecords-1 ; i--) {
		    		Node loNodeTemp = loNodeList.item(i);
		    		loNodeTemp.getParentNode().removeChild(loNodeTemp);
		    	}
		    	loDocument.normalize();
	    	}
			NodeList loNodeListFolder = loDocument.getElementsByTagName("folder");
			int liFolderLength = loDocument.getElementsByTagName("folder").getLength();
	    	for(int i = liFolderLength-1; i > maxrecords-1 ; i--) {
	    		Node loNodeTemp = loNodeListFolder.item(i);
	    		loNodeTemp.getParentNode().removeChild(loNodeTemp);
	    	}
	    	loDocument.normalize();
	    	return RMUtil._writeXML(loDocument);
    	}
		catch(NullPointerException ex) {
		  	return lsPreviousDocResult;
		}
    }
	
	/**
	 * Parses the first count element, returning -1 when there is none or it has no text. A
	 * non-numeric count throws NumberFormatException.
	 */
	private int getCount(String lsFPOSXML) {
    	Document loDocument = RMUtil._createXMLDoc(lsFPOSXML);
    	Node loNode = loDocument.getElementsByTagName("count").item(0);
    	try {
			if(loNode == null)
				return -1;
			String count = loNode.getFirstChild().getNodeValue();
			return Integer.parseInt(count);
    	} catch (NullPointerException ex)  {
    			return -1;
    	}
	}
	
	// 1 = metadata only, 2 = content only, 3 = both
	private int getSearchType(Document loDocument, String asExecuteDataXML)
	{
		int liReturnType = -1;
		boolean hasCBRQuery=false;
		// The content part is detected by rebuilding the content SQL exactly as executeXML does,
		// so cbrDefined must already be set.
		String lsStoredSearchXMLForConnector = getConnectorXML();
		String lsSearchSQL = "";
		if(cbrDefined == 2)
			lsSearchSQL = mapADOXML(lsStoredSearchXMLForConnector, asExecuteDataXML);
		else
			lsSearchSQL = mapVerityADOXML(lsStoredSearchXMLForConnector, asExecuteDataXML);
		
		if("No Contents".equals(lsSearchSQL) == false)
		{
			hasCBRQuery = true;
		}
		// The metadata part counts as present when any templateitemdata in the given request
		// document has non-blank text.
		NodeList loTemplateUserInputNodeList = loDocument.getElementsByTagName("templateitemdata");
		Node userInputNode = null;
		boolean hasFPOSQuery = false;
		for(int i = 0; loTemplateUserInputNodeList != null && i < loTemplateUserInputNodeList.getLength(); i++)
		{
			userInputNode = loTemplateUserInputNodeList.item(i);
			if(userInputNode.getFirstChild() != null && userInputNode.getFirstChild().getNodeValue() != null && userInputNode.getFirstChild().getNodeValue().trim().length() > 0)
			{
				hasFPOSQuery = true;
				break;
			}
		}
		
		// Example: content SQL of "No Contents" gives 1 whatever the metadata. Content text with
		// only blank templateitemdata values gives 2; content text plus one templateitemdata
		// holding ABC gives 3.
		if(!hasCBRQuery)
			liReturnType = 1;
		else if(!hasFPOSQuery)
			liReturnType = 2;
		else
			liReturnType = 3;
			
		return liReturnType;
	}
	
	/**
	 * Runs the metadata half of a template and returns response XML. For SearchType 1 always, and
	 * for SearchType 2 when a veritycontent or content element exists, it uses a temporary stored
	 * search. That search holds searchDefinition with veritycontent elements removed and is
	 * deleted afterwards. The passed storedSearch is executed directly only in the remaining
	 * SearchType 2 case. Other template types return null, and searchDefinition itself is
	 * modified.
	 */
	private String getTemplateFPOSResults(int templateType, Document searchDefinition, String URLTemplate, StoredSearch storedSearch) throws Exception
	{
		String lsMetadataSearchFPOS = null;
		
		NodeList loTemplateNodeList = searchDefinition.getElementsByTagName("veritycontent");
		
		// Falls back to content elements when there is no veritycontent; the removal below targets
		// only veritycontent elements.
		if(loTemplateNodeList == null || loTemplateNodeList.item(0) == null)
		{
			// Cascade templates use <content>
			loTemplateNodeList = searchDefinition.getElementsByTagName("content");
		}
		
		if(templateType == 2)
		{
			Properties collProps = ObjectFactory.getProperties();
			com.fentanix.wcm.api.ObjectStore loobjectStore = getObjectStore();
			
			if(loTemplateNodeList == null || loTemplateNodeList.item(0) == null)
			{
				lsMetadataSearchFPOS = storedSearch.executeXML(URLTemplate);
			}
			else
			{
				StoredSearch oStoredSearch = (StoredSearch)loobjectStore.createObject("{D508E302-7E74-42F4-A7D7-B985DD333509}", collProps, null);
				removeNode(searchDefinition, Node.ELEMENT_NODE, "veritycontent");
				searchDefinition.normalize();
				String content = RMUtil._writeXML(searchDefinition);
				StringBuffer loStringBuffer = new StringBuffer("<?xml version=\"1.0\"?>");
				loStringBuffer.append(content);
				
				java.io.StringBufferInputStream io = new java.io.StringBufferInputStream(loStringBuffer.toString());
				TransportInputStream srchContent = new TransportInputStream(io);
				srchContent.setContentSize(content.length());
				srchContent.setContentElement(1);
				srchContent.setFilename("A Temp File");
				oStoredSearch.setContent(srchContent, true, false);
				lsMetadataSearchFPOS = oStoredSearch.executeXML(URLTemplate);
				oStoredSearch.delete();
			}
		}
		else if(templateType == 1) {
			
			Properties collProps = ObjectFactory.getProperties();
			com.fentanix.wcm.api.ObjectStore loobjectStore = getObjectStore();
			StoredSearch oStoredSearch = (StoredSearch)loobjectStore.createObject("{D508E302-7E74-42F4-A7D7-B985DD333509}", collProps, null);
			removeNode(searchDefinition, Node.ELEMENT_NODE, "veritycontent");
			searchDefinition.normalize();
			String content = RMUtil._writeXML(searchDefinition);
			StringBuffer loStringBuffer = new StringBuffer("<?xml version=\"1.0\"?>");
			loStringBuffer.append(content);
			
			
			java.io.StringBufferInputStream io = new java.io.StringBufferInputStream(loStringBuffer.toString());
			TransportInputStream srchContent = new TransportInputStream(io);
			srchContent.setContentSize(content.length());
			srchContent.setContentElement(1);
			srchContent.setFilename("A Temp File");
			oStoredSearch.setContent(srchContent, true, false);
			
			// For SearchType 1, RMUtil.addPropertiestoSearchXml extends the requested property
			// list according to SearchingObjectType. Type 1 adds the document names, 2 the folder
			// names and 90001 both; any other type is refused with 5039.
			int liSearchingObjectType = getPropertyIntValue("SearchingObjectType");
			
			// symbolic document attributes
			String[] lsSymbolicDocument = {"DocumentTitle","RMEntityDescription","RMEntityType",
										   "OnHold","CutoffDate", 
										   "CurrentPhaseExecutionDate", "CurrentPhaseExecutionStatus"};
			// symbolic folder attributes
			String[] loSymbolicFolder ={"FolderName", "RecordCategoryName",
					"RecordFolderName", "RecordCategoryIdentifier", "RecordFolderIdentifier",
					"AGGREGATION", 
					"RMEntityType", "RMEntityDescription", "OnHold", 
					"CutoffDate", "CurrentPhaseExecutionDate", "CurrentPhaseExecutionStatus", 
					"CutoffDate", "Inactive",
					"IsDeleted"};


			if(liSearchingObjectType == 1)
			{
				URLTemplate = new RMUtil().addPropertiestoSearchXml(URLTemplate, lsSymbolicDocument, "document");
			}
			else if(liSearchingObjectType == 2)
			{
				URLTemplate = new RMUtil().addPropertiestoSearchXml(URLTemplate, loSymbolicFolder, "folder");
			}
			else if(liSearchingObjectType == 90001)
			{
				URLTemplate = new RMUtil().addPropertiestoSearchXml(URLTemplate, lsSymbolicDocument, "document");
				String lsTempTemplate = new RMUtil().addPropertiestoSearchXml(URLTemplate, loSymbolicFolder, "folder");
				URLTemplate = lsTempTemplate;
			}
			else{
				// custom objects are not supported
				throw RMException.getRMException(5039, 40000, null, new Object[]{"customobject"});
			}
			
			lsMetadataSearchFPOS = oStoredSearch.executeXML(URLTemplate);
			oStoredSearch.delete();
		}	
		return lsMetadataSearchFPOS;
	}
	
    /**
     * Pages through the connector (ROS) results and feeds their record Ids back into the metadata
     * search 20 at a time. It returns the merged metadata hits with contentranking elements added,
     * or an empty count-0 response when nothing matched. The definition gets 20 OR'ed Id slots and
     * the request loses its content and folder parts, plus its user values when cbrIdOnly is true.
     * A temporary stored search holding the modified definition is deleted at the end.
     */
    private String getROSMergedResultsWithRanking(Document loDefinition, String lsSearchSQL, Set loKeySet, int liTemplateType, int limaxRecords, RMObjectStore loRMObjectStore, Map loImplClassMap, String asExecuteDataXML,boolean cbrIdOnly)
    								throws Exception
    {
		String lsMetadataSearchFPOS = null;
		
		int liKeySetSize = loKeySet.size();
		String laURL[][] = new String[liKeySetSize][];
		int i=0;
		int liURLCount[] = new int[loKeySet.size()];
		int liURLNo[] = new int[loKeySet.size()];
		Iterator loIteratorKey = loKeySet.iterator();
		String rosResultsXML = null;
		String lsResultXML = null, lsResultXML_Tmp = null;
		
		int liTempCount = 0, liROSMaxRecords = limaxRecords;
		// Parse for ROS - General stuff
		while (loIteratorKey.hasNext())
		{
			// A connector class that cannot be loaded or constructed is skipped without advancing
			// i. GetPagedResultFromROS skips it the same way, so laURL[i], liURLCount[i] and
			// liURLNo[i] stay aligned with the same keys.
			try
			{
				String lsRMConn = (String)loIteratorKey.next();
				RMConnector loRMConn = (RMConnector)Class.forName(lsRMConn).newInstance();
				if("com.fentanix.rm.api.impl.RMConnectorImpl".equals(lsRMConn))
					((RMConnectorImpl)loRMConn).setSession(loRMObjectStore.getSession());
				String lsURL = getConnectorSearchURL(lsRMConn, loImplClassMap);
				Document loURL = RMUtil._createXMLDoc(lsURL);
				NodeList loURLNode = loURL.getElementsByTagName("RMCONNECTOR_URL");
				liURLCount[i] = loURLNode.getLength();
				laURL[i] = GetROSURL(loURLNode);
				i++;
			}
			catch (ClassNotFoundException ex) {}
			catch (IllegalAccessException ex) {}
			catch (InstantiationException ex) {}
		}

		Document executeDataDocument = RMUtil._createXMLDoc(asExecuteDataXML);
		
		// MODIFY LoDefinition into new LoDefinition to pick the correct information based on ID's
		// find the maximum id first
		int maxItemId = getMaxItemID(loDefinition);
		Document modifiedDefinition = modifySearchDefinition(loDefinition, maxItemId, ROS_IDFILTER_MAXSIZE);
		Document modifiedExecuteData = null;
		String modifiedExecuteDataStr = "";
		boolean maxFilled = false;
		// Each run starts the cursor from msLeastId, so paging state from an earlier run does not
		// carry over.
		msLastId = msLeastId;
		prepareExecuteDataForRosPaging(executeDataDocument, modifiedDefinition, cbrIdOnly);
		Properties collProps = ObjectFactory.getProperties();
		StoredSearch tempStoredSearch = (StoredSearch)loRMObjectStore.createObject("{D508E302-7E74-42F4-A7D7-B985DD333509}", collProps, null);
		
		String tempDefinitionContent = RMUtil._writeXML(modifiedDefinition);
		StringBuffer tempStringBuffer = new StringBuffer("<?xml version=\"1.0\"?>");
		tempStringBuffer.append(tempDefinitionContent);
		
		java.io.StringBufferInputStream tempIO = new java.io.StringBufferInputStream(tempStringBuffer.toString());
		TransportInputStream tempSearchContent = new TransportInputStream(tempIO);
		tempSearchContent.setContentSize(tempDefinitionContent.length());
		tempSearchContent.setContentElement(1);
		tempSearchContent.setFilename("A Temp File");
		tempStoredSearch.setContent(tempSearchContent, true, false);
		// Page through the resultset untill no result found
		boolean hasNextPage = true;
		int rosResultCount = 0;
		HashMap contentRankMap = new HashMap();
		// One iteration per page. The rank map holds only the current page's ranks, so
		// assignContentRank touches only that page's records. A page with fewer than 5000 rows
		// ends the loop after it is used, and an empty page ends it at once.
		while(hasNextPage)
		{
			contentRankMap.clear();
			// CBR results
			rosResultsXML = GetPagedResultFromROS(loKeySet, lsSearchSQL, laURL, ROS_PAGE_SIZE, liURLCount, liURLNo, contentRankMap);
			rosResultCount = RMUtil._getCountFromResultSet(rosResultsXML);
			if(rosResultCount < ROS_PAGE_SIZE)
				hasNextPage = false;
			if(rosResultsXML != null && rosResultCount != 0)
			{
				// ---- get the Id's from rosResultXML and Modify the search template to get the results
				
				ArrayList rosRecordIds = collectRecordIds(rosResultsXML);
				
				// Rows without ids on a non-empty page also end the paging.
				if(rosRecordIds.size() == 0)//No more record id's
					break;

				// call FPOS filtering now
				if(rosRecordIds.size() > ROS_IDFILTER_MAXSIZE)
				{
					// Example: 45 record Ids give two full chunks here (indexes 0-19 and 20-39)
					// and a remainder chunk of 5 (indexes 40-44) below.
					int rosPagingCount = rosRecordIds.size()/ROS_IDFILTER_MAXSIZE;
					for(i = 0; i < rosPagingCount; i++)
					{
						modifiedExecuteData = modifyExecuteDataXML(executeDataDocument, maxItemId, rosRecordIds, i * ROS_IDFILTER_MAXSIZE, ROS_IDFILTER_MAXSIZE);
						modifiedExecuteDataStr = RMUtil._writeXML(modifiedExecuteData);
						
						// The metadata query is capped at the remaining budget. With maxrecords -1
						// the budget starts below zero, so the stop on exactly 0 is not reached
						// while chunk counts are non-negative.
						modifiedExecuteDataStr = setMaxRecords(modifiedExecuteDataStr, liROSMaxRecords);
						
						lsResultXML_Tmp = getTemplateFPOSResults(liTemplateType, modifiedDefinition, modifiedExecuteDataStr, tempStoredSearch);
						lsResultXML_Tmp = assignContentRank(lsResultXML_Tmp, contentRankMap);
						liTempCount = getCount(lsResultXML_Tmp);
						liROSMaxRecords = liROSMaxRecords - liTempCount;
						if(lsResultXML != null)
						{
							// Chunk results are appended to the accumulated result; the first
							// non-null chunk result is taken as is.
							lsResultXML = mergeRosFilteredResults(lsResultXML, lsResultXML_Tmp);
							liTempCount = getCount(lsResultXML);
							if(liROSMaxRecords == 0)
							{
								maxFilled = true;
								break;
							}
						}
						else
						{
							lsResultXML = lsResultXML_Tmp;
							if(liROSMaxRecords == 0)
							{
								maxFilled = true;
								break;
							}
						}
					}
				
					if(maxFilled)
						break;

					// Sends the leftover Ids when the count is not a multiple of 20;
					// modifyExecuteDataXML stops at the end of the list.
					if((rosRecordIds.size() % ROS_IDFILTER_MAXSIZE) > 0)
					{
						// change modifiedExecuteData and get results
						modifiedExecuteData = modifyExecuteDataXML(executeDataDocument, maxItemId, rosRecordIds, rosPagingCount * ROS_IDFILTER_MAXSIZE, ROS_IDFILTER_MAXSIZE);
						modifiedExecuteDataStr = RMUtil._writeXML(modifiedExecuteData);
						
						modifiedExecuteDataStr = setMaxRecords(modifiedExecuteDataStr, liROSMaxRecords);
						
						lsResultXML_Tmp = getTemplateFPOSResults(liTemplateType, modifiedDefinition, modifiedExecuteDataStr, tempStoredSearch);
						lsResultXML_Tmp = assignContentRank(lsResultXML_Tmp, contentRankMap);
						liTempCount = getCount(lsResultXML_Tmp);
						liROSMaxRecords = liROSMaxRecords - liTempCount;
						if(lsResultXML != null)
						{
							lsResultXML = mergeRosFilteredResults(lsResultXML, lsResultXML_Tmp);
							if(liROSMaxRecords == 0)
							{
								maxFilled = true;
								break;
							}
						}
						else
						{
							lsResultXML = lsResultXML_Tmp;
							if(liROSMaxRecords == 0)
							{
								maxFilled = true;
								break;
							}
						}
					}
				}
				else
				{
					// change modifiedExecuteData and get results
					modifiedExecuteData = modifyExecuteDataXML(executeDataDocument, maxItemId, rosRecordIds, 0, rosRecordIds.size());
					modifiedExecuteDataStr = RMUtil._writeXML(modifiedExecuteData);
				

					modifiedExecuteDataStr = setMaxRecords(modifiedExecuteDataStr, liROSMaxRecords);
					
					lsResultXML_Tmp = getTemplateFPOSResults(liTemplateType, modifiedDefinition, modifiedExecuteDataStr, tempStoredSearch);
					lsResultXML_Tmp = assignContentRank(lsResultXML_Tmp, contentRankMap);
					liTempCount = getCount(lsResultXML_Tmp);
					liROSMaxRecords = liROSMaxRecords - liTempCount;
					if(lsResultXML != null)
					{
						lsResultXML = mergeRosFilteredResults(lsResultXML, lsResultXML_Tmp);
						if(liROSMaxRecords == 0)
						{
							maxFilled = true;
							break;
						}
					}
					else
					{
						lsResultXML = lsResultXML_Tmp;
						if(liROSMaxRecords == 0)
						{
							maxFilled = true;
							break;
						}
					}
				}
			}
			else
				break;
		}
		
		if(lsResultXML == null)
			lsMetadataSearchFPOS = "<response xmlns=\"http://fentanix.com/namespaces/wcm/apps/1.0\"><objectset><count>0</count></objectset></response>";
		else
			lsMetadataSearchFPOS = lsResultXML;
		
		// The temporary search is deleted only on this normal return path.
		tempStoredSearch.delete();
		return lsMetadataSearchFPOS;
	}
    
    /**
     * Prepares the folder-only pass of an AND search. It removes the document objecttypedata from
     * a parsed copy of the request and the document searchclause from searchDefinitionDoc, along
     * with the content items and the content element. It returns the request XML only if some
     * templateitemdata still has a non-empty value, and null otherwise. searchDefinitionDoc is
     * modified in place.
     */
    private String getFolderExecuteData(String asExecuteDataXML, Document searchDefinitionDoc) throws Exception
    {
        	String metadataDocumentXPath = "wcm:executedata//*/wcm:objecttypedata[wcm:from/wcm:class/@symname='document']";
        	String searchDefinitionDocumentXPath = "wcm:storedsearch//*/wcm:searchclause[wcm:from/wcm:class/@symname='document']";
        	
        	String metadataTemplateDataXPath = "wcm:executedata//*/wcm:templateitem[wcm:templateitemdata!='']/wcm:templateitemdata";
    		Document executeDataDocument = RMUtil._createXMLDoc(asExecuteDataXML);

    		// The wcm prefix is bound to the apps namespace on a node of the request document, and
    		// that node also serves as the prefix resolver for the definition lookup.
    		Element ceNameSpaceNode = WcmXMLUtil.createNamespace(executeDataDocument,"xmlns:wcm","http://fentanix.com/namespaces/wcm/apps/1.0");
    		Node documentNode = WcmXPathUtil.getNode(executeDataDocument, metadataDocumentXPath, ceNameSpaceNode);
    		Node searchDefinitionDocumentNode = WcmXPathUtil.getNode(searchDefinitionDoc, searchDefinitionDocumentXPath, ceNameSpaceNode);
    		
    		removeNode(executeDataDocument, Node.ELEMENT_NODE, templateItems[cbrEngine][2]);
    		removeNode(searchDefinitionDoc, Node.ELEMENT_NODE, templateItems[cbrEngine][0]);

    		// drop the document parts so only Folders are searched
    		if(documentNode != null)
    			documentNode.getParentNode().removeChild(documentNode);

    		if(searchDefinitionDocumentNode != null)
    			searchDefinitionDocumentNode.getParentNode().removeChild(searchDefinitionDocumentNode);

    		executeDataDocument.normalize();
    		searchDefinitionDoc.normalize();

    		// check if some search attribute is specified in executeXML
    		NodeList templateDataNodeList = WcmXPathUtil.getNodeList(executeDataDocument, metadataTemplateDataXPath, ceNameSpaceNode);
    		String folderExecuteDataStr = null;
    		if(templateDataNodeList != null && templateDataNodeList.getLength() > 0)
    		{
    			folderExecuteDataStr = RMUtil._writeXML(executeDataDocument);
    		}
    		return folderExecuteDataStr;
    }
    
    /**
     * Splits a connector's URL XML into one string per RMCONNECTOR_URL, each wrapped in its own
     * RMCONNECTOR_SEARCH_URL root. A connector search can then be sent to one repository at a
     * time, with the next one tried on failure.
     */
    private String[] GetROSURL(NodeList loURLNode)
	{
    	int liCount = loURLNode.getLength();
    	String[] lsURL = new String[liCount];
    	for(int i=0;i<liCount;i++)
    	{
    		Node loNode = loURLNode.item(i);
    		lsURL[i] = RMUtil._writeXML(loNode);
    		// Quick way to set new ROOT
    		lsURL[i] = "<RMCONNECTOR_SEARCH_URL>".concat(lsURL[i]).concat("</RMCONNECTOR_SEARCH_URL>");
    	}
    	return lsURL;
	}
    
	/**
	 * Returns the largest numeric itemid on any wcm element of the definition, or 0 when no
	 * element has one. A non-numeric itemid throws NumberFormatException.
	 */
	private static int getMaxItemID(Document searchDefinition) throws Exception
	{
		String itemIdsXPath  = "//wcm:*[@itemid]";
		Element ceNameSpaceNode = WcmXMLUtil.createNamespace(searchDefinition,"xmlns:wcm","http://fentanix.com/namespaces/wcm/apps/1.0");
		NodeList rankNodeList = WcmXPathUtil.getNodeList(searchDefinition, itemIdsXPath, ceNameSpaceNode);
		Node itemIDNode = null;
		int itemID = 0;
		int maxItemID = 0;
		NamedNodeMap attributeMap = null;
    	for(int i=0; i< rankNodeList.getLength(); i++)
    	{
    		itemIDNode = rankNodeList.item(i);
    		attributeMap = itemIDNode.getAttributes();
    		itemID = Integer.parseInt(attributeMap.getNamedItem("itemid").getNodeValue());
    		
    		if(itemID > maxItemID)
    			maxItemID = itemID;
    	}
    	return maxItemID;
	}
	
	/**
	 * Returns a deep copy of the definition whose document where clause becomes an and element
	 * holding the original first condition and an OR tree of rosIDItemCount Id equality slots.
	 * Slot itemids run upward from maxItemId + 1, the same numbering modifyExecuteDataXML uses for
	 * the Id values it adds. Example: maxItemId 7 with 20 slots gives itemids 8 to 27; the
	 * fallback where uses 28 and the fallback select 29.
	 */
	private static Document modifySearchDefinition(Document searchDefinitionDocOrg, int maxItemId, int rosIDItemCount) throws Exception
	{
		String dummyFposIdItem = "<where><eq><whereprop editproperty=\"editable\" itemid=\"" + (maxItemId + rosIDItemCount + 1) + "\" name=\"ID\" objecttype=\"document\" symname=\"Id\"><propdesc datatype=\"typeguid\" haschoices=\"false\" hasmarkings=\"false\" symname=\"Id\"/></whereprop><literal/></eq></where>";
        String itemIDStrPrefix = "<eq>"; 
        itemIDStrPrefix = itemIDStrPrefix + "<whereprop editproperty=\"editable\" itemid=\"";
	    String itemIDStrPostfix = "\" name=\"ID\" objecttype=\"document\" symname=\"Id\">";
        	itemIDStrPostfix = itemIDStrPostfix + "<propdesc datatype=\"typeguid\" haschoices=\"false\" hasmarkings=\"false\" symname=\"Id\"/>";
        	itemIDStrPostfix = itemIDStrPostfix + "</whereprop>";
        	itemIDStrPostfix = itemIDStrPostfix + "<literal/>";
        itemIDStrPostfix = itemIDStrPostfix + "</eq>";
		int startItemId = maxItemId + 1;
		int nextItemId = startItemId;
		String oneItemNodeStr = "";
		Document oneItemDocNode = null;
		Document searchDefinitionDoc = (Document)searchDefinitionDocOrg.cloneNode(true);
    	Node importedNode = null;
		//	MODIFY Search Definition
    	String metadataSearchClauseXPath = "wcm:storedsearch//*/wcm:searchclause[wcm:from/wcm:class/@symname='document']";
    	String metadataWhereXPath = "wcm:storedsearch//*/wcm:searchclause[wcm:from/wcm:class/@symname='document']/wcm:where";
    	
		Element ceNameSpaceNode = WcmXMLUtil.createNamespace(searchDefinitionDoc,"xmlns:wcm","http://fentanix.com/namespaces/wcm/apps/1.0");
    	NodeList whereNodeList = WcmXPathUtil.getNodeList(searchDefinitionDoc, metadataWhereXPath, ceNameSpaceNode);
    	Node searchClauseRootNode = WcmXPathUtil.getNode(searchDefinitionDoc, metadataSearchClauseXPath, ceNameSpaceNode);
		// Check if there is no where clause for document
    	if(whereNodeList == null || whereNodeList.getLength() == 0)
    	{
    		// Have to add some minimal select properties
    		String selectDefaultProps = "<selectprops><selectprop alignment=\"left\" itemid=\"" + (maxItemId + rosIDItemCount + 2) + "\" name=\"Document Title\" objecttype=\"document\" sortlevel=\"0\" sortorder=\"none\" symname=\"DocumentTitle\" /></selectprops>";
    		String selectClause = metadataSearchClauseXPath + "/wcm:select";
    		Node selectPropsNode = WcmXPathUtil.getNode(searchDefinitionDoc, selectClause, ceNameSpaceNode);
    		selectPropsNode.removeChild(selectPropsNode.getFirstChild());

    		Document noPropNode = RMUtil._createXMLDoc(selectDefaultProps);
        	importedNode = searchDefinitionDoc.importNode(noPropNode.getFirstChild(), true);
        	selectPropsNode.appendChild(importedNode);

    		oneItemDocNode = RMUtil._createXMLDoc(dummyFposIdItem);
        	importedNode = searchDefinitionDoc.importNode(oneItemDocNode.getFirstChild(), true);
        	searchClauseRootNode.appendChild(importedNode);
    		whereNodeList = WcmXPathUtil.getNodeList(searchDefinitionDoc, metadataWhereXPath, ceNameSpaceNode);
    	}
    	
		NodeList childNodeList;
    	Node whereRootNode = null, whereNode = null, cbrAndFposNode = null, idORNode = null;
    	String[] outputBuffer = new String[1];
    	outputBuffer[0] = "";
    	
    	if(whereNodeList != null  && whereNodeList.getLength() > 0)
    	{
    		whereRootNode = whereNodeList.item(0);
    		childNodeList = whereRootNode.getChildNodes();
    		if(childNodeList != null && childNodeList.getLength() > 0)
    		{
    			whereNode = childNodeList.item(0);
    		}
    	}

    	// Only the first child of where is moved under the new and element; any later children
    	// stay directly under where.
    	whereRootNode.removeChild(whereNode);

    	cbrAndFposNode = searchDefinitionDoc.createElement("and");
    	whereRootNode.appendChild(cbrAndFposNode);
    	cbrAndFposNode.appendChild(whereNode);

		ArrayList itemIDNodeList = new ArrayList();
		
    	for(int i=0; i< rosIDItemCount; i++)
    	{
    		nextItemId = startItemId + i;
    		oneItemNodeStr = itemIDStrPrefix + nextItemId + itemIDStrPostfix;

    		oneItemDocNode = RMUtil._createXMLDoc(oneItemNodeStr);

    		importedNode = searchDefinitionDoc.importNode(oneItemDocNode.getFirstChild(), true);
    		itemIDNodeList.add(importedNode);
    	}
    	
    	ArrayList nextTreeLevel = itemIDNodeList;
    	// Example: 20 slots fold to 10, then 5, 3, 2 and finally a single or element.
    	do
    	{
    		nextTreeLevel = createBinaryTreeWithOR(nextTreeLevel, searchDefinitionDoc);
    	}while(nextTreeLevel.size() != 1);
    	
    	idORNode = (Node)nextTreeLevel.get(0);
    	cbrAndFposNode.appendChild(idORNode);
    	
    	searchDefinitionDoc.normalize();
    	
    	return searchDefinitionDoc;
	}

	/**
	 * Pairs neighbouring nodes under new or elements; with an odd count, the last node is carried
	 * up unpaired. Example: 5 nodes give or(0,1), or(2,3) and node 4. An empty list returns empty,
	 * so the calling loop needs at least one item to reach size 1.
	 */
	private static ArrayList createBinaryTreeWithOR(ArrayList itemList, Document searchDefinitionDoc)
	{
		ArrayList nextList = new ArrayList();
      	Node idORNode = null, leftChildNode = null, rightChildNode = null;
    	if((itemList.size() % 2) > 0)
    	{
    		for(int i=0; i< itemList.size() - 1; i+=2)
    		{
    			idORNode = searchDefinitionDoc.createElement("or");
    			leftChildNode = (Node)itemList.get(i);
    			rightChildNode = (Node)itemList.get(i + 1);
    			
    			idORNode.appendChild(leftChildNode);
    			idORNode.appendChild(rightChildNode);
    			nextList.add(idORNode);
    		}

    		nextList.add(itemList.get(itemList.size() - 1));
    	}
    	else
    	{
    		for(int i=0; i< itemList.size(); i+=2)
    		{
    			idORNode = searchDefinitionDoc.createElement("or");
    			
    			leftChildNode = (Node)itemList.get(i);
    			rightChildNode = (Node)itemList.get(i + 1);
    			
    			idORNode.appendChild(leftChildNode);
    			idORNode.appendChild(rightChildNode);
    			nextList.add(idORNode);
    		}
    	}
		return nextList;
	}

    /**
     * Returns a deep copy of the request with one templateitem per record Id added under the
     * document templatedata's templatepropitems, creating that element if absent. Each item gets
     * itemid maxItemId + 1 + i and a templateitemdata holding the Id at startIndex + i; adding
     * stops at the end of the list. Example: 45 Ids with startIndex 40 and count 20 add five items
     * with itemids maxItemId + 1 to maxItemId + 5, matching the first five slots.
     */
    private static Document modifyExecuteDataXML(Document executeDataDocOrg, int maxItemId, ArrayList rosIDItemList, int startIndex, int rosIdCount) throws Exception
	{
    	Document executeDataDoc = (Document)executeDataDocOrg.cloneNode(true);	
    	int rosIdIndex = 0;
    	String rosId = "";
    	String metadataDataItemsParentXPath = "wcm:executedata//*/wcm:objecttypedata[wcm:from/wcm:class/@symname='document']/wcm:templatedata";
    	String metadataDataItemsXPath = "wcm:executedata//*/wcm:objecttypedata[wcm:from/wcm:class/@symname='document']/wcm:templatedata/wcm:templatepropitems";
    	Element ceNameSpaceNode = WcmXMLUtil.createNamespace(executeDataDoc,"xmlns:wcm","http://fentanix.com/namespaces/wcm/apps/1.0");
    	
    	NodeList dataItemsNodeList = WcmXPathUtil.getNodeList(executeDataDoc, metadataDataItemsXPath, ceNameSpaceNode);
    	Node dataItemsParentNode = WcmXPathUtil.getNode(executeDataDoc, metadataDataItemsParentXPath, ceNameSpaceNode);
    	Node dataItemsRootNode = null;
    	int startItemId = maxItemId + 1;
    	int nextItemId = startItemId;
    	
    	if(dataItemsNodeList.getLength() > 0)
		{
    		dataItemsRootNode = dataItemsNodeList.item(0);
		}
		else
		{
        	//CREATE templateitems
			dataItemsRootNode = executeDataDoc.createElement("templatepropitems");
			dataItemsParentNode.appendChild(dataItemsRootNode);
		}
    	
    	for(int i = 0; i < rosIdCount; i++)
		{
    		rosIdIndex = startIndex + i;
    		nextItemId = startItemId + i;
    		
    		if(rosIdIndex >= rosIDItemList.size())
    			break;

    		rosId = rosIDItemList.get(rosIdIndex).toString();
    		
    		Node templateitemNode = executeDataDoc.createElement("templateitem");
    		
    		//CREATE item attribute and set it
    		Attr itemIdAttr = executeDataDoc.createAttribute("itemid");
    		itemIdAttr.setNodeValue(Integer.toString(nextItemId));

    		//SET attribute item
    		templateitemNode.getAttributes().setNamedItem(itemIdAttr);
    		
    		Node templateitemdataNode = executeDataDoc.createElement("templateitemdata");
    		Text loText = executeDataDoc.createTextNode(rosId);
    		templateitemdataNode.appendChild(loText);
    		
    		templateitemNode.appendChild(templateitemdataNode);
    		
			dataItemsRootNode.appendChild(templateitemNode);
		}
    	
		executeDataDoc.normalize();
		return executeDataDoc;
	}

    /**
     * Prepares both documents in place for the paged run. It removes the content items from the
     * request and the content element from the definition, and drops the folder objecttypedata and
     * the folder searchclause. When cbrIdOnly is true it also empties every templateitemdata
     * value, so the metadata query filters only by the Id slots filled later. executeDataDocument
     * then serves as the base that modifyExecuteDataXML clones for each chunk.
     */
    private void prepareExecuteDataForRosPaging(Document executeDataDocument, Document searchDefinitionDoc, boolean cbrIdOnly) throws Exception
    {
		// First remove the content search nodes
		removeNode(executeDataDocument, Node.ELEMENT_NODE, templateItems[cbrEngine][2]);
		removeNode(searchDefinitionDoc, Node.ELEMENT_NODE, templateItems[cbrEngine][0]);
		String metadataFolderXPath = "wcm:executedata//*/wcm:objecttypedata[wcm:from/wcm:class/@symname='folder']";
		String metadataTemplateDataXPath = "wcm:executedata//*/wcm:templateitemdata";

		String searchDefinitionFolderXPath = "wcm:storedsearch//*/wcm:searchclause[wcm:from/wcm:class/@symname='folder']";
		
		Element ceNameSpaceNode = WcmXMLUtil.createNamespace(executeDataDocument,"xmlns:wcm","http://fentanix.com/namespaces/wcm/apps/1.0");
		
		Node folderNode = WcmXPathUtil.getNode(executeDataDocument, metadataFolderXPath, ceNameSpaceNode);
		Node searchDefinitionfolderNode = WcmXPathUtil.getNode(searchDefinitionDoc, searchDefinitionFolderXPath, ceNameSpaceNode);
		
		if(folderNode != null)
			folderNode.getParentNode().removeChild(folderNode);
	
		if(searchDefinitionfolderNode != null)
			searchDefinitionfolderNode.getParentNode().removeChild(searchDefinitionfolderNode);
		
		
		if(cbrIdOnly)
		{
			// CHECK if any search attribute is entered through Search Page
			NodeList templateDataNodeList = WcmXPathUtil.getNodeList(executeDataDocument, metadataTemplateDataXPath, ceNameSpaceNode);
			Node templateNode = null;
			for(int i = 0; templateDataNodeList != null && i < templateDataNodeList.getLength(); i++)
			{
				templateNode = templateDataNodeList.item(i);
				if(templateNode.getFirstChild() != null && templateNode.getFirstChild().getNodeValue() != null && templateNode.getFirstChild().getNodeValue().length() > 0)
				{
					// Contents will be appended on the fly - so clear the value
					templateNode.getFirstChild().setNodeValue("");
				}
			}
		}
		
		executeDataDocument.normalize();
		searchDefinitionDoc.normalize();
    }

	/**
	 * Fetches one page of content hits across all connectors and their URLs, returning them merged
	 * with mergeResultsROS_OR_ROS.xsl, or null when nothing came back. aiURLNo persists between
	 * calls, so URLs already finished are not asked again on later pages. The ranks of every row
	 * seen go into contentRankMap.
	 */
	private String GetPagedResultFromROS(Set aoKeySet, String lsSearchSQL, String[][] laURL, int pageSize, int[] aiURLCount, int[] aiURLNo, HashMap contentRankMap) throws Exception
	{	
		RMObjectStore loRMObjectStore = getObjectStore();
		Iterator loIteratorKey = aoKeySet.iterator();
		String onePageDocResult= null, lsDocResult = "";
		
		int i = 0;
		String asContentSearchWhereClause = "";
		while (loIteratorKey.hasNext())
		{
			try 
			{
				String lsRMConn = (String)loIteratorKey.next();
				RMConnector loRMConn = (RMConnector)Class.forName(lsRMConn).newInstance();
				if("com.fentanix.rm.api.impl.RMConnectorImpl".equals(lsRMConn))
					((RMConnectorImpl)loRMConn).setSession(loRMObjectStore.getSession());
				
				// Same 98-character cut as in execute: it keeps "(1 = 1 ) AND " plus the CONTAINS
				// clause for the connector to embed.
				String lsSearchSQLWhereClauseOnly = lsSearchSQL.substring(98, lsSearchSQL.length());
				asContentSearchWhereClause = loRMConn.getSearchSQL(lsSearchSQLWhereClauseOnly);
				asContentSearchWhereClause = setMaxRecords(asContentSearchWhereClause, pageSize);
				// The query's Id lower bound is set to msLastId, which continues a URL from the
				// last Id of its previous full page.
				asContentSearchWhereClause = SetLastId(asContentSearchWhereClause,msLastId);
				
				while(aiURLNo[i] < aiURLCount[i])
				{
					try
					{
						lsDocResult = loRMConn.search(laURL[i][aiURLNo[i]], asContentSearchWhereClause);
					}
					catch(Exception ex)
					{
						// A failing URL is skipped and the cursor reset, so the next URL starts
						// from msLeastId.
						aiURLNo[i]++;
						if(msLastId.equals(msLeastId) == false)
						{
							asContentSearchWhereClause = SetLastId(asContentSearchWhereClause, msLeastId);
							msLastId = msLeastId;
						}
						continue;
					}

					{
						collectContentRank(lsDocResult, contentRankMap);
						int liDocCount = 0;
						if(lsDocResult != null)
							liDocCount = RMUtil._getCountFromResultSet(lsDocResult);
						if(onePageDocResult != null && lsDocResult != null)
							onePageDocResult = RMUtil._getMergedXML(lsDocResult, onePageDocResult, "mergeResultsROS_OR_ROS.xsl");
						else if(lsDocResult != null)
							onePageDocResult = lsDocResult;
						
						// single connector returned enough results i.e., Page of ROS 
						if(liDocCount >= pageSize)
						{
							// Example with pageSize 5000: URL A returns 3000, so A is marked done,
							// the cursor is reset, and B is asked for 2000. B returns 2000, so
							// msLastId becomes the Id of B's last row and the loop stops on B,
							// which is asked again on the next page. This break leaves only the
							// URL loop; the next connector class is still asked with the current
							// pageSize.
							msLastId = getLastIdFromExecuteXml(lsDocResult);
							break;
						}
						else if(liDocCount < pageSize)
						{
							aiURLNo[i]++;
							// single connector returned partial results increment pointer to another connector
							if(msLastId.equals(msLeastId) == false)
							{
								asContentSearchWhereClause = SetLastId(asContentSearchWhereClause, msLeastId);
								msLastId = msLeastId;
							}
						}
						// connector returned all results but still pageSize not satisfied
						// query the next connector with the remaining page size
						if(liDocCount != 0)
						{
							// The remaining page size shrinks by the rows just received; a count
							// of 0 leaves it as is.
							pageSize = pageSize - liDocCount;
							asContentSearchWhereClause = setMaxRecords(asContentSearchWhereClause, pageSize);
						}
					}
				}
			}
			catch (ClassNotFoundException ex) { continue; }
			catch (IllegalAccessException ex) { continue; }
			catch (InstantiationException ex) { continue; }

			i++;
		}
		return onePageDocResult;
	}
	
	/**
	 * Collects the RecordInformation attribute of every row under rs:data in order, duplicates
	 * included; null input gives an empty list. A row without that attribute throws
	 * NullPointerException.
	 */
	private ArrayList collectRecordIds(String lsDocResult) throws Exception
	{
		ArrayList recordIds = new ArrayList();
		if(null != lsDocResult)
		{
			String rankNodXPath  = "//rs:data/*";
			Document rankResultDocXML = RMUtil._createXMLDoc(lsDocResult);
			Element ceNameSpaceNode = WcmXMLUtil.createNamespace(rankResultDocXML,"xmlns:rs","urn:schemas-microsoft-com:rowset");
			NodeList rankNodeList = WcmXPathUtil.getNodeList(rankResultDocXML, rankNodXPath, ceNameSpaceNode);
			Node rankNode = null;
	    	for(int i=0; i< rankNodeList.getLength(); i++)
	    	{
	    		rankNode = rankNodeList.item(i);
	    		NamedNodeMap attributeMap = rankNode.getAttributes();
	    		recordIds.add(attributeMap.getNamedItem("RecordInformation").getNodeValue());
	    	}
		}
		return recordIds;
	}
	
    /**
     * Sets or adds maxrecords on the first options element and reserializes. Without an options
     * element, the XML is only reparsed and rewritten.
     */
    private String setMaxRecords(String lsContenSearch, int aiMaxRecords){
    	Document loDocument = RMUtil._createXMLDoc(lsContenSearch);
    	NodeList loMaxRecordsNodeList = loDocument.getElementsByTagName("options");
    	Node loNode = loMaxRecordsNodeList.item(0);

    	if(loNode != null)
    	{
	    	Node loMaxNode = loNode.getAttributes().getNamedItem("maxrecords");
	    	
	    	if(loMaxNode != null) {
	    		loMaxNode.setNodeValue(Integer.toString(aiMaxRecords));
	    	}
	    	else 
	    	{
				Attr loAttr = loDocument.createAttribute("maxrecords");
				loAttr.setNodeValue(Integer.toString(aiMaxRecords));
				loNode.getAttributes().setNamedItem(loAttr);
	    	}
    	}
    	
    	return RMUtil._writeXML(loDocument);
    }

	/**
	 * Appends every wcm:document of the second result to the objectset of the first. An empty,
	 * missing or zero-count second input returns the first; a zero-count first input returns the
	 * second. Only document elements are copied, and the first result's count element keeps its
	 * value.
	 */
	private String mergeRosFilteredResults(String lsResultXML, String lsResultXML_Tmp) throws Exception
	{
		if(lsResultXML_Tmp == null || lsResultXML_Tmp.length() == 0)
			return lsResultXML;
		else if(getCount(lsResultXML_Tmp) <= 0)
			return lsResultXML;
		else if(getCount(lsResultXML) <= 0)
			return lsResultXML_Tmp;

		Document loDocument = RMUtil._createXMLDoc(lsResultXML);
		Document loDocumentTemp = RMUtil._createXMLDoc(lsResultXML_Tmp);
		String docNodeXPath = "//wcm:document";
		String objectSetNodeXPath = "//wcm:objectset";
		
		Element ceNameSpaceNode = WcmXMLUtil.createNamespace(loDocument,"xmlns:wcm","http://fentanix.com/namespaces/wcm/apps/1.0");
		Element ceNameSpaceNodeTemp = WcmXMLUtil.createNamespace(loDocumentTemp,"xmlns:wcm","http://fentanix.com/namespaces/wcm/apps/1.0");
		Node objectSetNode = WcmXPathUtil.getNode(loDocument, objectSetNodeXPath, ceNameSpaceNode);
		NodeList docNodeList = WcmXPathUtil.getNodeList(loDocumentTemp, docNodeXPath, ceNameSpaceNodeTemp);
		Node docNode = null, importedDocNode = null;
			
		for(int i = 0; docNodeList != null && i < docNodeList.getLength(); i++)
		{
			docNode = docNodeList.item(i);
			importedDocNode = loDocument.importNode(docNode, true);
			objectSetNode.appendChild(importedDocNode);
		}
		
		loDocument.normalize();
		String mergedXMLStr = RMUtil._writeXML(loDocument);
		return mergedXMLStr; 
	}

	/**
	 * Replaces everything from "d.[Id] >" to the end of the querystatement text with "d.[Id] >
	 * <guid> Order By d.[Id]". It prefixes a UTF-8 XML declaration when the writer did not add
	 * one. Example: "... AND d.[Id] > X Order By d.[Id]" with Y becomes "... AND d.[Id] > Y Order
	 * By d.[Id]". The query must contain "d.[Id] >", or substring throws; without querystatement
	 * text the input comes back unchanged.
	 */
	private String SetLastId(String asContentSearchXml, String asNewGuid) {
		Document loDocument = RMUtil._createXMLDoc(asContentSearchXml);
		NodeList loNodeList = loDocument.getElementsByTagName("querystatement");
		if(loNodeList != null){
			Node loNode = loNodeList.item(0);
			if(loNode != null){
				Node loChildNode = loNode.getChildNodes().item(0);
				if(loChildNode != null){
					String lsQuery = loChildNode.getNodeValue();
					String lSubQuery = lsQuery.substring(0, lsQuery.indexOf("d.[Id] >"));
					lsQuery = lSubQuery.concat("d.[Id] > ").concat(asNewGuid).concat(" Order By d.[Id]");
					loChildNode.setNodeValue(lsQuery);
					asContentSearchXml = RMUtil._writeXML(loDocument);
					if(!asContentSearchXml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"))
						asContentSearchXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>".concat(asContentSearchXml);
					
				}
			}
		}
		return asContentSearchXml;
	}

	/**
	 * Maps each row's RecordInformation to its Rank attribute; a later row for the same record
	 * overwrites the earlier rank.
	 */
	private void collectContentRank(String lsDocResult, HashMap contentRankMap) throws Exception
	{
		if(null != lsDocResult)
		{
			String rankNodXPath  = "//rs:data/*";
			Document rankResultDocXML = RMUtil._createXMLDoc(lsDocResult);
			Element ceNameSpaceNode = WcmXMLUtil.createNamespace(rankResultDocXML,"xmlns:rs","urn:schemas-microsoft-com:rowset");
			NodeList rankNodeList = WcmXPathUtil.getNodeList(rankResultDocXML, rankNodXPath, ceNameSpaceNode);
			Node rankNode = null;
	    	for(int i=0; i< rankNodeList.getLength(); i++)
	    	{
	    		rankNode = rankNodeList.item(i);
	    		NamedNodeMap attributeMap = rankNode.getAttributes();
	    		contentRankMap.put(attributeMap.getNamedItem("RecordInformation").getNodeValue(), attributeMap.getNamedItem("Rank").getNodeValue());
	    	}
		}
		
	}
	/**
	 * Returns the Id attribute of the last z:row, matching the name ignoring case, or "" when
	 * there are no rows or no Id. Because SetLastId orders the query by d.[Id], this is the
	 * highest Id on the page.
	 */
	private String getLastIdFromExecuteXml(String lsResultXml){
		String lsGuid = "";
		Document loDocument = RMUtil._createXMLDoc(lsResultXml);
		NodeList loNodeList = null;
		loNodeList = loDocument.getElementsByTagName("z:row");
		if(loNodeList != null){
			int liNodeSize = loNodeList.getLength();
			if(liNodeSize > 0){
				Node loNode = loNodeList.item(liNodeSize-1);
				if(loNode != null){
					NamedNodeMap loAttrNodes = loNode.getAttributes();
					int liAttrSize = loAttrNodes.getLength();
					for(int i = 0; i < liAttrSize; ++i){
						Node loAttrNode = loAttrNodes.item(i);
						if(loAttrNode != null && loAttrNode.getNodeName().equalsIgnoreCase("Id")){
							lsGuid = loAttrNode.getNodeValue();
							break;
						}
					}
				}
			}
		}
		return lsGuid;
	}
	/**
	 * Adds a contentranking element holding the rank to each wcm:document whose wcm:id equals a
	 * ranked record id. Example: a map entry R -> 87 puts contentranking 87 under the document
	 * with id R. Map entries without a matching document are skipped, and empty input or an empty
	 * map returns the input as is.
	 */
	private String assignContentRank(String mergedXML, HashMap contentRankMap) throws Exception
	{
		if(mergedXML == null || mergedXML.length() == 0)
			return mergedXML;
		else if(contentRankMap == null || contentRankMap.size() == 0)
			return mergedXML;

		String mergedXMLWithRank = mergedXML;
		String contentRank = "", recordID = "";
		String recordNodXPathPrefix  = "wcm:response/wcm:objectset/wcm:document[wcm:id=";
		Document loResultDocXML = RMUtil._createXMLDoc(mergedXML);

		Element ceNameSpaceNode = WcmXMLUtil.createNamespace(loResultDocXML,"xmlns:wcm","http://fentanix.com/namespaces/wcm/apps/1.0");

		Node recordNode = null;
		Element loRankNode = null;
		Text loText = null;

		String recordNodeXPath = "";
		for (Iterator it = contentRankMap.keySet().iterator(); it.hasNext();)
		{
			recordID = it.next().toString();
			contentRank =  contentRankMap.get(recordID).toString();
			recordNodeXPath = recordNodXPathPrefix + "'" + recordID + "']";
			recordNode = WcmXPathUtil.getNode(loResultDocXML, recordNodeXPath, ceNameSpaceNode);
			if(recordNode == null)
				continue;
			loRankNode = loResultDocXML.createElement("contentranking");
			loText = loResultDocXML.createTextNode(contentRank);
			loRankNode.appendChild(loText);
			recordNode.appendChild(loRankNode);
		}
		
		mergedXMLWithRank = RMUtil._writeXML(loResultDocXML);
		return mergedXMLWithRank;
	}
}
