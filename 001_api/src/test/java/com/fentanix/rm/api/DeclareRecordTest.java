/*
 * Declares documents as records through the folder declare overloads, checking where each record
 * is filed and how its documents are linked back to it. Documents come from the test object store
 * through documentStore, or from a second store set up in one test. After each declaration the
 * test reads the record's filing paths, its security parent, its associated document ids and each
 * document's RecordInformation property. Configuration changes such as multi-filing and
 * classification are followed by fetching the folder again before declaring. Each refusal is
 * checked by its code, and some by showing that nothing was created or linked.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** Declaring documents as records (L7). */
public class DeclareRecordTest extends RecordTestSupport {

    /** A second version of a document: same version series, next major number, checked in. */
    private Document newVersion(Document aoFirst, int aiMajor, String asTitle) {
        // The new document joins the first one's version series under the given major number, and
        // is checked in so that it counts as a version.
        Document loVersion = (Document) objectStore.createObject("Document", props("DocumentTitle", asTitle,
                "VersionSeries", aoFirst.getVersionSeries().getId(), "MajorVersionNumber", aiMajor), null);
        loVersion.checkin(false);
        return loVersion;
    }

    @Test
    public void declareFilesTheRecordInTheActiveVolumeAndLinksItsDocuments() {
        Document loFirst = newDocument("Invoice 1");
        Document loSecond = newDocument("Invoice 2");
        // The URI for two documents is later compared with the record's DocURI and used to find
        // the record again.
        String lsUri = documentStore.getURI(rmStore, new String[] {loFirst.getId(), loSecond.getId()});
        // The document ids are quoted with \Q and \E so that any regex metacharacters in them
        // match literally; one DOCUMENT_ID element follows another in argument order.
        assertTrue(lsUri, lsUri.matches("<RMCONNECTOR_URL><REGISTRATION_ID>\\{.*\\}</REGISTRATION_ID><DOCUMENT_ID>"
                + "\\Q" + loFirst.getId() + "\\E</DOCUMENT_ID><DOCUMENT_ID>\\Q" + loSecond.getId() + "\\E</DOCUMENT_ID></RMCONNECTOR_URL>"));

        RecordInfo loRecord = declare(folder1, "Invoices", loFirst, loSecond);

        // The record is filed in the folder's volume F1-0001, not in the folder itself.
        String lsVolume = path(folder1) + "/F1-0001";
        assertEquals("Invoices", document(loRecord).getPropertyStringValue("DocumentTitle"));
        assertEquals(Arrays.asList(lsVolume), paths(loRecord));
        // The volume is also the record's security parent.
        assertEquals(lsVolume, securityParentPath(loRecord));
        assertEquals(loRecord.getId(), refId(loFirst, "RecordInformation"));
        assertEquals(loRecord.getId(), refId(loSecond, "RecordInformation"));
        // The record keeps its document ids in declaration order.
        assertEquals(Arrays.asList(loFirst.getId(), loSecond.getId()),
                Arrays.asList(record(loRecord).getAssociatedDocumentIds()));
        assertEquals(lsUri, document(loRecord).getPropertyStringValue("DocURI"));
        // A URI naming only the second document still finds the record that holds it.
        assertEquals(loRecord.getId(), rmStore.getRecord(documentStore.getURI(rmStore, new String[] {loSecond.getId()})).getId());

        // a declared document cannot be declared again; a fresh one can
        assertFalse(folder1.canDeclare(documentStore.getURI(rmStore, new String[] {loFirst.getId()}), null));
        assertTrue(folder1.canDeclare(documentStore.getURI(rmStore, new String[] {newDocument("new").getId()}), null));
        assertRefused(2505, () -> declare(folder1, "Again", loFirst));
    }

