/*
 * Exercises the closing, reopening, inactivating and activating of a small file plan: Finance
 * holds Payables and Receivables, which hold the Invoices and Credits folders, and Invoices has
 * one volume. The setup rebuilds this plan before each test, so every test starts with everything
 * open and active. Each test calls the state change on one container, then refreshes the affected
 * objects before it reads their properties. It then checks which descendants changed, which did
 * not, and which refusal code a forbidden call raises.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/** Closing, reopening, inactivating and activating containers, with the cascade to sub-folders. */
public class CloseTest extends CloseDeleteHoldSupport {

    /**
     * The plan built fresh by filePlan for each test; the tests cast these objects to
     * ClosableObject or ActivableObject to reach the state operations.
     */
    private RecordCategory finance;
    private RecordCategory payables;
    private RecordCategory receivables;
    private RecordFolder invoices;
    private RecordFolder credits;
    private Volume invoicesVolume;

    /**
     * Builds the plan top-down, since each container needs its parent to exist; the volume is
     * created inside Invoices so that declarations into the folder have somewhere to go.
     */
    @Before
    public void filePlan() {
        finance = category(scheme("Plan"), "Finance");
        payables = category(finance, "Payables");
        receivables = category(finance, "Receivables");
        invoices = folder(payables, "Invoices");
        credits = folder(receivables, "Credits");
        invoicesVolume = volume(invoices);
    }

    @Test
    public void closeCascadesToSubFoldersAndReopenUndoesIt() {
        ((ClosableObject) payables).close("year end");

        // Closing Payables is expected to mark the category, its folder and that folder's volume
        // with the same date, user and reason.
        for (RMObject closed : new RMObject[] { payables, invoices, invoicesVolume }) {
            closed.refresh();
            assertNotNull(closed.getName(), closed.getPropertyDateValue("DateClosed"));
            assertEquals(closed.getName(), "tester", closed.getPropertyStringValue("CLOSEDBY"));
            assertEquals(closed.getName(), "year end", closed.getPropertyStringValue("ReasonForClose"));
        }
        // Credits sits under Receivables, so closing Payables must leave it untouched.
        credits.refresh();
        assertNull(credits.getPropertyDateValue("DateClosed"));
        assertTrue(((ClosableObject) invoices).isClosed(false));
        assertFalse(((ClosableObject) credits).isClosed(true));
        ClosableObject volume = (ClosableObject) invoicesVolume;
        assertTrue(volume.isAnyParentClosed());
        // With false every closed ancestor of the volume is returned (its folder and the
        // category); with true only the direct parent is returned.
        assertEquals(set("Invoices", "Payables"), names(volume.getClosedParents(false)));
        assertEquals(set("Invoices"), names(volume.getClosedParents(true)));

        // a child cannot be reopened under a closed parent
        assertRefused(5058, () -> ((ClosableObject) invoices).reOpen(true, null));
        ((ClosableObject) payables).reOpen(true, null);
        ((ClosableObject) invoices).reOpen(true, null);
        // The reopen flags are read only after both reopen calls, because the child can be
        // reopened only once its parent is open.
        assertTrue(((ClosableObject) payables).isReOpened());
        invoices.refresh();
        assertNotNull(invoices.getPropertyDateValue("ReOpenedDate"));
        assertEquals("tester", invoices.getPropertyStringValue("ReopenedBy"));
        // Reopening Invoices does not reach its volume, which keeps its earlier close.
        assertFalse(((ClosableObject) invoicesVolume).isReOpened());

        // closing again (reOpen false) re-closes the reopened sub-folders, with the new reason
        assertRefused(5055, () -> ((ClosableObject) payables).reOpen(false, " "));
        ((ClosableObject) payables).reOpen(false, "audit done");
        for (RMObject reclosed : new RMObject[] { payables, invoices }) {
            reclosed.refresh();
            assertNull(reclosed.getName(), reclosed.getPropertyDateValue("ReOpenedDate"));
            assertEquals(reclosed.getName(), "audit done", reclosed.getPropertyStringValue("ReasonForClose"));
        }
        // The volume was never reopened, so re-closing the category leaves its original reason in
        // place.
        invoicesVolume.refresh();
        assertEquals("year end", invoicesVolume.getPropertyStringValue("ReasonForClose"));
    }

