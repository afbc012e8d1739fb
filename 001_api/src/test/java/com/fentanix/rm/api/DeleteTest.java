/*
 * Drives deletion through the record-management API and checks the outcome through helpers
 * inherited from CloseDeleteHoldSupport: the records() and documents() name sets, column() SQL
 * reads and auditOf() entries. Each test builds a small file plan of scheme, category, folders and
 * declared records, then deletes from the bottom up, because a container that still holds content
 * is refused. The scheme's RetainMetadata value decides the mode. With the default, rows and
 * content vanish. With 2, rows stay flagged IsDeleted and are listed by getDeletedObjects, while
 * only the content goes.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

/** Deleting records, containers, record types and schedules: physically or keeping minimum metadata. */
public class DeleteTest extends CloseDeleteHoldSupport {

    @Test
    public void physicalDeleteRemovesObjectsDocumentsAndIsAudited() {
        auditOn();
        ClassificationScheme plan = scheme("Plan"); // RetainMetadata 1: nothing kept
        RecordCategory finance = category(plan, "Finance");
        RecordCategory empty = category(plan, "Empty");
        RecordFolder invoices = folder(finance, "Invoices");
        RecordFolder credits = folder(finance, "Credits");
        RecordInfo invoice1 = declare(invoices, "Invoice 1");
        declare(invoices, "Invoice 2");
        declare(credits, "Credit 1");

        // Deleting a record removes both its record row and its document, so both name sets shrink
        // to the two remaining entries; the audit line carries status 0 and the reason.
        invoice1.delete(true, "duplicate");
        assertEquals(set("Invoice 2", "Credit 1"), records());
        assertEquals(set("Invoice 2", "Credit 1"), documents());
        assertEquals(Arrays.asList("Delete 0 duplicate"), auditOf(invoice1));

        // Finance still holds two folders, so the delete is refused with 5020; because auditing is
        // on, the failed attempt is still logged, with status -9999.
        assertRefused(5020, () -> ((RMRecordContainer) finance).delete(true, "not empty"));
        assertEquals(Arrays.asList("Delete -9999 failure"), auditOf(finance));

        ((RMRecordContainer) invoices).delete(true, "closed out");
        ((RMRecordContainer) credits).delete(true, "closed out");
        ((RMRecordContainer) empty).delete(true, "unused");
        // Deleting a folder also removes its -0001 volume row, so only the scheme and the now
        // empty category remain in RMFolder.
        assertEquals(Arrays.asList("Plan", "Finance"), column("SELECT FolderName FROM RMFolder", "FolderName"));
        assertEquals(0, records().size());
        assertEquals(0, documents().size());
        assertEquals(Arrays.asList("Delete 0 closed out"), auditOf(invoices));
        // With nothing retained, the scheme has no logically deleted objects to list.
        assertEquals(0, ((RMFolder) plan).getDeletedObjects().size());

        // the emptied category takes sub-categories again
        finance.refresh();
        // refresh() rereads the category, so AllowedRMTypes reflects the state after its folders
        // were deleted rather than the copy loaded before.
        assertEquals("[101, 105, 106, 108, 110, 303, 302, 301]", String.valueOf(finance.getPropertyValue("AllowedRMTypes")));
    }

    @Test
    public void logicalDeleteFlagsObjectsWhereMinimumMetadataIsRetained() {
        ClassificationScheme plan = scheme("Plan", "RetainMetadata", Integer.valueOf(2));
        RecordCategory finance = category(plan, "Finance");
        RecordFolder invoices = folder(finance, "Invoices");
        RecordFolder credits = folder(finance, "Credits");
        RecordInfo invoice1 = declare(invoices, "Invoice 1");
        declare(invoices, "Invoice 2");
        declare(credits, "Credit 1");

        invoice1.delete(true, "duplicate");
        // With RetainMetadata 2, getObject no longer returns the record, yet its row stays with
        // IsDeleted set and records() still lists it; only the document is gone.
        assertNull(rmStore.getObject(invoice1.getId()));
        assertEquals(Arrays.asList("Invoice 1"), column("SELECT DocumentTitle FROM RecordInfo WHERE IsDeleted = TRUE", "DocumentTitle"));
        assertEquals(set("Invoice 1", "Invoice 2", "Credit 1"), records());
        assertEquals(set("Invoice 2", "Credit 1"), documents());

        ((RMRecordContainer) invoices).delete(true, "closed out");
        // Deleting the folder flags the folder, its Invoices-0001 volume and both of its records,
        // Invoice 1 being already flagged. That makes four objects, listed from the scheme and, as
        // ids, from the category.
        assertEquals(set("Invoices", "Invoices-0001", "Invoice 1", "Invoice 2"), names(((RMFolder) plan).getDeletedObjects()));
        assertEquals(4, ((RMFolder) finance).getDeletedObjectsIds().length);
        assertEquals(Arrays.asList("Credits", "Credits-0001", "Finance", "Plan"),
                column("SELECT FolderName FROM RMFolder WHERE IsDeleted = FALSE ORDER BY FolderName", "FolderName"));
        assertEquals(set("Credit 1"), documents());
    }

    @Test
    public void recordFiledTwiceIsOnlyUnfiledFromTheDeletedFolder() {
        RecordCategory finance = category(scheme("Plan"), "Finance");
        RecordFolder invoices = folder(finance, "Invoices");
        RecordFolder archive = folder(finance, "Archive");
        RecordInfo invoice = declare(invoices, "Invoice");
        invoice.file((RMRecordContainer) archive);

        ((RMRecordContainer) invoices).delete(true, "merged");
        invoice.refresh();
        // Deleting one of two filing locations only unfiles the record: it keeps the Archive
        // volume, and its document survives.
        assertEquals(set("Archive-0001"), names(invoice.getContainers()));
        assertEquals(set("Invoice"), documents());
    }

    @Test
    public void recordTypesAndSchedulesAreDeleted() {
        RecordFolder invoices = folder(category(scheme("Plan", "RetainMetadata", Integer.valueOf(2)), "Finance"), "Invoices");
        RecordInfo invoice = declare(invoices, "Invoice");
        RecordType contract = (RecordType) rmStore.createRMCustomObject(214, props("RecordTypeName", "Contract"), null);
        RecordType memo = (RecordType) rmStore.createRMCustomObject(214, props("RecordTypeName", "Memo"), null);
        invoice.allocateRecordType(contract);

        // A record type still allocated to a live record is refused with 4503, while the
        // unallocated Memo type deletes at once.
        assertRefused(4503, contract::delete);
        memo.delete();
        assertEquals(Arrays.asList("Contract"), column("SELECT RecordTypeName FROM RecordType", "RecordTypeName"));
        invoice.delete(true, "void"); // only deleted records left on the type
        contract.delete();
        assertEquals(0, column("SELECT Id FROM RecordType", "Id").size());

        DispositionSchedule schedule = rmStore.createDispositionSchedule(props("DisposalScheduleName", "Seven years",
                "CutOffBase", "EventDate", "CalendarDate", new java.util.Date()), null);
        // This schedule was never allocated, so it deletes directly and leaves no DisposalSchedule
        // row.
        schedule.delete();
        assertEquals(0, column("SELECT Id FROM DisposalSchedule", "Id").size());
    }
}
