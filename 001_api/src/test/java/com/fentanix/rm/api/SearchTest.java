package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.impl.RMSearchImpl;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStores;
import com.fentanix.wcm.api.PropertyDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** RMSearch: metadata, content (through the registered connectors) and both merged. */
public class SearchTest extends SearchTestSupport {

    private static final String BUDGET = "CONTAINS(content, 'budget')";

    /**
     * The SQL goes into the XML unescaped, so callers write &lt; and &gt; for comparisons. A
     * maxRecords of 0 or less leaves the maxrecords attribute out.
     */
    private String request(String sql, int maxRecords) {
        return "<?xml version=\"1.0\" ?><request><objectstores mergeoption=\"none\"><objectstore id=\"" + objectStore.getId()
                + "\"/></objectstores><querystatement>" + sql + "</querystatement><options cursorlocation=\"client\""
                + (maxRecords > 0 ? " maxrecords=\"" + maxRecords + "\"" : "") + "/></request>";
    }

    /**
     * where is appended right after the alias d, so it must be empty or start with a space.
     */
    private String execute(String where, String content, String operator, int maxRecords) {
        RMSearchImpl search = (RMSearchImpl) rmStore.getRMSearch();
        return search.executeXML(request("SELECT d.Id, d.DocumentTitle FROM RecordInfo d" + where, maxRecords), content, operator);
    }

    /**
     * Sorts the titles for comparisons where order is not checked; titles are split on single
     * spaces.
     */
    private static String sorted(String titles) {
        List<String> list = new ArrayList<String>();
        Collections.addAll(list, titles.split(" "));
        Collections.sort(list);
        return String.join(" ", list);
    }

    @Test
    public void executeXMLOnMetadataContentAndBoth() {
        // With no content query, only the metadata search runs.
        assertEquals("Rec0 Rec1 Rec2 Rec3 Rec4 Rec5 Rec6", titles(execute(" WHERE d.DocumentTitle LIKE 'Rec%'", null, null, 0)));
        // content only: the budget documents of both document stores
        assertEquals("Rec0 Rec2 Rec4 Rec5", sorted(titles(execute("", BUDGET, "OR", 0))));
        // OR: the metadata rows first, then the content hits not among them
        assertEquals("Rec1 Rec3", titles(execute(" WHERE d.DocumentTitle = 'Rec1' OR d.DocumentTitle = 'Rec3'", null, null, 0)));
        // Rec1 and Rec3 are not content hits, so the union holds them plus the four budget
        // records, six in all.
        String union = titles(execute(" WHERE d.DocumentTitle = 'Rec1' OR d.DocumentTitle = 'Rec3'", BUDGET, "OR", 0));
        assertTrue(union, union.startsWith("Rec1 Rec3 "));
        assertEquals("Rec0 Rec1 Rec2 Rec3 Rec4 Rec5", sorted(union));
        // AND: the metadata rows that are also content hits
        assertEquals("Rec0 Rec2", titles(execute(" WHERE d.DocumentTitle &lt; 'Rec4'", BUDGET, "AND", 0)));
        // maxrecords bounds the merged result
        assertEquals(2, titles(execute("", BUDGET, "OR", 2)).split(" ").length);
        // The metadata row comes first, and one of the four content hits fills the second place.
        String bounded = titles(execute(" WHERE d.DocumentTitle = 'Rec1'", BUDGET, "OR", 2));
        assertTrue(bounded, bounded.matches("Rec1 Rec[0245]"));
    }

