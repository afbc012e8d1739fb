/*
 * Creates RM custom objects through the file-plan store and reads them back through its typed
 * listings. Record types are created both with createRecordType and with the generic
 * createRMCustomObject, and records are then allocated to them. Actions, disposal triggers and
 * locations are created by entity type and listed by type, with an optional condition. The helpers
 * at the end turn a list of objects into the values of one property, in list order.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Folder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Record types, locations, actions, triggers and other RM custom objects (job L5). */
public class CustomObjectTest extends FilePlanTestBase {

    @Test
    public void recordTypesAreUniqueAndKnowTheirRecords() {
        // Both creation paths produce a RecordType, and both results show up in getRecordTypes.
        RecordType invoice = rmStore.createRecordType(props("RecordTypeName", "Invoice"), null);
        RecordType contract = (RecordType) rmStore.createRMCustomObject(214, props("RecordTypeName", "Contract"), null);
        // A second record type with an existing name is refused, as is a creation with no
        // properties.
        assertRefused(1104, () -> rmStore.createRecordType(props("RecordTypeName", "Invoice"), null));
        assertRefused(5012, () -> rmStore.createRecordType(null, null));
        // Record types are listed in creation order.
        assertEquals(Arrays.asList("Invoice", "Contract"), recordTypeNames(rmStore.getRecordTypes()));
        // The underlying custom object, fetched again by id, is wrapped back into the record type
        // with the same id.
        assertEquals(contract.getId(), rmStore.getRecordTypeInterface(
                (CustomObject) objectStore.getObject(15, contract.getId())).getId());

        RecordFolder folder = folder((RMRecordFolderContainer) category((RMRecordCategoryContainer) scheme("Plan"), "C"), "F");
        RecordInfo first = declare(folder, "Invoice 1");
        RecordInfo second = declare(folder, "Invoice 2");
        // The Letter record is never allocated, so no record type lists it.
        declare(folder, "Letter");
        first.allocateRecordType(invoice);
        second.allocateRecordType(invoice);

        assertEquals(invoice.getId(), first.getAssociatedRecordType().getId());
        // A record type lists only the records allocated to it, in allocation order.
        assertEquals(Arrays.asList("Invoice 1", "Invoice 2"), names(invoice.getAssociatedRecords()));
        assertEquals(0, contract.getAssociatedRecords().size());
        // a record type in use is kept, an unused one can go
        assertRefused(4503, () -> invoice.delete());
        contract.delete();
        // Only the used type remains after the unused one is deleted.
        assertEquals(Arrays.asList("Invoice"), recordTypeNames(rmStore.getRecordTypes()));
    }

    @Test
    public void customObjectsAreCreatedAndListedByType() {
        // Actions are told apart by ActionType, and the listing conditions below filter on that
        // value.
        rmStore.createRMCustomObject(200, props("ActionName", "Destroy", "ActionType", 4), null);
        RMCustomObject autoDelete = rmStore.createRMCustomObject(200, props("ActionName", "Auto delete", "ActionType", 8), null);
        rmStore.createRMCustomObject(203, props("DisposalTriggerName", "End of contract", "EventType", 1), null);
        rmStore.createRMCustomObject(203, props("DisposalTriggerName", "Audit", "EventType", 2), null);
        // This entity type cannot be created this way and is refused.
        assertRefused(5024, () -> rmStore.createRMCustomObject(210, props("PhaseName", "Phase 1"), null));

        // an auto-delete action gets the internal workflow definition
        assertEquals("__InternalWFLDefUsedByAutoDelAction__",
                ((com.fentanix.wcm.api.WorkflowDefinition) autoDelete.getPropertyValue("DefaultWorkflow")).getName());
        // Without a condition every object of the type is listed in creation order; with one, only
        // the matching objects are listed.
        assertEquals(Arrays.asList("Destroy", "Auto delete"), values(rmStore.getRMCustomObjects(200), "ActionName"));
        assertEquals(Arrays.asList("Auto delete"), values(rmStore.getRMCustomObjects(200, "ActionType = 8"), "ActionName"));
        assertEquals(Arrays.asList("End of contract", "Audit"), values(rmStore.getRMCustomObjects(203), "DisposalTriggerName"));
        assertEquals(Arrays.asList("Audit"), values(rmStore.getRMCustomObjects(203, "EventType = 2"), "DisposalTriggerName"));
        // An object fetched by type and id reports that same entity type.
        assertEquals(203, ((RMObject) rmStore.getObject(203, ((RMObject) rmStore.getRMCustomObjects(203).get(0)).getId()))
                .getRMEntityType());
    }

    @Test
    public void locationsMayBeFiledIntoAContainer() {
        // Locations are created in two ways: generically, and through createLocation with the id
        // of a container.
        RecordCategory category = category((RMRecordCategoryContainer) scheme("Plan"), "Archive");
        RMCustomObject basement = rmStore.createRMCustomObject(215, props("DocumentTitle", "Basement"), null);
        RMCustomObject shelf = rmStore.createLocation(props("DocumentTitle", "Shelf 3"), null, category.getId());

        // createLocation returns an object of the same entity type as the generic location.
        assertEquals(215, shelf.getRMEntityType());
        List<String> locations = new ArrayList<String>();
        for (Object location : rmStore.getRMCustomObjects(215)) {
            locations.add(((RMObject) location).getId());
        }
        // Both locations are listed under their type, in creation order.
        assertEquals(Arrays.asList(basement.getId(), shelf.getId()), locations);
        List<String> filed = new ArrayList<String>();
        // The category is fetched as a folder so that its containees can be read.
        for (Object containee : ((Folder) objectStore.getObject(2, category.getId())).getContainees()) {
            filed.add(((com.fentanix.wcm.api.BaseObject) containee).getId());
        }
        // Only the location created with a container id is filed into that category.
        assertTrue(filed.contains(shelf.getId()));
        assertTrue(!filed.contains(basement.getId()));
    }

    /**
     * Names of the given record types, in list order.
     */
    private static List<String> recordTypeNames(List<?> recordTypes) {
        return values(recordTypes, "RecordTypeName");
    }

    /**
     * Reads one property of each object through the base class's text helper, keeping list order.
     */
    private static List<String> values(List<?> objects, String property) {
        List<String> values = new ArrayList<String>();
        for (Object object : objects) {
            values.add(text(object, property));
        }
        return values;
    }
}
