/*
 * Runs one paged record search in one of three modes and returns each page as a row array or as
 * XML. singleObjectTypeExecute drops earlier paging state, splits an ORDER BY on d.[Rank] off the
 * property statement, picks the mode (1 property statement only, 2 content condition only, 3 both,
 * joined by AND or OR) and opens a property page iterator, a content page iterator or both.
 * nextPage and previousPage dispatch to builders that fill pageSize rows from one source, filtered
 * by the other, and save overflow rows and page marks per page so a page can be rebuilt going
 * back. singleObjectTypeExecute must run before any paging call.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.api.collection.PageIterator;
import com.fentanix.api.collection.PageMark;
import com.fentanix.api.collection.RepositoryRowSet;
import com.fentanix.api.constants.MergeMode;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.property.Properties;
import com.fentanix.api.property.PropertyId;
import com.fentanix.api.query.RepositoryRow;
import com.fentanix.api.query.SearchSQL;
import com.fentanix.api.query.SearchScope;
import com.fentanix.api.util.Id;
import com.fentanix.rm.api.RMConnector;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMPagedSearch;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.preference.RMPreferences;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.QueryParser;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.api.util.SearchExecuteXMLSchema;
import com.fentanix.rm.api.util.XmlHelper;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.toolkit.server.util.xml.WcmXMLUtil;
import com.fentanix.wcm.toolkit.server.util.xml.WcmXPathUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Built only through the package-private constructor; each singleObjectTypeExecute call starts a
 * new search on the same instance and reuses its collections.
 */
