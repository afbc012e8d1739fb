// Stand-in for the repository client: a marking (an object of class Marking with its MarkingValue).
package com.fentanix.apiimpl.core;

import com.fentanix.api.security.Marking;

/** A marking. */
public class MarkingImpl extends IndependentlyPersistableObjectImpl implements Marking {

    public MarkingImpl(ObjectStoreImpl os, String id, String classIdent) {
        super(os, id, classIdent, false);
    }

    public String get_MarkingValue() {
        Object v = require().get("MarkingValue");
        return v == null ? null : v.toString();
    }
}
