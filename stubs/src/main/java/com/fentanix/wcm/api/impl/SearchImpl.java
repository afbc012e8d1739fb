// Stand-in for the repository client: a search over object stores (XML requests, rowset and object-set results) (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ChoiceLists;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.ClassDescriptions;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.ObjectStores;
import com.fentanix.wcm.api.RemoteServerException;
import com.fentanix.wcm.api.Search;
import com.fentanix.wcm.api.SearchClassInfo;
import com.fentanix.wcm.api.SearchPropInfo;
import com.fentanix.wcm.api.SearchPropertyDescriptions;
import com.fentanix.wcm.api.Session;

import standin.repo.ClassDef;
import standin.repo.PropDef;
import standin.repo.QueryResult;
import standin.repo.RObject;
import standin.repo.Store;

/**
 * A search. A request is
 * {@code <request><objectstores><objectstore id="id or name"/></objectstores><querystatement>SQL</querystatement><options maxrecords="n"/></request>};
 * the query runs in each store named (all stores when none is named) through the core's query
 * evaluator. executeXML answers the rowset, singleObjectTypeExecute the objects of the first
 * FROM class, singleObjectTypeExecuteXML those objects as an object set carrying the selected
 * columns as properties.
 */
public class SearchImpl implements Search {

    private final Session moSession;

    public SearchImpl(Session aoSession) {
        moSession = aoSession;
    }

    /** A parsed request. */
    static final class Request {
        final List moStores = new ArrayList();
        String msSql;
        int miMaxRecords;
    }

