package com.fentanix.rm.api;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.RMObjectStoreImpl;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;

import org.junit.Test;

/** The file-plan store set-up: a store set up without the data model is refused as an RMObjectStore. */
public class FilePlanStoreSetUpTest extends RMTestSupport {

    @Test
    public void storeWithoutTheModelIsRefusedWithTheTextsOfBothMessages() {
        // The store is set up with null as its model, which the constructor must refuse.
        standin.repo.Admin.setUpStore("PLAIN", null);
        ObjectStore plain = ObjectFactory.getObjectStore("PLAIN", session);
        try {
            new RMObjectStoreImpl(plain);
            fail("a store without the file plan model was accepted");
        } catch (RMException ex) {
            String message = ex.getMessage();
            assertTrue(message, message.startsWith("FNRRA4570E: Unable to open the file plan object store."));
            String cause = ex.getCause().getMessage();
            assertTrue(cause, cause.startsWith("FNRRA5022E: The object store "));
            assertTrue(cause, cause.endsWith(" is not a file plan object store."));
            // The wrapper's text ends with the whole text of its cause, so both message ids reach
            // the caller.
            assertTrue(message, message.endsWith(cause));
        }
    }
}
