package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;

import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.Document;

import filenet.vw.api.VWSession;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/**
 * Shared set-up of the export and transfer tests: auditing switched on and a record folder with
 * two records whose disposition schedule has reached a phase with the given action, initiated
 * (CurrentPhaseExecutionStatus 2) the way the disposition flow does it.
 */
public abstract class TransferTestSupport extends RMTestSupport {

    protected File workDir;
    protected RecordFolder folder;
    protected List<RecordInfo> records = new ArrayList<RecordInfo>();
    protected List<Document> documents = new ArrayList<Document>();

    @Before
    public void setUpAuditAndWorkDir() throws Exception {
        // the administrator's audit level of the store: every audit event is written
        standin.repo.Repository.get().getStore("FPOS").getSelf().set("AuditLevel", Integer.valueOf(1));
        // A fresh directory per test, so files() sees only this test's output.
        workDir = Files.createTempDirectory("rm-export").toFile();
        workDir.deleteOnExit();
    }

    /**
     * transfer() leaves the static flag RMObjectImpl.IS_DESTROY_CALLED_FROM_TRANSFER set for the
     * rest of the JVM; the tests of other jobs run in the same JVM and start from a fresh state.
     */
    @After
    public void clearTransferFlag() throws Exception {
        java.lang.reflect.Field flag = com.fentanix.rm.api.impl.RMObjectImpl.class.getDeclaredField("IS_DESTROY_CALLED_FROM_TRANSFER");
        flag.setAccessible(true);
        flag.set(null, Boolean.FALSE);
    }

    /**
     * A record folder with two declared records; its schedule (cut off ten days ago, no cutoff
     * action) has moved to phase 1 whose action is of the given type, and the phase is initiated.
     */
    protected RecordFolder folderAtPhase(String name, int actionType, String destination, Document format) {
        // Every object is named after name, so tests with different names share no scheme,
        // category or folder.
        folder = folder(category(scheme("Plan " + name), "Cat " + name, "C-" + name), name, "F-" + name);
        // Drops the objects of an earlier call in the same test.
        records.clear();
        documents.clear();
        for (int i = 0; i < 2; i++) {
            Document document = newDocument(name + " doc " + i);
            documents.add(document);
            records.add(declare(folder, name + " record " + i, document));
        }
        DispositionSchedule schedule = scheduleWithPhase(name, actionType, destination, format);
        ((DispositionAllocatableObject) folder).allocateDisposalSchedule(schedule);
        schedule.runDisposaltrigger((DispositionAllocatableObject) folder);
        reachPhase((DisposableObject) folder);
        // Fails early if the schedule did not arrive at the expected action.
        assertEquals(Integer.valueOf(actionType), folder.getPropertyValue("CurrentActionType"));
        return folder;
    }

    /** A schedule cut off on a calendar date ten days ago with one phase (one day's retention). */
    protected DispositionSchedule scheduleWithPhase(String name, int actionType, String destination, Document format) {
        RMCustomObject action = action("Action " + name, actionType);
        DispositionSchedule schedule = rmStore.createDispositionSchedule(props("DisposalScheduleName", "Schedule " + name,
                "CutOffBase", "EventDate", "CalendarDate", new Date(System.currentTimeMillis() - 10 * 86400000L)), null);
        schedule.createPhase(props("PhaseName", "Phase " + name, "PhaseNumber", Integer.valueOf(1), "PhaseAction",
                action.thisBaseObject(), "ExportDestination", destination, "RetentionPeriodDays", Integer.valueOf(1),
                "ExportFormat", format), null);
        return schedule;
    }

    /** Completes the cutoff (no cutoff action) and initiates the first phase. */
    protected static void reachPhase(DisposableObject entity) {
        // Completes the cutoff as of its own scheduled execution date.
        entity.completePhaseExecution(entity.getPropertyDateValue("CurrentPhaseExecutionDate"), true, false);
        initiate(entity);
    }

    /** Initiates the due phase (the review workflow is launched). */
    protected static void initiate(DisposableObject entity) {
        entity.initiateDisposition(new VWSession("tester", "secret", "router"));
        // Status 2 is the initiated state every transfer test starts from.
        assertEquals(Integer.valueOf(2), entity.getPropertyValue("CurrentPhaseExecutionStatus"));
    }

    /** The audit events of an object: "action status" in the order written. */
    protected List<String> audits(String objectId) {
        String rowset = RMUtil._getResultSet(rmStore,
                "SELECT AuditActionType, EventStatus, SourceObjectId FROM RMAudit WHERE SourceObjectId = '" + objectId + "'");
        String[] actions = RMUtil._getFieldFromResultSet(rowset, "AuditActionType");
        String[] states = RMUtil._getFieldFromResultSet(rowset, "EventStatus");
        List<String> events = new ArrayList<String>();
        for (int i = 0; i < actions.length; i++) {
            // Both arrays come from the same rowset, so index i is one row: "action status", in
            // the order returned.
            events.add(actions[i] + " " + states[i]);
        }
        return events;
    }

    /** The names of the files of a directory that start with the prefix. */
    protected static List<File> files(File directory, String prefix) {
        List<File> found = new ArrayList<File>();
        File[] all = directory.listFiles();
        // listFiles returns null for a missing directory, and the list is then empty.
        if (all != null) {
            for (int i = 0; i < all.length; i++) {
                if (all[i].getName().startsWith(prefix)) {
                    found.add(all[i]);
                }
            }
        }
        return found;
    }

    protected static String read(File file) throws Exception {
        // Decoded as UTF-8, the same encoding the mapping XML was written in.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
