package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.RMSearchImpl;
import com.fentanix.rm.api.impl.RMStoredSearchImpl;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStores;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.SearchPropInfo;
import com.fentanix.wcm.api.StoredSearch;
import com.fentanix.wcm.api.TransportInputStream;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Stored searches saved in the file-plan store: listed through the RM store and run over the
 * file plan (the title item) and the content of the documents of every registered document
 * store (the content item), joined by the definition's join type.
 */
public class StoredSearchTest extends SearchTestSupport {

    private static final String NS = "http://fentanix.com/namespaces/wcm/apps/1.0";

    /** Saves a stored search over records: a title condition (item 3) and, given a join type, a content item (item 4). */
    private void save(String title, int searchType, String selected, String joinType) throws Exception {
        String definition = "<?xml version=\"1.0\"?><storedsearch xmlns=\"" + NS + "\"><searchspec><searchcriteria><searchclauses>"
                + "<searchclause><select><selectprops><selectprop symname=\"" + selected + "\" itemid=\"1\"/></selectprops></select>"
                + "<from><class symname=\"document\"/></from><where><like><whereprop symname=\"DocumentTitle\" itemid=\"3\">"
                + "<propdesc datatype=\"typestring\"/></whereprop><literal/></like></where></searchclause></searchclauses>"
                + (joinType == null ? "" : "<veritycontent jointype=\"" + joinType + "\"><verityitem itemid=\"4\" groupaction=\"none\">"
                + "<usertext/></verityitem></veritycontent>") + "</searchcriteria></searchspec></storedsearch>";
        StoredSearch search = (StoredSearch) objectStore.createObject("StoredSearch", props("DocumentTitle", title, "SearchType",
                Integer.valueOf(searchType), "SearchingObjectType", Integer.valueOf(1)), null);
        search.setContent(new TransportInputStream(new ByteArrayInputStream(definition.getBytes("UTF-8"))), false, false);
    }

    private static String data(String title, String words) {
        return "<?xml version=\"1.0\"?><executedata xmlns=\"" + NS + "\"><options maxrecords=\"100\"/><objecttypes><objecttypedata>"
                + "<from><class symname=\"document\"/></from><templatedata><templatepropitems><templateitem itemid=\"3\">"
                + "<templateitemdata>" + title + "</templateitemdata></templateitem></templatepropitems><templateverityitems>"
                + "<templateverityitem itemid=\"4\" usertext=\"" + words + "\"/></templateverityitems></templatedata>"
                + "</objecttypedata></objecttypes></executedata>";
    }

    private RMStoredSearchImpl storedSearch(String title) {
        RMStoredSearches searches = rmStore.getRMStoredSearches(new int[] { 1 }, null);
        for (Object search : searches) {
            if (title.equals(((RMStoredSearch) search).getName())) {
                return (RMStoredSearchImpl) search;
            }
        }
        throw new AssertionError(title + " not listed among " + searches.size());
    }

    /** Title[=rank] of each record of an object set, sorted. */
    private static String hits(String xml) {
        List<String> hits = new ArrayList<String>();
        Matcher matcher = Pattern.compile("<name>(Rec\\d)</name>(?:(?!</document>).)*?(?:<contentranking>(\\d\\.\\d{1,2})\\d*</contentranking>|</document>)")
                .matcher(xml);
        while (matcher.find()) {
            hits.add(matcher.group(1) + (matcher.group(2) == null ? "" : "=" + matcher.group(2)));
        }
        Collections.sort(hits);
        return String.join(" ", hits);
    }

    @Test
    public void storedSearchJoinsTheFilePlanAndTheContentOfEveryDocumentStore() throws Exception {
        save("Budget records", 1, "Id", "inner");
        save("Budget or title", 1, "Id", "outer");
        assertTrue(rmStore.getRMStoredSearchesXML(new int[] { 1 }, null).contains("Budget or title"));
        RMStoredSearchImpl and = storedSearch("Budget records");
        assertEquals(1, and.getCBRConfigured());
        // AND: the records titled Rec% whose document holds "budget" (Rec2 and Rec4 in the second store)
        assertEquals("Rec0=1.0 Rec2=0.66 Rec4=0.5 Rec5=0.2", hits(and.executeXML(data("Rec%", "budget"))));
        assertEquals("", hits(and.executeXML(data("Rec3", "budget"))));
        // content only, and metadata only
        assertEquals("Rec0=1.0 Rec2=0.66 Rec4=0.5 Rec5=0.2", hits(and.executeXML(data("", "budget"))));
        assertEquals("Rec0 Rec1 Rec2 Rec3 Rec4 Rec5 Rec6", hits(and.executeXML(data("Rec%", ""))));
        // OR: the content hits with their ranks, then the file-plan rows not among them
        String or = storedSearch("Budget or title").executeXML(data("Rec1", "budget"));
        assertEquals("Rec0=1.0 Rec1 Rec2=0.66 Rec4=0.5 Rec5=0.2", hits(or));
        assertTrue(or, or.matches("(?s).*<name>Rec1</name>(?:(?!<document>).)*</document></objectset>.*"));
        assertTrue(or, or.contains("<count>5</count>"));
    }

