// Stand-in for the repository client: an object store of the engine API, resolved by id or name in the core.
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.property.Properties;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;

import standin.repo.ClassDef;
import standin.repo.DataType;
import standin.repo.RObject;
import standin.repo.Store;

import java.util.Iterator;
import java.util.Map;

/**
 * An object store, named by id or symbolic name; every call resolves it in the repository. Store-level
 * values (FullTextRowDefault, FullTextRowMax, DefaultQueryTimeLimit, CBRSearchType, ...) are the
 * properties of the store's own object.
 */
public class ObjectStoreImpl implements ObjectStore {
    private final String ident;
    private final DomainImpl domain;

    public ObjectStoreImpl(String ident, DomainImpl domain) {
        this.ident = ident;
        this.domain = domain == null ? new DomainImpl(null) : domain;
    }

    public Store storeOrNull() {
        return Engine.findStore(ident);
    }

    public Store store() {
        return Engine.storeOf(ident);
    }

    public DomainImpl domain() {
        return domain;
    }

    public Connection getConnection() {
        return domain.connection();
    }

    public Domain get_Domain() {
        return domain;
    }

    public ObjectStore getObjectStore() {
        return this;
    }

    public Id get_Id() {
        return new Id(store().getId());
    }

    public Id get_ObjectStoreId() {
        return get_Id();
    }

    public String get_Name() {
        return store().getName();
    }

    public String get_DisplayName() {
        Object v = store().getSelf().get("DisplayName");
        return v != null ? v.toString() : store().getName();
    }

    public Integer get_FullTextRowDefault() {
        return intValue("FullTextRowDefault");
    }

    public Integer get_FullTextRowMax() {
        return intValue("FullTextRowMax");
    }

    public Integer get_DefaultQueryTimeLimit() {
        return intValue("DefaultQueryTimeLimit");
    }

    /** A store-level integer (a property of the store's own object), or null when not set. */
    Integer intValue(String name) {
        Object v = store().getSelf().get(name);
        return v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : null;
    }

    /** Properties are read live, so a refresh only checks that the store exists. */
    public void refresh(PropertyFilter filter) {
        store();
    }

    public void refresh(String[] propertyNames) {
        store();
    }

    /** An object of the store by class and id, or a folder by path ("/..."): a reference, not fetched. */
    public IndependentObject getObject(String classIdent, String objectIdent) {
        Store s = store();
        if (objectIdent != null && objectIdent.startsWith("/")) {
            RObject f = s.getFolderByPath(objectIdent);
            if (f == null) {
                throw Engine.notFound("Folder " + objectIdent + " in object store " + s.getName());
            }
            return Engine.wrap(f, this);
        }
        RObject o = s.get(objectIdent);
        if (o != null) {
            return Engine.wrap(o, this);
        }
        ClassDef cd = s.getClassDef(classIdent);
        int base = cd == null ? 0 : cd.getBaseType();
        String id = new Id(objectIdent).toString();
        if (base == 1) {
            return new DocumentImpl(this, id, classIdent, false);
        }
        if (base == 2) {
            return new FolderImpl(this, id, classIdent, false);
        }
        return new CustomObjectImpl(this, id, classIdent, false);
    }

    /** Id, Name, DisplayName, SymbolicName and the stored store-level properties. */
    public Properties getProperties() {
        PropertiesImpl p = new PropertiesImpl(null, this);
        Store s = store();
        RObject self = s.getSelf();
        Map stored = self.getProperties();
        for (Iterator it = stored.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            ClassDef cd = self.getClassDef();
            standin.repo.PropDef d = Engine.propDef(cd, (String) e.getKey());
            p.addProperty(PropertyImpl.make((String) e.getKey(), e.getValue(), d == null ? null : d.type, d != null && d.multi,
                    this, null, false));
        }
        p.addProperty(PropertyImpl.make("Id", get_Id(), DataType.ID, false, this, null, false));
        p.addProperty(PropertyImpl.make("Name", s.getName(), DataType.STRING, false, this, null, false));
        p.addProperty(PropertyImpl.make("SymbolicName", s.getName(), DataType.STRING, false, this, null, false));
        p.addProperty(PropertyImpl.make("DisplayName", get_DisplayName(), DataType.STRING, false, this, null, false));
        return p;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ObjectStoreImpl)) {
            return false;
        }
        Store a = storeOrNull();
        return a != null ? a == ((ObjectStoreImpl) o).storeOrNull() : ident.equalsIgnoreCase(((ObjectStoreImpl) o).ident);
    }

    public int hashCode() {
        Store a = storeOrNull();
        return a != null ? a.getId().toUpperCase().hashCode() : ident.toUpperCase().hashCode();
    }

    public String toString() {
        return "ObjectStore[" + ident + "]";
    }
}
