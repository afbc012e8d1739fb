package com.fentanix.rm.api;

import static org.junit.Assert.assertTrue;

import com.fentanix.wcm.api.ReadableMetadataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the file-plan tests (connect, browse, build, naming, custom objects, metadata):
 * a small file plan made through the store as a caller builds it, without properties.
 */
public abstract class FilePlanTestBase extends RMTestSupport {

    /** A scheme created without properties (the API's defaults; RMTestSupport's scheme(name, ...) sets FolderName). */
    protected ClassificationScheme scheme(String name) {
        return rmStore.createClassificationScheme(name, null, null);
    }

    /**
     * Like scheme(name), these pass null for everything but the name; callers cast the parent to
     * the container interface.
     */
    protected RecordCategory category(RMRecordCategoryContainer parent, String name) {
        return parent.addRecordCategory(name, null, null);
    }

    protected RecordFolder folder(RMRecordFolderContainer parent, String name) {
        return parent.addRecordFolder(name, null, null);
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

    /**
     * The whole text is the failure message, so a failed check shows what was searched.
     */
    protected static void assertContains(String text, String part) {
        assertTrue(text, text.contains(part));
    }
}
