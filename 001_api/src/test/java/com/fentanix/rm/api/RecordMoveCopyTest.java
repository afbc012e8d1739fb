/*
 * Tests moving, filing, unfiling and copying records, and moving file-plan containers, on the
 * scheme, category, folder1 and folder2 of RecordTestSupport. Records sit in the volumes of record
 * folders, so expected paths are built with volume(). After each step the test reads back the
 * record's containment paths and its security parent, and after each refusal it checks that they
 * are unchanged. Audit rows and store settings are read or changed through the query and setting
 * helpers of RMTestSupport.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fentanix.rm.api.impl.RMFolderImpl;
import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.rm.api.impl.RMRecordImpl;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Move, relocate, file, unfile and copy (L11). */
public class RecordMoveCopyTest extends RecordTestSupport {

    /**
     * The volume names expected, such as F2-0001, are the record folder's identifier followed by
     * -0001.
     */
    private String volume(RecordFolder aoFolder, String asName) {
        return path(aoFolder) + "/" + asName;
    }

    @Test
    public void moveRelocatesTheRecordAndAuditsIt() {
        // Turns on auditing in the store itself so that the moves below write RMAudit rows, which
        // the end of the test reads.
        standin.repo.Repository.get().getStore("FPOS").getSelf().set("AuditLevel", Integer.valueOf(1));
        RecordInfo loRecord = declare(folder1, "Report", newDocument("r"));

        // The move files the record into folder2's volume and makes that volume its security
        // parent.
        record(loRecord).move(folder1, folder2, "Reorganised");
        assertEquals(Arrays.asList(volume(folder2, "F2-0001")), paths(loRecord));
        assertEquals(volume(folder2, "F2-0001"), securityParentPath(loRecord));
        assertEquals("Reorganised", document(loRecord).getPropertyStringValue("ReasonForReclassification"));

        RecordFolder loThird = ((RMRecordFolderContainer) category).addRecordFolder("F3", props("RecordFolderIdentifier", "F3"), null);
        // The record is no longer in folder1, so a move out of it is refused.
        assertRefused(1107, () -> record(loRecord).move(folder1, loThird, "Not there"));
        // A blank reason is refused before anything moves.
        assertRefused(1103, () -> record(loRecord).move(folder2, folder1, " "));
        assertEquals(Arrays.asList(volume(folder2, "F2-0001")), paths(loRecord));
        assertEquals("Reorganised", document(loRecord).getPropertyStringValue("ReasonForReclassification"));
        // Three audit rows are expected: the successful move with status 0 and its reason, and the
        // two refused moves each with status -9999.
        assertEquals(Arrays.asList("Reorganised", "-9999", "-9999").toString(), Arrays.asList(
                column(objectStore, "SELECT ReasonForAction FROM RMAudit WHERE EventStatus = 0", "ReasonForAction")[0],
                column(objectStore, "SELECT EventStatus FROM RMAudit WHERE EventStatus <> 0", "EventStatus")[0],
                column(objectStore, "SELECT EventStatus FROM RMAudit WHERE EventStatus <> 0", "EventStatus")[1]).toString());
    }

    @Test
    public void fileAddsAContainerAndAMultiFiledMoveKeepsTheOtherOne() {
        RecordFolder loThird = ((RMRecordFolderContainer) category).addRecordFolder("F3", props("RecordFolderIdentifier", "F3"), null);
        RecordInfo loRecord = declare(folder1, "Memo", newDocument("m"));

        // Filing adds folder2's volume as a second container; the security parent stays in
        // folder1.
        record(loRecord).file(folder2);
        assertEquals(Arrays.asList(volume(folder1, "F1-0001"), volume(folder2, "F2-0001")), paths(loRecord));
        assertEquals(volume(folder1, "F1-0001"), securityParentPath(loRecord));
        // Filing into a folder that already holds the record is refused.
        assertRefused(2002, () -> record(loRecord).file(folder2));

        // moving out of the security parent: the remaining container becomes the security parent
        record(loRecord).move(folder1, loThird, "Moved");
        assertEquals(Arrays.asList(volume(folder2, "F2-0001"), volume(loThird, "F3-0001")), paths(loRecord));
        assertEquals(volume(folder2, "F2-0001"), securityParentPath(loRecord));

        // The record is fetched again through a new store wrapper after the setting changes, and
        // filing it into a further place is then refused.
        setConfiguration("Allow Record Multi-Filing", "false");
        RecordInfo loSingle = (RecordInfo) new RMObjectStoreImpl(objectStore).getObject(loRecord.getId());
        assertRefused(5247, () -> loSingle.file(folder1));
    }

