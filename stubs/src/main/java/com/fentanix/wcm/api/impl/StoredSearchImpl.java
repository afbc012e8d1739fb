// Stand-in for the repository client: a stored search (a document whose content is the search definition XML) (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ChoiceLists;
import com.fentanix.wcm.api.RemoteServerException;
import com.fentanix.wcm.api.SearchPropInfo;
import com.fentanix.wcm.api.SearchPropertyDescriptions;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.StoredSearch;
import com.fentanix.wcm.api.TransportInputStream;

import standin.repo.RObject;
import standin.repo.Store;

/**
 * A stored search. Content element 1 holds the search definition:
 * storedsearch ... searchclause elements, each with select/selectprops/selectprop (@symname),
 * from/class (@symname) and where (and, or, not, eq, neq, lt, lte, gt, gte, like, isnull,
 * isnotnull, infolder, insubfolder over whereprop (@symname, @itemid, propdesc/@datatype) and
 * literal). The execute data (executedata ... templateitem[@itemid]/templateitemdata) gives
 * the values of the items; a condition whose value is empty is left out. Each search clause
 * runs as one query in the stored search's store; the results are merged (each object once).
 */
public class StoredSearchImpl extends DocumentImpl implements StoredSearch {

    StoredSearchImpl(Session aoSession, String asStoreId, String asId) {
        super(aoSession, asStoreId, asId);
    }

    public BaseObjects execute(String asExecuteDataXml) {
        Store loStore = wcmStore();
        int[] liMax = new int[1];
        List loQueries = queries(asExecuteDataXml, liMax);
        List loResults = new ArrayList();
        try {
            for (Iterator loIt = loQueries.iterator(); loIt.hasNext();) {
                loResults.add(loStore.query((String) loIt.next(), liMax[0]));
            }
        } catch (RuntimeException e) {
            throw WcmSupport.apiError(e);
        }
        return WcmSupport.wrapAll(wcmSession(), SearchImpl.objects(loResults, liMax[0]));
    }

    /** The results as an object set (each object with its properties). */
    public String executeXML(String asExecuteDataXml) {
        BaseObjects loObjects = execute(asExecuteDataXml);
        return WcmXml.wrappedObjectSetXml(loObjects, selectedNames(definition()));
    }

