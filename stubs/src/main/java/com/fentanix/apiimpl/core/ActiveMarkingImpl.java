// Stand-in for the repository client: a marking applied to an object (an object of class ActiveMarking).
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.EngineObject;
import com.fentanix.api.security.ActiveMarking;
import com.fentanix.api.security.Marking;

/** An applied marking: Marking references the marking, PropertyDisplayName names the marked property. */
public class ActiveMarkingImpl extends IndependentlyPersistableObjectImpl implements ActiveMarking {

    public ActiveMarkingImpl(ObjectStoreImpl os, String id, String classIdent) {
        super(os, id, classIdent, false);
    }

    public Marking get_Marking() {
        Object v = require().get("Marking");
        String mid = Engine.idOf(v instanceof String ? new standin.repo.Ref((String) v) : v);
        EngineObject eo = mid == null ? null : Engine.resolve(mid, os);
        return eo instanceof Marking ? (Marking) eo : null;
    }

    public String get_PropertyDisplayName() {
        Object v = require().get("PropertyDisplayName");
        return v == null ? null : v.toString();
    }
}
