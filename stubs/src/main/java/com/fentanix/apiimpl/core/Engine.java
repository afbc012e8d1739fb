// Stand-in for the repository client: shared helpers of the engine API (repository lookup, wrapping, value conversion).
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.EngineObject;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.util.Id;

import standin.repo.ClassDef;
import standin.repo.DataType;
import standin.repo.PropDef;
import standin.repo.RObject;
import standin.repo.Ref;
import standin.repo.Repository;
import standin.repo.Store;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Static helpers shared by the engine API objects. All state lives in the repository core. */
public final class Engine {
    private Engine() {
    }

    public static Repository repo() {
        return Repository.get();
    }

    public static EngineRuntimeException error(ExceptionCode code, String detail) {
        return new EngineRuntimeException(code, detail);
    }

    public static EngineRuntimeException notFound(String what) {
        return new EngineRuntimeException(ExceptionCode.E_OBJECT_NOT_FOUND, what);
    }

    /** The store by id or name (also the hidden system store by its id); fails when there is none. */
    public static Store storeOf(String ident) {
        Store s = findStore(ident);
        if (s == null) {
            throw notFound("Object store " + ident);
        }
        return s;
    }

    public static Store findStore(String ident) {
        if (ident == null) {
            return null;
        }
        Repository r = repo();
        Store s = r.getStore(ident);
        if (s == null) {
            Store sys = r.getSystemStore();
            if (sys != null && (ident.equalsIgnoreCase(sys.getId()) || ident.equalsIgnoreCase(sys.getName()))) {
                s = sys;
            }
        }
        return s;
    }

    /** The object with that id: in the preferred store first, then in every store, then in the system store. */
    public static RObject find(String id, Store preferred) {
        if (id == null) {
            return null;
        }
        if (preferred != null) {
            RObject o = preferred.get(id);
            if (o != null) {
                return o;
            }
        }
        Repository r = repo();
        for (Iterator it = r.getStores().iterator(); it.hasNext();) {
            Store s = (Store) it.next();
            if (s == preferred) {
                continue;
            }
            RObject o = s.get(id);
            if (o != null) {
                return o;
            }
        }
        Store sys = r.getSystemStore();
        return sys == null || sys == preferred ? null : sys.get(id);
    }

    /** The engine object of a stored object, by the base of its class. */
    public static IndependentlyPersistableObjectImpl wrap(RObject o, ObjectStoreImpl os) {
        if (o == null) {
            return null;
        }
        ObjectStoreImpl owner = os;
        if (owner == null || owner.storeOrNull() != o.getStore()) {
            owner = new ObjectStoreImpl(o.getStore().getId(), os == null ? null : os.domain());
        }
        String id = o.getId();
        String cls = o.getClassDef().getSymbolicName();
        int base = o.getBaseType();
        if (base == 1 || o.isOfClass("Document")) {
            return new DocumentImpl(owner, id, cls, false);
        }
        if (base == 2 || o.isOfClass("Folder")) {
            return new FolderImpl(owner, id, cls, false);
        }
        if (o.isOfClass("ReferentialContainmentRelationship")) {
            return new ReferentialContainmentRelationshipImpl(owner, id, cls);
        }
        if (o.isOfClass("Link")) {
            return new LinkImpl(owner, id, cls);
        }
        if (o.isOfClass("Event")) {
            return new CustomEventImpl(owner, id, cls, false);
        }
        if (o.isOfClass("MarkingSet")) {
            return new MarkingSetImpl(owner, id, cls);
        }
        if (o.isOfClass("ActiveMarking")) {
            return new ActiveMarkingImpl(owner, id, cls);
        }
        if (o.isOfClass("Marking")) {
            return new MarkingImpl(owner, id, cls);
        }
        return new CustomObjectImpl(owner, id, cls, false);
    }

    /** The engine object a reference points at (an object, or a class definition), or null when it is gone. */
    public static EngineObject resolve(String id, ObjectStoreImpl os) {
        Store preferred = os == null ? null : os.storeOrNull();
        RObject o = find(id, preferred);
        if (o != null) {
            return wrap(o, os);
        }
        if (preferred != null) {
            ClassDef cd = preferred.getClassDef(id);
            if (cd != null) {
                return new ClassDefinitionImpl(os, cd);
            }
        }
        if (Id.isId(id) && findStore(id) != null) {
            return new ObjectStoreImpl(id, os == null ? null : os.domain());
        }
        return null;
    }

    /** The id of an engine object of this API, or null. */
    public static String idOf(Object eo) {
        if (eo instanceof IndependentlyPersistableObjectImpl) {
            return ((IndependentlyPersistableObjectImpl) eo).idString();
        }
        if (eo instanceof ObjectStoreImpl) {
            return ((ObjectStoreImpl) eo).get_Id().toString();
        }
        if (eo instanceof ClassDescriptionImpl) {
            return ((ClassDescriptionImpl) eo).classDef().getId();
        }
        if (eo instanceof ClassDefinitionImpl) {
            return ((ClassDefinitionImpl) eo).get_Id().toString();
        }
        if (eo instanceof DomainImpl) {
            return ((DomainImpl) eo).get_Id().toString();
        }
        if (eo instanceof Ref) {
            return ((Ref) eo).getId();
        }
        return null;
    }

    /** A property definition of a class, or null. */
    public static PropDef propDef(ClassDef cd, String name) {
        return cd == null || name == null ? null : cd.getPropertyDef(name);
    }

    /** An API value (Id, engine object, list, ...) as the repository stores it, converted to the definition's type. */
    public static Object toCore(Object v, PropDef def) {
        DataType t = def == null ? null : def.type;
        if (v == null) {
            return null;
        }
        if (v instanceof Collection) {
            List out = new ArrayList();
            for (Iterator it = ((Collection) v).iterator(); it.hasNext();) {
                out.add(toCore(it.next(), def));
            }
            return out;
        }
        if (v instanceof IndependentObjectSetImpl) {
            return toCore(((IndependentObjectSetImpl) v).items(), def);
        }
        if (v instanceof Id) {
            return t == DataType.OBJECT ? (Object) new Ref(v.toString()) : v.toString();
        }
        if (v instanceof EngineObject || v instanceof Ref) {
            String id = idOf(v);
            if (id == null) {
                throw error(ExceptionCode.E_BAD_VALUE, "An object of another API cannot be a property value: " + v);
            }
            return t == DataType.ID || t == DataType.STRING ? (Object) id : new Ref(id);
        }
        if (v instanceof String) {
            String s = (String) v;
            if (t == DataType.OBJECT && Id.isId(s)) {
                return new Ref(new Id(s).toString());
            }
            return s;
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == DataType.FLOAT || (t == null && (v instanceof Double || v instanceof Float))) {
                return Double.valueOf(n.doubleValue());
            }
            if (t == DataType.INTEGER || t == null) {
                return Integer.valueOf(n.intValue());
            }
            return v;
        }
        return v;
    }
}
