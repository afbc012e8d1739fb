/*
 * Exercises destruction of records, volumes and containers in two ways: the unconditional
 * destroyWithoutSchedule, and destroy, which is refused until dueForDestroy has put the entity in
 * a due destroy phase. Before each test, filePlan rebuilds the same plan, two folders with two
 * records each and Credit 2 under a litigation hold, so every container destroy meets that hold.
 * Outcomes are read from the inherited records(), documents() and auditOf() helpers and from
 * folders(), which lists every RMFolder name in sorted order.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Destroying records and containers, with and without a due destroy phase. */
public class DestroyTest extends CloseDeleteHoldSupport {

    private RecordCategory finance;
    private RecordFolder invoices;
    private RecordFolder credits;
    private RecordInfo invoice1;
    private RecordInfo invoice2;
    private RecordInfo credit1;
    private RecordInfo credit2;
    private Hold litigation;

    /**
     * Runs before every test, so the fields always start from a fresh plan with auditing on and
     * Credit 2 held.
     */
    @Before
    public void filePlan() {
        auditOn();
        finance = category(scheme("Plan"), "Finance");
        invoices = folder(finance, "Invoices");
        credits = folder(finance, "Credits");
        invoice1 = declare(invoices, "Invoice 1");
        invoice2 = declare(invoices, "Invoice 2");
        credit1 = declare(credits, "Credit 1");
        credit2 = declare(credits, "Credit 2");
        litigation = newHold("Litigation");
        ((HoldableObject) credit2).hold(litigation);
    }

    @Test
    public void destroyWithoutScheduleRemovesRecordsDocumentsAndEmptyContainers() {
        invoice1.destroyWithoutSchedule(true);
        assertEquals(set("Invoice 2", "Credit 1", "Credit 2"), records());
        assertEquals(set("Invoice 2", "Credit 1", "Credit 2"), documents());
        assertEquals(Arrays.asList("Destroy 0"), auditOf(invoice1));

        Volume invoicesVolume = volume(invoices);
        ((DisposableObject) invoicesVolume).destroyWithoutSchedule(true);
        assertEquals(set("Credit 1", "Credit 2"), documents());
        assertEquals(Arrays.asList("Credits", "Credits-0001", "Finance", "Invoices", "Plan"), folders());
        assertEquals(Arrays.asList("Destroy 0"), auditOf(invoicesVolume));

        // the held record and the containers above it stay
        assertRefused(5020, () -> ((DisposableObject) finance).destroyWithoutSchedule(true));
        assertEquals(set("Credit 2"), records());
        assertEquals(set("Credit 2"), documents());
        assertEquals(Arrays.asList("Credits", "Credits-0001", "Finance", "Plan"), folders());
        assertEquals(Arrays.asList("Destroy -9999 failure"), auditOf(finance));
    }

    @Test
    public void destroyRunsOnlyWhenTheDestroyPhaseIsDue() {
        // With no phase due, the destroy is refused with 5235; the refused attempt still writes an
        // audit entry, which is why two entries are expected after the later success.
        assertRefused(5235, () -> invoice1.destroy(true));
        dueForDestroy(invoice1, invoices, 0);
        invoice1.destroy(true);
        assertEquals(set("Invoice 2", "Credit 1", "Credit 2"), documents());
        assertEquals(Arrays.asList("Destroy -9999 failure", "Destroy 0"), auditOf(invoice1));

        // a held child stops the destroy and the phase goes back to "not started"
        dueForDestroy(finance, finance, 0);
        // With validation option 0, the held Credit 2 blocks the whole destroy with 3028, so no
        // record is removed.
        assertRefused(3028, () -> ((DisposableObject) finance).destroy(true));
        finance.refresh();
        assertEquals(1, finance.getPropertyIntValue("CurrentPhaseExecutionStatus"));
        assertEquals(set("Invoice 2", "Credit 1", "Credit 2"), records());

        // with validation option 1 held children are skipped: all else goes, the category stays
        dueForDestroy(finance, finance, 1);
        // Option 1 still ends in 5020 because the category holds a held record, but the unheld
        // records and the Invoices folder are destroyed first.
        assertRefused(5020, () -> ((DisposableObject) finance).destroy(true));
        assertEquals(set("Credit 2"), records());
        assertEquals(set("Credit 2"), documents());
        assertEquals(Arrays.asList("Credits", "Credits-0001", "Finance", "Plan"), folders());
    }

    @Test
    public void recordsWithARecordTypeAreRefusedOrUnfiled() {
        RecordType contract = (RecordType) rmStore.createRMCustomObject(214, props("RecordTypeName", "Contract"), null);
        invoice2.allocateRecordType(contract);
        dueForDestroy(invoices, invoices, 0);
        // One typed record in the folder makes the destroy refuse with 2511, and every record
        // stays in place.
        assertRefused(2511, () -> ((DisposableObject) invoices).destroy(true));
        assertEquals(set("Invoice 2", "Credit 1", "Credit 2"), records());

        // filed in a second folder too, the typed record is only unfiled from the destroyed volume
        invoice2.file((RMRecordContainer) credits);
        Volume invoicesVolume = volume(invoices);
        dueForDestroy(invoicesVolume, invoices, 0);
        ((DisposableObject) invoicesVolume).destroy(true, true);
        invoice2.refresh();
        assertEquals(set("Credits-0001"), names(invoice2.getContainers()));
        assertEquals(set("Invoice 2", "Credit 1", "Credit 2"), documents());
        assertEquals(Arrays.asList("Credits", "Credits-0001", "Finance", "Invoices", "Plan"), folders());
    }

    @Test
    public void aHeldBoxInADestroyedBoxStays() {
        RecordCategory archive = category(scheme("Archive"), "Boxes");
        // Outer and Inner are PhysicalBox folders, Inner created inside Outer, each with its own
        // RecordFolderIdentifier.
        RecordFolder outer = ((RMRecordFolderContainer) archive).addRecordFolder("Outer", "PhysicalBox",
                props("RecordFolderIdentifier", "B1"), null);
        RecordFolder inner = ((RMRecordFolderContainer) outer).addRecordFolder("Inner", "PhysicalBox",
                props("RecordFolderIdentifier", "B2"), null);
        // Declares a marker record titled Paper file straight into the outer box, the only content
        // there besides the held inner box.
        outer.declare((String) null, null, null, props("DocumentTitle", "Paper file"), "Markers", null, false);
        ((HoldableObject) inner).hold(litigation);

        // the marker goes, the held inner box and the boxes above it stay
        assertRefused(5020, () -> ((DisposableObject) outer).destroyWithoutSchedule(true));
        // The marker is gone, so records() holds just the four records from filePlan, while
        // folders() still lists both boxes and their Archive and Boxes ancestors.
        assertEquals(set("Invoice 1", "Invoice 2", "Credit 1", "Credit 2"), records());
        assertEquals(Arrays.asList("Archive", "Boxes", "Credits", "Credits-0001", "Finance", "Inner", "Invoices", "Invoices-0001",
                "Outer", "Plan"), folders());
    }

    /**
     * Sorted by FolderName, so assertions can compare plain lists whatever the creation order.
     */
    private java.util.List<String> folders() {
        return column("SELECT FolderName FROM RMFolder ORDER BY FolderName", "FolderName");
    }
}
