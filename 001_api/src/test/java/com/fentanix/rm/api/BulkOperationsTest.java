/*
 * Checks the bulk operations of RMBulkOperationsUtil against a small file plan that setUpFilePlan
 * rebuilds before every test. Each test calls an operation with a mix of ids, some it should
 * accept and some it should refuse. It then uses result, assertSuccess and assertFailure to find
 * the single result labelled with each id and check its outcome and message code, and rereads
 * objects or lists folder contents with titles to see what the store now holds. Several tests run
 * the batch variant of an operation with the same ids as the one-by-one call.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.impl.RMCollection;
import com.fentanix.rm.api.util.RMBulkOperationResult;
import com.fentanix.rm.api.util.RMBulkOperationResults;
import com.fentanix.rm.api.util.RMBulkOperationsUtil;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.Document;

import filenet.vw.api.VWSession;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * RMBulkOperationsUtil: each operation over the store and a list of ids, one result per id with
 * its message; one failing id does not stop the others.
 */
public class BulkOperationsTest extends RMTestSupport {

    /**
     * JUnit 4 creates a new test instance for each test method, so this helper and the fields
     * below carry nothing from one test to the next.
     */
    private final RMBulkOperationsUtil bulk = new RMBulkOperationsUtil();

    private ClassificationScheme scheme;
    private RecordCategory category;
    private RecordCategory otherCategory;
    private RecordFolder folder1;
    private RecordFolder folder2;
    private RecordFolder folder3;
    private RecordInfo record1;
    private RecordInfo record2;
    private RecordInfo record3;

    /**
     * Builds Plan with two categories: Finance holds Invoices (Invoice 1, Invoice 2) and Orders
     * (Order 1); Legal holds Cases with no records. Tests rely on these counts, e.g.
     * titles(folder1) having two entries and titles(folder2) one.
     */
    @Before
    public void setUpFilePlan() {
        scheme = scheme("Plan");
        category = category(scheme, "Finance", "FIN");
        otherCategory = category(scheme, "Legal", "LEG");
        folder1 = folder(category, "Invoices", "INV");
        folder2 = folder(category, "Orders", "ORD");
        folder3 = folder(otherCategory, "Cases", "CAS");
        record1 = declare(folder1, "Invoice 1");
        record2 = declare(folder1, "Invoice 2");
        record3 = declare(folder2, "Order 1");
    }

    /**
     * Declares a record under the Markers class with an empty content-id array, unlike the record
     * declared with a document in undeclareRemovesTheRecordOnly.
     */
    private RecordInfo declarePhysical(RecordFolder folder, String title) {
        return folder.declare(new DocumentStoreImpl(objectStore), new String[0], null, props("DocumentTitle", title),
                "Markers", null, false);
    }

    /**
     * Scans every result and fails when the id matches no label or more than one, so each lookup
     * also checks the one-result-per-id rule; labels are compared with equals against the id
     * exactly as passed to the operation.
     */
    private static RMBulkOperationResult result(RMBulkOperationResults results, String id) {
        RMBulkOperationResult found = null;
        for (Object item : results) {
            RMBulkOperationResult r = (RMBulkOperationResult) item;
            if (id.equals(r.getLabel())) {
                assertNull("two results for " + id, found);
                found = r;
            }
        }
        assertNotNull("no result for " + id, found);
        return found;
    }

    private static void assertSuccess(RMBulkOperationResults results, String id) {
        RMBulkOperationResult r = result(results, id);
        assertTrue(r.getMessage(), r.isSuccess());
        // Besides isSuccess, the message must be exactly SUCCESS, so a success carrying any other
        // text fails.
        assertEquals("SUCCESS", r.getMessage());
    }

    /**
     * Passes when the trimmed message begins with FNRRA followed by the code, e.g. 5034 checks for
     * FNRRA5034; text after the code is not checked, and the message itself is the assertion text
     * on failure.
     */
    private static void assertFailure(RMBulkOperationResults results, String id, int code) {
        RMBulkOperationResult r = result(results, id);
        assertFalse(id + " succeeded", r.isSuccess());
        assertTrue(r.getMessage(), r.getMessage().trim().startsWith("FNRRA" + code));
    }

