/*
 * Exercises the disposition schedule API against the test store. It builds schedules from actions
 * and triggers, creates, updates and deletes phases through the schedule, and attaches alternate
 * retentions to phases. Each change is checked by reading the object back from rmStore by type and
 * id, so the assertions see stored state rather than the handles the calls returned. The first
 * test walks one lifecycle in order. The second checks the default workflow an action receives.
 * The third feeds invalid definitions and checks that each is refused with its code and leaves
 * nothing stored.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Job L18: a disposition schedule with its phases and alternate retentions, actions and triggers. */
public class DispositionScheduleDefinitionTest extends DispositionTestSupport {

    /**
     * ConditionXML shared by every alternate retention here; the modify call passes the same
     * string, so only the base and the period change.
     */
    private static final String CONDITION = "<condition><sql>AND [RecordFolderIdentifier] = 'A1'</sql></condition>";

    /**
     * Re-reads a phase from the store by id under type 210, so each assertion sees what was saved
     * rather than the object createPhase returned.
     */
    private RMCustomObject phase(String id) {
        return (RMCustomObject) rmStore.getObject(210, id);
    }

    /**
     * Alternate retentions are read as a multi-valued property of the stored phase; size 0 means
     * none are attached.
     */
    private Values alternates(String phaseId) {
        return phase(phaseId).getPropertyValuesValue("AlternateRetentions");
    }

