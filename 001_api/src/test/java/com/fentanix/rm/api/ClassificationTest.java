/*
 * Tests of security classification against a store switched to the classified model, covering
 * declaration, the BusinessRules validators, upgrade, downgrade, declassify and property updates.
 * Each test starts from setUpClassifiedStore, which clears the static marking cache, installs the
 * markings model, turns on auditing and builds one folder that every record is declared into.
 * Records are declared through declareClassified and read back with reread, so the assertions see
 * stored values rather than the objects in memory. Refusals are checked through assertRefused,
 * which matches the message prefixes. Audit rows are read with a query on RMAudit by source object
 * id.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Value;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Security classification of records in a store of the classified model: classified declaration
 * and the rules of BusinessRules, upgrade, downgrade and declassify with their audit events.
 */
public class ClassificationTest extends RMTestSupport {

    /**
     * Milliseconds in one day, 24 * 60 * 60 * 1000 = 86,400,000, used to build dates whole days
     * away from now.
     */
    private static final long DAY = 86400000L;

    /**
     * Built fresh before each test; every record in the tests is declared into it.
     */
    private RecordFolder folder;

    /**
     * The marking cache is cleared again here, before the model is installed, so a value cached by
     * an earlier test class cannot leak into this repository.
     */
    @Before
    public void setUpClassifiedStore() throws Exception {
        resetCachedUnclassifiedMarking();
        // The classification markings come from an XML resource that sits next to this class on
        // the classpath.
        standin.repo.Repository.get().getSystemStore()
                .installModel(ClassificationTest.class.getResourceAsStream("ClassificationMarkings.xml"));
        // Setting AuditLevel on the store turns auditing on, as auditOn in the shared support
        // does, so the upgrade, downgrade and declassify events checked later are written.
        standin.repo.Repository.get().getStore("FPOS").getSelf().set("AuditLevel", Integer.valueOf(1));
        // rmStore is replaced by what classifiedStore returns; later calls in the test must use
        // this new store.
        rmStore = GuideTest.classifiedStore(rmStore, objectStore);
        // The folder sits two levels down, under a category in a scheme named Plan.
        folder = folder(category(scheme("Plan"), "Intelligence", "INT"), "Reports", "REP");
    }