    /**
     * Reads DocumentTitle from the children with type code 1 of each child with type code 2 of the
     * folder; only that two-level path is walked. After setup titles(folder1) holds Invoice 1 and
     * Invoice 2.
     */
    private static List<String> titles(RecordFolder folder) {
        List<String> titles = new ArrayList<String>();
        BaseObjects volumes = folder.getContainees(new int[] { 2 }, null, false);
        for (Object volume : volumes) {
            BaseObjects records = ((RMFolder) volume).getContainees(new int[] { 1 }, null, false);
            for (Object record : records) {
                titles.add(((com.fentanix.wcm.api.ReadableMetadataObject) record).getPropertyStringValue("DocumentTitle"));
            }
        }
        return titles;
    }

    /**
     * Moves a record and a folder into Finance; the volume id must fail with 5034 while the other
     * two succeed. Afterwards the record has Finance as its only container, Orders lists no
     * titles, and Cases reports a path under Finance.
     */
    @Test
    public void moveRelocatesRecordsAndFoldersButNotVolumes() {
        String volumeId = folder1.getActiveVolume().getId();
        RMBulkOperationResults results = bulk.move(rmStore,
                new String[] { record3.getId(), folder3.getId(), volumeId }, null, (RMFolder) category, "reorganised",
                null);

        assertEquals(3, results.size());
        assertSuccess(results, record3.getId());
        assertSuccess(results, folder3.getId());
        assertFailure(results, volumeId, 5034);
        com.fentanix.wcm.api.Folders containers = ((RecordInfo) reread(record3)).getContainers();
        assertEquals(1, containers.size());
        assertEquals(category.getId(), ((com.fentanix.wcm.api.Folder) containers.get(0)).getId());
        assertTrue(titles(folder2).isEmpty());
        assertEquals("/Records Management/Plan/Finance/Cases", reread(folder3).getPropertyStringValue("PathName"));
    }

    /**
     * Filing adds a container instead of replacing one: Invoice 1 then has two containers, Orders
     * lists Invoice 1, Invoice 2 and Order 1, and the folder id fails with 5127.
     */
    @Test
    public void fileAddsAContainerToEachRecord() {
        RMBulkOperationResults results = bulk.file(rmStore,
                new String[] { record1.getId(), record2.getId(), folder3.getId() }, (RMRecordContainer) folder2);

        assertEquals(3, results.size());
        assertSuccess(results, record1.getId());
        assertSuccess(results, record2.getId());
        assertFailure(results, folder3.getId(), 5127);
        assertEquals(2, ((RecordInfo) reread(record1)).getContainers().size());
        assertTrue(titles(folder2).containsAll(java.util.Arrays.asList("Invoice 1", "Invoice 2", "Order 1")));
    }

    /**
     * Covers both copy overloads, a title prefix and a property map. Folder ids fail with 2525;
     * the originals stay, so Invoices still lists two titles while Orders gains Copy of Invoice 1
     * and Duplicate next to Order 1.
     */
    @Test
    public void copyWithPrefixOrPropertiesCopiesRecordsOnly() {
        RMBulkOperationResults prefixed = bulk.copy(rmStore, new String[] { record1.getId(), folder1.getId() },
                (RMRecordContainer) folder2, "Copy of ");
        RMBulkOperationResults renamed = bulk.copy(rmStore, new String[] { record2.getId() },
                (RMRecordContainer) folder2, props("DocumentTitle", "Duplicate"));

        assertSuccess(prefixed, record1.getId());
        assertFailure(prefixed, folder1.getId(), 2525);
        assertSuccess(renamed, record2.getId());
        assertTrue(titles(folder2).containsAll(java.util.Arrays.asList("Order 1", "Copy of Invoice 1", "Duplicate")));
        assertEquals(2, titles(folder1).size());
    }

