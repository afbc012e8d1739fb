// Stand-in for the repository client: a marking set (an object of class MarkingSet, kept in the system store).
package com.fentanix.apiimpl.core;

import com.fentanix.api.security.MarkingSet;

import standin.repo.RObject;

/** A marking set. */
public class MarkingSetImpl extends IndependentlyPersistableObjectImpl implements MarkingSet {

    public MarkingSetImpl(ObjectStoreImpl os, String id, String classIdent) {
        super(os, id, classIdent, false);
    }

    /** DisplayName, else Name. */
    public String get_DisplayName() {
        RObject o = require();
        Object v = o.get("DisplayName");
        return v != null ? v.toString() : (String) o.get("Name");
    }
}