    /**
     * BusinessRules keeps the unclassified marking of the first repository it reads in a static
     * field; each test has a repository of its own.
     */
    @After
    public void resetCachedUnclassifiedMarking() throws Exception {
        // declassifyMarking is static, so set takes null as its target object; setAccessible lets
        // reflection write it whatever its declared access.
        Field cached = BusinessRules.class.getDeclaredField("declassifyMarking");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** The properties of a record classified Secret on an original decision. */
    private static Properties secret(String title) {
        // SentOn is now and DeclassifyOnDate 3650 days later, about ten years, inside the 25-year
        // offset that validation allows.
        return props("DocumentTitle", title, "CurrentClassification", "Secret", "InitialClassification", "Secret",
                "ClassifiedBy", "Officer", "ReasonsForClassification", values("1.4(c)"), "SentOn", new Date(),
                "DeclassifyOnDate", new Date(System.currentTimeMillis() + 3650 * DAY));
    }

    /**
     * The caller's properties must start with DocumentTitle, because the document name is built
     * from property 0; for example, secret("Report 1") gives "Document of Report 1".
     */
    private RecordInfo declareClassified(Properties properties) {
        Document document = newDocument("Document of " + ((com.fentanix.wcm.api.Property) properties.get(0)).getStringValue());
        // A single new document is declared and classified in one call into the shared folder, and
        // its RecordInfo is returned.
        return ((RMRecordContainer) folder).declareAndClassify(new DocumentStoreImpl(objectStore),
                new String[] { document.getId() }, null, properties, "ElectronicRecordInfo", null, false, false);
    }

    /** The record as stored now. */
    private RecordInfo reread(RecordInfo record) {
        // The record is fetched again from the object store and wrapped by rmStore, so values
        // written by a method show only if they were stored.
        return rmStore.getRecordInfoInterface((Document) objectStore.getObject(1, record.getId()));
    }

    /**
     * Codes are kept in the iterator's order, so the assertions on them check the order of the
     * errors as well as which ones occur.
     */
    private static List<Integer> codes(ValidationErrors errors) {
        List<Integer> codes = new ArrayList<Integer>();
        for (Iterator it = errors.iterator(); it.hasNext();) {
            codes.add(Integer.valueOf(((ValidationError) it.next()).getCode()));
        }
        return codes;
    }

    private List<String> audits(String objectId) {
        // The id is placed directly into the WHERE clause, so only events whose SourceObjectId
        // matches this record are returned.
        String rowset = RMUtil._getResultSet(rmStore, "SELECT AuditActionType, EventStatus, RMEntityDescription FROM RMAudit"
                + " WHERE SourceObjectId = '" + objectId + "'");
        String[] actions = RMUtil._getFieldFromResultSet(rowset, "AuditActionType");
        String[] states = RMUtil._getFieldFromResultSet(rowset, "EventStatus");
        String[] descriptions = RMUtil._getFieldFromResultSet(rowset, "RMEntityDescription");
        List<String> events = new ArrayList<String>();
        // The three column arrays are read from the same row set and joined by index; each event
        // reads "action status description".
        for (int i = 0; i < actions.length; i++) {
            events.add(actions[i] + " " + states[i] + " " + descriptions[i]);
        }
        return events;
    }

    /**
     * Only RMException is caught: the AssertionError from fail, or any other exception, passes
     * through and fails the test. With outer "6507" and inner "FNRRA6505E", the message must start
     * with "FNRRA6507E" and contain "FNRRA6505E" somewhere.
     */
    private static void assertRefused(String outer, String inner, Runnable call) {
        try {
            call.run();
            fail("not refused, expected " + inner);
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA" + outer + "E"));
            assertTrue(e.getMessage(), e.getMessage().contains(inner));
        }
    }

    @Test
    public void classifiedDeclarationStoresTheClassification() {
        RecordInfo first = declareClassified(secret("Report 1"));
        // Two records, so the query below must find more than one row, in title order.
        RecordInfo second = declareClassified(secret("Report 2"));
        for (RecordInfo record : Arrays.asList(first, second)) {
            RecordInfo stored = reread(record);
            assertEquals("Secret", stored.getPropertyValue("CurrentClassification"));
            assertEquals("Officer", stored.getPropertyValue("ClassifiedBy"));
            assertEquals("1.4(c)", ((Value) stored.getPropertyValuesValue("ReasonsForClassification").get(0)).getStringValue());
        }
        assertEquals(Arrays.asList("Report 1", "Report 2"), Arrays.asList(RMUtil._getFieldFromResultSet(RMUtil._getResultSet(rmStore,
                "SELECT Id, DocumentTitle FROM RecordInfo WHERE CurrentClassification = 'Secret' ORDER BY DocumentTitle"), "DocumentTitle")));

        // a classified record needs its initial classification, authority and declassification
        assertRefused("1004", "FNRRA6506E", () -> declareClassified(props("DocumentTitle", "Report 3", "CurrentClassification", "Secret")));
        // The refused declaration left no RecordInfo behind; only the two earlier records remain.
        assertEquals(2, RMUtil._getFieldFromResultSet(RMUtil._getResultSet(rmStore, "SELECT Id FROM RecordInfo"), "Id").length);
        // With nothing configured, the store and the folder both report an offset of 25 years.
        assertEquals(25, BusinessRules.getRMDeclassificationOffset(rmStore));
        assertEquals(25, folder.getRMDeclassificationOffset());
    }

    @Test
    public void businessRulesOfAnInitialClassification() {
        // One year in the past, so a declassification date 26 * 366 = 9516 days later falls beyond
        // the 25-year limit.
        Date sentOn = new Date(System.currentTimeMillis() - 365 * DAY);
        assertEquals(Arrays.asList(), codes(BusinessRules.validateSecurityClassification(secret("R"), rmStore)));
        // A null property set and a null store each produce a single error code, with no other
        // checks run.
        assertEquals(Arrays.asList(1119), codes(BusinessRules.validateSecurityClassification(null, rmStore)));
        assertEquals(Arrays.asList(3038), codes(BusinessRules.validateSecurityClassification(secret("R"), null)));
        assertEquals(Arrays.asList(6610, 6612, 6614),
                codes(BusinessRules.validateSecurityClassification(props("CurrentClassification", "Secret"), rmStore)));
        // the unclassified marking (the last one of the set) needs nothing else
        assertEquals(Arrays.asList(),
                codes(BusinessRules.validateSecurityClassification(props("CurrentClassification", "Unclassified"), rmStore)));
        // Without CurrentClassification the code 6611 comes first, ahead of the three codes that
        // the bare Secret case reports.
        assertEquals(Arrays.asList(6611, 6610, 6612, 6614),
                codes(BusinessRules.validateSecurityClassification(props("DocumentTitle", "R"), rmStore)));
        // a derivative classification needs no authority; an exemption replaces the declassification
        assertEquals(Arrays.asList(), codes(BusinessRules.validateSecurityClassification(props("CurrentClassification", "Secret",
                "InitialClassification", "Secret", "DerivedFrom", values("Guide 1"), "Exemptions", values("25X1")), rmStore)));
        // the declassification date lies at most 25 years (Max Declassification Offset) after SentOn
        assertEquals(Arrays.asList(6618), codes(BusinessRules.validateSecurityClassification(props("CurrentClassification", "Secret",
                "InitialClassification", "Secret", "DerivedFrom", values("Guide 1"), "SentOn", sentOn,
                "DeclassifyOnDate", new Date(sentOn.getTime() + 26 * 366 * DAY)), rmStore)));
        // without SentOn there is nothing to measure the offset from
        assertEquals(Arrays.asList(), codes(BusinessRules.validateSecurityClassification(props("CurrentClassification", "Secret",
                "InitialClassification", "Secret", "DerivedFrom", values("Guide 1"), "DeclassifyOnDate", new Date()), rmStore)));
        // restricted data has no declassification, downgrade or exemption
        assertEquals(Arrays.asList(6615, 6620, 6619, 6616), codes(BusinessRules.validateSecurityClassification(props(
                "CurrentClassification", "Secret", "InitialClassification", "Secret", "DerivedFrom", values("Guide 1"),
                "SupplementalMarkings", values("Formerly Restricted Data"), "DeclassifyOnEvents", values("Treaty"),
                "Exemptions", values("25X1"), "DowngradeOnDate", new Date()), rmStore)));
        // who did what: upgrade, review, downgrade, declassification
        assertEquals(Arrays.asList(6602, 6603, 6617, 6606, 6608), codes(BusinessRules.validateSecurityClassification(props(
                "CurrentClassification", "Secret", "InitialClassification", "Secret", "DerivedFrom", values("Guide 1"),
                "Exemptions", values("25X1"), "UpgradedOn", new Date(), "SecurityClassificationReviewedOn", new Date(),
                "DowngradedOn", new Date(), "DeclassifiedOn", new Date()), rmStore)));

        // The upgrade, downgrade and declassify validators take only the properties, with no
        // store; a null set again gives 1119.
        assertEquals(Arrays.asList(6601, 6604), codes(BusinessRules.validateSecurityUpgrade(props("UpgradedBy", "x"))));
        assertEquals(Arrays.asList(6602, 6603), codes(BusinessRules.validateSecurityUpgrade(props("CurrentClassification",
                "Top Secret", "UpgradedOn", new Date()))));
        assertEquals(Arrays.asList(6605, 6606), codes(BusinessRules.validateSecurityDowngrade(props("DowngradedOn", new Date()))));
        assertEquals(Arrays.asList(6607), codes(BusinessRules.validateSecurityDowngrade(props("CurrentClassification", "C"))));
        assertEquals(Arrays.asList(6609), codes(BusinessRules.validateSecurityDeclassify(props("DeclassifiedBy", "x"))));
        assertEquals(Arrays.asList(6608), codes(BusinessRules.validateSecurityDeclassify(props("DeclassifiedOn", new Date()))));
        assertEquals(Arrays.asList(1119), codes(BusinessRules.validateSecurityDeclassify(null)));
    }

    @Test
    public void upgradeRaisesTheClassification() {
        final RecordInfo record = declareClassified(secret("Report 1"));
        final Date upgradedOn = new Date();

        // Raising to the same level or to a lower one is refused with the same inner code; a
        // missing UpgradedOn is refused with a different one.
        assertRefused("6507", "FNRRA6505E", () -> record.upgrade(props("CurrentClassification", "Secret",
                "UpgradedOn", upgradedOn, "UpgradedBy", "Chief", "ReasonsForUpgrade", "same")));
        assertRefused("6507", "FNRRA6505E", () -> record.upgrade(props("CurrentClassification", "Confidential",
                "UpgradedOn", upgradedOn, "UpgradedBy", "Chief", "ReasonsForUpgrade", "lower")));
        assertRefused("6507", "FNRRA6506E", () -> record.upgrade(props("CurrentClassification", "Top Secret",
                "UpgradedBy", "Chief", "ReasonsForUpgrade", "no date")));
        // None of the refused calls changed the stored classification.
        assertEquals("Secret", reread(record).getPropertyValue("CurrentClassification"));

        record.upgrade(props("CurrentClassification", "Top Secret", "UpgradedOn", upgradedOn, "UpgradedBy", "Chief",
                "ReasonsForUpgrade", "New sources", "UpgradeRemarks", "See file 7"));

        RecordInfo stored = reread(record);
        assertEquals("Top Secret", stored.getPropertyValue("CurrentClassification"));
        assertEquals(upgradedOn, stored.getPropertyValue("UpgradedOn"));
        assertEquals("Chief", stored.getPropertyValue("UpgradedBy"));
        assertEquals("New sources", stored.getPropertyValue("ReasonsForUpgrade"));
        assertEquals("See file 7", stored.getPropertyValue("UpgradeRemarks"));
        List<String> audits = audits(record.getId());
        // Four events match the four upgrade calls in this test: the first carries -9999 and the
        // last, successful one carries 0 with the success text.
        assertEquals(4, audits.size());
        assertTrue(audits.get(0), audits.get(0).startsWith("Upgrade -9999 "));
        assertTrue(audits.get(3), audits.get(3).startsWith("Upgrade 0 ")
                && audits.get(3).contains("Report 1 is successfully Upgraded from Secret to Top Secret by Chief"));
    }

    @Test
    public void downgradeLowersTheClassificationAndDetachesTheReceipts() {
        final RecordInfo record = declareClassified(secret("Report 1"));
        RecordInfo receipt = declareClassified(secret("Receipt 1"));
        // Attaching the receipt lets the test check later that a downgrade detaches it.
        receipt.attachReceiptToParent(record);
        assertEquals(1, record.getReceipts().size());
        final Date downgradedOn = new Date();

        // A downgrade that raises the level, or that reaches the last marking, is refused just as
        // a missing date is.
        assertRefused("6507", "FNRRA6505E", () -> record.downgrade(props("CurrentClassification", "Top Secret",
                "DowngradedOn", downgradedOn, "DowngradedBy", "Chief")));
        // the last marking is reached by declassifying only
        assertRefused("6507", "FNRRA6505E", () -> record.downgrade(props("CurrentClassification", "Unclassified",
                "DowngradedOn", downgradedOn, "DowngradedBy", "Chief")));
        assertRefused("6507", "FNRRA6506E", () -> record.downgrade(props("CurrentClassification", "Confidential",
                "DowngradedBy", "Chief")));
        assertEquals("Secret", reread(record).getPropertyValue("CurrentClassification"));
        // The refused downgrades also left the receipt attached.
        assertEquals(1, reread(record).getReceipts().size());

        record.downgrade(props("CurrentClassification", "Confidential", "DowngradedOn", downgradedOn, "DowngradedBy", "Chief",
                "DowngradeRemarks", "Sources public"));

        RecordInfo stored = reread(record);
        assertEquals("Confidential", stored.getPropertyValue("CurrentClassification"));
        assertEquals(downgradedOn, stored.getPropertyValue("DowngradedOn"));
        assertEquals("Chief", stored.getPropertyValue("DowngradedBy"));
        assertEquals("Sources public", stored.getPropertyValue("DowngradeRemarks"));
        // After the downgrade the parent has no receipts, and the receipt has no ReceiptOf and a
        // ReceiptStatus of 5.
        assertEquals(0, stored.getReceipts().size());
        RecordInfo detached = reread(receipt);
        assertNull(detached.getPropertyValue("ReceiptOf"));
        assertEquals(Integer.valueOf(5), detached.getPropertyValue("ReceiptStatus"));
        List<String> audits = audits(record.getId());
        assertEquals(4, audits.size());
        assertTrue(audits.get(3), audits.get(3).startsWith("Downgrade 0 ")
                && audits.get(3).contains("Report 1 is successfully Downgraded from Secret to Confidential by Chief"));
    }

    @Test
    public void declassifySetsTheUnclassifiedMarking() {
        final RecordInfo record = declareClassified(secret("Report 1"));
        RecordInfo receipt = declareClassified(secret("Receipt 1"));
        receipt.attachReceiptToParent(record);
        final RecordInfo other = declareClassified(secret("Report 2"));
        final Date declassifiedOn = new Date();

        // DeclassifiedOn is missing, so the call is refused and the record stays Secret.
        assertRefused("6507", "FNRRA6506E", () -> other.declassify(props("DeclassifiedBy", "Chief")));
        assertEquals("Secret", reread(other).getPropertyValue("CurrentClassification"));

        // No CurrentClassification is passed; declassify sets the unclassified marking itself.
        record.declassify(props("DeclassifiedOn", declassifiedOn, "DeclassifiedBy", "Chief", "DeclassifyRemarks", "Released"));

        RecordInfo stored = reread(record);
        assertEquals("Unclassified", stored.getPropertyValue("CurrentClassification"));
        assertEquals(declassifiedOn, stored.getPropertyValue("DeclassifiedOn"));
        assertEquals("Chief", stored.getPropertyValue("DeclassifiedBy"));
        assertEquals("Released", stored.getPropertyValue("DeclassifyRemarks"));
        // The receipt is detached here too, but with ReceiptStatus 4 rather than the 5 that a
        // downgrade leaves.
        assertEquals(Integer.valueOf(4), reread(receipt).getPropertyValue("ReceiptStatus"));
        assertNull(reread(receipt).getPropertyValue("ReceiptOf"));
        // Only the declassified record changed; the other record keeps its Secret marking.
        assertEquals("Secret", reread(other).getPropertyValue("CurrentClassification"));
        List<String> audits = audits(record.getId());
        assertEquals(1, audits.size());
        assertTrue(audits.get(0), audits.get(0).startsWith("Declassify 0 ")
                && audits.get(0).contains("Report 1 is successfully Declassified from Secret"));
        // The other record's only audit event comes from its refused declassify and carries -9999.
        assertTrue(audits(other.getId()).get(0).startsWith("Declassify -9999 "));
    }

    @Test
    public void updatePropertiesChecksTheRulesAndTheConfiguredOffset() {
        final RecordInfo record = declareClassified(secret("Report 1"));
        final Date sentOn = record.getPropertyDateValue("SentOn");
        // 30 * 366 = 10,980 days after SentOn, which is past the default 25 years but within the
        // 40 years configured later.
        final Date in30Years = new Date(sentOn.getTime() + 30 * 366 * DAY);

        // DowngradeOnDate alone is refused; the same date together with DowngradeInstructions is
        // accepted on the next calls.
        assertRefused("6507", "FNRRA6506E", () -> record.updateProperties(props("DowngradeOnDate", new Date())));
        assertRefused("6507", "FNRRA6506E", () -> record.updateProperties(props("DeclassifyOnDate", in30Years)));
        record.updateProperties(props("DowngradeOnDate", new Date(), "DowngradeInstructions", "To Confidential"));
        assertEquals("To Confidential", reread(record).getPropertyValue("DowngradeInstructions"));

        // the administrator allows 40 years
        CustomObject offset = (CustomObject) rmStore.getSystemConfigurationValue("Max Declassification Offset");
        // The offset is stored as the string "40" and read back as the number 40 by
        // getRMDeclassificationOffset.
        offset.setProperties(props("PropertyValue", "40"));
        assertEquals(40, BusinessRules.getRMDeclassificationOffset(rmStore));
        // The same date refused above is now accepted, because the limit comes from the
        // configuration when the check runs.
        record.updateProperties(props("DeclassifyOnDate", in30Years));
        assertEquals(in30Years, reread(record).getPropertyValue("DeclassifyOnDate"));
    }

    @Test
    public void securityClassificationNeedsAStoreOfTheClassifiedModel() {
        final RecordInfo record = declareClassified(secret("Report 1"));
        // Setting FPOS Setup to "Base" changes the store's model after the record was already
        // declared as classified.
        CustomObject setup = (CustomObject) rmStore.getSystemConfigurationValue("FPOS Setup");
        setup.setProperties(props("PropertyValue", "Base"));
        // The record is read again after the setup change, and both operations below are called on
        // this new object.
        final RecordInfo base = reread(record);

        assertRefused("6507", "FNRRA6501E", () -> base.upgrade(props("CurrentClassification", "Top Secret",
                "UpgradedOn", new Date(), "UpgradedBy", "Chief", "ReasonsForUpgrade", "r")));
        assertRefused("6507", "FNRRA6501E", () -> base.declassify(props("DeclassifiedOn", new Date(), "DeclassifiedBy", "Chief")));
        // Both refusals left the stored classification unchanged.
        assertEquals("Secret", reread(record).getPropertyValue("CurrentClassification"));
    }
}