    @Test
    public void aFailureThatIsNotAnRMExceptionIsThatIdsResult() {
        // a null prefix fails inside the loop (not an RMException): the id gets 2547, the next id
        // is still handled
        RMBulkOperationResults results = bulk.copy(rmStore, new String[] { record1.getId(), folder1.getId() },
                (RMRecordContainer) folder2, (String) null);

        // Both ids still get a result: the record fails with 2547, the folder with 2525 as in the
        // copy test, and Orders keeps only Order 1, so nothing was copied.
        assertEquals(2, results.size());
        assertFailure(results, record1.getId(), 2547);
        assertFailure(results, folder1.getId(), 2525);
        assertEquals(1, titles(folder2).size());

        // the same in the batch helpers: filing into a closed folder fails for that record only
        bulk.close(rmStore, new String[] { folder3.getId() }, "year end");
        // Cases was closed just before; filing into it fails for the one record and leaves that
        // record with its single original container.
        RMBulkOperationResults filed = bulk.file(rmStore, new String[] { record1.getId() }, (RMRecordContainer) folder3);
        assertEquals(1, filed.size());
        assertFalse(result(filed, record1.getId()).isSuccess());
        assertEquals(1, ((RecordInfo) reread(record1)).getContainers().size());

        // A null id array is refused for the whole call by an RMException rather than a result
        // list; its message starts with FNRRA5101 and also carries FNRRA1103. An empty array, by
        // contrast, returns an empty result list.
        try {
            bulk.close(rmStore, null, "no ids");
            fail("a null id list was accepted");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA5101"));
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA1103"));
        }
        assertEquals(0, bulk.close(rmStore, new String[0], "nothing").size());
    }

    @Test
    public void holdAndUnHoldWithOneHold() {
        Hold hold = newHold("Litigation");
        String[] ids = { record1.getId(), folder2.getId(), hold.getId() };

        RMBulkOperationResults held = bulk.hold(rmStore, ids, hold);
        assertSuccess(held, record1.getId());
        assertSuccess(held, folder2.getId());
        assertFailure(held, hold.getId(), 5032);
        assertTrue(((HoldableObject) reread(record1)).isOnHold(false));
        assertTrue(((HoldableObject) reread(folder2)).isOnHold(false));
        assertFalse(((HoldableObject) reread(record2)).isOnHold(false));

        RMBulkOperationResults released = bulk.unHold(rmStore, ids, hold);
        assertSuccess(released, record1.getId());
        assertFailure(released, hold.getId(), 5032);
        assertFalse(((HoldableObject) reread(record1)).isOnHold(false));
        assertFalse(((HoldableObject) reread(folder2)).isOnHold(false));
    }

    @Test
    public void holdAndUnHoldWithSeveralHoldsGiveOneResultPerId() {
        RMCollection holds = new RMCollection();
        holds.add(newHold("Audit"));
        holds.add(newHold("Tax"));
        String[] ids = { record1.getId(), folder3.getId(), ((RMObject) holds.get(0)).getId() };

        // Several holds passed as RMObjects still give one result per id, three here, with one
        // hold's id among them.
        RMBulkOperationResults held = bulk.hold(rmStore, ids, (RMObjects) holds);
        assertEquals(3, held.size());
        assertSuccess(held, record1.getId());
        assertSuccess(held, folder3.getId());
        // one result that carries the failure of each hold, each on its own line
        RMBulkOperationResult failed = result(held, ids[2]);
        assertFalse(failed.isSuccess());
        // split with limit -1 returns one more piece than there are matches, and . does not cross
        // a newline, so this counts lines after the first that contain FNRRA5032: "x\nAudit
        // FNRRA5032\nTax FNRRA5032" gives 3 pieces, hence 2, one per hold.
        assertEquals(2, failed.getMessage().split("\n.*FNRRA5032", -1).length - 1);
        assertEquals(2, ((HoldableObject) reread(record1)).getAssociatedHolds().size());

        RMBulkOperationResults released = bulk.unHold(rmStore, ids, (RMObjects) holds);
        assertSuccess(released, folder3.getId());
        assertEquals(0, ((HoldableObject) reread(record1)).getAssociatedHolds().size());
        assertFalse(((HoldableObject) reread(folder3)).isOnHold(false));
    }

