/*
 * Checks how disposition schedules drive cutoff and phase data on categories, folders, records and
 * record types. A schedule is allocated, its trigger is run through runTrigger, and the entity's
 * CurrentPhase*, CutoffDate and CutoffInheritedFrom values are read back from a freshly fetched
 * copy. Every test calls actions() first, because schedule() reads the review and destroy fields
 * to build phase 1 (review after one year) and phase 2 (destroy after six months). Completing the
 * cutoff through completeCutoff moves an entity into phase 1, with dates counted from the cutoff
 * unless an alternate retention matches. Later tests change schedules, phases and triggers and
 * check recalculation, clearing and inheritance down the hierarchy.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.WriteableMetadataObject;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * Job L19: assigning a schedule and computing the cutoff and phase data (CutoffDate,
 * CurrentPhase*, IsFinalPhaseCompleted) from the schedule, its trigger and the entity's dates.
 */
public class DispositionCutoffTest extends DispositionTestSupport {

    /**
     * Action objects shared by schedule() and the assertions; they stay null until actions() runs.
     */
    private RMCustomObject review;
    private RMCustomObject destroy;
    private RMCustomObject cutoff;

    /**
     * Creates the three actions; the numbers passed here reappear as CurrentActionType, 6 for the
     * cutoff action and 1 for review.
     */
    private void actions() {
        review = action("Review", 1);
        destroy = action("Destroy", 4);
        cutoff = action("Cutoff", 6);
    }

    /**
     * Fills the six fixed slots: the name, then CalendarDate 2020-12-31 when there is no trigger
     * or the trigger otherwise, then CutOffBase. The pairs in more are copied after these slots.
     */
    private DispositionSchedule schedule(String name, RMCustomObject trigger, String base, Object... more) {
        Object[] all = new Object[more.length + 6];
        all[0] = "DisposalScheduleName";
        all[1] = name;
        all[2] = trigger == null ? "CalendarDate" : "CutoffDisposalTrigger";
        all[3] = trigger == null ? date(2020, 12, 31) : trigger.thisBaseObject();
        all[4] = "CutOffBase";
        all[5] = base;
        System.arraycopy(more, 0, all, 6, more.length);
        DispositionSchedule schedule = rmStore.createDispositionSchedule(props(all), null);
        // Both phases are added to every schedule built here, so a completed cutoff always leads
        // to phase 1 one year later and then to phase 2.
        schedule.createPhase(props("PhaseNumber", 1, "PhaseAction", review.thisBaseObject(), "RetentionPeriodYears", 1), null);
        schedule.createPhase(props("PhaseNumber", 2, "PhaseAction", destroy.thisBaseObject(), "RetentionPeriodMonths", 6), null);
        return schedule;
    }

    /**
     * Runs the trigger on a reread copy, so the schedule works on stored values; the entity needs
     * an allocated schedule first.
     */
    private void runTrigger(DispositionAllocatableObject entity) {
        DispositionAllocatableObject stored = (DispositionAllocatableObject) reread(entity);
        stored.getAssociatedDisposalSchedule().runDisposaltrigger(stored);
    }

    /**
     * Returns the id of an object-valued property, or the string itself, so references and plain
     * ids compare alike; an unset property gives null.
     */
    private String id(RMObject entity, String name) {
        Object value = reread(entity).getPropertyValue(name);
        return value instanceof BaseObject ? ((BaseObject) value).getId() : (String) value;
    }

    private int integer(RMObject entity, String name) {
        return reread(entity).getPropertyIntValue(name);
    }

    /**
     * Marks the current phase with status 2, then completes it at the given date on a reread copy;
     * the record-type test repeats the same two steps by hand.
     */
    private void completeCutoff(RMObject entity, Date date) {
        setStatus(entity, 2);
        ((DisposableObject) reread(entity)).completePhaseExecution(date, true);
    }

