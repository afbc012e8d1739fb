/*
 * Builds small file plans with the base class's scheme, category, folder and declare helpers, then
 * reads them back through the RM API. One test walks the plan down level by level, as objects and
 * as XML, and hides a folder through its IsDeleted flag. Another orders a folder listing by the
 * objects a property points to. A third files one record into several containers, and the last
 * reads class and property descriptions. Writes that the RM interfaces lack go straight to the
 * underlying object store.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.impl.RMCollection;
import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.WriteableMetadataObject;

import java.util.Arrays;

import org.junit.Test;

/** Browse the file plan and its metadata as objects or as XML (job L2). */
public class BrowseFilePlanTest extends FilePlanTestBase {

    /**
     * Each level gets a second entry, including a second scheme, so every listing must return more
     * than the one path under test.
     */
    @Test
    public void containeesAreListedLevelByLevel() {
        ClassificationScheme plan = scheme("Plan");
        scheme("Other Plan");
        RecordCategory finance = category((RMRecordCategoryContainer) plan, "Finance");
        category((RMRecordCategoryContainer) plan, "Legal");
        RecordFolder invoices = folder((RMRecordFolderContainer) finance, "Invoices");
        folder((RMRecordFolderContainer) finance, "Receipts");
        // The declared record lands in the folder's active volume, which the listings below read.
        declare(invoices, "Invoice 1");

        assertEquals(set("Plan", "Other Plan"), set(names(rmStore.getClassificationSchemes())));
        assertEquals(set("Finance", "Legal"), set(names(plan.getContainees(null, null, false))));
        // With the class filter {102} the listing still holds both folders, while a null filter
        // lists everything.
        assertEquals(set("Invoices", "Receipts"), set(names(finance.getContainees(new int[] {102}, null, false))));
        // A record folder lists its volume, not the record: the folder name with "-0001" is its
        // first volume, and the record sits one level lower.
        assertEquals(Arrays.asList("Invoices-0001"), names(invoices.getContainees(null, null, false)));
        assertEquals(Arrays.asList("Invoice 1"), names(invoices.getActiveVolume().getContainees(null, null, false)));
        // The volume leads back to its folder, so navigation works in both directions.
        assertEquals("Invoices", invoices.getActiveVolume().getParentRecordFolder().getName());

        // The XML form carries a count element and a value element for each requested property,
        // here only FolderName.
        String xml = finance.getContaineesXML(null, new String[] {"FolderName"}, false);
        assertContains(xml, "<count>2</count>");
        assertContains(xml, "<value>Receipts</value>");
        assertContains(rmStore.getClassificationSchemesXML(new String[] {"ClassificationSchemeName"}),
                "<value>Other Plan</value>");
        assertContains(finance.getPropertiesXML(new String[] {"RecordCategoryIdentifier"}), "<value>Finance</value>");
        // The scheme is level 1, so a category directly below it is level 2.
        assertEquals(2, finance.getLevel());

        // a deleted folder leaves the containees and shows among the deleted objects
        ((WriteableMetadataObject) objectStore.getObject(2, invoices.getId())).setProperties(props("IsDeleted", true));
        assertEquals(Arrays.asList("Receipts"), names(finance.getContainees(null, null, false)));
        assertEquals(Arrays.asList(invoices.getId()), Arrays.asList(finance.getDeletedObjectsIds()));
    }

    @Test
    public void containeesAreOrderedByAnObjectValuedProperty() {
        RecordCategory finance = category((RMRecordCategoryContainer) scheme("Plan"), "Finance");
        RecordFolder[] folders = { folder((RMRecordFolderContainer) finance, "A"), folder((RMRecordFolderContainer) finance, "B") };
        RMCustomObject[] locations = { rmStore.createLocation(props("DocumentTitle", "Near"), null, null),
                rmStore.createLocation(props("DocumentTitle", "Far"), null, null) };
        // Both arrays are sorted by id, ignoring case, so index 0 always holds the lower id and
        // the pairing below is fixed whatever the creation order.
        Arrays.sort(folders, (a, b) -> a.getId().compareToIgnoreCase(b.getId()));
        Arrays.sort(locations, (a, b) -> a.getId().compareToIgnoreCase(b.getId()));
        // the folder of the lower id is at the location of the higher id
        for (int i = 0; i < 2; i++) {
            ((WriteableMetadataObject) objectStore.getObject(2, folders[i].getId()))
                    .setProperties(props("Location", locations[1 - i].thisBaseObject()));
        }
        // The cast to RMCollection gives access to orderByProperty.
        RMCollection containees = (RMCollection) finance.getContainees(new int[] {102}, null, false);
        containees.orderByProperty("Location");
        // The expected order follows the ids of the referenced locations, which is the reverse of
        // the folders' own id order.
        assertEquals(Arrays.asList(folders[1].getName(), folders[0].getName()), names(containees));
    }

    @Test
    public void recordKnowsTheFoldersAndCategoriesItIsFiledIn() {
        RMRecordCategoryContainer plan = (RMRecordCategoryContainer) scheme("Plan");
        RecordCategory finance = category(plan, "Finance");
        RecordCategory legal = category(plan, "Legal");
        RecordFolder invoices = folder((RMRecordFolderContainer) finance, "Invoices");
        RecordFolder receipts = folder((RMRecordFolderContainer) finance, "Receipts");
        Document document = newDocument("Invoice 1");
        // Besides Invoices, the extra container array also files the record into the Receipts
        // folder and the Legal category.
        RecordInfo record = invoices.declare(new DocumentStoreImpl(objectStore), new String[] {document.getId()},
                new RMFolder[] {receipts, legal}, props("DocumentTitle", "Invoice 1"), "ElectronicRecordInfo", null,
                false);

        assertEquals(set("Invoices", "Receipts"), set(names(record.getParentRecordFolders())));
        assertEquals(Arrays.asList("Legal"), names(record.getParentRecordCategories()));
        // For folders the containers are the active volumes the record was filed into, while the
        // category holds the record directly.
        assertEquals(set("Invoices-0001", "Receipts-0001", "Legal"), set(names(record.getContainers())));
    }

    @Test
    public void classAndPropertyDescriptionsOfTheRmTypes() {
        // These single-array overloads are called on RMObjectStoreImpl, hence the casts.
        assertEquals(set("RecordCategory"), set(names(((RMObjectStoreImpl) rmStore).getClassDescriptions(new int[] {101}))));
        assertEquals(set("Relation"), set(names(((RMObjectStoreImpl) rmStore).getClassDescriptions(new int[] {408}))));
        // For 102 only membership of PhysicalBox is checked, since the list holds other names too.
        assertTrue(names(rmStore.getClassDescriptions(new int[] {102}, true, false)).contains("PhysicalBox"));
        assertContains(((RMObjectStoreImpl) rmStore).getClassDescriptionsXML(new int[] {103}), "<symname>Volume</symname>");
        assertTrue(Arrays.asList(rmStore.getPropertyNames(101)).contains("RecordCategoryIdentifier"));
        assertContains(((RMObjectStoreImpl) rmStore).getPropertyDescriptionsXML(new int[] {103}), "<symname>VolumeName</symname>");
    }
}