public class RMPagedSearchImpl
  implements RMPagedSearch
{
	private static final RMLogger moRMLogger = RMLogger.getLogger(RMObjectImpl.class);

	/**
	 * Supplies the session and the store name; objStore below is fetched from that name and runs
	 * every property query and the XML serialization.
	 */
	private RMObjectStore moRMObjectStore = null;
	private ObjectStore objStore = null;
	final static String URL_CEMP_PREFIX = "cemp:";
	/**
	 * Page iterator over the current property statement; replaced each time
	 * initializePagedFposSearchIterator runs.
	 */
	private PageIterator pageIterator = null;
	private int nObjectType = -1;
	private String mStmt = null;
	/**
	 * Marks of every property page read so far, in reading order; the first is stored when the
	 * iterator is opened and nextPageFPOS appends one per newly read page, so revisited pages are
	 * reached by resetting to a stored mark.
	 */
	private final Vector pageMarkList = new Vector();
	/**
	 * Cursor into pageMarkList; null means no property page has been shown yet, otherwise it sits
	 * just after the mark of the page last read.
	 */
	private ListIterator curPageMarkIt = null;
	private int pageSize = 0;
	/**
	 * Set to the CBRSearchType of the last object store examined in initializePagedCBRSearch.
	 */
	private int cbrEngineType = 0;
	/**
	 * Stores that content queries run across, filled by initializePagedCBRSearch from the stores
	 * whose CBRSearchType is not 0.
	 */
	ObjectStore[] cbrObjectStores = null;
	private final ArrayList cbrPageMarkList = new ArrayList();
	/**
	 * Content-query paging: wraps the content page iterator with its own mark list, cursor and the
	 * mark of the content page last read.
	 */
	CBRPageIterator cbrInprogressPageIterator = null;
	/**
	 * True only when the statement without property conditions equals the full statement and a
	 * content clause is given, which selects mode 2.
	 */
	private boolean cbrConditionOnly = true;
	/**
	 * True when the statement was ordered by d.[Rank] and a content clause exists, so paging
	 * follows the content query's rank order.
	 */
	private boolean orderByCBRRank = false;
	private String nonPropSQLstmt = null;
	/**
	 * Content where clause with the RecordInformation not-null condition appended; empty when no
	 * content clause was given.
	 */
	private String contentQuery = "";
	private String contentJoinOperator = "";
	/**
	 * Search mode: 1 property statement only, 2 content condition only, 3 property and content
	 * conditions joined by contentJoinOperator.
	 */
	private int miSearchType = -1;
	/**
	 * Row iterator of the last filterFposWithCBR query.
	 */
	private Iterator cbrInprogressIterator = null;
	private Domain cbrDomain = null;
	/**
	 * Rows that overflowed a page while stepping backward, with their formatted ranks keyed by id
	 * string in the matching map below.
	 */
	final ArrayList prevLeftOverRowSetList = new ArrayList();
	/**
	 * Rows that overflowed pageSize going forward; nextPage reloads them from the carry-over entry
	 * so they open the following page, with their ranks in nextLeftOverIdRankMap.
	 */
	final ArrayList nextLeftOverRowSetList = new ArrayList();
	final HashMap prevLeftOverIdRankMap = new HashMap();
	final HashMap nextLeftOverIdRankMap = new HashMap();
	/**
	 * Rows gathered before an OR search first switches from one source to the other; nextPage
	 * moves them into the page's carry-over entry and previousPage restores them.
	 */
	final ArrayList cbrOrFposMergepointRowSetList = new ArrayList();
	final HashMap cbrOrFposMergepointIdRankMap = new HashMap();
	/**
	 * Formatted rank per id string for rows of the page being built; the serializers attach these
	 * ranks to the matching rows in the XML.
	 */
	final HashMap cbrIdRankMap = new HashMap();
	private boolean filterByParent = false;
	/**
	 * The ORDER BY clause split off the statement, with d.[Rank] rewritten to c.Rank for the
	 * content query; empty when not ordering by rank.
	 */
	String contentOrderBy = "";
	/**
	 * Whether the last page built held at least pageSize rows; the AND and OR next-page checks
	 * stop on a short page.
	 */
	boolean currentPageFilled = true;
	/**
	 * Formats ranks with three decimals, for example 0.87654 to "0.877" and 12 to "12.000".
	 */
	DecimalFormat rankFormat = new DecimalFormat("#0.000");
	/**
	 * Count of pages shown going forward minus steps back; also the index into pageCarryOverList,
	 * where entry k belongs to page k+1.
	 */
	int pageCounter = 0;
	/**
	 * One PageCarryOver per page: overflow rows and ranks, merge-point rows, and the page's marker
	 * map.
	 */
	final ArrayList pageCarryOverList = new ArrayList();
	/**
	 * Marker map for the page being built: "Start" is the mark of the page read just before the
	 * page began, "End" the last mark it read, and "CBROrFposTransitionStatus" the OR transition
	 * status.
	 */
	final HashMap cbrFposComboPageMarkerMap = new HashMap();
	/**
	 * Set once an OR search has opened its second source, so the switch happens only once per
	 * forward pass.
	 */
	boolean cbrOrFposCrossedTransition = false;

	/**
	 * isCBRHeterogenous compares CBRSearchType against the literals 2 and 1, the values of CASCADE
	 * and VERITY here.
	 */
	protected static final int CBR_ENGINE_NONE = 0;
	protected static final int CBR_ENGINE_VERITY = 1;
	protected static final int CBR_ENGINE_CASCADE = 2;
	protected static final int CBR_ENGINE_BOTH_CASCADE_AND_VERITY = 3;

	/**
	 * Describes where the last OR page's rows came from; previousPageCBRORFpos and
	 * hasPreviousPageCBRORFpos read it to decide how far back each iterator must step.
	 */
	private static final int CBRORFPOS_PAGE_STATUS_NONE = 0;
	private static final int CBRORFPOS_PAGE_STATUS_ALLFROMLEFTOVER = 1;
	private static final int CBRORFPOS_PAGE_STATUS_TRANSITIONPAGE_ALLFROMFPOS = 2;
	private static final int CBRORFPOS_PAGE_STATUS_TRANSITIONPAGE_ALLFROMCBR = 3;

	int curCBRORFposPageStatus = CBRORFPOS_PAGE_STATUS_NONE;

	public static final String CBRSEARCH_TYPE_PROPERTY_SYMNAME = "CBRSearchType";

	public static final String CBRORFPOS_TRANSITION_STATUS = "CBROrFposTransitionStatus";

	/**
	 * Stored under CBRORFPOS_TRANSITION_STATUS: 1 for an ascending OR page from property pages, 2
	 * for the page where content rows start, 3 for pages after that.
	 */
	private static final int CBRORFPOS_TRANSITION_STATUS_FPOS = 1;
	private static final int CBRORFPOS_TRANSITION_STATUS_CROSSING = 2;
	private static final int CBRORFPOS_TRANSITION_STATUS_CBR = 3;

	public static final int DEFAULT_CBR_FETCH_SIZE = 20;

	/**
	 * Content fetch size, taken from preferences when positive; initializeCBRPageIteratorList caps
	 * it at pageSize.
	 */
	int rosRecordFetchSize = DEFAULT_CBR_FETCH_SIZE;

	RMPagedSearchImpl(RMObjectStore aoRMObjectStore)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] RMPagedSearchImpl | aoRMObjectStore : < {%1} >", new Object[] { aoRMObjectStore }, 10000);

		// A null store is reported before the field is set; the rest of the class calls getSession
		// and getName on it.
		if (null == aoRMObjectStore) {
			RMException.getRMException(1103, 40000, null, new Object[] { "RMObjectStore" });
		}

		this.moRMObjectStore = aoRMObjectStore;

		// Zero or negative preference values keep the default of 20.
		if (RMPreferences.getInstance().getCbrFetchSize() > 0) this.rosRecordFetchSize = RMPreferences.getInstance().getCbrFetchSize();

		LoggingUtil.setLoggerMessage(moRMLogger, "IER CBR search fetch size: rosRecordFetchSize=" + this.rosRecordFetchSize, null, 10000);

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RMPagedSearchImpl", null, 10000);
	}

	/**
	 * Order of work: validate, reset state, split the rank ordering, derive the mode, check
	 * statements, then open the iterators the mode needs. Fetching the domain and store happens
	 * here, so every paging call depends on this having run first.
	 */
	public void singleObjectTypeExecute(String asSearchSQLstmt, String asNonPropSQLstmt, String asContentSearchWhereClause, String asOperator, int aiObjectType, int pageSize, boolean filterByParent)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] singleObjectTypeExecute  < {%1} >, Search SQL stmt", new Object[] { asSearchSQLstmt }, 10000);

		// pageSize sizes every fetch and every page; zero or less is reported.
		if (pageSize <= 0) {
			RMException.getRMException(1103, 40000, null, new Object[] { "Page Size" });
		}

		// Every cursor, mark, leftover and carry-over from an earlier search is dropped so old
		// marks are never applied to the new iterators.
		this.pageIterator = null;
		this.pageMarkList.clear();
		this.curPageMarkIt = null;
		this.cbrPageMarkList.clear();
		this.cbrObjectStores = null;
		this.cbrInprogressPageIterator = null;
		this.cbrInprogressIterator = null;
		this.cbrDomain = null;
		this.prevLeftOverRowSetList.clear();
		this.nextLeftOverRowSetList.clear();
		this.prevLeftOverIdRankMap.clear();
		this.nextLeftOverIdRankMap.clear();
		this.cbrIdRankMap.clear();
		this.pageCounter = 0;
		this.pageCarryOverList.clear();
		this.cbrOrFposMergepointRowSetList.clear();
		this.cbrOrFposMergepointIdRankMap.clear();
		this.cbrFposComboPageMarkerMap.clear();
		this.cbrOrFposCrossedTransition = false;

		this.nObjectType = aiObjectType;
		this.mStmt = asSearchSQLstmt;
		this.nonPropSQLstmt = asNonPropSQLstmt;
		this.pageSize = pageSize;
		this.filterByParent = filterByParent;

		this.cbrConditionOnly = false;
		this.orderByCBRRank = false;

		// Equality with the full statement means the caller added no property conditions, so only
		// the content condition filters.
		if ((this.nonPropSQLstmt != null) && (this.mStmt.equals(this.nonPropSQLstmt)) && 
			(asContentSearchWhereClause != null) && (asContentSearchWhereClause.length() > 0)) this.cbrConditionOnly = true;


		if ((asContentSearchWhereClause != null) && (asContentSearchWhereClause.length() > 0))
		{
			// Content rows must point to a record; the query below reads d.RecordInformation as
			// the record id.
			this.contentQuery = (asContentSearchWhereClause + " AND d." + "RecordInformation" + " IS not null");
		}

		this.contentJoinOperator = asOperator;

		// lastIndexOf picks the final ORDER clause; a value of 0 or less is treated as no
		// ordering.
		int orderByIndex = this.mStmt.lastIndexOf("ORDER");

		int orderByRankIndex = -1;
		String orderBy = "";
		this.contentOrderBy = "";

		this.currentPageFilled = true;

		if (orderByIndex > 0)
		{
			// Example: "... WHERE x ORDER BY d.[Rank] DESC" with a content clause yields
			// contentOrderBy "ORDER BY d.[Rank] DESC" rewritten to "ORDER BY c.Rank DESC" and a
			// statement cut before ORDER.
			orderByRankIndex = this.mStmt.indexOf("d.[Rank]", orderByIndex);
			if (orderByRankIndex > 0)
			{
				if ((asContentSearchWhereClause != null) && (asContentSearchWhereClause.length() > 0)) {
					orderBy = this.mStmt.substring(orderByIndex);

					this.contentOrderBy = orderBy.replace("d.[Rank]", "c.Rank");

					this.mStmt = this.mStmt.substring(0, orderByIndex);

					this.orderByCBRRank = true;
				}
				else {
					// Without a content clause there is no rank to sort by, so the rank ordering
					// is replaced with ordering by d.Id.
					this.mStmt = (this.mStmt.substring(0, orderByIndex) + " ORDER BY d.Id");
				}

			}

		}

		// The statement without property conditions is used to filter content rows, so its rank
		// ordering is removed as well.
		if (((this.cbrConditionOnly) || (this.orderByCBRRank)) && (this.nonPropSQLstmt != null) && (this.nonPropSQLstmt.length() > 0))
		{
			orderByIndex = this.nonPropSQLstmt.lastIndexOf("ORDER");

			if (orderByIndex > 0)
			{
				orderByRankIndex = this.nonPropSQLstmt.indexOf("d.[Rank]", orderByIndex);
				if (orderByRankIndex > 0)
				{
					this.nonPropSQLstmt = this.nonPropSQLstmt.substring(0, orderByIndex);
				}

			}

		}

		// Mode from the inputs: no content clause gives 1, content clause only gives 2, both give
		// 3.
		if ((asContentSearchWhereClause == null) || (asContentSearchWhereClause.length() == 0)) {
			this.miSearchType = 1;
		}
		else if (this.cbrConditionOnly) {
			this.miSearchType = 2;
		}
		else {
			this.miSearchType = 3;
		}
		// The statement without property conditions is required except in mode 1 and in mode 3
		// joined by AND.
		if ((this.miSearchType != 1) && ((this.miSearchType != 3) || (!"AND".equalsIgnoreCase(this.contentJoinOperator))))
		{
			if ((asNonPropSQLstmt == null) || (asNonPropSQLstmt.length() == 0))
				RMException.getRMException(1103, 40000, null, new Object[] { "asNonPropSQLstmt" });
		}
		try
		{
			Session loSession = this.moRMObjectStore.getSession();

			Connection conn = RMUtil.getCEConnection(loSession);

			// Domain and store are fetched again from the session each time; objStore then serves
			// every property query.
			Domain domain = Factory.Domain.fetchInstance(conn, null, null);

			objStore = Factory.ObjectStore.fetchInstance(domain, this.moRMObjectStore.getName(), null);

			// Content stores are gathered for modes 2 and 3 before any content iterator is opened,
			// since those queries run across cbrObjectStores.
			if (this.miSearchType != 1) {
				initializePagedCBRSearch();
			}

			// Iterators opened per mode: rank order opens the content iterator, property order the
			// property iterator; mode 3 with OR and rank order opens both, and OR without rank
			// order pages the statement without property conditions.
			if (this.miSearchType == 1) {
				initializePagedFposSearchIterator(this.mStmt);

			}
			else if (this.miSearchType == 2)
			{
				if (this.orderByCBRRank) {
					initializeCBRPageIteratorList();
				}
				else
				{
					initializePagedFposSearchIterator(this.mStmt);
				}

			}
			else if (this.miSearchType == 3)
			{
				if (this.orderByCBRRank) {
					initializeCBRPageIteratorList();

					if ("OR".equalsIgnoreCase(this.contentJoinOperator)) initializePagedFposSearchIterator(this.mStmt);

				}
				else if ("AND".equalsIgnoreCase(this.contentJoinOperator))
				{
					initializePagedFposSearchIterator(this.mStmt);
				}
				else {
					initializePagedFposSearchIterator(this.nonPropSQLstmt);
				}

			}

		}
		catch (EngineRuntimeException ceException)
		{
			// An incomplete content search configuration is reported with its own code; other
			// engine failures share the general search code.
			if (ceException.getExceptionCode() == ExceptionCode.CBR_INCOMPLETE_CONFIG)
				RMException.getRMException(4034, 40000, ceException, null);
			else {
				RMException.getRMException(4007, 40000, ceException, null);
			}

		}
		catch (Exception ex) {
			RMException.getRMException(4007, 40000, ex, null);
		}

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] singleObjectTypeExecute  : < {%1} >", asSearchSQLstmt, 10000);
	}

	/**
	 * Reloads the overflow saved for this index, builds the page for the current mode, then saves
	 * this page's overflow, merge-point rows and markers at index pageCounter before advancing it.
	 */
	public Object[] nextPage()
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] nextPage", null, 10000);
		try
		{
			Object[] rowArray = null;

			// Cleared for each call; reset to true below only when the page is full.
			this.currentPageFilled = false;

			this.nextLeftOverRowSetList.clear();
			this.nextLeftOverIdRankMap.clear();
			this.cbrFposComboPageMarkerMap.clear();

			// Entry pageCounter-1 holds the rows the previous page could not hold. Example: with
			// pageCounter 1, entry 0 from page 1 opens page 2.
			if ((this.pageCounter > 0) && (this.pageCarryOverList.size() >= this.pageCounter)) {
				PageCarryOver nextPageCarryOver = (PageCarryOver)this.pageCarryOverList.get(this.pageCounter - 1);
				this.nextLeftOverIdRankMap.putAll(nextPageCarryOver.carryOverIdRankMap);
				this.nextLeftOverRowSetList.addAll(nextPageCarryOver.carryOverRowSetList);
			}

			// Mode 2 always uses the AND builders; mode 3 uses the OR builders only when the join
			// operator is OR.
			switch (this.miSearchType) {
			case 1:
				rowArray = nextPageFPOS();
				break;
			case 2:
				if (this.orderByCBRRank)
					rowArray = nextPageCBRAndFpos(true);
				else {
					rowArray = nextPageFposAndCBR(true);
				}
				break;
			case 3:
				if ((this.miSearchType == 3) && ("OR".equalsIgnoreCase(this.contentJoinOperator)))
				{
					if (this.orderByCBRRank)
						rowArray = nextPageCBRORFpos();
					else
						rowArray = nextPageFPOSORCBR();
				}
				else
				{
					if (this.orderByCBRRank)
						rowArray = nextPageCBRAndFpos(true);
					else {
						rowArray = nextPageFposAndCBR(true);
					}
				}
				break;
			}

			if ((rowArray != null) && (rowArray.length >= this.pageSize)) {
				this.currentPageFilled = true;
			}

			// Mode 1 pages need no carry-over, since property pages map one to one to result
			// pages.
			if (this.miSearchType != 1)
			{
				// A revisited index overwrites its entry instead of adding one, keeping entry k
				// bound to page k+1.
				if (this.pageCarryOverList.size() > this.pageCounter) {
					PageCarryOver pageCarryOver = (PageCarryOver)this.pageCarryOverList.get(this.pageCounter);
					pageCarryOver.carryOverRowSetList.clear();
					pageCarryOver.carryOverIdRankMap.clear();
					pageCarryOver.carryOverIdRankMap.putAll(this.nextLeftOverIdRankMap);
					pageCarryOver.carryOverRowSetList.addAll(this.nextLeftOverRowSetList);
					// Merge-point rows exist only on the page where an OR search switched source;
					// they are moved into the entry and cleared so they stay with that page.
					if (this.cbrOrFposMergepointRowSetList.size() > 0)
					{
						pageCarryOver.cbrOrFposMergepointRowSetList.clear();
						pageCarryOver.cbrOrFposMergepointIdRankMap.clear();
						pageCarryOver.cbrOrFposMergepointRowSetList.addAll(this.cbrOrFposMergepointRowSetList);
						pageCarryOver.cbrOrFposMergepointIdRankMap.putAll(this.cbrOrFposMergepointIdRankMap);
						this.cbrOrFposMergepointRowSetList.clear();
						this.cbrOrFposMergepointIdRankMap.clear();
					}
					pageCarryOver.cbrFposComboPageMarkerMap.putAll(this.cbrFposComboPageMarkerMap);
				}
				else {
					PageCarryOver pageCarryOver = new PageCarryOver();
					pageCarryOver.carryOverIdRankMap.putAll(this.nextLeftOverIdRankMap);
					pageCarryOver.carryOverRowSetList.addAll(this.nextLeftOverRowSetList);
					if (this.cbrOrFposMergepointRowSetList.size() > 0)
					{
						pageCarryOver.cbrOrFposMergepointRowSetList.clear();
						pageCarryOver.cbrOrFposMergepointIdRankMap.clear();
						pageCarryOver.cbrOrFposMergepointRowSetList.addAll(this.cbrOrFposMergepointRowSetList);
						pageCarryOver.cbrOrFposMergepointIdRankMap.putAll(this.cbrOrFposMergepointIdRankMap);
						this.cbrOrFposMergepointRowSetList.clear();
						this.cbrOrFposMergepointIdRankMap.clear();
					}
					pageCarryOver.cbrFposComboPageMarkerMap.putAll(this.cbrFposComboPageMarkerMap);
					this.pageCarryOverList.add(pageCarryOver);
				}

			}

			this.pageCounter += 1;

			return rowArray;
		}
		catch (Exception ex) {
			// A full-text row-limit failure gets its own report before the general one.
			processCSSRuntimeException(ex);

			RMException.getRMException(4007, 40000, ex, null);

		}return null;
	}

	/**
	 * Delegates to nextPage; on failure it still serializes, with no rows.
	 */
	public String nextPageXML()
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] nextPageXML", null, 10000);

		String ret = null;
		try
		{
			Object[] rowSet = nextPage();

			ret = serializeToObjSetXML(rowSet);
		} catch (Exception ex) {
			RMException.getRMException(4007, 40000, ex, null);

			ret = serializeToObjSetXML(null);
		}

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] nextPageXML. Return objectset XML: ", ret, 10000);

		return ret;
	}

	/**
	 * Steps pageCounter back, restores the target page's markers and the rows that opened it,
	 * rebuilds the page for the mode, then for mode 3 stores the rebuild's backward overflow.
	 */
	public Object[] previousPage()
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] previousPage", null, 10000);

		Object[] rowArray = null;

		this.currentPageFilled = false;

		// Example: showing page 3 (pageCounter 3) it becomes 2, the index of the page rebuilt.
		this.pageCounter -= 1;
		if (this.pageCounter < 0) this.pageCounter = 0;

		this.prevLeftOverRowSetList.clear();
		this.prevLeftOverIdRankMap.clear();
		this.cbrFposComboPageMarkerMap.clear();

		// Entry pageCounter-1 is the target page's own record: its markers and any merge-point
		// rows.
		if ((this.pageCarryOverList.size() > this.pageCounter) && (this.pageCounter > 0)) {
			PageCarryOver thisPageCarryOver = (PageCarryOver)this.pageCarryOverList.get(this.pageCounter - 1);
			this.cbrFposComboPageMarkerMap.putAll(thisPageCarryOver.cbrFposComboPageMarkerMap);
			this.prevLeftOverIdRankMap.putAll(thisPageCarryOver.cbrOrFposMergepointIdRankMap);
			this.prevLeftOverRowSetList.addAll(thisPageCarryOver.cbrOrFposMergepointRowSetList);
		}

		// Without merge-point rows, the target page opened with the overflow of the page before
		// it, kept in entry pageCounter-2. Example: pageCounter 2 reads entry 0.
		if ((this.pageCounter > 1) && (this.pageCarryOverList.size() > this.pageCounter) && (this.prevLeftOverRowSetList.size() == 0)) {
			PageCarryOver prevPageCarryOver = (PageCarryOver)this.pageCarryOverList.get(this.pageCounter - 2);
			this.prevLeftOverIdRankMap.putAll(prevPageCarryOver.carryOverIdRankMap);
			this.prevLeftOverRowSetList.addAll(prevPageCarryOver.carryOverRowSetList);
		}

		try
		{
			switch (this.miSearchType) {
			case 1:
				rowArray = previousPageFPOS();
				break;
			case 2:
				if (this.orderByCBRRank)
					rowArray = previousPageCBRAndFpos();
				else {
					rowArray = previousPageFposAndCBR();
				}
				break;
			case 3:
				if ((this.miSearchType == 3) && ("OR".equalsIgnoreCase(this.contentJoinOperator)))
				{
					if (this.orderByCBRRank)
						rowArray = previousPageCBRORFpos();
					else
						rowArray = previousPageFPOSORCBR();
				}
				else
				{
					if (this.orderByCBRRank)
						rowArray = previousPageCBRAndFpos();
					else {
						rowArray = previousPageFposAndCBR();
					}
				}
				break;
			}

			if ((rowArray != null) && (rowArray.length >= this.pageSize)) {
				this.currentPageFilled = true;
			}

			// For mode 3 only, the rows the rebuilt page could not hold replace the carried rows
			// in entry pageCounter; that entry's markers stay as they were.
			if (this.miSearchType == 3)
				if (this.pageCarryOverList.size() > this.pageCounter) {
					PageCarryOver pageCarryOver = (PageCarryOver)this.pageCarryOverList.get(this.pageCounter);
					pageCarryOver.carryOverRowSetList.clear();
					pageCarryOver.carryOverIdRankMap.clear();
					pageCarryOver.carryOverIdRankMap.putAll(this.prevLeftOverIdRankMap);
					pageCarryOver.carryOverRowSetList.addAll(this.prevLeftOverRowSetList);
				}
				else {
					PageCarryOver pageCarryOver = new PageCarryOver();
					pageCarryOver.carryOverIdRankMap.putAll(this.prevLeftOverIdRankMap);
					pageCarryOver.carryOverRowSetList.addAll(this.prevLeftOverRowSetList);
					this.pageCarryOverList.add(pageCarryOver);
				}
		}
		catch (Exception ex) {
			processCSSRuntimeException(ex);

			RMException.getRMException(4007, 40000, ex, null);

		}

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] previousPage", null, 10000);

		return rowArray;
	}

	public String previousPageXML()
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] previousPageXML", null, 10000);

		String ret = null;
		try
		{
			Object[] rowSet = previousPage();

			ret = serializeToObjSetXML(rowSet);
		} catch (Exception ex) {
			RMException.getRMException(4007, 40000, ex, null);

			ret = serializeToObjSetXML(null);
		}

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] previousPageXML. Return objectset XML: ", ret, 10000);

		return ret;
	}

	/**
	 * Mode 2 and mode 3 with AND share one check; mode 3 with OR uses its own.
	 */
	public boolean hasNextPage()
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] hasNextPage", null, 10000);

		boolean bHasNext = false;

		switch (this.miSearchType) {
		case 1:
			bHasNext = hasNextPageFPOS();
			break;
		case 2:
			bHasNext = hasNextPageCBRAndFpos();
			break;
		case 3:
			if ((this.miSearchType == 3) && ("OR".equalsIgnoreCase(this.contentJoinOperator)))
				bHasNext = hasNextPageCBRORFpos();
			else {
				bHasNext = hasNextPageCBRAndFpos();
			}break;
		}LoggingUtil.setLoggerMessage(moRMLogger, "[exit] hasNextPage with value: ", bHasNext ? Boolean.TRUE : Boolean.FALSE, 10000);

		return bHasNext;
	}

	/**
	 * Probes by advancing the iterator, then restores it: before any page shown it goes back to
	 * the start, otherwise to the current page's mark plus one nextPage, which lands on that page
	 * again.
	 */
	private boolean hasNextPageFPOS()
	{
		boolean bHasNext = false;

		PageMark curMark = this.pageIterator.getPageMark();

		bHasNext = this.pageIterator.nextPage();

		if (this.curPageMarkIt == null)
			this.pageIterator.reset();
		else {
			this.pageIterator.reset(curMark);

			this.pageIterator.nextPage();
		}

		return bHasNext;
	}

	/**
	 * The iterator that drives the page depends on the order: content pages for rank order,
	 * property pages otherwise. When it is exhausted, overflow kept from the last page still gives
	 * a next page.
	 */
	private boolean hasNextPageCBRAndFpos() {
		if (this.orderByCBRRank) {
			if (!hasNextPageCBR()) {
				if (hasLastPageCarryOverItem()) {
					return true;
				}
				return false; } 
		}
		else if (!hasNextPageFPOS()) {
			if (hasLastPageCarryOverItem()) {
				return true;
			}
			return false;
		}

		// A page shorter than pageSize means its driving source ran out during the build.
		if (!this.currentPageFilled) {
			return false;
		}
		return true;
	}

	/**
	 * Any of property pages, content pages or carried overflow gives a next page, but only after a
	 * full page.
	 */
	private boolean hasNextPageCBRORFpos()
	{
		if ((this.currentPageFilled) && (hasNextPageFPOS()))
		{
			return true;
		}if ((this.currentPageFilled) && (hasNextPageCBR()))
		{
			return true;
		}if ((this.currentPageFilled) && (hasLastPageCarryOverItem()))
		{
			return true;
		}
		return false;
	}

	/**
	 * Same probe-and-restore as hasNextPageFPOS on the content iterator; false when no content
	 * iterator exists.
	 */
	private boolean hasNextPageCBR()
	{
		boolean bHasNext = false;
		if (this.cbrInprogressPageIterator != null) {
			PageMark curMark = this.cbrInprogressPageIterator.cbrPageIterator.getPageMark();

			bHasNext = this.cbrInprogressPageIterator.cbrPageIterator.nextPage();

			if (this.cbrInprogressPageIterator.cbrCurPageMarkIt == null)
				this.cbrInprogressPageIterator.cbrPageIterator.reset();
			else {
				this.cbrInprogressPageIterator.cbrPageIterator.reset(curMark);

				this.cbrInprogressPageIterator.cbrPageIterator.nextPage();
			}

		}

		return bHasNext;
	}

	/**
	 * Setting currentPageFilled here means a following hasNextPage is not stopped by a short
	 * rebuilt page.
	 */
	public boolean hasPreviousPage()
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] hasPreviousPage", null, 10000);

		this.currentPageFilled = true;

		boolean bHasPrev = false;

		switch (this.miSearchType) {
		case 1:
			bHasPrev = hasPreviousPageFPOS();
			break;
		case 2:
			bHasPrev = hasPreviousPageCBRAndFpos();
			break;
		case 3:
			if ((this.miSearchType == 3) && ("OR".equalsIgnoreCase(this.contentJoinOperator)))
				bHasPrev = hasPreviousPageCBRORFpos();
			else {
				bHasPrev = hasPreviousPageCBRAndFpos();
			}break;
		}
		// The first page has none before it, however many property or content pages it read.
		if (this.pageCounter <= 1) bHasPrev = false;
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] hasPreviousPage with value: ", bHasPrev ? Boolean.TRUE : Boolean.FALSE, 10000);

		return bHasPrev;
	}

	private boolean hasPreviousPageFPOS()
	{
		return hasPreviousPageFPOS(false);
	}

	/**
	 * The cursor sits after the current page's mark, so a page before it needs two marks behind
	 * the cursor. Example: marks m1 m2 m3 with the cursor after m3 gives true; after m1 gives
	 * false. When crossing a source switch one mark suffices, since the current page came from the
	 * other source.
	 */
	private boolean hasPreviousPageFPOS(boolean bCrossTransition)
	{
		if (this.curPageMarkIt == null) return false;

		if (bCrossTransition) {
			return this.curPageMarkIt.hasPrevious();
		}

		boolean bRet = false;

		if (this.curPageMarkIt.hasPrevious()) {
			this.curPageMarkIt.previous();
			bRet = this.curPageMarkIt.hasPrevious();
			this.curPageMarkIt.next();
		}
		else {
			// At the first mark the iterator is reset to the start so the next forward read begins
			// at page 1.
			this.pageIterator.reset();
			bRet = false;
		}

		return bRet;
	}

	private boolean hasPreviousPageCBRAndFpos() {
		if (this.orderByCBRRank) {
			if (!hasPreviousPageCBR()) {
				return false;
			}
		} else if (!hasPreviousPageFPOS()) {
			return false;
		}
		return true;
	}

	private boolean hasPreviousPageCBRORFpos() {
		// Property pages count as one step closer when the OR page came only from overflow or only
		// from content rows at the switch; content pages when it came only from overflow or only
		// from property rows at the switch.
		if (hasPreviousPageFPOS((this.curCBRORFposPageStatus == CBRORFPOS_PAGE_STATUS_ALLFROMLEFTOVER) || (this.curCBRORFposPageStatus == CBRORFPOS_PAGE_STATUS_TRANSITIONPAGE_ALLFROMCBR)))
		{
			return true;
		}if (hasPreviousPageCBR((this.curCBRORFposPageStatus == CBRORFPOS_PAGE_STATUS_ALLFROMLEFTOVER) || (this.curCBRORFposPageStatus == CBRORFPOS_PAGE_STATUS_TRANSITIONPAGE_ALLFROMFPOS)))
		{
			return true;
		}return false;
	}

	private boolean hasPreviousPageCBR()
	{
		return hasPreviousPageCBR(false);
	}

	/**
	 * Mirrors hasPreviousPageFPOS on the content cursor; also resets the content iterator when
	 * only one mark precedes the cursor.
	 */
	private boolean hasPreviousPageCBR(boolean bCrossTransition) {
		if ((this.cbrInprogressPageIterator != null) && (this.cbrInprogressPageIterator.cbrCurPageMarkIt != null)) {
			if (bCrossTransition) {
				return this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasPrevious();
			}
			boolean bRet = false;

			if (this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasPrevious()) {
				this.cbrInprogressPageIterator.cbrCurPageMarkIt.previous();
				bRet = this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasPrevious();
				if (!bRet) this.cbrInprogressPageIterator.cbrPageIterator.reset();
				this.cbrInprogressPageIterator.cbrCurPageMarkIt.next();
			}
			else {
				this.cbrInprogressPageIterator.cbrPageIterator.reset();
				bRet = false;
			}
			return bRet;
		}

		return false;
	}

	/**
	 * Returns true after rewinding the content side to its start and nulling its cursor, so the
	 * next content read begins at its first page. This happens when at most one mark precedes the
	 * cursor or when the page being rebuilt came from property pages (transition status 1);
	 * otherwise the cursor is restored and false returned.
	 */
	private boolean checkAndResetCBR() {
		if ((this.cbrInprogressPageIterator != null) && (this.cbrInprogressPageIterator.cbrCurPageMarkIt != null)) {
			if (this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasPrevious()) {
				this.cbrInprogressPageIterator.cbrCurPageMarkIt.previous();
				boolean bRet = this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasPrevious();
				if (!bRet) {
					this.cbrInprogressPageIterator.cbrPageIterator.reset();
					this.cbrInprogressPageIterator.cbrCurPageMarkIt = null;
					return true;
				}
				Integer transStatus = (Integer)this.cbrFposComboPageMarkerMap.get("CBROrFposTransitionStatus");
				if ((transStatus != null) && (transStatus.intValue() == 1))
				{
					this.cbrInprogressPageIterator.cbrPageIterator.reset();
					this.cbrInprogressPageIterator.cbrCurPageMarkIt = null;
					return true;
				}
				this.cbrInprogressPageIterator.cbrCurPageMarkIt.next();
				return false;
			}

			this.cbrInprogressPageIterator.cbrPageIterator.reset();
			this.cbrInprogressPageIterator.cbrCurPageMarkIt = null;
			return true;
		}

		return false;
	}

	/**
	 * Property-side counterpart of checkAndResetCBR without the transition check; false also when
	 * no property iterator or cursor exists.
	 */
	private boolean checkAndResetFPOS() {
		if ((this.pageIterator != null) && (this.curPageMarkIt != null)) {
			if (this.curPageMarkIt.hasPrevious()) {
				this.curPageMarkIt.previous();
				boolean bRet = this.curPageMarkIt.hasPrevious();
				if (!bRet) {
					this.pageIterator.reset();
					this.curPageMarkIt = null;
					return true;
				}
				this.curPageMarkIt.next();
				return false;
			}

			this.pageIterator.reset();
			this.curPageMarkIt = null;
			return true;
		}

		return false;
	}

	private Object[] previousPageFPOS()
	{
		return previousPageFPOS(false);
	}

	/**
	 * True when entry pageCounter-1, the overflow of the page just shown, holds rows, so one more
	 * page can be served from them alone.
	 */
	private boolean hasLastPageCarryOverItem()
	{
		if (this.pageCarryOverList.size() == 0) {
			return false;
		}
		if ((this.pageCounter <= this.pageCarryOverList.size()) && (this.pageCounter > 0)) {
			PageCarryOver nextPageCarryOver = (PageCarryOver)this.pageCarryOverList.get(this.pageCounter - 1);
			if ((nextPageCarryOver.carryOverRowSetList != null) && (nextPageCarryOver.carryOverRowSetList.size() > 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When crossing a source switch, re-reads the page of the last mark and leaves the cursor
	 * where it was. Otherwise it steps back past the current mark and reads the page of the mark
	 * before it.
	 */
	private Object[] previousPageFPOS(boolean bCrossTransition)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] previousPage", null, 10000);

		Object[] rowArray = null;

		boolean pageSkipped = false;
		try
		{
			if (hasPreviousPageFPOS(bCrossTransition)) {
				if (bCrossTransition) {
					PageMark pMark = (PageMark)this.curPageMarkIt.previous();

					this.pageIterator.reset(pMark);
					this.pageIterator.nextPage();

					rowArray = this.pageIterator.getCurrentPage();

					this.curPageMarkIt.next();
				} else {
					this.curPageMarkIt.previous();
					if (this.curPageMarkIt.hasPrevious()) {
						PageMark pMark = (PageMark)this.curPageMarkIt.previous();

						// If the target page recorded an End mark, the cursor walks back to that
						// mark; if it had to walk, it then steps two more marks back and reads
						// that page.
						while ((this.cbrFposComboPageMarkerMap.get("End") != null) && (!this.cbrFposComboPageMarkerMap.get("End").equals(pMark))) {
							pMark = (PageMark)this.curPageMarkIt.previous();
							pageSkipped = true;
						}

						if (pageSkipped)
						{
							this.curPageMarkIt.previous();

							pMark = (PageMark)this.curPageMarkIt.previous();
						}

						// Moves the cursor just after the mark read, matching the position
						// nextPageFPOS leaves.
						this.curPageMarkIt.next();

						this.pageIterator.reset(pMark);
						this.pageIterator.nextPage();

						rowArray = this.pageIterator.getCurrentPage();
					}
				}
			}
		}
		catch (Exception ex) {
			RMException.getRMException(4007, 40000, ex, null);
		}

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] previousPage", null, 10000);

		return rowArray;
	}

	/**
	 * Positions the property side so the next forward read is the page after pMarkStart: walks
	 * back to that mark (or to the first mark), resets the iterator there and moves the cursor
	 * after it. With a null start it resets to the beginning.
	 */
	private void setPreviousFPOSPageStart(PageMark pMarkStart)
	{
		try {
			if (hasPreviousPageFPOS()) {
				this.curPageMarkIt.previous();
				if (this.curPageMarkIt.hasPrevious()) {
					PageMark pMark = (PageMark)this.curPageMarkIt.previous();

					while ((this.curPageMarkIt.hasPrevious()) && ((pMarkStart == null) || (!pMarkStart.equals(pMark)))) {
						pMark = (PageMark)this.curPageMarkIt.previous();
					}

					if (pMarkStart != null) {
						this.pageIterator.reset(pMark);
						this.pageIterator.nextPage();
						this.curPageMarkIt.next();
					}
					else {
						this.pageIterator.reset();
					}
				}
			}
		} catch (Exception ex) {
			RMException.getRMException(4007, 40000, ex, null);
		}
	}

	/**
	 * Same as setPreviousFPOSPageStart, but with a null start it also nulls the cursor, so
	 * nextPageFPOS recreates it and reads from the first mark.
	 */
	private void setPreviousFPOSORCBRPageStart(PageMark pMarkStart)
	{
		try {
			if (hasPreviousPageFPOS()) {
				this.curPageMarkIt.previous();
				if (this.curPageMarkIt.hasPrevious()) {
					PageMark pMark = (PageMark)this.curPageMarkIt.previous();

					while ((this.curPageMarkIt.hasPrevious()) && ((pMarkStart == null) || (!pMarkStart.equals(pMark)))) {
						pMark = (PageMark)this.curPageMarkIt.previous();
					}

					if (pMarkStart != null) {
						this.pageIterator.reset(pMark);
						this.pageIterator.nextPage();
						this.curPageMarkIt.next();
					}
					else {
						this.pageIterator.reset();
						this.curPageMarkIt = null;
					}
				}
			}
		} catch (Exception ex) {
			RMException.getRMException(4007, 40000, ex, null);
		}
	}

	/**
	 * A mark ahead of the cursor means the page was read before, so the iterator is reset to it;
	 * otherwise the live iterator advances and its new mark is appended, with the cursor moved to
	 * the end. Callers check hasNextPageFPOS first.
	 */
	private Object[] nextPageFPOS()
		throws Exception
	{
		if (this.curPageMarkIt == null)
		{
			this.curPageMarkIt = this.pageMarkList.listIterator();
		}

		if (this.curPageMarkIt.hasNext()) { PageMark pMark = (PageMark)this.curPageMarkIt.next();

			this.pageIterator.reset(pMark);
			this.pageIterator.nextPage(); }
		else if (this.pageIterator.nextPage())
		{
			PageMark nextMark = this.pageIterator.getPageMark();

			this.pageMarkList.add(nextMark);

			this.curPageMarkIt = this.pageMarkList.listIterator();

			while (this.curPageMarkIt.hasNext()) {
				this.curPageMarkIt.next();
			}
		}

		Object[] rowArray = this.pageIterator.getCurrentPage();

		return rowArray;
	}

	/**
	 * Rebuilds the target page by moving the backward overflow into the forward overflow,
	 * positioning the property side at the page's Start mark and running the forward builder
	 * without touching Start.
	 */
	private Object[] previousPageFposAndCBR() throws Exception
	{
		this.cbrIdRankMap.clear();

		if (this.nextLeftOverRowSetList.size() > 0) {
			this.nextLeftOverRowSetList.clear();
			this.nextLeftOverIdRankMap.clear();
		}

		if (this.prevLeftOverRowSetList.size() > 0) {
			this.nextLeftOverRowSetList.addAll(this.prevLeftOverRowSetList);
			this.nextLeftOverIdRankMap.putAll(this.prevLeftOverIdRankMap);
		}

		PageMark startMark = (PageMark)this.cbrFposComboPageMarkerMap.get("Start");

		setPreviousFPOSPageStart(startMark);

		Object[] collectedRows = nextPageFposAndCBR(false);

		return collectedRows;
	}

	/**
	 * Content-ordered counterpart of previousPageFposAndCBR: positions the content side at Start,
	 * then reruns nextPageCBRAndFpos.
	 */
	private Object[] previousPageCBRAndFpos()
		throws Exception
	{
		this.cbrIdRankMap.clear();

		if (this.nextLeftOverRowSetList.size() > 0) {
			this.nextLeftOverRowSetList.clear();
			this.nextLeftOverIdRankMap.clear();
		}

		if (this.prevLeftOverRowSetList.size() > 0) {
			this.nextLeftOverRowSetList.addAll(this.prevLeftOverRowSetList);
			this.nextLeftOverIdRankMap.putAll(this.prevLeftOverIdRankMap);
		}

		PageMark startMark = (PageMark)this.cbrFposComboPageMarkerMap.get("Start");

		setPreviousCBRPageStart(startMark, false);

		Object[] collectedRows = nextPageCBRAndFpos(false);

		return collectedRows;
	}

	/**
	 * Rebuilds an OR page going back. In ascending order property rows precede content rows, so
	 * content pages are tried first and property pages fill the rest; in descending order the two
	 * sources swap.
	 */
	private Object[] previousPageCBRORFpos()
		throws Exception
	{
		ArrayList filteredRowSetList = new ArrayList();

		this.cbrIdRankMap.clear();

		if (this.nextLeftOverRowSetList.size() > 0) {
			this.nextLeftOverRowSetList.clear();
			this.nextLeftOverIdRankMap.clear();
		}

		if (this.prevLeftOverRowSetList.size() > 0) {
			this.cbrIdRankMap.putAll(this.prevLeftOverIdRankMap);

			for (int i = 0; i < this.prevLeftOverRowSetList.size(); i++) {
				filteredRowSetList.add(this.prevLeftOverRowSetList.get(i));
			}
			this.prevLeftOverRowSetList.clear();
			this.prevLeftOverIdRankMap.clear();
		}

		boolean pageFilled = false;
		int intialRowSetSize = filteredRowSetList.size();
		if (this.contentOrderBy.indexOf("DESC") < 0)
		{
			List fposResIdList = null;

			// Overflow restored without ranks came from property pages; their ids are kept so
			// their ranks can be adjusted once content rows join them.
			if ((filteredRowSetList != null) && (!filteredRowSetList.isEmpty()) && ((this.cbrIdRankMap == null) || (this.cbrIdRankMap.isEmpty()))) {
				fposResIdList = getIdListFromRowSet(filteredRowSetList);
			}

			boolean bResetCBR = false;

			// A page built only from overflow did not advance the content cursor, so it is not
			// rewound.
			if (this.curCBRORFposPageStatus != CBRORFPOS_PAGE_STATUS_ALLFROMLEFTOVER) {
				bResetCBR = checkAndResetCBR();
			}

			if (!bResetCBR) {
				Integer transStatus = (Integer)this.cbrFposComboPageMarkerMap.get("CBROrFposTransitionStatus");
				// Content pages are read back only when the page did not come from property pages
				// (status other than 1).
				if ((transStatus != null) && (transStatus.intValue() != 1)) {
					boolean isAllFromLeftOver = this.curCBRORFposPageStatus == CBRORFPOS_PAGE_STATUS_ALLFROMLEFTOVER;
					pageFilled = collectPreviousCBRResults(filteredRowSetList, isAllFromLeftOver);
				}

			}

			if (!pageFilled) {
				// Falling back to property pages means the content side is left behind, so the
				// next forward pass must switch source again.
				this.cbrOrFposCrossedTransition = false;
				boolean bIsOneFposPageBackward = this.curCBRORFposPageStatus == CBRORFPOS_PAGE_STATUS_TRANSITIONPAGE_ALLFROMCBR;
				collectPreviousFposResults(filteredRowSetList, bIsOneFposPageBackward);
			}

			if ((fposResIdList != null) && (fposResIdList.size() > 0))
				adjustFposResRankIdMap(fposResIdList, filteredRowSetList);
		}
		else
		{
			boolean bResetFPOS = false;

			if (this.curCBRORFposPageStatus != CBRORFPOS_PAGE_STATUS_ALLFROMLEFTOVER) {
				bResetFPOS = checkAndResetFPOS();
			}

			if (!bResetFPOS) {
				boolean isAllFromLeftOver = this.curCBRORFposPageStatus == CBRORFPOS_PAGE_STATUS_ALLFROMLEFTOVER;
				pageFilled = collectPreviousFposResults(filteredRowSetList, isAllFromLeftOver);
			}

			if (!pageFilled) {
				collectPreviousCBRResults(filteredRowSetList, this.curCBRORFposPageStatus == CBRORFPOS_PAGE_STATUS_TRANSITIONPAGE_ALLFROMFPOS);
				this.cbrOrFposCrossedTransition = false;
			}
		}

		// The page-status flag describes only the page just built, so it is cleared after every
		// backward step; a rebuilt ascending switch page filled from content rows alone is marked
		// as it was going forward, so the next step back takes one property page.
		this.curCBRORFposPageStatus = CBRORFPOS_PAGE_STATUS_NONE;
		if ((pageFilled) && (intialRowSetSize == 0) && (Integer.valueOf(CBRORFPOS_TRANSITION_STATUS_CROSSING).equals(this.cbrFposComboPageMarkerMap.get(CBRORFPOS_TRANSITION_STATUS))))
			this.curCBRORFposPageStatus = CBRORFPOS_PAGE_STATUS_TRANSITIONPAGE_ALLFROMCBR;

		if (filteredRowSetList.size() == 0) return null;

		Object[] collectedRows = filteredRowSetList.toArray();

		return collectedRows;
	}

	/**
	 * Positions the content side at the stored Start mark and reads forward, since content pages
	 * are rebuilt in their forward order.
	 */
	private boolean collectPreviousCBRResults(ArrayList filteredRowSetList, boolean bCrossTransition)
		throws Exception
	{
		PageMark startMark = (PageMark)this.cbrFposComboPageMarkerMap.get("Start");
		setPreviousCBRPageStart(startMark, bCrossTransition);

		boolean pageFilled = collectNextCBRResults(filteredRowSetList, false);
		return pageFilled;
	}

	/**
	 * Reads property pages backward one at a time until the page is full; rows beyond pageSize go
	 * to the backward overflow.
	 */
	private boolean collectPreviousFposResults(ArrayList filteredRowSetList, boolean bCrossTransition) throws Exception
	{
		boolean pageFilled = false;

		while (hasPreviousPageFPOS(bCrossTransition)) {
			Object[] fposRowSet = previousPageFPOS(bCrossTransition);
			if ((fposRowSet == null) || (fposRowSet.length == 0)) {
				break;
			}
			for (int i = 0; i < fposRowSet.length; i++) {
				if (filteredRowSetList.size() < this.pageSize)
					filteredRowSetList.add(fposRowSet[i]);
				else {
					this.prevLeftOverRowSetList.add(fposRowSet[i]);
				}
			}
			if (filteredRowSetList.size() >= this.pageSize) {
				pageFilled = true;
				break;
			}
		}
		return pageFilled;
	}

	/**
	 * Walks the content cursor back to pMarkStart, or to its first mark, then resets the content
	 * iterator to pMarkStart itself so the next read is the page after it; a null start resets to
	 * the beginning. Crossing a source switch proceeds even with one mark behind the cursor.
	 */
	private void setPreviousCBRPageStart(PageMark pMarkStart, boolean bCrossTransition) throws Exception
	{
		if (hasPreviousPageCBR(bCrossTransition)) {
			this.cbrInprogressPageIterator.cbrCurPageMarkIt.previous();
			if ((bCrossTransition) || (this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasPrevious())) {
				if (this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasPrevious()) {
					PageMark pMark = (PageMark)this.cbrInprogressPageIterator.cbrCurPageMarkIt.previous();

					while ((this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasPrevious()) && ((pMarkStart == null) || (!pMarkStart.equals(pMark)))) {
						pMark = (PageMark)this.cbrInprogressPageIterator.cbrCurPageMarkIt.previous();
					}
				}

				if (pMarkStart != null) {
					this.cbrInprogressPageIterator.cbrCurPageMarkIt.next();
					this.cbrInprogressPageIterator.cbrPageIterator.reset(pMarkStart);
					this.cbrInprogressPageIterator.cbrPageIterator.nextPage();
				}
				else {
					this.cbrInprogressPageIterator.cbrPageIterator.reset();
				}
			}
		}
	}

	/**
	 * Content pages drive the page in rank order; each batch of content hits is kept only where
	 * the record passes the full property statement, which keeps rank order and skips records that
	 * fail it.
	 */
	private Object[] nextPageCBRAndFpos(boolean setPageStartMarker)
		throws Exception
	{
		ArrayList filteredRowSetList = new ArrayList();

		this.cbrIdRankMap.clear();

		// Forward building discards any backward overflow, which belongs to a different traversal.
		if (this.prevLeftOverRowSetList.size() > 0) {
			this.prevLeftOverRowSetList.clear();
			this.prevLeftOverIdRankMap.clear();
		}

		// Carried rows open the page and their ranks are restored, so the same records are not
		// ranked and added twice.
		if (this.nextLeftOverRowSetList.size() > 0) {
			this.cbrIdRankMap.putAll(this.nextLeftOverIdRankMap);

			for (int i = 0; i < this.nextLeftOverRowSetList.size(); i++) {
				filteredRowSetList.add(this.nextLeftOverRowSetList.get(i));
			}
			this.nextLeftOverRowSetList.clear();
			this.nextLeftOverIdRankMap.clear();
		}

		// Start records the content page last read before this page, used later to rebuild it; it
		// is set only once per page, and not during a rebuild.
		if ((setPageStartMarker) && (this.cbrInprogressPageIterator.cbrPageMarkList.size() > 0) && (this.cbrFposComboPageMarkerMap.get("Start") == null) && (this.cbrInprogressPageIterator.cbrCurPageMarkIt != null) && 
			(this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasPrevious()))
		{
			this.cbrInprogressPageIterator.cbrCurPageMarkIt.previous();
			PageMark startMark = (PageMark)this.cbrInprogressPageIterator.cbrCurPageMarkIt.next();

			this.cbrFposComboPageMarkerMap.put("Start", startMark);
		}

		// Cleared so that after the loop a null value shows no content page was read for this
		// page.
		this.cbrInprogressPageIterator.pCurcbrPageMark = null;

		while (hasNextPageCBR()) {
			Object[] rowArray = collectNextCBRRowSet();
			if ((rowArray == null) || (rowArray.length == 0)) {
				break;
			}
			ArrayList cbrIdList = new ArrayList();
			RepositoryRow row = null;
			String idStr = "";
			String rankStr = "";
			for (int i = 0; i < rowArray.length; i++) {
				row = (RepositoryRow)rowArray[i];
				if ((row.getProperties().get("RecordInformation") == null) || 
					(row.getProperties().get("RecordInformation").getIdValue() == null)) continue;
				idStr = row.getProperties().get("RecordInformation").getIdValue().toString();
				rankStr = "";

				// Rows already ranked (duplicates across pages or carried rows) and rows without a
				// rank are skipped.
				if ((this.cbrIdRankMap.get(idStr) != null) || 
					(row.getProperties().get("Rank") == null) || (row.getProperties().get("Rank").getFloat64Value() == null)) {
					continue;
				}
				rankStr = this.rankFormat.format(normRank(row.getProperties().get("Rank").getFloat64Value().doubleValue()));
				this.cbrIdRankMap.put(idStr, rankStr);
				cbrIdList.add(idStr);
			}

			// The returned map is keyed by record id, with rows of the property query; records
			// that fail the statement are absent. Ranks stay in cbrIdRankMap for them but are
			// attached only to rows present in the XML.
			Map filteredMap = filterFposWithPropertyCondition(cbrIdList, this.mStmt);
			if ((filteredMap != null) && (filteredMap.size() > 0)) {
				for (int i = 0; i < cbrIdList.size(); i++) {
					idStr = cbrIdList.get(i).toString();
					if (filteredMap.get(idStr) == null) continue;
					if (filteredRowSetList.size() < this.pageSize) {
						filteredRowSetList.add(filteredMap.get(idStr));
					}
					else {
						this.nextLeftOverRowSetList.add(filteredMap.get(idStr));
						this.nextLeftOverIdRankMap.put(idStr, this.cbrIdRankMap.get(idStr));
					}

				}

			}

			if (filteredRowSetList.size() >= this.pageSize) {
				break;
			}

		}

		// End falls back to the newest stored content mark when no content page was read in this
		// call.
		if (this.cbrInprogressPageIterator.pCurcbrPageMark == null) {
			if ((this.cbrInprogressPageIterator.cbrPageMarkList != null) && (this.cbrInprogressPageIterator.cbrPageMarkList.size() > 0)) {
				PageMark endMark = (PageMark)this.cbrInprogressPageIterator.cbrPageMarkList.get(this.cbrInprogressPageIterator.cbrPageMarkList.size() - 1);

				this.cbrFposComboPageMarkerMap.put("End", endMark);
			}
		}
		else {
			this.cbrFposComboPageMarkerMap.put("End", this.cbrInprogressPageIterator.pCurcbrPageMark);
		}

		if (filteredRowSetList.size() == 0) return null;

		Object[] collectedRows = filteredRowSetList.toArray();

		return collectedRows;
	}

	/**
	 * Builds an OR page in content order. Ascending: property pages first, then content pages once
	 * property pages run out. Descending: the reverse. The first switch opens the second source,
	 * keeps the rows gathered so far as merge-point rows and records the page status for backward
	 * paging.
	 */
	private Object[] nextPageCBRORFpos()
		throws Exception
	{
		ArrayList filteredRowSetList = new ArrayList();

		this.cbrIdRankMap.clear();

		if (this.prevLeftOverRowSetList.size() > 0) {
			this.prevLeftOverRowSetList.clear();
			this.prevLeftOverIdRankMap.clear();
		}

		if (this.nextLeftOverRowSetList.size() > 0) {
			this.cbrIdRankMap.putAll(this.nextLeftOverIdRankMap);

			for (int i = 0; i < this.nextLeftOverRowSetList.size(); i++) {
				filteredRowSetList.add(this.nextLeftOverRowSetList.get(i));
			}
			this.nextLeftOverRowSetList.clear();
			this.nextLeftOverIdRankMap.clear();

		}

		boolean pageFilled = false;
		int intialRowSetSize = filteredRowSetList.size();
		// Status is recomputed for every page; it describes only this one.
		this.curCBRORFposPageStatus = CBRORFPOS_PAGE_STATUS_NONE;

		if (this.contentOrderBy.indexOf("DESC") < 0)
		{
			pageFilled = collectNextFposResults(filteredRowSetList);
			List fposResIdList = null;
			int rowsetSizeBeforeCBR = filteredRowSetList.size();
			// Set before knowing whether content rows join the page; changed below to 2 on the
			// switch page and 3 afterwards.
			this.cbrFposComboPageMarkerMap.put("CBROrFposTransitionStatus", CBRORFPOS_TRANSITION_STATUS_FPOS);

			if (!pageFilled)
			{
				boolean bFirstCBRPage = false;
				if (!this.cbrOrFposCrossedTransition) {
					initializeCBRPageIteratorList();
					// Ids of the property rows placed before the switch; their ranks are adjusted
					// after content rows are added.
					fposResIdList = getIdListFromRowSet(filteredRowSetList);
					this.cbrOrFposCrossedTransition = true;
					bFirstCBRPage = true;
					this.cbrOrFposMergepointRowSetList.addAll(filteredRowSetList);
					this.cbrOrFposMergepointIdRankMap.clear();
				}

				collectNextCBRResults(filteredRowSetList, true);

				if (bFirstCBRPage)
					this.cbrFposComboPageMarkerMap.put("CBROrFposTransitionStatus", CBRORFPOS_TRANSITION_STATUS_CROSSING);
				else {
					this.cbrFposComboPageMarkerMap.put("CBROrFposTransitionStatus", CBRORFPOS_TRANSITION_STATUS_CBR);
				}
				// A switch page holding only content rows means every property row was on earlier
				// pages.
				if ((bFirstCBRPage) && (rowsetSizeBeforeCBR == 0) && (filteredRowSetList.size() > 0)) {
					this.curCBRORFposPageStatus = CBRORFPOS_PAGE_STATUS_TRANSITIONPAGE_ALLFROMCBR;
				}

				if ((fposResIdList != null) && (fposResIdList.size() > 0))
					adjustFposResRankIdMap(fposResIdList, filteredRowSetList);
			}
		}
		else {
			pageFilled = collectNextCBRResults(filteredRowSetList, true);
			int rowsetSizeBeforeFPOS = filteredRowSetList.size();
			if (!pageFilled)
			{
				boolean bFirstFPOSPage = false;
				if (!this.cbrOrFposCrossedTransition) {
					initializePagedFposSearchIterator(this.mStmt);
					this.cbrOrFposCrossedTransition = true;
					bFirstFPOSPage = true;
					this.cbrOrFposMergepointRowSetList.addAll(filteredRowSetList);
					// Content rows carry ranks, so the merge-point copy keeps them too.
					this.cbrOrFposMergepointIdRankMap.putAll(this.cbrIdRankMap);
				}

				collectNextFposResults(filteredRowSetList);

				if ((bFirstFPOSPage) && (rowsetSizeBeforeFPOS == 0) && (filteredRowSetList.size() > 0)) {
					this.curCBRORFposPageStatus = CBRORFPOS_PAGE_STATUS_TRANSITIONPAGE_ALLFROMFPOS;
				}
			}
		}

		// No rows were added beyond the carried ones, so the page came wholly from overflow.
		if ((intialRowSetSize > 0) && (intialRowSetSize == filteredRowSetList.size())) {
			this.curCBRORFposPageStatus = CBRORFPOS_PAGE_STATUS_ALLFROMLEFTOVER;
		}

		if (filteredRowSetList.size() == 0) return null;

		Object[] collectedRows = filteredRowSetList.toArray();

		return collectedRows;
	}

	/**
	 * Reads content pages until the page is full, keeping hits whose record passes the statement
	 * without property conditions. With a null or empty statement the filter returns an empty map
	 * and no content rows are kept.
	 */
	private boolean collectNextCBRResults(ArrayList filteredRowSetList, boolean setStartMarker) throws Exception {
		boolean pageFilled = false;

		if ((setStartMarker) && (this.cbrInprogressPageIterator.cbrPageMarkList.size() > 0) && (this.cbrFposComboPageMarkerMap.get("Start") == null) && (this.cbrInprogressPageIterator.cbrCurPageMarkIt != null) && 
			(this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasPrevious()))
		{
			this.cbrInprogressPageIterator.cbrCurPageMarkIt.previous();
			PageMark startMark = (PageMark)this.cbrInprogressPageIterator.cbrCurPageMarkIt.next();

			this.cbrFposComboPageMarkerMap.put("Start", startMark);
		}

		while (hasNextPageCBR()) {
			Object[] rowArray = collectNextCBRRowSet();
			if ((rowArray == null) || (rowArray.length == 0)) {
				break;
			}

			ArrayList cbrIdList = new ArrayList();
			RepositoryRow row = null;
			String idStr = "";
			String rankStr = "";
			for (int i = 0; i < rowArray.length; i++) {
				row = (RepositoryRow)rowArray[i];
				if ((row.getProperties().get("RecordInformation") == null) || 
					(row.getProperties().get("RecordInformation").getIdValue() == null)) continue;
				idStr = row.getProperties().get("RecordInformation").getIdValue().toString();
				rankStr = "";

				if ((this.cbrIdRankMap.get(idStr) != null) || 
					(row.getProperties().get("Rank") == null) || (row.getProperties().get("Rank").getFloat64Value() == null)) {
					continue;
				}
				rankStr = this.rankFormat.format(normRank(row.getProperties().get("Rank").getFloat64Value().doubleValue()));
				this.cbrIdRankMap.put(idStr, rankStr);
				cbrIdList.add(idStr);
			}

			Map filteredMap = filterFposWithPropertyCondition(cbrIdList, this.nonPropSQLstmt);
			if ((filteredMap != null) && (filteredMap.size() > 0)) {
				for (int i = 0; i < cbrIdList.size(); i++) {
					idStr = cbrIdList.get(i).toString();
					if (filteredMap.get(idStr) == null) continue;
					if (filteredRowSetList.size() < this.pageSize) {
						filteredRowSetList.add(filteredMap.get(idStr));
					}
					else {
						this.nextLeftOverRowSetList.add(filteredMap.get(idStr));
						this.nextLeftOverIdRankMap.put(idStr, this.cbrIdRankMap.get(idStr));
					}

				}

			}

			if (filteredRowSetList.size() >= this.pageSize) {
				pageFilled = true;
				break;
			}
		}
		return pageFilled;
	}

	/**
	 * Appends property rows page by page until full; overflow rows go to the forward overflow
	 * without ranks.
	 */
	private boolean collectNextFposResults(ArrayList filteredRowSetList) throws Exception
	{
		boolean pageFilled = false;

		while (hasNextPageFPOS()) {
			Object[] fposRowSet = nextPageFPOS();
			if ((fposRowSet == null) || (fposRowSet.length == 0)) {
				break;
			}
			for (int i = 0; i < fposRowSet.length; i++) {
				if (filteredRowSetList.size() < this.pageSize)
					filteredRowSetList.add(fposRowSet[i]);
				else {
					this.nextLeftOverRowSetList.add(fposRowSet[i]);
				}
			}
			if (filteredRowSetList.size() >= this.pageSize) {
				pageFilled = true;
				break;
			}
		}
		return pageFilled;
	}

	/**
	 * Content-side counterpart of nextPageFPOS that also records the mark of the page read. Unlike
	 * nextPageFPOS it returns null when the iterator has no further page.
	 */
	private Object[] collectNextCBRRowSet()
		throws Exception
	{
		Object[] rowArray = null;

		if (this.cbrInprogressPageIterator.cbrCurPageMarkIt == null)
		{
			this.cbrInprogressPageIterator.cbrCurPageMarkIt = this.cbrInprogressPageIterator.cbrPageMarkList.listIterator();
		}

		if (this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasNext()) { PageMark pMark = (PageMark)this.cbrInprogressPageIterator.cbrCurPageMarkIt.next();

			this.cbrInprogressPageIterator.pCurcbrPageMark = pMark;
			this.cbrInprogressPageIterator.cbrPageIterator.reset(pMark);
			if (this.cbrInprogressPageIterator.cbrPageIterator.nextPage())
				rowArray = this.cbrInprogressPageIterator.cbrPageIterator.getCurrentPage(); }
		else if (this.cbrInprogressPageIterator.cbrPageIterator.nextPage())
		{
			PageMark nextMark = this.cbrInprogressPageIterator.cbrPageIterator.getPageMark();

			this.cbrInprogressPageIterator.cbrPageMarkList.add(nextMark);
			this.cbrInprogressPageIterator.pCurcbrPageMark = nextMark;

			this.cbrInprogressPageIterator.cbrCurPageMarkIt = this.cbrInprogressPageIterator.cbrPageMarkList.listIterator();
			while (this.cbrInprogressPageIterator.cbrCurPageMarkIt.hasNext()) {
				this.cbrInprogressPageIterator.cbrCurPageMarkIt.next();
			}
			rowArray = this.cbrInprogressPageIterator.cbrPageIterator.getCurrentPage();
		}

		return rowArray;
	}

	/**
	 * Property pages drive the page; each page's ids are checked against the content query and
	 * only matching rows are kept, in property order, with their ranks.
	 */
	private Object[] nextPageFposAndCBR(boolean setPageStartMarker)
		throws Exception
	{
		ArrayList filteredRowSetList = new ArrayList();

		this.cbrIdRankMap.clear();

		if (this.prevLeftOverRowSetList.size() > 0) {
			this.prevLeftOverRowSetList.clear();
			this.prevLeftOverIdRankMap.clear();
		}

		if (this.nextLeftOverRowSetList.size() > 0) {
			this.cbrIdRankMap.putAll(this.nextLeftOverIdRankMap);

			for (int i = 0; i < this.nextLeftOverRowSetList.size(); i++) {
				filteredRowSetList.add(this.nextLeftOverRowSetList.get(i));
			}
			this.nextLeftOverRowSetList.clear();
			this.nextLeftOverIdRankMap.clear();
		}

		// The cursor steps back and forward again, so it ends where it was; Start is the mark of
		// the property page shown before this page.
		if ((setPageStartMarker) && (this.pageMarkList.size() > 0) && (this.cbrFposComboPageMarkerMap.get("Start") == null) && (this.curPageMarkIt != null))
		{
			if (this.curPageMarkIt.hasPrevious())
				this.curPageMarkIt.previous();
			PageMark startMark = (PageMark)this.curPageMarkIt.next();

			this.cbrFposComboPageMarkerMap.put("Start", startMark);
		}

		while (hasNextPageFPOS()) {
			Object[] fposRowSet = nextPageFPOS();
			if ((fposRowSet == null) || (fposRowSet.length == 0)) {
				break;
			}
			ArrayList fposIdList = collectRowSetIds(fposRowSet);
			if ((fposIdList == null) || (fposIdList.size() == 0)) {
				break;
			}
			Map filteredIdMap = filterFposWithCBR(this.contentQuery, fposIdList);
			// A property page with no content match adds nothing; the loop moves to the next
			// property page.
			if (filteredIdMap.size() == 0) {
				continue;
			}
			String fposID = "";
			for (int i = 0; i < fposIdList.size(); i++) {
				fposID = fposIdList.get(i).toString();

				if (filteredIdMap.get(fposID) == null) continue;
				if (filteredRowSetList.size() < this.pageSize) {
					filteredRowSetList.add(fposRowSet[i]);
					this.cbrIdRankMap.put(fposID, filteredIdMap.get(fposID));
				}
				else
				{
					this.nextLeftOverRowSetList.add(fposRowSet[i]);
					this.nextLeftOverIdRankMap.put(fposID, filteredIdMap.get(fposID));
				}

			}

			if (filteredRowSetList.size() >= this.pageSize) {
				break;
			}
		}

		// End is set only when absent, so a rebuild keeps the End restored from the carry-over
		// entry.
		if ((this.pageMarkList.size() > 0) && (this.cbrFposComboPageMarkerMap.get("End") == null)) {
			PageMark endMark = (PageMark)this.pageMarkList.get(this.pageMarkList.size() - 1);

			this.cbrFposComboPageMarkerMap.put("End", endMark);

		}

		if (filteredRowSetList.size() == 0) return null;

		Object[] collectedRows = filteredRowSetList.toArray();

		return collectedRows;
	}

	/**
	 * Pages the statement without property conditions and keeps a row if it passes the full
	 * property statement or the content query. The content query runs only when the property
	 * filter dropped some ids, and ranks are recorded only for content matches.
	 */
	private Object[] nextPageFPOSORCBR()
		throws Exception
	{
		ArrayList filteredRowSetList = new ArrayList();

		this.cbrIdRankMap.clear();

		if (this.prevLeftOverRowSetList.size() > 0) {
			this.prevLeftOverRowSetList.clear();
			this.prevLeftOverIdRankMap.clear();
		}

		if (this.nextLeftOverRowSetList.size() > 0) {
			this.cbrIdRankMap.putAll(this.nextLeftOverIdRankMap);

			for (int i = 0; i < this.nextLeftOverRowSetList.size(); i++) {
				filteredRowSetList.add(this.nextLeftOverRowSetList.get(i));
			}
			this.nextLeftOverRowSetList.clear();
			this.nextLeftOverIdRankMap.clear();
		}

		// Start is recorded as in nextPageFposAndCBR, but always, since this builder also rebuilds
		// pages going back.
		if ((this.pageMarkList.size() > 0) && (this.cbrFposComboPageMarkerMap.get("Start") == null) && (this.curPageMarkIt != null))
		{
			if (this.curPageMarkIt.hasPrevious())
				this.curPageMarkIt.previous();
			PageMark startMark = (PageMark)this.curPageMarkIt.next();

			this.cbrFposComboPageMarkerMap.put("Start", startMark);
		}

		while (hasNextPageFPOS()) {
			Object[] fposRowSet = nextPageFPOS();
			if ((fposRowSet == null) || (fposRowSet.length == 0)) {
				break;
			}
			ArrayList nonFilteredFposIdList = collectRowSetIds(fposRowSet);
			if ((nonFilteredFposIdList == null) || (nonFilteredFposIdList.size() == 0)) {
				break;
			}
			Map filteredFposIdMap = null;
			Map filteredCBRIdMap = null;

			String fposID = "";

			// When the content condition stands alone there is no property filter, so every id
			// goes to the content query.
			if (!this.cbrConditionOnly) {
				filteredFposIdMap = filterFposWithPropertyCondition(nonFilteredFposIdList, this.mStmt);
			}

			if ((filteredFposIdMap == null) || (filteredFposIdMap.size() < nonFilteredFposIdList.size())) {
				filteredCBRIdMap = filterFposWithCBR(this.contentQuery, nonFilteredFposIdList);
			}

			for (int i = 0; i < nonFilteredFposIdList.size(); i++) {
				fposID = nonFilteredFposIdList.get(i).toString();

				if (((filteredFposIdMap == null) || (filteredFposIdMap.get(fposID) == null)) && ((filteredCBRIdMap == null) || (filteredCBRIdMap.get(fposID) == null))) continue;
				if (filteredRowSetList.size() < this.pageSize) {
					filteredRowSetList.add(fposRowSet[i]);
					if ((filteredCBRIdMap != null) && (filteredCBRIdMap.get(fposID) != null))
						this.cbrIdRankMap.put(fposID, filteredCBRIdMap.get(fposID));
				}
				else
				{
					this.nextLeftOverRowSetList.add(fposRowSet[i]);
					if ((filteredCBRIdMap != null) && (filteredCBRIdMap.get(fposID) != null)) {
						this.nextLeftOverIdRankMap.put(fposID, filteredCBRIdMap.get(fposID));
					}
				}
			}
			if (filteredRowSetList.size() >= this.pageSize)
				break;
		}
		if (filteredRowSetList.size() == 0) return null;

		Object[] collectedRows = filteredRowSetList.toArray();

		return collectedRows;
	}

	/**
	 * Moves the backward overflow into the forward one, resets the property side to the page's
	 * Start mark, and rebuilds with the forward builder.
	 */
	private Object[] previousPageFPOSORCBR()
		throws Exception
	{
		this.cbrIdRankMap.clear();

		if (this.nextLeftOverRowSetList.size() > 0) {
			this.nextLeftOverRowSetList.clear();
			this.nextLeftOverIdRankMap.clear();
		}

		if (this.prevLeftOverRowSetList.size() > 0) {
			this.nextLeftOverRowSetList.addAll(this.prevLeftOverRowSetList);
			this.nextLeftOverIdRankMap.putAll(this.prevLeftOverIdRankMap);
		}

		PageMark startMark = (PageMark)this.cbrFposComboPageMarkerMap.get("Start");

		setPreviousFPOSORCBRPageStart(startMark);

		Object[] collectedRows = nextPageFPOSORCBR();

		return collectedRows;
	}

	/**
	 * Runs the content query restricted to the given record ids and maps each matching record id
	 * to its formatted rank. Callers pass it only non-empty lists, since an empty list leaves the
	 * id group unclosed.
	 */
	private Map filterFposWithCBR(String asContentSearchWhereClause, ArrayList fposRowIdList)
	{
		int rowIdListSize = fposRowIdList.size();
		HashMap filteredIdMap = new HashMap();
		RepositoryRowSet rowSet = null;

		String newContentSearchWhereClause = "";
		String contentIdFilter = "";
		String recordID = "";

		newContentSearchWhereClause = newContentSearchWhereClause + "SELECT  d.id, d.RecordInformation, c.Rank FROM [Document] d inner join contentsearch c on d.this = c.queriedobject WHERE ";

		newContentSearchWhereClause = newContentSearchWhereClause + RMUtil.DecodeFormattedString(asContentSearchWhereClause);
		newContentSearchWhereClause = newContentSearchWhereClause + " AND (";

		for (int i = 0; i < rowIdListSize; i++) {
			recordID = fposRowIdList.get(i).toString();

			if (filteredIdMap.get(recordID) == null)
			{
				if (i < rowIdListSize - 1) {
					// Example with ids A and B: the query ends with " AND
					// (d.RecordInformation=Object('A') or d.RecordInformation=Object('B'))".
					contentIdFilter = contentIdFilter + "d." + "RecordInformation" + "=Object('" + recordID + "')" + " or ";
				}
				else contentIdFilter = contentIdFilter + "d." + "RecordInformation" + "=Object('" + recordID + "')" + ")";

			}

		}

		newContentSearchWhereClause = newContentSearchWhereClause + contentIdFilter;
		try
		{
			SearchScope searchScope = new SearchScope(this.cbrObjectStores, MergeMode.INTERSECTION);
			SearchSQL sqlObject = new SearchSQL();
			sqlObject.setQueryString(newContentSearchWhereClause);
			// At most one row per id is requested, in a single non-continuable fetch.
			rowSet = searchScope.fetchRows(sqlObject, Integer.valueOf(rowIdListSize), null, Boolean.valueOf(false));
		}
		catch (Exception ex) {
			// A failure with mixed content search types is reported as such first; a row-limit
			// failure next; anything else as a general content search failure.
			if (isCBRHeterogenous()) {
				RMException.getRMException(4035, 40000, ex, null);
			}
			processCSSRuntimeException(ex);
			RMException.getRMException(4034, 40000, ex, null);
		}

		if (rowSet != null) {
			RepositoryRow row = null;
			String idStr = "";
			String rankStr = "";
			this.cbrInprogressIterator = rowSet.iterator();
			while (this.cbrInprogressIterator.hasNext()) {
				row = (RepositoryRow)this.cbrInprogressIterator.next();

				if ((row.getProperties().get("RecordInformation") == null) || 
					(row.getProperties().get("RecordInformation").getIdValue() == null)) continue;
				idStr = row.getProperties().get("RecordInformation").getIdValue().toString();
				rankStr = "";

				if ((row.getProperties().get("Rank") == null) || (row.getProperties().get("Rank").getFloat64Value() == null)) {
					continue;
				}
				rankStr = this.rankFormat.format(normRank(row.getProperties().get("Rank").getFloat64Value().doubleValue()));
				filteredIdMap.put(idStr, rankStr);
			}

		}

		return filteredIdMap;
	}

	/**
	 * Reruns a property statement limited to the given ids, returning each surviving row keyed by
	 * its Id string; absent keys mean the record failed the conditions. No ids, or a null or empty
	 * statement, give an empty map.
	 */
	private Map filterFposWithPropertyCondition(ArrayList fposRowIdList, String fposSQLStatement)
	{
		int rowIdListSize = fposRowIdList.size();
		HashMap filteredIdMap = new HashMap();
		RepositoryRowSet rowSet = null;

		// No ids give no filter query and an empty map.
		if ((rowIdListSize > 0) && (fposSQLStatement != null) && (fposSQLStatement.length() > 0)) {
			// WHERE is found case-insensitively and the offset moves past its five letters; ORDER
			// is matched only in upper case.
			int whereIndex = fposSQLStatement.toUpperCase().indexOf("WHERE") + 5;
			int orderByEndIndex = fposSQLStatement.lastIndexOf("ORDER");
			String fposIdFilter = "";

			for (int i = 0; i < rowIdListSize; i++) {
				if (i < rowIdListSize - 1)
					fposIdFilter = fposIdFilter + "d.Id =" + fposRowIdList.get(i).toString() + " or ";
				else {
					fposIdFilter = fposIdFilter + "d.Id =" + fposRowIdList.get(i).toString();
				}

			}

			String filterQuery = fposSQLStatement.substring(0, whereIndex);

			// Example: "SELECT d.Id FROM R d WHERE d.x=1 ORDER BY d.Id" with ids {A},{B} becomes
			// "SELECT d.Id FROM R d WHERE (d.Id ={A} or d.Id ={B}) AND ( d.x=1 )ORDER BY d.Id".
			filterQuery = filterQuery + " (" + fposIdFilter + ") AND (";

			if (orderByEndIndex > 0) {
				filterQuery = filterQuery + fposSQLStatement.substring(whereIndex, orderByEndIndex);
				filterQuery = filterQuery + ")";
				filterQuery = filterQuery + fposSQLStatement.substring(orderByEndIndex);
			}
			else {
				filterQuery = filterQuery + fposSQLStatement.substring(whereIndex) + ")";
			}
			SearchScope searchScope = new SearchScope(this.objStore);
			SearchSQL sqlObject = new SearchSQL();
			sqlObject.setQueryString(filterQuery);
			rowSet = searchScope.fetchRows(sqlObject, Integer.valueOf(fposRowIdList.size()), null, Boolean.valueOf(false));

			if (rowSet != null) {
				RepositoryRow row = null;

				Iterator filteredIterator = rowSet.iterator();

				while (filteredIterator.hasNext()) {
					row = (RepositoryRow)filteredIterator.next();

					String idStr = row.getProperties().getIdValue("Id").toString();

					filteredIdMap.put(idStr, row);
				}

			}

		}

		return filteredIdMap;
	}

	/**
	 * Opens a continuable fetch of pageSize rows, reads page 1 only to capture its mark, stores
	 * that as the sole mark and rewinds, so the first nextPageFPOS re-reads page 1 through the
	 * mark.
	 */
	private RepositoryRowSet initializePagedFposSearchIterator(String asSearchSQLstmt)
	{
		RepositoryRowSet rowSet = null;
		try {
			SearchScope searchScope = new SearchScope(this.objStore);
			SearchSQL sqlObject = new SearchSQL();

			LoggingUtil.setLoggerMessage(moRMLogger, "In RMPagedSearchImpl.singleObjectTypeExecute, get searchScope and sqlObject.", null, 10000);

			sqlObject.setQueryString(asSearchSQLstmt);

			LoggingUtil.setLoggerMessage(moRMLogger, "In RMPagedSearchImpl.singleObjectTypeExecute(), start searchScope.fetchRows()...", null, 10000);

			rowSet = searchScope.fetchRows(sqlObject, Integer.valueOf(this.pageSize), null, Boolean.valueOf(true));

			LoggingUtil.setLoggerMessage(moRMLogger, "In RMPagedSearchImpl.singleObjectTypeExecute, end searchScope.fetchRows().", null, 10000);

			this.pageIterator = rowSet.pageIterator();

			this.pageIterator.nextPage();
			PageMark curPageMark = this.pageIterator.getPageMark();

			this.pageMarkList.clear();
			this.pageMarkList.add(curPageMark);
			this.curPageMarkIt = null;

			this.pageIterator.reset();
			LoggingUtil.setLoggerMessage(moRMLogger, "In RMPagedSearchImpl.singleObjectTypeExecute, end saving first page mark.", null, 10000);

		}
		catch (Exception ex)
		{
			RMException.getRMException(4007, 40000, ex, null);
		}

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] singleObjectTypeExecute  : < {%1} >", asSearchSQLstmt, 10000);

		return rowSet;
	}

	/**
	 * Finds the stores content queries run across: for each connector, each repository name in its
	 * search URLs is reduced to a store name, the store is fetched, and it is kept when its
	 * CBRSearchType is not 0. Kept store ids go into a map, so a store named twice is kept once.
	 */
	private void initializePagedCBRSearch()
	{
		Session loSession = this.moRMObjectStore.getSession();

		Connection conn2 = RMUtil.getCEConnection(loSession);

		this.cbrDomain = Factory.Domain.fetchInstance(conn2, null, null);

		String domainName = this.cbrDomain.get_Name();
		String domainID = this.cbrDomain.get_Id().toString();

		Map loImplClassMap = RMUtil.getAllImplementataions(this.moRMObjectStore);

		Set loKeySet = loImplClassMap.keySet();

		Iterator loIteratorKey = loKeySet.iterator();

		int liKeySetSize = loKeySet.size();

		// One URL array and count per connector; i advances only after a connector is handled.
		String[][] laURL = new String[liKeySetSize][];

		int i = 0;int rosExtIndex = 0;
		String cbrObjectStoreName = "";
		int[] liURLCount = new int[loKeySet.size()];

		int tempCount = 0;
		ObjectStore cbrOS = null;
		String osID = "";
		HashMap cbrOSMap = new HashMap();

		while (loIteratorKey.hasNext())
		{
			try {
				String lsRMConn = (String)loIteratorKey.next();

				// A connector class that cannot be loaded or created is skipped by the empty catch
				// blocks below without advancing i, so the next connector reuses its slot.
				RMConnector loRMConn = (RMConnector)Class.forName(lsRMConn).newInstance();

				if ("com.fentanix.rm.api.impl.RMConnectorImpl".equals(lsRMConn)) {
					((RMConnectorImpl)loRMConn).setSession(this.moRMObjectStore.getSession());
				}

				String lsURL = RMUtil.getConnectorSearchURL(this.moRMObjectStore, lsRMConn, loImplClassMap);

				Document loURL = RMUtil._createXMLDoc(lsURL);

				NodeList loURLNode = loURL.getElementsByTagName("RMCONNECTOR_URL");

				liURLCount[i] = loURLNode.getLength();

				laURL[i] = RMUtil.GetROSURL(loURLNode);

				for (tempCount = 0; tempCount < liURLCount[i]; tempCount++)
				{
					Document laURLDoc = RMUtil._createXMLDoc(laURL[i][tempCount]);

					NodeList domainRepositoryNode = laURLDoc.getElementsByTagName("RepositoryName");

					String domainRepositoryName = domainRepositoryNode.item(0).getFirstChild().getNodeValue();

					if ((domainRepositoryName != null) && (domainRepositoryName.length() > 0)) {
						// The store name is what follows the domain name or domain id plus one
						// separator character, else the text after the first dot, else the whole
						// name. Example: domain "D1" and repository "D1.OS2" give "OS2".
						if (domainRepositoryName.indexOf(domainName) >= 0) {
							rosExtIndex = domainRepositoryName.indexOf(domainName);
							cbrObjectStoreName = domainRepositoryName.substring(rosExtIndex + domainName.length() + 1);
						}
						else if (domainRepositoryName.indexOf(domainID) >= 0) {
							rosExtIndex = domainRepositoryName.indexOf(domainID);
							cbrObjectStoreName = domainRepositoryName.substring(rosExtIndex + domainID.length() + 1);
						}
						else if (domainRepositoryName.lastIndexOf(".") > 0) {
							rosExtIndex = domainRepositoryName.indexOf(".");
							cbrObjectStoreName = domainRepositoryName.substring(rosExtIndex + 1);
						}
						else {
							cbrObjectStoreName = domainRepositoryName;
						}

						try
						{
							cbrOS = Factory.ObjectStore.fetchInstance(this.cbrDomain, cbrObjectStoreName, null);

							Integer searchType = Integer.valueOf(0);
							try {
								searchType = cbrOS.getProperties().getInteger32Value("CBRSearchType");
							}
							catch (Exception e)
							{
								// A store whose CBRSearchType cannot be read is treated as type 1
								// and kept.
								searchType = Integer.valueOf(1);
							}

							LoggingUtil.setLoggerMessage(moRMLogger, "IER Paged Search method initializePagedCBRSearch ROSName: " + cbrObjectStoreName + " searchType=" + searchType.intValue(), null, 10000);

							if (searchType.intValue() != 0) {
								osID = cbrOS.get_ObjectStoreId().toString();

								cbrOSMap.put(osID, "READY");
							}
							else {
								LoggingUtil.setLoggerMessage(moRMLogger, "Object Store {%1} is not configured with a content search engine.", cbrOS.get_Name(), 30000);

								System.out.println("IER Search Warning: Object Store " + cbrOS.get_Name() + " is not configured with a content search engine.");
							}

							this.cbrEngineType = searchType.intValue();
						}
						catch (Exception e)
						{
							// A store that cannot be fetched is logged and left out; the search
							// goes on with the others.
							LoggingUtil.setLoggerMessage(moRMLogger, "Failure retriving ObjectStore for CBR purposes: {%1}", cbrObjectStoreName, 30000);
						}
					}

				}

				i++;
			}
			catch (ClassNotFoundException ex)
			{
			}
			catch (IllegalAccessException ex)
			{
			}
			catch (InstantiationException ex)
			{
			}
		}

		Iterator osNameIterator = cbrOSMap.keySet().iterator();
		ArrayList osList = new ArrayList();

		while (osNameIterator.hasNext()) {
			cbrObjectStoreName = osNameIterator.next().toString();

			// Stores are fetched again by the id strings collected above.
			cbrOS = Factory.ObjectStore.fetchInstance(this.cbrDomain, cbrObjectStoreName, null);

			osList.add(cbrOS);
		}

		this.cbrObjectStores = new ObjectStore[osList.size()];

		osList.toArray(this.cbrObjectStores);

		// Stores with mixed content search types are reported once the store array is complete.
		if (isCBRHeterogenous()) {
			RMException.getRMException(4035, 40000, null, null);
		}
	}

	/**
	 * Opens the content page iterator over the full content query in contentOrderBy order,
	 * replacing any earlier one with a new wrapper, so its marks and cursor start empty.
	 */
	private void initializeCBRPageIteratorList() {
		String newContentSearchWhereClause = "";

		newContentSearchWhereClause = newContentSearchWhereClause + "SELECT  d.id, d.RecordInformation, c.Rank FROM [Document] d inner join contentsearch c on d.this = c.queriedobject WHERE ";

		newContentSearchWhereClause = newContentSearchWhereClause + RMUtil.DecodeFormattedString(this.contentQuery);
		newContentSearchWhereClause = newContentSearchWhereClause + " " + this.contentOrderBy;
		try
		{
			SearchScope searchScope = new SearchScope(this.cbrObjectStores, MergeMode.INTERSECTION);
			SearchSQL sqlObject = new SearchSQL();
			RepositoryRowSet rowSet = null;
			sqlObject.setQueryString(newContentSearchWhereClause);

			LoggingUtil.setLoggerMessage(moRMLogger, "IER Paged Search method initializePagedCBRSearch ContentSearch SQL: ", newContentSearchWhereClause, 10000);

			int cbrfetchsize = rosRecordFetchSize;

			// Fetch size is the preference capped at pageSize. Example: preference 50 and pageSize
			// 20 give 20; preference 10 and pageSize 20 give 10.
			if (this.rosRecordFetchSize > this.pageSize) {
				cbrfetchsize = this.pageSize;
			}

			rowSet = searchScope.fetchRows(sqlObject, Integer.valueOf(cbrfetchsize), null, Boolean.valueOf(true));

			if (rowSet != null) {
				this.cbrInprogressPageIterator = new CBRPageIterator();
				this.cbrInprogressPageIterator.cbrPageIterator = rowSet.pageIterator();
			}
		}
		catch (Exception ex)
		{
			if (isCBRHeterogenous()) {
				RMException.getRMException(4035, 40000, ex, null);
			}
			processCSSRuntimeException(ex);
			RMException.getRMException(4034, 40000, ex, null);
		}
	}

	/**
	 * True only when the content stores include both a type 2 and a type 1 store; an unreadable
	 * type counts as 0 and matches neither.
	 */
	private boolean isCBRHeterogenous() {
		if ((this.cbrObjectStores != null) && (this.cbrObjectStores.length > 0)) {
			int searchType = 0;
			boolean bHasCascade = false;
			boolean bHasVerity = false;

			for (int i = 0; i < this.cbrObjectStores.length; i++) {
				ObjectStore os = this.cbrObjectStores[i];
				try
				{
					searchType = os.getProperties().getInteger32Value("CBRSearchType").intValue();
				}
				catch (Exception e) {
					searchType = 0;
				}
				if (searchType == 2) bHasCascade = true;
				else if (searchType == 1) {
					bHasVerity = true;
				}
			}
			if ((bHasCascade) && (bHasVerity)) return true;

		}

		return false;
	}

	/**
	 * Reports the full-text row-limit engine code with its own RM code; any other exception is
	 * left to the caller's general handling.
	 */
	private void processCSSRuntimeException(Exception ex) {
		if ((ex != null) && ((ex instanceof EngineRuntimeException))) {
			EngineRuntimeException rtEx = (EngineRuntimeException)ex;
			if (rtEx.getExceptionCode() == ExceptionCode.CBR_FULLTEXTROWLIMIT_EXCEEDED)
				RMException.getRMException(4036, 40000, null, null);
		}
	}

	/**
	 * Serializes the rows against the select list of the property statement: a "*" item or an
	 * unparsable statement gives all properties. Parent-filtered output goes through the schema
	 * writer with rank attributes; other output through XmlHelper with a count and rank elements.
	 */
	private String serializeToObjSetXML(Object[] rowSet)
	{
		ObjectStore[] objstores = { this.objStore };
		String ret = "";
		boolean allprops = false;

		QueryParser.SelectItem[] vSelectList = getSelectList(this.mStmt);
		if (vSelectList != null) {
			for (int i = 0; i < vSelectList.length; i++) {
				QueryParser.SelectItem item = vSelectList[i];
				if (item.propName.equalsIgnoreCase("*"))
				{
					allprops = true;
					break;
				}
			}
		}
		else {
			allprops = true;
		}

		try
		{
			if (this.filterByParent) {
				SearchExecuteXMLSchema searchXMLUtil = new SearchExecuteXMLSchema(rowSet, this.objStore);

				ret = searchXMLUtil.getXML(vSelectList, getFromClass(this.mStmt));

				ret = collectContentRank(ret, this.cbrIdRankMap);
			}
			else {
				XmlHelper xmlHelp = new XmlHelper();
				int iCount = 0;
				if (rowSet != null) {
					iCount = xmlHelp.addSearchRows(rowSet, this.nObjectType, vSelectList, allprops, objstores);
				}

				xmlHelp.addLong("count", iCount);

				ret = xmlHelp.getXMLResponse().toString();

				ret = assignContentRank(ret, this.cbrIdRankMap);
			}
		} catch (Exception ex) {
			RMException.getRMException(4007, 40000, ex, null);
		}

		return ret;
	}

	private String[] getFromClass(String sQueryStmnt)
	{
		QueryParser queryParser = new QueryParser(sQueryStmnt);

		return queryParser.getFromClasses();
	}

	private QueryParser.SelectItem[] getSelectList(String sQueryStmnt)
	{
		QueryParser queryParser = new QueryParser(sQueryStmnt);

		return queryParser.getSelectList();
	}

	/**
	 * Lists Id strings in row order, skipping rows without Id or with an empty one. Elements must
	 * be RepositoryRow or IndependentObject; any other type fails the cast.
	 */
	private ArrayList collectRowSetIds(Object[] rowSet)
	{
		ArrayList rowIds = new ArrayList();

		Properties props = null;
		RepositoryRow rr;
		for (int i = 0; i < rowSet.length; i++) {
			Object row = rowSet[i];
			if ((row instanceof RepositoryRow)) {
				rr = (RepositoryRow)row;

				props = rr.getProperties();
			} else {
				IndependentObject io = (IndependentObject)row;

				props = io.getProperties();
			}

			if (props.isPropertyPresent("Id")) {
				Id objId = props.getIdValue("Id");

				if ((objId == null) || (objId.toString().length() <= 0)) continue;
				rowIds.add(objId.toString());
			}
		}
		return rowIds;
	}

	/**
	 * Adds a contentranking element holding the rank to each wcm:document whose wcm:id matches a
	 * map key; ids with no matching document are skipped. Empty XML or an empty map returns the
	 * input unchanged.
	 */
	private String assignContentRank(String mergedXML, HashMap contentIdRankMap)
		throws Exception
	{
		if ((mergedXML == null) || (mergedXML.length() == 0) || 
			(contentIdRankMap == null) || (contentIdRankMap.size() == 0)) {
			return mergedXML;
		}
		String mergedXMLWithRank = mergedXML;
		String contentRank = "";
		String recordID = "";

		String recordNodXPathPrefix = "wcm:response/wcm:objectset/wcm:document[wcm:id=";

		Document loResultDocXML = RMUtil._createXMLDoc(mergedXML);

		Element ceNameSpaceNode = WcmXMLUtil.createNamespace(loResultDocXML, "xmlns:wcm", "http://fentanix.com/namespaces/wcm/apps/1.0");

		Node recordNode = null;
		NodeList recordNodeList = null;
		Element loRankNode = null;
		Text loText = null;
		String recordNodeXPath = "";

		Iterator it = contentIdRankMap.keySet().iterator();
		while (it.hasNext()) {
			recordID = it.next().toString();
			contentRank = contentIdRankMap.get(recordID).toString();

			recordNodeXPath = recordNodXPathPrefix + "'" + recordID + "']";

			recordNodeList = WcmXPathUtil.getNodeList(loResultDocXML, recordNodeXPath, ceNameSpaceNode);

			if ((recordNodeList == null) || (recordNodeList.getLength() == 0)) {
				continue;
			}

			// A record can appear twice on a rank-ordered OR page, once from each source; the rank
			// goes on the second copy in ascending order and the first in descending order.
			if ((recordNodeList.getLength() > 1) && (this.orderByCBRRank))
			{
				if (this.contentOrderBy.indexOf("DESC") < 0)
					recordNode = WcmXPathUtil.getNodeList(loResultDocXML, recordNodeXPath, ceNameSpaceNode).item(1);
				else {
					recordNode = WcmXPathUtil.getNodeList(loResultDocXML, recordNodeXPath, ceNameSpaceNode).item(0);
				}

			}
			else
			{
				recordNode = WcmXPathUtil.getNodeList(loResultDocXML, recordNodeXPath, ceNameSpaceNode).item(0);
			}

			loRankNode = loResultDocXML.createElement("contentranking");

			loText = loResultDocXML.createTextNode(contentRank);

			loRankNode.appendChild(loText);

			recordNode.appendChild(loRankNode);
		}

		mergedXMLWithRank = RMUtil._writeXML(loResultDocXML);

		return mergedXMLWithRank;
	}

	/**
	 * Returns null for a null or empty list; each element must be a RepositoryRow with an Id
	 * property.
	 */
	private List getIdListFromRowSet(ArrayList filteredRowSetList)
	{
		if ((filteredRowSetList == null) || (filteredRowSetList.size() == 0)) {
			return null;
		}

		ArrayList idList = new ArrayList();

		Iterator it = filteredRowSetList.iterator();

		while (it.hasNext()) {
			RepositoryRow row = (RepositoryRow)it.next();

			PropertyId id = (PropertyId)row.getProperties().get("Id");

			String idstr = id.getIdValue().toString();

			idList.add(idstr);
		}

		return idList;
	}

	/**
	 * Ranks pass through unchanged; only rankFormat shapes them.
	 */
	private double normRank(double rank) {
		return rank;
	}

	/**
	 * For each property-side id that also got a content rank, the rank is set to "0" when the id
	 * appears exactly once on the page; ids appearing twice keep their rank. Matching ignores
	 * case.
	 */
	private void adjustFposResRankIdMap(List fposResIdList, ArrayList thisPageRowSetList)
	{
		List fullpageIdList = getIdListFromRowSet(thisPageRowSetList);

		Iterator it = fposResIdList.iterator();
		while (it.hasNext()) {
			String fposResId = (String)it.next();
			if ((this.cbrIdRankMap != null) && (this.cbrIdRankMap.containsKey(fposResId))) {
				int iCnt = 0;
				Iterator it2 = fullpageIdList.iterator();
				while (it2.hasNext()) {
					String id = (String)it2.next();
					if (id.compareToIgnoreCase(fposResId) != 0)
						continue;
					iCnt++;
				}

				if (iCnt == 1)
					this.cbrIdRankMap.put(fposResId, "0");
			}
		}
	}

	/**
	 * Declares a contentranking string attribute in the rowset schema, numbered one past the
	 * existing attribute count (5 attributes give "6"), then sets it on each data row whose Id has
	 * a rank. The schema needs at least one attribute node, as item(0)'s parent receives the
	 * declaration.
	 */
	public String collectContentRank(String mergedXML, HashMap contentIdRankMap) throws Exception {
		if ((mergedXML == null) || (mergedXML.length() == 0) || 
			(contentIdRankMap == null) || (contentIdRankMap.size() == 0)) {
			return mergedXML;
		}

		Document mergedXMLDoc = RMUtil._createXMLDoc(mergedXML);

		Element ceAttributeSpaceNode = WcmXMLUtil.createNamespace(mergedXMLDoc, "xmlns:s", "uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882");

		String schemaNodXPath = "//s:ElementType/*";

		NodeList attributeNodeList = WcmXPathUtil.getNodeList(mergedXMLDoc, schemaNodXPath, ceAttributeSpaceNode);

		Element rankAttributeNode = mergedXMLDoc.createElement("s:AttributeType");
		Attr nameAttr = mergedXMLDoc.createAttribute("name");
		nameAttr.setValue("contentranking");
		Attr numberAttr = mergedXMLDoc.createAttribute("rs:number");
		numberAttr.setValue("" + (attributeNodeList.getLength() + 1));
		rankAttributeNode.getAttributes().setNamedItem(nameAttr);
		rankAttributeNode.getAttributes().setNamedItem(numberAttr);

		Element rankDataTypeNode = mergedXMLDoc.createElement("s:datatype");
		Attr typeAttr = mergedXMLDoc.createAttribute("dt:type");
		typeAttr.setValue("string");
		Attr maxlenAttr = mergedXMLDoc.createAttribute("dt:maxLength");
		maxlenAttr.setValue("");
		rankDataTypeNode.getAttributes().setNamedItem(typeAttr);
		rankDataTypeNode.getAttributes().setNamedItem(maxlenAttr);

		rankAttributeNode.appendChild(rankDataTypeNode);

		attributeNodeList.item(0).getParentNode().appendChild(rankAttributeNode);

		String rankNodXPath = "//rs:data/*";

		Element ceNameSpaceNode = WcmXMLUtil.createNamespace(mergedXMLDoc, "xmlns:rs", "urn:schemas-microsoft-com:rowset");

		NodeList rsDataNodeList = WcmXPathUtil.getNodeList(mergedXMLDoc, rankNodXPath, ceNameSpaceNode);

		Node rsDataNode = null;
		String nodeID = "";

		Map nodeIdMap = new HashMap();
		// Each Id is ranked once: ascending order walks the rows from last to first so the last
		// copy gets the rank, descending order walks forward so the first copy gets it.
		if ((this.contentOrderBy != null) && (this.contentOrderBy.indexOf("DESC") < 0)) {
			for (int i = rsDataNodeList.getLength() - 1; i >= 0; i--) {
				rsDataNode = rsDataNodeList.item(i);
				nodeID = rsDataNode.getAttributes().getNamedItem("Id").getNodeValue();
				if ((contentIdRankMap.get(nodeID) == null) || 
					(nodeIdMap.get(nodeID) != null)) continue;
				Attr rankAttr = mergedXMLDoc.createAttribute("contentranking");
				rankAttr.setValue(contentIdRankMap.get(nodeID).toString());
				rsDataNode.getAttributes().setNamedItem(rankAttr);

				nodeIdMap.put(nodeID, contentIdRankMap.get(nodeID).toString());
			}
		}
		else {
			for (int i = 0; i < rsDataNodeList.getLength(); i++) {
				rsDataNode = rsDataNodeList.item(i);
				nodeID = rsDataNode.getAttributes().getNamedItem("Id").getNodeValue();
				if ((contentIdRankMap.get(nodeID) == null) || 
					(nodeIdMap.get(nodeID) != null)) continue;
				Attr rankAttr = mergedXMLDoc.createAttribute("contentranking");
				rankAttr.setValue(contentIdRankMap.get(nodeID).toString());
				rsDataNode.getAttributes().setNamedItem(rankAttr);

				nodeIdMap.put(nodeID, contentIdRankMap.get(nodeID).toString());
			}
		}

		nodeIdMap.clear();

		String mergedXMLWithRank = RMUtil._writeXML(mergedXMLDoc);

		return mergedXMLWithRank;
	}

	/**
	 * Always throws the RMException built for this method and class name.
	 */
	public String executeXML(String asSearchRequestXML, String asContentSearchRequestXML, String asOperator)
	{
		throw RMException.getRMException(1116, 40000, null, new Object[] { "executeXML", "RMPagedSearchImpl" });
	}
}