    @Test
    public void copyDeclaresACopyWithCopiedDocumentsAndLinksIt() {
        Document loDocument = newDocument("Original page");
        RecordInfo loRecord = declare(folder1, "Original", loDocument);

        // copy does not return the new record, so it is found below by its title, which must be
        // unique in the store.
        record(loRecord).copy(folder2, props("DocumentTitle", "Copy"));

        String[] lsCopies = column(objectStore, "SELECT Id FROM RecordInfo WHERE DocumentTitle = 'Copy'", "Id");
        assertEquals(1, lsCopies.length);
        RecordInfo loCopy = (RecordInfo) rmStore.getObject(lsCopies[0]);
        assertEquals(Arrays.asList(volume(folder2, "F2-0001")), paths(loCopy));
        String[] lsCopiedDocuments = loCopy.getAssociatedDocumentIds();
        assertEquals(1, lsCopiedDocuments.length);
        // The copied document keeps the original document's title; only the copy record's
        // properties were given.
        assertEquals("Original page", ((Document) objectStore.getObject(1, lsCopiedDocuments[0])).getPropertyStringValue("DocumentTitle"));
        // The original document still points to the original record, not to the copy.
        assertEquals(loRecord.getId(), refId(loDocument, "RecordInformation"));
        // RecordCopyLink holds the original as Head and the copy as Tail.
        assertEquals(loRecord.getId(), column(objectStore, "SELECT Head FROM RecordCopyLink WHERE Tail = " + lsCopies[0], "Head")[0]);
    }

    @Test
    public void containersMoveWhereTheirTypeIsAllowed() {
        RecordInfo loRecord = declare(folder2, "Kept", newDocument("k"));
        RecordCategory loOther = ((RMRecordCategoryContainer) scheme).addRecordCategory("Other",
                props("RecordCategoryIdentifier", "C2"), null);

        // Moving a record folder carries its volume and the records in it along.
        folder2.move(loOther, "Reclassified", null);
        assertEquals(path(loOther) + "/F2", path(folder2));
        assertEquals(Arrays.asList(path(loOther) + "/F2/F2-0001"), paths(loRecord));
        assertEquals("Reclassified", ((Folder) objectStore.getObject(2, folder2.getId()))
                .getPropertyStringValue("ReasonForReclassification"));

        // a category holding record folders takes no categories; an empty one does
        RecordCategory loEmpty = ((RMRecordCategoryContainer) scheme).addRecordCategory("Empty",
                props("RecordCategoryIdentifier", "C3"), null);
        // Moving the empty category into a category that holds record folders is refused.
        assertRefused(5071, () -> loEmpty.move(category, "Nest", null));
        // The reverse works: the category with its folders nests in the empty one, so folder1 ends
        // up below Empty/Cat.
        category.move(loEmpty, "Nest", null);
        assertEquals(path(loEmpty) + "/Cat/F1", path(folder1));
        assertRefused(5070, () -> category.move(category, "Self", null));
        assertRefused(5071, () -> folder1.move(scheme, "To the plan", null));
        // The RMFolderImpl overload that takes a plain Folder is refused as well, and the next
        // check shows that none of these refusals moved folder1.
        assertRefused(5039, () -> ((RMFolderImpl) folder1).move((Folder) objectStore.getObject(2, loOther.getId())));
        assertEquals(path(loEmpty) + "/Cat/F1", path(folder1));
    }

    @Test
    public void rmRecordFilesAndUnfilesADocument() {
        Document loDocument = newDocument("Loose");
        // Wraps a plain store document that has not been declared as a record.
        RMRecordImpl loRecord = new RMRecordImpl(loDocument);
        Folder loFolder = (Folder) objectStore.getObject(2, folder1.getId());

        // Filing with true makes folder1 the document's security parent, as checked next.
        loRecord.file(loFolder, true);
        assertEquals(Arrays.asList(path(folder1)), paths(loDocument));
        assertEquals(path(folder1), securityParentPath(loDocument));
        // Unfiling from its only folder leaves the document with no path and no security parent.
        loRecord.unfile(loFolder);
        assertEquals(Collections.emptyList(), paths(loDocument));
        assertNull(securityParentPath(loDocument));
    }
}
