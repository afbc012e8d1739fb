package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;

import org.junit.Test;

/** Connect to a file-plan store and look up and identify its objects (job L1). */
public class FilePlanLookupTest extends FilePlanTestBase {

    /**
     * Each object comes back from the id-only lookup as the interface that matches its entity
     * type, and the typed lookups agree with it.
     */
    @Test
    public void objectsAreFoundByIdAndTypedByTheirEntityType() {
        ClassificationScheme plan = scheme("Plan");
        RecordCategory category = category((RMRecordCategoryContainer) plan, "Finance");
        RecordFolder folder = folder((RMRecordFolderContainer) category, "Invoices");
        RecordInfo record = declare(folder, "Invoice 1");

        assertTrue(rmStore.getObject(plan.getId()) instanceof ClassificationScheme);
        assertTrue(rmStore.getObject(category.getId()) instanceof RecordCategory);
        assertTrue(rmStore.getObject(folder.getId()) instanceof RecordFolder);
        assertEquals("Invoice 1", ((RecordInfo) rmStore.getObject(record.getId())).getName());
        // The lookup that also takes a type must still return the category, which it names by its
        // own name.
        assertEquals("Finance", ((RecordCategory) rmStore.getObject(101, category.getId())).getName());
        assertEquals(100, rmStore.getRMEntityType(plan.getId()));
        assertEquals(105, rmStore.getRMEntityType(folder.getId()));
        assertEquals(301, rmStore.getRMEntityType(record.getId()));
        // The folder type is read from the folder's active volume, not from the folder itself.
        assertEquals(103, rmStore.getRMFolderType(folder.getActiveVolume().getId()));

        // The file-plan views are built here from the plain store's folder and document, not from
        // file-plan objects.
        Folder categoryFolder = (Folder) objectStore.getObject(2, category.getId());
        assertEquals("Finance", rmStore.getRecordCategoryInterface(categoryFolder).getName());
        assertEquals("Invoice 1",
                rmStore.getRecordInfoInterface((Document) objectStore.getObject(1, record.getId())).getName());
        // a category is no record folder
        assertRefused(1103, () -> rmStore.getRecordFolderInterface(categoryFolder));

        // an object flagged as deleted is not handed out
        ((Document) objectStore.getObject(1, record.getId())).setProperties(props("IsDeleted", true));
        // Setting IsDeleted through the plain store is enough: the id lookup then returns null
        // instead of refusing.
        assertNull(rmStore.getObject(record.getId()));
    }

    /**
     * Records are found by the DocURI property alone; both records sit in the same folder.
     */
    @Test
    public void recordIsFoundByItsDocumentUri() {
        RecordFolder folder = folder((RMRecordFolderContainer) category((RMRecordCategoryContainer) scheme("Plan"), "C"), "F");
        RecordInfo first = declare(folder, "First");
        RecordInfo second = declare(folder, "Second");
        // records of an external repository carry the document's URI (set as a connector does)
        for (RecordInfo record : new RecordInfo[] {first, second}) {
            ((Document) objectStore.getObject(1, record.getId())).setProperties(
                    props("DocURI", uri("{1111-" + record.getName() + "}")));
        }

        // The URIs differ only in the document id, so the lookup must match the whole value, not
        // just the first record with a URI.
        assertEquals(second.getId(), rmStore.getRecord(uri("{1111-Second}")).getId());
        // An unknown URI and an empty string are refused with different codes.
        assertRefused(5023, () -> rmStore.getRecord(uri("{2222}")));
        assertRefused(2501, () -> rmStore.getRecord(""));
    }

    @Test
    public void storeSettingsComeFromTheSystemConfiguration() {
        // A null store is refused in the constructor, not on first use.
        assertRefused(1103, () -> new RMObjectStoreImpl(null));
        assertEquals("0000", ((CustomObject) rmStore.getSystemConfigurationValue("Volume Pattern Suffix"))
                .getPropertyStringValue("PropertyValue"));
        assertRefused(5008, () -> rmStore.getSystemConfigurationValue("No Such Setting"));
        assertTrue(rmStore.isRecordMultiFilingEnabled());
        assertEquals(603, rmStore.getRMImplementationType());
        // the declassification offset belongs to the classified model only
        assertRefused(6501, () -> rmStore.getRMDeclassificationOffset());

        // Both settings are changed before a store is taken anew, and only the new store is
        // checked.
        setConfiguration("FPOS Setup", "DOD-5015.2 Classified");
        setConfiguration("Allow Record Multi-Filing", "false");
        RMObjectStore classified = new RMObjectStoreImpl(objectStore);
        assertEquals(604, classified.getRMImplementationType());
        assertEquals(25, classified.getRMDeclassificationOffset());
        assertFalse(classified.isRecordMultiFilingEnabled());
    }

    /**
     * Wraps the id in the connector's XML envelope; the id goes in as given, braces included.
     */
    private static String uri(String documentId) {
        return "<RMCONNECTOR_URL><DOCUMENT_ID>" + documentId + "</DOCUMENT_ID></RMCONNECTOR_URL>";
    }
}
