/*
 * Tests the bulk declaration service end to end. Each test gets a service from
 * BulkDeclarationFactory with a context map and queues operations between startBatch and
 * executeBatch or cancelBatch. It then inspects the returned BatchResultItem array. The objects
 * made are read back through the RM store and the underlying object store, using the ids that
 * factory-built definitions hold once executed. Before each test the facade's static domain field
 * is cleared, and the configuration test restores the cache TTL it changes.
 */
package com.fentanix.rm.api.bds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMTestSupport;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.bds.BatchResultItem;
import com.fentanix.rm.bds.BulkDeclarationService;
import com.fentanix.rm.bds.ConfigItemType;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.RecordDefinition;
import com.fentanix.rm.bds.ResultItemStatus;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.Diagnostic;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ErrorFrame;
import com.fentanix.rm.bds.exception.ErrorStack;
import com.fentanix.rm.bds.impl.BulkDeclarationFactory;
import com.fentanix.rm.bds.integration.BaseIntegrationFacade;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Permission;
import com.fentanix.wcm.api.TransportInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The bulk declaration service (002_bds) over the bulk provider, with the records it declares read
 * back through the API's RMObjectStore.
 */
public class BulkDeclarationServiceTest extends RMTestSupport {

    /**
     * Drops the bulk services' domain cache (kept for the whole JVM, refreshed by its time to
     * live): each test has a repository of its own.
     */
    public static void forgetCachedDomain() throws Exception {
        // setAccessible lets the test write the field whatever its declared access, and set(null,
        // null) clears the static field so no domain cached by an earlier test is reused.
        Field loField = BaseIntegrationFacade.class.getDeclaredField("P8DomainSingleton");
        loField.setAccessible(true);
        loField.set(null, null);
    }

    @Before
    public void freshDomainCache() throws Exception {
        forgetCachedDomain();
    }

    /** The context map of a bulk service for the test user (web-service transport). */
    public static Map context() {
        // The web-service integration type needs the connection keys below, as the context test
        // shows by removing two of them.
        Map loContext = new HashMap();
        loContext.put("IntegrationType", "BulkDataProvider40WSI");
        loContext.put("Protocol", "http");
        loContext.put("Server", "localhost");
        loContext.put("Port", "9080");
        loContext.put("Service", "FNCEWS40Service");
        loContext.put("Endpoint", "FNCEWS40DIME");
        loContext.put("Binding", "FNCEWS40DimePort");
        loContext.put("UserName", "tester");
        loContext.put("Password", "secret");
        return loContext;
    }

    /** A record folder /Plan/Finance/Invoices made through the API. */
    private RecordFolder newRecordFolder() {
        // The category and folder each get a third argument besides the name.
        return folder(category(scheme("Plan"), "Finance", "FIN"), "Invoices", "INV");
    }

    private static PropertyValue title(String asTitle) {
        // A factory-made DocumentTitle value of string type, filled by the caller's title.
        PropertyValue loValue = BulkDeclarationFactory.newPropertyValue("DocumentTitle", DataType.TYPE_STRING, false);
        loValue.setValue(asTitle);
        return loValue;
    }

    private RecordDefinition recordInto(RMObject aoContainer, String asTitle) {
        RecordDefinition loRecord = BulkDeclarationFactory.newRecordDefinition("FPOS", "ElectronicRecordInfo");
        loRecord.getPropertyValues().add(title(asTitle));
        // A null container leaves the record without container references, which the validation
        // tests use to provoke NO_RECORD_CONTAINERS.
        if (aoContainer != null) {
            loRecord.getContainers().add(
                    BulkDeclarationFactory.newContainerReference("FPOS", aoContainer.getClassId(), aoContainer.getId()));
        }
        return loRecord;
    }