    @Test
    public void declareOverloadsTakeVersionsMarkersAndCheckTheirInput() {
        Document loV1 = newDocument("Draft");
        Document loV2 = newVersion(loV1, 2, "Final");
        String lsUri = documentStore.getURI(rmStore, new String[] {loV2.getId()});

        // the URL form with an explicit version declares that version's document
        RecordInfo loRecord = folder1.declare(lsUri, new String[] {"1.0"}, null, props("DocumentTitle", "Draft record"),
                "ElectronicRecordInfo", null, false);
        // The URI names version 2, but the explicit version 1.0 makes the record hold version 1's
        // document, and version 2 stays unlinked.
        assertEquals(Arrays.asList(loV1.getId()), Arrays.asList(record(loRecord).getAssociatedDocumentIds()));
        assertNull(document(loV2).getPropertyValue("RecordInformation"));

        // the 8-argument store form without validation
        RecordInfo loUnvalidated = folder1.declare(documentStore, new String[] {loV2.getId()}, null,
                props("DocumentTitle", "Final record"), "ElectronicRecordInfo", null, false, false);
        // The unvalidated form still links the document to its record.
        assertEquals(loUnvalidated.getId(), refId(loV2, "RecordInformation"));

        // automatic naming through the registered naming service when no title is given
        new RMDriverManager().registerAutoName(new RMAutoName() {
            // The name is built from the prefix-free type number; the declaration below asks for
            // type 301, giving Auto 301.
            public String getName(String asPrefix, int aiType) {
                return "Auto " + aiType;
            }
        });
        // A naming service registered through one RMDriverManager instance reaches this declare,
        // so it is shared state; the finally block clears it even if the assertion fails.
        try {
            RecordInfo loNamed = folder1.declare(documentStore, new String[] {newDocument("untitled").getId()}, null,
                    props("Subject", "no title"), "ElectronicRecordInfo", null, true);
            assertEquals("Auto 301", document(loNamed).getPropertyStringValue("DocumentTitle"));
        } finally {
            new RMDriverManager().registerAutoName(null);
        }

        // a marker (303) needs no document; a physical box takes it itself, having no volume
        RecordFolder loBox = ((RMRecordFolderContainer) category).addRecordFolder("Box", "PhysicalBox",
                props("RecordFolderIdentifier", "B1"), null);
        // A marker is declared with no URI and no documents.
        RecordInfo loMarker = loBox.declare((String) null, null, null, props("DocumentTitle", "Paper file"), "Markers", null,
                false);
        // The box has no volume, so the marker is filed in the box itself.
        assertEquals(Arrays.asList(path(loBox)), paths(loMarker));
        assertEquals(303, document(loMarker).getPropertyIntValue("RMEntityType"));

        // an electronic record is not allowed in a physical box, and needs a document
        assertRefused(2071, () -> declare(loBox, "Electronic", newDocument("e")));
        assertRefused(2528, () -> folder1.declare(documentStore, new String[0], null, props("DocumentTitle", "None"),
                "ElectronicRecordInfo", null, false));
    }

    @Test
    public void extraFoldersNeedMultiFilingAndOpenContainers() {
        Document loDocument = newDocument("Shared");
        // Passing folder2 as an extra folder files the record in that folder's volume as well.
        RecordInfo loRecord = folder1.declare(documentStore, new String[] {loDocument.getId()}, new RMFolder[] {folder2},
                props("DocumentTitle", "Shared record"), "ElectronicRecordInfo", null, false);
        assertEquals(new HashSet(Arrays.asList(path(folder1) + "/F1-0001", path(folder2) + "/F2-0001")),
                new HashSet(paths(loRecord)));
        // The security parent stays the primary folder's volume.
        assertEquals(path(folder1) + "/F1-0001", securityParentPath(loRecord));

        // a closed extra folder is refused by the validation
        ((ClosableObject) folder2).close("complete");
        // folder2 is fetched again after closing, so the object passed to declare carries the
        // closed state.
        RecordFolder loClosed = (RecordFolder) rmStore.getObject(folder2.getId());
        assertRefused(2071, () -> folder1.declare(documentStore, new String[] {newDocument("c").getId()},
                new RMFolder[] {loClosed}, props("DocumentTitle", "Closed"), "ElectronicRecordInfo", null, false));

        // with multi-filing switched off, extra folders are refused and nothing is declared
        setConfiguration("Allow Record Multi-Filing", "false");
        // After multi-filing is switched off, the folder is fetched again through a new
        // RMObjectStoreImpl before it is used to declare.
        RecordFolder loFolder = (RecordFolder) new RMObjectStoreImpl(objectStore).getObject(folder1.getId());
        RecordFolder loOther = ((RMRecordFolderContainer) category).addRecordFolder("F3", props("RecordFolderIdentifier", "F3"), null);
        Document loRefused = newDocument("Refused");
        // The record count is taken before the refused call and compared afterwards, showing that
        // the refusal left no partial record.
        int liRecords = column(objectStore, "SELECT Id FROM RecordInfo", "Id").length;
        assertRefused(5247, () -> loFolder.declare(documentStore, new String[] {loRefused.getId()}, new RMFolder[] {loOther},
                props("DocumentTitle", "Refused"), "ElectronicRecordInfo", null, false));
        assertEquals(liRecords, column(objectStore, "SELECT Id FROM RecordInfo", "Id").length);
        assertNull(document(loRefused).getPropertyValue("RecordInformation"));
        // A declaration into a single folder is still allowed with multi-filing off.
        assertEquals(Arrays.asList(path(folder1) + "/F1-0001"), paths(declare(loFolder, "Single", loRefused)));
    }

