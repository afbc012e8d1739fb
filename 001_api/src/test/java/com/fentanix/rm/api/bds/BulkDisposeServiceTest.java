/*
 * Drives the bulk dispose service against a file plan built for each test. startBatch opens a
 * named batch with an option map, and each dispose call adds one operation made of ids or a
 * condition plus an entity type number. executeBatch runs the operations and returns one
 * BatchResultItem per operation in call order, whose value is a map of counters and lists. The
 * store is then queried through RMUtil to see what was deleted, kept or changed. Service instances
 * come from BulkDisposeFactory with a context map that sets the object store, auditing and the
 * query page size.
 */
package com.fentanix.rm.api.bds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.ClassificationScheme;
import com.fentanix.rm.api.Hold;
import com.fentanix.rm.api.RMTestSupport;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.bds.BatchResultItem;
import com.fentanix.rm.bds.BulkDisposeService;
import com.fentanix.rm.bds.ResultItemStatus;
import com.fentanix.rm.bds.Terminator;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ServiceTerminateRequestException;
import com.fentanix.rm.bds.impl.BulkDisposeFactory;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The bulk dispose service (002_bds): the entities given are validated (holds, schedule changes,
 * multi-filing) and deleted through the bulk provider; the results are read back through the API.
 */
public class BulkDisposeServiceTest extends RMTestSupport {

    /**
     * Set by newFilePlan; the metadata-retention test writes RetainMetadata on it.
     */
    private ClassificationScheme scheme;

    /**
     * Before each test the domain cached by the declaration-service test is cleared, so a domain
     * looked up by an earlier test is not reused.
     */
    @Before
    public void freshDomainCache() throws Exception {
        BulkDeclarationServiceTest.forgetCachedDomain();
    }
    /**
     * Set by newFilePlan together with scheme; swept uses its id as the cutoff source, so
     * newFilePlan must run before swept.
     */
    private RecordCategory category;

    /**
     * Starts from the declaration test's context and points it at the FPOS store; the audit key is
     * added only when asked for and left out otherwise.
     */
    private static Map context(boolean abAudit) {
        Map loContext = BulkDeclarationServiceTest.context();
        loContext.put("ObjectStore", "FPOS");
        if (abAudit) {
            loContext.put("audit", "true");
        }
        return loContext;
    }

    /**
     * An option map with DISPOSAL_TYPES 2, the general delete; the auto-destroy test passes an
     * empty map instead and gets the schedule checks.
     */
    private static Map generalDelete() {
        Map loOptions = new HashMap();
        loOptions.put("DISPOSAL_TYPES", Integer.valueOf(2));
        return loOptions;
    }

    /** The file plan /Plan/Finance with the given record folders. */
    private RecordFolder[] newFilePlan(String... asFolders) {
        // Both fields are replaced on every call, so each test builds one file plan only.
        scheme = scheme("Plan");
        category = category(scheme, "Finance", "FIN");
        RecordFolder[] loFolders = new RecordFolder[asFolders.length];
        for (int i = 0; i < asFolders.length; i++) {
            // Each folder's name is passed as its second argument too.
            loFolders[i] = folder(category, asFolders[i], asFolders[i]);
        }
        return loFolders;
    }

    /** The ids of the records (or of another class) left in the store with the condition. */
    private String[] ids(String asClass, String asCondition) {
        // A null condition drops the WHERE clause and returns every id of the class.
        return RMUtil._getFieldFromResultSet(RMUtil._getResultSet(rmStore, "SELECT Id FROM " + asClass
                + (asCondition == null ? "" : " WHERE " + asCondition)), "Id");
    }

    private boolean exists(String asClass, String asId) {
        // True only for exactly one match, so a missing id and a duplicated id both give false.
        return ids(asClass, "Id = " + asId).length == 1;
    }

