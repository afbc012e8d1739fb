package com.fentanix.rm.api;

import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;

/**
 * Shared set-up of the record tests: a file plan "Plan" / category "Cat" with two electronic
 * record folders F1 and F2 (each with its first volume), the store's documents as a DocumentStore,
 * and helpers that read results back from the repository.
 */
public abstract class RecordTestSupport extends RMTestSupport {

    protected ClassificationScheme scheme;
    protected RecordCategory category;
    protected RecordFolder folder1;
    protected RecordFolder folder2;
    protected DocumentStore documentStore;

    /**
     * Runs before each test, so every test starts from a new plan and new folders.
     */
    @Before
    public void setUpFilePlan() throws Exception {
        scheme = scheme("Plan");
        category = category(scheme, "Cat", "C1");
        folder1 = folder(category, "F1", "F1");
        folder2 = folder(category, "F2", "F2");
        documentStore = new DocumentStoreImpl(objectStore);
    }

    /** The object as the repository holds it now. */
    protected Document document(BaseObject aoObject) {
        // The object is read anew on each call, so assertions see the stored state and not the
        // object passed in.
        return (Document) objectStore.getObject(1, aoObject.getId());
    }

    protected RecordInfo record(BaseObject aoObject) {
        // Also read anew, through the RM store, so the record view is returned.
        return (RecordInfo) rmStore.getObject(aoObject.getId());
    }

    /** The path names of the folders a document is filed in, in filing order. */
    protected List paths(BaseObject aoObject) {
        List loPaths = new ArrayList();
        for (Iterator it = document(aoObject).getContainers().iterator(); it.hasNext();) {
            loPaths.add(((Folder) it.next()).getPropertyStringValue("PathName"));
        }
        return loPaths;
    }

    protected String path(BaseObject aoFolder) {
        return ((Folder) objectStore.getObject(2, aoFolder.getId())).getPropertyStringValue("PathName");
    }

    protected String securityParentPath(BaseObject aoObject) {
        // Null when the object has no security parent, as with an unfiled document.
        Folder loParent = document(aoObject).getSecurityParent();
        return loParent == null ? null : loParent.getPropertyStringValue("PathName");
    }

    /** The id of the object a property references, or null. */
    protected String refId(BaseObject aoObject, String asProperty) {
        // The property must hold a BaseObject; any other non-null value fails the cast.
        Object loValue = document(aoObject).getPropertyValue(asProperty);
        return loValue == null ? null : ((BaseObject) loValue).getId();
    }
}
