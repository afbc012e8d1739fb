/*
 * Runs the export action of a disposition phase on a record folder or record and inspects the XML
 * files written into the phase's export destination. Each test first brings the entity to a phase,
 * given an action, a destination and an optional format document. It then calls export and checks
 * the files found by name prefix, the phase execution status and the audit entries. The cases are
 * a plain folder export, a record whose phase applies an XSL format, a relative destination that
 * fails and rolls back, and a phase whose action is not export.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.Document;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Export of a disposition phase (DisposableObject.export): the XML export files written into the
 * phase's export destination.
 */
public class ExportTest extends TransferTestSupport {

    @Test
    public void exportWritesHierarchyRecordsAndDocumentsIntoTheDestination() throws Exception {
        // An absolute path, since the third test shows that a relative destination is refused.
        File destination = new File(workDir, "exports");
        folderAtPhase("Invoices", 2, destination.getAbsolutePath(), null);
        // A relation between the two records, created so that its id is also expected in the
        // export.
        BaseObject link = objectStore.createObject("Relation",
                props("Head", records.get(1).thisBaseObject(), "Tail", records.get(0).thisBaseObject()), null);
        // The folder's volume, found by query, must also appear in the hierarchy file.
        String volumeId = column("SELECT Id FROM Volume WHERE This INFOLDER '" + folder.getId() + "'", "Id").get(0);
        ((Document) records.get(0).thisBaseObject()).setProperties(props("DocumentTitle", "Lettre \u00e9"));

        ((DisposableObject) folder).export();

        // Exactly one hierarchy file is written for the folder, named RM_, then the folder name,
        // then _Hierarchy_.
        List<File> hierarchy = files(destination, "RM_Invoices_Hierarchy_");
        assertEquals(1, hierarchy.size());
        String xml = read(hierarchy.get(0));
        // Each exported object appears as an id element: the folder, its volume, both records and
        // the relation.
        for (String id : Arrays.asList(folder.getId(), volumeId, records.get(0).getId(), records.get(1).getId(), link.getId())) {
            assertTrue(id + " not exported", xml.contains("<id>" + id + "</id>"));
        }
        // a title outside ASCII is written as UTF-8
        assertTrue(xml, xml.contains(">Lettre \u00e9<"));
        // the documents of the records, one file each
        for (Document document : documents) {
            // Each document gets its own file, named RM_, then the document name, then _CEDOCs_.
            List<File> exported = files(destination, "RM_" + document.getName() + "_CEDOCs_");
            assertEquals(1, exported.size());
            assertTrue(read(exported.get(0)).contains("<id>" + document.getId() + "</id>"));
        }
        // A successful export leaves a single audit entry, Export 0; the failing case below
        // records Export -9999 instead.
        assertEquals(Arrays.asList("Export 0"), audits(folder.getId()));
    }

    @Test
    public void exportOfARecordAppliesThePhaseExportFormat() throws Exception {
        // a record type carries the schedule, so the records themselves go through the phases
        Document format = newDocument("Record list format");
        // The format document's content is an XSL stylesheet that turns each exported w:document
        // into a Record element holding its id and name.
        standin.repo.Repository.get().getStore("FPOS").get(format.getId()).getContent().add(new standin.repo.Content((
                "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\""
                + " xmlns:w=\"http://fentanix.com/namespaces/wcm/apps/1.0\"><xsl:template match=\"/\"><Records>"
                + "<xsl:for-each select=\"//w:document\"><Record Id=\"{w:id}\"><xsl:value-of select=\"w:name\"/></Record>"
                + "</xsl:for-each></Records></xsl:template></xsl:stylesheet>").getBytes("UTF-8"), null, "text/xsl", "format.xsl"));
        File destination = new File(workDir, "records");
        ClassificationScheme scheme = rmStore.createClassificationScheme("Plan", props("FolderName", "Plan"), null);
        RecordCategory category = ((RMRecordCategoryContainer) scheme).addRecordCategory("Cat", props("RecordCategoryIdentifier", "C"), null);
        RecordFolder recordFolder = ((RMRecordFolderContainer) category).addRecordFolder("Letters", props("RecordFolderIdentifier", "L"), null);
        RecordType recordType = rmStore.createRecordType(props("RecordTypeName", "Letter"), null);
        Document document = newDocument("Letter doc");
        // The record is declared from the document and tied to the record type, which later
        // carries the schedule.
        RecordInfo record = recordFolder.declare(new com.fentanix.rm.api.impl.DocumentStoreImpl(objectStore),
                new String[] { document.getId() }, null,
                props("DocumentTitle", "Letter 1", "AssociatedRecordType", recordType.thisBaseObject()), "ElectronicRecordInfo", null, false);
        // The schedule's phase exports to the records directory and applies the format document.
        DispositionSchedule schedule = scheduleWithPhase("Letters", 2, destination.getAbsolutePath(), format);
        ((DispositionAllocatableObject) recordType).allocateDisposalSchedule(schedule);
        // Running the trigger on the record type is what lets the record reach its phase.
        schedule.runDisposaltrigger((DispositionAllocatableObject) recordType);
        reachPhase((DisposableObject) record);

        ((DisposableObject) record).export();

        List<File> hierarchy = files(destination, "RM_Letter 1_Hierarchy_");
        assertEquals(1, hierarchy.size());
        String xml = read(hierarchy.get(0));
        // The hierarchy file holds the stylesheet's output, not the raw export.
        assertTrue(xml, xml.contains("<Record Id=\"" + record.getId() + "\">Letter 1</Record>"));
        assertEquals(1, files(destination, "RM_Letter doc_CEDOCs_").size());
        // the temporary style sheet is gone
        assertEquals(2, destination.listFiles().length);
    }

    @Test
    public void aRelativeDestinationFailsWith5239AndRollsThePhaseBack() {
        // relative to the working directory of the build (001_api), in its target directory
        String relative = "target/relative-exports-" + System.nanoTime();
        folderAtPhase("Minutes", 2, relative, null);
        try {
            ((DisposableObject) folder).export();
            fail("a relative export destination was accepted");
        } catch (RMException e) {
            // The error is wrapped: the message starts with the 5110 code and carries 5239 for the
            // relative destination.
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA5110E"));
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA5239E"));
        }
        // Nothing was written under the relative path.
        assertEquals(0, files(new File(relative), "RM_").size());
        // The status is still 1, as before the call, so the phase was rolled back.
        assertEquals(Integer.valueOf(1), folder.getPropertyValue("CurrentPhaseExecutionStatus"));
        assertEquals(Arrays.asList("Export -9999"), audits(folder.getId()));
    }

    @Test
    public void exportOutsideAnExportPhaseIsRefused() {
        // the phase's action is a destroy: export is not the action due
        File destination = new File(workDir, "destroy");
        // The same set-up as the first test, but with 4 as the second argument.
        folderAtPhase("Drafts", 4, destination.getAbsolutePath(), null);
        try {
            ((DisposableObject) folder).export();
            fail("an export was run in a destroy phase");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA3027E"));
        }
        // The refusal comes before any writing, so the destination directory is never created.
        assertFalse(destination.exists());
        assertEquals(Integer.valueOf(1), folder.getPropertyValue("CurrentPhaseExecutionStatus"));
    }
}
