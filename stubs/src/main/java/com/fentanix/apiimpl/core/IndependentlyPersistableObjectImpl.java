// Stand-in for the repository client: the base of engine objects kept in an object store (store + id + pending changes).
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.core.RepositoryObject;
import com.fentanix.api.events.CustomEvent;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.property.Properties;
import com.fentanix.api.util.Id;

import standin.repo.ClassDef;
import standin.repo.DataType;
import standin.repo.PropDef;
import standin.repo.RObject;
import standin.repo.Store;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An object of an object store. It holds only the store, the id and the changes made since it was last
 * saved; every read goes to the repository core, so changes made through the other client APIs are seen.
 * A new object (createInstance) exists only here until a batch holding it runs.
 */
public abstract class IndependentlyPersistableObjectImpl implements IndependentObject, RepositoryObject {

    /** Properties the repository computes; they are not written. */
    static final Set COMPUTED = new HashSet();
    static {
        String[] names = {"id", "this", "classdescription", "objectstore", "oiid", "pathname"};
        for (int i = 0; i < names.length; i++) {
            COMPUTED.add(names[i]);
        }
    }

    protected final ObjectStoreImpl os;
    protected String id;
    protected String classIdent;
    protected boolean isNew;
    protected boolean deleted;

    /** Pending property values in API form, by lower-case name: {name, value}. */
    private final LinkedHashMap pending = new LinkedHashMap();
    protected boolean pendingDelete;
    protected boolean pendingUpdate;
    private final List pendingEvents = new ArrayList();

    protected IndependentlyPersistableObjectImpl(ObjectStoreImpl os, String id, String classIdent, boolean isNew) {
        this.os = os;
        this.id = id == null ? null : new Id(id).toString();
        this.classIdent = classIdent;
        this.isNew = isNew;
    }

    // ---- identity ----

    public String idString() {
        return id;
    }

    public Id get_Id() {
        return new Id(id);
    }

    public ObjectStore getObjectStore() {
        return os;
    }

    public ObjectStoreImpl objectStoreImpl() {
        return os;
    }

    public boolean isNewObject() {
        return isNew;
    }

    Store store() {
        return os.store();
    }

    /** The stored object, or null when it is new or does not exist. */
    public RObject robjectOrNull() {
        if (isNew || deleted) {
            return null;
        }
        return store().get(id);
    }

    /** The stored object; fails when it does not exist. */
    public RObject require() {
        RObject o = robjectOrNull();
        if (o == null) {
            throw Engine.notFound((isNew ? "Unsaved object " : "Object ") + id + " in object store " + os.get_Name());
        }
        return o;
    }

    /** The class of the object (stored class, else the class named when it was made), or null. */
    public ClassDef classDefOrNull() {
        Store s = os.storeOrNull();
        if (s == null) {
            return null;
        }
        RObject o = isNew || deleted ? null : s.get(id);
        if (o != null) {
            return o.getClassDef();
        }
        return classIdent == null ? null : s.getClassDef(classIdent);
    }

    public String getClassName() {
        ClassDef cd = classDefOrNull();
        return cd == null ? classIdent : cd.getSymbolicName();
    }

    public boolean equals(Object o) {
        return o instanceof IndependentlyPersistableObjectImpl && id != null
                && id.equalsIgnoreCase(((IndependentlyPersistableObjectImpl) o).id);
    }

    public int hashCode() {
        return id == null ? 0 : id.toUpperCase().hashCode();
    }

    public String toString() {
        return getClass().getSimpleName() + "[" + getClassName() + " " + id + "]";
    }

    // ---- properties ----

    /** The properties: the stored ones (and those of the class, possibly null), then the pending changes. */
    public Properties getProperties() {
        PropertiesImpl props = new PropertiesImpl(this, os);
        ClassDef cd = classDefOrNull();
        props.addProperty(PropertyImpl.make("Id", new Id(id), DataType.ID, false, os, this, false));
        if (cd != null) {
            props.addProperty(PropertyImpl.create("ClassDescription", PropertyImpl.Kind.OBJECT,
                    new ClassDescriptionImpl(os, cd, os), os, this, false));
        }
        RObject o = robjectOrNull();
        if (o != null) {
            Map stored = o.getProperties();
            for (Iterator it = stored.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                String name = (String) e.getKey();
                if (COMPUTED.contains(name.toLowerCase())) {
                    continue;
                }
                props.addProperty(makeStored(cd, name, e.getValue()));
            }
            String[] computed = {"Name", "PathName"};
            for (int i = 0; i < computed.length; i++) {
                if (!props.isPropertyPresent(computed[i]) && o.has(computed[i])) {
                    props.addProperty(PropertyImpl.make(computed[i], o.get(computed[i]), DataType.STRING, false, os, this,
                            false));
                }
            }
            if (cd != null) {
                for (Iterator it = cd.getPropertyDefs().iterator(); it.hasNext();) {
                    PropDef d = (PropDef) it.next();
                    if (!props.isPropertyPresent(d.name) && !COMPUTED.contains(d.name.toLowerCase())) {
                        props.addProperty(makeStored(cd, d.name, o.get(d.name)));
                    }
                }
            }
            props.addProperty(PropertyImpl.create("ObjectStore", PropertyImpl.Kind.OBJECT, os, os, this, false));
        }
        for (Iterator it = pending.values().iterator(); it.hasNext();) {
            Object[] nv = (Object[]) it.next();
            PropDef d = Engine.propDef(cd, (String) nv[0]);
            props.addProperty(PropertyImpl.make((String) nv[0], nv[1], d == null ? null : d.type, d != null && d.multi,
                    os, this, true));
        }
        return props;
    }

