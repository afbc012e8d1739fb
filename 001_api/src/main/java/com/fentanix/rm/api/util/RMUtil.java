/*
 * Gathers static helpers for a records layer built on a content repository API. Queries go out as
 * search request XML made by getRequestXML, and the rowset or object-set text that comes back is
 * read by _getFieldFromResultSet and the count methods. Other groups parse and rewrite small XML
 * documents, find or create connector registrations, raise audit events, launch workflows, run
 * per-object batch operations, and check or compute disposition data. Many public methods log on
 * entry and exit and rewrap any failure as an RMException with a code of their own. Beyond its
 * arguments, the code touches only the logger and the user context of the calling thread, which
 * getCEConnection replaces.
 */
package com.fentanix.rm.api.util;

import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.Subscribable;
import com.fentanix.api.core.UpdatingBatch;
import com.fentanix.api.events.CustomEvent;
import com.fentanix.api.util.Id;
import com.fentanix.api.util.UserContext;
import com.fentanix.rm.api.ActivableObject;
import com.fentanix.rm.api.ClosableObject;
import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.DocumentStore;
import com.fentanix.rm.api.HoldableObject;
import com.fentanix.rm.api.RMDriverManager;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjectStores;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.impl.RMCollection;
import com.fentanix.rm.api.impl.RMConstants;
import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Domain;
import com.fentanix.wcm.api.Domains;
import com.fentanix.wcm.api.EntireNetwork;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.ObjectStores;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Search;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WriteableMetadataObject;

import filenet.vw.api.VWSession;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.security.auth.Subject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Static helpers shared by the API: repository queries and their XML rowsets, XML parsing and
 * writing, connector registrations, workflow launches, audit events, batch operations and
 * disposition helpers. The public constructor only exists because some callers use an instance.
 */
public class RMUtil {

	private static final RMLogger moRMLogger = RMLogger.getLogger(RMUtil.class);

	/** Class id of the Document base class (ClassDefinition). */
	private static final String DOCUMENT_CLASS_ID = "{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}";

	/** Workflow names used when the entity's action names no default workflow. */
	private static final String CUTOFF_REVIEW_WORKFLOW = "RM Cutoff Review";
	private static final String VITAL_REVIEW_WORKFLOW = "RM Vital Review";
	private static final String DISPOSITION_REVIEW_WORKFLOW = "RM Disposition Review";

	/** Implementing class registered when a record object store has no connector registration. */
	private static final String CE_CONNECTOR_CLASS = "com.fentanix.rm.api.impl.RMConnectorImpl";

	public RMUtil() {
	}

	/* ********************************************************************************************
	 * Queries
	 * *******************************************************************************************/

	/**
	 * Runs the query on the object store and returns the XML rowset (rs:data / z:row). The SQL is
	 * placed into the request as given, so callers escape XML characters themselves (&lt;).
	 */
	public static String _getResultSet(ObjectStore aoObjectStore, String asQuerySQL) throws RMException {
		// A limit of -1 makes getRequestXML leave out maxrecords, so every matching row is
		// returned. The search runs through executeXML, which gives the rowset form rather than
		// the object set that the three-argument overload returns.
		return _getLimitedResultSet(aoObjectStore, asQuerySQL, -1);
	}

	/**
	 * Runs the query for one object type (1 document, 2 folder, 15 custom object) and returns the
	 * object-set XML (response / objectset).
	 */
	public static String _getResultSet(ObjectStore aoObjectStore, String asQuerySQL, int aiBaseType) throws RMException {
		// Delegates with -1, which getRequestXML treats like any non-positive limit: it writes no
		// maxrecords attribute.
		return _getResultSet(aoObjectStore, asQuerySQL, aiBaseType, -1);
	}

