package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WriteableMetadataObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import org.junit.Test;

/** Edit the metadata of containers, records, record types and schedules (job L6). */
public class MetadataEditTest extends FilePlanTestBase {

    @Test
    public void containerNamesStayInStepAndUnique() {
        ClassificationScheme plan = scheme("Plan");
        RecordCategory finance = category((RMRecordCategoryContainer) plan, "Finance");
        RecordCategory legal = category((RMRecordCategoryContainer) plan, "Legal");
        RecordFolder invoices = folder((RMRecordFolderContainer) finance, "Invoices");
        RecordFolder receipts = folder((RMRecordFolderContainer) finance, "Receipts");

        // Each type has its own name property, and setting it must also update the common names
        // checked below.
        plan.setProperties(props("ClassificationSchemeName", "Corporate"));
        finance.setProperties(props("RecordCategoryName", "Accounts"));
        invoices.setProperties(props("FolderName", "Bills"));
        Volume volume = invoices.getActiveVolume();
        volume.setProperties(props("VolumeName", "Part A"));

        assertEquals("Corporate", text(plan, "FolderName"));
        // The path is rebuilt from both renamed ancestors.
        assertEquals("/Records Management/Corporate/Accounts", text(finance, "PathName"));
        assertEquals("Bills", text(invoices, "RecordFolderName"));
        assertEquals("Part A", text(volume, "FolderName"));
        // Renaming to the name or identifier of a sibling in the same container is refused.
        assertRefused(5042, () -> legal.setProperties(props("RecordCategoryName", "Accounts")));
        assertRefused(5042, () -> receipts.setProperties(props("RecordFolderIdentifier", "Invoices")));
        // A volume refuses a folder identifier of its own.
        assertRefused(2102, () -> volume.setProperties(props("RecordFolderIdentifier", "V9")));
        // Marking a folder inactive without a reason is refused, the same code as
        // validateInactiveProperty with an empty reason.
        assertRefused(5072, () -> receipts.setProperties(props("Inactive", true)));
        assertRefused(1116, () -> plan.setProperties(props("FolderName", "X"), true));
        // The refused changes leave the earlier values in place.
        assertEquals("Legal", text(legal, "FolderName"));
        assertEquals("Receipts", text(receipts, "RecordFolderIdentifier"));

        // A reason of only blanks counts as missing; a real reason passes without error.
        assertRefused(5073, () -> receipts.validateCloseProperty(new Date(), " "));
        receipts.validateCloseProperty(new Date(), "Year end");
        assertRefused(5072, () -> receipts.validateInactiveProperty(true, ""));
    }

    @Test
    public void scheduleChangeFlagsRecalculation() {
        DispositionSchedule schedule = rmStore.createDispositionSchedule(
                props("DisposalScheduleName", "Seven years", "CalendarDate", new Date()), null);
        schedule.setProperties(props("ReasonForChange", "Law changed"));
        assertEquals("Law changed", text(schedule, "ReasonForChange"));

        RecordCategory finance = category((RMRecordCategoryContainer) scheme("Plan"), "Finance");
        finance.setProperties(props("DisposalSchedule", schedule.thisBaseObject()));
        // Assigning a schedule also flags the category for recalculation and stamps the allocation
        // date.
        assertEquals(5, intValue(finance, "recalculatephaseretention"));
        assertNotNull(date(finance, "DisposalScheduleAllocationDate"));

        RecordType invoice = rmStore.createRecordType(props("RecordTypeName", "Invoice"), null);
        invoice.setProperties(props("RecordTypeName", "Invoices"));
        assertEquals("Invoices", text(invoice, "RecordTypeName"));
        // A record type gets an allocation date only when a schedule is assigned, not on a rename.
        assertNull(date(invoice, "DisposalScheduleAllocationDate"));
        invoice.setProperties(props("DisposalSchedule", schedule.thisBaseObject()));
        assertNotNull(date(invoice, "DisposalScheduleAllocationDate"));

        // with the flag, a pending recalculation state 4 is settled to 0 and 2 to 1
        RecordFolder folder = folder((RMRecordFolderContainer) finance, "Invoices");
        ((WriteableMetadataObject) objectStore.getObject(2, folder.getId())).setProperties(
                props("recalculatephaseretention", 4));
        folder.setProperties(props("Reviewer", "ann"), true);
        assertEquals(0, intValue(folder, "recalculatephaseretention"));
        ((WriteableMetadataObject) objectStore.getObject(2, folder.getId())).setProperties(
                props("recalculatephaseretention", 2));
        folder.setProperties(props("Reviewer", "bob"), true);
        assertEquals(1, intValue(folder, "recalculatephaseretention"));
        // The requested property is written along with the settled state.
        assertEquals("bob", text(folder, "Reviewer"));
    }

    @Test
    public void recordPropertiesAreUpdatedUnderTheClassificationRules() throws IOException {
        RecordFolder folder = folder((RMRecordFolderContainer) category((RMRecordCategoryContainer) scheme("Plan"), "C"), "F");
        RecordInfo record = declare(folder, "Report");
        record.setProperties(props("DocumentTitle", "Annual report", "Reviewer", "ann"));
        assertEquals("Annual report", record.getName());

        // the initial classification is incomplete without a declassification date or event
        String refusal = assertRefused(6506, () -> record.updateProperties(props("Reviewer", "carl", "CurrentClassification", "Secret"))).getMessage();
        // each failed rule is listed with the bundle's text for its id
        assertTrue(refusal, refusal.contains("<br>" + bundleText(ValidationError.INVALID_INITIAL_CLASSIFICATION)));
        assertTrue(refusal, refusal.contains("<br>" + bundleText(ValidationError.INVALID_DECLASSIFY_DATA)));
        assertFalse(refusal, refusal.contains("Unable to get the Error description"));
        // The refused update writes none of its properties, Reviewer included.
        assertEquals("ann", text(record, "Reviewer"));

        Values reasons = ObjectFactory.getValues();
        Value reason = ObjectFactory.getValue();
        reason.setValue("1.4(a)");
        reasons.add(reason);
        // With the initial classification, its reasons and a declassify date one day ahead
        // (86,400,000 ms), the same update passes.
        record.updateProperties(props("Reviewer", "carl", "CurrentClassification", "Secret",
                "InitialClassification", "Secret", "ClassifiedBy", "carl", "ReasonsForClassification", reasons,
                "SentOn", new Date(), "DeclassifyOnDate", new Date(System.currentTimeMillis() + 86400000L)));
        assertEquals("carl", text(record, "Reviewer"));
        assertEquals("Secret", text(record, "CurrentClassification"));
    }

    private static int intValue(Object object, String property) {
        return ((ReadableMetadataObject) object).getPropertyIntValue(property);
    }

    private static Date date(Object object, String property) {
        return ((ReadableMetadataObject) object).getPropertyDateValue(property);
    }

    /**
     * Reads the bundle from the class path on every call; an id missing from it gives null, and a
     * missing file fails in load.
     */
    private static String bundleText(int id) throws IOException {
        Properties bundle = new Properties();
        try (InputStream in = MetadataEditTest.class.getResourceAsStream("/com/fentanix/rm/api/impl/RMMessages.properties")) {
            bundle.load(in);
        }
        return bundle.getProperty(String.valueOf(id));
    }
}
