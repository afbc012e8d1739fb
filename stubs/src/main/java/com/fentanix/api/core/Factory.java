// Stand-in for the repository client: the factories of the engine API (connections, domain, stores, objects, lists).
package com.fentanix.api.core;

import com.fentanix.api.collection.AccessPermissionList;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;
import com.fentanix.apiimpl.core.AccessPermissionImpl;
import com.fentanix.apiimpl.core.AccessPermissionListImpl;
import com.fentanix.apiimpl.core.ConnectionImpl;
import com.fentanix.apiimpl.core.CustomEventImpl;
import com.fentanix.apiimpl.core.CustomObjectImpl;
import com.fentanix.apiimpl.core.DocumentImpl;
import com.fentanix.apiimpl.core.DomainImpl;
import com.fentanix.apiimpl.core.Engine;
import com.fentanix.apiimpl.core.FolderImpl;
import com.fentanix.apiimpl.core.LinkImpl;
import com.fentanix.apiimpl.core.MetadataCacheImpl;
import com.fentanix.apiimpl.core.ObjectStoreImpl;
import com.fentanix.apiimpl.core.TypedList;

import standin.repo.DataType;
import standin.repo.RObject;
import standin.repo.Repository;

import java.util.List;

/**
 * Factories. getInstance gives a reference that is not fetched (it fails when used if the object does not
 * exist); fetchInstance checks at once; createInstance gives a new object, created when a batch holding it
 * runs.
 */
public class Factory {

    private Factory() {
    }

    static ObjectStoreImpl os(com.fentanix.api.core.ObjectStore os) {
        if (!(os instanceof ObjectStoreImpl)) {
            throw Engine.error(ExceptionCode.E_BAD_VALUE, "Not an object store of this API: " + os);
        }
        return (ObjectStoreImpl) os;
    }

    static DomainImpl domain(com.fentanix.api.core.Domain d) {
        if (d != null && !(d instanceof DomainImpl)) {
            throw Engine.error(ExceptionCode.E_BAD_VALUE, "Not a domain of this API: " + d);
        }
        return (DomainImpl) d;
    }

    static String idOf(Id id) {
        if (id == null) {
            throw Engine.error(ExceptionCode.E_BAD_VALUE, "No id given.");
        }
        return id.toString();
    }

    public static class Connection {
        /** A connection for any URL (e.g. http://host:port/wsi/..., cemp:...): all reach the local repository. */
        public static com.fentanix.api.core.Connection getConnection(String url) {
            return new ConnectionImpl(url);
        }
    }

    public static class Domain {
        public static com.fentanix.api.core.Domain getInstance(com.fentanix.api.core.Connection conn, String name) {
            return new DomainImpl(conn instanceof ConnectionImpl ? (ConnectionImpl) conn : null);
        }

        /** The domain; a name (or id) other than the repository's domain fails. */
        public static com.fentanix.api.core.Domain fetchInstance(com.fentanix.api.core.Connection conn, String name,
                PropertyFilter filter) {
            if (!DomainImpl.names(name)) {
                throw Engine.notFound("Domain " + name + " (the repository's domain is " + Repository.get().getDomainName() + ")");
            }
            return getInstance(conn, name);
        }
    }

    public static class ObjectStore {
        public static com.fentanix.api.core.ObjectStore getInstance(com.fentanix.api.core.Domain domain, String name) {
            return new ObjectStoreImpl(name, domain(domain));
        }

        public static com.fentanix.api.core.ObjectStore getInstance(com.fentanix.api.core.Domain domain, Id id) {
            return new ObjectStoreImpl(idOf(id), domain(domain));
        }

        public static com.fentanix.api.core.ObjectStore fetchInstance(com.fentanix.api.core.Domain domain, String name,
                PropertyFilter filter) {
            ObjectStoreImpl os = new ObjectStoreImpl(name, domain(domain));
            os.store();
            return os;
        }

        public static com.fentanix.api.core.ObjectStore fetchInstance(com.fentanix.api.core.Domain domain, Id id,
                PropertyFilter filter) {
            ObjectStoreImpl os = new ObjectStoreImpl(idOf(id), domain(domain));
            os.store();
            return os;
        }
    }

    public static class Document {
        public static com.fentanix.api.core.Document getInstance(com.fentanix.api.core.ObjectStore os, String classIdent, Id id) {
            return new DocumentImpl(os(os), idOf(id), classIdent, false);
        }

        public static com.fentanix.api.core.Document fetchInstance(com.fentanix.api.core.ObjectStore os, Id id,
                PropertyFilter filter) {
            RObject o = os(os).store().get(idOf(id));
            if (o == null || o.getBaseType() != 1) {
                throw Engine.notFound("Document " + id + " in object store " + os(os).get_Name());
            }
            return new DocumentImpl(os(os), o.getId(), o.getClassDef().getSymbolicName(), false);
        }

        /** A new document of the class (with its id already chosen). */
        public static com.fentanix.api.core.Document createInstance(com.fentanix.api.core.ObjectStore os, String className) {
            return new DocumentImpl(os(os), Repository.newId(), className, true);
        }
    }

    public static class Folder {
        public static com.fentanix.api.core.Folder getInstance(com.fentanix.api.core.ObjectStore os, String classIdent, Id id) {
            return new FolderImpl(os(os), idOf(id), classIdent, false);
        }
    }

    public static class CustomObject {
        public static IndependentObject getInstance(com.fentanix.api.core.ObjectStore os, String classIdent, Id id) {
            return new CustomObjectImpl(os(os), idOf(id), classIdent, false);
        }
    }

    public static class Link {
        public static com.fentanix.api.core.Link getInstance(com.fentanix.api.core.ObjectStore os, String classIdent, Id id) {
            return new LinkImpl(os(os), idOf(id), classIdent);
        }
    }

    public static class CustomEvent {
        /** A new event of the class; it is created when raised on an object that is then saved in a batch. */
        public static com.fentanix.api.events.CustomEvent createInstance(com.fentanix.api.core.ObjectStore os, String eventClass) {
            return new CustomEventImpl(os(os), null, eventClass, true);
        }
    }

    public static class AccessPermission {
        public static com.fentanix.api.security.AccessPermission createInstance() {
            return new AccessPermissionImpl();
        }

        public static AccessPermissionList createList() {
            return new AccessPermissionListImpl();
        }
    }

    public static class MetadataCache {
        public static com.fentanix.api.meta.MetadataCache getDefaultInstance() {
            return MetadataCacheImpl.DEFAULT;
        }
    }

    public static class StringList {
        public static List createList() {
            return new TypedList(DataType.STRING);
        }
    }

    public static class IdList {
        public static List createList() {
            return new TypedList(DataType.ID);
        }
    }

    public static class Integer32List {
        public static List createList() {
            return new TypedList(DataType.INTEGER);
        }
    }

    public static class Float64List {
        public static List createList() {
            return new TypedList(DataType.FLOAT);
        }
    }

    public static class BooleanList {
        public static List createList() {
            return new TypedList(DataType.BOOLEAN);
        }
    }

    public static class DateTimeList {
        public static List createList() {
            return new TypedList(DataType.DATE);
        }
    }

    public static class BinaryList {
        public static List createList() {
            return new TypedList(DataType.BINARY);
        }
    }
}