    @Test
    public void declaresRecordsAndCreatesDocumentsInOneBatch() throws Exception {
        RecordFolder loFolder = newRecordFolder();
        Document loFirst = newDocument("Invoice 1");
        Document loSecond = newDocument("Invoice 2");
        BulkDeclarationService loService = BulkDeclarationFactory.getBulkDeclarationService(context());

        // Operations are queued under this batch and run together by executeBatch.
        loService.startBatch("invoices");
        RecordDefinition loRecord = recordInto(loFolder, "Invoices of May");
        // The check later looks for this auditor entry, with access 131073, on the stored record.
        loRecord.getPermissionValues().add(BulkDeclarationFactory.newPermissionValue(131073, 1, "auditor", 2000, 0));
        List loReferences = new ArrayList();
        loReferences.add(BulkDeclarationFactory.newDocumentReference("FPOS", "Document", loFirst.getId()));
        loReferences.add(BulkDeclarationFactory.newDocumentReference("FPOS", "Document", loSecond.getId()));
        // The record refers to both existing documents.
        loService.declareRecord("declare", loRecord, loReferences);

        DocumentDefinition loLetter = BulkDeclarationFactory.newDocumentDefinition("FPOS", "Document");
        loLetter.getPropertyValues().add(title("Letter"));
        loService.createDocument("create", loLetter);

        DocumentDefinition loScan = BulkDeclarationFactory.newDocumentDefinition("FPOS", "Document");
        loScan.getPropertyValues().add(title("Scan"));
        // Content elements keep the order added, so the stream comes first and the reference
        // second.
        loScan.getContentElements().add(BulkDeclarationFactory.newContentTransfer(
                new ByteArrayInputStream("scanned text".getBytes("UTF-8")), "text/plain"));
        loScan.getContentElements().add(BulkDeclarationFactory.newContentReference("http://archive/scan/1", "text/html"));
        List loScans = new ArrayList();
        loScans.add(loScan);
        RecordDefinition loScanRecord = recordInto(loFolder, "Scanned record");
        // One operation creates the scan document and declares a record on it.
        loService.createDocumentAndDeclareRecord("both", loScans, loScanRecord);

        BatchResultItem[] loResults = loService.executeBatch();
        // There is one result item per operation, in the order queued, each carrying the ident
        // given when it was queued.
        assertEquals(3, loResults.length);
        String[] lsOperations = { "declare", "create", "both" };
        for (int i = 0; i < loResults.length; i++) {
            assertEquals(lsOperations[i], loResults[i].getOperationIdent());
            assertSame(ResultItemStatus.EXECUTION_SUCCEEDED, loResults[i].getResultStatus());
        }
        // A successful execution ends the batch.
        assertFalse(loService.isInBatch());

        // the declared record, found through the API in its folder, with both documents
        RMObject loFound = rmStore.getObject(loRecord.getId());
        // After execution the definition holds the id of the object it created, which is how the
        // record is found.
        assertTrue(loFound instanceof RecordInfo);
        assertEquals("Invoices of May", loFound.getPropertyStringValue("DocumentTitle"));
        Document loRecordDocument = (Document) loFound.thisBaseObject();
        // filed into the record folder's volume
        Folder loVolume = (Folder) loRecordDocument.getContainers().get(0);
        // The record document's first container is a volume whose Parent is the record folder, so
        // declaring into a folder files into its volume.
        assertEquals(loFolder.getId(), ((BaseObject) loVolume.getPropertyValue("Parent")).getId());
        // Each referenced document's RecordInformation now points at the new record.
        assertEquals(loRecord.getId(), ((BaseObject) ((Document) objectStore.getObject(1, loFirst.getId()))
                .getPropertyValue("RecordInformation")).getId());
        assertEquals(loRecord.getId(), ((BaseObject) ((Document) objectStore.getObject(1, loSecond.getId()))
                .getPropertyValue("RecordInformation")).getId());
        boolean lbAuditor = false;
        for (Iterator loIt = loRecordDocument.getPermissions().iterator(); loIt.hasNext();) {
            Permission loPermission = (Permission) loIt.next();
            // Any auditor entry with that access sets the flag, and the loop goes through all
            // entries.
            lbAuditor |= "auditor".equals(loPermission.getGranteeName()) && loPermission.getAccess() == 131073;
        }
        assertTrue(lbAuditor);

        // the created document
        assertEquals("Letter", ((Document) objectStore.getObject(1, loLetter.getId())).getPropertyStringValue("DocumentTitle"));

        // the document created with its content and declared in the same operation
        Document loScanDocument = (Document) objectStore.getObject(1, loScan.getId());
        assertEquals(loScanRecord.getId(), ((BaseObject) loScanDocument.getPropertyValue("RecordInformation")).getId());
        int[] liTypes = loScanDocument.getContentElementObjectTypes();
        assertEquals(2, liTypes.length);
        // The stream and the reference report different content element types, in the order they
        // were added.
        assertEquals(1038, liTypes[0]);
        assertEquals(1035, liTypes[1]);
        // Content elements are numbered from 1 here: 1 is the transferred text and 2 the
        // reference.
        TransportInputStream loContent = loScanDocument.getContentElement(1);
        assertEquals("scanned text", text(loContent));
        assertEquals("http://archive/scan/1", loScanDocument.getContentReferenceLocation(2));
        assertTrue(rmStore.getObject(loScanRecord.getId()) instanceof RecordInfo);
    }

