package com.fentanix.rm.api;

import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.WriteableMetadataObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Shared set-up of the hold, close, delete and destroy tests: a file plan built through the
 * store and its containers, records declared from documents, auditing switched on as a repository
 * administrator does it, and reading back through queries.
 */
abstract class CloseDeleteHoldSupport extends RMTestSupport {

    /**
     * Counts the schedules made by dueForDestroy so that each gets its own name: the pre-increment
     * below makes the first "Destroy 1", the next "Destroy 2".
     */
    private int schedules;

    /** A record category whose identifier is its name in capitals. */
    protected RecordCategory category(Object parent, String name) {
        return category(parent, name, name.toUpperCase());
    }

    /** A record folder whose identifier is its name in capitals. */
    protected RecordFolder folder(RecordCategory parent, String name) {
        return folder(parent, name, name.toUpperCase());
    }

    /** The first volume that a record folder gets on creation. */
    protected Volume volume(RecordFolder folder) {
        // Takes element 0 of the containees found, so it throws IndexOutOfBoundsException if the
        // folder has none.
        return (Volume) folder.getContainees(new int[] { 3 }, null, false).get(0);
    }

    /** Auditing on: the store's AuditLevel, set through the object API on the store. */
    protected void auditOn() {
        ((WriteableMetadataObject) objectStore).setProperties(props("AuditLevel", Integer.valueOf(1)));
    }

    /**
     * The entity's destroy phase is due, as the disposition sweep leaves it after the cutoff
     * inherited from cutoffFrom, in the one phase of a new schedule, a phase that destroys (its
     * action's RMValidationOptions as given): the execution date passed, the review workflow started.
     */
    protected RMCustomObject dueForDestroy(RMObject entity, RMObject cutoffFrom, int validationOptions) {
        RMCustomObject action = action("Destroy", 4, "RMValidationOptions", Integer.valueOf(validationOptions));
        // One day back is 86,400,000 ms (24 × 60 × 60 × 1000), so the cutoff and execution dates
        // are already past when the test runs.
        Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
        DispositionSchedule schedule = rmStore.createDispositionSchedule(props("DisposalScheduleName",
                "Destroy " + ++schedules, "CutOffBase", "EventDate", "CalendarDate", yesterday), null);
        RMCustomObject phase = schedule.createPhase(props("PhaseName", "Destroy", "PhaseNumber", Integer.valueOf(1),
                "RetentionPeriodDays", Integer.valueOf(0), "PhaseAction", action.thisBaseObject()), null);
        ((WriteableMetadataObject) objectStore.getObject(entity.getObjectType(), entity.getId())).setProperties(props(
                "CutoffDate", yesterday, "CutoffInheritedFrom", cutoffFrom.getId(), "CurrentPhaseId", phase.getId(),
                "CurrentPhaseAction", action.thisBaseObject(), "CurrentActionType", Integer.valueOf(4),
                "CurrentPhaseExecutionDate", yesterday, "CurrentPhaseExecutionStatus", Integer.valueOf(2),
                "LastSweepDate", phase.getPropertyDateValue("DateLastModified")));
        // Re-reads the entity so that later calls on it see the properties just written.
        entity.refresh();
        return action;
    }

    /** The audit events of an object: "action status reason" per event, in the order written. */
    protected List<String> auditOf(BaseObject object) {
        // Reads every RMAudit row and filters in Java, so the cost grows with the whole audit
        // table, not with one object.
        String rowset = RMUtil._getResultSet(rmStore,
                "SELECT SourceObject, AuditActionType, EventStatus, ReasonForAction FROM RMAudit");
        String[] sources = RMUtil._getFieldFromResultSet(rowset, "SourceObject");
        String[] actions = RMUtil._getFieldFromResultSet(rowset, "AuditActionType");
        String[] states = RMUtil._getFieldFromResultSet(rowset, "EventStatus");
        String[] reasons = RMUtil._getFieldFromResultSet(rowset, "ReasonForAction");
        List<String> events = new ArrayList<String>();
        for (int i = 0; i < sources.length; i++) {
            // Ids are compared without regard to letter case.
            if (object.getId().equalsIgnoreCase(sources[i])) {
                // A null reason becomes "" so that no "null" gets into the text, and trim drops
                // the trailing space. With action A, status S and no reason the event reads "A S".
                String reason = reasons[i] == null ? "" : reasons[i];
                // A reason starting with "Reason For Failure" is cut down to "failure", so
                // assertions need not match the full failure text.
                events.add((actions[i] + " " + states[i] + " " + (reason.startsWith("Reason For Failure") ? "failure" : reason)).trim());
            }
        }
        return events;
    }

    /** The titles of the records left in the store, deleted or not. */
    protected TreeSet<String> records() {
        // The TreeSet sorts the titles and drops repeats, so two records with one title count
        // once.
        return new TreeSet<String>(column("SELECT DocumentTitle FROM RecordInfo", "DocumentTitle"));
    }

    /** The titles of the plain documents (those declared as records) left in the store. */
    protected TreeSet<String> documents() {
        return new TreeSet<String>(column("SELECT DocumentTitle FROM Document WITH EXCLUDESUBCLASSES", "DocumentTitle"));
    }

    protected static TreeSet<String> names(Collection<?> objects) {
        TreeSet<String> names = new TreeSet<String>();
        for (Iterator<?> it = objects.iterator(); it.hasNext();) {
            // Every element must be a BaseObject, or the cast throws. Equal names collapse into
            // one entry.
            names.add(((BaseObject) it.next()).getName());
        }
        return names;
    }
}