    @Test
    public void closeRulesAndDeclaringIntoClosedContainers() {
        // An empty reason is refused before anything is stored, so DateClosed stays null after the
        // refresh.
        assertRefused(5008, () -> ((ClosableObject) invoices).close(""));
        invoices.refresh();
        assertNull(invoices.getPropertyDateValue("DateClosed"));

        ((ClosableObject) invoicesVolume).close("full");
        // The first close date is kept so the test can show that a refused second close leaves it
        // unchanged.
        Date closed = invoicesVolume.getPropertyDateValue("DateClosed");
        assertRefused(2006, () -> ((ClosableObject) invoicesVolume).close("again"));
        invoicesVolume.refresh();
        assertEquals(closed, invoicesVolume.getPropertyDateValue("DateClosed"));
        // Credits was never closed, so reopening it is refused.
        assertRefused(5053, () -> ((ClosableObject) credits).reOpen(true, null));

        // declaring into the closed volume, or into its folder (no open volume left), is refused
        assertRefused(2071, () -> declare((RMRecordContainer) invoicesVolume, "Invoice 1"));
        assertRefused(2012, () -> declare(invoices, "Invoice 2"));
        // Neither refused declaration left a record behind.
        assertEquals(0, records().size());

        ((ClosableObject) invoicesVolume).reOpen(true, null);
        // The volume is already open after the first reopen, so a second reopen is refused.
        assertRefused(5054, () -> ((ClosableObject) invoicesVolume).reOpen(true, null));
        assertEquals("Invoice 3", declare((RMRecordContainer) invoicesVolume, "Invoice 3").getName());
        assertEquals(set("Invoice 3"), records());
    }

    /**
     * The boolean argument of inActivate selects the direction: true inactivates and needs a
     * reason, false activates and takes none.
     */
    @Test
    public void inactivateCascadesExceptToVolumesAndActivateDoesNot() {
        // Inactivation is refused with an empty reason, with the same code that close uses for
        // one.
        assertRefused(5008, () -> ((ActivableObject) finance).inActivate(true, ""));
        // Activating Finance while it is still active is refused.
        assertRefused(2090, () -> ((ActivableObject) finance).inActivate(false, null));
        ((ActivableObject) finance).inActivate(true, "obsolete");

        // Inactivating Finance is expected to reach every category and folder below it with the
        // same reason, though not the volume.
        for (RMObject inactive : new RMObject[] { finance, payables, receivables, invoices, credits }) {
            inactive.refresh();
            assertTrue(inactive.getName(), inactive.getPropertyBooleanValue("Inactive"));
            assertEquals(inactive.getName(), "obsolete", inactive.getPropertyStringValue("ReasonForInactivate"));
        }
        // The volume's own flag stays false; with true its inactive ancestors are taken into
        // account, so it counts as inactive.
        ActivableObject volume = (ActivableObject) invoicesVolume;
        assertFalse(volume.isInActive(false));
        assertTrue(volume.isInActive(true));
        // With false the volume reports every inactive ancestor up to Finance; with true Credits
        // reports only its direct parent.
        assertEquals(set("Invoices", "Payables", "Finance"), names(volume.getInActiveParents(false)));
        assertEquals(set("Receivables"), names(((ActivableObject) credits).getInActiveParents(true)));
        // A container that is already inactive cannot be inactivated again.
        assertRefused(2091, () -> ((ActivableObject) finance).inActivate(true, "again"));
        // An inactive folder refuses declarations with the same code as a closed volume.
        assertRefused(2071, () -> declare(invoices, "Invoice 1"));

        // no activation under an inactive parent; activation does not cascade
        assertRefused(5061, () -> ((ActivableObject) payables).inActivate(false, null));
        ((ActivableObject) finance).inActivate(false, null);
        // Both objects are refreshed so the reads below see the stored state after the activation.
        finance.refresh();
        payables.refresh();
        assertFalse(finance.getPropertyBooleanValue("Inactive"));
        assertNull(finance.getPropertyStringValue("ReasonForInactivate"));
        // Activation does not cascade, so Payables stays inactive until it is activated itself.
        assertTrue(payables.getPropertyBooleanValue("Inactive"));
        ((ActivableObject) payables).inActivate(false, null);
        ((ActivableObject) invoices).inActivate(false, null);
        // Declaring works again only after Finance, Payables and Invoices have each been
        // activated, top-down.
        assertEquals("Invoice 1", declare(invoices, "Invoice 1").getName());
    }
}
