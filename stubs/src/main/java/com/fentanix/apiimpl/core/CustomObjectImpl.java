// Stand-in for the repository client: a custom object (or any other plain object) of the engine API.
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.Subscribable;

/** A custom object. */
public class CustomObjectImpl extends IndependentlyPersistableObjectImpl implements Subscribable {

    public CustomObjectImpl(ObjectStoreImpl os, String id, String classIdent, boolean isNew) {
        super(os, id, classIdent, isNew);
    }
}