    @Test
    public void executeGivesTheFilePlanObjectsThatAreContentHits() throws Exception {
        save("Budget ids", 1, "Id", "inner");
        BaseObjects objects = storedSearch("Budget ids").execute(data("Rec%", "budget"));
        List<String> ids = new ArrayList<String>();
        for (Object object : objects) {
            ids.add(((BaseObject) object).getId());
        }
        Collections.sort(ids);
        List<String> expected = new ArrayList<String>();
        for (int i : new int[] { 0, 2, 4, 5 }) {
            expected.add(recordIds.get(i));
        }
        Collections.sort(expected);
        assertEquals(expected, ids);
        assertEquals(1, storedSearch("Budget ids").execute(data("Rec2", "budget")).size());
        // without a content item the file-plan rows are the result
        save("Title ids", 1, "Id", null);
        BaseObjects titled = storedSearch("Title ids").execute(data("Rec1", ""));
        assertEquals(1, titled.size());
        assertEquals(recordIds.get(1), ((BaseObject) titled.iterator().next()).getId());
    }

    @Test
    public void refusedStoredSearches() throws Exception {
        save("Template kind 3", 3, "Id", "inner");
        save("Titles only", 1, "DocumentTitle", "inner");
        try {
            storedSearch("Template kind 3").executeXML(data("Rec%", "budget"));
            fail("a stored search of search type 3 was run");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA4032E: The stored search Template kind 3 is not supported."));
        }
        try {
            storedSearch("Titles only").execute(data("Rec%", "budget"));
            fail("a stored search without the Id selected gave objects");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA5010E"));
        }
    }

    /** The DisplayName and the choices (value=display name) of each choice list. */
    private static String choices(BaseObjects lists) {
        StringBuilder text = new StringBuilder();
        for (Object item : lists) {
            ReadableMetadataObject list = (ReadableMetadataObject) item;
            text.append(list.getPropertyStringValue("DisplayName")).append(':');
            Values values = list.getPropertyValuesValue("ChoiceValues");
            Values names = list.getPropertyValuesValue("ChoiceDisplayNames");
            for (int i = 0; i < values.size(); i++) {
                text.append(' ').append(((Value) values.get(i)).getStringValue()).append('=').append(((Value) names.get(i)).getStringValue());
            }
            text.append(';');
        }
        return text.toString();
    }

    @Test
    public void choiceListsOfARecordPropertyAndTheirDisplayNamesInSearchResults() throws Exception {
        // the administrator gives records a Region property whose values come from the choice list Regions
        String model = "<model><class name=\"RecordInfo\"><property name=\"Region\" type=\"string\" choices=\"Regions\"/>"
                + "<property name=\"Zone\" type=\"integer\" choices=\"Zones\"/></class>"
                + "<choicelist name=\"Regions\"><choice value=\"N\">North</choice><choice value=\"S\">South</choice></choicelist>"
                + "<choicelist name=\"Zones\"><choice value=\"1\">Inner</choice><choice value=\"2\">Outer</choice></choicelist></model>";
        standin.repo.Admin.setUpStore("FPOS", new ByteArrayInputStream(model.getBytes("UTF-8")));
        ((Document) objectStore.getObject(1, recordIds.get(1))).setProperties(props("Region", "N", "Zone", Integer.valueOf(2)));
        ((Document) objectStore.getObject(1, recordIds.get(3))).setProperties(props("Region", "S"));

        RMSearchImpl search = (RMSearchImpl) rmStore.getRMSearch();
        ObjectStores stores = RMUtil.getAllObjectStores(ObjectFactory.getEntireNetwork(session));
        SearchPropInfo region = ObjectFactory.getSearchPropInfo("ElectronicRecordInfo", "Region");
        assertEquals("Regions: N=North S=South;", choices(search.getChoiceLists(stores, "union", new SearchPropInfo[] { region,
                ObjectFactory.getSearchPropInfo("RecordInfo", "DocumentTitle"), ObjectFactory.getSearchPropInfo(null, "Region") })));
        assertEquals("", choices(search.getChoiceLists(stores, "union",
                new SearchPropInfo[] { ObjectFactory.getSearchPropInfo("RecordFolder", "Region") })));

        save("Budget records", 1, "Id", "inner");
        RMStoredSearchImpl stored = storedSearch("Budget records");
        assertEquals("Regions: N=North S=South;", choices(stored.getChoiceLists(new String[] { "DocumentTitle", "Region" })));
        assertEquals("Regions: N=North S=South;", choices(stored.getChoiceLists(new SearchPropInfo[] { region })));
        assertEquals("", choices(stored.getChoiceLists(new String[] { "DocumentTitle" })));
        String xml = stored.getChoiceListsXML(new String[] { "Region" });
        assertTrue(xml, xml.contains("<count>1</count>") && xml.contains("<name>Regions</name>") && xml.contains("South"));

        // a page of a search shows the display name of each value (string or integer); Rec0 has none
        RMPagedSearch paged = rmStore.getRMPagedSearch();
        String statement = "SELECT d.Id, d.ClassDescription, d.DocumentTitle, d.Region, d.Zone FROM RecordInfo d"
                + " WHERE d.DocumentTitle IN ('Rec0', 'Rec1', 'Rec3') ORDER BY d.DocumentTitle";
        paged.singleObjectTypeExecute(statement, statement, null, null, 1, 5, false);
        Matcher shown = Pattern.compile("<name>(Region|Zone)</name>\\s*<accessmask>[^<]*</accessmask>\\s*<value>([^<]*)</value>"
                + "\\s*<symname>[^<]*</symname>\\s*<datatype>\\d</datatype>\\s*<choicename>([^<]*)</choicename>").matcher(paged.nextPageXML());
        StringBuilder names = new StringBuilder();
        while (shown.find()) {
            names.append(shown.group(1)).append(' ').append(shown.group(2)).append('=').append(shown.group(3)).append(';');
        }
        assertEquals("Region N=North;Zone 2=Outer;Region S=South;", names.toString());
    }
}