	/**
	 * As {@link #_getResultSet(ObjectStore, String, int)}, with at most aiMaxRows objects (no limit
	 * when aiMaxRows is not positive).
	 */
	public static String _getResultSet(ObjectStore aoObjectStore, String asQuerySQL, int aiBaseType, int aiMaxRows)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getResultSet | aoObjectStore : < {%1} >, asQuerySQL : < {%2} >, aiBaseType : < "
				+ aiBaseType + " >, aiMaxRows : < " + aiMaxRows + " >", new Object[] { aoObjectStore, asQuerySQL }, 10000);
		try {
			// The request wraps the SQL unchanged, so a quoted literal containing < or & must
			// already be escaped; getFormattedString does this for single values.
			String lsRequest = getRequestXML(aoObjectStore, asQuerySQL, aiMaxRows);
			Search loSearch = ObjectFactory.getSearch(aoObjectStore.getSession());
			// singleObjectTypeExecuteXML returns the object-set form.
			// _getCountFromSingleObjectType counts that form by its objects, not by z:row
			// elements.
			String lsResultSet = loSearch.singleObjectTypeExecuteXML(lsRequest, aiBaseType);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getResultSet | lsResultSet : < {%1} >", lsResultSet, 10000);
			return lsResultSet;
		} catch (RMException rme) {
			// The three catches follow one pattern used throughout the class. An RMException from
			// below is wrapped with the operation's code, a NullPointerException gets a code of
			// its own, and anything else gets the operation's code again. Each carries the SQL as
			// the message argument.
			throw RMException.getRMException(4019, 40000, rme, new Object[] { asQuerySQL });
		} catch (NullPointerException ex) {
			throw RMException.getRMException(4033, 40000, ex, new Object[] { asQuerySQL });
		} catch (Exception ex) {
			throw RMException.getRMException(4019, 40000, ex, new Object[] { asQuerySQL });
		}
	}

	/**
	 * The name used by DisposalSweep for {@link #_getResultSet(ObjectStore, String)}.
	 */
	public static String getResultSet(ObjectStore aoObjectStore, String asQuerySQL) throws RMException {
		return _getResultSet(aoObjectStore, asQuerySQL);
	}

	/**
	 * Runs a complete query (select list included) and returns at most aiMaxRows rows as XML rowset.
	 */
	public static String _getLimitedResultSet(ObjectStore aoObjectStore, String asQuerySQL, int aiMaxRows)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getLimitedResultSet | asQuerySQL : < {%1} >, aiMaxRows : < "
				+ aiMaxRows + " >", new Object[] { asQuerySQL }, 10000);
		try {
			// Builds the same request as the object-set variant, and only the Search call differs,
			// so a change to the request format affects both.
			String lsRequest = getRequestXML(aoObjectStore, asQuerySQL, aiMaxRows);
			Search loSearch = ObjectFactory.getSearch(aoObjectStore.getSession());
			String lsResultSet = loSearch.executeXML(lsRequest);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getLimitedResultSet | lsResultSet : < {%1} >", lsResultSet, 10000);
			return lsResultSet;
		} catch (RMException rme) {
			throw RMException.getRMException(4019, 40000, rme, new Object[] { asQuerySQL });
		} catch (NullPointerException ex) {
			throw RMException.getRMException(4033, 40000, ex, new Object[] { asQuerySQL });
		} catch (Exception ex) {
			throw RMException.getRMException(4019, 40000, ex, new Object[] { asQuerySQL });
		}
	}

	/**
	 * The value of the column in every z:row, in row order. The column name is matched without
	 * regard to case; a row without the column gives null at its index. No rows give an empty array.
	 */
	public static String[] _getFieldFromResultSet(String asResultSetXML, String asColumnName) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getFieldFromResultSet | asResultSetXML : < {%1} >, asColumnName : < {%2} >",
				new Object[] { asResultSetXML, asColumnName }, 10000);
		try {
			// Null or blank text yields an empty array instead of a parse error, so a caller can
			// loop over the result of a query that returned nothing.
			if (asResultSetXML == null || asResultSetXML.trim().length() == 0)
				return new String[0];
			List loRows = getRowElements(_createXMLDoc(asResultSetXML));
			String[] lsArrValues = new String[loRows.size()];
			for (int liCount = 0; liCount < lsArrValues.length; liCount++) {
				NamedNodeMap loAttributes = ((Element) loRows.get(liCount)).getAttributes();
				for (int liAttr = 0; liAttr < loAttributes.getLength(); liAttr++) {
					Node loAttribute = loAttributes.item(liAttr);
					// A namespace-aware parse gives attributes a local name, and the full node
					// name stands in when it is null. Both are compared, ignoring case, so "Id"
					// matches the attribute with or without a prefix.
					String lsName = loAttribute.getLocalName() != null ? loAttribute.getLocalName() : loAttribute.getNodeName();
					if (lsName.equalsIgnoreCase(asColumnName) || loAttribute.getNodeName().equalsIgnoreCase(asColumnName)) {
						// Only the first matching attribute of a row counts. A row where none
						// matches keeps null at its index, so the array length always equals the
						// row count. Example: three rows where the middle one lacks Id give [id1,
						// null, id3].
						lsArrValues[liCount] = loAttribute.getNodeValue();
						break;
					}
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getFieldFromResultSet | size : < " + lsArrValues.length + " >",
					null, 10000);
			return lsArrValues;
		} catch (RMException rme) {
			throw RMException.getRMException(5191, 40000, rme, new Object[] { asColumnName });
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5192, 40000, ex, new Object[] { asColumnName });
		} catch (Exception ex) {
			throw RMException.getRMException(5191, 40000, ex, new Object[] { asColumnName });
		}
	}

	/**
	 * The name used by DisposalSweep for {@link #_getFieldFromResultSet(String, String)}.
	 */
	public static String[] getFieldFromResultSet(String asResultSetXML, String asColumnName) throws RMException {
		return _getFieldFromResultSet(asResultSetXML, asColumnName);
	}

	/**
	 * The number of z:row elements of a rowset (0 for null). An object-set result is counted by its
	 * objects.
	 */
	public static int _getCountFromResultSet(String asResultSetXML) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getCountFromResultSet | asResultSetXML : < {%1} >", asResultSetXML, 10000);
		try {
			// Blank input counts as zero rows instead of failing to parse.
			if (asResultSetXML == null || asResultSetXML.trim().length() == 0)
				return 0;
			Document loDocument = _createXMLDoc(asResultSetXML);
			int liCount;
			// An object-set response is recognised by having an objectset element but no data
			// element. Any other document, including one with neither, is counted by its row
			// elements, which gives 0 when there are none.
			if (findElement(loDocument.getDocumentElement(), "data") == null
					&& findElement(loDocument.getDocumentElement(), "objectset") != null)
				liCount = getObjectElements(loDocument).size();
			else
				liCount = getRowElements(loDocument).size();
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getCountFromResultSet | liCount : < " + liCount + " >", null, 10000);
			return liCount;
		} catch (RMException rme) {
			throw RMException.getRMException(5191, 40000, rme, new Object[] { "count" });
		} catch (Exception ex) {
			throw RMException.getRMException(5191, 40000, ex, new Object[] { "count" });
		}
	}

	/**
	 * The number of objects in an object-set result (the children of objectset other than count).
	 * A rowset is counted by its rows.
	 */
	public static int _getCountFromSingleObjectType(String asObjectSetXML) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getCountFromSingleObjectType | asObjectSetXML : < {%1} >", asObjectSetXML,
				10000);
		try {
			if (asObjectSetXML == null || asObjectSetXML.trim().length() == 0)
				return 0;
			Document loDocument = _createXMLDoc(asObjectSetXML);
			int liCount;
			// The priority is the reverse of _getCountFromResultSet: any objectset element makes
			// the objects count, even when a data element is present too.
			if (findElement(loDocument.getDocumentElement(), "objectset") != null)
				liCount = getObjectElements(loDocument).size();
			else
				liCount = getRowElements(loDocument).size();
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getCountFromSingleObjectType | liCount : < " + liCount + " >", null,
					10000);
			return liCount;
		} catch (RMException rme) {
			throw RMException.getRMException(5191, 40000, rme, new Object[] { "count" });
		} catch (Exception ex) {
			throw RMException.getRMException(5191, 40000, ex, new Object[] { "count" });
		}
	}

	/**
	 * Runs the query for one object type and returns the objects (1 document, 2 folder, 15 custom
	 * object).
	 */
	public static BaseObjects _getQueriedObjects(ObjectStore aoObjectStore, String asQuerySQL, int aiBaseType)
			throws RMException {
		return _getQueriedObjects(aoObjectStore, asQuerySQL, aiBaseType, -1);
	}

	/**
	 * As {@link #_getQueriedObjects(ObjectStore, String, int)}, with at most aiMaxRows objects (no
	 * limit when aiMaxRows is not positive).
	 */
	public static BaseObjects _getQueriedObjects(ObjectStore aoObjectStore, String asQuerySQL, int aiBaseType, int aiMaxRows)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getQueriedObjects | aoObjectStore : < {%1} >, asQuerySQL : < {%2} >, aiBaseType : < "
				+ aiBaseType + " >, aiMaxRows : < " + aiMaxRows + " >", new Object[] { aoObjectStore, asQuerySQL }, 10000);
		try {
			String lsRequest = getRequestXML(aoObjectStore, asQuerySQL, aiMaxRows);
			Search loSearch = ObjectFactory.getSearch(aoObjectStore.getSession());
			BaseObjects loBaseObjects = loSearch.singleObjectTypeExecute(lsRequest, aiBaseType);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getQueriedObjects | loBaseObjects : < {%1} >", loBaseObjects, 10000);
			return loBaseObjects;
		} catch (RMException rme) {
			// Here every failure, NullPointerException included, gets the single code 4020, unlike
			// the XML variants, which use a separate code for it.
			throw RMException.getRMException(4020, 40000, rme, new Object[] { asQuerySQL });
		} catch (Exception ex) {
			throw RMException.getRMException(4020, 40000, ex, new Object[] { asQuerySQL });
		}
	}

	/**
	 * The class ids of the classes that stand for the RM entity or custom object types, in the order
	 * of the types. With abIncludeSubClasses the subclasses of each class follow it. A type without a
	 * class in the store adds nothing, so the result can be empty.
	 */
	public static String[] _getClassIDs(ObjectStore aoObjectStore, int[] aiRMTypes, boolean abIncludeSubClasses)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getClassIDs | aoObjectStore : < {%1} >, aiRMTypes : < {%2} >, abIncludeSubClasses : < "
				+ abIncludeSubClasses + " >", new Object[] { aoObjectStore, aiRMTypes }, 10000);
		try {
			ArrayList loClassIds = new ArrayList();
			// Types are handled in the order given. getSymbolicName returns null for a code it
			// does not know, and that type is skipped instead of failing the call.
			for (int liCount = 0; liCount < aiRMTypes.length; liCount++) {
				String lsSymbolicName = getSymbolicName(aiRMTypes[liCount]);
				if (lsSymbolicName == null)
					continue;
				// The symbolic names come from the fixed table in getSymbolicName, so they go into
				// the quoted literal without escaping. Each class the query finds under that name
				// contributes its id.
				String lsResultSet = _getResultSet(aoObjectStore, "SELECT [Id] FROM [ClassDefinition] WHERE [SymbolicName] = '"
						+ lsSymbolicName + "'");
				String[] lsArrIds = _getFieldFromResultSet(lsResultSet, "Id");
				for (int liId = 0; liId < lsArrIds.length; liId++) {
					if (lsArrIds[liId] == null)
						continue;
					// addIgnoreCase drops ids already collected, so a class reached from two
					// listed types appears once, at its first position. Example: if the subclasses
					// of the first type already include the class of the second type, the second
					// type adds nothing new.
					addIgnoreCase(loClassIds, lsArrIds[liId]);
					// The id is fetched as object type 25 and cast to ClassDescription.
					// addSubClassIds then walks its ImmediateSubclassDescriptions recursively, so
					// grandchildren are included too.
					if (abIncludeSubClasses)
						addSubClassIds(aoObjectStore, (ClassDescription) aoObjectStore.getObject(25, lsArrIds[liId]), loClassIds);
				}
			}
			String[] lsArrReturn = (String[]) loClassIds.toArray(new String[loClassIds.size()]);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getClassIDs | lsArrReturn : < {%1} >", toStringFromStringArray(lsArrReturn),
					10000);
			return lsArrReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5163, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5164, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5163, 40000, ex, null);
		}
	}

	/* ********************************************************************************************
	 * Object stores, connections and users
	 * *******************************************************************************************/

	/**
	 * True when the store holds a file plan: its SystemConfiguration has the "FPOS Setup" entry. A
	 * store without the file plan classes gives false.
	 */
	public static boolean _isFilePlanObjectStore(ObjectStore aoObjectStore) {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _isFilePlanObjectStore | aoObjectStore : < {%1} >", aoObjectStore, 10000);
		boolean lbReturn = false;
		// A null store is simply reported as not a file plan store, and no exception is thrown.
		if (aoObjectStore != null) {
			try {
				// The search is run here and not through _getResultSet, so that a store without the
				// file plan classes is not reported as an error.
				Search loSearch = ObjectFactory.getSearch(aoObjectStore.getSession());
				// maxrecords 1 is enough here because only the existence of a row matters. Any
				// exception, for example from a store without the SystemConfiguration class, ends
				// in the catch and yields false.
				String lsResultSet = loSearch.executeXML(getRequestXML(aoObjectStore,
						"SELECT [Id] FROM [SystemConfiguration] WHERE [PropertyName] = 'FPOS Setup'", 1));
				lbReturn = getRowElements(_createXMLDoc(lsResultSet)).size() > 0;
			} catch (Exception ex) {
				// A store without the file plan data model cannot run the query.
				lbReturn = false;
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _isFilePlanObjectStore | lbReturn : < " + lbReturn + " >", null, 10000);
		return lbReturn;
	}

	/**
	 * True when documents of the store can be declared as records: its Document class has the
	 * RecordInformation property, or the store is a file plan store.
	 */
	public static boolean _isRecordObjectStore(ObjectStore aoObjectStore) {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _isRecordObjectStore | aoObjectStore : < {%1} >", aoObjectStore, 10000);
		boolean lbReturn = false;
		if (aoObjectStore != null) {
			try {
				// The Document base class is fetched by its fixed id as type 25. Its property
				// descriptions are then scanned for the symbolic name RecordInformation, ignoring
				// case.
				ClassDescription loDocumentClass = (ClassDescription) aoObjectStore.getObject(25, DOCUMENT_CLASS_ID);
				PropertyDescriptions loDescriptions = loDocumentClass.getPropertyDescriptions();
				// The loop stops at the first match because lbReturn is part of its condition.
				for (int liCount = 0; liCount < loDescriptions.size() && !lbReturn; liCount++) {
					PropertyDescription loDescription = (PropertyDescription) loDescriptions.get(liCount);
					lbReturn = "RecordInformation".equalsIgnoreCase(loDescription.getPropertyStringValue("SymbolicName"));
				}
			} catch (Exception ex) {
				// A failure to read the class or its descriptions is not reported; the file plan
				// test below still decides the result.
				lbReturn = false;
			}
			if (!lbReturn)
				lbReturn = _isFilePlanObjectStore(aoObjectStore);
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _isRecordObjectStore | lbReturn : < " + lbReturn + " >", null, 10000);
		return lbReturn;
	}

	/**
	 * Wraps a file plan store (the wrapper checks that it is one).
	 */
	public static RMObjectStore _getRMObjectStore(ObjectStore aoObjectStore) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getRMObjectStore | aoObjectStore : < {%1} >", aoObjectStore, 10000);
		try {
			// Checking that the store is a file plan store happens in the RMObjectStoreImpl
			// constructor. Its RMException is wrapped again with 5203, so callers see that code
			// with the original as cause.
			RMObjectStore loReturn = new RMObjectStoreImpl(aoObjectStore);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getRMObjectStore | loReturn : < {%1} >", loReturn, 10000);
			return loReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5203, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5204, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5203, 40000, ex, null);
		}
	}

	/**
	 * Wraps a record object store as DocumentStore (the wrapper checks that it is one).
	 */
	public static DocumentStore _getDocumentStore(ObjectStore aoObjectStore) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getDocumentStore | aoObjectStore : < {%1} >", aoObjectStore, 10000);
		try {
			DocumentStore loReturn = new DocumentStoreImpl(aoObjectStore);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getDocumentStore | loReturn : < {%1} >", loReturn, 10000);
			return loReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5207, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5208, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5207, 40000, ex, null);
		}
	}

	/**
	 * Every object store of every domain of the network (the domain property ObjectStores).
	 */
	public static ObjectStores getAllObjectStores(EntireNetwork aoEntireNetwork) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllObjectStores | aoEntireNetwork : < {%1} >", aoEntireNetwork, 10000);
		try {
			RMCollection loObjectStores = new RMCollection();
			Domains loDomains = aoEntireNetwork.getDomains();
			// Each domain's ObjectStores property is read as Values. A domain without a value for
			// it is skipped instead of ending the whole scan.
			for (int liCount = 0; liCount < loDomains.size(); liCount++) {
				Domain loDomain = (Domain) loDomains.get(liCount);
				Values loValues = loDomain.getPropertyValuesValue("ObjectStores");
				if (loValues == null)
					continue;
				Iterator loIterator = loValues.iterator();
				while (loIterator.hasNext()) {
					Object loValue = loIterator.next();
					// Entries may come wrapped in Value, so they are unwrapped first. Anything
					// that is not an ObjectStore is ignored, so the collection holds only stores.
					if (loValue instanceof Value)
						loValue = ((Value) loValue).getValue();
					if (loValue instanceof ObjectStore)
						loObjectStores.add(loValue);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllObjectStores | size : < " + loObjectStores.size() + " >", null, 10000);
			return loObjectStores;
		} catch (RMException rme) {
			throw RMException.getRMException(5090, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5148, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5090, 40000, ex, null);
		}
	}

	/**
	 * The file plan stores among the given stores, each wrapped as RMObjectStore.
	 */
	public static RMObjectStores _getFilePlanObjectStores(ObjectStores aoObjectStores) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getFilePlanObjectStores | aoObjectStores : < {%1} >", aoObjectStores, 10000);
		try {
			RMCollection loReturn = new RMCollection();
			for (int liCount = 0; liCount < aoObjectStores.size(); liCount++) {
				ObjectStore loObjectStore = (ObjectStore) aoObjectStores.get(liCount);
				// Each store costs one search through _isFilePlanObjectStore. A store whose search
				// fails is left out silently, because that method swallows its errors.
				if (_isFilePlanObjectStore(loObjectStore))
					loReturn.add(new RMObjectStoreImpl(loObjectStore));
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getFilePlanObjectStores | size : < " + loReturn.size() + " >", null, 10000);
			return loReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5090, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5148, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5090, 40000, ex, null);
		}
	}

	/**
	 * An engine connection for the server of the session (its remote URL without "cemp:"). The
	 * session's user becomes the subject of a new user context of the calling thread.
	 */
	public static Connection getCEConnection(Session aoSession) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getCEConnection | aoSession : < {%1} >", aoSession, 10000);
		try {
			// Everything up to and including the first "cemp:" in the remote URL is cut off. A URL
			// without it, or a null URL, is passed on unchanged.
			String lsURL = aoSession.getRemoteServerUrl();
			if (lsURL != null) {
				int liIndex = lsURL.indexOf("cemp:");
				if (liIndex != -1)
					lsURL = lsURL.substring(liIndex + "cemp:".length());
			}
			Connection loConnection = Factory.Connection.getConnection(lsURL);
			// The user id and password come from the session's own token, decoded by fromToken.
			// The token map must hold the keys userid and password.
			Map loToken = aoSession.fromToken(aoSession.getToken());
			Subject loSubject = UserContext.createSubject(loConnection, (String) loToken.get("userid"),
					(String) loToken.get("password"), null);
			// UserContext.set makes the new context, with the pushed subject, the calling thread's
			// context. Every later engine call on this thread then runs as the session user until
			// the context is set again.
			UserContext loUserContext = new UserContext();
			loUserContext.pushSubject(loSubject);
			UserContext.set(loUserContext);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getCEConnection | loConnection : < {%1} >", loConnection, 10000);
			return loConnection;
		} catch (RMException rme) {
			throw RMException.getRMException(3036, 40000, rme, null);
		} catch (Exception ex) {
			throw RMException.getRMException(3036, 40000, ex, null);
		}
	}

	/**
	 * The name of the user of the store's session.
	 */
	public static String _getUserId(ObjectStore aoObjectStore) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getUserId | aoObjectStore : < {%1} >", aoObjectStore, 10000);
		try {
			Session loSession = aoObjectStore.getSession();
			String lsUserId = null;
			// verify() is asked for the current user. When it gives none, or a blank name, the
			// userid entry of the session token is used instead.
			BaseObject loUser = loSession.verify();
			if (loUser != null)
				lsUserId = loUser.getName();
			if (lsUserId == null || lsUserId.trim().length() == 0)
				lsUserId = (String) loSession.fromToken(loSession.getToken()).get("userid");
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getUserId | lsUserId : < {%1} >", lsUserId, 10000);
			return lsUserId;
		} catch (RMException rme) {
			throw RMException.getRMException(5172, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5173, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5172, 40000, ex, null);
		}
	}

	/**
	 * The user of the store's session qualified with the domain of the store ("user@domain"). A user
	 * name that is already qualified is returned as it is.
	 */
	public static String _getUserIdWithDomain(ObjectStore aoObjectStore) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getUserIdWithDomain | aoObjectStore : < {%1} >", aoObjectStore, 10000);
		try {
			String lsUserId = _getUserId(aoObjectStore);
			if (lsUserId != null && lsUserId.indexOf('@') == -1 && lsUserId.indexOf('\\') == -1) {
				String lsDomainName = null;
				try {
					// A missing Domain property, or a value that is not a ReadableMetadataObject,
					// leaves the name unqualified instead of failing.
					Object loDomain = aoObjectStore.getPropertyValue("Domain");
					if (loDomain instanceof ReadableMetadataObject)
						lsDomainName = ((ReadableMetadataObject) loDomain).getName();
				} catch (PropertyNotFoundException ex) {
					lsDomainName = null;
				}
				if (lsDomainName != null && lsDomainName.trim().length() > 0)
					lsUserId = lsUserId + "@" + lsDomainName;
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getUserIdWithDomain | lsUserId : < {%1} >", lsUserId, 10000);
			return lsUserId;
		} catch (RMException rme) {
			throw RMException.getRMException(5172, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5173, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5172, 40000, ex, null);
		}
	}

	/* ********************************************************************************************
	 * XML
	 * *******************************************************************************************/

	/**
	 * Parses XML text into a (namespace-aware) DOM document.
	 */
	public static Document _createXMLDoc(String asXML) throws RMException {
		// Null is rejected with 5196 before any parsing. An empty string still reaches the parser
		// and fails there with 5195.
		if (asXML == null)
			throw RMException.getRMException(5196, 40000, null, new Object[] { "XML" });
		String lsXML = asXML;
		// Whitespace or a byte order mark before the XML declaration would make the parser reject
		// the text. trim() removes the whitespace but not the mark, since U+FEFF lies above the
		// space character, so replaceFirst removes it afterwards. Text that starts with '<' is
		// passed on untouched.
		if (lsXML.length() > 0 && (Character.isWhitespace(lsXML.charAt(0)) || lsXML.charAt(0) == '\uFEFF'))
			lsXML = lsXML.trim().replaceFirst("^\uFEFF", "");
		// No closable object is passed, so parseXML closes nothing here; the StringReader holds no
		// resource.
		return parseXML(new InputSource(new StringReader(lsXML)), null);
	}

	/**
	 * Parses the XML of the reader into a DOM document; the reader is closed afterwards.
	 */
	public static Document _createXMLDoc(Reader aoReader) throws RMException {
		if (aoReader == null)
			throw RMException.getRMException(5196, 40000, null, new Object[] { "Reader" });
		// The reader is also handed to parseXML, whose finally block closes it whether parsing
		// succeeds or fails.
		return parseXML(new InputSource(aoReader), aoReader);
	}

	/**
	 * Parses the XML of the stream into a DOM document; the stream is closed afterwards.
	 */
	public static Document _createXMLDoc(InputStream aoInputStream) throws RMException {
		if (aoInputStream == null)
			throw RMException.getRMException(5196, 40000, null, new Object[] { "InputStream" });
		return parseXML(new InputSource(aoInputStream), aoInputStream);
	}

	/**
	 * Writes the node (a document or an element) as XML text without the XML declaration.
	 */
	public static String _writeXML(Node aoNode) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _writeXML | aoNode : < {%1} >", aoNode, 10000);
		if (aoNode == null)
			throw RMException.getRMException(5160, 40000, null, null);
		try {
			// A new transformer is built for each call. Leaving out the declaration lets the
			// output be concatenated into other XML, as GetROSURL and getConnectorSearchURL do.
			Transformer loTransformer = TransformerFactory.newInstance().newTransformer();
			loTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			loTransformer.setOutputProperty(OutputKeys.METHOD, "xml");
			StringWriter loWriter = new StringWriter();
			loTransformer.transform(new DOMSource(aoNode), new StreamResult(loWriter));
			String lsReturn = loWriter.toString();
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _writeXML | lsReturn : < {%1} >", lsReturn, 10000);
			return lsReturn;
		} catch (Exception ex) {
			throw RMException.getRMException(5159, 40000, ex, null);
		}
	}

	/**
	 * A new empty (namespace-aware) DOM document.
	 */
	public static Document _getNewDocument() throws RMException {
		try {
			// Uses the same builder settings as parsing, so new documents are namespace-aware too
			// and createChild can copy namespaces onto their elements.
			return newDocumentBuilder().newDocument();
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5187, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5186, 40000, ex, null);
		}
	}

	/**
	 * A reader over the source: asKind "file" opens the file (a FileReader), "String" reads the
	 * text itself.
	 */
	public static Reader _getReader(String asSource, String asKind) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getReader | asSource : < {%1} >, asKind : < {%2} >",
				new Object[] { asSource, asKind }, 10000);
		// A null source is rejected before the kind is examined.
		if (asSource == null)
			throw RMException.getRMException(1103, 40000, null, new Object[] { asSource });
		try {
			// The kind is compared with the RMConstants values, ignoring case. An open failure
			// such as a missing file becomes 5225.
			if (RMConstants.FILE.equalsIgnoreCase(asKind))
				return new FileReader(asSource);
			if (RMConstants.STRING.equalsIgnoreCase(asKind))
				return new StringReader(asSource);
		} catch (Exception ex) {
			throw RMException.getRMException(5225, 40000, ex, new Object[] { asSource });
		}
		// Reached only for an unknown kind. The throw lies outside the try block, so it is
		// reported as 1103 with the kind, not as an open failure.
		throw RMException.getRMException(1103, 40000, null, new Object[] { asKind });
	}

	/**
	 * As {@link #_getReader(String, String)}, a file being read in the given character set.
	 */
	public static Reader getReader(String asSource, String asKind, String asEncoding) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getReader | asSource : < {%1} >, asKind : < {%2} >, asEncoding : < {%3} >",
				new Object[] { asSource, asKind, asEncoding }, 10000);
		// Without an encoding, or for any kind other than a file, the two-argument method decides,
		// so a string source ignores asEncoding.
		if (asEncoding == null || !RMConstants.FILE.equalsIgnoreCase(asKind))
			return _getReader(asSource, asKind);
		try {
			// An unsupported encoding name also lands in the catch and is reported as 5225, like a
			// missing file.
			return new InputStreamReader(new FileInputStream(asSource), asEncoding);
		} catch (Exception ex) {
			throw RMException.getRMException(5225, 40000, ex, new Object[] { asSource });
		}
	}

	/**
	 * Adds &lt;asName&gt;asValue&lt;/asName&gt; as the last child of the root element and returns
	 * the XML.
	 */
	public static String _addNode(String asXML, String asName, String asValue) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _addNode | asXML : < {%1} >, asName : < {%2} >, asValue : < {%3} >",
				new Object[] { asXML, asName, asValue }, 10000);
		try {
			// The document is parsed, extended in memory and written again, so the returned text
			// has no XML declaration even when asXML had one.
			Document loDocument = _createXMLDoc(asXML);
			appendTextElement(loDocument, asName, asValue);
			String lsReturn = _writeXML(loDocument);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _addNode | lsReturn : < {%1} >", lsReturn, 10000);
			return lsReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5168, 40000, rme, new Object[] { asName });
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5169, 40000, ex, new Object[] { asName });
		} catch (Exception ex) {
			throw RMException.getRMException(5168, 40000, ex, new Object[] { asName });
		}
	}

	/**
	 * Adds one element per map entry (name = key, text = value; a collection value gives one
	 * element per item) under the root element and returns the XML.
	 */
	public static String _addNode(String asXML, Map aoNameToValue) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _addNode | asXML : < {%1} >, aoNameToValue : < {%2} >",
				new Object[] { asXML, aoNameToValue == null ? null : aoNameToValue.keySet() }, 10000);
		try {
			Document loDocument = _createXMLDoc(asXML);
			// Elements are added in the map's iteration order. A LinkedHashMap therefore fixes the
			// order of the output, while a HashMap does not.
			Iterator loIterator = aoNameToValue.entrySet().iterator();
			while (loIterator.hasNext()) {
				Map.Entry loEntry = (Map.Entry) loIterator.next();
				if (loEntry.getValue() instanceof Collection) {
					// a list value (such as the DOCUMENT_ID list of _populateMap) gives one element per item
					Iterator loValues = ((Collection) loEntry.getValue()).iterator();
					while (loValues.hasNext())
						appendTextElement(loDocument, String.valueOf(loEntry.getKey()), checkNull(loValues.next()));
				} else {
					// checkNull turns a null value into "", which gives an element with empty
					// text. Non-string values are written with their toString text.
					appendTextElement(loDocument, String.valueOf(loEntry.getKey()), checkNull(loEntry.getValue()));
				}
			}
			String lsReturn = _writeXML(loDocument);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _addNode", null, 10000);
			return lsReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5168, 40000, rme, new Object[] { "Map" });
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5169, 40000, ex, new Object[] { "Map" });
		} catch (Exception ex) {
			throw RMException.getRMException(5168, 40000, ex, new Object[] { "Map" });
		}
	}

	/**
	 * Removes every element named asName and returns the XML.
	 */
	public static String _removeNode(String asXML, String asName) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _removeNode | asXML : < {%1} >, asName : < {%2} >",
				new Object[] { asXML, asName }, 10000);
		try {
			Document loDocument = _createXMLDoc(asXML);
			// getElementsByTagName returns a live list covering every depth, so the loop runs
			// backwards. Removing an element then shifts only indexes already visited, never the
			// ones still to come.
			NodeList loNodes = loDocument.getElementsByTagName(asName);
			for (int liCount = loNodes.getLength() - 1; liCount >= 0; liCount--) {
				Node loNode = loNodes.item(liCount);
				// The root element is never removed, so a name equal to the root's name leaves the
				// document intact.
				if (loNode.getParentNode() != null && loNode != loDocument.getDocumentElement())
					loNode.getParentNode().removeChild(loNode);
			}
			String lsReturn = _writeXML(loDocument);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _removeNode | lsReturn : < {%1} >", lsReturn, 10000);
			return lsReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5170, 40000, rme, new Object[] { asName });
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5171, 40000, ex, new Object[] { asName });
		} catch (Exception ex) {
			throw RMException.getRMException(5170, 40000, ex, new Object[] { asName });
		}
	}

	/**
	 * The elements without child elements, name to text, in document order. DOCUMENT_ID always
	 * maps to an ArrayList of all its values; for any other repeated name the first value is kept.
	 */
	public static Map _populateMap(String asXML) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _populateMap | asXML : < {%1} >", asXML, 10000);
		try {
			Document loDocument = _createXMLDoc(asXML);
			Map loMap = new HashMap();
			ArrayList loDocumentIds = new ArrayList();
			// The '*' query visits every element in document order, nested ones included. The root
			// and any element that has child elements are skipped, so only leaf elements give
			// entries.
			NodeList loElements = loDocument.getElementsByTagName("*");
			for (int liCount = 0; liCount < loElements.getLength(); liCount++) {
				Element loElement = (Element) loElements.item(liCount);
				if (loElement == loDocument.getDocumentElement() || hasChildElement(loElement))
					continue;
				String lsName = loElement.getNodeName();
				// getTextContent joins all descendant text, which for a leaf is its own text; an
				// empty element gives "".
				String lsValue = loElement.getTextContent();
				// Example:
				// <URI><DOCUMENT_ID>a</DOCUMENT_ID><DOCUMENT_ID>b</DOCUMENT_ID><X>1</X><X>2</X></URI>
				// gives DOCUMENT_ID -> [a, b] and X -> 1.
				if (RMConstants.DOCUMENT_ID.equals(lsName))
					loDocumentIds.add(lsValue);
				else if (!loMap.containsKey(lsName))
					loMap.put(lsName, lsValue);
			}
			// The list is stored only when at least one DOCUMENT_ID was seen, so the key is absent
			// rather than mapped to an empty list.
			if (loDocumentIds.size() > 0)
				loMap.put(RMConstants.DOCUMENT_ID, loDocumentIds);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _populateMap | loMap : < {%1} >", loMap, 10000);
			return loMap;
		} catch (RMException rme) {
			throw RMException.getRMException(5193, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5194, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5193, 40000, ex, null);
		}
	}

	/**
	 * Merges two result XMLs with the named stylesheet (a classpath resource beside RMPattern). The
	 * stylesheet gets one document whose root holds the root of asXML1 followed by the root of
	 * asXML2. When one of the two is empty the other is returned as it is.
	 */
	public static String _getMergedXML(String asXML1, String asXML2, String asXSLFileName) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getMergedXML | asXML1 : < {%1} >, asXML2 : < {%2} >, asXSLFileName : < {%3} >",
				new Object[] { asXML1, asXML2, asXSLFileName }, 10000);
		try {
			// A blank second input returns the first one unchanged, even when the first is null or
			// blank, so two empty inputs give asXML1 back.
			if (asXML2 == null || asXML2.trim().length() == 0)
				return asXML1;
			if (asXML1 == null || asXML1.trim().length() == 0)
				return asXML2;
			Document loMergeDocument = _getNewDocument();
			Element loRoot = loMergeDocument.createElement("MERGE");
			loMergeDocument.appendChild(loRoot);
			// importNode with a deep copy brings each root into the merge document, because a node
			// can only be appended within the document that owns it.
			loRoot.appendChild(loMergeDocument.importNode(_createXMLDoc(asXML1).getDocumentElement(), true));
			loRoot.appendChild(loMergeDocument.importNode(_createXMLDoc(asXML2).getDocumentElement(), true));

			// RMXSLUtil loads the stylesheet named asXSLFileName and transforms the MERGE
			// document. The resulting DOM is written without a declaration.
			RMXSLUtil loXSLUtil = new RMXSLUtil();
			loXSLUtil.setXML(loMergeDocument);
			loXSLUtil.setXSL(asXSLFileName);
			String lsReturn = _writeXML(loXSLUtil.transformToDom());
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getMergedXML | lsReturn : < {%1} >", lsReturn, 10000);
			return lsReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5180, 40000, rme, new Object[] { asXSLFileName });
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5181, 40000, ex, new Object[] { asXSLFileName });
		} catch (Exception ex) {
			throw RMException.getRMException(5180, 40000, ex, new Object[] { asXSLFileName });
		}
	}

	/**
	 * The objects of aoFPOSObjects whose id is in aoRecordIds (AND merge), in the order of
	 * aoFPOSObjects.
	 */
	public static BaseObjects _getMerged(ArrayList aoRecordIds, BaseObjects aoFPOSObjects) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getMerged | aoRecordIds : < {%1} >, aoFPOSObjects : < {%2} >",
				new Object[] { aoRecordIds, aoFPOSObjects }, 10000);
		try {
			RMCollection loReturn = new RMCollection();
			if (aoFPOSObjects == null || aoRecordIds == null)
				return loReturn;
			// Record ids are keyed by their upper-case text, so matching ignores case, and
			// duplicate ids collapse to one key.
			HashMap loIds = new HashMap();
			for (int liCount = 0; liCount < aoRecordIds.size(); liCount++) {
				Object loId = aoRecordIds.get(liCount);
				if (loId != null)
					loIds.put(loId.toString().toUpperCase(), loId);
			}
			for (int liCount = 0; liCount < aoFPOSObjects.size(); liCount++) {
				BaseObject loObject = (BaseObject) aoFPOSObjects.get(liCount);
				// An object with a null id never matches. An object listed twice in aoFPOSObjects
				// appears twice in the result, because only the id set is de-duplicated.
				if (loObject != null && loObject.getId() != null && loIds.containsKey(loObject.getId().toUpperCase()))
					loReturn.add(loObject);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getMerged | size : < " + loReturn.size() + " >", null, 10000);
			return loReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5182, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5183, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5182, 40000, ex, null);
		}
	}

	/**
	 * The union of two id lists (OR merge): the ids of the first list, then those of the second
	 * that are not in it.
	 */
	public static ArrayList _getMergedROSOR(ArrayList aoFirstIds, ArrayList aoSecondIds) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getMergedROSOR | aoFirstIds : < {%1} >, aoSecondIds : < {%2} >",
				new Object[] { aoFirstIds, aoSecondIds }, 10000);
		try {
			ArrayList loReturn = new ArrayList();
			HashMap loSeen = new HashMap();
			ArrayList[] loLists = new ArrayList[] { aoFirstIds, aoSecondIds };
			for (int liList = 0; liList < loLists.length; liList++) {
				if (loLists[liList] == null)
					continue;
				for (int liCount = 0; liCount < loLists[liList].size(); liCount++) {
					Object loId = loLists[liList].get(liCount);
					// The key is the upper-case text, so ids that differ only in case count once.
					// A null id is keyed by null and kept once. Example: [A, b] and [B, c] give
					// [A, b, c]; B is dropped as a repeat of b.
					String lsKey = loId == null ? null : loId.toString().toUpperCase();
					if (!loSeen.containsKey(lsKey)) {
						loSeen.put(lsKey, loId);
						loReturn.add(loId);
					}
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getMergedROSOR | size : < " + loReturn.size() + " >", null, 10000);
			return loReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5184, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5185, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5184, 40000, ex, null);
		}
	}

	/**
	 * Adds select properties to a search XML (stored search definition or execute data): under the
	 * element whose from/class has symname asObjectType ("document" or "folder"), a selectprop is
	 * added to select/selectprops for each property not selected yet.
	 */
	public static String addPropertiestoSearchXml(String asSearchXML, String[] asArrProps, String asObjectType)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] addPropertiestoSearchXml | asSearchXML : < {%1} >, asArrProps : < {%2} >, asObjectType : < {%3} >",
				new Object[] { asSearchXML, toStringFromStringArray(asArrProps), asObjectType }, 10000);
		try {
			if (asSearchXML == null || asArrProps == null || asArrProps.length == 0)
				return asSearchXML;
			Document loDocument = _createXMLDoc(asSearchXML);
			// New itemid values continue after the highest numeric itemid found anywhere in the
			// document, so they do not clash with existing ones. Example: a highest itemid of 7
			// and two new properties give 8 and 9.
			int liNextItemId = getMaxItemId(loDocument) + 1;
			boolean lbChanged = false;
			NodeList loClasses = loDocument.getElementsByTagName("*");
			ArrayList loOwners = new ArrayList();
			// Owners are collected first and changed afterwards because the '*' list is live.
			// Adding selectprop elements during the scan would change its length and indexes.
			for (int liCount = 0; liCount < loClasses.getLength(); liCount++) {
				Element loClass = (Element) loClasses.item(liCount);
				// A class element counts only when its symname equals asObjectType, ignoring case,
				// and its parent is a from element. The from element's parent is the owner that
				// receives the select list.
				if (!"class".equals(localName(loClass)) || !asObjectType.equalsIgnoreCase(loClass.getAttribute("symname")))
					continue;
				Node loFrom = loClass.getParentNode();
				if (loFrom == null || !"from".equals(localName(loFrom)) || loFrom.getParentNode() == null)
					continue;
				// Several matching class elements under one owner give one entry, so each owner
				// gets the properties once.
				if (!loOwners.contains(loFrom.getParentNode()))
					loOwners.add(loFrom.getParentNode());
			}
			for (int liOwner = 0; liOwner < loOwners.size(); liOwner++) {
				Element loOwner = (Element) loOwners.get(liOwner);
				// Missing select and selectprops children are created in the owner's namespace and
				// with its prefix; existing ones are reused.
				Element loSelect = getOrAddChild(loOwner, "select");
				Element loSelectProps = getOrAddChild(loSelect, "selectprops");
				for (int liCount = 0; liCount < asArrProps.length; liCount++) {
					// A null entry is skipped, and so is a property whose symname is already in
					// selectprops, ignoring case. Repeats within asArrProps are caught too,
					// because earlier additions are already in the list when it is checked.
					if (asArrProps[liCount] == null || hasSelectProp(loSelectProps, asArrProps[liCount]))
						continue;
					Element loSelectProp = createChild(loSelectProps, "selectprop");
					loSelectProp.setAttribute("alignment", "left");
					loSelectProp.setAttribute("itemid", String.valueOf(liNextItemId++));
					loSelectProp.setAttribute("name", asArrProps[liCount]);
					loSelectProp.setAttribute("objecttype", asObjectType);
					loSelectProp.setAttribute("sortlevel", "0");
					loSelectProp.setAttribute("sortorder", "none");
					loSelectProp.setAttribute("symname", asArrProps[liCount]);
					loSelectProps.appendChild(loSelectProp);
					lbChanged = true;
				}
			}
			// When nothing was added, the input text is returned unchanged, keeping its formatting
			// and declaration.
			String lsReturn = lbChanged ? _writeXML(loDocument) : asSearchXML;
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] addPropertiestoSearchXml | lsReturn : < {%1} >", lsReturn, 10000);
			return lsReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5168, 40000, rme, new Object[] { asObjectType });
		} catch (Exception ex) {
			throw RMException.getRMException(5168, 40000, ex, new Object[] { asObjectType });
		}
	}

	/* ********************************************************************************************
	 * Connector registrations
	 * *******************************************************************************************/

	/**
	 * The query for the ConnectorRegistration of a repository type, repository name and server
	 * ("*", "*" is the default registration of the type).
	 */
	public static String _getConnectorQueryString(String asRepositoryType, String asRepositoryName, String asServerName)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getConnectorQueryString | asRepositoryType : < {%1} >, asRepositoryName : < {%2} >, asServerName : < {%3} >",
				new Object[] { asRepositoryType, asRepositoryName, asServerName }, 10000);
		try {
			// Each value passes through getFormattedString, which doubles single quotes for the
			// SQL literal and escapes &, < and > because the query later sits inside request XML.
			// Example: "CE", "*", "*" gives ... WHERE [RepositoryType] = 'CE' AND [RepositoryName]
			// = '*' AND [ServerName] = '*'.
			StringBuffer lsbQuery = new StringBuffer(256);
			lsbQuery.append("SELECT [Id] FROM [ConnectorRegistration] WHERE [RepositoryType] = '");
			lsbQuery.append(getFormattedString(asRepositoryType));
			lsbQuery.append("' AND [RepositoryName] = '");
			lsbQuery.append(getFormattedString(asRepositoryName));
			lsbQuery.append("' AND [ServerName] = '");
			lsbQuery.append(getFormattedString(asServerName));
			lsbQuery.append("'");
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getConnectorQueryString | lsbQuery : < {%1} >", lsbQuery, 10000);
			return lsbQuery.toString();
		} catch (RMException rme) {
			throw RMException.getRMException(5205, 40000, rme, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5205, 40000, ex, null);
		}
	}

	/**
	 * The first ConnectorRegistration found by the query (which selects its Id), or null.
	 */
	public static CustomObject _getConnectorRegistrationClass(ObjectStore aoObjectStore, String asQuery) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getConnectorRegistrationClass | aoObjectStore : < {%1} >, asQuery : < {%2} >",
				new Object[] { aoObjectStore, asQuery }, 10000);
		try {
			// Only the first Id is used when the query matches several registrations; that id is
			// then fetched as custom object type 15.
			String[] lsArrIds = _getFieldFromResultSet(_getResultSet(aoObjectStore, asQuery), "Id");
			CustomObject loReturn = null;
			if (lsArrIds.length > 0 && lsArrIds[0] != null)
				loReturn = (CustomObject) aoObjectStore.getObject(15, lsArrIds[0]);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getConnectorRegistrationClass | loReturn : < {%1} >", loReturn, 10000);
			return loReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5155, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5156, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5155, 40000, ex, null);
		}
	}

	/**
	 * The ConnectorRegistration with the id, or null when there is none.
	 */
	public static CustomObject _getRegistrationClass(ObjectStore aoObjectStore, String asRegistrationId) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getRegistrationClass | aoObjectStore : < {%1} >, asRegistrationId : < {%2} >",
				new Object[] { aoObjectStore, asRegistrationId }, 10000);
		try {
			CustomObject loReturn = null;
			// Text that Id.isId rejects never reaches the query, so a malformed id gives null
			// rather than a query error. The trimmed id is placed in the query without quotes.
			if (asRegistrationId != null && Id.isId(asRegistrationId.trim())) {
				String[] lsArrIds = _getFieldFromResultSet(_getResultSet(aoObjectStore,
						"SELECT [Id] FROM [ConnectorRegistration] WHERE [Id] = " + asRegistrationId.trim()), "Id");
				if (lsArrIds.length > 0 && lsArrIds[0] != null)
					loReturn = (CustomObject) aoObjectStore.getObject(15, lsArrIds[0]);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getRegistrationClass | loReturn : < {%1} >", loReturn, 10000);
			return loReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5197, 40000, rme, new Object[] { asRegistrationId });
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5198, 40000, ex, new Object[] { asRegistrationId });
		} catch (Exception ex) {
			throw RMException.getRMException(5197, 40000, ex, new Object[] { asRegistrationId });
		}
	}

	/**
	 * The id of the ConnectorRegistration of the repository type, server and repository name. When
	 * there is none and abRegisterIfMissing is set, the store is registered (CE repositories get
	 * the CE connector) and the new id is returned; otherwise null.
	 */
	public static String _getRegistrationID(RMObjectStore aoRMObjectStore, String asRepositoryType, String asServerName,
			String asRepositoryName, boolean abRegisterIfMissing) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getRegistrationID | asRepositoryType : < {%1} >, asServerName : < {%2} >, asRepositoryName : < {%3} >, abRegisterIfMissing : < "
				+ abRegisterIfMissing + " >", new Object[] { asRepositoryType, asServerName, asRepositoryName }, 10000);
		try {
			String lsRegistrationId = null;
			CustomObject loRegistration = _getConnectorRegistrationClass(aoRMObjectStore,
					_getConnectorQueryString(asRepositoryType, asRepositoryName, asServerName));
			// An existing registration wins. A new one is registered only for repository type "CE"
			// with abRegisterIfMissing set; any other missing case returns null.
			if (loRegistration != null)
				lsRegistrationId = loRegistration.getId();
			else if (abRegisterIfMissing && "CE".equals(asRepositoryType))
				lsRegistrationId = new RMDriverManager().registerConnector(aoRMObjectStore, asRepositoryType, asServerName,
						asRepositoryName, CE_CONNECTOR_CLASS);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getRegistrationID | lsRegistrationId : < {%1} >", lsRegistrationId, 10000);
			return lsRegistrationId;
		} catch (RMException rme) {
			throw RMException.getRMException(5151, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5152, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5151, 40000, ex, null);
		}
	}

	/**
	 * Completes a document URI (RMCONNECTOR_URL with REGISTRATION_ID and DOCUMENT_IDs) with the
	 * RepositoryName, ServerName and RepositoryType of the registration and the USER_ID and PASSWORD
	 * of the store's session.
	 */
	public static String _generateDocumentURI(ObjectStore aoObjectStore, String asURIXML) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _generateDocumentURI | aoObjectStore : < {%1} >, asURIXML : < {%2} >",
				new Object[] { aoObjectStore, asURIXML }, 10000);
		try {
			// The URI is first flattened with _populateMap to find REGISTRATION_ID. A missing or
			// empty id fails with 5051 and an unknown id with 5052, and the catch below wraps both
			// as 5153.
			Map loMap = _populateMap(asURIXML);
			String lsRegistrationId = (String) loMap.get("REGISTRATION_ID");
			if ("".equals(checkNull(lsRegistrationId)))
				throw RMException.getRMException(5051, 40000, null, new Object[] { asURIXML });
			CustomObject loRegistration = _getRegistrationClass(aoObjectStore, lsRegistrationId);
			if (loRegistration == null)
				throw RMException.getRMException(5052, 40000, null, new Object[] { lsRegistrationId });

			Session loSession = aoObjectStore.getSession();
			Map loToken = loSession.fromToken(loSession.getToken());
			// A LinkedHashMap keeps the five entries in the order written, so they are appended to
			// the root in that order.
			Map loValues = new LinkedHashMap();
			loValues.put("RepositoryName", checkNull(loRegistration.getPropertyStringValue("RepositoryName")));
			loValues.put("ServerName", checkNull(loRegistration.getPropertyStringValue("ServerName")));
			loValues.put("RepositoryType", checkNull(loRegistration.getPropertyStringValue("RepositoryType")));
			loValues.put("USER_ID", checkNull(loToken.get("userid")));
			loValues.put("PASSWORD", checkNull(loToken.get("password")));

			Document loDocument = _createXMLDoc(asURIXML);
			Iterator loIterator = loValues.entrySet().iterator();
			while (loIterator.hasNext()) {
				Map.Entry loEntry = (Map.Entry) loIterator.next();
				// Existing elements of each name are removed first, going backwards over the live
				// list, so running this twice replaces the values instead of repeating them.
				NodeList loOld = loDocument.getElementsByTagName((String) loEntry.getKey());
				for (int liCount = loOld.getLength() - 1; liCount >= 0; liCount--)
					loOld.item(liCount).getParentNode().removeChild(loOld.item(liCount));
				appendTextElement(loDocument, (String) loEntry.getKey(), (String) loEntry.getValue());
			}
			String lsReturn = _writeXML(loDocument);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _generateDocumentURI", null, 10000);
			return lsReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5153, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5154, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5153, 40000, ex, null);
		}
	}

	/**
	 * The record named by a record URL: RECORD_URL with RECORD_ID, the file plan store's
	 * RepositoryName ("domain.store"), ServerName, USER_ID and PASSWORD.
	 */
	public static RMObject _locateRecord(String asRecordURL) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _locateRecord | asRecordURL : < {%1} >", asRecordURL, 10000);
		try {
			// The URL is flattened as in _generateDocumentURI: its leaf elements become map
			// entries, keeping the first value per name.
			Map loMap = _populateMap(asRecordURL);
			String lsRecordId = (String) loMap.get("RECORD_ID");
			String lsRepositoryName = (String) loMap.get("RepositoryName");
			String lsServerName = (String) loMap.get("ServerName");
			if ("".equals(checkNull(lsRecordId)))
				throw RMException.getRMException(1103, 40000, null, new Object[] { "RECORD_ID" });
			if ("".equals(checkNull(lsRepositoryName)))
				throw RMException.getRMException(1109, 40000, null, new Object[] { lsRepositoryName });
			// A new session is opened with the user and password carried in the URL itself,
			// independent of any session the caller has.
			Session loSession = ObjectFactory.getSession("[RMUtil:_locateRecord]", "Clear", (String) loMap.get("USER_ID"),
					(String) loMap.get("PASSWORD"));
			// ServerName is optional; without it the session keeps its default server.
			if (!"".equals(checkNull(lsServerName)))
				loSession.setRemoteServerUrl(lsServerName);
			loSession.verify();
			// Only the part after the last '.' names the store. Example: "DomA.FPOS1" gives
			// "FPOS1"; a name without a dot gives the whole name, since lastIndexOf returns -1 and
			// the substring starts at 0.
			String lsStoreName = lsRepositoryName.substring(lsRepositoryName.lastIndexOf('.') + 1);
			RMObjectStore loRMObjectStore = new RMObjectStoreImpl(ObjectFactory.getObjectStore(lsStoreName, loSession));
			RMObject loRecord = loRMObjectStore.getObject(lsRecordId);
			// An id that resolves to anything other than a RecordInfo is rejected with 2525.
			if (!(loRecord instanceof RecordInfo))
				throw RMException.getRMException(2525, 40000, null, new Object[] { lsRecordId });
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _locateRecord | loRecord : < {%1} >", loRecord, 10000);
			return loRecord;
		} catch (RMException rme) {
			throw RMException.getRMException(5161, 40000, rme, new Object[] { asRecordURL });
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5162, 40000, ex, new Object[] { asRecordURL });
		} catch (Exception ex) {
			throw RMException.getRMException(5161, 40000, ex, new Object[] { asRecordURL });
		}
	}

	/**
	 * Each RMCONNECTOR_URL node written as XML and wrapped in RMCONNECTOR_SEARCH_URL.
	 */
	public static String[] GetROSURL(NodeList aoURLNodes) throws RMException {
		int liCount = aoURLNodes.getLength();
		String[] lsURL = new String[liCount];
		// Each node is written on its own, without a declaration, and then wrapped in a new root
		// by string concatenation, so the result holds one document per node.
		for (int i = 0; i < liCount; i++) {
			Node loNode = aoURLNodes.item(i);
			lsURL[i] = _writeXML(loNode);
			// Quick way to set new ROOT
			lsURL[i] = "<RMCONNECTOR_SEARCH_URL>".concat(lsURL[i]).concat("</RMCONNECTOR_SEARCH_URL>");
		}
		return lsURL;
	}

	/**
	 * The registered connector implementations: implementing class name to a list of [server name,
	 * repository type, repository name] lists.
	 */
	public static Map getAllImplementataions(RMObjectStore aoRMObjectStore) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllImplementataions | aoRMObjectStore : < {%1} >", aoRMObjectStore, 10000);
		try {
			// The request is built by hand instead of through getRequestXML so that the WHERE
			// clause with its like comparison is written directly. The four selected columns come
			// back as attributes of each z:row.
			String lsQueryStringXML = new StringBuilder().append("<request>\n").append("\t<objectstores mergeoption=\"none\">\n")
					.append("\t\t<objectstore id=\"").append(aoRMObjectStore.getId()).append("\"/>\n")
					.append("\t</objectstores>\n").append("\t<querystatement>")
					.append("SELECT [ImplementingClassName], [RepositoryName], [RepositoryType], [ServerName]"
							+ " FROM [ConnectorRegistration] WHERE (not([RepositoryName] like '*') AND Inactive=true)")
					.append("\t</querystatement>\n").append("\t<options cursorlocation=\"client\"/>\n").append("</request>")
					.toString();
			Search loSearch = ObjectFactory.getSearch(aoRMObjectStore.getSession());
			String lsResultSet = loSearch.executeXML(lsQueryStringXML);
			// getConnectorImplementataionClass groups the rows into class name -> list of [server,
			// type, name].
			Map loReturn = getConnectorImplementataionClass(lsResultSet);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllImplementataions | return : < {%1} >", loReturn, 10000);
			return loReturn;
		} catch (RMException rme) {
			// Only RMException is rewrapped here; other exceptions reach the caller unchanged.
			throw RMException.getRMException(4011, 40000, rme, new Object[] { aoRMObjectStore.getName() });
		}
	}

	/**
	 * The RMCONNECTOR_SEARCH_URL of a connector class: one RMCONNECTOR_URL per registration of the
	 * class, with the user and password of the store's session.
	 */
	public static String getConnectorSearchURL(RMObjectStore aoRMObjectStore, String asRMConn, Map aoImplClassMap)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getConnectorSearchURL | asRMConn : < {%1} >, aoImplClassMap : < {%2} >",
				new Object[] { asRMConn, aoImplClassMap }, 10000);
		try {
			// The lists for asRMConn come from getAllImplementataions: index 0 holds the server
			// name, 1 the repository type and 2 the repository name.
			ArrayList loMainList = (ArrayList) aoImplClassMap.get(asRMConn);
			String lsURLRoot = "<RMCONNECTOR_URL></RMCONNECTOR_URL>";

			StringBuffer lsBufferURL = new StringBuffer(64);
			lsBufferURL.append('<');
			lsBufferURL.append("RMCONNECTOR_SEARCH_URL");
			lsBufferURL.append('>');
			Session loSession = aoRMObjectStore.getSession();
			Map loMap = loSession.fromToken(loSession.getToken());
			String lsPasswd = (String) loMap.get("password");
			String lsUserID = (String) loMap.get("userid");
			// One map is reused for every registration and cleared at the start of each pass.
			// _addNode reads it at once, so no values carry over between entries.
			Map loMapURL = new HashMap();
			ArrayList loList_SN_RT_RN;
			int liSize = loMainList.size();
			for (int liCount = 0; liCount < liSize; liCount++) {
				loList_SN_RT_RN = (ArrayList) loMainList.get(liCount);
				loMapURL.clear();
				loMapURL.put("ServerName", (String) loList_SN_RT_RN.get(0));
				loMapURL.put("RepositoryName", (String) loList_SN_RT_RN.get(2));
				loMapURL.put("RepositoryType", (String) loList_SN_RT_RN.get(1));
				loMapURL.put("PASSWORD", lsPasswd);
				loMapURL.put("USER_ID", lsUserID);
				// Each pass appends a complete RMCONNECTOR_URL document, written without a
				// declaration, inside the opening tag built above. The order of elements inside it
				// follows the HashMap and is not fixed.
				lsBufferURL.append(_addNode(lsURLRoot, loMapURL));
			}
			lsBufferURL.append("</");
			lsBufferURL.append("RMCONNECTOR_SEARCH_URL");
			lsBufferURL.append('>');
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getConnectorSearchURL", null, 10000);
			return lsBufferURL.toString();
		} catch (RMException rme) {
			throw RMException.getRMException(4012, 40000, rme, null);
		}
	}

	/**
	 * The names of the record object stores registered with the file plan store (CE registrations,
	 * the part of RepositoryName after the last '.'). An empty list means no content search store.
	 */
	public static List getAllAssociatedROS(RMObjectStore aoRMObjectStore) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAllAssociatedROS | aoRMObjectStore : < {%1} >", aoRMObjectStore, 10000);
		try {
			ArrayList loReturn = new ArrayList();
			// Reuses the registration query of getAllImplementataions. Only entries of type CE
			// that have a repository name are taken.
			Map loImplementations = getAllImplementataions(aoRMObjectStore);
			Iterator loIterator = loImplementations.values().iterator();
			while (loIterator.hasNext()) {
				ArrayList loMainList = (ArrayList) loIterator.next();
				for (int liCount = 0; liCount < loMainList.size(); liCount++) {
					ArrayList loList_SN_RT_RN = (ArrayList) loMainList.get(liCount);
					String lsRepositoryName = (String) loList_SN_RT_RN.get(2);
					if (!"CE".equals(loList_SN_RT_RN.get(1)) || lsRepositoryName == null)
						continue;
					// The store name is the part of the trimmed RepositoryName after the last '.'.
					// Empty results and names already listed are skipped. Example: "DomA.ROS1"
					// registered under two classes gives the one entry "ROS1".
					String lsROSName = lsRepositoryName.trim().substring(lsRepositoryName.trim().lastIndexOf('.') + 1);
					if (lsROSName.length() > 0 && !loReturn.contains(lsROSName))
						loReturn.add(lsROSName);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAllAssociatedROS | loReturn : < {%1} >", loReturn, 10000);
			return loReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5089, 40000, rme, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5089, 40000, ex, null);
		}
	}

	/* ********************************************************************************************
	 * Audit, workflow and bulk operations
	 * *******************************************************************************************/

	/**
	 * Raises an RMAudit event on the object (AuditActionType = asAction, ReasonForAction,
	 * RMEntityDescription, Reviewer, EventStatus: 0 success, -9999 failure).
	 */
	public static void _auditEvent(RMObject aoRMObject, String asReason, String asAction, String asDescription,
			String asReviewer, int aiStatus) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _auditEvent | aoRMObject : < {%1} >, asReason : < {%2} >, asAction : < {%3} >, asDescription : < {%4} >, asReviewer : < {%5} >, aiStatus : < "
				+ aiStatus + " >", new Object[] { aoRMObject, asReason, asAction, asDescription, asReviewer }, 10000);
		try {
			// getCEConnection also sets the thread's user context to the session user, so the
			// event is raised under that identity.
			Connection loConnection = getCEConnection(aoRMObject.getSession());
			// A null name fetches the connection's default domain. The store is then addressed by
			// the id of the object's own store.
			com.fentanix.api.core.Domain loDomain = Factory.Domain.fetchInstance(loConnection, null, null);
			com.fentanix.api.core.ObjectStore loObjectStore = Factory.ObjectStore.getInstance(loDomain,
					new Id(aoRMObject.getObjectStoreId()));

			CustomEvent loEvent = Factory.CustomEvent.createInstance(loObjectStore, "RMAudit");
			com.fentanix.api.property.Properties loEventProps = loEvent.getProperties();
			loEventProps.putValue("AuditActionType", checkNull(asAction));
			loEventProps.putValue("ReasonForAction", checkNull(asReason));
			loEventProps.putValue("RMEntityDescription", checkNull(asDescription));
			loEventProps.putValue("Reviewer", checkNull(asReviewer));
			// EventStatus is set from aiStatus as passed. The other four values go through
			// checkNull, so a null argument is stored as an empty string.
			loEventProps.putValue("EventStatus", aiStatus);

			String lsClassName;
			// Object type 1 is fetched as Document and 2 as Folder; every other type is fetched as
			// CustomObject.
			switch (aoRMObject.getObjectType()) {
			case 1:
				lsClassName = "Document";
				break;
			case 2:
				lsClassName = "Folder";
				break;
			default:
				lsClassName = "CustomObject";
				break;
			}
			// raiseEvent must come before the batch: updateBatch saves the target together with
			// the event placed on it, using REFRESH mode.
			IndependentObject loTarget = loObjectStore.getObject(lsClassName, aoRMObject.getId());
			((Subscribable) loTarget).raiseEvent(loEvent);
			UpdatingBatch loBatch = UpdatingBatch.createUpdatingBatchInstance(loDomain, RefreshMode.REFRESH);
			loBatch.add(loTarget, null);
			loBatch.updateBatch();
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _auditEvent", null, 10000);
		} catch (RMException rme) {
			throw RMException.getRMException(5209, 40000, rme, new Object[] { asAction });
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5210, 40000, ex, new Object[] { asAction });
		} catch (Exception ex) {
			throw RMException.getRMException(5209, 40000, ex, new Object[] { asAction });
		}
	}

	/**
	 * Launches the review workflow (1001 cutoff, 1002 vital, 1003 disposition) for each entity id;
	 * the entity type is read from the store.
	 */
	public static void _launchWorkFlow(RMObjectStore aoRMObjectStore, String[] asArrIds, String asRole, int aiWorkflowType,
			VWSession aoVWSession) throws RMException {
		// A LinkedHashMap keeps the ids in the given order and maps each to null, which the map
		// overload reads as "type not given". Repeated ids collapse to one launch.
		Map loMap = new LinkedHashMap();
		if (asArrIds != null) {
			for (int liCount = 0; liCount < asArrIds.length; liCount++)
				loMap.put(asArrIds[liCount], null);
		}
		_launchWorkFlow(aoRMObjectStore, loMap, asRole, aiWorkflowType, aoVWSession);
	}

	/**
	 * Launches the review workflow for each entity of the map (id to RM entity type). The workflow
	 * is the DefaultWorkflow of the entity's action (VitalRecordReviewAction for 1002,
	 * CurrentPhaseAction otherwise), else a fixed one per workflow type. The launch parameters are
	 * GUID, EntityType, ObjectStoreID, ObjectStoreName, F_Subject, Role and WorkflowType. A launched
	 * entity gets VitalWorkflowStatus (1002) or CurrentPhaseExecutionStatus 2 (workflow started).
	 */
	public static void _launchWorkFlow(RMObjectStore aoRMObjectStore, Map aoIdToType, String asRole, int aiWorkflowType,
			VWSession aoVWSession) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _launchWorkFlow | aoRMObjectStore : < {%1} >, aoIdToType : < {%2} >, asRole : < {%3} >, aiWorkflowType : < "
				+ aiWorkflowType + " >", new Object[] { aoRMObjectStore, aoIdToType, asRole }, 10000);
		// A missing VWSession fails before any entity is touched.
		if (aoVWSession == null)
			throw RMException.getRMException(5580, 40000, null, new Object[] { "VWSession" });
		try {
			Iterator loIterator = aoIdToType.entrySet().iterator();
			while (loIterator.hasNext()) {
				Map.Entry loEntry = (Map.Entry) loIterator.next();
				String lsId = (String) loEntry.getKey();
				// A null type makes the store look up the entity type by id. A given value is
				// parsed from its text, so a non-numeric value throws and ends the whole run.
				int liType = loEntry.getValue() == null ? aoRMObjectStore.getRMEntityType(lsId)
						: Integer.parseInt(loEntry.getValue().toString());
				RMObject loObject = (RMObject) aoRMObjectStore.getObject(liType, lsId);

				// Workflow type 1002 reads VitalRecordReviewAction, and every other type reads
				// CurrentPhaseAction. A missing property, or a value that is not metadata, leaves
				// the action null, and getWorkflowName then falls back to a fixed name.
				String lsActionProperty = aiWorkflowType == 1002 ? "VitalRecordReviewAction" : "CurrentPhaseAction";
				ReadableMetadataObject loAction = null;
				Object loValue = getPropertyValueOrNull(loObject, lsActionProperty);
				if (loValue instanceof ReadableMetadataObject)
					loAction = (ReadableMetadataObject) loValue;
				String lsWorkflowName = getWorkflowName(loAction, aiWorkflowType);

				Map loParameters = new LinkedHashMap();
				loParameters.put(RMConstants.WORKFLOW_PARAM_GUID, lsId);
				loParameters.put(RMConstants.WORKFLOW_PARAM_ENTITY_TYPE, Integer.valueOf(liType));
				loParameters.put(RMConstants.WORKFLOW_PARAM_OBJECTSTOREID, aoRMObjectStore.getId());
				loParameters.put("ObjectStoreName", aoRMObjectStore.getName());
				// The action parameter carries the action's name when there is an action, and the
				// workflow name itself otherwise.
				loParameters.put(RMConstants.WORKFLOW_PARAM_ACTION, loAction != null ? loAction.getName() : lsWorkflowName);
				loParameters.put("Role", asRole);
				loParameters.put("WorkflowType", Integer.valueOf(aiWorkflowType));
				// The status is written only after launchWorkflow returns, so a failed launch
				// leaves that entity's status as it was. Entities processed before the failure
				// keep their launch and their status.
				aoVWSession.launchWorkflow(lsWorkflowName, loParameters);

				Properties loProperties = ObjectFactory.getProperties();
				Property loStatus = ObjectFactory.getProperty(aiWorkflowType == 1002 ? "VitalWorkflowStatus"
						: "CurrentPhaseExecutionStatus");
				loStatus.setValue(Integer.valueOf(RMObject.WORK_FLOW_STATUS_STARTED));
				loProperties.add(loStatus);
				((WriteableMetadataObject) loObject.thisBaseObject()).setProperties(loProperties);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _launchWorkFlow", null, 10000);
		} catch (RMException rme) {
			throw RMException.getRMException(5545, 40000, rme, null);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5580, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5545, 40000, ex, null);
		}
	}

	/**
	 * Sets the same properties on every entity (on the repository object, without the entity's
	 * own validation). The three flags are the batch options of the callers and do not change the
	 * result.
	 */
	public static void _bulkUpdateEntities(Session aoSession, RMObjects aoRMObjects, Properties aoProperties, boolean ab1,
			boolean ab2, boolean ab3) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _bulkUpdateEntities | aoRMObjects : < {%1} >, aoProperties : < {%2} >",
				new Object[] { aoRMObjects, aoProperties }, 10000);
		try {
			// Null arguments make the call do nothing instead of failing.
			if (aoRMObjects == null || aoProperties == null)
				return;
			Iterator loIterator = aoRMObjects.iterator();
			while (loIterator.hasNext()) {
				Object loObject = loIterator.next();
				// Elements may be RMObjects, whose underlying BaseObject is updated, or plain
				// BaseObjects. Anything else fails the cast and ends the loop with 5234, leaving
				// earlier objects already updated.
				BaseObject loBase = loObject instanceof RMObject ? ((RMObject) loObject).thisBaseObject() : (BaseObject) loObject;
				((WriteableMetadataObject) loBase).setProperties(aoProperties);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _bulkUpdateEntities", null, 10000);
		} catch (RMException rme) {
			throw RMException.getRMException(5234, 40000, rme, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5234, 40000, ex, null);
		}
	}

	/**
	 * Closes each container with the reason; one result per container (label = id).
	 */
	public static RMBulkOperationResults _batchClose(BaseObjects aoObjects, String asReason) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _batchClose | aoObjects : < {%1} >, asReason : < {%2} >",
				new Object[] { aoObjects, asReason }, 10000);
		RMBulkOperationResults loResults = new RMBulkOperationResults();
		// Each object is handled in its own try, and the cast to ClosableObject is inside it. A
		// failure, including an object of another type, is recorded in that object's result and
		// the loop goes on.
		for (int liCount = 0; liCount < aoObjects.size(); liCount++) {
			RMObject loObject = (RMObject) aoObjects.get(liCount);
			try {
				((ClosableObject) loObject).close(asReason);
				loResults.add(getResult(loObject, null, 5101));
			} catch (Exception ex) {
				loResults.add(getResult(loObject, ex, 5101));
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _batchClose | loResults : < {%1} >", loResults, 10000);
		return loResults;
	}

	/**
	 * Calls reOpen(abIncludeParents, asReason) on each container; one result per container.
	 */
	public static RMBulkOperationResults _batchReopen(boolean abIncludeParents, BaseObjects aoObjects, String asReason)
			throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _batchReopen | abIncludeParents : < " + abIncludeParents
				+ " >, aoObjects : < {%1} >, asReason : < {%2} >", new Object[] { aoObjects, asReason }, 10000);
		RMBulkOperationResults loResults = new RMBulkOperationResults();
		// Same per-object pattern as _batchClose: the cast and the call sit in the try, so each
		// object yields exactly one result.
		for (int liCount = 0; liCount < aoObjects.size(); liCount++) {
			RMObject loObject = (RMObject) aoObjects.get(liCount);
			try {
				((ClosableObject) loObject).reOpen(abIncludeParents, asReason);
				loResults.add(getResult(loObject, null, 5098));
			} catch (Exception ex) {
				loResults.add(getResult(loObject, ex, 5098));
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _batchReopen | loResults : < {%1} >", loResults, 10000);
		return loResults;
	}

	/**
	 * Files each record into the container; one result per record.
	 */
	public static RMBulkOperationResults _batchFile(BaseObjects aoRecords, RMRecordContainer aoDestination) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _batchFile | aoRecords : < {%1} >, aoDestination : < {%2} >",
				new Object[] { aoRecords, aoDestination }, 10000);
		RMBulkOperationResults loResults = new RMBulkOperationResults();
		// A record that is not a RecordInfo, or that cannot be filed, gives a failed result. Code
		// 2546 is used only when the failure is not already an RMException.
		for (int liCount = 0; liCount < aoRecords.size(); liCount++) {
			RMObject loObject = (RMObject) aoRecords.get(liCount);
			try {
				((RecordInfo) loObject).file(aoDestination);
				loResults.add(getResult(loObject, null, 2546));
			} catch (Exception ex) {
				loResults.add(getResult(loObject, ex, 2546));
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _batchFile | loResults : < {%1} >", loResults, 10000);
		return loResults;
	}

	/**
	 * Inactivates (abIsInactive) or activates each container; one result per container.
	 */
	public static RMBulkOperationResults _batchInactivate(boolean abIsInactive, RMObjectStore aoRMObjectStore,
			BaseObjects aoObjects, String asReason) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _batchInactivate | abIsInactive : < " + abIsInactive
				+ " >, aoObjects : < {%1} >, asReason : < {%2} >", new Object[] { aoObjects, asReason }, 10000);
		RMBulkOperationResults loResults = new RMBulkOperationResults();
		// 5102 is used when inactivating and 5103 when activating, and only for failures that are
		// not RMExceptions already.
		int liCode = abIsInactive ? 5102 : 5103;
		for (int liCount = 0; liCount < aoObjects.size(); liCount++) {
			RMObject loObject = (RMObject) aoObjects.get(liCount);
			try {
				((ActivableObject) loObject).inActivate(abIsInactive, asReason);
				loResults.add(getResult(loObject, null, liCode));
			} catch (Exception ex) {
				loResults.add(getResult(loObject, ex, liCode));
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _batchInactivate | loResults : < {%1} >", loResults, 10000);
		return loResults;
	}

	/* ********************************************************************************************
	 * Disposition
	 * *******************************************************************************************/

	/**
	 * Moves an entity whose current phase has no action to the next phase: recalculates the phase
	 * data, sets CurrentPhaseExecutionStatus 2 and completes the phase.
	 */
	public static void tranferPhaseWithoutAction(RMObjectStore aoRMObjectStore, RMObject aoObject) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] tranferPhaseWithoutAction | aoRMObjectStore : < {%1} >, aoObject : < {%2} >",
				new Object[] { aoRMObjectStore, aoObject }, 10000);
		try {
			((DisposableObject) aoObject).updatePhaseDataOnEntity();

			// The order matters: phase data is recalculated first, then the status is set to
			// started, and only then is the phase completed.
			Properties loProperties = ObjectFactory.getProperties();
			Property loProperty = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
			loProperty.setValue(RMObject.WORK_FLOW_STATUS_STARTED);
			loProperties.add(loProperty);
			((WriteableMetadataObject) aoObject).setProperties(loProperties);

			// The date is read after updatePhaseDataOnEntity, so the recalculated value is passed
			// to completePhaseExecution with the flags true and false.
			Date loExecutionDate = aoObject.getPropertyDateValue("CurrentPhaseExecutionDate");
			((DisposableObject) aoObject).completePhaseExecution(loExecutionDate, true, false);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] tranferPhaseWithoutAction", null, 10000);
		} catch (RMException rme) {
			throw RMException.getRMException(3059, 40000, rme, new Object[] { aoObject.getName() });
		} catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] { aoObject, ex.getMessage() });
		} catch (Exception ex) {
			throw RMException.getRMException(3059, 40000, ex, new Object[] { aoObject.getName() });
		}
	}

	/**
	 * Throws unless the entity can enter its disposition workflow: it is not deleted, has a cutoff,
	 * its final phase is not completed, its phase is waiting (status 1) and not due later, neither it nor a
	 * parent is on hold, and no folder or record below it is on hold.
	 */
	public static void _validateDisposition(DisposableObject aoObject) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _validateDisposition | aoObject : < {%1} >", aoObject, 10000);
		// A null entity fails with 4203 outside the try block.
		if (aoObject == null)
			throw RMException.getRMException(4203, 40000, null, null);
		try {
			// Only the five properties needed are fetched. getProperty then finds each by name,
			// ignoring case, and a missing one counts as null.
			Properties loProperties = aoObject.getProperties(new String[] { "IsDeleted", "CutoffDate", "IsFinalPhaseCompleted",
					"CurrentPhaseExecutionStatus", "CurrentPhaseExecutionDate" });
			// The checks run in this order and the first failing one throws, so an entity with
			// several problems reports only the earliest.
			if (getBoolean(loProperties, "IsDeleted"))
				throw RMException.getRMException(1122, 40000, null, new Object[] { aoObject.getName() });
			if (getProperty(loProperties, "CutoffDate") == null || getProperty(loProperties, "CutoffDate").getDateValue() == null)
				throw RMException.getRMException(4204, 40000, null, new Object[] { aoObject.getName() });
			if (getBoolean(loProperties, "IsFinalPhaseCompleted"))
				throw RMException.getRMException(3012, 40000, null, new Object[] { aoObject.getName() });
			Property loStatus = getProperty(loProperties, "CurrentPhaseExecutionStatus");
			// A missing or null status is treated as 0. The started status fails with 4205; any
			// other status except WORK_FLOW_STATUS_NOT_STARTED, or an execution date later than
			// now, fails with 4206.
			int liStatus = (loStatus == null || loStatus.getValue() == null) ? 0 : loStatus.getIntValue();
			if (liStatus == RMObject.WORK_FLOW_STATUS_STARTED)
				throw RMException.getRMException(4205, 40000, null, new Object[] { aoObject.getName() });
			Property loDate = getProperty(loProperties, "CurrentPhaseExecutionDate");
			if (liStatus != RMObject.WORK_FLOW_STATUS_NOT_STARTED || (loDate != null && loDate.getDateValue() != null && loDate.getDateValue().after(new Date())))
				throw RMException.getRMException(4206, 40000, null, new Object[] { aoObject.getName() });
			if (aoObject instanceof HoldableObject && ((HoldableObject) aoObject).isOnHold(true))
				throw RMException.getRMException(3028, 40000, null, new Object[] { aoObject.getName() });
			if (aoObject instanceof RMRecordContainer) {
				RMObjectStore loRMObjectStore = aoObject.getObjectStore();
				// For containers two counts are run, one over RMFolder and one over RecordInfo,
				// both limited to held objects INSUBFOLDER the entity. The first non-zero count
				// throws 4208 without running the other query.
				String[] lsArrQueries = new String[] {
						"SELECT [Id], [RMEntityType] FROM [RMFolder] WHERE ([This] INSUBFOLDER '" + aoObject.getId() + "' AND [OnHold] = TRUE) ",
						"SELECT [Id], [RMEntityType] FROM [RecordInfo] WHERE ([This] INSUBFOLDER '" + aoObject.getId() + "' AND [OnHold] = TRUE) " };
				for (int liCount = 0; liCount < lsArrQueries.length; liCount++) {
					if (_getCountFromResultSet(_getResultSet(loRMObjectStore, lsArrQueries[liCount])) > 0)
						throw RMException.getRMException(4208, 40000, null, new Object[] { aoObject.getName() });
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _validateDisposition", null, 10000);
		} catch (PropertyNotFoundException ex) {
			// Only PropertyNotFoundException is translated here; the RMExceptions thrown above
			// pass through with their own codes.
			throw RMException.getRMException(1102, 40000, ex, new Object[] { aoObject, ex.getMessage() });
		}
	}

	/**
	 * The execution date of the entity's current phase: the cutoff date plus the retention period
	 * of the phase (time of day zero). The stored date is returned unchanged when there is no cutoff
	 * or phase, or when it came from an alternate retention (recalculatephaseretention 2); null when
	 * the phase has no retention period.
	 */
	public static Date _getCurrentPhaseExecutionDate(DisposableObject aoObject) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getCurrentPhaseExecutionDate | aoObject : < {%1} >", aoObject, 10000);
		try {
			Properties loProperties = aoObject.getProperties(new String[] { "CutoffDate", "CurrentPhaseId",
					"CurrentPhaseExecutionDate", "recalculatephaseretention" });
			Property loCutoff = getProperty(loProperties, "CutoffDate");
			Property loPhaseId = getProperty(loProperties, "CurrentPhaseId");
			Property loStored = getProperty(loProperties, "CurrentPhaseExecutionDate");
			Property loRecalculate = getProperty(loProperties, "recalculatephaseretention");
			Date loStoredDate = loStored == null ? null : loStored.getDateValue();
			Date loCutoffDate = loCutoff == null ? null : loCutoff.getDateValue();
			String lsPhaseId = loPhaseId == null ? null : loPhaseId.getStringValue();
			// Without a cutoff date or a phase id no date can be computed, so the stored date is
			// returned, possibly null.
			if (loCutoffDate == null || lsPhaseId == null || lsPhaseId.trim().length() == 0)
				return loStoredDate;
			// A recalculatephaseretention of 2 keeps the stored date as it is; any other value, or
			// none, leads to recomputing it.
			if (loRecalculate != null && loRecalculate.getValue() != null && loRecalculate.getIntValue() == 2)
				return loStoredDate;

			// The phase is read as custom object type 15 by its trimmed id, from the entity's own
			// store.
			CustomObject loPhase = (CustomObject) aoObject.getObjectStore().getObject(15, lsPhaseId.trim());
			// getIntOrDefault returns -1 for a missing or null period, and such parts are added as
			// 0 below. If all three parts are -1, the result stays null.
			int liYears = getIntOrDefault(loPhase, "RetentionPeriodYears");
			int liMonths = getIntOrDefault(loPhase, "RetentionPeriodMonths");
			int liDays = getIntOrDefault(loPhase, "RetentionPeriodDays");
			Date loReturn = null;
			// Example: a cutoff at 14:30 on some day with years 1, months -1 and days 10 gives the
			// day one year and ten days later at 00:00:00; the months are skipped. Years are added
			// before months and months before days, which matters at month ends.
			if (liYears >= 0 || liMonths >= 0 || liDays >= 0) {
				Calendar loCalendar = Calendar.getInstance();
				loCalendar.setTime(loCutoffDate);
				loCalendar.add(Calendar.YEAR, Math.max(liYears, 0));
				loCalendar.add(Calendar.MONTH, Math.max(liMonths, 0));
				loCalendar.add(Calendar.DATE, Math.max(liDays, 0));
				loCalendar.set(Calendar.HOUR_OF_DAY, 0);
				loCalendar.set(Calendar.MINUTE, 0);
				loCalendar.set(Calendar.SECOND, 0);
				loReturn = loCalendar.getTime();
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getCurrentPhaseExecutionDate | loReturn : < {%1} >", loReturn, 10000);
			return loReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5139, 40000, rme, new Object[] { aoObject });
		} catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] { aoObject, ex.getMessage() });
		} catch (Exception ex) {
			throw RMException.getRMException(5139, 40000, ex, new Object[] { aoObject });
		}
	}

	/**
	 * The symbolic names of the date properties (DataType 3) of the record category, record folder,
	 * volume and record classes and their subclasses.
	 */
	public static Vector _getAllDateProperties(RMObjectStore aoRMObjectStore) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _getAllDateProperties | aoRMObjectStore : < {%1} >", aoRMObjectStore, 10000);
		try {
			Vector loReturn = new Vector();
			// The listed types are passed with subclasses included, so properties of derived
			// classes are collected as well. Each class id is then fetched as type 25 to read its
			// property descriptions.
			String[] lsArrClassIds = _getClassIDs(aoRMObjectStore, new int[] { 101, 102, 103, 105, 106, 108, 110, 300, 301, 302, 303 },
					true);
			for (int liClass = 0; liClass < lsArrClassIds.length; liClass++) {
				ClassDescription loClass = (ClassDescription) aoRMObjectStore.getObject(25, lsArrClassIds[liClass]);
				PropertyDescriptions loDescriptions = loClass.getPropertyDescriptions();
				for (int liCount = 0; liCount < loDescriptions.size(); liCount++) {
					PropertyDescription loDescription = (PropertyDescription) loDescriptions.get(liCount);
					if (loDescription.getPropertyIntValue("DataType") != 3)
						continue;
					String lsName = loDescription.getPropertyStringValue("SymbolicName");
					// The Vector holds each symbolic name once, in the order first seen across the
					// classes. A description without a SymbolicName is skipped.
					if (lsName != null && !loReturn.contains(lsName))
						loReturn.add(lsName);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _getAllDateProperties | loReturn : < {%1} >", loReturn, 10000);
			return loReturn;
		} catch (RMException rme) {
			throw RMException.getRMException(5189, 40000, rme, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5189, 40000, ex, null);
		}
	}

	/* ********************************************************************************************
	 * Strings
	 * *******************************************************************************************/

	/**
	 * "" for null, else the value as text.
	 */
	public static String checkNull(Object aoObject) {
		// Used wherever a value goes into XML text or a property, so null becomes an empty string
		// rather than the text "null".
		String lsReturn = null;
		if (aoObject == null)
			lsReturn = "";
		else
			lsReturn = aoObject.toString();
		return lsReturn;
	}

	/**
	 * Prepares a value for a quoted literal of a query that travels inside a search request XML:
	 * single quotes are doubled, and &amp;, &lt; and &gt; become entities. Null gives "".
	 */
	public static String getFormattedString(String asValue) {
		if (asValue == null)
			return "";
		StringBuffer lsbReturn = new StringBuffer(asValue.length() + 16);
		// Example: it's & <x> becomes it''s &amp; &lt;x&gt;. The doubled quote serves the SQL
		// literal, and the entities serve the XML around it.
		for (int liCount = 0; liCount < asValue.length(); liCount++) {
			char lcChar = asValue.charAt(liCount);
			switch (lcChar) {
			case '\'':
				lsbReturn.append("''");
				break;
			case '&':
				lsbReturn.append("&amp;");
				break;
			case '<':
				lsbReturn.append("&lt;");
				break;
			case '>':
				lsbReturn.append("&gt;");
				break;
			default:
				lsbReturn.append(lcChar);
			}
		}
		return lsbReturn.toString();
	}

	/**
	 * Turns a condition written for a search request XML back into plain SQL (the XML entities
	 * &lt; &gt; &quot; &apos; &amp; become their characters).
	 */
	public static String DecodeFormattedString(String asValue) {
		if (asValue == null)
			return "";
		// &amp; is replaced last so that text is not decoded twice: "&amp;lt;" becomes "&lt;", not
		// "<".
		return asValue.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	/**
	 * The elements joined as "[a, b]" for messages; "null" for null.
	 */
	public static String toStringFromStringArray(String[] asArray) {
		if (asArray == null)
			return "null";
		StringBuffer lsbReturn = new StringBuffer("[");
		for (int liCount = 0; liCount < asArray.length; liCount++) {
			if (liCount > 0)
				lsbReturn.append(", ");
			lsbReturn.append(asArray[liCount]);
		}
		return lsbReturn.append(']').toString();
	}

	/**
	 * Whether the whole value matches the pattern (a regular expression built by RMPattern). A null
	 * value does not match.
	 */
	public static boolean _checkPattern(String asValue, String asPattern) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] _checkPattern | asValue : < {%1} >, asPattern : < {%2} >",
				new Object[] { asValue, asPattern }, 10000);
		try {
			// Pattern.matches compiles asPattern on every call and requires the whole value to
			// match. A null pattern reaches the NullPointerException handler (5200); invalid
			// syntax throws PatternSyntaxException and is reported as 5199.
			boolean lbReturn = asValue != null && Pattern.matches(asPattern, asValue);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] _checkPattern | lbReturn : < " + lbReturn + " >", null, 10000);
			return lbReturn;
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5200, 40000, ex, new Object[] { asPattern });
		} catch (Exception ex) {
			throw RMException.getRMException(5199, 40000, ex, new Object[] { asPattern });
		}
	}

	/* ********************************************************************************************
	 * Private helpers
	 * *******************************************************************************************/

	private static String getRequestXML(ObjectStore aoObjectStore, String asQuerySQL, int aiMaxRows) {
		// The SQL is inserted as it is between the querystatement tags. Example: with a limit of 1
		// the options element is <options maxrecords="1" cursorlocation="client"/>, while a limit
		// of 0 or -1 gives <options cursorlocation="client"/>.
		StringBuffer lsbRequest = new StringBuffer(256 + asQuerySQL.length());
		lsbRequest.append("<?xml version=\"1.0\" ?><request><objectstores mergeoption=\"none\"><objectstore id=\"");
		lsbRequest.append(aoObjectStore.getId());
		lsbRequest.append("\"/></objectstores><querystatement>");
		lsbRequest.append(asQuerySQL);
		lsbRequest.append("</querystatement><options");
		if (aiMaxRows > 0)
			lsbRequest.append(" maxrecords=\"").append(aiMaxRows).append('"');
		lsbRequest.append(" cursorlocation=\"client\"/></request>");
		return lsbRequest.toString();
	}

	private static DocumentBuilder newDocumentBuilder() throws Exception {
		// Namespace awareness gives elements and attributes local names, which localName,
		// getRowElements and the attribute lookups depend on.
		DocumentBuilderFactory loFactory = DocumentBuilderFactory.newInstance();
		loFactory.setNamespaceAware(true);
		try {
			// Turning off the loading of external DTDs keeps parsing from fetching files that a
			// DOCTYPE names. A parser that does not know the feature throws, and that is ignored.
			loFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception ex) {
			// the parser has no such feature; external DTDs are then left to its default
		}
		return loFactory.newDocumentBuilder();
	}

	private static Document parseXML(InputSource aoSource, Object aoToClose) throws RMException {
		try {
			return newDocumentBuilder().parse(aoSource);
		} catch (NullPointerException ex) {
			throw RMException.getRMException(5196, 40000, ex, null);
		} catch (Exception ex) {
			throw RMException.getRMException(5195, 40000, ex, null);
		} finally {
			// The finally block closes the reader or stream the caller handed over, even when
			// parsing failed. A close error is ignored, because the document is already read or a
			// parse error is already being reported.
			try {
				if (aoToClose instanceof Reader)
					((Reader) aoToClose).close();
				else if (aoToClose instanceof InputStream)
					((InputStream) aoToClose).close();
			} catch (Exception ex) {
				// nothing to do: the document is read already
			}
		}
	}

	private static String localName(Node aoNode) {
		// Nodes created without a namespace have no local name, so the prefix is cut from the node
		// name instead. Example: "z:row" gives "row", and "row" stays "row".
		String lsName = aoNode.getLocalName();
		if (lsName == null) {
			lsName = aoNode.getNodeName();
			int liIndex = lsName.indexOf(':');
			if (liIndex != -1)
				lsName = lsName.substring(liIndex + 1);
		}
		return lsName;
	}

	private static Element findElement(Element aoRoot, String asLocalName) {
		if (aoRoot == null)
			return null;
		// The root itself is checked first, then all descendants in document order. The first
		// element with that local name wins, whatever its namespace.
		if (asLocalName.equals(localName(aoRoot)))
			return aoRoot;
		NodeList loElements = aoRoot.getElementsByTagName("*");
		for (int liCount = 0; liCount < loElements.getLength(); liCount++) {
			if (asLocalName.equals(localName(loElements.item(liCount))))
				return (Element) loElements.item(liCount);
		}
		return null;
	}

	/** The row elements (z:row) of the rs:data elements, in document order. */
	private static List getRowElements(Document aoDocument) {
		ArrayList loRows = new ArrayList();
		NodeList loElements = aoDocument.getElementsByTagName("*");
		for (int liCount = 0; liCount < loElements.getLength(); liCount++) {
			Node loNode = loElements.item(liCount);
			// Rows are recognised by local names only, so rs:data/z:row matches whatever prefixes
			// the response uses. A row element under any other parent is not counted.
			if ("row".equals(localName(loNode)) && loNode.getParentNode() != null
					&& "data".equals(localName(loNode.getParentNode())))
				loRows.add(loNode);
		}
		return loRows;
	}

	/** The objects (element children other than count) of the objectset elements. */
	private static List getObjectElements(Document aoDocument) {
		ArrayList loObjects = new ArrayList();
		NodeList loElements = aoDocument.getElementsByTagName("*");
		for (int liCount = 0; liCount < loElements.getLength(); liCount++) {
			Node loNode = loElements.item(liCount);
			// The count child of objectset is left out, so each remaining child element counts as
			// one object. Only direct children count; deeper elements are not added.
			if (loNode.getParentNode() != null && "objectset".equals(localName(loNode.getParentNode()))
					&& !"count".equals(localName(loNode)))
				loObjects.add(loNode);
		}
		return loObjects;
	}

	private static boolean hasChildElement(Element aoElement) {
		for (Node loChild = aoElement.getFirstChild(); loChild != null; loChild = loChild.getNextSibling()) {
			if (loChild.getNodeType() == Node.ELEMENT_NODE)
				return true;
		}
		return false;
	}

	private static Element createChild(Element aoParent, String asName) {
		Document loDocument = aoParent.getOwnerDocument();
		// The new element takes the parent's namespace and prefix, so additions to a namespaced
		// document stay in that namespace. Example: under x:select in namespace N, "selectprops"
		// becomes x:selectprops in N; under a prefix-less element in N it becomes selectprops in
		// N.
		if (aoParent.getNamespaceURI() != null)
			return loDocument.createElementNS(aoParent.getNamespaceURI(),
					aoParent.getPrefix() == null ? asName : aoParent.getPrefix() + ":" + asName);
		return loDocument.createElement(asName);
	}

	private static Element getOrAddChild(Element aoParent, String asLocalName) {
		// Only direct element children are searched, by local name. When none matches, a new child
		// is appended at the end.
		for (Node loChild = aoParent.getFirstChild(); loChild != null; loChild = loChild.getNextSibling()) {
			if (loChild.getNodeType() == Node.ELEMENT_NODE && asLocalName.equals(localName(loChild)))
				return (Element) loChild;
		}
		Element loChild = createChild(aoParent, asLocalName);
		aoParent.appendChild(loChild);
		return loChild;
	}

	private static void appendTextElement(Document aoDocument, String asName, String asValue) {
		Element loRoot = aoDocument.getDocumentElement();
		Element loElement = createChild(loRoot, asName);
		// A null value gives an element without text, such as <NAME/>. The element is always
		// placed last under the root.
		if (asValue != null)
			loElement.appendChild(aoDocument.createTextNode(asValue));
		loRoot.appendChild(loElement);
	}

	private static boolean hasSelectProp(Element aoSelectProps, String asSymbolicName) {
		for (Node loChild = aoSelectProps.getFirstChild(); loChild != null; loChild = loChild.getNextSibling()) {
			// The comparison uses the symname attribute, ignoring case, so Title and TITLE count
			// as one property.
			if (loChild.getNodeType() == Node.ELEMENT_NODE && "selectprop".equals(localName(loChild))
					&& asSymbolicName.equalsIgnoreCase(((Element) loChild).getAttribute("symname")))
				return true;
		}
		return false;
	}

	private static int getMaxItemId(Document aoDocument) {
		int liMax = 0;
		NodeList loElements = aoDocument.getElementsByTagName("*");
		for (int liCount = 0; liCount < loElements.getLength(); liCount++) {
			// getAttribute returns "" for a missing attribute, which the length check skips, and
			// non-numeric values are caught and ignored. With no usable itemid the result is 0, so
			// new numbering starts at 1.
			String lsItemId = ((Element) loElements.item(liCount)).getAttribute("itemid");
			try {
				if (lsItemId != null && lsItemId.length() > 0)
					liMax = Math.max(liMax, Integer.parseInt(lsItemId.trim()));
			} catch (NumberFormatException ex) {
				// not a number: ignored
			}
		}
		return liMax;
	}

	private static void addIgnoreCase(ArrayList aoList, String asValue) {
		// A linear scan ignoring case, so ids written in different letter case count as one; the
		// first spelling seen is kept.
		for (int liCount = 0; liCount < aoList.size(); liCount++) {
			if (((String) aoList.get(liCount)).equalsIgnoreCase(asValue))
				return;
		}
		aoList.add(asValue);
	}

	/** Adds the ids of the subclasses of the class, depth first. */
	private static void addSubClassIds(ObjectStore aoObjectStore, ClassDescription aoClass, ArrayList aoClassIds) {
		Object loSubClasses = null;
		try {
			// A class whose descriptions lack ImmediateSubclassDescriptions adds nothing, and a
			// value that is not a List is ignored the same way.
			loSubClasses = aoClass.getPropertyValue("ImmediateSubclassDescriptions");
		} catch (PropertyNotFoundException ex) {
			return;
		}
		if (!(loSubClasses instanceof List))
			return;
		Iterator loIterator = ((List) loSubClasses).iterator();
		while (loIterator.hasNext()) {
			Object loValue = loIterator.next();
			// Entries may be wrapped in Value. Each subclass id is added before its own
			// subclasses, so the order is depth first: a child, then its children, then the next
			// child.
			if (loValue instanceof Value)
				loValue = ((Value) loValue).getValue();
			if (!(loValue instanceof ClassDescription))
				continue;
			ClassDescription loSubClass = (ClassDescription) loValue;
			addIgnoreCase(aoClassIds, loSubClass.getId());
			addSubClassIds(aoObjectStore, loSubClass, aoClassIds);
		}
	}

	/** The class symbolic name of an RM entity or custom object type, or null. */
	private static String getSymbolicName(int aiRMType) {
		// The codes map one to one onto class symbolic names. Any code not listed gives null,
		// which _getClassIDs skips.
		switch (aiRMType) {
		case 100:
			return "ClassificationScheme";
		case 101:
			return "RecordCategory";
		case 102:
			return "RecordFolder";
		case 103:
			return "Volume";
		case 105:
			return "ElectronicRecordFolder";
		case 106:
			return "PhysicalBox";
		case 108:
			return "HybridRecordFolder";
		case 110:
			return "PhysicalRecordFolder";
		case 200:
			return "Action1";
		case 201:
			return "DisposalSchedule";
		case 202:
			return "DisposalPhase";
		case 203:
			return "DisposalTrigger";
		case 205:
			return "Pattern";
		case 206:
			return "PatternLevel";
		case 208:
			return "Report";
		case 210:
			return "Phase";
		case 211:
			return "PhaseException";
		case 212:
			return "SystemConfiguration";
		case 213:
			return "ConnectorRegistration";
		case 214:
			return "RecordType";
		case 215:
			return "Location";
		case 216:
			return "RecordHold";
		case 217:
			return "PatternSequences";
		case 218:
			return "AlternateRetention";
		case 220:
			return "RMSystem";
		case 300:
			return "RecordInfo";
		case 301:
			return "ElectronicRecordInfo";
		case 302:
			return "EmailRecordInfo";
		case 303:
			return "Markers";
		case 304:
			return "Transcript";
		case 402:
			return "RecordCopyLink";
		case 406:
			return "RecordHoldLink";
		case 407:
			return "RMFolderHoldLink";
		case 408:
			return "Relation";
		case 700:
			return "RMAudit";
		case 800:
			return "ClassificationGuide";
		case 801:
			return "GuideSection";
		case 802:
			return "GuideTopic";
		case 803:
			return "AuditMetadataConfiguration";
		case 804:
			return "RMTransferMapping";
		default:
			return null;
		}
	}

	private static Map getConnectorImplementataionClass(String asResultSet) throws RMException {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getConnectorImplementataionClass | asResultSet : < {%1} >", asResultSet, 10000);
		try {
			Map loMap = new HashMap();
			// Each row gives its four columns as attributes. getAttribute returns "" for a missing
			// one, so the equals comparisons below never see null.
			List loRows = getRowElements(_createXMLDoc(asResultSet));
			for (int liCount = 0; liCount < loRows.size(); liCount++) {
				Element loElement = (Element) loRows.get(liCount);
				String lsClassName = loElement.getAttribute("ImplementingClassName");
				String lsServerName = loElement.getAttribute("ServerName");
				String lsReposType = loElement.getAttribute("RepositoryType");
				String lsReposName = loElement.getAttribute("RepositoryName");
				// Rows are grouped by ImplementingClassName, and a class's list is created on its
				// first row.
				ArrayList loMainList = (ArrayList) loMap.get(lsClassName);
				if (loMainList == null) {
					loMainList = new ArrayList(32);
					loMap.put(lsClassName, loMainList);
				}
				boolean lbAddEntry = true;
				// A triple already present for the class is not added again. Example: two rows
				// with class C, server S, type CE and name D.R give the single entry [S, CE, D.R]
				// under C.
				for (int liCnt = 0; liCnt < loMainList.size(); liCnt++) {
					ArrayList loList_SN_RT_RN = (ArrayList) loMainList.get(liCnt);
					if (lsServerName.equals(loList_SN_RT_RN.get(0)) && lsReposType.equals(loList_SN_RT_RN.get(1))
							&& lsReposName.equals(loList_SN_RT_RN.get(2)))
						lbAddEntry = false;
				}
				if (lbAddEntry) {
					ArrayList loArrayList = new ArrayList(3);
					loArrayList.add(lsServerName);
					loArrayList.add(lsReposType);
					loArrayList.add(lsReposName);
					loMainList.add(loArrayList);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getConnectorImplementataionClass | return : < {%1} >", loMap, 10000);
			return loMap;
		} catch (RMException rme) {
			throw RMException.getRMException(4010, 40000, rme, null);
		}
	}

	private static Object getPropertyValueOrNull(ReadableMetadataObject aoObject, String asName) {
		try {
			// A missing property and an RMException while reading both yield null, so a missing
			// action or workflow lets the caller fall back instead of failing.
			return aoObject.getPropertyValue(asName);
		} catch (PropertyNotFoundException ex) {
			return null;
		} catch (RMException ex) {
			return null;
		}
	}

	/** The name of the action's DefaultWorkflow, else the fixed workflow of the workflow type. */
	private static String getWorkflowName(ReadableMetadataObject aoAction, int aiWorkflowType) {
		// The action's DefaultWorkflow wins when it is metadata with a non-blank name. Otherwise
		// aiWorkflowType chooses the name, and any type other than 1001 and 1002 gives the
		// disposition workflow constant.
		if (aoAction != null) {
			Object loWorkflow = getPropertyValueOrNull(aoAction, "DefaultWorkflow");
			if (loWorkflow instanceof ReadableMetadataObject) {
				String lsName = ((ReadableMetadataObject) loWorkflow).getName();
				if (lsName != null && lsName.trim().length() > 0)
					return lsName;
			}
		}
		switch (aiWorkflowType) {
		case 1001:
			return CUTOFF_REVIEW_WORKFLOW;
		case 1002:
			return VITAL_REVIEW_WORKFLOW;
		default:
			return DISPOSITION_REVIEW_WORKFLOW;
		}
	}

	private static RMBulkOperationResult getResult(RMObject aoObject, Exception aoException, int aiErrorCode) {
		RMBulkOperationResult loResult = new RMBulkOperationResult();
		// The label is the object's id. On failure an RMException keeps its own message, while any
		// other exception is wrapped with aiErrorCode and the object's name; either way the result
		// is marked unsuccessful.
		loResult.setLabel(aoObject.getId());
		if (aoException == null) {
			loResult.setResult(RMConstants.SUCCESS, true);
		} else {
			RMException loRMException = aoException instanceof RMException ? (RMException) aoException : RMException
					.createRMException(aiErrorCode, 40000, aoException, new Object[] { aoObject.getName() });
			loResult.setResult(loRMException.getMessage(), false);
		}
		return loResult;
	}

	private static Property getProperty(Properties aoProperties, String asName) {
		// A linear search ignoring case that skips null entries; it returns null when the name is
		// absent.
		for (int liCount = 0; liCount < aoProperties.size(); liCount++) {
			Property loProperty = (Property) aoProperties.get(liCount);
			if (loProperty != null && asName.equalsIgnoreCase(loProperty.getName()))
				return loProperty;
		}
		return null;
	}

	private static boolean getBoolean(Properties aoProperties, String asName) {
		Property loProperty = getProperty(aoProperties, asName);
		// A missing property or a null value reads as false instead of throwing.
		return loProperty != null && loProperty.getValue() != null && loProperty.getBooleanValue();
	}

	private static int getIntOrDefault(ReadableMetadataObject aoObject, String asName) {
		try {
			// getPropertyValue is asked first, so a null value gives -1 before getPropertyIntValue
			// is called. A missing property gives -1 too.
			Object loValue = aoObject.getPropertyValue(asName);
			if (loValue == null)
				return -1;
			return aoObject.getPropertyIntValue(asName);
		} catch (PropertyNotFoundException ex) {
			return -1;
		}
	}
}
