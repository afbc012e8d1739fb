/*
 * Tests declaring records from the API through BDSSupport against a file plan that is rebuilt
 * before each test. Every test gets its BDSSupport from support(), declares documents into the
 * "Contracts" record folder and then reads each document's RecordInformation to check which record
 * it points at. The first test declares two documents, given together as one URI, as a single
 * record. The second declares one record per document, checks how a failure is reported per
 * document and how a refused declaration is reported.
 */
package com.fentanix.rm.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMTestSupport;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.RecordInfos;
import com.fentanix.rm.api.bds.BulkDeclarationServiceTest;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Declaring records from the API through the bulk declaration service (BDSSupport), configured
 * by the resource RMAPI_BDS_Configuration.
 */
public class BDSSupportTest extends RMTestSupport {

    /**
     * Record folder "Contracts" under category "Legal" of scheme "Plan", created anew by
     * setUpFilePlan before every test.
     */
    private RecordFolder folder;

    @Before
    public void setUpFilePlan() throws Exception {
        // Drops the domain cached by BulkDeclarationServiceTest before the file plan is built.
        BulkDeclarationServiceTest.forgetCachedDomain();
        folder = folder(category(scheme("Plan"), "Legal", "LEG"), "Contracts", "CON");
    }

    /**
     * Fails the test unless BDS is available for the session and the wasp.location system property
     * is set, so a missing setup shows up as an assertion rather than a null support.
     */
    private BDSSupport support() {
        assertTrue(BDSSupport.isBDSAvailable(session));
        assertNotNull(System.getProperty("wasp.location"));
        BDSSupport loSupport = BDSSupport.getBDSSupport(session, Integer.valueOf(10));
        assertNotNull(loSupport);
        return loSupport;
    }

    /**
     * Reads the document again from the object store, so RecordInformation reflects the
     * declaration; returns null for a document that is not declared.
     */
    private String recordOf(Document aoDocument) {
        Object loRecord = ((Document) objectStore.getObject(1, aoDocument.getId())).getPropertyValue("RecordInformation");
        return loRecord == null ? null : ((BaseObject) loRecord).getId();
    }

    @Test
    public void declaresTheDocumentsOfAnUriAsOneRecord() throws Exception {
        Document loFirst = newDocument("Contract A");
        Document loSecond = newDocument("Annex A");
        // One URI covers both documents, so the declaration below makes a single record of them.
        String lsUri = new DocumentStoreImpl(objectStore).getURI(rmStore, new String[] { loFirst.getId(), loSecond.getId() });

        RecordInfo loRecord = support().declare("FPOS", lsUri, objectStore, new RMFolder[] { folder },
                props("DocumentTitle", "Contract A record"), "ElectronicRecordInfo", null);

        assertEquals("Contract A record", loRecord.getPropertyStringValue("DocumentTitle"));
        assertTrue(rmStore.getObject(loRecord.getId()) instanceof RecordInfo);
        assertEquals(loRecord.getId(), recordOf(loFirst));
        assertEquals(loRecord.getId(), recordOf(loSecond));
        // The record is filed in a volume, whose Parent is the record folder.
        Folder loVolume = (Folder) ((Document) loRecord.thisBaseObject()).getContainers().get(0);
        assertEquals(folder.getId(), ((BaseObject) loVolume.getPropertyValue("Parent")).getId());

        // the store name of the documents comes from the connector registration of the URI
        ArrayList loIds = new ArrayList();
        // Returns the id of the documents' object store and fills loIds with the two document ids
        // of the URI.
        assertEquals(objectStore.getId(), BDSSupport.extractDocumentInfo(rmStore, lsUri, loIds));
        assertEquals(2, loIds.size());
        assertEquals(loFirst.getId(), BDSSupport.getDocVersionIDs(rmStore, "FPOS", loFirst.getId(), new String[] { "1.0" }).get(0));
    }

    @Test
    public void declaresOneRecordPerDocumentAndReportsTheDocumentsThatFail() throws Exception {
        BDSSupport loSupport = support();
        Document loDeclared = newDocument("Old contract");
        // Declared first, so this document is already a record when it is passed again in the
        // batch below.
        loSupport.declareSingleRecord("FPOS", new String[] { loDeclared.getId() }, objectStore, new RMFolder[] { folder },
                props("DocumentTitle", "Old record"), "ElectronicRecordInfo", null);
        Document loFirst = newDocument("Contract B");
        Document loSecond = newDocument("Contract C");

        // Filled by declareMultipleRecords with the failure of each document, keyed by document
        // id.
        Map loErrors = new HashMap();
        RecordInfos loRecords = loSupport.declareMultipleRecords("FPOS",
                new String[] { loFirst.getId(), loDeclared.getId(), loSecond.getId() }, objectStore,
                new RMFolder[] { folder }, props("DocumentTitle", "Contract"), "ElectronicRecordInfo", null, loErrors);

        // the operation of the document declared already fails validation; the others are retried and declared
        assertEquals(2, loRecords.size());
        assertEquals(1, loErrors.size());
        assertTrue(loErrors.get(loDeclared.getId()) instanceof RMException);
        // The records follow the input order with the failed document left out: index 0 is
        // loFirst, index 1 is loSecond.
        assertEquals(((RecordInfo) loRecords.get(0)).getId(), recordOf(loFirst));
        assertEquals(((RecordInfo) loRecords.get(1)).getId(), recordOf(loSecond));

        // a record of an electronic class without documents is refused (error 1005 from BDS) and the batch dropped
        try {
            // A null document array for an electronic record class must be refused.
            loSupport.declareSingleRecord("FPOS", null, objectStore, new RMFolder[] { folder },
                    props("DocumentTitle", "Empty"), "ElectronicRecordInfo", null);
            fail("declared without documents");
        } catch (RMException ex) {
            assertTrue(ex.getLocalizedMessage(), ex.getLocalizedMessage().startsWith("FNRRA1005E"));
            assertEquals(ErrorCode.VALIDATION_ERROR, ((BDSException) ex.getCause()).getErrorCode());
        }
        // The refused declaration does not keep this support from declaring further records.
        Document loThird = newDocument("Contract D");
        RecordInfo loRecord = loSupport.declareSingleRecord("FPOS", new String[] { loThird.getId() }, objectStore,
                new RMFolder[] { folder }, props("DocumentTitle", "Contract D"), "ElectronicRecordInfo", null);
        assertEquals(loRecord.getId(), recordOf(loThird));
    }
}