    @Test
    public void declareAllVersionsMakesOneRecordPerVersionAndReportsTheOthers() {
        Document loV1 = newDocument("Plan v1");
        Document loV2 = newVersion(loV1, 2, "Plan v2");
        Document loV3 = newVersion(loV1, 3, "Plan v3");
        // Version 2 is declared beforehand, so the all-versions declaration below meets one
        // version that is already in a record.
        declare(folder1, "Already", loV2);

        Map loErrors = new HashMap();
        // With true, each version gets its own record; a version that cannot be declared is
        // reported in the map keyed by its id instead of stopping the call.
        RecordInfos loRecords = folder1.declareAllVersions(documentStore, loV3.getId(), true, null,
                props("DocumentTitle", "Plan"), "ElectronicRecordInfo", null, false, loErrors);

        Set loDeclared = new HashSet();
        for (Iterator it = loRecords.iterator(); it.hasNext();) {
            RecordInfo loRecord = (RecordInfo) it.next();
            String[] lsIds = record(loRecord).getAssociatedDocumentIds();
            assertEquals(1, lsIds.length);
            loDeclared.add(lsIds[0]);
        }
        // Versions 1 and 3 each got a record holding just that version, and version 2 appears only
        // in the error map.
        assertEquals(new HashSet(Arrays.asList(loV1.getId(), loV3.getId())), loDeclared);
        assertEquals(new HashSet(Arrays.asList(loV2.getId())), loErrors.keySet());

        // not all versions: one record holding every version of the document
        Document loW1 = newDocument("Memo v1");
        Document loW2 = newVersion(loW1, 2, "Memo v2");
        // With false, a single record holds every version of the series.
        RecordInfos loOne = folder2.declareAllVersions(documentStore, loW1.getId(), false, null,
                props("DocumentTitle", "Memo"), "ElectronicRecordInfo", null, false, new HashMap());
        assertEquals(1, loOne.size());
        assertEquals(new HashSet(Arrays.asList(loW1.getId(), loW2.getId())),
                new HashSet(Arrays.asList(record((RecordInfo) loOne.get(0)).getAssociatedDocumentIds())));

        // With null for the error map the call is refused.
        assertRefused(1103, () -> folder1.declareAllVersions(documentStore, newDocument("x").getId(), true, null,
                props("DocumentTitle", "x"), "ElectronicRecordInfo", null, false, null));
    }