    static Request parseRequest(String asXml) {
        if (asXml == null || asXml.trim().length() == 0) {
            throw new RemoteServerException("No search request given");
        }
        Request loRequest = new Request();
        String lsXml = asXml.trim();
        java.util.regex.Matcher loStart = java.util.regex.Pattern.compile("<querystatement[^>]*>", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(lsXml);
        int liEnd = lsXml.toLowerCase().lastIndexOf("</querystatement>");
        if (loStart.find() && liEnd > loStart.end()) {
            // the statement is taken as text: callers put SQL with < and & into the request unescaped
            loRequest.msSql = statementText(lsXml.substring(loStart.end(), liEnd));
            lsXml = lsXml.substring(0, loStart.start()) + "<querystatement/>" + lsXml.substring(liEnd + "</querystatement>".length());
        }
        Document loDocument = WcmXml.parse(lsXml);
        for (Iterator loIt = WcmXml.descendants(loDocument, "objectstore").iterator(); loIt.hasNext();) {
            Element loStore = (Element) loIt.next();
            String lsKey = WcmXml.attribute(loStore, "id");
            if (lsKey == null || lsKey.trim().length() == 0) {
                lsKey = WcmXml.attribute(loStore, "name");
            }
            if (lsKey == null || lsKey.trim().length() == 0) {
                lsKey = WcmXml.text(loStore);
            }
            if (lsKey != null && lsKey.trim().length() > 0) {
                Store loFound = WcmSupport.store(lsKey.trim());
                if (!loRequest.moStores.contains(loFound)) {
                    loRequest.moStores.add(loFound);
                }
            }
        }
        if (loRequest.moStores.isEmpty()) {
            loRequest.moStores.addAll(WcmSupport.repository().getStores());
        }
        if (loRequest.msSql == null || loRequest.msSql.length() == 0) {
            throw new RemoteServerException("The search request has no query statement");
        }
        for (Iterator loIt = WcmXml.descendants(loDocument, "options").iterator(); loIt.hasNext();) {
            String lsMax = WcmXml.attribute((Element) loIt.next(), "maxrecords");
            if (lsMax != null && lsMax.trim().length() > 0) {
                try {
                    loRequest.miMaxRecords = Integer.parseInt(lsMax.trim());
                } catch (NumberFormatException e) {
                    throw new RemoteServerException("Not a number of records: " + lsMax);
                }
            }
        }
        return loRequest;
    }

    /** The text of a query statement: XML text (entities, CDATA) when it reads as such, else the raw text. */
    private static String statementText(String asRaw) {
        try {
            return WcmXml.parse("<q>" + asRaw + "</q>").getDocumentElement().getTextContent().trim();
        } catch (RuntimeException e) {
            return asRaw.trim();
        }
    }

    /** Runs the query of a request in each of its stores. */
    static List run(Request aoRequest) {
        List loResults = new ArrayList();
        try {
            for (Iterator loIt = aoRequest.moStores.iterator(); loIt.hasNext();) {
                loResults.add(((Store) loIt.next()).query(aoRequest.msSql, aoRequest.miMaxRecords));
            }
        } catch (RuntimeException e) {
            throw WcmSupport.apiError(e);
        }
        return loResults;
    }

    /** The objects of query results (first FROM class), each once, at most max (0: all). */
    static List objects(List aoResults, int aiMax) {
        List loObjects = new ArrayList();
        for (Iterator loIt = aoResults.iterator(); loIt.hasNext();) {
            for (Iterator loRows = ((QueryResult) loIt.next()).getObjects().iterator(); loRows.hasNext();) {
                Object loObject = loRows.next();
                if (loObject != null && !loObjects.contains(loObject)) {
                    if (aiMax > 0 && loObjects.size() >= aiMax) {
                        return loObjects;
                    }
                    loObjects.add(loObject);
                }
            }
        }
        return loObjects;
    }

    public String executeXML(String asRequestXml) {
        Request loRequest = parseRequest(asRequestXml);
        return WcmXml.rowsetXml(run(loRequest), loRequest.miMaxRecords);
    }

    public BaseObjects singleObjectTypeExecute(String asRequestXml, int aiType) {
        Request loRequest = parseRequest(asRequestXml);
        return WcmSupport.wrapAll(moSession, objects(run(loRequest), loRequest.miMaxRecords));
    }

    public String singleObjectTypeExecuteXML(String asRequestXml, int aiType) {
        Request loRequest = parseRequest(asRequestXml);
        return objectSetOfRows(moSession, run(loRequest), loRequest.miMaxRecords);
    }

    /** The objects of query results as an object set whose properties are the selected columns. */
    static String objectSetOfRows(Session aoSession, List aoResults, int aiMax) {
        List loSeen = new ArrayList();
        StringBuilder loObjects = new StringBuilder(1024);
        for (Iterator loIt = aoResults.iterator(); loIt.hasNext();) {
            QueryResult loResult = (QueryResult) loIt.next();
            List loRows = loResult.getRows();
            List loRowObjects = loResult.getObjects();
            for (int i = 0; i < loRows.size() && i < loRowObjects.size(); i++) {
                RObject loObject = (RObject) loRowObjects.get(i);
                if (loObject == null || loSeen.contains(loObject) || (aiMax > 0 && loSeen.size() >= aiMax)) {
                    continue;
                }
                loSeen.add(loObject);
                Object[] loRow = (Object[]) loRows.get(i);
                PropertiesImpl loProperties = new PropertiesImpl();
                for (int c = 0; c < loResult.getColumns().size() && c < loRow.length; c++) {
                    int liType = WcmSupport.typeCode(loResult.getColumnType(c));
                    boolean lbMulti = loRow[c] instanceof List;
                    Object loValue = WcmSupport.toApi(aoSession, loObject.getStore(), loRow[c], liType, lbMulti);
                    loProperties.add(new PropertyImpl(loResult.getColumns().get(c), liType, lbMulti, loValue));
                }
                WcmXml.appendObject(loObjects, loObject, loProperties, null, false, false);
            }
        }
        return "<response xmlns=\"" + WcmXml.WCM_NAMESPACE + "\"><objectset><count>" + loSeen.size() + "</count>" + loObjects
                + "</objectset></response>";
    }

    // ---- descriptions over the stores of a search ----

    private List stores(ObjectStores aoStores) {
        List loStores = new ArrayList();
        if (aoStores != null) {
            for (Iterator loIt = aoStores.iterator(); loIt.hasNext();) {
                Object loItem = loIt.next();
                if (loItem instanceof ObjectStore) {
                    loStores.add(new ObjectStoreImpl(moSession, ((ObjectStore) loItem).getId()));
                }
            }
        }
        if (loStores.isEmpty()) {
            for (Iterator loIt = WcmSupport.repository().getStores().iterator(); loIt.hasNext();) {
                loStores.add(new ObjectStoreImpl(moSession, ((Store) loIt.next()).getId()));
            }
        }
        return loStores;
    }

    public ClassDescriptions getClassDescriptions(ObjectStores aoStores, String asMergeOption) {
        return getClassDescriptions(aoStores, asMergeOption, null);
    }

    /** The classes of the stores whose base type is one of the types (null: all), one per symbolic name. */
    public ClassDescriptions getClassDescriptions(ObjectStores aoStores, String asMergeOption, int[] aiTypes) {
        ObjectListImpl loList = new ObjectListImpl();
        List loNames = new ArrayList();
        for (Iterator loIt = stores(aoStores).iterator(); loIt.hasNext();) {
            for (Iterator loClasses = ((ObjectStoreImpl) loIt.next()).getClassDescriptions(aiTypes).iterator(); loClasses.hasNext();) {
                ClassDescription loClass = (ClassDescription) loClasses.next();
                String lsName = loClass.getPropertyStringValue("SymbolicName").toLowerCase();
                if (!loNames.contains(lsName)) {
                    loNames.add(lsName);
                    loList.add(loClass);
                }
            }
        }
        return loList;
    }

    /** The property descriptions of the classes of those base types in the stores, one per name. */
    public SearchPropertyDescriptions getPropertyDescriptions(ObjectStores aoStores, String asMergeOption, int[] aiTypes) {
        ObjectListImpl loList = new ObjectListImpl();
        for (Iterator loIt = stores(aoStores).iterator(); loIt.hasNext();) {
            for (Iterator loProps = ((ObjectStoreImpl) loIt.next()).getPropertyDescriptions(aiTypes, true).iterator(); loProps.hasNext();) {
                Object loItem = loProps.next();
                if (!loList.contains(loItem)) {
                    loList.add(loItem);
                }
            }
        }
        return loList;
    }

    public SearchPropertyDescriptions getPropertyDescriptions(ObjectStores aoStores, String asMergeOption, SearchClassInfo[] aoClasses) {
        return getPropertyDescriptions(aoStores, asMergeOption, (int[]) null);
    }

    public SearchPropertyDescriptions getPropertyDescriptions(ObjectStores aoStores, String asMergeOption, SearchPropInfo[] aoProps) {
        return new ObjectListImpl();
    }

    public SearchPropertyDescriptions getPropertyDescriptions(ObjectStores aoStores, String asMergeOption, int aiType, SearchClassInfo[] aoClasses) {
        return getPropertyDescriptions(aoStores, asMergeOption, new int[] { aiType });
    }

    /** The choice lists of the named properties in the stores, one per name. */
    public ChoiceLists getChoiceLists(ObjectStores aoStores, String asMergeOption, SearchPropInfo[] aoProps) {
        ObjectListImpl loList = new ObjectListImpl();
        for (Iterator loIt = stores(aoStores).iterator(); loIt.hasNext();) {
            Store loStore = WcmSupport.store(((ObjectStore) loIt.next()).getId());
            for (int i = 0; aoProps != null && i < aoProps.length; i++) {
                addChoiceList(moSession, loStore, aoProps[i].getClassName(), aoProps[i].getPropertyName(), loList);
            }
        }
        return loList;
    }

    /**
     * Adds the choice list of a property (of the class named, else of the first class of the store
     * that has one on a property of that name) unless the list holds one of that name already.
     */
    static void addChoiceList(Session aoSession, Store aoStore, String asClass, String asProperty, ObjectListImpl aoList) {
        List loClasses = asClass == null ? aoStore.getClassDefs() : java.util.Collections.singletonList(aoStore.getClassDef(asClass));
        for (Iterator loIt = loClasses.iterator(); loIt.hasNext();) {
            ClassDef loClass = (ClassDef) loIt.next();
            PropDef loProp = loClass == null ? null : loClass.getPropertyDef(asProperty);
            RObject loChoiceList = loProp == null || loProp.choiceList == null ? null : aoStore.getChoiceList(loProp.choiceList);
            if (loChoiceList != null) {
                BaseObjectImpl loWrapped = WcmSupport.wrap(aoSession, loChoiceList);
                if (aoList.findByProperty("DisplayName", 1, loWrapped.getPropertyStringValue("DisplayName")) == null) {
                    aoList.add(loWrapped);
                }
                return;
            }
        }
    }
}
