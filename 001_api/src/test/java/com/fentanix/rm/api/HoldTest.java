package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentanix.rm.api.impl.HoldImpl;
import com.fentanix.wcm.api.Link;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.WriteableMetadataObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Holds: creation, placing and removing them, the listings and the hold rules. */
public class HoldTest extends CloseDeleteHoldSupport {

    /**
     * Rebuilt before each test: a plan, one category, two folders, the volume of Invoices and two
     * records in it.
     */
    private ClassificationScheme plan;
    private RecordCategory finance;
    private RecordFolder invoices;
    private RecordFolder contracts;
    private Volume invoicesVolume;
    private RecordInfo invoice1;
    private RecordInfo invoice2;

    @Before
    public void filePlan() {
        plan = scheme("Plan");
        finance = category(plan, "Finance");
        invoices = folder(finance, "Invoices");
        contracts = folder(finance, "Contracts");
        // This volume is listed as "Invoices-0001" in the hold listings below.
        invoicesVolume = volume(invoices);
        invoice1 = declare(invoices, "Invoice 1");
        invoice2 = declare(invoices, "Invoice 2");
    }

    @Test
    public void holdsArePlacedListedAndRemovedAcrossTheFilePlan() {
        Hold litigation = newHold("Litigation");
        Hold audit = newHold("Audit");
        assertTrue(litigation instanceof HoldImpl);
        assertEquals("Litigation", litigation.getName());
        assertEquals("Audit", ((Hold) rmStore.getObject(audit.getId())).getName());

        ((HoldableObject) invoice1).hold(litigation);
        ((HoldableObject) invoice1).hold(audit);
        ((HoldableObject) invoices).hold(litigation);
        ((HoldableObject) finance).hold(audit);
        ((HoldableObject) invoicesVolume).hold(litigation);

        for (RMObject held : Arrays.asList(invoice1, invoices, finance, invoicesVolume)) {
            // hold() writes to the store; refresh re-reads the properties before they are checked.
            held.refresh();
            assertTrue(held.getName(), held.getPropertyBooleanValue("OnHold"));
            assertEquals(held.getName(), "Prevent Delete", held.getPropertyStringValue("PreventRMEntityDeletion"));
        }
        assertEquals(set("Litigation", "Audit"), names(((HoldableObject) invoice1).getAssociatedHolds()));
        assertEquals(set("Audit"), names(((HoldableObject) finance).getAssociatedHolds()));
        // The volume appears under its own name beside the folder that contains it.
        assertEquals(set("Invoices", "Invoices-0001", "Invoice 1"), names(litigation.getAssociatedRMobjects()));
        assertEquals(set("Finance", "Invoice 1"), names(audit.getAssociatedRMobjects()));

        // the unheld record and folder see their held parents
        HoldableObject second = (HoldableObject) invoice2;
        // With false only the record's own holds count; with true its held parents count as well.
        assertFalse(second.isOnHold(false));
        assertTrue(second.isOnHold(true));
        assertTrue(second.isAnyParentOnHold());
        assertEquals(set("Invoices-0001", "Invoices", "Finance"), names(second.getParentsOnHold(false)));
        // With true only the direct parent, the volume, is returned; with false every held
        // ancestor up to Finance.
        assertEquals(set("Invoices-0001"), names(second.getParentsOnHold(true)));
        assertEquals(set("Finance"), names(((HoldableObject) contracts).getParentsOnHold(false)));
        assertTrue(((HoldableObject) finance).isAnyChildonHold());
        assertFalse(((HoldableObject) contracts).isAnyChildonHold());
        // All held descendants are returned, not only the direct children: Invoice 1 is two levels
        // below Finance.
        assertEquals(set("Invoices", "Invoices-0001", "Invoice 1"), names(((HoldableObject) finance).getAllChildsOnHold()));

        // the first of two holds removed: still on hold; the last one removed: cleared
        ((HoldableObject) invoice1).unHold(litigation);
        invoice1.refresh();
        assertTrue(invoice1.getPropertyBooleanValue("OnHold"));
        assertEquals(set("Audit"), names(((HoldableObject) invoice1).getAssociatedHolds()));
        ((HoldableObject) invoice1).unHold(audit);
        invoice1.refresh();
        assertFalse(invoice1.getPropertyBooleanValue("OnHold"));
        // When the last hold goes, the deletion guard is cleared to null, not to another value.
        assertNull(invoice1.getPropertyStringValue("PreventRMEntityDeletion"));

        // unHoldAll removes only this hold's links; Finance stays on the Audit hold.
        litigation.unHoldAll();
        assertEquals(0, litigation.getAssociatedRMobjects().size());
        invoices.refresh();
        assertFalse(invoices.getPropertyBooleanValue("OnHold"));
        assertEquals(set("Finance"), names(audit.getAssociatedRMobjects()));
    }

