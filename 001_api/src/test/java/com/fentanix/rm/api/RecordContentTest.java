/*
 * Tests how a declared electronic record exposes and follows the documents it records, how
 * declarations link record versions and supersession, and what the properties XML readers return.
 * Each test declares records into folder1 of RecordTestSupport and then checks the results through
 * helpers such as record, document and refId. The content test needs documentWithContent to store
 * content before the declaration. The version test depends on the order of its declarations, since
 * the third record's previous version resolves to the tip left by the second.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.impl.RecordInfoImpl;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.TransportInputStream;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.impl.DocumentImpl;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** Record content, synchronization, versions, supersede and the properties XML (L10). */
public class RecordContentTest extends RecordTestSupport {

    /**
     * Builds a store document with one text/plain content element named after the title, so a
     * declared record has bytes to return; the text is encoded with the platform charset and read
     * back by text() as UTF-8, and the strings used here are plain ASCII, so both give the same
     * text.
     */
    private Document documentWithContent(String asTitle, String asText) {
        Document loDocument = newDocument(asTitle);
        // The length passed with the stream is this byte count, not the character count of asText.
        byte[] lbText = asText.getBytes();
        ((DocumentImpl) loDocument).setContent(new TransportInputStream(new ByteArrayInputStream(lbText), lbText.length, 1,
                "text/plain", asTitle + ".txt"), false, true);
        return loDocument;
    }

    @Test
    public void contentAndPropertiesComeFromTheRecordedDocumentsAndSynchronize() throws Exception {
        Document loFirst = documentWithContent("Contract", "signed text");
        Document loSecond = documentWithContent("Annex", "annex text");
        // Two documents make one record; the first one given is the one that getContent() without
        // an id reads, as the next assertion shows.
        RecordInfo loRecord = record(declare(folder1, "Contract record", loFirst, loSecond));

        assertEquals("signed text", text(loRecord.getContent()));
        assertEquals("annex text", text(loRecord.getContent(loSecond.getId())));
        // An id that names neither recorded document is refused rather than read.
        assertRefused(5082, () -> loRecord.getContent("{00000000-0000-0000-0000-000000000001}"));
        // The values come back in the order of the names asked for, so index 0 holds the title and
        // index 1 the MIME type.
        Properties loProps = loRecord.getDocumentProperties(loSecond.getId(), new String[] {"DocumentTitle", "MimeType"});
        assertEquals("Annex", ((Property) loProps.get(0)).getStringValue());
        assertEquals("text/plain", ((Property) loProps.get(1)).getStringValue());

        // record -> documents: the record's title is written on every recorded document
        loRecord.synchronizeDocumentFromRecord(props("DocumentTitle", null));
        assertEquals("Contract record", document(loFirst).getPropertyStringValue("DocumentTitle"));
        assertEquals("Contract record", document(loSecond).getPropertyStringValue("DocumentTitle"));

        // document -> record: from the named document
        document(loSecond).setProperties(props("DocumentTitle", "Annex, revised"));
        // Only DocumentTitle is copied, and only from the second document; the first still holds
        // "Contract record", so the result shows which document was read.
        loRecord.synchronizeRecordFromDocument(props("DocumentTitle", null), loSecond.getId());
        assertEquals("Annex, revised", document(loRecord).getPropertyStringValue("DocumentTitle"));
        // Synchronizing from an id that names no recorded document is refused, not skipped.
        assertRefused(2535, () -> loRecord.synchronizeRecordFromDocument(props("DocumentTitle", null),
                "{00000000-0000-0000-0000-000000000001}"));
    }

