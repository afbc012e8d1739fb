// Stand-in for the repository server: one stored object (document, folder, custom object, link, ...).
package standin.repo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stored object: id, class, properties and (for documents) content elements.
 *
 * <p>Property values are String, Integer, Double, Boolean, java.util.Date, byte[], {@link Ref}
 * (object reference) or, for multi-valued properties, a java.util.List of those. Id-typed
 * properties hold the id as a String "{...}". Names are case-insensitive; the first spelling
 * stored (or the class's property definition) is kept.
 *
 * <p>Computed properties (not stored): Id, This (a Ref to itself), ClassDescription (the class
 * id), PathName (folders), Name (FolderName for folders, DocumentTitle for documents, else a stored
 * Name or the id), ObjectStore (the store id), OIID (a number unique in the store).
 */
public final class RObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /** One stored property: the spelling kept and the value. */
    static final class Prop implements Serializable {
        private static final long serialVersionUID = 1L;
        String name;
        Object value;

        Prop(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    /** Names of the computed properties, in their canonical spelling. */
    static final String[] COMPUTED = { "Id", "This", "ClassDescription", "PathName", "Name", "ObjectStore", "OIID" };

    final String id;
    final Store store;
    ClassDef classDef;
    final int oiid;
    /** Stored properties by lower-case name, in the order first set. */
    final LinkedHashMap<String, Prop> props = new LinkedHashMap<String, Prop>();
    final List<Content> content = new ArrayList<Content>();

    RObject(Store store, String id, ClassDef classDef, int oiid) {
        this.store = store;
        this.id = id;
        this.classDef = classDef;
        this.oiid = oiid;
    }

    private Object lock() {
        return store.repo;
    }

    public String getId() { return id; }

    public Store getStore() { return store; }

    public ClassDef getClassDef() {
        synchronized (lock()) {
            return classDef;
        }
    }

    /** Changes the class (changeClass); properties are kept. */
    public void setClassDef(ClassDef classDef) {
        synchronized (lock()) {
            if (classDef == null) {
                throw new RepositoryException("changeClass of " + id + ": no class given");
            }
            if (classDef.store != store) {
                throw new RepositoryException("changeClass of " + id + ": class " + classDef.symbolicName
                        + " belongs to another store");
            }
            this.classDef = classDef;
            applyDefaults();
            touch();
        }
    }

    /** Sets the default values of the class's property definitions that have no stored value. */
    void applyDefaults() {
        for (PropDef pd : classDef.getPropertyDefs()) {
            if (pd.defaultValue != null && !props.containsKey(pd.name.toLowerCase())) {
                Object v = Values.convert(pd.defaultValue, pd, store);
                if (v != null) {
                    props.put(pd.name.toLowerCase(), new Prop(pd.name, v));
                }
            }
        }
    }

    /** The base type of the class: 1 document, 2 folder, 15 custom object, or the base type of Link, RCR, Event, ... */
    public int getBaseType() {
        synchronized (lock()) {
            return classDef.baseType;
        }
    }

    boolean isFolder() {
        return classDef.baseType == Store.BASE_FOLDER;
    }

    /** True if the object's class is the class named (id or symbolic name) or one of its subclasses. */
    public boolean isOfClass(String classIdOrName) {
        synchronized (lock()) {
            return classDef.isA(classIdOrName);
        }
    }

    /** The value of a property (stored or computed), or null. */
    public Object get(String name) {
        synchronized (lock()) {
            return Values.copyOut(value(name));
        }
    }

    /** Unsynchronized read of a stored or computed value (no copy). */
    Object value(String name) {
        if (name == null) {
            return null;
        }
        String k = name.toLowerCase();
        if (k.equals("id")) {
            return id;
        }
        if (k.equals("this")) {
            return ref();
        }
        if (k.equals("classdescription")) {
            return classDef.id;
        }
        if (k.equals("objectstore")) {
            return store.id;
        }
        if (k.equals("oiid")) {
            return Integer.valueOf(oiid);
        }
        if (k.equals("pathname") && isFolder()) {
            return pathName();
        }
        if (k.equals("name")) {
            return name();
        }
        Prop p = props.get(k);
        if (p == null) {
            PropDef d = classDef.propDef(name);
            if (d != null && d.reflectProperty != null) {
                return reflected(d);
            }
        }
        return p == null ? null : p.value;
    }

    /** A reflective list: references to the objects of the definition's class (in any store) whose property points here. */
    private List<Object> reflected(PropDef d) {
        List<Object> l = new ArrayList<Object>();
        for (Store s : store.repo.getStores()) {
            for (RObject o : s.objects.values()) {
                if ((d.requiredClass == null || o.classDef.isA(d.requiredClass))
                        && Values.refersTo(o.stored(d.reflectProperty), id)) {
                    l.add(o.ref());
                }
            }
        }
        return l;
    }

    String name() {
        Object v = null;
        if (isFolder()) {
            v = stored("FolderName");
        } else if (classDef.baseType == Store.BASE_DOCUMENT) {
            v = stored("DocumentTitle");
        }
        for (ClassDef c = classDef; v == null && c != null; c = c.superclass) {
            for (PropDef d : c.ownProps.values()) {
                if (d.nameProperty) {
                    v = stored(d.name);
                }
            }
        }
        if (v == null) {
            v = stored("Name");
        }
        return v == null ? id : v.toString();
    }

    Object stored(String name) {
        Prop p = props.get(name.toLowerCase());
        return p == null ? null : p.value;
    }

    /** The path of a folder from its Parent chain; "/" for the root. */
    String pathName() {
        StringBuilder sb = new StringBuilder();
        RObject f = this;
        int guard = 0;
        while (f != null && !f.id.equals(store.rootFolderId) && guard++ < 10000) {
            Object n = f.stored("FolderName");
            sb.insert(0, "/" + (n == null ? "" : n.toString()));
            f = store.objectOf(f.stored("Parent"));
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    /** The parent folder of a folder, or null. */
    RObject parent() {
        return store.objectOf(stored("Parent"));
    }

    /** True if the property has a stored value or is computed for this object. */
    public boolean has(String name) {
        synchronized (lock()) {
            return hasValue(name);
        }
    }

    boolean hasValue(String name) {
        if (name == null) {
            return false;
        }
        String k = name.toLowerCase();
        if (k.equals("id") || k.equals("this") || k.equals("classdescription") || k.equals("objectstore")
                || k.equals("oiid") || k.equals("name")) {
            return true;
        }
        if (k.equals("pathname") && isFolder()) {
            return true;
        }
        return props.containsKey(k);
    }

    /** The canonical spelling of a computed property name, or null if the name is not computed. */
    static String computedName(String name) {
        for (int i = 0; i < COMPUTED.length; i++) {
            if (COMPUTED[i].equalsIgnoreCase(name)) {
                return COMPUTED[i];
            }
        }
        return null;
    }

    /** Sets (value null: removes) a stored property; updates DateLastModified/LastModifier and marks the repository changed. */
    public void set(String name, Object value) {
        synchronized (lock()) {
            if (name == null || name.trim().length() == 0) {
                throw new RepositoryException("set on " + id + ": no property name");
            }
            String k = name.toLowerCase();
            if (k.equals("id") || k.equals("this") || k.equals("oiid") || k.equals("classdescription")
                    || k.equals("objectstore")) {
                return;
            }
            PropDef pd = classDef.propDef(name);
            if (pd != null && pd.reflectProperty != null) {
                return;
            }
            Object v = pd != null ? Values.convert(value, pd, store) : Values.normalize(value, name);
            if (isFolder() && (k.equals("foldername") || k.equals("parent"))) {
                checkFolder(k.equals("foldername") ? v : stored("FolderName"), k.equals("parent") ? v : stored("Parent"));
            }
            put(pd != null ? pd.name : name, v);
            // SecurityFolder (engine API) and SecurityParent (object API) name the same link
            if (k.equals("securityfolder") || k.equals("securityparent")) {
                put(k.equals("securityfolder") ? "SecurityParent" : "SecurityFolder", v);
            }
            if (!(k.equals("datelastmodified") || k.equals("lastmodifier") || k.equals("datecreated") || k.equals("creator"))) {
                touch();
            } else {
                store.repo.dirty = true;
            }
        }
    }

    /** Stores a value without conversion or timestamps (value null: removes). */
    void put(String name, Object v) {
        String k = name.toLowerCase();
        if (v == null) {
            props.remove(k);
        } else {
            Prop p = props.get(k);
            if (p == null) {
                props.put(k, new Prop(name, v));
            } else {
                p.value = v;
            }
        }
        store.repo.dirty = true;
    }

    void touch() {
        put("DateLastModified", new Date());
        put("LastModifier", store.repo.currentUser());
    }

    /** A folder's name must be unique among the sub-folders of its parent, and the parent chain must not loop. */
    private void checkFolder(Object newName, Object newParent) {
        RObject parent = store.objectOf(newParent);
        if (newParent != null && parent == null) {
            throw new RepositoryException("Folder " + id + ": parent " + Values.idOf(newParent) + " does not exist");
        }
        if (parent == null) {
            return;
        }
        if (!parent.isFolder()) {
            throw new RepositoryException("Folder " + id + ": parent " + parent.id + " is not a folder");
        }
        for (RObject p = parent; p != null; p = p.parent()) {
            if (p == this) {
                throw new RepositoryException("Folder " + id + " cannot be moved below itself");
            }
        }
        if (newName == null) {
            return;
        }
        String n = newName.toString();
        for (RObject o : store.objects.values()) {
            if (o != this && o.isFolder() && n.equalsIgnoreCase(String.valueOf(o.stored("FolderName")))
                    && o.parent() == parent) {
                throw new RepositoryException("A folder named '" + n + "' already exists in " + parent.pathName());
            }
        }
    }

    /** A copy of the stored properties, in the order they were first set. */
    public Map<String, Object> getProperties() {
        synchronized (lock()) {
            LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>();
            for (Iterator<Prop> it = props.values().iterator(); it.hasNext();) {
                Prop p = it.next();
                m.put(p.name, Values.copyOut(p.value));
            }
            return m;
        }
    }

    /** The object referenced by an object-valued property (a Ref, or an id String), or null. */
    public RObject getReferenced(String name) {
        synchronized (lock()) {
            Object v = value(name);
            if (v instanceof List) {
                List l = (List) v;
                v = l.isEmpty() ? null : l.get(0);
            }
            return store.objectOf(v);
        }
    }

    /** The content elements (documents); live list, call {@link Repository#changed()} after changing it. */
    public List<Content> getContent() {
        return content;
    }

    /** A reference to this object. */
    public Ref ref() {
        return new Ref(id);
    }

    public String toString() {
        return classDef.symbolicName + " " + id;
    }
}