    @Test
    public void disposesRecordsAndContainersGiven() throws Exception {
        RecordFolder[] loFolders = newFilePlan("Invoices", "Receipts");
        RecordInfo loFirst = declare(loFolders[0], "Invoice 1");
        RecordInfo loSecond = declare(loFolders[0], "Invoice 2");
        RecordInfo loKept = declare(loFolders[0], "Invoice 3");
        RecordInfo loReceipt = declare(loFolders[1], "Receipt 1");
        // This context has no audit key, so no audit events are expected.
        BulkDisposeService loService = BulkDisposeFactory.getBulkDisposeService(context(false));

        StringWriter loTranscript = new StringWriter();
        Map loOptions = generalDelete();
        // The transcript is written into the StringWriter and read back after executeBatch.
        loOptions.put("TRANSCRIPT_WRITER_FOR_AUTODEL", new BufferedWriter(loTranscript));
        loService.startBatch("cleanup", loOptions);
        // Entity type 300 is used with record ids, 102 with record folder ids and 301 with a
        // condition.
        loService.dispose("records", new Vector(Arrays.asList(loFirst.getId(), loSecond.getId())), 300);
        loService.dispose("folder", new Vector(Arrays.asList(loFolders[1].getId())), 102);
        BatchResultItem[] loResults = loService.executeBatch();

        // One result per dispose call, in the order the calls were made.
        assertEquals(2, loResults.length);
        assertSame(ResultItemStatus.EXECUTION_SUCCEEDED, loResults[0].getResultStatus());
        assertEquals(Integer.valueOf(2), ((Map) loResults[0].getResultValue()).get("RECORD_DISPOSED_CNT"));
        Map loFolderResult = (Map) loResults[1].getResultValue();
        assertEquals(Integer.valueOf(1), loFolderResult.get("CONTAINER_DISPOSED_CNT"));
        // Disposing the folder also counts the one record filed in it, Receipt 1.
        assertEquals(Integer.valueOf(1), loFolderResult.get("RECORD_DISPOSED_CNT"));

        assertFalse(exists("RecordInfo", loFirst.getId()));
        assertFalse(exists("RecordInfo", loSecond.getId()));
        assertFalse(exists("RecordInfo", loReceipt.getId()));
        assertTrue(exists("RecordInfo", loKept.getId()));
        // the record folder and its volume are gone, the other folder stays
        assertEquals(0, ids("RMFolder", "PathName LIKE '%/Receipts%'").length);
        assertTrue(exists("RMFolder", loFolders[0].getId()));

        String lsTranscript = loTranscript.toString();
        assertTrue(lsTranscript, lsTranscript.contains(loFirst.getId()));
        assertTrue(lsTranscript, lsTranscript.contains(loSecond.getId()));
        assertTrue(lsTranscript, lsTranscript.contains(loFolders[1].getId()));
        // Only what was given to dispose appears in the transcript; the third invoice was never
        // given.
        assertFalse(lsTranscript, lsTranscript.contains(loKept.getId()));

        // the form with a condition
        loService.startBatch("by condition", generalDelete());
        // The condition is passed as a string in place of the id vector.
        loService.dispose("query", "DocumentTitle = 'Invoice 3'", 301);
        assertEquals(Integer.valueOf(1), ((Map) loService.executeBatch()[0].getResultValue()).get("RECORD_DISPOSED_CNT"));
        assertFalse(exists("RecordInfo", loKept.getId()));
    }

    @Test
    public void pagesThroughMoreIdsAndRowsThanOneQueryTakes() {
        RecordFolder[] loFolders = newFilePlan("Bulk", "A", "B", "C");
        Vector loIds = new Vector();
        // 501 records go through one dispose call; all of them are counted and no RecordInfo row
        // is left.
        for (int i = 0; i < 501; i++) {
            loIds.add(declare(loFolders[0], "Record " + i).getId());
        }
        BulkDisposeService loService = BulkDisposeFactory.getBulkDisposeService(context(false));
        loService.startBatch("many", generalDelete());
        loService.dispose("records", loIds, 300);
        assertEquals(Integer.valueOf(501), ((Map) loService.executeBatch()[0].getResultValue()).get("RECORD_DISPOSED_CNT"));
        assertEquals(0, ids("RecordInfo", null).length);

        // read one row a page, each container is counted once
        Map loContext = context(false);
        // The page size is given as a string. With one row a page, the three folders are still
        // counted as exactly three containers.
        loContext.put("QueryPageMaxSize", "1");
        loService = BulkDisposeFactory.getBulkDisposeService(loContext);
        loService.startBatch("paged", generalDelete());
        loService.dispose("folders", new Vector(Arrays.asList(loFolders[1].getId(), loFolders[2].getId(), loFolders[3].getId())), 102);
        assertEquals(Integer.valueOf(3), ((Map) loService.executeBatch()[0].getResultValue()).get("CONTAINER_DISPOSED_CNT"));
    }