    @Test
    public void cutoffAndPhaseDataFollowTheScheduleAndTheDates() {
        actions();
        RMCustomObject fixed = trigger("DisposalTriggerName", "Fixed", "EventType", 1, "DateTime", date(2020, 1, 15));
        // The schedule cuts off one year after the trigger's fixed date and carries its own cutoff
        // action.
        DispositionSchedule schedule = rmStore.createDispositionSchedule(props("DisposalScheduleName", "S",
                "CutoffDisposalTrigger", fixed.thisBaseObject(), "CutOffBase", "EventDate", "CutoffOffSetYears", 1,
                "CutoffAction", cutoff.thisBaseObject()), null);
        // Phase 1 keeps one year in general, but an alternate retention of three years from
        // DateOpened applies to entities that match the condition, here folder identifier A1.
        RMCustomObject p1 = schedule.createPhaseWithAlternateRetention(props("PhaseNumber", 1, "PhaseAction",
                review.thisBaseObject(), "RetentionPeriodYears", 1), null, new Properties[] { props(
                "IntelligentRetentionNumber", 1, "ConditionXML",
                "<condition><sql>AND [RecordFolderIdentifier] = 'A1'</sql></condition>", "RetentionBase", "DateOpened",
                "RetentionPeriodYears", 3) });
        RecordCategory category = category();
        RecordFolder a1 = folder(category, "A1", "A1", "DateOpened", date(2019, 6, 1));
        RecordFolder a2 = folder(category, "A2", "A2", "DateOpened", date(2019, 6, 1));

        category.allocateDisposalSchedule(schedule);
        assertEquals(schedule.getId(), category.getAssociatedDisposalSchedule().getId());
        // Allocating to the category alone does not reach its folders.
        assertNull(a1.getAssociatedDisposalSchedule());
        ((DispositionAllocatableObject) reread(category)).applyDisposalScheduleInheritance(schedule, 2);
        for (RecordFolder folder : new RecordFolder[] { a1, a2 }) {
            assertEquals(schedule.getId(), ((DispositionAllocatableObject) reread(folder)).getAssociatedDisposalSchedule().getId());
            assertTrue(date(folder, "DisposalScheduleAllocationDate") != null);

            runTrigger(folder);
            // the cutoff phase: trigger date + 1 year, waiting, the cutoff action
            assertEquals(date(2021, 1, 15), date(folder, "CurrentPhaseExecutionDate"));
            assertEquals(1, integer(folder, "CurrentPhaseExecutionStatus"));
            assertEquals(6, integer(folder, "CurrentActionType"));
            assertEquals(cutoff.getId(), id(folder, "CurrentPhaseAction"));
            // The folder ran the trigger itself, so it is its own cutoff source; CutoffDate stays
            // empty until the cutoff phase is completed.
            assertEquals(folder.getId(), id(folder, "CutoffInheritedFrom"));
            assertNull(date(folder, "CutoffDate"));

            completeCutoff(folder, date(2021, 1, 15));
            // Completing the cutoff records the date, closes the folder and advances it to phase 1
            // with the review action, not yet started.
            assertEquals(date(2021, 1, 15), date(folder, "CutoffDate"));
            assertTrue(((RecordFolder) reread(folder)).isClosed(false));
            assertEquals(p1.getId(), id(folder, "CurrentPhaseId"));
            assertEquals(review.getId(), id(folder, "CurrentPhaseAction"));
            assertEquals(1, integer(folder, "CurrentActionType"));
            assertEquals(1, integer(folder, "CurrentPhaseExecutionStatus"));
            assertFalse(reread(folder).getPropertyBooleanValue("IsFinalPhaseCompleted"));
        }
        // A1 matches the alternate retention: DateOpened + 3 years; A2 keeps cutoff + 1 year
        assertEquals(date(2022, 6, 1), date(a1, "CurrentPhaseExecutionDate"));
        assertEquals(date(2022, 1, 15), date(a2, "CurrentPhaseExecutionDate"));
        // the category itself was never triggered
        assertNull(date(category, "CurrentPhaseExecutionDate"));
    }

