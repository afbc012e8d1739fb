// Stand-in for the repository server: installs a data model (classes, folders, objects) from its XML form.
package standin.repo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The XML model format of {@link Store#installModel}; idempotent (what exists is kept, what is missing is added). */
final class ModelInstaller {

    private ModelInstaller() {
    }

    static void install(Store store, InputStream in) {
        if (in == null) {
            throw new RepositoryException("installModel: no model given");
        }
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            f.setIgnoringComments(true);
            f.setCoalescing(true);
            DocumentBuilder b = f.newDocumentBuilder();
            doc = b.parse(in);
        } catch (Exception e) {
            throw new RepositoryException("installModel: the model is not well-formed XML: " + e.getMessage(), e);
        }
        Element root = doc.getDocumentElement();
        if (!"model".equals(root.getTagName())) {
            throw new RepositoryException("installModel: the root element must be <model>, not <" + root.getTagName() + ">");
        }
        List<Element> classes = new ArrayList<Element>();
        List<Element> rest = new ArrayList<Element>();
        for (Element e : children(root)) {
            String t = e.getTagName();
            if (t.equals("class")) {
                classes.add(e);
            } else if (t.equals("store") || t.equals("folder") || t.equals("object") || t.equals("choicelist")) {
                rest.add(e);
            } else {
                throw new RepositoryException("installModel: unknown element <" + t + "> (expected store, class, folder, object or choicelist)");
            }
        }
        defineClasses(store, classes);
        for (Element e : rest) {
            String t = e.getTagName();
            if (t.equals("store")) {
                installStore(store, e);
            } else if (t.equals("folder")) {
                installFolder(store, e);
            } else if (t.equals("choicelist")) {
                installChoiceList(store, e);
            } else {
                installObject(store, e);
            }
        }
        store.repo.dirty = true;
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<Element>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                l.add((Element) n);
            }
        }
        return l;
    }

    static String attr(Element e, String name) {
        String v = e.getAttribute(name);
        return v == null || v.length() == 0 ? null : v;
    }

    static String required(Element e, String name) {
        String v = attr(e, name);
        if (v == null) {
            throw new RepositoryException("installModel: <" + e.getTagName() + "> needs the attribute " + name);
        }
        return v.trim();
    }

    static boolean flag(Element e, String name) {
        String v = attr(e, name);
        return v != null && (v.trim().equalsIgnoreCase("true") || v.trim().equals("1") || v.trim().equalsIgnoreCase("yes"));
    }

    static DataType type(String t, String where) {
        String k = t.trim().toLowerCase();
        if (k.equals("string") || k.equals("text")) {
            return DataType.STRING;
        }
        if (k.equals("integer") || k.equals("int") || k.equals("long")) {
            return DataType.INTEGER;
        }
        if (k.equals("float") || k.equals("double") || k.equals("decimal")) {
            return DataType.FLOAT;
        }
        if (k.equals("boolean") || k.equals("bool")) {
            return DataType.BOOLEAN;
        }
        if (k.equals("date") || k.equals("datetime")) {
            return DataType.DATE;
        }
        if (k.equals("id") || k.equals("guid")) {
            return DataType.ID;
        }
        if (k.equals("binary")) {
            return DataType.BINARY;
        }
        if (k.equals("object")) {
            return DataType.OBJECT;
        }
        throw new RepositoryException("installModel: unknown property type '" + t + "' in " + where);
    }

    /** Defines the classes, each after its superclass (the file may name them in any order). */
    static void defineClasses(Store store, List<Element> classes) {
        List<Element> pending = new ArrayList<Element>(classes);
        while (!pending.isEmpty()) {
            List<Element> later = new ArrayList<Element>();
            for (Element e : pending) {
                String name = required(e, "name");
                String sup = attr(e, "super");
                if (store.classDef(name) == null && sup != null && store.classDef(sup.trim()) == null) {
                    later.add(e);
                    continue;
                }
                ClassDef c = store.defineClass(name, sup, attr(e, "id"), attr(e, "display"));
                for (Element p : children(e)) {
                    if (!p.getTagName().equals("property")) {
                        throw new RepositoryException("installModel: unknown element <" + p.getTagName() + "> in class " + name);
                    }
                    String pn = required(p, "name");
                    if (c.ownProps.containsKey(pn.toLowerCase())) {
                        continue;
                    }
                    PropDef d = new PropDef(null, pn, type(required(p, "type"), "class " + name + " property " + pn), flag(p, "multi"));
                    d.required = flag(p, "required");
                    d.requiredClass = attr(p, "class");
                    d.description = attr(p, "description");
                    d.reflectProperty = attr(p, "reflect");
                    d.nameProperty = flag(p, "nameProperty");
                    d.choiceList = attr(p, "choices");
                    if (attr(p, "display") != null) {
                        d.displayName = attr(p, "display");
                    }
                    String def = attr(p, "default");
                    if (def != null) {
                        d.defaultValue = Values.convert(def, d, store);
                    }
                    c.addPropertyDef(d);
                }
            }
            if (later.size() == pending.size()) {
                StringBuilder sb = new StringBuilder();
                for (Element e : later) {
                    sb.append(' ').append(attr(e, "name")).append(" (super ").append(attr(e, "super")).append(')');
                }
                throw new RepositoryException("installModel: unknown superclass for class(es):" + sb);
            }
            pending = later;
        }
    }

    /** The property values of an element: name -> String, or List of String for &lt;value&gt; children; type per name. */
    static Map<String, Object> values(Element e, Map<String, String> types) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (Element p : children(e)) {
            if (!p.getTagName().equals("property")) {
                throw new RepositoryException("installModel: unknown element <" + p.getTagName() + "> in <" + e.getTagName() + ">");
            }
            String n = required(p, "name");
            List<Element> vs = children(p);
            if (!vs.isEmpty()) {
                List<String> l = new ArrayList<String>();
                for (Element v : vs) {
                    if (!v.getTagName().equals("value")) {
                        throw new RepositoryException("installModel: unknown element <" + v.getTagName() + "> in property " + n);
                    }
                    l.add(v.getTextContent().trim());
                }
                m.put(n, l);
            } else if (flag(p, "multi")) {
                String t = p.getTextContent().trim();
                List<String> l = new ArrayList<String>();
                if (t.length() > 0) {
                    l.add(t);
                }
                m.put(n, l);
            } else {
                m.put(n, p.getTextContent().trim());
            }
            if (attr(p, "type") != null) {
                types.put(n, attr(p, "type"));
            }
        }
        return m;
    }

    /** Sets the values on an object; only the properties without a value unless all is true. */
    static void apply(Store store, RObject o, Map<String, Object> values, Map<String, String> types, boolean all) {
        for (Map.Entry<String, Object> en : values.entrySet()) {
            String n = en.getKey();
            if (!all && o.hasValue(n)) {
                continue;
            }
            o.set(n, convert(store, o, n, en.getValue(), types.get(n)));
        }
    }

    static Object convert(Store store, RObject o, String n, Object raw, String type) {
        PropDef d = o.classDef.propDef(n);
        if (d == null && type != null) {
            d = new PropDef(null, n, type(type, "property " + n), raw instanceof List);
        }
        if (d == null) {
            return raw;
        }
        if (raw instanceof String && ((String) raw).length() == 0 && d.type != DataType.STRING) {
            return null;
        }
        return Values.convert(raw, d, store);
    }

    static void installStore(Store store, Element e) {
        Map<String, String> types = new LinkedHashMap<String, String>();
        Map<String, Object> values = values(e, types);
        apply(store, store.objects.get(store.id.toUpperCase()), values, types, false);
    }

    /** The folder of a path, made (with its parents) as needed; the last one of the class given. */
    static RObject folder(Store store, String path, String leafClass) {
        RObject f = store.objects.get(store.rootFolderId.toUpperCase());
        String[] parts = path.trim().split("/");
        int last = -1;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].trim().length() > 0) {
                last = i;
            }
        }
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() == 0) {
                continue;
            }
            RObject next = null;
            for (RObject o : store.objects.values()) {
                if (o.isFolder() && o.parent() == f && part.equalsIgnoreCase(String.valueOf(o.stored("FolderName")))) {
                    next = o;
                    break;
                }
            }
            if (next == null) {
                next = store.createObject(i == last && leafClass != null ? leafClass : "Folder", null);
                if (!next.isFolder()) {
                    store.objects.remove(next.id.toUpperCase());
                    throw new RepositoryException("installModel: class " + leafClass + " of folder " + path + " is not a folder class");
                }
                next.set("FolderName", part);
                next.set("Parent", f.ref());
            }
            f = next;
        }
        return f;
    }

    static void installFolder(Store store, Element e) {
        String path = required(e, "path");
        Map<String, String> types = new LinkedHashMap<String, String>();
        Map<String, Object> values = values(e, types);
        RObject f = folder(store, path, attr(e, "class"));
        apply(store, f, values, types, false);
    }

    static void installObject(Store store, Element e) {
        String cls = required(e, "class");
        ClassDef c = store.classDef(cls);
        if (c == null) {
            throw new RepositoryException("installModel: unknown class " + cls + " of an <object>");
        }
        String id = attr(e, "id");
        String key = attr(e, "key");
        Map<String, String> types = new LinkedHashMap<String, String>();
        Map<String, Object> values = values(e, types);
        RObject o = null;
        if (id != null) {
            o = store.objectOf(id.trim());
        } else if (key != null) {
            Object raw = null;
            for (Map.Entry<String, Object> en : values.entrySet()) {
                if (en.getKey().equalsIgnoreCase(key.trim())) {
                    raw = en.getValue();
                }
            }
            if (raw == null) {
                throw new RepositoryException("installModel: object of class " + cls + " has key " + key + " but no such property");
            }
            for (RObject x : store.objects.values()) {
                if (x.classDef.isA(c.id)) {
                    Object kv = convert(store, x, key.trim(), raw, types.get(key.trim()));
                    Boolean eq = Sql.CmpE.compare("=", x.value(key.trim()), kv);
                    if (eq != null && eq.booleanValue()) {
                        o = x;
                        break;
                    }
                }
            }
        }
        if (o == null) {
            o = store.createObject(c.id, id);
            apply(store, o, values, types, true);
        } else {
            apply(store, o, values, types, false);
        }
        String folder = attr(e, "folder");
        if (folder != null) {
            RObject f = folder(store, folder, null);
            store.file(f, o, null);
        }
    }

    /** A choice list (an object of class ChoiceList) named by its DisplayName; one of that name is kept. */
    static void installChoiceList(Store store, Element e) {
        String name = required(e, "name");
        if (store.choiceList(name) != null) {
            return;
        }
        List<String> values = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (Element c : children(e)) {
            if (!c.getTagName().equals("choice")) {
                throw new RepositoryException("installModel: unknown element <" + c.getTagName() + "> in choice list " + name);
            }
            values.add(required(c, "value"));
            names.add(c.getTextContent().trim());
        }
        RObject o = store.createObject("ChoiceList", null);
        o.set("DisplayName", name);
        o.set("ChoiceValues", values);
        o.set("ChoiceDisplayNames", names);
    }
}
