package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.wcm.api.Document;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

/** Naming patterns of a file plan and the automatic naming of records (job L4). */
public class PatternNamingTest extends FilePlanTestBase {

    @After
    public void unregisterAutoName() {
        // the registered name service is shared by the whole JVM
        new RMDriverManager().registerAutoName(null);
    }

    @Test
    public void patternLevelsNameCategoriesAndFolders() {
        ClassificationScheme plan = scheme("Plan");
        RMCustomObject pattern = rmStore.createPattern(props("ApplyToNameOrId", "Identifier"), null);
        rmStore.createPatternLevel(props("LevelNumber", 1, "AppliedFor", "RecordCategory",
                "PatternString", "CAT-[\\d\\d\\d]"), null, pattern.getId());
        rmStore.createPatternLevel(props("LevelNumber", 2, "AppliedFor", "RecordFolder",
                "PatternString", "[Parent.RecordCategoryIdentifier]/[\\d\\d]", "IncrementedBy", 5), null,
                pattern.getId());
        assertRefused(5079, () -> rmStore.createPatternLevel(props("LevelNumber", 1, "AppliedFor", "RecordCategory",
                "PatternString", "X"), null, pattern.getId()));
        assertRefused(1103, () -> rmStore.createPatternLevel(props("LevelNumber", 3), null, " "));
        assertEquals(2, ((com.fentanix.wcm.api.Values) pattern.getPropertyValue("Level")).size());

        assertNull(plan.getPatternValue());
        plan.setPatternValue(pattern);
        assertEquals(pattern.getId(), plan.getPatternValue().getId());

        // each base name takes the next number of the parent's sequence
        assertEquals("CAT-001", plan.getPatternBaseName(101));
        assertEquals("CAT-002", plan.getPatternBaseName(101));
        // an identifier that does not follow the pattern is refused
        assertRefused(4513, () -> category((RMRecordCategoryContainer) plan, "Finance"));
        RecordCategory finance = ((RMRecordCategoryContainer) plan).addRecordCategory("Finance",
                props("RecordCategoryIdentifier", "CAT-003"), null);

        StringBuffer property = new StringBuffer();
        assertEquals("CAT-003/05", finance.getPatternBaseName(105, property));
        assertEquals("RecordFolderIdentifier", property.toString());
        ((RMRecordFolderContainer) finance).addRecordFolder("Invoices", props("RecordFolderIdentifier", "CAT-003/05"), null);
        assertRefused(4513, () -> ((RMRecordFolderContainer) finance).addRecordFolder("Receipts",
                props("RecordFolderIdentifier", "CAT-004/10"), null));
        assertEquals(Arrays.asList("Invoices"), names(finance.getContainees(null, null, false)));
    }

    @Test
    public void recordPatternOfAFolderNamesItsRecords() {
        RecordFolder folder = folder((RMRecordFolderContainer) category((RMRecordCategoryContainer) scheme("Plan"), "C"), "F");
        folder.setProperties(props("RecordPattern", "INV-[THIS.DocumentTitle]-[\\d\\d\\d\\d]"));
        // the counter belongs to the record folder, whether asked on the folder or its volume
        assertEquals("INV-abc-0001", folder.getActiveVolume().getPatternBaseName(301, props("DocumentTitle", "abc")));
        assertEquals("INV-xyz-0002", folder.getPatternBaseName(301, props("DocumentTitle", "xyz")));
        // a metadata extract needs the properties it names
        assertRefused(2519, () -> folder.getPatternBaseName(301));

        folder.setProperties(props("RecordPattern", "R-[yyyy]-[\\d\\d]"));
        String year = new SimpleDateFormat("yyyy").format(new Date());
        assertEquals("R-" + year + "-03", folder.getPatternBaseName(301));
        // an increment of 0 counts on by 1, as on the pattern levels
        folder.setProperties(props("IncrementedBy", 0));
        assertEquals("R-" + year + "-04", folder.getPatternBaseName(301));
    }

    @Test
    public void declarationWithAutoNameUsesTheRegisteredNameService() {
        RecordFolder folder = folder((RMRecordFolderContainer) category((RMRecordCategoryContainer) scheme("Plan"), "C"), "F");
        folder.setProperties(props("RecordPattern", "R-[\\d\\d\\d]"));
        RMDriverManager driverManager = new RMDriverManager();
        assertRefused(5087, () -> driverManager.getAutoName());

        // a name service whose names break the folder's pattern makes the declaration fail
        driverManager.registerAutoName(new RMAutoName() {
            public String getName(String prefix, int counter) {
                return "Record " + prefix;
            }
        });
        assertRefused(4513, () -> declareAutoNamed(folder));

        driverManager.registerAutoName(new RMAutoName() {
            public String getName(String prefix, int counter) {
                return prefix;
            }
        });
        assertEquals("R-002", declareAutoNamed(folder).getName());
        assertEquals("R-003", declareAutoNamed(folder).getName());
        assertEquals(Arrays.asList("R-002", "R-003"), names(folder.getActiveVolume().getContainees(null, null, false)));
    }

    /** Declares a new document without a title, letting the name service name the record. */
    private RecordInfo declareAutoNamed(RecordFolder folder) {
        Document document = newDocument("scan");
        // arguments: ..., permissions, auto-name, validate
        return folder.declare(new DocumentStoreImpl(objectStore), new String[] {document.getId()}, null,
                props("Reviewer", "clerk"), "ElectronicRecordInfo", null, true, true);
    }
}