    @Test
    public void refusesContextsWithoutTheConnectionKeysOrAKnownIntegrationType() {
        Map loContext = context();
        // Two keys are removed at once, and the single error names both.
        loContext.remove("Port");
        loContext.remove("Binding");
        BDSException loMissing = failure(() -> BulkDeclarationFactory.getBulkDeclarationService(loContext));
        assertSame(ErrorCode.MISSING_CONTEXTINFO_KEY, loMissing.getErrorCode());
        assertTrue(loMissing.getLocalizedMessage(), loMissing.getLocalizedMessage().contains("Port"));
        assertTrue(loMissing.getLocalizedMessage(), loMissing.getLocalizedMessage().contains("Binding"));

        Map loUnknown = context();
        // An integration type the factory does not know is a bad value, not a missing key.
        loUnknown.put("IntegrationType", "FileSystem");
        assertSame(ErrorCode.BAD_CONTEXTINFO_VALUE,
                failure(() -> BulkDeclarationFactory.getBulkDeclarationService(loUnknown)).getErrorCode());

        // the engine-API transport needs none of the web-service keys
        Map loEngine = new HashMap();
        // With the engine transport only the type and user name are given, and a service is still
        // built.
        loEngine.put("IntegrationType", "BulkDataProvider40JACE");
        loEngine.put("UserName", "tester");
        assertNotNull(BulkDeclarationFactory.getBulkDeclarationService(loEngine));
    }

    @Test
    public void validationFailuresAreReportedPerOperationAndReexecutionDropsThem() {
        RecordFolder loFolder = newRecordFolder();
        Document loDocument = newDocument("Contract");
        BulkDeclarationService loService = BulkDeclarationFactory.getBulkDeclarationService(context());

        // operations need a batch, and a batch must be active to be executed
        assertSame(ErrorCode.NO_CURRENT_BATCH,
                failure(() -> loService.declareRecord("early", recordInto(loFolder, "early"))).getErrorCode());
        // Before startBatch, queuing and executing are refused with separate codes.
        assertSame(ErrorCode.EXECUTE_INACTIVE_BATCH, failure(() -> loService.executeBatch()).getErrorCode());

        loService.startBatch("mixed");
        // A batch cannot be started while another is active.
        assertSame(ErrorCode.STARTBATCH_ON_ALREADY_ACTIVE_BATCH, failure(() -> loService.startBatch("again")).getErrorCode());
        List loReferences = new ArrayList();
        loReferences.add(BulkDeclarationFactory.newDocumentReference("FPOS", "Document", loDocument.getId()));
        // An empty reference list is refused at once, while the two-argument call below without
        // references is accepted and fails only in validation.
        assertSame(ErrorCode.INVALID_PARAMETER,
                failure(() -> loService.declareRecord("no refs", recordInto(loFolder, "x"), new ArrayList())).getErrorCode());
        RecordDefinition loGood = recordInto(loFolder, "Contract record");
        RecordDefinition loNoContainer = recordInto(null, "Nowhere");
        RecordDefinition loNoDocuments = recordInto(loFolder, "Without documents");
        loService.declareRecord("good", loGood, loReferences);
        List loOtherReferences = new ArrayList();
        loOtherReferences.add(BulkDeclarationFactory.newDocumentReference("FPOS", "Document", newDocument("Memo").getId()));
        // A null ident is accepted, and the service assigns one.
        loService.declareRecord(null, loNoContainer, loOtherReferences);
        loService.declareRecord("no documents", loNoDocuments);

        // One failed validation makes executeBatch throw and run nothing, yet the batch stays
        // active and its items remain readable.
        BDSException loValidation = failure(() -> loService.executeBatch());
        assertSame(ErrorCode.VALIDATION_ERROR, loValidation.getErrorCode());
        // There are three items, so the refused call left nothing queued, and the unnamed
        // operation is second, with an internal ident ending in .OP0002.
        BatchResultItem[] loItems = loService.getBatchResultItems();
        assertEquals(3, loItems.length);
        // The good operation passed validation but was not run, so its document has no
        // RecordInformation yet.
        assertSame(ResultItemStatus.VALIDATION_SUCCEEDED, loItems[0].getResultStatus());
        // an operation without an ident gets the internal one
        assertTrue(loItems[1].getOperationIdent(), loItems[1].getOperationIdent().endsWith(".OP0002"));
        assertSame(ResultItemStatus.VALIDATION_FAILED, loItems[1].getResultStatus());
        // A failed item's result value is the BDSException itself.
        assertSame(ErrorCode.NO_RECORD_CONTAINERS, ((BDSException) loItems[1].getResultValue()).getErrorCode());
        assertTrue(loItems[1].isValueAnException());
        assertSame(ResultItemStatus.VALIDATION_FAILED, loItems[2].getResultStatus());
        assertSame(ErrorCode.NO_DOCUMENTS, ((BDSException) loItems[2].getResultValue()).getErrorCode());
        assertNull(((Document) objectStore.getObject(1, loDocument.getId())).getPropertyValue("RecordInformation"));

        // Re-executing with true drops the failed operations and runs the rest, so only "good"
        // comes back and succeeds.
        BatchResultItem[] loAgain = loService.reexecuteBatch(true);
        assertEquals(1, loAgain.length);
        assertEquals("good", loAgain[0].getOperationIdent());
        assertSame(ResultItemStatus.EXECUTION_SUCCEEDED, loAgain[0].getResultStatus());
        assertEquals("Contract record", rmStore.getObject(loGood.getId()).getPropertyStringValue("DocumentTitle"));
        // No record was made for either dropped definition.
        assertEquals(0, RMUtil._getFieldFromResultSet(RMUtil._getResultSet(rmStore,
                "SELECT Id FROM RecordInfo WHERE DocumentTitle = 'Nowhere' OR DocumentTitle = 'Without documents'"), "Id").length);

        loService.startBatch("cancelled");
        loService.declareRecord("dropped", recordInto(loFolder, "dropped"), loReferences);
        assertTrue(loService.isInBatch());
        // cancelBatch ends the batch without running the queued operation, after which even the
        // result items are refused.
        loService.cancelBatch();
        assertFalse(loService.isInBatch());
        assertSame(ErrorCode.EXECUTE_INACTIVE_BATCH, failure(() -> loService.getBatchResultItems()).getErrorCode());
    }

