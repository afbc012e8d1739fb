package com.fentanix.rm.api;

import static org.junit.Assert.fail;

import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.WriteableMetadataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Shared set-up of the hold, close, delete and destroy tests: a file plan built through the
 * store and its containers, records declared from documents, auditing switched on as a repository
 * administrator does it, and reading back through queries.
 */
abstract class CloseDeleteHoldSupport extends RMTestSupport {

    private int schedules;

    protected ClassificationScheme scheme(String name, Object... extraProps) {
        Object[] all = Arrays.copyOf(new Object[] { "FolderName", name }, 2 + extraProps.length);
        System.arraycopy(extraProps, 0, all, 2, extraProps.length);
        return rmStore.createClassificationScheme(name, props(all), null);
    }

    protected RecordCategory category(Object parent, String name) {
        return ((RMRecordCategoryContainer) parent).addRecordCategory(name,
                props("RecordCategoryIdentifier", name.toUpperCase()), null);
    }

    protected RecordFolder folder(RecordCategory parent, String name) {
        return ((RMRecordFolderContainer) parent).addRecordFolder(name,
                props("RecordFolderIdentifier", name.toUpperCase()), null);
    }

    /** The first volume that a record folder gets on creation. */
    protected Volume volume(RecordFolder folder) {
        return (Volume) folder.getContainees(new int[] { 3 }, null, false).get(0);
    }

    protected RecordInfo declare(RMRecordContainer container, String title) {
        Document document = newDocument(title);
        return container.declare(new DocumentStoreImpl(objectStore), new String[] { document.getId() }, null,
                props("DocumentTitle", title), "ElectronicRecordInfo", null, false);
    }

    protected Hold newHold(String name, Object... extraProps) {
        Object[] all = Arrays.copyOf(new Object[] { "HoldName", name }, 2 + extraProps.length);
        System.arraycopy(extraProps, 0, all, 2, extraProps.length);
        return (Hold) rmStore.createRMCustomObject(216, props(all), null);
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
        RMCustomObject action = rmStore.createRMCustomObject(200, props("ActionName", "Destroy", "ActionType",
                Integer.valueOf(4), "RMValidationOptions", Integer.valueOf(validationOptions)), null);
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
        entity.refresh();
        return action;
    }

    /** One column of every row of the query. */
    protected List<String> column(String sql, String column) {
        return new ArrayList<String>(Arrays.asList(RMUtil._getFieldFromResultSet(RMUtil._getResultSet(rmStore, sql), column)));
    }

    /** The audit events of an object: "action status reason" per event, in the order written. */
    protected List<String> auditOf(BaseObject object) {
        String rowset = RMUtil._getResultSet(rmStore,
                "SELECT SourceObject, AuditActionType, EventStatus, ReasonForAction FROM RMAudit");
        String[] sources = RMUtil._getFieldFromResultSet(rowset, "SourceObject");
        String[] actions = RMUtil._getFieldFromResultSet(rowset, "AuditActionType");
        String[] states = RMUtil._getFieldFromResultSet(rowset, "EventStatus");
        String[] reasons = RMUtil._getFieldFromResultSet(rowset, "ReasonForAction");
        List<String> events = new ArrayList<String>();
        for (int i = 0; i < sources.length; i++) {
            if (object.getId().equalsIgnoreCase(sources[i])) {
                String reason = reasons[i] == null ? "" : reasons[i];
                events.add((actions[i] + " " + states[i] + " " + (reason.startsWith("Reason For Failure") ? "failure" : reason)).trim());
            }
        }
        return events;
    }

    /** The titles of the records left in the store, deleted or not. */
    protected TreeSet<String> records() {
        return new TreeSet<String>(column("SELECT DocumentTitle FROM RecordInfo", "DocumentTitle"));
    }

    /** The titles of the plain documents (those declared as records) left in the store. */
    protected TreeSet<String> documents() {
        return new TreeSet<String>(column("SELECT DocumentTitle FROM Document WITH EXCLUDESUBCLASSES", "DocumentTitle"));
    }

    protected static TreeSet<String> names(Collection<?> objects) {
        TreeSet<String> names = new TreeSet<String>();
        for (Iterator<?> it = objects.iterator(); it.hasNext();) {
            names.add(((BaseObject) it.next()).getName());
        }
        return names;
    }

    protected static TreeSet<String> set(String... values) {
        return new TreeSet<String>(Arrays.asList(values));
    }

    /** The action must fail with the RM error code somewhere in its chain of causes. */
    protected static void assertRefused(int code, Runnable action) {
        try {
            action.run();
        } catch (RuntimeException ex) {
            Pattern id = Pattern.compile("^FNRRA" + code + "\\D.*", Pattern.DOTALL);
            for (Throwable t = ex; t != null; t = t.getCause()) {
                if (t.getMessage() != null && id.matcher(t.getMessage()).matches()) {
                    return;
                }
            }
            String got = String.valueOf(ex.getMessage());
            throw new AssertionError("expected error " + code + " but got " + got.substring(0, Math.min(300, got.length())), ex);
        }
        fail("expected error " + code + " but the call succeeded");
    }
}