    @Test
    public void singleObjectTypeExecuteXMLMergesObjectSets() {
        RMSearchImpl search = (RMSearchImpl) rmStore.getRMSearch();
        String xml = search.singleObjectTypeExecuteXML(
                request("SELECT d.Id, d.DocumentTitle FROM RecordInfo d WHERE d.DocumentTitle = 'Rec6'", 0), BUDGET, "OR", 1);
        // Rec6 from the metadata plus the four content hits gives a count of 5.
        assertTrue(xml, xml.contains("<count>5</count>"));
        assertEquals("Rec0 Rec2 Rec4 Rec5 Rec6", sorted(titles(xml)));
        xml = search.singleObjectTypeExecuteXML(
                request("SELECT d.Id, d.DocumentTitle FROM RecordInfo d WHERE d.DocumentTitle &gt; 'Rec2'", 0), BUDGET, "AND", 1);
        // AND keeps the titles above Rec2 that are budget hits: Rec4 and Rec5.
        assertTrue(xml, xml.contains("<count>2</count>"));
        assertEquals("Rec4 Rec5", sorted(titles(xml)));
    }

    @Test
    public void singlePagedContentSearchGoesThroughEveryDocumentStore() {
        RMSearchImpl search = (RMSearchImpl) rmStore.getRMSearch();
        // Pages of 3 over four hits: false starts over and true goes on, giving 3, then 1, then
        // nothing. The first page is copied so the second can be appended.
        List<Object> ids = new ArrayList<Object>(search.executeSinglePagedContentXML(BUDGET, 3, false));
        assertEquals(3, ids.size());
        List<Object> rest = search.executeSinglePagedContentXML(BUDGET, 3, true);
        assertEquals(1, rest.size());
        ids.addAll(rest);
        assertTrue(search.executeSinglePagedContentXML(BUDGET, 3, true).isEmpty());
        List<String> expected = new ArrayList<String>();
        for (int i : new int[] { 0, 2, 4, 5 }) {
            expected.add(recordIds.get(i));
        }
        Collections.sort(expected);
        List<String> got = new ArrayList<String>();
        for (Object id : ids) {
            got.add(id.toString());
        }
        Collections.sort(got);
        assertEquals(expected, got);

        // the rowset form, from the first id on
        String rows = search.executeSinglePagedContentXML(BUDGET, -1, "{00000000-0000-0000-0000-000000000000}");
        // The rowset form returns all four hits in one result.
        assertEquals(4, RMUtil._getCountFromResultSet(rows));
    }

    @Test
    public void refusedCalls() {
        RMSearchImpl search = (RMSearchImpl) rmStore.getRMSearch();
        String request = request("SELECT d.Id FROM RecordInfo d WHERE d.DocumentTitle = 'Rec1'", 0);
        // Plain executeXML and singleObjectTypeExecute are refused with 1116; an unknown operator
        // gives 4004, an empty request 5008, and a request that is not XML 4001.
        assertRefused(1116, () -> search.executeXML(request));
        assertRefused(1116, () -> search.singleObjectTypeExecute(request, 1));
        assertRefused(4004, () -> search.executeXML(request, BUDGET, "XOR"));
        assertRefused(5008, () -> search.executeXML("", null, null));
        assertRefused(4001, () -> search.executeXML("SELECT d.Id FROM RecordInfo d", null, null));
    }

    @Test
    public void classAndPropertyDescriptionsOfTheStores() {
        RMSearchImpl search = (RMSearchImpl) rmStore.getRMSearch();
        ObjectStores stores = RMUtil.getAllObjectStores(ObjectFactory.getEntireNetwork(session));
        List<String> classes = new ArrayList<String>();
        for (Object item : (BaseObjects) search.getClassDescriptions(stores, "union", new int[] { 1 })) {
            classes.add(((ClassDescription) item).getPropertyStringValue("SymbolicName"));
        }
        // The record classes are listed and RecordFolder is not.
        assertTrue(classes.toString(), classes.contains("RecordInfo") && classes.contains("ElectronicRecordInfo"));
        assertTrue(classes.toString(), !classes.contains("RecordFolder"));
        List<String> properties = new ArrayList<String>();
        for (Object item : (BaseObjects) search.getPropertyDescriptions(stores, "union", new int[] { 1 })) {
            properties.add(((PropertyDescription) item).getPropertyStringValue("SymbolicName"));
        }
        assertTrue(properties.toString(), properties.contains("DocumentTitle") && properties.contains("RecordInformation"));
    }
}
