// Stand-in for the repository client: the identity of a referenced object (class id, object id, object store id).
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.ObjectReference;

/** An object identity. */
public class ObjectReferenceImpl implements ObjectReference {
    private final String classIdentity;
    private final String objectIdentity;
    private final String objectStoreIdentity;

    public ObjectReferenceImpl(String classIdentity, String objectIdentity, String objectStoreIdentity) {
        this.classIdentity = classIdentity;
        this.objectIdentity = objectIdentity;
        this.objectStoreIdentity = objectStoreIdentity;
    }

    /** The identity of an engine object of this API. */
    static ObjectReference of(EngineObject eo) {
        if (eo instanceof IndependentlyPersistableObjectImpl) {
            IndependentlyPersistableObjectImpl o = (IndependentlyPersistableObjectImpl) eo;
            standin.repo.ClassDef cd = o.classDefOrNull();
            return new ObjectReferenceImpl(cd == null ? o.classIdent : cd.getId(), o.idString(),
                    o.objectStoreImpl().get_Id().toString());
        }
        if (eo instanceof ClassDescriptionImpl) {
            return ((ClassDescriptionImpl) eo).getObjectReference();
        }
        if (eo instanceof ClassDefinitionImpl) {
            ClassDefinitionImpl c = (ClassDefinitionImpl) eo;
            return new ObjectReferenceImpl("ClassDefinition", c.get_Id().toString(), c.objectStoreImpl().get_Id().toString());
        }
        if (eo instanceof ObjectStoreImpl) {
            ObjectStoreImpl s = (ObjectStoreImpl) eo;
            return new ObjectReferenceImpl("ObjectStore", s.get_Id().toString(), s.get_Id().toString());
        }
        return new ObjectReferenceImpl(null, Engine.idOf(eo), null);
    }

    public String getClassIdentity() {
        return classIdentity;
    }

    public String getObjectIdentity() {
        return objectIdentity;
    }

    public String getObjectStoreIdentity() {
        return objectStoreIdentity;
    }

    public String toString() {
        return objectIdentity;
    }
}
