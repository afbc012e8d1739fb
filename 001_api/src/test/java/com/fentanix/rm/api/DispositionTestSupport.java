package com.fentanix.rm.api;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.WriteableMetadataObject;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Shared set-up of the disposition, phase and vital-record tests: actions, triggers and a small
 * file plan (scheme, category) built through the store as a user of the library builds them.
 */
public abstract class DispositionTestSupport extends RMTestSupport {

    /** Creates an action (RM type 200) of the given action type. */
    protected RMCustomObject action(String name, int actionType) {
        return rmStore.createRMCustomObject(200, props("ActionName", name, "ActionType", actionType), null);
    }

    /** Creates a disposal trigger (RM type 203) from name/value pairs. */
    protected RMCustomObject trigger(Object... namesAndValues) {
        return rmStore.createRMCustomObject(203, props(namesAndValues), null);
    }

    /** A category "Cat" in a new scheme "FP". */
    protected RecordCategory category() {
        ClassificationScheme scheme = rmStore.createClassificationScheme("FP", props("FolderName", "FP"), null);
        return ((RMRecordCategoryContainer) scheme).addRecordCategory("Cat", props("RecordCategoryIdentifier", "C1"), null);
    }

    protected RecordFolder folder(RecordCategory category, String name, Object... more) {
        Object[] all = new Object[more.length + 2];
        all[0] = "RecordFolderIdentifier";
        all[1] = name;
        System.arraycopy(more, 0, all, 2, more.length);
        return ((RMRecordFolderContainer) category).addRecordFolder(name, props(all), null);
    }

    /** Declares a new document of the given title as a record into the folder. */
    protected RecordInfo record(RecordFolder folder, String title) {
        Document document = newDocument(title);
        return folder.declare(new DocumentStoreImpl(objectStore), new String[] { document.getId() }, null,
                props("DocumentTitle", title), "ElectronicRecordInfo", null, false);
    }

    /** The object as stored now, read again through the store. */
    protected RMObject reread(RMObject object) {
        return (RMObject) rmStore.getObject(object.getId());
    }

    protected void setStatus(RMObject object, int status) {
        ((WriteableMetadataObject) reread(object)).setProperties(props("CurrentPhaseExecutionStatus", status));
    }

    protected static Date date(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    protected static Date plus(Date base, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(base);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /** Today at 00:00. */
    protected static Date today() {
        Calendar calendar = Calendar.getInstance();
        return new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)).getTime();
    }

    /** Runs the call and checks that it is refused with an RMException naming the error id. */
    protected static void assertRefused(int errorId, Runnable call) {
        try {
            call.run();
        } catch (RMException e) {
            StringBuilder messages = new StringBuilder();
            for (Throwable t = e; t != null; t = t.getCause()) {
                messages.append(t.getMessage()).append('\n');
            }
            assertTrue("expected FNRRA" + errorId + " in " + messages,
                    messages.toString().contains("FNRRA" + errorId + "E"));
            return;
        }
        fail("the call was not refused with " + errorId);
    }
}