    @Test
    public void batchHoldPlacesEveryHoldOnceAndRefusesDuplicatesAndInactiveHolds() {
        RMCollection holds = new RMCollection();
        holds.add(newHold("Audit"));
        holds.add(newHold("Tax"));
        String[] ids = { record1.getId(), folder2.getId(), scheme.getId() };

        // The Holds overload: every id except the scheme succeeds, and each held object ends with
        // both holds.
        RMBulkOperationResults held = bulk.hold(rmStore, ids, (Holds) holds);
        for (Object item : held) {
            RMBulkOperationResult r = (RMBulkOperationResult) item;
            assertEquals(r.getLabel() + " " + r.getMessage(), !r.getLabel().equals(scheme.getId()), r.isSuccess());
        }
        HoldableObject heldRecord = (HoldableObject) reread(record1);
        assertTrue(heldRecord.isOnHold(false));
        assertEquals(2, heldRecord.getAssociatedHolds().size());
        assertEquals(2, ((HoldableObject) reread(folder2)).getAssociatedHolds().size());

        // Repeating the hold on an already held record gives two results for one id, one per hold,
        // each a Duplicate Hold failure; result() is not used here because it would reject the
        // repeated label. The record keeps exactly two holds.
        RMBulkOperationResults again = bulk.hold(rmStore, new String[] { record1.getId() }, (Holds) holds);
        assertEquals(2, again.size());
        for (Object item : again) {
            assertFalse(((RMBulkOperationResult) item).isSuccess());
            assertTrue(((RMBulkOperationResult) item).getMessage().contains("Duplicate Hold"));
        }
        assertEquals(2, ((HoldableObject) reread(record1)).getAssociatedHolds().size());

        RMBulkOperationResults released = bulk.unHold(rmStore, ids, (Holds) holds);
        assertSuccess(released, record1.getId());
        assertEquals(0, ((HoldableObject) reread(record1)).getAssociatedHolds().size());

        // An inactive hold is refused for the whole call by an RMException carrying FNRRA5030
        // instead of a per-id result, and Invoice 2 stays unheld.
        Hold inactive = (Hold) rmStore.createRMCustomObject(216, props("HoldName", "Old", "Active", false), null);
        RMCollection withInactive = new RMCollection();
        withInactive.add(inactive);
        try {
            bulk.hold(rmStore, new String[] { record2.getId() }, (Holds) withInactive);
            fail("an inactive hold was placed");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA5030"));
        }
        assertFalse(((HoldableObject) reread(record2)).isOnHold(false));
    }

    @Test
    public void undeclareRemovesTheRecordOnly() {
        Document document = newDocument("Contract");
        RecordInfo record = folder1.declare(new DocumentStoreImpl(objectStore), new String[] { document.getId() },
                null, props("DocumentTitle", "Contract"), "ElectronicRecordInfo", null, false);

        RMBulkOperationResults results = bulk.undeclare(rmStore, new String[] { record.getId(), folder1.getId() });

        assertSuccess(results, record.getId());
        assertFailure(results, folder1.getId(), 1103);
        assertFalse(titles(folder1).contains("Contract"));
        assertEquals(2, titles(folder1).size());
        assertNull(document.getPropertyValue("RecordInformation"));
    }

