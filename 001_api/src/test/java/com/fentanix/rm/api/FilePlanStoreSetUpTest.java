package com.fentanix.rm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.wcm.api.ObjectFactory;

import org.junit.Test;

/** The file-plan store set-up: a store with the data model is taken as an RMObjectStore, one without is refused. */
public class FilePlanStoreSetUpTest extends RMTestSupport {

    @Test
    public void setUpStoreIsAFilePlanStore() {
        assertEquals("/Records Management", rmStore.getClassificationSchemeRootPath());
        assertEquals(0, rmStore.getClassificationSchemes().size());
    }

    @Test
    public void storeWithoutTheDataModelIsRefused() {
        standin.repo.Admin.setUpStore("Plain", null);
        try {
            new RMObjectStoreImpl(ObjectFactory.getObjectStore("Plain", session));
            fail("a store without the file-plan data model was accepted");
        } catch (RMException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("FNRRA4570E"));
            assertTrue(e.getMessage(), e.getMessage().contains("FNRRA5022E"));
        }
    }
}
