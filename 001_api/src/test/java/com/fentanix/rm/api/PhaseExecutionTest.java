/*
 * Drives folders through a disposition schedule with a cutoff and two phases, and checks the
 * stored phase state after each step. The setup allocates the schedule to three folders and runs
 * the trigger on each. It completes the cutoff phase of only two of them, so those two are due for
 * the review phase. Completion calls need execution status 2 first, set either by setStatus or by
 * a launch. Every value is read back through reread, and launches() accumulates across the calls
 * of one test.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.util.RMBulkOperationResult;
import com.fentanix.rm.api.util.RMBulkOperationResults;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;

import filenet.vw.api.VWSession;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Job L20: executing and reviewing a phase — initiateDisposition launches the review workflow
 * through the workflow session for each due entity, review stores the decision, and
 * completePhaseExecution moves the entity to its next phase; the status is rolled back on failure.
 */
public class PhaseExecutionTest extends DispositionTestSupport {

    /**
     * Kept so that the last test can check that a waiting phase still points at the review action.
     */
    private RMCustomObject review;
    /**
     * Their ids are compared with a folder's CurrentPhaseId.
     */
    private RMCustomObject p1;
    private RMCustomObject p2;
    private RecordCategory category;
    private RecordFolder f1;
    private RecordFolder f2;
    private RecordFolder f3;
    /**
     * Passed to each initiateDisposition call; its user name appears in the launch lines.
     */
    private VWSession workflow;

    /** F1 and F2 cut off on 2021-01-15 and due for the review phase; F3 only at its cutoff phase. */
    @Before
    public void setUpDueFolders() {
        review = action("Review", 1);
        // The number given with an action is what CurrentActionType shows while a phase with that
        // action is current, as Destroy's 4 is checked once phase one completes.
        RMCustomObject destroy = action("Destroy", 4);
        RMCustomObject cutoff = action("Cutoff", 6);
        RMCustomObject fixed = trigger("DisposalTriggerName", "Fixed", "EventType", 1, "DateTime", date(2020, 1, 15));
        // The cutoff counts from the trigger's event date plus a one-year offset, so the cutoff
        // date falls a year after the fixed trigger date.
        DispositionSchedule schedule = rmStore.createDispositionSchedule(props("DisposalScheduleName", "S",
                "CutoffDisposalTrigger", fixed.thisBaseObject(), "CutOffBase", "EventDate", "CutoffOffSetYears", 1,
                "CutoffAction", cutoff.thisBaseObject()), null);
        p1 = schedule.createPhase(props("PhaseNumber", 1, "PhaseAction", review.thisBaseObject(), "RetentionPeriodYears", 1), null);
        // Phase one retains for one year and phase two for six months.
        p2 = schedule.createPhase(props("PhaseNumber", 2, "PhaseAction", destroy.thisBaseObject(), "RetentionPeriodMonths", 6), null);
        category = category();
        f1 = folder(category, "F1");
        f2 = folder(category, "F2");
        f3 = folder(category, "F3");
        for (RecordFolder folder : new RecordFolder[] { f1, f2, f3 }) {
            folder.allocateDisposalSchedule(schedule);
            // The trigger runs on a freshly read copy of the folder rather than on the object the
            // schedule was allocated to.
            DispositionAllocatableObject stored = (DispositionAllocatableObject) reread(folder);
            schedule.runDisposaltrigger(stored);
        }
        for (RecordFolder folder : new RecordFolder[] { f1, f2 }) {
            // Completion is refused unless the status is 2, so each folder is marked before its
            // cutoff phase is completed with the cutoff date.
            setStatus(folder, 2);
            ((DisposableObject) reread(folder)).completePhaseExecution(date(2021, 1, 15), true);
        }
        workflow = new VWSession("reviewer", "secret", "router");
    }

    private int status(RMObject entity) {
        // Both helpers reread on each call, so they report stored values.
        return reread(entity).getPropertyIntValue("CurrentPhaseExecutionStatus");
    }

    private String phase(RMObject entity) {
        return reread(entity).getPropertyStringValue("CurrentPhaseId");
    }