    @Test
    public void updatesTheReceiptsOfDisposedRecordsOfAClassifiedFilePlan() {
        RecordFolder[] loFolders = newFilePlan("Classified");
        RecordInfo loRecord = declare(loFolders[0], "Report");
        // The receipt record points at the report record through ReceiptOf, set on its document.
        RecordInfo loReceipt = declare(loFolders[0], "Receipt of the report");
        Properties loReceiptOf = ObjectFactory.getProperties();
        Property loOf = ObjectFactory.getProperty("ReceiptOf");
        loOf.setValue(loRecord.thisBaseObject());
        loReceiptOf.add(loOf);
        ((Document) loReceipt.thisBaseObject()).setProperties(loReceiptOf);
        // This is the FPOS setup row of SystemConfiguration; its PropertyValue is switched to the
        // classified setting before the batch runs.
        String lsSetup = ids("SystemConfiguration", "PropertyName = 'FPOS Setup'")[0];
        ((CustomObject) objectStore.getObject(15, lsSetup)).setProperties(props("PropertyValue", "DOD-5015.2 Classified"));

        BulkDisposeService loService = BulkDisposeFactory.getBulkDisposeService(context(false));
        loService.startBatch("classified", generalDelete());
        loService.dispose("report", new Vector(Arrays.asList(loRecord.getId())), 300);
        loService.executeBatch();

        assertFalse(exists("RecordInfo", loRecord.getId()));
        String lsRow = RMUtil._getResultSet(rmStore, "SELECT Id, ReceiptOf, ReceiptStatus FROM RecordInfo WHERE Id = "
                + loReceipt.getId());
        // 6: the record it was the receipt of was deleted (general delete)
        assertEquals("6", RMUtil._getFieldFromResultSet(lsRow, "ReceiptStatus")[0]);
        // ReceiptOf is cleared as well as the status being set.
        assertNull(RMUtil._getFieldFromResultSet(lsRow, "ReceiptOf")[0]);
    }