    @Test
    public void deleteRemovesRecordsAndContainersAndReportsUnknownIds() {
        // An id that names no object still gets its own result, labelled with the string given,
        // failing with 2080 and mentioning FNRRA1122. Deleting Cases leaves Legal with no children
        // of type code 2.
        RMBulkOperationResults results = bulk.delete(rmStore,
                new String[] { record3.getId(), folder3.getId(), "no-such-id" });

        assertSuccess(results, record3.getId());
        assertSuccess(results, folder3.getId());
        assertFailure(results, "no-such-id", 2080);
        assertTrue(result(results, "no-such-id").getMessage().contains("FNRRA1122"));
        assertTrue(titles(folder2).isEmpty());
        assertEquals(0, ((RMFolder) reread(otherCategory)).getContainees(new int[] { 2 }, null, false).size());
    }

    @Test
    public void closeReOpenAndForcedClose() {
        // Record ids fail with 2005 for close and reOpen alike. close stores the reason in
        // ReasonForClose, reOpen marks the folder as reopened, and forcedClose then closes both
        // the reopened Invoices and Cases, which was never closed.
        String[] ids = { folder1.getId(), folder2.getId(), record1.getId() };

        RMBulkOperationResults closed = bulk.close(rmStore, ids, "year end");
        assertSuccess(closed, folder1.getId());
        assertFailure(closed, record1.getId(), 2005);
        assertTrue(((ClosableObject) reread(folder1)).isClosed(false));
        assertEquals("year end", reread(folder2).getPropertyStringValue("ReasonForClose"));

        RMBulkOperationResults reopened = bulk.reOpen(rmStore, ids, true, "audit");
        assertSuccess(reopened, folder2.getId());
        assertFailure(reopened, record1.getId(), 2005);
        assertTrue(((ClosableObject) reread(folder1)).isReOpened());

        RMBulkOperationResults forced = bulk.forcedClose(rmStore, new String[] { folder1.getId(), folder3.getId() },
                "done");
        assertSuccess(forced, folder1.getId());
        assertSuccess(forced, folder3.getId());
        assertTrue(((ClosableObject) reread(folder1)).isClosed(false));
        assertTrue(((ClosableObject) reread(folder3)).isClosed(false));
    }

    @Test
    public void batchForcedCloseClosesReopenedAndOpenContainers() {
        // Invoices is closed and reopened first, so the batch sees one reopened and one open
        // folder; both end closed, the record id fails with 2005, and there are three results in
        // all.
        bulk.close(rmStore, new String[] { folder1.getId() }, "year end");
        bulk.reOpen(rmStore, new String[] { folder1.getId() }, true, "audit");

        RMBulkOperationResults results = bulk.batchForcedClose(rmStore,
                new String[] { folder1.getId(), folder2.getId(), record1.getId() }, "done");

        assertEquals(3, results.size());
        assertSuccess(results, folder1.getId());
        assertSuccess(results, folder2.getId());
        assertFailure(results, record1.getId(), 2005);
        assertTrue(((ClosableObject) reread(folder1)).isClosed(false));
        assertTrue(((ClosableObject) reread(folder2)).isClosed(false));
    }

    @Test
    public void inActivateAndActivateOneByOneAndInBatches() {
        // The volume fails with 2016 and the record with 2005. The same ids are deactivated,
        // reactivated, deactivated in batch and reactivated in batch, so each step starts from
        // what the previous one left; the batch calls return a result for each of the four ids.
        String volumeId = folder1.getActiveVolume().getId();
        String[] ids = { otherCategory.getId(), folder2.getId(), record1.getId(), volumeId };

        RMBulkOperationResults inactive = bulk.inActivate(rmStore, ids, "obsolete");
        assertSuccess(inactive, otherCategory.getId());
        assertSuccess(inactive, folder2.getId());
        assertFailure(inactive, record1.getId(), 2005);
        assertFailure(inactive, volumeId, 2016);
        assertTrue(reread(otherCategory).getPropertyBooleanValue("Inactive"));
        assertTrue(reread(folder2).getPropertyBooleanValue("Inactive"));

        RMBulkOperationResults active = bulk.activate(rmStore, ids, "needed");
        assertSuccess(active, folder2.getId());
        assertFalse(reread(folder2).getPropertyBooleanValue("Inactive"));

        RMBulkOperationResults batchInactive = bulk.batchInactivate(rmStore, ids, "obsolete");
        assertEquals(4, batchInactive.size());
        assertSuccess(batchInactive, folder2.getId());
        assertFailure(batchInactive, volumeId, 2016);
        assertTrue(reread(folder2).getPropertyBooleanValue("Inactive"));

        RMBulkOperationResults batchActive = bulk.batchActivate(rmStore, ids, "needed");
        assertSuccess(batchActive, otherCategory.getId());
        assertFalse(reread(otherCategory).getPropertyBooleanValue("Inactive"));
        assertFalse(reread(folder2).getPropertyBooleanValue("Inactive"));
    }

