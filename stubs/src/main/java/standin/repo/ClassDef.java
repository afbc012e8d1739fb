// Stand-in for the repository server: a class definition of an object store.
package standin.repo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A class: id, symbolic name, superclass, base type and property definitions (own and inherited). */
public final class ClassDef implements Serializable {
    private static final long serialVersionUID = 1L;

    final Store store;
    final String id;
    final String symbolicName;
    String displayName;
    final ClassDef superclass;
    final int baseType;
    final int oiid;
    final List<ClassDef> subclasses = new ArrayList<ClassDef>();
    /** Own property definitions by lower-case name, in definition order. */
    final LinkedHashMap<String, PropDef> ownProps = new LinkedHashMap<String, PropDef>();

    ClassDef(Store store, String id, String symbolicName, String displayName, ClassDef superclass, int baseType, int oiid) {
        this.store = store;
        this.id = id;
        this.symbolicName = symbolicName;
        this.displayName = displayName == null ? symbolicName : displayName;
        this.superclass = superclass;
        this.baseType = baseType;
        this.oiid = oiid;
    }

    private Object lock() {
        return store.repo;
    }

    public String getId() { return id; }

    public String getSymbolicName() { return symbolicName; }

    public String getDisplayName() {
        synchronized (lock()) {
            return displayName;
        }
    }

    /** Null for a root class. */
    public ClassDef getSuperclass() { return superclass; }

    /** 1 document, 2 folder, 15 custom object, or the base type code of the root class. */
    public int getBaseType() { return baseType; }

    /** True if this is the class named (id or symbolic name, case-insensitive) or a subclass of it. */
    public boolean isSubclassOf(String idOrName) {
        synchronized (lock()) {
            return isA(idOrName);
        }
    }

    /** Unsynchronized form of {@link #isSubclassOf} (the hierarchy never changes once defined). */
    boolean isA(String idOrName) {
        if (idOrName == null) {
            return false;
        }
        String n = idOrName.trim();
        for (ClassDef c = this; c != null; c = c.superclass) {
            if (c.id.equalsIgnoreCase(n) || c.symbolicName.equalsIgnoreCase(n)) {
                return true;
            }
        }
        return false;
    }

    boolean isNamed(String idOrName) {
        String n = idOrName.trim();
        return id.equalsIgnoreCase(n) || symbolicName.equalsIgnoreCase(n);
    }

    /** The direct subclasses. */
    public List<ClassDef> getSubclasses() {
        synchronized (lock()) {
            return new ArrayList<ClassDef>(subclasses);
        }
    }

    /** Own and inherited property definitions (inherited first). */
    public List<PropDef> getPropertyDefs() {
        synchronized (lock()) {
            LinkedHashMap<String, PropDef> all = new LinkedHashMap<String, PropDef>();
            collect(all);
            return new ArrayList<PropDef>(all.values());
        }
    }

    private void collect(Map<String, PropDef> all) {
        if (superclass != null) {
            superclass.collect(all);
        }
        all.putAll(ownProps);
    }

    /** Property definition by name (case-insensitive), own or inherited; null if none. */
    public PropDef getPropertyDef(String name) {
        synchronized (lock()) {
            return propDef(name);
        }
    }

    /** Unsynchronized form of {@link #getPropertyDef}. */
    PropDef propDef(String name) {
        if (name == null) {
            return null;
        }
        String k = name.toLowerCase();
        for (ClassDef c = this; c != null; c = c.superclass) {
            PropDef p = c.ownProps.get(k);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** Property definition of this class or of any subclass below it (for column naming); null if none. */
    PropDef propDefHereOrBelow(String name) {
        PropDef p = propDef(name);
        if (p != null) {
            return p;
        }
        return propDefBelow(name.toLowerCase());
    }

    private PropDef propDefBelow(String k) {
        for (ClassDef s : subclasses) {
            PropDef p = s.ownProps.get(k);
            if (p == null) {
                p = s.propDefBelow(k);
            }
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** Adds (or replaces by name) an own property definition. */
    public void addPropertyDef(PropDef def) {
        synchronized (lock()) {
            if (def.id == null) {
                def.id = Repository.newId();
            }
            if (def.displayName == null) {
                def.displayName = def.name;
            }
            ownProps.put(def.name.toLowerCase(), def);
            store.repo.dirty = true;
        }
    }

    public String toString() {
        return symbolicName + " " + id;
    }
}
