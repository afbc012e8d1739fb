// Stand-in for the repository client: the domain, i.e. the one local repository and its object stores.
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.property.Properties;
import com.fentanix.api.util.Id;

import standin.repo.DataType;
import standin.repo.RObject;
import standin.repo.Repository;
import standin.repo.Store;

import java.util.Iterator;
import java.util.Map;

/** The domain. */
public class DomainImpl implements Domain {
    private final ConnectionImpl connection;

    public DomainImpl(ConnectionImpl connection) {
        this.connection = connection == null ? new ConnectionImpl(null) : connection;
    }

    public ConnectionImpl connection() {
        return connection;
    }

    public Id get_Id() {
        return new Id(Repository.get().getDomainId());
    }

    public String get_Name() {
        return Repository.get().getDomainName();
    }

    /** True if the name or id is this domain's (null: any). */
    public static boolean names(String nameOrId) {
        Repository r = Repository.get();
        return nameOrId == null || nameOrId.length() == 0 || nameOrId.equalsIgnoreCase(r.getDomainName())
                || nameOrId.equalsIgnoreCase(r.getDomainId());
    }

    /** Id, Name and the properties stored on the domain object. */
    public Properties getProperties() {
        PropertiesImpl p = new PropertiesImpl(null, null);
        Repository r = Repository.get();
        Store sys = r.getSystemStore();
        RObject d = sys == null ? null : sys.get(r.getDomainId());
        if (d != null) {
            Map stored = d.getProperties();
            for (Iterator it = stored.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                p.addProperty(PropertyImpl.make((String) e.getKey(), e.getValue(), null, false, null, null, false));
            }
        }
        p.addProperty(PropertyImpl.make("Id", get_Id(), DataType.ID, false, null, null, false));
        p.addProperty(PropertyImpl.make("Name", get_Name(), DataType.STRING, false, null, null, false));
        return p;
    }

    public boolean equals(Object o) {
        return o instanceof DomainImpl;
    }

    public int hashCode() {
        return 1;
    }

    public String toString() {
        return "Domain[" + get_Name() + "]";
    }
}
