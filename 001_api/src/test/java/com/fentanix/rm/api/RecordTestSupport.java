package com.fentanix.rm.api;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.impl.DocumentStoreImpl;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.ObjectStore;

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

    @Before
    public void setUpFilePlan() throws Exception {
        scheme = rmStore.createClassificationScheme("Plan", props("FolderName", "Plan"), null);
        category = ((RMRecordCategoryContainer) scheme).addRecordCategory("Cat",
                props("RecordCategoryIdentifier", "C1"), null);
        folder1 = ((RMRecordFolderContainer) category).addRecordFolder("F1", props("RecordFolderIdentifier", "F1"), null);
        folder2 = ((RMRecordFolderContainer) category).addRecordFolder("F2", props("RecordFolderIdentifier", "F2"), null);
        documentStore = new DocumentStoreImpl(objectStore);
    }

    /** Declares new documents with the given titles as one electronic record titled asTitle. */
    protected RecordInfo declare(RMRecordContainer aoContainer, String asTitle, Document... aoDocuments) {
        String[] lsIds = new String[aoDocuments.length];
        for (int i = 0; i < lsIds.length; i++) {
            lsIds[i] = aoDocuments[i].getId();
        }
        return aoContainer.declare(documentStore, lsIds, null, props("DocumentTitle", asTitle), "ElectronicRecordInfo",
                null, false);
    }

    /** The object as the repository holds it now. */
    protected Document document(BaseObject aoObject) {
        return (Document) objectStore.getObject(1, aoObject.getId());
    }

    protected RecordInfo record(BaseObject aoObject) {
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
        Folder loParent = document(aoObject).getSecurityParent();
        return loParent == null ? null : loParent.getPropertyStringValue("PathName");
    }

    /** The id of the object a property references, or null. */
    protected String refId(BaseObject aoObject, String asProperty) {
        Object loValue = document(aoObject).getPropertyValue(asProperty);
        return loValue == null ? null : ((BaseObject) loValue).getId();
    }

    /** One column of a query on the file-plan store. */
    protected String[] column(ObjectStore aoStore, String asSql, String asColumn) {
        return RMUtil._getFieldFromResultSet(RMUtil._getResultSet(aoStore, asSql), asColumn);
    }

    /** Sets a system configuration value of the file-plan store. */
    protected void setConfiguration(String asName, String asValue) {
        String lsId = column(objectStore, "SELECT Id FROM SystemConfiguration WHERE PropertyName = '" + asName + "'", "Id")[0];
        ((CustomObject) objectStore.getObject(15, lsId)).setProperties(props("PropertyValue", asValue));
    }

    /** Asserts that the call fails with an RMException whose chain carries the given message code. */
    protected static void assertFails(int aiCode, Runnable aoCall) {
        try {
            aoCall.run();
        } catch (RuntimeException e) {
            StringBuilder loCodes = new StringBuilder();
            for (Throwable t = e; t != null; t = t.getCause()) {
                String lsMessage = String.valueOf(t.getMessage());
                if (lsMessage.startsWith("FNRRA" + aiCode + "E")) {
                    return;
                }
                loCodes.append(lsMessage.length() > 12 ? lsMessage.substring(0, 12) : lsMessage).append(" < ");
            }
            assertTrue("expected " + aiCode + " in " + loCodes, false);
        }
        fail("expected a failure with " + aiCode);
    }
}