    @Test
    public void recordVersionsAndSupersedeAreLinked() {
        RecordInfo loFirst = declare(folder1, "Policy 2020", newDocument("p1"));
        // Passing the first record's base object as PreviousVersionRecord makes this record its
        // next version.
        RecordInfo loSecond = folder1.declare(documentStore, new String[] {newDocument("p2").getId()}, null,
                props("DocumentTitle", "Policy 2021", "PreviousVersionRecord", loFirst.thisBaseObject()),
                "ElectronicRecordInfo", null, false);
        // a new version of the first record goes after the version tip, the second record
        RecordInfo loThird = folder1.declare(documentStore, new String[] {newDocument("p3").getId()}, null,
                props("DocumentTitle", "Policy 2022", "PreviousVersionRecord", loFirst.thisBaseObject()),
                "ElectronicRecordInfo", null, false);
        assertEquals(loFirst.getId(), refId(loSecond, "PreviousVersionRecord"));
        assertEquals(loSecond.getId(), refId(loThird, "PreviousVersionRecord"));
        // Each version numbers one higher than the one before it in the chain.
        assertEquals(document(loSecond).getPropertyIntValue("RecordVersion") + 1,
                document(loThird).getPropertyIntValue("RecordVersion"));
        // The version tip of the first record is now the last record in the chain, the third.
        assertEquals(loThird.getId(), ((RecordInfoImpl) record(loFirst)).getVersionTipRecord().getId());

        // declaring with SupercededBy marks the named record superseded
        RecordInfo loNew = folder1.declare(documentStore, new String[] {newDocument("n").getId()}, null,
                props("DocumentTitle", "Replacement", "SupercededBy", loFirst.thisBaseObject()), "ElectronicRecordInfo", null,
                false);
        // The replacement's declaration is what sets SupercededDate on the record named in
        // SupercededBy.
        assertNotNull(document(loFirst).getPropertyValue("SupercededDate"));
        Values loSuperseding = (Values) document(loFirst).getPropertyValue("SupercedingRecords");
        assertEquals(1, loSuperseding.size());
        assertEquals(loNew.getId(), ((BaseObject) ((Value) loSuperseding.get(0)).getValue()).getId());
        // A record that is already superseded cannot be named in SupercededBy again.
        assertRefused(2523, () -> folder1.declare(documentStore, new String[] {newDocument("m").getId()}, null,
                props("DocumentTitle", "Second replacement", "SupercededBy", loFirst.thisBaseObject()), "ElectronicRecordInfo",
                null, false));

        // superceed links two existing records without a declaration, writing the third record's
        // id into the second's SupercededBy.
        record(loSecond).superceed(loThird);
        assertEquals(loThird.getId(), refId(loSecond, "SupercededBy"));
    }

    @Test
    public void propertiesXmlReadsTheSecurityParentHierarchyAndTheRetention() throws Exception {
        RecordInfo loRecord = record(declare(folder1, "Minutes", newDocument("m")));
        String[] lsNames = {"FolderName"};
        // The level argument picks whose FolderName is read: 0 gives the volume F1-0001, 105 the
        // record folder F1 and 101 the category Cat.
        assertTrue(loRecord.getSecurityParentHierarchicalPropertiesXML(lsNames, 0).contains("<value>F1-0001</value>"));
        assertTrue(loRecord.getSecurityParentHierarchicalPropertiesXML(lsNames, 105).contains("<value>F1</value>"));
        assertTrue(loRecord.getSecurityParentHierarchicalPropertiesXML(lsNames, 101).contains("<value>Cat</value>"));

        // A cleared GMT calendar gives dates at midnight, matching the T00:00:00 values expected
        // in the XML below.
        Calendar loCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        loCalendar.clear();
        loCalendar.set(2020, Calendar.MARCH, 1);
        Date loCutoff = loCalendar.getTime();
        // set changes only year, month and day here, so this date is the cutoff plus seven years,
        // still at midnight.
        loCalendar.set(2027, Calendar.MARCH, 1);
        RMCustomObject loSchedule = rmStore.createRMCustomObject(201,
                props("DisposalScheduleName", "Seven years", "CalendarDate", loCutoff), null);
        ((Folder) objectStore.getObject(2, folder1.getId())).setProperties(props("CutoffDate", loCutoff,
                "CurrentPhaseExecutionDate", loCalendar.getTime(), "DisposalSchedule", loSchedule.thisBaseObject()));

        // without a record type, the retention comes from the folder above the volume
        String lsXml = loRecord.getRetentionPropertiesXML();
        // FromParent 1 and ParentName F1 show the value was taken from the folder; the XML spells
        // the name CutOffDate while the property is CutoffDate.
        assertTrue(lsXml, lsXml.contains("<name>CutOffDate</name><value>2020-03-01T00:00:00</value><FromParent>1</FromParent>"
                + "<ParentName>F1</ParentName>"));
        assertTrue(lsXml, lsXml.contains("<name>CurrentPhaseExecutionDate</name><value>2027-03-01T00:00:00</value>"));
        assertTrue(lsXml, lsXml.contains("<Id>" + loSchedule.getId() + "</Id>"));

        // a phase action without a default workflow
        ((Folder) objectStore.getObject(2, folder1.getId())).setProperties(props("CurrentPhaseAction",
                action("Destroy", 1).thisBaseObject()));
        // The action is shown by its name in the XML.
        lsXml = loRecord.getRetentionPropertiesXML();
        assertTrue(lsXml, lsXml.contains("<name>CurrentPhaseAction</name><value>Destroy</value>"));
    }
}