    @Test
    public void eachTriggerTypeGivesItsEventDate() {
        actions();
        RecordCategory category = category();
        // external event: no date until it is registered
        final RMCustomObject external = trigger("DisposalTriggerName", "External", "EventType", 2);
        final DispositionSchedule ext = schedule("Ext", external, "EventDate", "CutoffOffSetMonths", 2);
        final RecordFolder b1 = folder(category, "B1");
        b1.allocateDisposalSchedule(ext);
        // The external trigger has no date until its event is registered, so running it is refused
        // with 4217 and no phase date appears.
        assertRefused(4217, () -> runTrigger(b1));
        assertNull(date(b1, "CurrentPhaseExecutionDate"));
        // Registering the event without a date is refused with 1103.
        assertRefused(1103, () -> b1.registerExternalEvent(new String[] { external.getId() }, null));
        b1.registerExternalEvent(new String[] { external.getId() }, date(2022, 5, 10));
        runTrigger(b1);
        // 2022-05-10 plus the two-month cutoff offset gives 2022-07-10.
        assertEquals(date(2022, 7, 10), date(b1, "CurrentPhaseExecutionDate"));
        // Registering through the store stamps the occurrence date on the trigger object itself.
        rmStore.registerExternalEvent(new String[] { external.getId() }, date(2023, 1, 1));
        assertEquals(date(2023, 1, 1), date(external, "ExternalEventOccurrenceDate"));

        // cyclic: the first cycle date on or after the allocation date
        Date start = plus(today(), Calendar.DATE, -400);
        RMCustomObject cyclic = trigger("DisposalTriggerName", "Yearly", "EventType", 4, "DateTime", start, "CycleYears", 1);
        RecordFolder c1 = folder(category, "C1");
        c1.allocateDisposalSchedule(schedule("Cyc", cyclic, "EventDate"));
        runTrigger(c1);
        // Cycles fall at start + 1 year, roughly 35 days before today's allocation, and at start +
        // 2 years, the first one on or after it.
        assertEquals(plus(start, Calendar.YEAR, 2), date(c1, "CurrentPhaseExecutionDate"));

        // calendar date with a property of the entity as cutoff base
        RecordFolder d1 = folder(category, "D1", "D1", "DateOpened", date(2017, 2, 1));
        d1.allocateDisposalSchedule(schedule("Cal", null, "DateOpened", "CutoffOffSetDays", 10));
        runTrigger(d1);
        // With no trigger, the base DateOpened 2017-02-01 plus 10 days gives 2017-02-11.
        assertEquals(date(2017, 2, 11), date(d1, "CurrentPhaseExecutionDate"));

        // metadata condition: only the folder that matches it is cut off
        RMCustomObject meta = trigger("DisposalTriggerName", "Meta", "EventType", 3, "ConditionXML",
                "<condition><aggregation>RecordFolder</aggregation><sql>SELECT Id FROM RecordFolder "
                        + "WHERE RecordFolderIdentifier = 'M1'</sql></condition>");
        DispositionSchedule metaSchedule = schedule("Meta", meta, "DateOpened");
        RecordFolder m1 = folder(category, "M1", "M1", "DateOpened", date(2016, 4, 4));
        RecordFolder m2 = folder(category, "M2", "M2", "DateOpened", date(2016, 4, 4));
        for (RecordFolder folder : new RecordFolder[] { m1, m2 }) {
            folder.allocateDisposalSchedule(metaSchedule);
            runTrigger(folder);
        }
        // Only M1 satisfies the condition SQL, so it takes DateOpened with no offset as its phase
        // date, while M2 stays untriggered.
        assertEquals(date(2016, 4, 4), date(m1, "CurrentPhaseExecutionDate"));
        assertEquals(1, integer(m1, "CurrentPhaseExecutionStatus"));
        assertNull(date(m2, "CurrentPhaseExecutionDate"));
    }

    @Test
    public void recordTypeScheduleCutsOffItsRecords() {
        actions();
        RMCustomObject fixed = trigger("DisposalTriggerName", "Fixed", "EventType", 1, "DateTime", date(2020, 1, 15));
        DispositionSchedule schedule = schedule("RT", fixed, "EventDate", "CutoffOffSetMonths", 1);
        RecordFolder folder = folder(category(), "E1");
        RecordType recordType = rmStore.createRecordType(props("RecordTypeName", "Contract", "DisposalSchedule",
                schedule.thisBaseObject()), null);
        RecordInfo r1 = declare(folder, "Contract 1");
        RecordInfo r2 = declare(folder, "Contract 2");
        RecordInfo other = declare(folder, "Letter");
        r1.allocateRecordType(recordType);
        r2.allocateRecordType(recordType);

        // Fetched again by class 214 and id to confirm that the schedule given at creation was
        // stored on the type.
        RecordType stored = (RecordType) rmStore.getObject(214, recordType.getId());
        assertEquals(schedule.getId(), stored.getAssociatedDisposalSchedule().getId());
        // Running the trigger on the record type reaches each record allocated to it: 2020-01-15 +
        // 1 month = 2020-02-15, with the type as cutoff source. The untyped Letter is skipped.
        stored.getAssociatedDisposalSchedule().runDisposaltrigger(stored);
        for (RecordInfo record : new RecordInfo[] { r1, r2 }) {
            assertEquals(date(2020, 2, 15), date(record, "CurrentPhaseExecutionDate"));
            assertEquals(recordType.getId(), id(record, "CutoffInheritedFrom"));
            assertEquals(1, integer(record, "CurrentPhaseExecutionStatus"));
        }
        assertNull(date(other, "CurrentPhaseExecutionDate"));

        // the cutoff of a record without cutoff action, then its first phase
        setStatus(r1, 2);
        ((DisposableObject) reread(r1)).completePhaseExecution(date(2020, 2, 15), true, false);
        assertEquals(date(2020, 2, 15), date(r1, "CutoffDate"));
        assertEquals(date(2021, 2, 15), date(r1, "CurrentPhaseExecutionDate"));
        assertEquals(1, integer(r1, "CurrentActionType"));
    }

