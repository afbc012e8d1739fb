// Stand-in for the repository server: one object store of the local repository.
package standin.repo;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * An object store: class definitions, objects, folders and filing, and the query evaluator.
 *
 * <p>Base classes installed in every new store (symbolic name, base type):
 * Versionable(1) &gt; Document(1) &gt; StoredSearch(1, id {D508E302-7E74-42F4-A7D7-B985DD333509}),
 * WorkflowDefinition(1); Folder(2); CustomObject(15); Link; ReferentialContainmentRelationship &gt;
 * DynamicReferentialContainmentRelationship (Head = containee, Tail = folder); Event &gt; CustomEvent;
 * ChoiceList (DisplayName, ChoiceValues, ChoiceDisplayNames: a property definition's choices, see
 * {@link #getChoiceList}); ObjectStore (the store's own object, {@link #getSelf()}). Document,
 * Folder and CustomObject use the fixed class ids {01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}, {01A3A8CA-7AEC-11D1-A31B-0020AF9FBB1C}
 * and {D32E4F58-AFB2-11D2-8BD6-00E0290F729A}. ClassDefinition and PropertyDefinition are queryable
 * pseudo-classes built from the class definitions.
 *
 * <p>Base type codes of the root classes: Document 1, Folder 2, CustomObject 15 (the codes the
 * client code uses); the stand-in's own choice for the others: Link 10,
 * ReferentialContainmentRelationship 11, Event 12, ObjectStore 13, Domain 14 (system store only),
 * ChoiceList 16.
 */
public final class Store implements Serializable {
    private static final long serialVersionUID = 1L;

    static final int BASE_DOCUMENT = 1;
    static final int BASE_FOLDER = 2;
    static final int BASE_CUSTOM_OBJECT = 15;
    static final int BASE_LINK = 10;
    static final int BASE_RCR = 11;
    static final int BASE_EVENT = 12;
    static final int BASE_OBJECT_STORE = 13;
    static final int BASE_DOMAIN = 14;
    static final int BASE_CHOICE_LIST = 16;

    static final String DOCUMENT_CLASS_ID = "{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}";
    static final String FOLDER_CLASS_ID = "{01A3A8CA-7AEC-11D1-A31B-0020AF9FBB1C}";
    static final String CUSTOM_OBJECT_CLASS_ID = "{D32E4F58-AFB2-11D2-8BD6-00E0290F729A}";
    static final String STORED_SEARCH_CLASS_ID = "{D508E302-7E74-42F4-A7D7-B985DD333509}";

    final Repository repo;
    final String id;
    final String name;
    String rootFolderId;
    int nextOiid = 1;
    /** Classes in definition order, by upper-case id and by lower-case symbolic name. */
    final List<ClassDef> classList = new ArrayList<ClassDef>();
    final Map<String, ClassDef> classesById = new HashMap<String, ClassDef>();
    final Map<String, ClassDef> classesByName = new HashMap<String, ClassDef>();
    /** Objects by upper-case id, in creation order. */
    final LinkedHashMap<String, RObject> objects = new LinkedHashMap<String, RObject>();

    /**
     * A store with its base classes, its own object and its root folder.
     * @param selfClass "ObjectStore" for an object store, "Domain" for the system store
     */
    Store(Repository repo, String id, String name, String selfClass) {
        this.repo = repo;
        this.id = id;
        this.name = name;
        installBaseClasses("Domain".equals(selfClass));
        RObject self = createObject(selfClass, id);
        self.put("SymbolicName", name);
        self.put("DisplayName", name);
        self.put("Name", name);
        RObject root = createObject("Folder", null);
        root.put("FolderName", "/");
        rootFolderId = root.id;
    }

    private void installBaseClasses(boolean system) {
        ClassDef versionable = root("Versionable", null, BASE_DOCUMENT);
        prop(versionable, "DocumentTitle", DataType.STRING, false);
        prop(versionable, "MimeType", DataType.STRING, false);
        prop(versionable, "VersionSeries", DataType.OBJECT, false);
        prop(versionable, "MajorVersionNumber", DataType.INTEGER, false);
        prop(versionable, "MinorVersionNumber", DataType.INTEGER, false);
        prop(versionable, "IsCurrentVersion", DataType.BOOLEAN, false);
        prop(versionable, "ContentSize", DataType.FLOAT, false);
        prop(versionable, "VersionStatus", DataType.INTEGER, false).defaultValue = Integer.valueOf(1);
        prop(versionable, "IsReserved", DataType.BOOLEAN, false);
        ClassDef document = sub("Document", versionable, DOCUMENT_CLASS_ID);
        prop(document, "SecurityFolder", DataType.OBJECT, false).requiredClass = "Folder";
        prop(document, "SecurityParent", DataType.OBJECT, false);
        prop(document, "PublicationSource", DataType.OBJECT, false);
        ClassDef storedSearch = sub("StoredSearch", document, STORED_SEARCH_CLASS_ID);
        prop(storedSearch, "SearchType", DataType.INTEGER, false);
        prop(storedSearch, "SearchingObjectType", DataType.INTEGER, false);
        sub("WorkflowDefinition", document, null);
        ClassDef folder = root("Folder", FOLDER_CLASS_ID, BASE_FOLDER);
        prop(folder, "FolderName", DataType.STRING, false);
        prop(folder, "Parent", DataType.OBJECT, false).requiredClass = "Folder";
        prop(folder, "PathName", DataType.STRING, false);
        PropDef subFolders = prop(folder, "SubFolders", DataType.OBJECT, true);
        subFolders.requiredClass = "Folder";
        subFolders.reflectProperty = "Parent";
        root("CustomObject", CUSTOM_OBJECT_CLASS_ID, BASE_CUSTOM_OBJECT);
        ClassDef link = root("Link", null, BASE_LINK);
        prop(link, "Head", DataType.OBJECT, false);
        prop(link, "Tail", DataType.OBJECT, false);
        ClassDef rcr = root("ReferentialContainmentRelationship", null, BASE_RCR);
        prop(rcr, "Head", DataType.OBJECT, false);
        prop(rcr, "Tail", DataType.OBJECT, false).requiredClass = "Folder";
        prop(rcr, "ContainmentName", DataType.STRING, false);
        sub("DynamicReferentialContainmentRelationship", rcr, null);
        ClassDef event = root("Event", null, BASE_EVENT);
        sub("CustomEvent", event, null);
        ClassDef choiceList = root("ChoiceList", null, BASE_CHOICE_LIST);
        prop(choiceList, "DisplayName", DataType.STRING, false).nameProperty = true;
        prop(choiceList, "ChoiceValues", DataType.STRING, true);
        prop(choiceList, "ChoiceDisplayNames", DataType.STRING, true);
        ClassDef os = root("ObjectStore", null, BASE_OBJECT_STORE);
        prop(os, "SymbolicName", DataType.STRING, false);
        prop(os, "DisplayName", DataType.STRING, false);
        if (system) {
            root("Domain", null, BASE_DOMAIN);
        }
    }

    private ClassDef root(String symbolicName, String classId, int baseType) {
        ClassDef c = addClass(symbolicName, null, classId, null, baseType);
        prop(c, "DateCreated", DataType.DATE, false);
        prop(c, "Creator", DataType.STRING, false);
        prop(c, "DateLastModified", DataType.DATE, false);
        prop(c, "LastModifier", DataType.STRING, false);
        return c;
    }

    private ClassDef sub(String symbolicName, ClassDef superclass, String classId) {
        return addClass(symbolicName, superclass, classId, null, superclass.baseType);
    }

    private static PropDef prop(ClassDef c, String name, DataType type, boolean multi) {
        PropDef p = new PropDef(null, name, type, multi);
        p.id = Repository.newId();
        c.ownProps.put(name.toLowerCase(), p);
        return p;
    }

    private ClassDef addClass(String symbolicName, ClassDef superclass, String classId, String displayName, int baseType) {
        String cid = classId == null ? Repository.newId() : classId.trim();
        if (classesById.containsKey(cid.toUpperCase())) {
            throw new RepositoryException("Class id " + cid + " is already used by class "
                    + classesById.get(cid.toUpperCase()).symbolicName);
        }
        ClassDef c = new ClassDef(this, cid, symbolicName, displayName, superclass, baseType, nextOiid++);
        classList.add(c);
        classesById.put(cid.toUpperCase(), c);
        classesByName.put(symbolicName.toLowerCase(), c);
        if (superclass != null) {
            superclass.subclasses.add(c);
        }
        repo.dirty = true;
        return c;
    }

    public String getId() { return id; }

    /** Symbolic name of the store (also its display name). */
    public String getName() { return name; }

    /** The store's own object (class ObjectStore, Id = store id): store-level properties such as AuditLevel. */
    public RObject getSelf() {
        synchronized (repo) {
            return objects.get(id.toUpperCase());
        }
    }

    // ---- classes ----

    /** Class by id or symbolic name (case-insensitive); null if none. */
    public ClassDef getClassDef(String idOrName) {
        synchronized (repo) {
            return classDef(idOrName);
        }
    }

    ClassDef classDef(String idOrName) {
        if (idOrName == null) {
            return null;
        }
        String n = idOrName.trim();
        ClassDef c = classesById.get(n.toUpperCase());
        return c != null ? c : classesByName.get(n.toLowerCase());
    }

    public List<ClassDef> getClassDefs() {
        synchronized (repo) {
            return new ArrayList<ClassDef>(classList);
        }
    }

    /**
     * Defines a class (or returns the existing one of that name, updating its display name).
     * @param id fixed class id, or null for a new one
     * @param superIdOrName the superclass; its base type is inherited
     */
    public ClassDef defineClass(String symbolicName, String superIdOrName, String id, String displayName) {
        synchronized (repo) {
            if (symbolicName == null || symbolicName.trim().length() == 0) {
                throw new RepositoryException("defineClass: no symbolic name");
            }
            ClassDef existing = classesByName.get(symbolicName.trim().toLowerCase());
            if (existing != null) {
                if (displayName != null && !displayName.equals(existing.displayName)) {
                    existing.displayName = displayName;
                    repo.dirty = true;
                }
                return existing;
            }
            ClassDef sup = null;
            if (superIdOrName != null && superIdOrName.trim().length() > 0) {
                sup = classDef(superIdOrName);
                if (sup == null) {
                    throw new RepositoryException("defineClass " + symbolicName + ": unknown superclass "
                            + superIdOrName + " in store " + name);
                }
            }
            return addClass(symbolicName.trim(), sup, id, displayName, sup == null ? 0 : sup.baseType);
        }
    }

    // ---- objects ----

    /** Object by id (case-insensitive); null if none. */
    public RObject get(String id) {
        synchronized (repo) {
            return id == null ? null : objects.get(id.trim().toUpperCase());
        }
    }

    /** The object of this store a Ref, an id string or an RObject names; null if none. */
    RObject objectOf(Object v) {
        if (v instanceof RObject) {
            RObject o = (RObject) v;
            return o.store == this ? objects.get(o.id.toUpperCase()) : null;
        }
        if (v instanceof Ref) {
            return objects.get(((Ref) v).getId().trim().toUpperCase());
        }
        if (v instanceof String) {
            return objects.get(((String) v).trim().toUpperCase());
        }
        return null;
    }

    /** Folder by path ("/" is the root, "/a/b" by FolderName); null if none. */
    public RObject getFolderByPath(String path) {
        synchronized (repo) {
            return folderByPath(path);
        }
    }

    /** Unsynchronized folder lookup by path (or by id "{...}"). */
    RObject folderByPath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.trim();
        if (Values.looksLikeId(p)) {
            RObject o = objectOf(p);
            return o != null && o.isFolder() ? o : null;
        }
        RObject f = objects.get(rootFolderId.toUpperCase());
        String[] parts = p.split("/");
        for (int i = 0; i < parts.length && f != null; i++) {
            String part = parts[i];
            if (part.length() == 0) {
                continue;
            }
            RObject next = null;
            for (RObject o : objects.values()) {
                if (o.isFolder() && o.parent() == f && part.equalsIgnoreCase(String.valueOf(o.stored("FolderName")))) {
                    next = o;
                    break;
                }
            }
            f = next;
        }
        return f;
    }

    public RObject getRootFolder() {
        synchronized (repo) {
            return objects.get(rootFolderId.toUpperCase());
        }
    }

    /** New object of the class (id or symbolic name) with a new id; Creator/DateCreated/DateLastModified/LastModifier set. */
    public RObject create(String classIdOrName) {
        synchronized (repo) {
            return createObject(classIdOrName, null);
        }
    }

    /** New object with the given id (import with preserved ids); fails if the id exists. */
    public RObject create(String classIdOrName, String id) {
        synchronized (repo) {
            return createObject(classIdOrName, id);
        }
    }

    RObject createObject(String classIdOrName, String oid) {
        ClassDef c = classDef(classIdOrName);
        if (c == null) {
            throw new RepositoryException("Unknown class " + classIdOrName + " in object store " + name);
        }
        String i = oid == null || oid.trim().length() == 0 ? Repository.newId() : oid.trim();
        if (objects.containsKey(i.toUpperCase())) {
            throw new RepositoryException("An object with id " + i + " already exists in object store " + name);
        }
        RObject o = new RObject(this, i, c, nextOiid++);
        java.util.Date now = new java.util.Date();
        String user = repo.currentUser();
        o.put("DateCreated", now);
        o.put("Creator", user);
        o.put("DateLastModified", now);
        o.put("LastModifier", user);
        o.applyDefaults();
        objects.put(i.toUpperCase(), o);
        repo.dirty = true;
        return o;
    }

    /** Removes the object and the containment relationships that point at it (as Head or Tail). */
    public void delete(RObject object) {
        synchronized (repo) {
            if (object == null) {
                return;
            }
            if (object.id.equalsIgnoreCase(rootFolderId) || object.id.equalsIgnoreCase(id)) {
                throw new RepositoryException("The root folder and the store's own object cannot be deleted");
            }
            // This removes a folder even when it still has sub-folders or filed objects, unlike
            // the repository server, which refuses to delete a folder that is not empty.
            objects.remove(object.id.toUpperCase());
            for (Iterator<RObject> it = objects.values().iterator(); it.hasNext();) {
                RObject o = it.next();
                if (o.classDef.baseType == BASE_RCR && (refersTo(o.stored("Head"), object) || refersTo(o.stored("Tail"), object))) {
                    it.remove();
                }
            }
            repo.dirty = true;
        }
    }

    private static boolean refersTo(Object v, RObject o) {
        String i = Values.idOf(v);
        return i != null && i.equalsIgnoreCase(o.id);
    }

    /** All objects, in creation order. */
    public List<RObject> getObjects() {
        synchronized (repo) {
            return new ArrayList<RObject>(objects.values());
        }
    }

    /**
     * The choice list of that name (case-insensitive): an object of class ChoiceList whose
     * ChoiceValues are the stored values and ChoiceDisplayNames, in the same order, their display
     * names; null if none. A property definition names its list in {@link PropDef#choiceList}.
     */
    public RObject getChoiceList(String name) {
        synchronized (repo) {
            return choiceList(name);
        }
    }

    RObject choiceList(String name) {
        for (RObject o : objects.values()) {
            if (o.classDef.baseType == BASE_CHOICE_LIST && name != null
                    && name.trim().equalsIgnoreCase(String.valueOf(o.stored("DisplayName")))) {
                return o;
            }
        }
        return null;
    }

    // ---- folders and filing ----

    /** The sub-folders of a folder (objects whose Parent is the folder), in creation order. */
    public List<RObject> getSubFolders(RObject folder) {
        synchronized (repo) {
            List<RObject> l = new ArrayList<RObject>();
            if (folder == null) {
                return l;
            }
            for (RObject o : objects.values()) {
                if (o.isFolder() && refersTo(o.stored("Parent"), folder)) {
                    l.add(o);
                }
            }
            return l;
        }
    }

    /**
     * Files an object into a folder: creates and returns a containment relationship object
     * (DynamicReferentialContainmentRelationship for documents, ReferentialContainmentRelationship
     * otherwise) with Head = containee, Tail = folder, ContainmentName = the name given (or the
     * containee's name when null).
     */
    public RObject file(RObject folder, RObject containee, String containmentName) {
        synchronized (repo) {
            if (folder == null || containee == null) {
                throw new RepositoryException("file: folder and containee are required");
            }
            if (!folder.isFolder()) {
                throw new RepositoryException("file: " + folder.id + " is not a folder");
            }
            for (RObject o : objects.values()) {
                if (o.classDef.baseType == BASE_RCR && refersTo(o.stored("Head"), containee) && refersTo(o.stored("Tail"), folder)) {
                    return o;
                }
            }
            RObject r = createObject(containee.classDef.baseType == BASE_DOCUMENT
                    ? "DynamicReferentialContainmentRelationship" : "ReferentialContainmentRelationship", null);
            r.put("Head", containee.ref());
            r.put("Tail", folder.ref());
            r.put("ContainmentName", containmentName != null ? containmentName : containee.name());
            return r;
        }
    }

    /** Removes the containment relationship(s) between folder and containee. */
    public void unfile(RObject folder, RObject containee) {
        synchronized (repo) {
            if (folder == null || containee == null) {
                return;
            }
            for (Iterator<RObject> it = objects.values().iterator(); it.hasNext();) {
                RObject o = it.next();
                if (o.classDef.baseType == BASE_RCR && refersTo(o.stored("Head"), containee) && refersTo(o.stored("Tail"), folder)) {
                    it.remove();
                    repo.dirty = true;
                }
            }
        }
    }

    /** The objects filed in a folder (not sub-folders), in filing order. */
    public List<RObject> getFiled(RObject folder) {
        synchronized (repo) {
            LinkedHashSet<RObject> s = new LinkedHashSet<RObject>();
            if (folder != null) {
                for (RObject o : objects.values()) {
                    if (o.classDef.baseType == BASE_RCR && refersTo(o.stored("Tail"), folder)) {
                        RObject h = objectOf(o.stored("Head"));
                        if (h != null) {
                            s.add(h);
                        }
                    }
                }
            }
            return new ArrayList<RObject>(s);
        }
    }

    /** The folders an object is filed in (for a folder: its parent). */
    public List<RObject> getContainers(RObject containee) {
        synchronized (repo) {
            LinkedHashSet<RObject> s = new LinkedHashSet<RObject>();
            if (containee == null) {
                return new ArrayList<RObject>();
            }
            if (containee.isFolder()) {
                RObject p = containee.parent();
                if (p != null) {
                    s.add(p);
                }
            } else {
                for (RObject o : objects.values()) {
                    if (o.classDef.baseType == BASE_RCR && refersTo(o.stored("Head"), containee)) {
                        RObject t = objectOf(o.stored("Tail"));
                        if (t != null) {
                            s.add(t);
                        }
                    }
                }
            }
            return new ArrayList<RObject>(s);
        }
    }

    // ---- queries ----

    /**
     * Runs a query of the dialect (see STANDIN.md): SELECT [TOP n] [DISTINCT] cols|* FROM Class
     * [alias] [WITH EXCLUDESUBCLASSES|INCLUDESUBCLASSES] {[INNER|LEFT [OUTER]] JOIN ... ON ...}
     * [WHERE ...] [ORDER BY ...].
     * @param maxRows at most this many rows (0 or less: no limit beyond TOP)
     * @throws QueryException on a syntax error or an unknown class
     */
    public QueryResult query(String sql, int maxRows) {
        synchronized (repo) {
            return Sql.run(this, sql, maxRows);
        }
    }

    // ---- data model ----

    /**
     * Installs a data model from XML (idempotent: what exists is kept, what is missing is added):
     * <pre>
     * &lt;model&gt;
     *   &lt;store&gt;&lt;property name="AuditLevel" type="integer"&gt;0&lt;/property&gt;&lt;/store&gt;      store-level properties
     *   &lt;class name="RMFolder" super="Folder" [id="{...}"] [display="..."]&gt;
     *     &lt;property name="RMEntityType" type="string|integer|float|boolean|date|id|binary|object"
     *               [multi="true"] [default="..."] [required="true"] [class="RecordInfo"]
     *               [nameProperty="true"]  (the class's name property: the object's Name)
     *               [choices="Regions"]/&gt;  (the choice list of the property's values)
     *   &lt;/class&gt;
     *   &lt;choicelist name="Regions"&gt;  (a ChoiceList object; one of that name is kept as it is)
     *     &lt;choice value="N"&gt;North&lt;/choice&gt;&lt;choice value="S"&gt;South&lt;/choice&gt;  (stored value, display name)
     *   &lt;/choicelist&gt;
     *   &lt;folder path="/Records Management/Classification Guides" [class="Folder"]&gt;  (parents made as needed)
     *     &lt;property name=".."&gt;value&lt;/property&gt;
     *   &lt;/folder&gt;
     *   &lt;object class="SystemConfiguration" [id="{...}"] [key="PropertyName"] [folder="/path"]&gt;
     *     &lt;property name="PropertyName"&gt;FPOS Setup&lt;/property&gt;
     *     &lt;property name="Multi"&gt;&lt;value&gt;a&lt;/value&gt;&lt;value&gt;b&lt;/value&gt;&lt;/property&gt;
     *   &lt;/object&gt;
     * &lt;/model&gt;
     * </pre>
     * Property values are converted to the property definition's type (dates as
     * yyyy-MM-dd'T'HH:mm:ss'Z' or yyyyMMdd'T'HHmmss'Z'; object values as "{id}" or a folder path).
     * An object with an id, or with a key property whose value is already present on an object of
     * that class, is not created twice. An object with a folder is filed into it.
     */
    public void installModel(InputStream xml) {
        synchronized (repo) {
            ModelInstaller.install(this, xml);
        }
    }

    public String toString() {
        return "ObjectStore " + name + " " + id;
    }
}