    @Test
    public void keepsWhatIsOnHoldAndReportsDeletesThatFail() {
        RecordFolder[] loFolders = newFilePlan("Contracts", "Claims");
        RecordInfo loHeld = declare(loFolders[0], "Contract 1");
        RecordInfo loFree = declare(loFolders[1], "Claim 1");
        RecordInfo loDiscovered = declare(loFolders[1], "Claim 2");
        Hold loHold = (Hold) rmStore.createRMCustomObject(216, props("HoldName", "Litigation"), null);
        // The first contract is held directly, and its folder is then given as a whole.
        loHeld.hold(loHold);
        // the document system holds one record through an EDMHold link
        Properties loLink = ObjectFactory.getProperties();
        Property loHead = ObjectFactory.getProperty("Head");
        loHead.setValue(loDiscovered.thisBaseObject());
        loLink.add(loHead);
        Property loTail = ObjectFactory.getProperty("Tail");
        loTail.setValue(loHold.thisBaseObject());
        loLink.add(loTail);
        // The EDMHold link has the record as Head and the hold as Tail.
        objectStore.createObject("EDMHold", loLink, null);

        // Auditing is on for this service.
        BulkDisposeService loService = BulkDisposeFactory.getBulkDisposeService(context(true));
        loService.startBatch("holds", generalDelete());
        loService.dispose("held folder", new Vector(Arrays.asList(loFolders[0].getId())), 102);
        // The claim list also includes the held contract, which must survive.
        loService.dispose("claims", new Vector(Arrays.asList(loFree.getId(), loDiscovered.getId(), loHeld.getId())), 300);
        BatchResultItem[] loResults = loService.executeBatch();

        Map loFolderResult = (Map) loResults[0].getResultValue();
        // One held entity blocks the folder: the folder id is listed among the containers with
        // held contents, and no container count is reported.
        assertEquals(Integer.valueOf(1), loFolderResult.get("ENTITIES_ONHOLD_CNT"));
        assertTrue(((java.util.Collection) loFolderResult.get("CONTAINEE_ON_HOLD_CONTAINERS")).contains(loFolders[0].getId()));
        assertNull(loFolderResult.get("CONTAINER_DISPOSED_CNT"));
        assertTrue(exists("RMFolder", loFolders[0].getId()));
        assertTrue(exists("RecordInfo", loHeld.getId()));

        Map loClaims = (Map) loResults[1].getResultValue();
        // Only the free claim is counted as disposed. The EDMHold-linked claim is counted as one
        // error, and its id is the single key of FAILED_DELETE_RECORDS.
        assertEquals(Integer.valueOf(1), loClaims.get("RECORD_DISPOSED_CNT"));
        assertEquals(Integer.valueOf(1), loClaims.get("ERROR_CNT"));
        Set loFailed = ((Map) loClaims.get("FAILED_DELETE_RECORDS")).keySet();
        assertEquals(1, loFailed.size());
        assertTrue(loFailed.contains(loDiscovered.getId()));
        assertFalse(exists("RecordInfo", loFree.getId()));
        assertTrue(exists("RecordInfo", loDiscovered.getId()));

        // audit=true: one failure event on the record that could not be deleted
        String lsEvents = RMUtil._getResultSet(rmStore, "SELECT SourceObjectId, AuditActionType, EventStatus FROM RMAudit");
        assertEquals(loDiscovered.getId(), RMUtil._getFieldFromResultSet(lsEvents, "SourceObjectId")[0]);
        assertEquals("Delete", RMUtil._getFieldFromResultSet(lsEvents, "AuditActionType")[0]);
        assertEquals("-9999", RMUtil._getFieldFromResultSet(lsEvents, "EventStatus")[0]);
        // There is exactly one audit row in total, so neither the successful delete nor the held
        // contract wrote one.
        assertEquals(1, RMUtil._getFieldFromResultSet(lsEvents, "EventStatus").length);

        // without audit, no event
        BulkDisposeService loQuiet = BulkDisposeFactory.getBulkDisposeService(context(false));
        loQuiet.startBatch("again", generalDelete());
        loQuiet.dispose("claims", new Vector(Arrays.asList(loDiscovered.getId())), 300);
        assertEquals(Integer.valueOf(1), ((Map) loQuiet.executeBatch()[0].getResultValue()).get("ERROR_CNT"));
        // The failure is still counted, but the audit table keeps its single row from before.
        assertEquals(1, ids("RMAudit", null).length);
    }

    @Test
    public void keepsTheMetadataOfRecordsOfAFilePlanThatRetainsIt() {
        // The scheme's RetainMetadata is set to 0 before the record is declared.
        RecordFolder[] loFolders = newFilePlan("Personnel");
        ((Folder) scheme.thisBaseObject()).setProperties(props("RetainMetadata", 0));
        RecordInfo loRecord = declare(loFolders[0], "Employee file");
        // The record's document is found by its title and a set RecordInformation link, so its
        // removal can be checked afterwards.
        String lsDocument = ids("Document", "DocumentTitle = 'Employee file' AND RecordInformation IS NOT NULL")[0];

        BulkDisposeService loService = BulkDisposeFactory.getBulkDisposeService(context(false));
        loService.startBatch("retain", generalDelete());
        loService.dispose("record", new Vector(Arrays.asList(loRecord.getId())), 300);
        assertEquals(Integer.valueOf(1), ((Map) loService.executeBatch()[0].getResultValue()).get("RECORD_DISPOSED_CNT"));

        String lsRow = RMUtil._getResultSet(rmStore, "SELECT Id, IsDeleted, DisposalAuthorizedBy, DocURI FROM RecordInfo WHERE Id = "
                + loRecord.getId());
        // The RecordInfo row stays, flagged IsDeleted, with the disposing user in
        // DisposalAuthorizedBy and a single space as DocURI.
        assertEquals("true", RMUtil._getFieldFromResultSet(lsRow, "IsDeleted")[0]);
        assertEquals("tester", RMUtil._getFieldFromResultSet(lsRow, "DisposalAuthorizedBy")[0]);
        assertEquals(" ", RMUtil._getFieldFromResultSet(lsRow, "DocURI")[0]);
        // Only the document itself is deleted.
        assertFalse(exists("Document", lsDocument));
        // a record flagged deleted is no longer given out by the store
        assertNull(rmStore.getObject(loRecord.getId()));
    }

