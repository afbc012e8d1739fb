// Stand-in for the repository client: a custom event; created in the store, linked to its source, when raised and saved.
package com.fentanix.apiimpl.core;

import com.fentanix.api.events.CustomEvent;
import com.fentanix.api.exception.ExceptionCode;

import standin.repo.RObject;
import standin.repo.Repository;

/** A custom event (an object of an event class). */
public class CustomEventImpl extends IndependentlyPersistableObjectImpl implements CustomEvent {

    public CustomEventImpl(ObjectStoreImpl os, String id, String classIdent, boolean isNew) {
        super(os, id == null ? Repository.newId() : id, classIdent, isNew);
    }

    void validate() {
        if (isNew && store().getClassDef(classIdent) == null) {
            throw Engine.error(ExceptionCode.E_BAD_CLASSID, "Event class " + classIdent + " in object store " + os.get_Name());
        }
        if (!isNew) {
            super.validate();
        }
    }

    /** Creates the event with its properties; SourceObject references the object it was raised on. */
    void createFor(RObject source) {
        if (!isNew) {
            return;
        }
        create();
        writeProperties();
        RObject e = require();
        e.set("SourceObject", source.ref());
        e.set("SourceObjectId", source.getId());
        e.set("SourceClassId", source.getClassDef().getId());
    }
}
