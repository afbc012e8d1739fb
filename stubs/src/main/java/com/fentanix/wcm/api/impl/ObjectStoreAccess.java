// Stand-in for the repository client: opens an object store of the object API by id or name (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.BadReferenceException;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Session;

import standin.repo.Store;

/** Hands out object stores: the store must exist in the repository. */
public final class ObjectStoreAccess {

    private ObjectStoreAccess() {
    }

    public static ObjectStore getObjectStore(String asIdOrName, Session aoSession) {
        if (asIdOrName == null || asIdOrName.trim().length() == 0) {
            throw new BadReferenceException("No object store id or name given");
        }
        Store loStore = WcmSupport.repository().getStore(asIdOrName.trim());
        if (loStore == null) {
            throw new BadReferenceException("The object store " + asIdOrName + " does not exist");
        }
        return new ObjectStoreImpl(aoSession, loStore.getId());
    }
}