    /** A schedule whose cutoff was ten days ago and whose first phase (a review) is due. */
    private DispositionSchedule dueSchedule() {
        RMCustomObject review = action("Review", 1);
        // 10L * 86400000L is ten days in milliseconds, so the trigger's DateTime lies ten days
        // back; with a one-day retention on phase 1 the review is already past due once cutoff
        // runs.
        RMCustomObject event = trigger("DisposalTriggerName", "Fiscal year end", "EventType", 1, "DateTime",
                new Date(System.currentTimeMillis() - 10L * 86400000L));
        DispositionSchedule schedule = rmStore.createDispositionSchedule(props("DisposalScheduleName", "Keep 1 day",
                "CutOffBase", "EventDate", "CutoffDisposalTrigger", event.thisBaseObject()), null);
        schedule.createPhase(props("PhaseName", "Review", "PhaseNumber", 1, "PhaseAction", review.thisBaseObject(),
                "RetentionPeriodDays", 1), null);
        return schedule;
    }

    /** Allocates the schedule, runs its cutoff and completes the cutoff phase: the review phase is then due. */
    private void cutOff(DispositionSchedule schedule, RecordFolder folder) {
        ((DispositionAllocatableObject) folder).allocateDisposalSchedule(schedule);
        // The steps run in this order: allocate the schedule, run its trigger on the folder read
        // again, then complete the phase using the CurrentPhaseExecutionDate read back after the
        // trigger.
        schedule.runDisposaltrigger((DispositionAllocatableObject) reread(folder));
        DisposableObject entity = (DisposableObject) reread(folder);
        entity.completePhaseExecution(((RMObject) entity).getPropertyDateValue("CurrentPhaseExecutionDate"), true,
                false);
    }

    @Test
    public void clearDispositionDataResetsTheCutoffAndPhase() {
        // After cutoff Invoices has CutoffDate and CurrentPhaseId set. Clearing succeeds for the
        // folder and for Invoice 1, which was never cut off, refuses the schedule with 6401, and
        // leaves all three disposition properties null on the folder.
        DispositionSchedule schedule = dueSchedule();
        cutOff(schedule, folder1);
        assertNotNull(reread(folder1).getPropertyValue("CutoffDate"));
        assertNotNull(reread(folder1).getPropertyValue("CurrentPhaseId"));

        RMBulkOperationResults results = bulk.clearDispositionData(rmStore,
                new String[] { folder1.getId(), record1.getId(), schedule.getId() });

        assertSuccess(results, folder1.getId());
        assertSuccess(results, record1.getId());
        assertFailure(results, schedule.getId(), 6401);
        RMObject cleared = reread(folder1);
        assertNull(cleared.getPropertyValue("CutoffDate"));
        assertNull(cleared.getPropertyValue("CurrentPhaseId"));
        assertNull(cleared.getPropertyValue("CurrentPhaseExecutionDate"));
    }

