package com.fentanix.rm.api;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.ReadableMetadataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Shared steps of the file-plan tests (connect, browse, build, naming, custom objects, metadata):
 * a small file plan made through the store as a caller builds it, and a check that a call is
 * refused with a given error code.
 */
public abstract class FilePlanTestBase extends RMTestSupport {

    /** A call that is expected to be refused. */
    protected interface Call {
        void run() throws Exception;
    }

    /** Asserts that the call throws an RMException whose message chain names the error code. */
    protected static void assertRefused(int code, Call call) {
        try {
            call.run();
        } catch (RMException e) {
            // the severity letter after the code follows the last message built, so it is not matched
            Pattern id = Pattern.compile("FNRRA" + code + "[A-Z]");
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t.getMessage() != null && id.matcher(t.getMessage()).find()) {
                    return;
                }
            }
            fail("expected FNRRA" + code + " but got " + e.getMessage());
        } catch (Exception e) {
            throw new AssertionError("expected an RMException with code " + code + " but got " + e, e);
        }
        fail("expected a refusal with code " + code);
    }

    protected ClassificationScheme scheme(String name) {
        return rmStore.createClassificationScheme(name, null, null);
    }

    protected RecordCategory category(RMRecordCategoryContainer parent, String name) {
        return parent.addRecordCategory(name, null, null);
    }

    protected RecordFolder folder(RMRecordFolderContainer parent, String name) {
        return parent.addRecordFolder(name, null, null);
    }

    /** Declares a new document with the given title as an electronic record into the container. */
    protected RecordInfo declare(RMRecordContainer container, String title) {
        Document document = newDocument(title);
        return container.declare(new DocumentStoreImpl(objectStore), new String[] {document.getId()}, null,
                props("DocumentTitle", title), "ElectronicRecordInfo", null, false);
    }

    /** The names of the objects of a collection, in order. */
    protected static List<String> names(List<?> objects) {
        List<String> names = new ArrayList<String>();
        for (Object object : objects) {
            names.add(((ReadableMetadataObject) object).getPropertyStringValue("Name"));
        }
        return names;
    }

    protected static String text(Object object, String property) {
        return ((ReadableMetadataObject) object).getPropertyStringValue(property);
    }

    protected static void assertContains(String text, String part) {
        assertTrue(text, text.contains(part));
    }
}
