package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.api.query.RepositoryRow;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.impl.RMPagedSearchImpl;
import com.fentanix.rm.api.preference.RMPreferences;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.TransportInputStream;
import com.fentanix.wcm.api.impl.DocumentImpl;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/**
 * RMPagedSearch over more rows than one page: forward to the end, back to the first page and
 * forward again, for metadata, content and both (OR/AND, in property order or by content rank).
 */
public class PagedSearchTest extends SearchTestSupport {

    private static final String BUDGET = "CONTAINS(content, 'budget')";

    @After
    public void resetFetchSize() {
        RMPreferences.getInstance().setCbrFetchSize(0);
    }

    private String scope() {
        return "SELECT d.Id, d.ClassDescription, d.DocumentTitle FROM RecordInfo d WHERE d.This INSUBFOLDER '"
                + folder.getPropertyStringValue("PathName") + "'";
    }

    private static String page(Object[] rows) {
        if (rows == null) {
            return "-";
        }
        StringBuilder page = new StringBuilder();
        for (Object row : rows) {
            page.append(page.length() == 0 ? "" : " ").append(((RepositoryRow) row).getProperties().getStringValue("DocumentTitle"));
        }
        return page.toString();
    }

    /** Pages forward while there is a next page, back while there is a previous one, then forward again. */
    private static String walk(RMPagedSearch search) {
        StringBuilder walk = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            walk.append('[').append(page(search.nextPage())).append(']');
            if (!search.hasNextPage()) {
                break;
            }
        }
        walk.append(" <");
        for (int i = 0; i < 8 && search.hasPreviousPage(); i++) {
            walk.append('[').append(page(search.previousPage())).append(']');
        }
        walk.append(" >");
        for (int i = 0; i < 8; i++) {
            walk.append('[').append(page(search.nextPage())).append(']');
            if (!search.hasNextPage()) {
                break;
            }
        }
        return walk.toString();
    }

    private String walk(String statement, String nonPropertyStatement, String content, String operator, int pageSize) {
        RMPagedSearch search = rmStore.getRMPagedSearch();
        search.singleObjectTypeExecute(statement, nonPropertyStatement, content, operator, 1, pageSize, false);
        return walk(search);
    }

    @Test
    public void metadataPagesForwardAndBack() {
        String statement = scope() + " AND d.DocumentTitle < 'Rec5' ORDER BY d.DocumentTitle";
        assertEquals("[Rec0 Rec1][Rec2 Rec3][Rec4] <[Rec2 Rec3][Rec0 Rec1] >[Rec2 Rec3][Rec4]",
                walk(statement, scope(), null, null, 2));
    }

    @Test
    public void contentPagesInPropertyOrderAndByRank() {
        String ordered = scope() + " ORDER BY d.DocumentTitle";
        // content only: a page reads as many property pages as it needs; the first page has no previous one
        assertEquals("[Rec0 Rec2][Rec4 Rec5][-] <[Rec4 Rec5][Rec0 Rec2] >[Rec4 Rec5][-]", walk(ordered, ordered, BUDGET, "AND", 2));
        // by descending rank: budget 1, budget budget plan 2/3, budget forecast 1/2, budget a b c d 1/5
        String byRank = scope() + " ORDER BY d.[Rank] DESC";
        assertEquals("[Rec0 Rec2][Rec4 Rec5] <[Rec0 Rec2] >[Rec4 Rec5]", walk(byRank, byRank, BUDGET, "AND", 2));
        // AND with a property condition
        assertEquals("[Rec0 Rec2 Rec4] < >[-]",
                walk(scope() + " AND d.DocumentTitle < 'Rec5' ORDER BY d.DocumentTitle", scope(), BUDGET, "AND", 3));
    }

    @Test
    public void orPagesTheMetadataRowsThenTheRankedContentHits() {
        String statement = scope() + " AND d.DocumentTitle < 'Rec4' ORDER BY d.[Rank]";
        // the content hits start on a page of their own; stepping back from the page after it
        // comes back through it to the last metadata page
        assertEquals("[Rec0 Rec1][Rec2 Rec3][Rec5 Rec4][Rec2 Rec0] <[Rec5 Rec4][Rec2 Rec3][Rec0 Rec1] >[Rec2 Rec3][Rec5 Rec4][Rec2 Rec0]",
                walk(statement, scope(), BUDGET, "OR", 2));
        assertEquals("[Rec0 Rec1 Rec2][Rec3 Rec5 Rec4][Rec2 Rec0] <[Rec3 Rec5 Rec4][Rec0 Rec1 Rec2] >[Rec3 Rec5 Rec4][Rec2 Rec0]",
                walk(statement, scope(), BUDGET, "OR", 3));
        // in property order a row is kept when it meets either condition
        String ordered = scope() + " AND d.DocumentTitle < 'Rec2' ORDER BY d.DocumentTitle";
        assertEquals("[Rec0 Rec1][Rec2 Rec4][Rec5] <[Rec2 Rec4][Rec0 Rec1] >[Rec2 Rec4][Rec5]",
                walk(ordered, scope() + " ORDER BY d.DocumentTitle", BUDGET, "OR", 2));
    }

    @Test
    public void contentFetchSizeOfOnePagesTheSame() {
        try {
            RMPreferences.getInstance().setCbrFetchSize(-1);
            fail("a negative fetch size was accepted");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA5245E") && e.getMessage().contains("-1"));
        }
        RMPreferences.getInstance().setCbrFetchSize(1);
        assertEquals(1, RMPreferences.getInstance().getCbrFetchSize());
        String byRank = scope() + " ORDER BY d.[Rank] DESC";
        assertEquals("[Rec0 Rec2][Rec4 Rec5] <[Rec0 Rec2] >[Rec4 Rec5]", walk(byRank, byRank, BUDGET, "AND", 2));
        String statement = scope() + " AND d.DocumentTitle < 'Rec4' ORDER BY d.[Rank] DESC";
        assertEquals("[Rec0 Rec2][Rec4 Rec5][Rec0 Rec1][Rec2 Rec3] <[Rec0 Rec1][Rec4 Rec5][Rec0 Rec2] >[Rec4 Rec5][Rec0 Rec1][Rec2 Rec3]",
                walk(statement, scope(), BUDGET, "OR", 2));

        // a record with two documents that hold the word (rank 3/4) is paged once, also where a
        // content batch holds only its second document
        String[] twins = new String[2];
        for (int i = 0; i < twins.length; i++) {
            Document document = (Document) objectStore.createObject("Document", props("DocumentTitle", "Twin" + i), null);
            ((DocumentImpl) document).setContent(new TransportInputStream(new ByteArrayInputStream("budget budget budget plan".getBytes())),
                    false, false);
            twins[i] = document.getId();
        }
        folder.declare(new DocumentStoreImpl(objectStore), twins, null, props("DocumentTitle", "Rec7"), "ElectronicRecordInfo", null, false);
        assertEquals("[Rec0 Rec7 Rec2][Rec4 Rec5] <[Rec0 Rec7 Rec2] >[Rec4 Rec5]", walk(byRank, byRank, BUDGET, "AND", 3));
        assertEquals("[Rec0 Rec7 Rec2][Rec4 Rec5 Rec0][Rec1 Rec2 Rec3] <[Rec4 Rec5 Rec0][Rec0 Rec7 Rec2] >[Rec4 Rec5 Rec0][Rec1 Rec2 Rec3]",
                walk(statement, scope(), BUDGET, "OR", 3));
    }

    @Test
    public void pageXMLCarriesTheContentRanks() throws Exception {
        RMPagedSearch search = rmStore.getRMPagedSearch();
        String byRank = scope() + " ORDER BY d.[Rank] DESC";
        search.singleObjectTypeExecute(byRank, byRank, BUDGET, "AND", 1, 3, false);
        String xml = search.nextPageXML();
        assertEquals("Rec0=1.000 Rec2=0.667 Rec4=0.500", ranks(xml));
        assertTrue(xml, xml.contains("<count>3</count>"));
        assertEquals("Rec5=0.200", ranks(search.nextPageXML()));
        assertEquals("Rec0=1.000 Rec2=0.667 Rec4=0.500", ranks(search.previousPageXML()));

        // the rowset form (filtered by parent) gets the ranks as a column
        search.singleObjectTypeExecute(byRank, byRank, BUDGET, "AND", 1, 2, true);
        xml = search.nextPageXML();
        assertTrue(xml, xml.contains("name=\"contentranking\"") || xml.contains("name='contentranking'"));
        assertTrue(xml, xml.matches("(?s).*DocumentTitle=.Rec2.[^>]*contentranking=\"0.667\".*"));

        HashMap<String, String> ranks = new HashMap<String, String>();
        ranks.put(recordIds.get(1), "0.250");
        String rowset = "<xml xmlns:s=\"uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882\" xmlns:dt=\"uuid:C2F41010-65B3-11d1-A29F-00AA00C14882\""
                + " xmlns:rs=\"urn:schemas-microsoft-com:rowset\" xmlns:z=\"#RowsetSchema\"><s:Schema id=\"RowsetSchema\">"
                + "<s:ElementType name=\"row\" content=\"eltOnly\"><s:AttributeType name=\"Id\" rs:number=\"1\"/></s:ElementType></s:Schema>"
                + "<rs:data><z:row Id=\"" + recordIds.get(0) + "\"/><z:row Id=\"" + recordIds.get(1) + "\"/></rs:data></xml>";
        String ranked = ((RMPagedSearchImpl) search).collectContentRank(rowset, ranks);
        assertTrue(ranked, ranked.contains("Id=\"" + recordIds.get(1) + "\" contentranking=\"0.250\""));
        assertFalse(ranked, ranked.contains("Id=\"" + recordIds.get(0) + "\" contentranking"));
    }

    /** Title=rank of each document of an object set. */
    private static String ranks(String xml) {
        StringBuilder ranks = new StringBuilder();
        Matcher matcher = Pattern.compile("<value>(Rec\\d)</value>(?:(?!</document>).)*<contentranking>([^<]*)</contentranking>",
                Pattern.DOTALL).matcher(xml);
        while (matcher.find()) {
            ranks.append(ranks.length() == 0 ? "" : " ").append(matcher.group(1)).append('=').append(matcher.group(2));
        }
        return ranks.toString();
    }

    @Test
    public void refusedCalls() {
        RMPagedSearch search = rmStore.getRMPagedSearch();
        try {
            search.singleObjectTypeExecute(scope(), scope(), null, null, 1, 0, false);
            fail("page size 0 accepted");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA1103E") && e.getMessage().contains("Page Size"));
        }
        try {
            search.singleObjectTypeExecute(scope() + " AND d.DocumentTitle = 'Rec1'", null, BUDGET, "OR", 1, 2, false);
            fail("a content search without the statement of its scope accepted");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA1103E"));
        }
        try {
            search.executeXML(scope(), BUDGET, "OR");
            fail("executeXML accepted");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA1116E"));
        }
    }
}
