/*
 * Builds a three-level file plan in an RM object store (classification scheme, record category,
 * record folder), files a new document into it as a record, and prints what it reads back. main
 * opens and verifies a session, then wraps the session's object store as an RM store. Each level
 * of the plan is searched for by FolderName among the containees of its parent and created only
 * when the search returns null. Because of this, repeated runs reuse one plan and each run adds
 * one more record, which the closing query lists. Every property set passed to a create call comes
 * from properties.
 */
import com.fentanix.rm.api.ClassificationScheme;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMRecordCategoryContainer;
import com.fentanix.rm.api.RMRecordFolderContainer;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.Session;

/**
 * The library's example: builds a small file plan, declares a record into it and prints what it
 * reads back. A second run reuses the file plan of the first.
 */
public class FilePlanExample {

    public static void main(String[] args) throws Exception {
        // The file-plan store: set up (or reused) in the repository from the data model of 001_api.
        standin.repo.Admin.setUpStore("FilePlanStore",
                RMObjectStore.class.getResourceAsStream("RMDataModel.xml"));

        Session session = ObjectFactory.getSession("FilePlanExample", null, "rmuser", "secret");
        session.setRemoteServerUrl("cemp:http://localhost/wsi/FNCEWS40DIME");
        // The session is verified before any object store is fetched through it.
        session.verify();
        ObjectStore objectStore = ObjectFactory.getObjectStore("FilePlanStore", session);
        RMObjectStore rmStore = new RMObjectStoreImpl(objectStore);

        // The scheme is looked up by name among the store's classification schemes, so a second
        // run finds the scheme made by the first.
        ClassificationScheme scheme = (ClassificationScheme) rmStore.getClassificationSchemes()
                .findByProperty("FolderName", 1, "Corporate File Plan");
        if (scheme == null) {
            scheme = rmStore.createClassificationScheme("Corporate File Plan", properties("FolderName", "Corporate File Plan"), null);
        }
        // The category is searched only among the scheme's own containees, so a "Finance" category
        // elsewhere in the store is not matched.
        RecordCategory category = (RecordCategory) scheme.getContainees(new int[] {2}, null, false)
                .findByProperty("FolderName", 1, "Finance");
        if (category == null) {
            category = ((RMRecordCategoryContainer) scheme).addRecordCategory("Finance",
                    properties("RecordCategoryIdentifier", "FIN"), null);
        }
        RecordFolder folder = (RecordFolder) category.getContainees(new int[] {2}, null, false)
                .findByProperty("FolderName", 1, "Invoices");
        if (folder == null) {
            folder = ((RMRecordFolderContainer) category).addRecordFolder("Invoices",
                    properties("RecordFolderIdentifier", "INV"), null);
        }

        // A document of the store, declared as a record into the record folder.
        Document document = (Document) objectStore.createObject("Document",
                properties("DocumentTitle", "Invoice " + System.currentTimeMillis()), null);
        // The document's id is passed as a one-element array, and its name is copied to the
        // record's title so the query below can print it.
        RecordInfo record = folder.declare(new DocumentStoreImpl(objectStore), new String[] {document.getId()},
                null, properties("DocumentTitle", document.getName()), "ElectronicRecordInfo", null, false);

        System.out.println("File plan " + scheme.getPropertyStringValue("PathName"));
        System.out.println("  category " + category.getPropertyStringValue("PathName"));
        System.out.println("  record folder " + folder.getPropertyStringValue("PathName"));
        System.out.println("Declared " + record.getName() + " " + record.getId());
        System.out.println("Records in the file plan:");
        // The query takes records from every folder below the scheme's path, so its result covers
        // the records declared by earlier runs too.
        String rowset = com.fentanix.rm.api.util.RMUtil._getResultSet(rmStore,
                "SELECT Id, DocumentTitle FROM RecordInfo WHERE This INSUBFOLDER '"
                        + scheme.getPropertyStringValue("PathName") + "'");
        String[] titles = com.fentanix.rm.api.util.RMUtil._getFieldFromResultSet(rowset, "DocumentTitle");
        for (int i = 0; i < titles.length; i++) {
            System.out.println("  " + titles[i]);
        }
    }

    /**
     * Wraps a single named value as a fresh Properties collection for a create or declare call.
     */
    private static Properties properties(String name, String value) {
        Properties properties = ObjectFactory.getProperties();
        Property property = ObjectFactory.getProperty(name);
        property.setValue(value);
        properties.add(property);
        return properties;
    }
}
