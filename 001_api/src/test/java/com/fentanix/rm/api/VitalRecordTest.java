/*
 * Tests vital-record handling. setVital validates and stores the vital properties, and
 * executeVital computes VitalRecordReviewDate and VitalRecordNextReviewDate from the trigger's
 * date and cycle. updateVitalStatus records a review, and clearVitalData removes the dates. Every
 * read goes through reread, so values come from the store and not from the object used for the
 * last write. The second test walks through the settings that setVital and executeVital refuse,
 * each by its expected error number.
 */
package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** Job L23: vital records, with the review dates computed from the vital trigger's cycle. */
public class VitalRecordTest extends DispositionTestSupport {

    /**
     * Reads VitalWorkflowStatus from a fresh copy; the tests expect 1 after setVital or a sweep
     * and 3 after a review.
     */
    private int status(RMObject entity) {
        return reread(entity).getPropertyIntValue("VitalWorkflowStatus");
    }

    @Test
    public void reviewDatesFollowTheTriggerCycle() {
        // Action type 7 is the one accepted as the review action; a type 1 action is refused in
        // the other test.
        RMCustomObject vitalReview = action("Vital review", 7);
        Date first = plus(today(), Calendar.DATE, 20);
        RMCustomObject quarterly = trigger("DisposalTriggerName", "Quarterly", "EventType", 4, "DateTime", first, "CycleMonths", 3);
        // This date is one year and ten days back, so the first yearly cycle date after it, today
        // minus ten days, still falls before the record is declared.
        Date longAgo = plus(plus(today(), Calendar.YEAR, -1), Calendar.DATE, -10);
        RMCustomObject yearly = trigger("DisposalTriggerName", "Yearly", "EventType", 1, "DateTime", longAgo, "CycleYears", 1);
        RecordFolder folder = folder(category(), "F1");
        RecordInfo record = declare(folder, "Contract");
        assertFalse(((VitalableObject) reread(folder)).isVital());

        ((VitalableObject) reread(folder)).setVital(props("IsVitalRecord", true, "VitalRecordDisposalTrigger",
                quarterly.thisBaseObject(), "VitalRecordReviewAction", vitalReview.thisBaseObject()));
        ((VitalableObject) reread(record)).setVital(props("IsVitalRecord", true, "VitalRecordDisposalTrigger",
                yearly.thisBaseObject(), "VitalRecordReviewAction", vitalReview.thisBaseObject()));
        assertTrue(((VitalableObject) reread(folder)).isVital());
        assertNotNull(date(folder, "VitalRecordDeclareDate"));
        // Setting vital stamps VitalRecordDeclareDate and puts the workflow at status 1.
        assertEquals(1, status(folder));

        // the trigger date is after the declaration: it is the first review
        ((VitalableObject) reread(folder)).executeVital();
        assertEquals(first, date(folder, "VitalRecordReviewDate"));
        assertEquals(plus(first, Calendar.MONTH, 3), date(folder, "VitalRecordNextReviewDate"));
        assertNotNull(date(folder, "VitalSweepDate"));
        // the trigger date is before the declaration: the first cycle date after it
        ((VitalableObject) reread(record)).executeVital();
        // Worked through: longAgo plus one year falls ten days before today and the declaration,
        // so the first review is longAgo plus two years and the next one is longAgo plus three.
        assertEquals(plus(longAgo, Calendar.YEAR, 2), date(record, "VitalRecordReviewDate"));
        assertEquals(plus(longAgo, Calendar.YEAR, 3), date(record, "VitalRecordNextReviewDate"));

        // a review moves the next review date on; the next sweep starts the following cycle
        Date reviewed = plus(first, Calendar.MONTH, 4);
        ((VitalableObject) reread(folder)).updateVitalStatus(null, reviewed);
        // A review sets status 3 and sets both review dates to the review date itself.
        assertEquals(3, status(folder));
        assertEquals(reviewed, date(folder, "VitalRecordReviewDate"));
        assertEquals(reviewed, date(folder, "VitalRecordNextReviewDate"));
        ((VitalableObject) reread(folder)).executeVital();
        assertEquals(reviewed, date(folder, "VitalRecordReviewDate"));
        // The cycle dates from first are first, first plus three months and first plus six months.
        // The review at plus four months makes plus six the first date after it, while the review
        // date keeps the reviewed value and the status returns to 1.
        assertEquals(plus(first, Calendar.MONTH, 6), date(folder, "VitalRecordNextReviewDate"));
        assertEquals(1, status(folder));

        ((DisposableObject) reread(folder)).clearVitalData();
        assertNull(date(folder, "VitalRecordReviewDate"));
        assertNull(date(folder, "VitalRecordNextReviewDate"));
        assertNull(date(folder, "VitalSweepDate"));
        // Clearing removes the three dates but leaves the workflow status at 1.
        assertEquals(1, status(folder));
    }