    @Test
    public void autoDestroyChecksSchedulesAndUnfilesMultiFiledRecords() {
        RecordFolder[] loFolders = newFilePlan("Expired", "Other", "Third");
        // A schedule with one phase is set on the category as DisposalSchedule; the records and
        // the folder below get the swept properties directly.
        CustomObject loSchedule = (CustomObject) objectStore.createObject("DisposalSchedule",
                props("DisposalScheduleName", "Two years"), null);
        Properties loPhaseProps = ObjectFactory.getProperties();
        Property loPtr = ObjectFactory.getProperty("DisposalSchedulePtr");
        loPtr.setValue(loSchedule);
        loPhaseProps.add(loPtr);
        CustomObject loPhase = (CustomObject) objectStore.createObject("Phase", loPhaseProps, null);
        Properties loAllocation = ObjectFactory.getProperties();
        Property loScheduleProp = ObjectFactory.getProperty("DisposalSchedule");
        loScheduleProp.setValue(loSchedule);
        loAllocation.add(loScheduleProp);
        ((Folder) category.thisBaseObject()).setProperties(loAllocation);

        RecordInfo loDue = declare(loFolders[1], "Due");
        RecordInfo loResched = declare(loFolders[1], "Rescheduled");
        RecordInfo loNotDue = declare(loFolders[1], "Not due");
        RecordInfo loMulti = declare(loFolders[0], "Multi-filed");
        loMulti.file(loFolders[1]);
        RecordInfo loMulti2 = declare(loFolders[0], "Multi-filed 2");
        loMulti2.file(loFolders[2]);
        RecordInfo loSingle = declare(loFolders[0], "Single");
        // the state the disposal sweep leaves: the current phase, its action (destroy) and date
        Date loPast = new Date(System.currentTimeMillis() - 86400000L);
        // The phase's DateLastModified serves as the sweep date. The rescheduled record gets a
        // sweep date five seconds earlier, and that gap puts it in SCHEDULECHANGED_ENTITIES.
        Date loSwept = loPhase.getPropertyDateValue("DateLastModified");
        ((Document) loDue.thisBaseObject()).setProperties(swept(loPhase, loSwept, loPast));
        ((Document) loResched.thisBaseObject()).setProperties(swept(loPhase, new Date(loSwept.getTime() - 5000), loPast));
        ((Document) loNotDue.thisBaseObject()).setProperties(swept(loPhase, loSwept, new Date(System.currentTimeMillis() + 86400000L)));
        ((Folder) loFolders[0].thisBaseObject()).setProperties(swept(loPhase, loSwept, loPast));

        BulkDisposeService loService = BulkDisposeFactory.getBulkDisposeService(context(false));
        // This batch uses an empty option map, so it runs the schedule and phase checks rather
        // than the general delete.
        loService.startBatch("destroy", new HashMap());
        loService.dispose("records", new Vector(Arrays.asList(loDue.getId(), loResched.getId(), loNotDue.getId())), 300);
        loService.dispose("folder", new Vector(Arrays.asList(loFolders[0].getId())), 102);
        BatchResultItem[] loResults = loService.executeBatch();

        Map loRecords = (Map) loResults[0].getResultValue();
        assertEquals(Integer.valueOf(1), loRecords.get("RECORD_DISPOSED_CNT"));
        // Only the record swept before the phase changed is listed, under the RecordInfo key, and
        // it is kept. The record not due until tomorrow is kept too, and only the due record is
        // counted.
        assertEquals(Arrays.asList(loResched.getId()), ((Map) loRecords.get("SCHEDULECHANGED_ENTITIES")).get("RecordInfo"));
        assertFalse(exists("RecordInfo", loDue.getId()));
        assertTrue(exists("RecordInfo", loResched.getId()));
        assertTrue(exists("RecordInfo", loNotDue.getId()));

        Map loFolder = (Map) loResults[1].getResultValue();
        assertEquals(Integer.valueOf(1), loFolder.get("CONTAINER_DISPOSED_CNT"));
        // The destroyed folder counts only the single-filed record; the two multi-filed ones are
        // unfiled, not counted.
        assertEquals(Integer.valueOf(1), loFolder.get("RECORD_DISPOSED_CNT"));
        assertFalse(exists("RMFolder", loFolders[0].getId()));
        assertFalse(exists("RecordInfo", loSingle.getId()));
        // the record filed in the other folder too is only unfiled from the destroyed one
        assertTrue(exists("RecordInfo", loMulti.getId()));
        // One container is left, and its Parent is the Other folder.
        assertEquals(1, ((Document) objectStore.getObject(1, loMulti.getId())).getContainers().size());
        assertEquals(loFolders[1].getId(), ((BaseObject) ((Folder) ((Document) objectStore.getObject(1, loMulti.getId()))
                .getContainers().get(0)).getPropertyValue("Parent")).getId());
        // each unfiled record gets the container it stays in as its security folder
        for (RecordInfo loUnfiled : new RecordInfo[] { loMulti, loMulti2 }) {
            Document loDocument = (Document) objectStore.getObject(1, loUnfiled.getId());
            assertEquals(((BaseObject) loDocument.getContainers().get(0)).getId(),
                    ((BaseObject) loDocument.getPropertyValue("SecurityFolder")).getId());
        }
    }

