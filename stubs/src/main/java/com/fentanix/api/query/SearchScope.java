// Stand-in for the repository client: runs queries over one or more object stores of the local repository.
package com.fentanix.api.query;

import com.fentanix.api.collection.ClassDescriptionSet;
import com.fentanix.api.collection.IndependentObjectSet;
import com.fentanix.api.collection.RepositoryRowSet;
import com.fentanix.api.constants.MergeMode;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.apiimpl.core.ClassDescriptionImpl;
import com.fentanix.apiimpl.core.ClassDescriptionSetImpl;
import com.fentanix.apiimpl.core.Engine;
import com.fentanix.apiimpl.core.IndependentObjectSetImpl;
import com.fentanix.apiimpl.core.ObjectStoreImpl;
import com.fentanix.apiimpl.core.PropertiesImpl;
import com.fentanix.apiimpl.core.PropertyImpl;
import com.fentanix.apiimpl.core.RepositoryRowImpl;
import com.fentanix.apiimpl.core.RepositoryRowSetImpl;

import standin.repo.ClassDef;
import standin.repo.DataType;
import standin.repo.QueryException;
import standin.repo.QueryResult;
import standin.repo.RObject;
import standin.repo.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The object stores a query runs on. Each query runs once, when fetched, on every store of the scope (rows
 * in store order, the rows of several stores merged by the query's ORDER BY columns when it selects them);
 * the result is then iterated, or paged in pages of the page size given (default
 * {@value com.fentanix.apiimpl.core.RepositoryRowSetImpl#DEFAULT_PAGE_SIZE}).
 *
 * <p>A content search (a query joining contentsearch) fails with CBR_INCOMPLETE_CONFIG on a store whose
 * own object has CBRSearchType 0, and with CBR_FULLTEXTROWLIMIT_EXCEEDED when it finds more rows in a
 * store than the store's FullTextRowMax (when set).
 */
public class SearchScope {
    private final ObjectStoreImpl[] stores;

    public SearchScope(ObjectStore objectStore) {
        this(new ObjectStore[] {objectStore}, null);
    }

    public SearchScope(ObjectStore[] objectStores, MergeMode mergeMode) {
        if (objectStores == null) {
            throw Engine.error(ExceptionCode.E_BAD_VALUE, "No object store given.");
        }
        stores = new ObjectStoreImpl[objectStores.length];
        for (int i = 0; i < objectStores.length; i++) {
            if (!(objectStores[i] instanceof ObjectStoreImpl)) {
                throw Engine.error(ExceptionCode.E_BAD_VALUE, "Not an object store of this API: " + objectStores[i]);
            }
            stores[i] = (ObjectStoreImpl) objectStores[i];
        }
    }

    public RepositoryRowSet fetchRows(SearchSQL sql, Integer pageSize, PropertyFilter filter, Boolean continuable) {
        List rows = new ArrayList();
        final List order = new ArrayList();
        for (int i = 0; i < stores.length; i++) {
            ObjectStoreImpl os = stores[i];
            QueryResult r = run(os, sql);
            List cols = r.getColumns();
            if (i == 0) {
                order.addAll(orderColumns(sql.toString(), cols));
            }
            for (Iterator it = r.getRows().iterator(); it.hasNext();) {
                Object[] row = (Object[]) it.next();
                PropertiesImpl props = new PropertiesImpl(null, os);
                for (int c = 0; c < cols.size(); c++) {
                    props.add(column(os, (String) cols.get(c), row[c], r.getColumnType(c)));
                }
                rows.add(new Object[] {row, new RepositoryRowImpl(props)});
            }
        }
        if (stores.length > 1 && !order.isEmpty()) {
            Collections.sort(rows, new Comparator() {
                public int compare(Object a, Object b) {
                    for (Iterator it = order.iterator(); it.hasNext();) {
                        int[] key = (int[]) it.next();
                        int c = sortCompare(((Object[]) ((Object[]) a)[0])[key[0]], ((Object[]) ((Object[]) b)[0])[key[0]]);
                        if (c != 0) {
                            return key[1] == 1 ? -c : c;
                        }
                    }
                    return 0;
                }
            });
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.set(i, ((Object[]) rows.get(i))[1]);
        }
        return new RepositoryRowSetImpl(rows, size(pageSize));
    }

    /** Nulls first, then values of one kind in their order, others by their text. */
    private static int sortCompare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /** The last ORDER BY of a query as {column index, 1 for DESC}; empty when a key is not a selected column. */
    private static List orderColumns(String text, List cols) {
        List keys = new ArrayList();
        int at = text.toUpperCase().lastIndexOf("ORDER BY");
        if (at < 0) {
            return keys;
        }
        String[] items = text.substring(at + "ORDER BY".length()).trim().split(",");
        for (int i = 0; i < items.length; i++) {
            String[] words = items[i].trim().split("\\s+");
            String name = words[0].substring(words[0].lastIndexOf('.') + 1).replace("[", "").replace("]", "");
            int index = -1;
            for (int c = 0; c < cols.size() && index < 0; c++) {
                if (((String) cols.get(c)).equalsIgnoreCase(name)) {
                    index = c;
                }
            }
            if (index < 0) {
                return new ArrayList();
            }
            keys.add(new int[] {index, words.length > 1 && words[1].equalsIgnoreCase("DESC") ? 1 : 0});
        }
        return keys;
    }

    public IndependentObjectSet fetchObjects(SearchSQL sql, Integer pageSize, PropertyFilter filter, Boolean continuable) {
        List objects = new ArrayList();
        Set seen = new HashSet();
        for (int i = 0; i < stores.length; i++) {
            ObjectStoreImpl os = stores[i];
            QueryResult r = run(os, sql);
            for (Iterator it = r.getObjects().iterator(); it.hasNext();) {
                RObject o = (RObject) it.next();
                if (o != null && seen.add(o.getId().toUpperCase())) {
                    objects.add(Engine.wrap(o, os));
                }
            }
        }
        return new IndependentObjectSetImpl(objects, size(pageSize));
    }

    /** The descriptions of the classes named (all classes of the first store when none are named). */
    public ClassDescriptionSet fetchSearchableClassDescriptions(String[] classNames, PropertyFilter filter) {
        List l = new ArrayList();
        ObjectStoreImpl os = stores[0];
        Store s = os.store();
        if (classNames == null) {
            for (Iterator it = s.getClassDefs().iterator(); it.hasNext();) {
                l.add(new ClassDescriptionImpl(os, (ClassDef) it.next(), os));
            }
        } else {
            for (int i = 0; i < classNames.length; i++) {
                ClassDef cd = s.getClassDef(classNames[i]);
                if (cd != null) {
                    l.add(new ClassDescriptionImpl(os, cd, os));
                }
            }
        }
        return new ClassDescriptionSetImpl(l);
    }

    private static int size(Integer pageSize) {
        return pageSize == null || pageSize.intValue() <= 0 ? RepositoryRowSetImpl.DEFAULT_PAGE_SIZE : pageSize.intValue();
    }

    private static QueryResult run(ObjectStoreImpl os, SearchSQL sql) {
        String text = sql == null ? null : sql.toString();
        if (text == null || text.trim().length() == 0) {
            throw Engine.error(ExceptionCode.E_BAD_QUERY, "No query text.");
        }
        Store s = os.store();
        boolean content = text.toLowerCase().indexOf("contentsearch") >= 0;
        if (content) {
            Object type = s.getSelf().get("CBRSearchType");
            if (type instanceof Number && ((Number) type).intValue() == 0) {
                throw Engine.error(ExceptionCode.CBR_INCOMPLETE_CONFIG, "Object store " + s.getName()
                        + " has no content search engine (CBRSearchType 0).");
            }
        }
        QueryResult r;
        try {
            r = s.query(text, 0);
        } catch (QueryException e) {
            throw new EngineRuntimeException(ExceptionCode.E_BAD_QUERY, e.getMessage() + " [" + text + "]", e);
        }
        if (content) {
            Object max = s.getSelf().get("FullTextRowMax");
            if (max instanceof Number && ((Number) max).intValue() > 0 && r.size() > ((Number) max).intValue()) {
                throw Engine.error(ExceptionCode.CBR_FULLTEXTROWLIMIT_EXCEEDED, "Object store " + s.getName() + ": "
                        + r.size() + " rows, FullTextRowMax " + max + ".");
            }
        }
        return r;
    }

    /** A column as a property: ClassDescription as a class description, ObjectStore as the store, object ids as objects. */
    private static PropertyImpl column(ObjectStoreImpl os, String name, Object value, DataType type) {
        if ("ClassDescription".equalsIgnoreCase(name) && value instanceof String) {
            ClassDef cd = os.store().getClassDef((String) value);
            if (cd != null) {
                return PropertyImpl.make(name, new ClassDescriptionImpl(os, cd, os), DataType.OBJECT, false, os, null, false);
            }
        }
        if ("ObjectStore".equalsIgnoreCase(name) && value instanceof String && Engine.findStore((String) value) != null) {
            return PropertyImpl.make(name, new ObjectStoreImpl((String) value, os.domain()), DataType.OBJECT, false, os, null, false);
        }
        return PropertyImpl.make(name, value, type, false, os, null, false);
    }
}