    @Test
    public void vitalSettingsAreChecked() {
        final RMCustomObject vitalReview = action("Vital review", 7);
        final RMCustomObject review = action("Review", 1);
        final RMCustomObject yearly = trigger("DisposalTriggerName", "Yearly", "EventType", 4, "DateTime", date(2025, 1, 1), "CycleYears", 1);
        final RMCustomObject external = trigger("DisposalTriggerName", "External", "EventType", 2);
        final RMCustomObject once = trigger("DisposalTriggerName", "Once", "EventType", 1, "DateTime", date(2025, 1, 1));
        final RecordFolder folder = folder(category(), "F1");
        final VitalableObject vital = (VitalableObject) reread(folder);

        // An empty property set is refused with 5067.
        assertRefused(5067, () -> vital.setVital(props()));
        // A review action of type 1 in place of 7 is refused with 4511.
        assertRefused(4511, () -> vital.setVital(props("IsVitalRecord", true, "VitalRecordDisposalTrigger",
                yearly.thisBaseObject(), "VitalRecordReviewAction", review.thisBaseObject())));
        // A trigger of EventType 2 is refused with 4509; triggers of types 1 and 4 are accepted in
        // these tests.
        assertRefused(4509, () -> vital.setVital(props("IsVitalRecord", true, "VitalRecordDisposalTrigger",
                external.thisBaseObject(), "VitalRecordReviewAction", vitalReview.thisBaseObject())));
        // Leaving out the trigger is refused with 4508.
        assertRefused(4508, () -> vital.setVital(props("IsVitalRecord", true, "VitalRecordReviewAction",
                vitalReview.thisBaseObject())));
        // None of the refused calls made the folder vital.
        assertFalse(((VitalableObject) reread(folder)).isVital());

        // a trigger without cycle cannot give review dates
        ((VitalableObject) reread(folder)).setVital(props("IsVitalRecord", true, "VitalRecordDisposalTrigger",
                once.thisBaseObject(), "VitalRecordReviewAction", vitalReview.thisBaseObject()));
        // setVital accepts the trigger that has no cycle. Only executeVital refuses it, with 5059,
        // and it writes no review date.
        assertRefused(5059, () -> ((VitalableObject) reread(folder)).executeVital());
        assertNull(date(folder, "VitalRecordReviewDate"));

        // a vital entity takes another trigger only if it is a date or cyclic one
        assertRefused(4509, () -> ((VitalableObject) reread(folder)).setVital(props("VitalRecordDisposalTrigger",
                external.thisBaseObject())));
        ((VitalableObject) reread(folder)).setVital(props("VitalRecordDisposalTrigger", yearly.thisBaseObject()));
        ((VitalableObject) reread(folder)).executeVital();
        assertNotNull(date(folder, "VitalRecordNextReviewDate"));

        // no longer vital: the sweep leaves it alone
        ((VitalableObject) reread(folder)).setVital(props("IsVitalRecord", false));
        ((DisposableObject) reread(folder)).clearVitalData();
        ((VitalableObject) reread(folder)).executeVital();
        // Once IsVitalRecord is false and the data is cleared, the sweep writes neither the next
        // review date nor the sweep date.
        assertNull(date(folder, "VitalRecordNextReviewDate"));
        assertNull(date(folder, "VitalSweepDate"));

        // a refused change inside a batch leaves the batch going
        session.startBatch(false, false, false);
        // Setting the same invalid trigger and action through setProperties is refused with the
        // same 4511 as through setVital.
        assertRefused(4511, () -> ((com.fentanix.wcm.api.WriteableMetadataObject) reread(folder)).setProperties(props("IsVitalRecord",
                true, "VitalRecordDisposalTrigger", yearly.thisBaseObject(), "VitalRecordReviewAction", review.thisBaseObject())));
        // The refusal must not end the batch that startBatch opened.
        assertTrue(session.isInBatch());
    }
}