    @Test
    public void stopOnFirstErrorLeavesTheLaterOperationsUnvalidated() {
        RecordFolder loFolder = newRecordFolder();
        BulkDeclarationService loService = BulkDeclarationFactory.getBulkDeclarationService(context());
        // Stop-on-first-error is off by default and is switched on per service through its
        // configuration info.
        assertFalse(loService.getConfigurationInfo().getItemValueAsBool(ConfigItemType.STOP_ON_FIRST_ERROR));
        loService.getConfigurationInfo().setItemValue(ConfigItemType.STOP_ON_FIRST_ERROR, true);
        assertTrue(loService.getConfigurationInfo().getItemValueAsBool(ConfigItemType.STOP_ON_FIRST_ERROR));

        loService.startBatch("stop");
        // Both operations lack containers, so each would fail validation.
        loService.declareRecord("first", recordInto(null, "first"));
        loService.declareRecord("second", recordInto(null, "second"));
        assertSame(ErrorCode.VALIDATION_ERROR, failure(() -> loService.executeBatch()).getErrorCode());
        BatchResultItem[] loItems = loService.getBatchResultItems();
        assertSame(ResultItemStatus.VALIDATION_FAILED, loItems[0].getResultStatus());
        // With the option on, validation stops after the first failure, and the second item stays
        // in progress.
        assertSame(ResultItemStatus.VALIDATION_INPROGRESS, loItems[1].getResultStatus());
        // The failed batch stays active, so it has to be cancelled.
        loService.cancelBatch();

        loService.getConfigurationInfo().setItemValue(ConfigItemType.CACHE_TTL, 7);
        assertEquals(7, loService.getConfigurationInfo().getItemValueAsInt(ConfigItemType.CACHE_TTL));
        // Setting the cache TTL also sets the interval of the monitor returned by the static
        // getTTLMonitor, so the default is set back afterwards.
        assertEquals(7, com.fentanix.rm.bds.integration.TTLMonitor.getTTLMonitor().getTimingInterval());
        loService.getConfigurationInfo().setItemValue(ConfigItemType.CACHE_TTL, ConfigItemType.DEFAULT_CACHE_TTL.intValue());
    }

    @Test
    public void aFailureWithItsErrorFramesCanBeSerialized() throws Exception {
        // An error frame with one diagnostic, inside an error stack, wrapped in a BDSException.
        ErrorFrame loFrame = new ErrorFrame("DoD validation", "Invalid current classification.");
        loFrame.addDiagnostic(new Diagnostic("stackTrace", "OperationImpl"));
        ErrorStack loStack = new ErrorStack("Validation failed");
        loStack.addErrorFrame(loFrame);
        ByteArrayOutputStream loBytes = new ByteArrayOutputStream();
        ObjectOutputStream loOut = new ObjectOutputStream(loBytes);
        // A Java serialization round trip through a byte array, after which the frame's
        // description and diagnostic value must still be there.
        loOut.writeObject(new BDSException(ErrorCode.VALIDATION_ERROR, loStack));
        loOut.close();
        BDSException loRead = (BDSException) new ObjectInputStream(new ByteArrayInputStream(loBytes.toByteArray())).readObject();
        ErrorFrame loReadFrame = loRead.getErrorStack().getErrorFrames()[0];
        assertEquals("Invalid current classification.", loReadFrame.getDescription());
        assertEquals("OperationImpl", loReadFrame.getDiagnostics()[0].getDiagnosticValue());
    }
}