    @Test
    public void initiateReviewAndCompleteThePhases() throws Exception {
        assertEquals(p1.getId(), phase(f1));
        // The expected date is the cutoff date plus phase one's one-year retention.
        assertEquals(date(2022, 1, 15), reread(f1).getPropertyDateValue("CurrentPhaseExecutionDate"));

        ((DisposableObject) reread(category)).initiateDisposition(workflow);
        // Called on the category, the launch reaches each due folder below it, and the two
        // launches show that F3 is skipped.
        List<String> launched = launches();
        assertEquals(2, launched.size());
        for (RecordFolder folder : new RecordFolder[] { f1, f2 }) {
            assertEquals(2, status(folder));
            boolean found = false;
            for (String line : launched) {
                // found is OR-ed over all lines, so the order of launches does not matter, and
                // each line must carry the folder's GUID, the workflow type and the session's user
                // between tabs.
                found |= line.contains("GUID=" + folder.getId()) && line.contains("WorkflowType=1003")
                        && line.contains("\treviewer\t");
            }
            assertTrue(folder.getId() + " in " + launched, found);
        }
        assertEquals(1, status(f3)); // still at its cutoff phase, not launched

        // Auditing is switched on for the FPOS store, so the review below writes an audit entry.
        standin.repo.Repository.get().getStore("FPOS").getSelf().set("AuditLevel", 1);
        ((DisposableObject) reread(f1)).review(props("CurrentPhaseReviewDecision", "Approve", "CurrentPhaseReviewComments", "checked"));
        assertEquals("Approve", reread(f1).getPropertyStringValue("CurrentPhaseReviewDecision"));
        assertEquals("checked", reread(f1).getPropertyStringValue("CurrentPhaseReviewComments"));
        String audit = RMUtil._getResultSet(rmStore, "SELECT Id, AuditActionType, EventStatus FROM RMAudit");
        assertEquals("Review", RMUtil._getFieldFromResultSet(audit, "AuditActionType")[0]);
        // The first audit row is the review, with event status "0".
        assertEquals("0", RMUtil._getFieldFromResultSet(audit, "EventStatus")[0]);

        Date completed = date(2022, 1, 20);
        ((DisposableObject) reread(f1)).completePhaseExecution(completed, true);
        assertEquals(p2.getId(), phase(f1));
        assertEquals(4, reread(f1).getPropertyIntValue("CurrentActionType"));
        // Phase two's six months count from the cutoff date, not from phase one's completion, so
        // the new date lies before the completion date just passed.
        assertEquals(date(2021, 7, 15), reread(f1).getPropertyDateValue("CurrentPhaseExecutionDate"));
        // Moving on resets the status to 1, so the next completion again needs setStatus.
        assertEquals(1, status(f1));

        setStatus(f1, 2);
        ((DisposableObject) reread(f1)).completePhaseExecution(new Date(), true);
        assertTrue(reread(f1).getPropertyBooleanValue("IsFinalPhaseCompleted"));
        assertNull(phase(f1));
        assertNull(reread(f1).getPropertyDateValue("CurrentPhaseExecutionDate"));
        // Completing the last phase clears the current phase and its date but keeps the cutoff
        // date.
        assertEquals(date(2021, 1, 15), reread(f1).getPropertyDateValue("CutoffDate"));
    }

    @Test
    public void bulkInitiationLaunchesTheDueEntitiesAndReportsTheOthers() throws Exception {
        setStatus(f2, 2); // already in its workflow
        // With false the call reports what it cannot launch instead of throwing: only F1 is
        // launched, and the single result is F2's failure, so launched entities are not listed.
        RMBulkOperationResults results = ((DisposableObject) reread(category)).initiateDisposition(workflow, false);
        assertEquals(1, launches().size());
        assertTrue(launches().get(0).contains("GUID=" + f1.getId()));
        assertEquals(2, status(f1));
        assertEquals(1, results.size());
        RMBulkOperationResult result = (RMBulkOperationResult) results.get(0);
        assertFalse(result.isSuccess());
        assertTrue(result.getMessage(), result.getMessage().contains("FNRRA4205"));

        // the strict run (fail on exception) launches both once neither fails
        setStatus(f1, 1);
        // With both folders back at 1, the strict run launches two more, raising the count to
        // three.
        setStatus(f2, 1);
        ((DisposableObject) reread(category)).initiateDisposition(workflow, true);
        assertEquals(3, launches().size());
        assertEquals(2, status(f2));

        // nothing due below F3: reported, not launched
        results = ((DisposableObject) reread(f3)).initiateDisposition(workflow, false);
        // Called with F3 as the root, it finds nothing due and gives one result carrying 4207
        // instead of a launch.
        assertEquals(1, results.size());
        result = (RMBulkOperationResult) results.get(0);
        assertTrue(result.getMessage(), result.getMessage().contains("FNRRA4207"));
        assertEquals(3, launches().size());
    }

    @Test
    public void failuresRollTheStatusBack() throws Exception {
        // nothing due below F3
        assertRefused(4207, () -> ((DisposableObject) reread(f3)).initiateDisposition(workflow));
        // The single-entity form throws in the case that the bulk form only reports.
        assertTrue(launches().isEmpty());

        // completion needs a started workflow (status 2)
        assertRefused(4239, () -> ((DisposableObject) reread(f1)).completePhaseExecution(date(2022, 1, 20), true));
        // The refused completion leaves F1 on phase one.
        assertEquals(p1.getId(), phase(f1));

        // a completion date in the future is refused and the status goes back to 1
        setStatus(f1, 2);
        // A date one day ahead, since 86400000 milliseconds are 24 hours.
        assertRefused(4202, () -> ((DisposableObject) reread(f1)).completePhaseExecution(new Date(System.currentTimeMillis() + 86400000L), true));
        assertEquals(1, status(f1));
        assertEquals(p1.getId(), phase(f1));

        // a review of an entity whose phase action is not a review is refused and rolled back
        setStatus(f2, 2);
        ((com.fentanix.wcm.api.WriteableMetadataObject) reread(f2)).setProperties(props("CurrentActionType", 4));
        // Setting CurrentActionType to 4, the Destroy action's number, makes the current action no
        // review, and the refusal puts the status back to 1.
        assertRefused(5133, () -> ((DisposableObject) reread(f2)).review(props("CurrentPhaseReviewDecision", "Approve")));
        assertEquals(1, status(f2));

        // without triggering, the new date is stored and the phase waits again
        setStatus(f1, 2);
        ((DisposableObject) reread(f1)).completePhaseExecution(date(2022, 3, 3), false);
        // With false the given date replaces the execution date, but phase one, its review action
        // and status 1 stay, so the phase waits for that date.
        assertEquals(date(2022, 3, 3), reread(f1).getPropertyDateValue("CurrentPhaseExecutionDate"));
        assertEquals(1, status(f1));
        assertEquals(p1.getId(), phase(f1));
        assertEquals(review.getId(), ((BaseObject) reread(f1).getPropertyValue("CurrentPhaseAction")).getId());
    }
}