    @Test
    public void refusesWrongInputAndStopsWhenTheTerminatorAsks() {
        RecordFolder[] loFolders = newFilePlan("Drafts");
        RecordInfo loRecord = declare(loFolders[0], "Draft");

        Map loNoStore = context(false);
        // Without an ObjectStore entry, dispose fails with NULL_PARAMETER even though the batch
        // has started.
        loNoStore.remove("ObjectStore");
        BulkDisposeService loWithoutStore = BulkDisposeFactory.getBulkDisposeService(loNoStore);
        loWithoutStore.startBatch("no store", generalDelete());
        assertSame(ErrorCode.NULL_PARAMETER,
                failure(() -> loWithoutStore.dispose("op", new Vector(Arrays.asList(loRecord.getId())), 300)).getErrorCode());

        BulkDisposeService loService = BulkDisposeFactory.getBulkDisposeService(context(false));
        // Calling dispose before any startBatch gives NO_CURRENT_BATCH.
        assertSame(ErrorCode.NO_CURRENT_BATCH,
                failure(() -> loService.dispose("op", new Vector(Arrays.asList(loRecord.getId())), 300)).getErrorCode());
        Map loOptions = generalDelete();
        // A one-element array lets the anonymous Terminator change the flag that the test reads.
        final boolean[] lbStop = { false };
        Terminator loTerminator = new Terminator() {
            public boolean isServiceMarkedTerminate() {
                return lbStop[0];
            }

            public void setServiceTerminateFlag(boolean abStop) {
                lbStop[0] = abStop;
            }
        };
        loOptions.put("AUTODESTROY_TERMINATOR", loTerminator);
        loService.startBatch("stopped", loOptions);
        // An empty id vector is refused with INVALID_PARAMETER, and the batch stays usable for the
        // next call.
        assertSame(ErrorCode.INVALID_PARAMETER, failure(() -> loService.dispose("empty", new Vector(), 300)).getErrorCode());
        loService.dispose("op", new Vector(Arrays.asList(loRecord.getId())), 300);
        // The stop is requested after the operation was queued, so executeBatch throws
        // ServiceTerminateRequestException and the record stays.
        loTerminator.setServiceTerminateFlag(true);
        try {
            loService.executeBatch();
            fail("not stopped");
        } catch (ServiceTerminateRequestException expected) {
        }
        assertTrue(exists("RecordInfo", loRecord.getId()));
    }

    /** The disposal properties the sweep sets: cutoff inherited from the category, phase, action 4 (destroy). */
    private Properties swept(CustomObject aoPhase, Date aoLastSweep, Date aoExecution) {
        // CutoffDate and CurrentPhaseExecutionDate get the same value; the category field must
        // already be set, so newFilePlan has to run first.
        return props("CutoffDate", aoExecution, "CutoffInheritedFrom", category.getId(), "CurrentPhaseID", aoPhase.getId(),
                "LastSweepDate", aoLastSweep, "CurrentPhaseExecutionDate", aoExecution, "CurrentActionType", Integer.valueOf(4));
    }
}
