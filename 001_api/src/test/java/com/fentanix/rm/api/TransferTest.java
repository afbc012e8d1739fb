/*
 * Checks disposition transfer and interim transfer on a record folder that folderAtPhase has moved
 * to an initiated phase with the given action type. Each test calls a DisposableObject method and
 * then checks three things: the export files written under a per-test directory of workDir, the
 * rows left in the store, and the folder's audit events as "action status" strings. Phase action 3
 * drives a transfer and 5 an interim transfer. Action 2 serves as the wrong phase type for the
 * refusal case.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.Document;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Transfer (export, then destroy) and interim transfer (export, then the metadata moved to a
 * location and the documents removed) of a record folder in a disposition phase.
 */
public class TransferTest extends TransferTestSupport {

    @Test
    public void transferExportsThenDestroysTheFolder() throws Exception {
        File destination = new File(workDir, "archive");
        folderAtPhase("Contracts", 3, destination.getAbsolutePath(), null);
        // The id is read before the transfer deletes the folder, so the audit query at the end can
        // still name it.
        String folderId = folder.getId();

        ((DisposableObject) folder).transfer(true);

        // Exactly one hierarchy file is written for the folder, and the next check requires it to
        // list the second record inside an id element.
        assertEquals(1, files(destination, "RM_Contracts_Hierarchy_").size());
        assertTrue(read(files(destination, "RM_Contracts_Hierarchy_").get(0)).contains("<id>" + records.get(1).getId() + "</id>"));
        // Only the first document's content export is looked up by its prefix; the second document
        // is not checked here.
        assertEquals(1, files(destination, "RM_Contracts doc 0_CEDOCs_").size());
        // folder, volume, records and their documents are gone; the category stays
        assertEquals(Collections.emptyList(), column("SELECT Id FROM RMFolder WHERE FolderName = 'Contracts'", "Id"));
        assertEquals(Collections.emptyList(), column("SELECT Id FROM Volume", "Id"));
        assertEquals(Collections.emptyList(), column("SELECT Id FROM RecordInfo", "Id"));
        assertEquals(Collections.emptyList(), column("SELECT Id FROM Document WHERE DocumentTitle LIKE 'Contracts%'", "Id"));
        assertEquals(1, column("SELECT Id FROM RecordCategory", "Id").size());
        // A successful transfer leaves one audit event on the folder, with status 0.
        assertEquals(Arrays.asList("Transfer 0"), audits(folderId));
    }

    @Test
    public void transferOutsideATransferPhaseIsRefused() {
        folderAtPhase("Leases", 2, new File(workDir, "leases").getAbsolutePath(), null);
        try {
            ((DisposableObject) folder).transfer(true);
            fail("a transfer was run in an export phase");
        } catch (RMException e) {
            // The refusal must carry both codes: the outer one at the start of the message and the
            // inner one anywhere in it.
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA5552E"));
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA3027E"));
        }
        // Nothing was removed: the folder and both records are still in the store.
        assertEquals(1, column("SELECT Id FROM RMFolder WHERE FolderName = 'Leases'", "Id").size());
        assertEquals(2, column("SELECT Id FROM RecordInfo", "Id").size());
        // The refused call leaves CurrentPhaseExecutionStatus at 1, down from the 2 that
        // initiation set, so the phase would need initiating again.
        assertEquals(Integer.valueOf(1), folder.getPropertyValue("CurrentPhaseExecutionStatus"));
        // The refused transfer is still audited, as one event with status -9999.
        assertEquals(Arrays.asList("Transfer -9999"), audits(folder.getId()));
    }

    @Test
    public void interimTransferMovesTheMetadataToTheLocation() throws Exception {
        File destination = new File(workDir, "offsite");
        folderAtPhase("Payroll", 5, destination.getAbsolutePath(), null);
        // The location is created up front, but the first call passes null in its place.
        RMCustomObject location = rmStore.createLocation(props("DocumentTitle", "Offsite store"), null, null);
        try {
            ((DisposableObject) folder).executeInterimTransfer(null);
            fail("an interim transfer without a location was run");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA2087E"));
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA1103E"));
        }
        // The failed call wrote no export file at all.
        assertEquals(Collections.emptyList(), files(destination, "RM_"));
        // the failure rolled the phase back (status 1): initiated again
        initiate((DisposableObject) folder);

        ((DisposableObject) folder).executeInterimTransfer(location);

        assertEquals(1, files(destination, "RM_Payroll_Hierarchy_").size());
        // After success the folder's Location points at the new location.
        assertEquals(location.getId(), ((BaseObject) folder.getPropertyValue("Location")).getId());
        // a record folder (105) keeps its home location
        assertNull(folder.getPropertyValue("HomeLocation"));
        for (RecordInfo record : records) {
            assertEquals(location.getId(), ((BaseObject) record.getPropertyValue("Location")).getId());
            // Each record's DocURI is set to an empty string, and the loop below checks that its
            // documents are deleted.
            assertEquals("", record.getPropertyValue("DocURI"));
        }
        for (Document document : documents) {
            assertEquals(Collections.emptyList(), column("SELECT Id FROM Document WHERE Id = " + document.getId(), "Id"));
        }
        // The failed attempt is logged first with -9999. The successful run then writes an Export
        // event before its own Interim Transfer event.
        assertEquals(Arrays.asList("Interim Transfer -9999", "Export 0", "Interim Transfer 0"), audits(folder.getId()));
    }

    @Test
    public void interimTransferThroughTheTransferApi() throws Exception {
        File destination = new File(workDir, "depot");
        folderAtPhase("Claims", 5, destination.getAbsolutePath(), null);
        RMCustomObject location = rmStore.createLocation(props("DocumentTitle", "Depot"), null, null);

        ((DisposableObject) folder).executeInterimTransferWithTransferAPI(location, null, false);

        // This variant writes a single file with the RMExport_ prefix in place of the RM_
        // hierarchy files.
        List<File> exported = files(destination, "RMExport_");
        assertEquals(1, exported.size());
        String xml = read(exported.get(0));
        // The XML names the folder by id with Kind Folder and carries FolderName as a Property
        // element.
        assertTrue(xml, xml.contains("<Object Id=\"" + folder.getId() + "\" Kind=\"Folder\">"));
        assertTrue(xml, xml.contains("<Property Name=\"FolderName\">Claims</Property>"));
        for (RecordInfo record : records) {
            assertEquals(location.getId(), ((BaseObject) record.getPropertyValue("Location")).getId());
        }
        // Only two events are logged this time, since no call failed.
        assertEquals(Arrays.asList("Export 0", "Interim Transfer 0"), audits(folder.getId()));
    }
}