    @Test
    public void defineScheduleWithPhasesAndAlternateRetentions() {
        RMCustomObject review = action("Review", 1);
        RMCustomObject destroy = action("Destroy", 4);
        RMCustomObject cutoff = action("Cutoff", 6);
        // The fixed trigger carries an event date and the external one below has none; both are
        // expected back in the trigger list at the end.
        RMCustomObject fixed = trigger("DisposalTriggerName", "Fixed", "EventType", 1, "DateTime", date(2020, 1, 15));
        RMCustomObject external = trigger("DisposalTriggerName", "External", "EventType", 2);

        // The schedule's cutoff uses the fixed trigger and the cutoff action; the second argument
        // is null in every create and update call here.
        DispositionSchedule schedule = rmStore.createDispositionSchedule(props("DisposalScheduleName", "Finance 7y",
                "CutoffDisposalTrigger", fixed.thisBaseObject(), "CutOffBase", "EventDate", "CutoffAction",
                cutoff.thisBaseObject()), null);
        // Creation stamps EffectiveDateModified although the given properties did not include it.
        assertNotNull(schedule.getPropertyDateValue("EffectiveDateModified"));

        RMCustomObject p1 = schedule.createPhase(props("PhaseName", "Review", "PhaseNumber", 1, "PhaseAction",
                review.thisBaseObject(), "RetentionPeriodYears", 1), null);
        // Each Properties in the array becomes one alternate retention of the new phase, numbered
        // by IntelligentRetentionNumber and tied to CONDITION.
        RMCustomObject p2 = schedule.createPhaseWithAlternateRetention(props("PhaseName", "Destroy", "PhaseNumber", 2,
                "PhaseAction", destroy.thisBaseObject(), "RetentionPeriodMonths", 6), null,
                new Properties[] { props("IntelligentRetentionNumber", 1, "ConditionXML", CONDITION, "RetentionBase",
                        "DateOpened", "RetentionPeriodYears", 3) });

        RMCustomObjects phases = schedule.getPhases();
        assertEquals(2, phases.size());
        // The stored phase points back to its schedule through DisposalSchedulePtr.
        assertEquals(schedule.getId(), ((CustomObject) phase(p2.getId()).getPropertyValue("DisposalSchedulePtr")).getId());
        assertEquals(2, phase(p2.getId()).getPropertyIntValue("PhaseNumber"));
        // p1 was made with createPhase, so it starts with no alternates, while p2 has exactly the
        // one passed in.
        assertEquals(0, alternates(p1.getId()).size());
        assertEquals(1, alternates(p2.getId()).size());

        // updatePhase changes only the properties given: the period becomes 5 years while
        // PhaseNumber stays 1.
        schedule.updatePhase(p1.getId(), props("RetentionPeriodYears", 5), null);
        assertEquals(5, phase(p1.getId()).getPropertyIntValue("RetentionPeriodYears"));
        assertEquals(1, phase(p1.getId()).getPropertyIntValue("PhaseNumber"));

        // updatePhases takes a raw list of Properties; each entry names its phase through an Id
        // property added to it, here p2, whose RetentionPeriodDays becomes 9.
        List phaseList = new ArrayList();
        Properties update = props("RetentionPeriodDays", 9);
        Property id = ObjectFactory.getProperty("Id");
        id.setValue(p2.getId());
        update.add(id);
        phaseList.add(update);
        schedule.updatePhases(phaseList, null);
        assertEquals(9, phase(p2.getId()).getPropertyIntValue("RetentionPeriodDays"));

        schedule.addAlternateRetention(p1.getId(), new Properties[] { props("IntelligentRetentionNumber", 1,
                "ConditionXML", CONDITION, "RetentionBase", "DateOpened", "RetentionPeriodDays", 10) });
        Values p1Alternates = alternates(p1.getId());
        assertEquals(1, p1Alternates.size());
        // Each element of the multi-valued property is a Value wrapping the alternate retention
        // object, and its id is what modify and delete take.
        String alternateId = ((CustomObject) ((Value) p1Alternates.get(0)).getValue()).getId();
        schedule.modifyAlternateRetention(alternateId, props("ConditionXML", CONDITION, "RetentionBase", "DateClosed",
                "RetentionPeriodDays", 20));
        // Read back under type 218 to confirm that modifyAlternateRetention saved both the new
        // period and the new base.
        CustomObject alternate = (CustomObject) rmStore.getObject(218, alternateId);
        assertEquals(20, alternate.getPropertyIntValue("RetentionPeriodDays"));
        assertEquals("DateClosed", alternate.getPropertyStringValue("RetentionBase"));
        // Deleting the alternate also removes it from the phase's list, which drops back to 0.
        schedule.deleteAlternateRetention(alternateId);
        assertEquals(0, alternates(p1.getId()).size());

        // After p2 is deleted, only p1 remains in the schedule.
        schedule.deletePhase(p2.getId());
        assertEquals(1, schedule.getPhases().size());

        // the actions and triggers of the store
        assertEquals(3, rmStore.getRMCustomObjects(200).size());
        // Collected into a set so the check ignores the order in which the store returns the
        // triggers.
        Set triggerIds = new HashSet();
        for (Object trigger : rmStore.getRMCustomObjects(203)) {
            triggerIds.add(((RMObject) trigger).getId());
        }
        assertEquals(new HashSet(java.util.Arrays.asList(fixed.getId(), external.getId())), triggerIds);
        // Only the one schedule created here exists in the store.
        assertEquals(1, rmStore.getRMCustomObjects(201).size());
    }

    @Test
    public void autoDestroyActionGetsTheInternalWorkflow() {
        // The action created with 8 gets a DefaultWorkflow, the object with this fixed id, while
        // the review action gets none.
        RMCustomObject auto = action("Auto destroy", 8);
        com.fentanix.wcm.api.BaseObject workflow = (com.fentanix.wcm.api.BaseObject) auto.getPropertyValue("DefaultWorkflow");
        assertEquals("{52CB24BA-B6DA-4d90-9E38-2BA9FB8D13E7}", workflow.getId());
        assertEquals(null, action("Review", 1).getPropertyValue("DefaultWorkflow"));
    }

