package com.fentanix.rm.api;

import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.TransportInputStream;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;

/**
 * Input of the search tests: a record folder of the file plan and records declared into it from
 * documents with text content, some kept in the file-plan store and some in a second record
 * store "ROS" (declaring registers the connector of each document store). Record i is titled
 * "Rec" + i; its document holds TEXTS[i] and lives in the second store when STORE_OF[i] is 1.
 */
public abstract class SearchTestSupport extends RMTestSupport {

    protected static final String[] TEXTS = { "budget", "minutes", "budget budget plan", "memo", "budget forecast",
            "budget a b c d", "notes" };
    protected static final int[] STORE_OF = { 0, 0, 1, 0, 1, 0, 0 };

    protected ObjectStore recordStore;
    protected RecordFolder folder;
    protected final List<String> recordIds = new ArrayList<String>();

    @Before
    public void setUpRecords() throws Exception {
        standin.repo.Admin.setUpStore("ROS", RMObjectStore.class.getResourceAsStream("RMDataModel.xml"));
        recordStore = ObjectFactory.getObjectStore("ROS", session);
        folder = folder(category(scheme("Plan"), "Finance", "FIN"), "Invoices", "INV");
        for (int i = 0; i < TEXTS.length; i++) {
            ObjectStore store = STORE_OF[i] == 1 ? recordStore : objectStore;
            Document document = (Document) store.createObject("Document", props("DocumentTitle", "Doc" + i), null);
            ((com.fentanix.wcm.api.impl.DocumentImpl) document).setContent(
                    new TransportInputStream(new ByteArrayInputStream(TEXTS[i].getBytes("UTF-8"))), false, false);
            RecordInfo record = folder.declare(new DocumentStoreImpl(store), new String[] { document.getId() }, null,
                    props("DocumentTitle", "Rec" + i), "ElectronicRecordInfo", null, false);
            recordIds.add(record.getId());
        }
    }

    /** The record titles ("RecN") of a rowset (DocumentTitle attributes) or an object set (names), in order. */
    protected static String titles(String xml) {
        return find(xml, "(?:DocumentTitle=[\"']|<name>)(Rec\\d)[\"'<]");
    }

    /** The record titles of an object set that lists each property with its value. */
    protected static String valueTitles(String xml) {
        return find(xml, "<value>(Rec\\d)</value>");
    }

    private static String find(String xml, String regex) {
        StringBuilder titles = new StringBuilder();
        Matcher matcher = Pattern.compile(regex).matcher(xml);
        while (matcher.find()) {
            titles.append(titles.length() == 0 ? "" : " ").append(matcher.group(1));
        }
        return titles.toString();
    }
}
