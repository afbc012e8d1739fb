package com.fentanix.rm.api;

import com.fentanix.wcm.api.WriteableMetadataObject;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Shared set-up of the disposition, phase and vital-record tests: a small file plan (scheme,
 * category) built through the store as a user of the library builds it, and dates read back.
 */
public abstract class DispositionTestSupport extends RMTestSupport {

    /** A category "Cat" in a new scheme "FP". */
    protected RecordCategory category() {
        return category(scheme("FP"), "Cat", "C1");
    }

    /** A record folder identified by its name. */
    protected RecordFolder folder(RecordCategory category, String name) {
        return folder(category, name, name);
    }

    /**
     * The status is written on a reread copy of the object; read values back through reread or
     * date().
     */
    protected void setStatus(RMObject object, int status) {
        ((WriteableMetadataObject) reread(object)).setProperties(props("CurrentPhaseExecutionStatus", status));
    }

    /** A date property of the entity as stored now. */
    protected Date date(RMObject entity, String name) {
        return reread(entity).getPropertyDateValue(name);
    }

    protected static Date date(int year, int month, int day) {
        // Calendar months start at 0. The argument is taken from 1, so date(2020, 1, 15) is 15
        // January 2020.
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    /**
     * field is a Calendar constant, for example plus(d, Calendar.MONTH, 6) for six months later.
     */
    protected static Date plus(Date base, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(base);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /** Today at 00:00. */
    protected static Date today() {
        // Only year, month and day are kept, so the time is midnight in the default zone.
        Calendar calendar = Calendar.getInstance();
        return new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)).getTime();
    }
}