    @Test
    public void heldObjectsAsXmlAreNestedInTheirParentsAndFiltered() throws Exception {
        Hold litigation = newHold("Litigation");
        ((HoldableObject) invoice1).hold(litigation);
        ((HoldableObject) contracts).hold(litigation);

        org.w3c.dom.Document all = litigation.getAssociatedRMobjects(null, new String[] { "OnHold" }, -1, null);
        Element root = all.getDocumentElement();
        assertEquals("Litigation", root.getAttribute("HoldName"));
        assertEquals(1, root.getChildNodes().getLength()); // the plan encloses everything
        NodeList held = all.getElementsByTagName("Object");
        java.util.TreeSet<String> tree = new java.util.TreeSet<String>();
        for (int i = 0; i < held.getLength(); i++) {
            Element e = (Element) held.item(i);
            // Each entry is "parent>name", with a star where the object itself carries the Held
            // attribute.
            tree.add(((Element) e.getParentNode()).getAttribute("Name") + ">" + e.getAttribute("Name")
                    + (e.hasAttribute("Held") ? "*" : ""));
        }
        // The plan's parent is the root element, which has no Name, hence ">Plan"; unheld
        // ancestors appear without a star.
        assertEquals(set(">Plan", "Plan>Finance", "Finance>Invoices", "Invoices>Invoices-0001",
                "Invoices-0001>Invoice 1*", "Finance>Contracts*"), tree);

        // With the Folder filter only Contracts is listed; Invoices is held only through its
        // record.
        org.w3c.dom.Document folders = litigation.getAssociatedRMobjects(new String[] { "Folder" }, null, 0, null);
        assertEquals(1, folders.getElementsByTagName("Object").getLength());
        assertEquals("Contracts", ((Element) folders.getElementsByTagName("Object").item(0)).getAttribute("Name"));
        // "VOICE" matches names such as "Invoice 1" only if the filter ignores case.
        org.w3c.dom.Document byName = litigation.getAssociatedRMobjects(null, null, 1, "VOICE");
        assertEquals(2, byName.getElementsByTagName("Object").getLength()); // Invoice 1 in its volume
    }

    @Test
    public void holdRules() {
        auditOn();
        Hold litigation = newHold("Litigation");
        // An inactive hold is created here to check that it cannot be placed.
        Hold old = newHold("Old", "Active", Boolean.FALSE);

        // The refused hold sets nothing on the record.
        assertRefused(5030, () -> ((HoldableObject) invoice1).hold(old));
        invoice1.refresh();
        assertFalse(invoice1.getPropertyBooleanValue("OnHold"));

        ((HoldableObject) invoice1).hold(litigation);
        // Placing the same hold twice is refused, and only one Holds link remains.
        assertRefused(2001, () -> ((HoldableObject) invoice1).hold(litigation));
        assertEquals(1, invoice1.getPropertyValuesValue("Holds").size());

        // held objects and the containers above them cannot be deleted or destroyed
        assertRefused(2513, () -> invoice1.delete(true, "cleanup"));
        assertRefused(5238, () -> ((RMRecordContainer) invoices).delete(true, "cleanup"));
        // The record is first made due for destruction so that only the hold stops the destroy.
        assertRefused(3028, () -> { dueForDestroy(invoice1, invoices, 0); invoice1.destroy(true); });
        // None of the refused deletes or destroys removed a record or its document.
        assertEquals(set("Invoice 1", "Invoice 2"), records());
        assertEquals(set("Invoice 1", "Invoice 2"), documents());

        ((HoldableObject) invoice1).unHold(litigation);
        // The refused holds and the refused destroy are audited too, in the order they happened;
        // the refused deletes leave no entry.
        assertEquals(Arrays.asList("Hold -9999 Manual hold", "Hold 0 Manual hold", "Hold -9999 Manual hold",
                "Destroy -9999 failure", "Remove Hold 0 Manual remove hold"), auditOf(invoice1));
        // The audit description of the successful hold names the hold.
        assertTrue(column("SELECT RMEntityDescription FROM RMAudit", "RMEntityDescription").get(1)
                .contains("Litigation"));
    }

    @Test
    public void dynamicHoldIsRemovedOnlyWhereItsConditionNoLongerSelects() {
        // The condition selects Invoice 1 only.
        String condition = "<conditions><customobject><aggregation>RecordInfo</aggregation>"
                + "<sql>SELECT RecordInfo.Id FROM RecordInfo WHERE RecordInfo.DocumentTitle = 'Invoice 1'</sql>"
                + "</customobject></conditions>";
        Hold dynamic = newHold("Dynamic", "IsDynamicHold", Boolean.TRUE, "ConditionXML", condition,
                "SweepState", Integer.valueOf(2));
        assertTrue(dynamic.isAppliedDynamically());
        assertFalse(newHold("Manual").isAppliedDynamically());
        assertEquals(2, dynamic.getHoldState());
        assertEquals(0, newHold("Unswept").getHoldState());
        // An out-of-range SweepState is stored without complaint and refused only when it is read.
        assertRefused(6309, () -> newHold("Broken", "SweepState", Integer.valueOf(9)).getHoldState());

        // placed as the hold sweep places it: the links are marked dynamic
        for (RecordInfo record : Arrays.asList(invoice1, invoice2)) {
            ((HoldableObject) record).hold(dynamic);
            Link link = (Link) ((Value) record.getPropertyValuesValue("Holds").get(0)).getValue();
            ((WriteableMetadataObject) link).setProperties(props("IsDynamicHold", Boolean.TRUE));
        }
        // Invoice 1 still meets the condition, so its removal is refused; Invoice 2 no longer
        // does, so it is removed.
        assertRefused(4556, () -> ((HoldableObject) invoice1).unHold(dynamic));
        ((HoldableObject) invoice2).unHold(dynamic);
        assertEquals(set("Invoice 1"), names(dynamic.getAssociatedRMobjects()));
        // A dynamic hold cannot be cleared all at once.
        assertRefused(4532, dynamic::unHoldAll);
    }
}