    @Test
    public void registerExternalEventDatesEachEventAndReportsOtherIds() {
        // Two events of custom object type 203; the record between them fails with 5104 without
        // stopping event2 from being dated, and each stored date must equal the given one to the
        // millisecond.
        RMObject event1 = rmStore.createRMCustomObject(203, props("DisposalTriggerName", "Contract ends", "EventType", 2),
                null);
        RMObject event2 = rmStore.createRMCustomObject(203, props("DisposalTriggerName", "Case closed", "EventType", 2),
                null);
        Date occurred = new Date(1500000000000L);

        RMBulkOperationResults results = bulk.registerExternalEvent(rmStore,
                new String[] { event1.getId(), record1.getId(), event2.getId() }, occurred);

        assertEquals(3, results.size());
        assertSuccess(results, event1.getId());
        assertFailure(results, record1.getId(), 5104);
        assertSuccess(results, event2.getId());
        assertEquals(occurred, reread(event1).getPropertyDateValue("ExternalEventOccurrenceDate"));
        assertEquals(occurred, reread(event2).getPropertyDateValue("ExternalEventOccurrenceDate"));
    }

    @Test
    public void initiateDispositionLaunchesTheReviewOfDueEntities() throws Exception {
        DispositionSchedule schedule = dueSchedule();
        cutOff(schedule, folder1);
        cutOff(schedule, folder2);
        // Invoices and Orders are both cut off, but Orders is put on hold and Cases is never cut
        // off. Only Invoices succeeds; Orders fails with 3028 and Cases with 4207, and afterwards
        // the phase status of Invoices reads 2 and that of Orders 1.
        Hold hold = newHold("Litigation");
        bulk.hold(rmStore, new String[] { folder2.getId() }, hold);

        RMBulkOperationResults results = bulk.initiateDisposition(rmStore,
                new String[] { folder1.getId(), folder2.getId(), folder3.getId() }, new VWSession("rmuser", "secret",
                        "router"));

        assertEquals(3, results.size());
        assertSuccess(results, folder1.getId());
        assertFailure(results, folder2.getId(), 3028);
        assertFailure(results, folder3.getId(), 4207);
        assertEquals(2, reread(folder1).getPropertyIntValue("CurrentPhaseExecutionStatus"));
        assertEquals(1, reread(folder2).getPropertyIntValue("CurrentPhaseExecutionStatus"));
        // The launch log must hold exactly one line, naming the GUID of Invoices and workflow type
        // 1003, so neither refused folder launched anything.
        File log = new File(standin.repo.Repository.get().getDirectory(), "workflow-launches.log");
        List<String> launches = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        assertEquals(1, launches.size());
        assertTrue(launches.get(0), launches.get(0).contains("GUID=" + folder1.getId()));
        assertTrue(launches.get(0), launches.get(0).contains("WorkflowType=1003"));
    }

    @Test
    public void physicalRecordsOnHoldAreFoundInTheirContainers() {
        // Box 1 sits in Invoices under Finance and is held; Box 3 sits in Cases under Legal and is
        // not.
        RecordInfo box1 = declarePhysical(folder1, "Box 1");
        RecordInfo box3 = declarePhysical(folder3, "Box 3");
        Hold hold = newHold("Litigation");
        bulk.hold(rmStore, new String[] { box1.getId() }, hold);

        // the store's markers take no EDM holds, so only the records' own holds count
        assertFalse(bulk.isEDMHoldSupportedOnMarkers(rmStore));
        assertTrue(bulk.isPhysicalRecordOnHold(rmStore, box1.getId(), "Box 1", 303));
        assertFalse(bulk.isPhysicalRecordOnHold(rmStore, box3.getId(), "Box 3", 303));
        // only physical records (303) are looked up
        assertFalse(bulk.isPhysicalRecordOnHold(rmStore, box1.getId(), "Box 1", 301));

        assertTrue(bulk.isPhysicalRecordContaineeOnHold(rmStore, (RMRecordContainer) folder1));
        assertFalse(bulk.isPhysicalRecordContaineeOnHold(rmStore, (RMRecordContainer) folder3));
        // True for Finance as well as Invoices, so the containee check finds Box 1 below the
        // category's direct children.
        assertTrue(bulk.isPhysicalRecordContaineeOnHold(rmStore, (RMRecordContainer) category));
    }
}