    /** The search definition (content element 1). */
    Document definition() {
        byte[] lbContent = DocumentImpl.readAll(getContentElement(1));
        String lsText;
        try {
            lsText = new String(lbContent, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            lsText = new String(lbContent);
        }
        return WcmXml.parse(lsText);
    }

    /** The names of the selected properties of all clauses (null when none is named). */
    private static String[] selectedNames(Document aoDefinition) {
        List loNames = new ArrayList();
        for (Iterator loIt = WcmXml.descendants(aoDefinition, "selectprop").iterator(); loIt.hasNext();) {
            String lsName = WcmXml.attribute((Element) loIt.next(), "symname");
            if (lsName != null && lsName.length() > 0 && !containsIgnoreCase(loNames, lsName)) {
                loNames.add(lsName);
            }
        }
        return loNames.isEmpty() ? null : (String[]) loNames.toArray(new String[loNames.size()]);
    }

    private static boolean containsIgnoreCase(List aoNames, String asName) {
        for (Iterator loIt = aoNames.iterator(); loIt.hasNext();) {
            if (((String) loIt.next()).equalsIgnoreCase(asName)) {
                return true;
            }
        }
        return false;
    }

    /** The queries of the definition with the execute data's values; liMax[0] gets the record limit. */
    List queries(String asExecuteDataXml, int[] aiMax) {
        Document loDefinition = definition();
        Document loData = asExecuteDataXml == null || asExecuteDataXml.trim().length() == 0 ? null : WcmXml.parse(asExecuteDataXml);
        aiMax[0] = maxRecords(loData);
        if (aiMax[0] <= 0) {
            aiMax[0] = maxRecords(loDefinition);
        }
        List loQueries = new ArrayList();
        List loClauses = WcmXml.descendants(loDefinition, "searchclause");
        if (loClauses.isEmpty()) {
            throw new RemoteServerException("The stored search " + getName() + " has no search clause");
        }
        for (Iterator loIt = loClauses.iterator(); loIt.hasNext();) {
            Element loClause = (Element) loIt.next();
            Element loFrom = WcmXml.child(loClause, "from");
            List loClasses = loFrom == null ? new ArrayList() : WcmXml.descendants(loFrom, "class");
            if (loClasses.isEmpty()) {
                continue;
            }
            Element loClass = (Element) loClasses.get(0);
            String lsClass = WcmXml.attribute(loClass, "symname");
            if (lsClass == null || lsClass.length() == 0) {
                continue;
            }
            StringBuilder loSql = new StringBuilder("SELECT Id FROM [").append(lsClass).append("]");
            String lsSubclasses = WcmXml.attribute(loClass, "subclasses");
            if ("false".equalsIgnoreCase(lsSubclasses)) {
                loSql.append(" WITH EXCLUDESUBCLASSES");
            }
            Element loWhere = WcmXml.child(loClause, "where");
            String lsCondition = loWhere == null ? "" : conditionOfChildren(loWhere, loData, "AND");
            if (lsCondition.length() > 0) {
                loSql.append(" WHERE ").append(lsCondition);
            }
            loQueries.add(loSql.toString());
        }
        return loQueries;
    }

    private static int maxRecords(Document aoDocument) {
        if (aoDocument == null) {
            return 0;
        }
        List loCandidates = new ArrayList();
        loCandidates.add(aoDocument.getDocumentElement());
        loCandidates.addAll(WcmXml.descendants(aoDocument, "options"));
        for (Iterator loIt = loCandidates.iterator(); loIt.hasNext();) {
            String lsMax = WcmXml.attribute((Element) loIt.next(), "maxrecords");
            if (lsMax != null && lsMax.trim().length() > 0) {
                try {
                    return Integer.parseInt(lsMax.trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private static String conditionOfChildren(Node aoNode, Document aoData, String asJoin) {
        StringBuilder loCondition = new StringBuilder();
        for (Iterator loIt = WcmXml.children(aoNode).iterator(); loIt.hasNext();) {
            String lsPart = condition((Element) loIt.next(), aoData);
            if (lsPart.length() > 0) {
                if (loCondition.length() > 0) {
                    loCondition.append(' ').append(asJoin).append(' ');
                }
                loCondition.append('(').append(lsPart).append(')');
            }
        }
        return loCondition.toString();
    }

    /** The query condition of one where element ("" when it has no value). */
    static String condition(Element aoElement, Document aoData) {
        String lsOp = WcmXml.localName(aoElement).toLowerCase();
        if ("and".equals(lsOp) || "or".equals(lsOp)) {
            return conditionOfChildren(aoElement, aoData, lsOp.toUpperCase());
        }
        if ("not".equals(lsOp)) {
            String lsInner = conditionOfChildren(aoElement, aoData, "AND");
            return lsInner.length() == 0 ? "" : "NOT (" + lsInner + ")";
        }
        Element loProp = WcmXml.child(aoElement, "whereprop");
        if (loProp == null) {
            return conditionOfChildren(aoElement, aoData, "AND");
        }
        String lsName = WcmXml.attribute(loProp, "symname");
        if (lsName == null || lsName.length() == 0) {
            return "";
        }
        String lsColumn = "[" + lsName + "]";
        if ("isnull".equals(lsOp)) {
            return lsColumn + " IS NULL";
        }
        if ("isnotnull".equals(lsOp)) {
            return lsColumn + " IS NOT NULL";
        }
        Element loLiteral = WcmXml.child(aoElement, "literal");
        String lsValue = itemValue(loProp, aoData);
        if (lsValue == null && loLiteral != null) {
            lsValue = itemValue(loLiteral, aoData);
        }
        if (lsValue == null && loLiteral != null) {
            lsValue = WcmXml.text(loLiteral);
        }
        if (lsValue == null || lsValue.trim().length() == 0) {
            return "";
        }
        Element loDesc = WcmXml.child(loProp, "propdesc");
        String lsType = loDesc == null ? null : WcmXml.attribute(loDesc, "datatype");
        String lsLiteral = literal(lsValue.trim(), lsType, lsOp);
        if ("eq".equals(lsOp)) {
            return lsColumn + " = " + lsLiteral;
        }
        if ("neq".equals(lsOp) || "ne".equals(lsOp)) {
            return lsColumn + " <> " + lsLiteral;
        }
        if ("lt".equals(lsOp)) {
            return lsColumn + " < " + lsLiteral;
        }
        if ("lte".equals(lsOp) || "le".equals(lsOp)) {
            return lsColumn + " <= " + lsLiteral;
        }
        if ("gt".equals(lsOp)) {
            return lsColumn + " > " + lsLiteral;
        }
        if ("gte".equals(lsOp) || "ge".equals(lsOp)) {
            return lsColumn + " >= " + lsLiteral;
        }
        if ("like".equals(lsOp) || "startswith".equals(lsOp) || "contains".equals(lsOp) || "endswith".equals(lsOp)) {
            return lsColumn + " LIKE " + literal(likePattern(lsValue.trim(), lsOp), "typestring", lsOp);
        }
        if ("infolder".equals(lsOp)) {
            return lsColumn + " INFOLDER " + literal(lsValue.trim(), "typestring", lsOp);
        }
        if ("insubfolder".equals(lsOp)) {
            return lsColumn + " INSUBFOLDER " + literal(lsValue.trim(), "typestring", lsOp);
        }
        return lsColumn + " = " + lsLiteral;
    }

    /** The value the execute data gives for the item of an element (@itemid), or null. */
    private static String itemValue(Element aoElement, Document aoData) {
        String lsItem = WcmXml.attribute(aoElement, "itemid");
        if (aoData == null || lsItem == null || lsItem.length() == 0) {
            return null;
        }
        for (Iterator loIt = WcmXml.descendants(aoData, "templateitem").iterator(); loIt.hasNext();) {
            Element loItem = (Element) loIt.next();
            if (lsItem.equals(WcmXml.attribute(loItem, "itemid"))) {
                Element loData = WcmXml.child(loItem, "templateitemdata");
                String lsValue = loData != null ? WcmXml.text(loData) : WcmXml.attribute(loItem, "usertext");
                if (lsValue != null && lsValue.trim().length() > 0) {
                    return lsValue;
                }
            }
        }
        return null;
    }

    private static String likePattern(String asValue, String asOp) {
        if (asValue.indexOf('%') >= 0 || asValue.indexOf('_') >= 0) {
            return asValue;
        }
        if ("startswith".equals(asOp)) {
            return asValue + "%";
        }
        if ("endswith".equals(asOp)) {
            return "%" + asValue;
        }
        return "%" + asValue + "%";
    }

    /** A literal of the query dialect for a value of a search data type (typestring, typeinteger, ...). */
    static String literal(String asValue, String asType, String asOp) {
        String lsType = asType == null ? "" : asType.toLowerCase();
        if (lsType.indexOf("int") >= 0 || lsType.indexOf("float") >= 0 || lsType.indexOf("double") >= 0) {
            try {
                Double.parseDouble(asValue);
                return asValue;
            } catch (NumberFormatException e) {
                return quote(asValue);
            }
        }
        if (lsType.indexOf("bool") >= 0) {
            return WcmSupport.asBoolean(asValue) ? "TRUE" : "FALSE";
        }
        if (lsType.indexOf("date") >= 0) {
            Date loDate = WcmSupport.parseDate(asValue);
            if (loDate != null) {
                SimpleDateFormat loFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                loFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                return loFormat.format(loDate);
            }
            return quote(asValue);
        }
        if (lsType.indexOf("guid") >= 0 || lsType.indexOf("id") >= 0) {
            if (WcmSupport.looksLikeId(asValue)) {
                return asValue;
            }
            return quote(asValue);
        }
        if (lsType.indexOf("object") >= 0) {
            return "OBJECT(" + quote(asValue) + ")";
        }
        return quote(asValue);
    }

    private static String quote(String asValue) {
        return "'" + asValue.replace("'", "''") + "'";
    }

    /** The definition shown to a user: content element 2 when there is one, else the definition. */
    public TransportInputStream getUIContent() {
        RObject loObject = wcmObject();
        return getContentElement(loObject.getContent().size() >= 2 ? 2 : 1);
    }

    /** The choice lists of the named properties (of the class named, else of any class) in the stored search's store. */
    public ChoiceLists getChoiceLists(SearchPropInfo[] aoProps) {
        wcmObject();
        ObjectListImpl loList = new ObjectListImpl();
        for (int i = 0; aoProps != null && i < aoProps.length; i++) {
            SearchImpl.addChoiceList(wcmSession(), wcmStore(), aoProps[i].getClassName(), aoProps[i].getPropertyName(), loList);
        }
        return loList;
    }

    public ChoiceLists getChoiceLists(String[] asNames) {
        wcmObject();
        ObjectListImpl loList = new ObjectListImpl();
        for (int i = 0; asNames != null && i < asNames.length; i++) {
            SearchImpl.addChoiceList(wcmSession(), wcmStore(), null, asNames[i], loList);
        }
        return loList;
    }

    /** The choice lists as an object set (each with its DisplayName, ChoiceValues and ChoiceDisplayNames). */
    public String getChoiceListsXML(SearchPropInfo[] aoProps) {
        return WcmXml.wrappedObjectSetXml(getChoiceLists(aoProps), null);
    }

    public String getChoiceListsXML(String[] asNames) {
        return WcmXml.wrappedObjectSetXml(getChoiceLists(asNames), null);
    }

    /** Content property descriptions are not kept by the stand-in. */
    public SearchPropertyDescriptions getContentPropertyDescriptions(SearchPropInfo[] aoProps) {
        wcmObject();
        return new ObjectListImpl();
    }

    public SearchPropertyDescriptions getContentPropertyDescriptions(String[] asNames) {
        wcmObject();
        return new ObjectListImpl();
    }
}
