package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentanix.wcm.api.Document;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

/** Receipts (L12) and undeclare (L14). */
public class RecordReceiptUndeclareTest extends RecordTestSupport {

    /**
     * Record names as a set: order is ignored and equal names collapse into one.
     */
    private Set names(RecordInfos aoRecords) {
        Set loNames = new HashSet();
        for (Iterator it = aoRecords.iterator(); it.hasNext();) {
            loNames.add(((RecordInfo) it.next()).getName());
        }
        return loNames;
    }

    @Test
    public void receiptsAreAttachedListedAndDetached() {
        RecordInfo loParent = declare(folder1, "Order", newDocument("o"));
        RecordInfo loFirst = declare(folder1, "Delivery note", newDocument("d"));
        RecordInfo loSecond = declare(folder1, "Invoice", newDocument("i"));

        record(loFirst).attachReceiptToParent(loParent);
        record(loSecond).attachReceiptToParent(loParent);
        assertEquals(loParent.getId(), refId(loFirst, "ReceiptOf"));
        // ReceiptStatus is 1 while the receipt is attached and goes back to 0 after a detach.
        assertEquals(1, document(loFirst).getPropertyIntValue("ReceiptStatus"));
        assertEquals(new HashSet(java.util.Arrays.asList("Delivery note", "Invoice")), names(record(loParent).getReceipts()));
        assertEquals(loParent.getId(), record(loFirst).getReceiptParent().getId());
        assertNull(record(loParent).getReceiptParent());

        // a record with receipts is no receipt, a receipt has one parent, and no receipt of a receipt
        assertRefused(6527, () -> record(loParent).attachReceiptToParent(loFirst));
        assertRefused(6528, () -> record(loFirst).attachReceiptToParent(loSecond));
        RecordInfo loThird = declare(folder1, "Reminder", newDocument("r"));
        assertRefused(6529, () -> record(loThird).attachReceiptToParent(loFirst));

        // Detaching returns the former parent and leaves its other receipt in place.
        assertEquals(loParent.getId(), record(loSecond).detachReceiptFromParent().getId());
        assertNull(document(loSecond).getPropertyValue("ReceiptOf"));
        assertEquals(0, document(loSecond).getPropertyIntValue("ReceiptStatus"));
        assertEquals(1, record(loParent).getReceipts().size());
        // Detaching a record that is no longer a receipt is refused with 6530.
        assertRefused(6530, () -> record(loSecond).detachReceiptFromParent());
    }

    @Test
    public void undeclareReleasesTheDocumentsRemovesTheRecordAndResetsItsReceipts() {
        // Audit level 1 makes the undeclare write the RMAudit row checked at the end.
        standin.repo.Repository.get().getStore("FPOS").getSelf().set("AuditLevel", Integer.valueOf(1));
        Document loFirst = newDocument("Draft");
        Document loSecond = newDocument("Notes");
        RecordInfo loRecord = declare(folder1, "Draft record", loFirst, loSecond);
        RecordInfo loReceipt = declare(folder1, "Receipt", newDocument("r"));
        record(loReceipt).attachReceiptToParent(loRecord);

        record(loRecord).undeclare();

        // The record row is gone, and neither document points to a record.
        assertEquals(0, column(objectStore, "SELECT Id FROM RecordInfo WHERE Id = " + loRecord.getId(), "Id").length);
        assertNull(document(loFirst).getPropertyValue("RecordInformation"));
        assertNull(document(loSecond).getPropertyValue("RecordInformation"));
        // The receipt of the undeclared record is reset to status 0.
        assertEquals(0, document(loReceipt).getPropertyIntValue("ReceiptStatus"));
        // The released document can be declared again.
        assertTrue(folder1.canDeclare(documentStore.getURI(rmStore, new String[] {loFirst.getId()}), null));
        // The column helper returns strings, so the success status is compared as "0".
        assertEquals("0", column(objectStore, "SELECT EventStatus FROM RMAudit WHERE AuditActionType = 'Undeclare'",
                "EventStatus")[0]);
    }

    @Test
    public void undeclareIsRefusedForHeldDeletedOrExecutingRecords() {
        Hold loHold = (Hold) rmStore.createRMCustomObject(216, props("HoldName", "Litigation"), null);
        RecordInfo loHeld = declare(folder1, "Held", newDocument("h"));
        RecordInfo loInFolder = declare(folder2, "In held folder", newDocument("f"));
        ((HoldableObject) loHeld).hold(loHold);
        ((HoldableObject) folder2).hold(loHold);

        // A hold on the record or on its folder blocks undeclare with 2606.
        assertRefused(2606, () -> record(loHeld).undeclare());
        assertRefused(2606, () -> record(loInFolder).undeclare());
        // After the refusals both records and their document links are still there.
        assertEquals(1, column(objectStore, "SELECT Id FROM RecordInfo WHERE Id = " + loHeld.getId(), "Id").length);
        assertEquals(1, column(objectStore, "SELECT Id FROM RecordInfo WHERE Id = " + loInFolder.getId(), "Id").length);
        assertEquals(loInFolder.getId(), refId(((Document) objectStore.getObject(1,
                record(loInFolder).getAssociatedDocumentIds()[0])), "RecordInformation"));

        RecordInfo loExecuting = declare(folder1, "Executing", newDocument("e"));
        document(loExecuting).setProperties(props("CurrentPhaseExecutionStatus", 2));
        // Setting the phase execution status makes undeclare fail with 2607; an IsDeleted record
        // fails with 2608.
        assertRefused(2607, () -> record(loExecuting).undeclare());
        RecordInfo loDeleted = declare(folder1, "Deleted", newDocument("d"));
        document(loDeleted).setProperties(props("IsDeleted", Boolean.TRUE));
        assertRefused(2608, () -> loDeleted.undeclare());
    }
}