    @Test
    public void scheduleRulesRefuseBadDefinitions() {
        final RMCustomObject review = action("Review", 1);
        final RMCustomObject destroy = action("Destroy", 4);
        final RMCustomObject cutoff = action("Cutoff", 6);
        final RMCustomObject fixed = trigger("DisposalTriggerName", "Fixed", "EventType", 1, "DateTime", date(2020, 1, 15));
        // One valid schedule named S exists before the refusals start, so that name is already
        // taken.
        final DispositionSchedule schedule = rmStore.createDispositionSchedule(props("DisposalScheduleName", "S",
                "CutoffDisposalTrigger", fixed.thisBaseObject(), "CutOffBase", "EventDate"), null);

        // A second schedule named S is refused with 1104.
        assertRefused(1104, () -> rmStore.createDispositionSchedule(props("DisposalScheduleName", "S",
                "CutoffDisposalTrigger", fixed.thisBaseObject(), "CutOffBase", "EventDate"), null));
        // Without a CutoffDisposalTrigger the schedule is refused with 3029.
        assertRefused(3029, () -> rmStore.createDispositionSchedule(props("DisposalScheduleName", "T",
                "CutOffBase", "EventDate"), null));
        // Using the review action as CutoffAction is refused with 5015.
        assertRefused(5015, () -> rmStore.createDispositionSchedule(props("DisposalScheduleName", "U",
                "CutoffDisposalTrigger", fixed.thisBaseObject(), "CutOffBase", "EventDate", "CutoffAction",
                review.thisBaseObject()), null));
        // None of the refused schedules was stored: only S remains.
        assertEquals(1, rmStore.getRMCustomObjects(201).size());

        // Changing the schedule without ReasonForChange is refused with 5003; the same change with
        // a reason is stored, as the re-read value 3 shows.
        assertRefused(5003, () -> schedule.setProperties(props("CutoffOffSetYears", 3)));
        schedule.setProperties(props("CutoffOffSetYears", 3, "ReasonForChange", "policy"));
        assertEquals(3, ((RMObject) rmStore.getObject(201, schedule.getId())).getPropertyIntValue("CutoffOffSetYears"));

        // While the schedule has no phases, a phase numbered 2 is refused with 4526.
        assertRefused(4526, () -> schedule.createPhase(props("PhaseNumber", 2, "PhaseAction", review.thisBaseObject(),
                "RetentionPeriodYears", 1), null));
        // A phase whose action is the cutoff action is refused with 3042.
        assertRefused(3042, () -> schedule.createPhase(props("PhaseNumber", 1, "PhaseAction", cutoff.thisBaseObject(),
                "RetentionPeriodYears", 1), null));
        // A phase with no retention period is refused with 4216.
        assertRefused(4216, () -> schedule.createPhase(props("PhaseNumber", 1, "PhaseAction", review.thisBaseObject()), null));
        // A phase made directly through createRMCustomObject instead of through the schedule is
        // refused with 5024.
        assertRefused(5024, () -> rmStore.createRMCustomObject(210, props("PhaseNumber", 1), null));
        // None of the refused phases was stored.
        assertEquals(0, schedule.getPhases().size());

        final RMCustomObject p1 = schedule.createPhase(props("PhaseNumber", 1, "PhaseAction", review.thisBaseObject(),
                "RetentionPeriodYears", 1), null);
        schedule.createPhase(props("PhaseNumber", 2, "PhaseAction", destroy.thisBaseObject(), "RetentionPeriodYears", 1), null);
        // no phase after a destroy phase, and no destroy phase before another phase
        assertRefused(3041, () -> schedule.createPhase(props("PhaseNumber", 3, "PhaseAction", review.thisBaseObject(),
                "RetentionPeriodYears", 1), null));
        // Turning p1 into a destroy phase while phase 2 follows it is refused with 3043, and p1
        // keeps its review action.
        assertRefused(3043, () -> schedule.updatePhase(p1.getId(), props("PhaseAction", destroy.thisBaseObject()), null));
        assertEquals(review.getId(), ((CustomObject) phase(p1.getId()).getPropertyValue("PhaseAction")).getId());
        // An alternate retention without ConditionXML is refused with 4214.
        assertRefused(4214, () -> schedule.addAlternateRetention(p1.getId(), new Properties[] {
                props("RetentionBase", "DateOpened", "RetentionPeriodDays", 10) }));
        // A RetentionBase the store does not accept, NoSuchDate, is refused with 5080.
        assertRefused(5080, () -> schedule.addAlternateRetention(p1.getId(), new Properties[] {
                props("ConditionXML", CONDITION, "RetentionBase", "NoSuchDate", "RetentionPeriodDays", 10) }));
        // Both refused alternates left p1 without any, and both valid phases remain.
        assertEquals(0, alternates(p1.getId()).size());
        assertEquals(2, schedule.getPhases().size());
    }
}