    @Test
    public void scheduleChangeAndClearingResetTheDispositionData() {
        actions();
        RMCustomObject fixed = trigger("DisposalTriggerName", "Fixed", "EventType", 1, "DateTime", date(2020, 1, 15));
        RMCustomObject meta = trigger("DisposalTriggerName", "Keep", "EventType", 3, "ConditionXML",
                "<condition><aggregation>RecordInfo</aggregation><sql>SELECT Id FROM RecordInfo "
                        + "WHERE DocumentTitle LIKE 'Keep%'</sql></condition>");
        DispositionSchedule byRecords = schedule("Records", meta, "DateDeclared", "CutoffOffSetYears", 2);
        DispositionSchedule byFolder = schedule("Folder", fixed, "EventDate");
        RecordCategory category = category();
        RecordFolder f1 = folder(category, "F1");
        RecordInfo keep = declare(f1, "Keep 1");
        RecordInfo other = declare(f1, "Other");
        Date declared = date(keep, "DateDeclared");
        // Expected phase date: DateDeclared plus the schedule's two-year offset, with hours,
        // minutes and seconds set to zero.
        Calendar expected = Calendar.getInstance();
        expected.setTime(declared);
        expected.add(Calendar.YEAR, 2);
        expected.set(Calendar.HOUR_OF_DAY, 0);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);

        f1.allocateDisposalSchedule(byRecords);
        runTrigger(f1);
        // Only Keep 1 matches the condition on DocumentTitle, and it inherits the cutoff from the
        // folder that ran the trigger.
        assertEquals(f1.getId(), id(keep, "CutoffInheritedFrom"));
        assertEquals(expected.getTime(), date(keep, "CurrentPhaseExecutionDate"));
        assertNull(date(other, "CurrentPhaseExecutionDate"));

        // another schedule: the records lose the data inherited from the folder
        ((DispositionAllocatableObject) reread(f1)).allocateDisposalSchedule(byFolder);
        // Reallocating sets recalculatephaseretention to 5. Running the new trigger then clears
        // the records' inherited data, dates the folder itself at the trigger date and resets the
        // flag to 0.
        assertEquals(5, integer(f1, "recalculatephaseretention"));
        runTrigger(f1);
        assertNull(id(keep, "CutoffInheritedFrom"));
        assertNull(date(keep, "CurrentPhaseExecutionDate"));
        assertEquals(date(2020, 1, 15), date(f1, "CurrentPhaseExecutionDate"));
        assertEquals(0, integer(f1, "recalculatephaseretention"));

        // clearing: only the container, or the container with the children inheriting its cutoff
        RecordFolder f2 = folder(category, "F2");
        RecordInfo keep2 = declare(f2, "Keep 2");
        f2.allocateDisposalSchedule(byRecords);
        runTrigger(f2);
        assertEquals(f2.getId(), id(keep2, "CutoffInheritedFrom"));
        ((RMRecordContainer) reread(f2)).clearDispositionSchedule(1);
        assertNull(id(f2, "DisposalSchedule"));
        assertEquals(f2.getId(), id(keep2, "CutoffInheritedFrom"));
        ((RMRecordContainer) reread(f2)).clearDispositionSchedule(2);
        assertNull(id(keep2, "CutoffInheritedFrom"));
        assertNull(date(keep2, "CurrentPhaseExecutionDate"));