    @Test
    public void documentsOfASeparateRecordStoreAreDeclaredAndReleased() {
        // Sets up a second store whose Document class has the RecordInformation and CanDeclare
        // properties that DocumentStoreImpl needs.
        standin.repo.Admin.setUpStore("ROS", new ByteArrayInputStream(("<model><class name=\"Document\" super=\"Versionable\">"
                + "<property name=\"RecordInformation\" type=\"object\"/>"
                + "<property name=\"CanDeclare\" type=\"boolean\" default=\"true\"/></class></model>").getBytes()));
        ObjectStore loRos = ObjectFactory.getObjectStore("ROS", session);
        DocumentStore loStore = new DocumentStoreImpl(loRos);
        // The library name reported is the name of the store.
        assertEquals("ROS", loStore.getLibraryName());
        Document loFirst = (Document) loRos.createObject("Document", props("DocumentTitle", "Letter"), null);
        Document loSecond = (Document) loRos.createObject("Document", props("DocumentTitle", "Reply"), null);

        RecordInfo loRecord = folder1.declare(loStore, new String[] {loFirst.getId(), loSecond.getId()}, null,
                props("DocumentTitle", "Correspondence"), "ElectronicRecordInfo", null, false);

        // The document is read again from the second store, where its RecordInformation now points
        // at the record in the file-plan store.
        Document loStored = (Document) loRos.getObject(1, loFirst.getId());
        assertEquals(loRecord.getId(), ((com.fentanix.wcm.api.BaseObject) loStored.getPropertyValue("RecordInformation")).getId());
        assertEquals(Arrays.asList(loFirst.getId(), loSecond.getId()),
                Arrays.asList(record(loRecord).getAssociatedDocumentIds()));
        // The record reads document properties from the store the document lives in.
        assertEquals("Reply", ((com.fentanix.wcm.api.Property) record(loRecord)
                .getDocumentProperties(loSecond.getId(), new String[] {"DocumentTitle"}).get(0)).getStringValue());

        // Undeclaring clears the documents' links and removes the RecordInfo object itself.
        record(loRecord).undeclare();
        assertNull(((Document) loRos.getObject(1, loFirst.getId())).getPropertyValue("RecordInformation"));
        assertEquals(0, column(objectStore, "SELECT Id FROM RecordInfo WHERE Id = " + loRecord.getId(), "Id").length);

        // A store set up without that model is refused when wrapped as a document store.
        standin.repo.Admin.setUpStore("Plain", null);
        assertRefused(1103, () -> new DocumentStoreImpl(ObjectFactory.getObjectStore("Plain", session)));
    }

    @Test
    public void manyDocumentsAreLinkedBeyondTheFirstBatch() {
        // Thirty documents are declared into one record, and the last of them, index 29, must be
        // linked like the first.
        Document[] loDocuments = new Document[30];
        for (int i = 0; i < loDocuments.length; i++) {
            loDocuments[i] = newDocument("Page " + i);
        }
        RecordInfo loRecord = declare(folder1, "Book", loDocuments);
        assertEquals(30, record(loRecord).getAssociatedDocumentIds().length);
        assertEquals(loRecord.getId(), refId(loDocuments[29], "RecordInformation"));
    }

    @Test
    public void declareAndClassifyNeedsAClassifiedStore() {
        Document loDocument = newDocument("Secret memo");
        // Without the classified setup, declareAndClassify is refused.
        assertRefused(6501, () -> folder1.declareAndClassify(documentStore, new String[] {loDocument.getId()}, null,
                props("DocumentTitle", "Memo"), "ElectronicRecordInfo", null, false, true));

        setConfiguration("FPOS Setup", "DOD-5015.2 Classified");
        // The folder is fetched again through a new RMObjectStoreImpl after the setup has been
        // changed.
        RecordFolder loFolder = (RecordFolder) new RMObjectStoreImpl(objectStore).getObject(folder1.getId());
        // classification rules: a classified record needs its classification fields
        assertRefused(6506, () -> loFolder.declareAndClassify(documentStore, new String[] {loDocument.getId()}, null,
                props("DocumentTitle", "Memo"), "ElectronicRecordInfo", null, false, true));
        // With the current and initial classification, the classifier, the reasons and the
        // exemptions all given, the declaration succeeds and keeps the classification.
        RecordInfo loRecord = loFolder.declareAndClassify(documentStore, new String[] {loDocument.getId()}, null,
                props("DocumentTitle", "Memo", "CurrentClassification", "Secret", "InitialClassification", "Secret",
                        "ClassifiedBy", "Officer", "ReasonsForClassification", values("1.4(a)"), "Exemptions", values("25X1")),
                "ElectronicRecordInfo", null, false, true);
        assertEquals(loRecord.getId(), refId(loDocument, "RecordInformation"));
        assertEquals("Secret", document(loRecord).getPropertyStringValue("CurrentClassification"));
    }
}