    private PropertyImpl makeStored(ClassDef cd, String name, Object value) {
        PropDef d = Engine.propDef(cd, name);
        return PropertyImpl.make(d == null ? name : d.name, value, d == null ? null : d.type, d != null && d.multi, os, this,
                true);
    }

    /** Records a pending property change (written by the next batch holding this object). */
    void putPending(String name, Object value) {
        pending.put(name.toLowerCase(), new Object[] {name, value});
    }

    /** The pending value of a property: {name, value}, or null when it is not changed. */
    Object[] pendingValue(String name) {
        return (Object[]) pending.get(name.toLowerCase());
    }

    public boolean hasPending() {
        return isNew || pendingDelete || pendingUpdate || !pending.isEmpty() || !pendingEvents.isEmpty() || hasOwnPending();
    }

    /** Pending actions of a subclass (checkin, permissions, filing, ...). */
    protected boolean hasOwnPending() {
        return false;
    }

    // ---- pending actions ----

    public void addPendingAction(com.fentanix.api.action.Update action) {
        pendingUpdate = true;
    }

    public void delete() {
        pendingDelete = true;
    }

    /** Raises a custom event on this object; it is created (linked to this object) when the object is saved in a batch. */
    public void raiseEvent(CustomEvent event) {
        if (!(event instanceof CustomEventImpl)) {
            throw Engine.error(ExceptionCode.E_BAD_VALUE, "Not an event of this API: " + event);
        }
        pendingEvents.add(event);
    }

    // ---- saving (called by the batch, in phases) ----

    /** Phase 0: checks that the save can run (the object exists, or its class exists when new). */
    void validate() {
        if (deleted) {
            throw Engine.notFound("Object " + id + " was deleted");
        }
        if (isNew) {
            if (store().getClassDef(classIdent) == null) {
                throw Engine.error(ExceptionCode.E_BAD_CLASSID, "Class " + classIdent + " in object store " + os.get_Name());
            }
        } else {
            require();
        }
        for (Iterator it = pendingEvents.iterator(); it.hasNext();) {
            ((CustomEventImpl) it.next()).validate();
        }
    }

    /** Phase 1: creates a new object. */
    void create() {
        if (isNew) {
            store().create(classIdent, id);
            isNew = false;
            created();
        }
    }

    /** Called once a new object is created (before its properties are written). */
    protected void created() {
    }

    /** Phase 2: writes the pending properties and the subclass's pending changes. */
    void writeProperties() {
        if (pendingDelete && pending.isEmpty()) {
            return;
        }
        RObject o = require();
        ClassDef cd = o.getClassDef();
        for (Iterator it = pending.values().iterator(); it.hasNext();) {
            Object[] nv = (Object[]) it.next();
            String name = (String) nv[0];
            if (COMPUTED.contains(name.toLowerCase())) {
                continue;
            }
            PropDef d = Engine.propDef(cd, name);
            o.set(d == null ? name : d.name, Engine.toCore(nv[1], d));
        }
        pending.clear();
        pendingUpdate = false;
        writeOwn(o);
    }

    /** The subclass's pending changes (checkin, permissions, ...). */
    protected void writeOwn(RObject o) {
    }

    /** Phase 3: filing (containment relationships). */
    void file() {
    }

    /** Phase 4: creates the raised events, each linked to this object. */
    void raiseEvents() {
        if (pendingEvents.isEmpty()) {
            return;
        }
        RObject source = require();
        for (Iterator it = pendingEvents.iterator(); it.hasNext();) {
            ((CustomEventImpl) it.next()).createFor(source);
        }
        pendingEvents.clear();
    }

    boolean isPendingDelete() {
        return pendingDelete;
    }

    /** Phase 5: deletes the object. */
    void deleteNow() {
        if (pendingDelete) {
            RObject o = robjectOrNull();
            if (o != null) {
                o.getStore().delete(o);
            }
            pendingDelete = false;
            deleted = true;
        }
    }
}