        ((DisposableObject) reread(f1)).clearDispositionData();
        assertNull(date(f1, "CurrentPhaseExecutionDate"));
        assertNull(id(f1, "CutoffInheritedFrom"));
        assertEquals(byFolder.getId(), id(f1, "DisposalSchedule"));
    }

    @Test
    public void changesOfPhaseAndTriggerAreRecalculated() throws Exception {
        actions();
        RMCustomObject fixed = trigger("DisposalTriggerName", "Fixed", "EventType", 1, "DateTime", date(2020, 1, 15));
        DispositionSchedule schedule = schedule("S", fixed, "EventDate");
        // Phase 1 is looked up so it can be updated by id later.
        RMCustomObject p1 = (RMCustomObject) schedule.getPhases().findByProperty("PhaseNumber", 1, 1);
        RecordCategory category = category();
        RecordFolder f1 = folder(category, "F1");
        RecordFolder f2 = folder(category, "F2");
        for (RecordFolder folder : new RecordFolder[] { f1, f2 }) {
            folder.allocateDisposalSchedule(schedule);
            runTrigger(folder);
        }
        // F1 is cut off at 2020-01-15, so phase 1 falls at 2021-01-15, while F2 stays in its
        // cutoff phase.
        completeCutoff(f1, date(2020, 1, 15));
        assertEquals(date(2021, 1, 15), date(f1, "CurrentPhaseExecutionDate"));

        Thread.sleep(1100); // a phase counts as changed when modified more than a second after the sweep
        schedule.updatePhase(p1.getId(), props("RetentionPeriodYears", 2), null);
        ((DisposableObject) reread(f1)).updatePhaseDataOnEntity();
        assertEquals(date(2022, 1, 15), date(f1, "CurrentPhaseExecutionDate"));

        // the trigger moves: the schedule's effective date follows, F2 (not yet cut off) is recalculated
        Date effective = schedule.getPropertyDateValue("EffectiveDateModified");
        ((WriteableMetadataObject) rmStore.getObject(203, fixed.getId())).setProperties(props("DateTime", date(2020, 3, 1)));
        // Moving the trigger's DateTime to 2020-03-01 pushes the schedule's effective date forward
        // but leaves F2 at its old date until recalculateCuttOff recomputes it from the moved
        // trigger.
        schedule.updateDateEffectiveModified();
        Date moved = ((RMObject) rmStore.getObject(201, schedule.getId())).getPropertyDateValue("EffectiveDateModified");
        assertTrue(moved.after(effective));
        assertEquals(date(2020, 1, 15), date(f2, "CurrentPhaseExecutionDate"));
        ((DisposableObject) reread(f2)).recalculateCuttOff();
        assertEquals(date(2020, 3, 1), date(f2, "CurrentPhaseExecutionDate"));

        // without a cutoff the phase data is reset and the update refused
        ((WriteableMetadataObject) reread(f2)).setProperties(props("CurrentPhaseId", p1.getId()));
        assertRefused(5235, () -> ((DisposableObject) reread(f2)).updatePhaseDataOnEntity());
        assertNull(date(f2, "CurrentPhaseExecutionDate"));
        assertNull(id(f2, "CutoffInheritedFrom"));
    }

    @Test
    public void inheritanceModesPassTheScheduleDown() {
        actions();
        RMCustomObject fixed = trigger("DisposalTriggerName", "Fixed", "EventType", 1, "DateTime", date(2020, 1, 15));
        DispositionSchedule schedule = schedule("S", fixed, "EventDate");
        RecordCategory category = category();
        RecordCategory inheriting = ((RMRecordCategoryContainer) category).addRecordCategory("Sub1",
                props("RecordCategoryIdentifier", "S1"), null);
        RecordCategory own = ((RMRecordCategoryContainer) category).addRecordCategory("Sub2",
                props("RecordCategoryIdentifier", "S2"), null);
        RecordFolder below = folder(inheriting, "F3");
        category.allocateDisposalSchedule(schedule);
        ((WriteableMetadataObject) reread(inheriting)).setProperties(props("DisposalScheduleInheritedFrom", category.getId()));
        ((WriteableMetadataObject) reread(below)).setProperties(props("DisposalScheduleInheritedFrom", inheriting.getId()));
        // Sub1 now inherits from the category and F3 from Sub1, while Sub2 has no inheritance
        // link.
        DispositionAllocatableObject parent = (DispositionAllocatableObject) reread(category);

        parent.applyDisposalScheduleInheritance(schedule, 1); // those inheriting, down the hierarchy
        // Mode 1 follows the links down two levels, so F3 gets the schedule through Sub1, and Sub2
        // gets none.
        assertEquals(schedule.getId(), id(inheriting, "DisposalSchedule"));
        assertEquals(schedule.getId(), id(below, "DisposalSchedule"));
        assertNull(id(own, "DisposalSchedule"));

        parent.applyDisposalScheduleInheritance(schedule, 5); // stop inheriting
        // Mode 5 cuts only the direct child's link, so F3 still inherits from Sub1.
        assertNull(id(inheriting, "DisposalScheduleInheritedFrom"));
        assertEquals(inheriting.getId(), id(below, "DisposalScheduleInheritedFrom"));

        parent.applyDisposalScheduleInheritance(schedule, 4); // all children inherit from the parent
        // Mode 4 links every direct child, Sub2 included, to the category and hands it the
        // schedule.
        assertEquals(category.getId(), id(own, "DisposalScheduleInheritedFrom"));
        assertEquals(schedule.getId(), id(own, "DisposalSchedule"));
        assertEquals(category.getId(), id(inheriting, "DisposalScheduleInheritedFrom"));
    }
}
