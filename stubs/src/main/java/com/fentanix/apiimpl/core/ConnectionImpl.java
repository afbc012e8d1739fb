// Stand-in for the repository client: a connection; any URL reaches the one local repository (no socket is opened).
package com.fentanix.apiimpl.core;

import com.fentanix.api.constants.ConfigurationParameter;
import com.fentanix.api.core.Connection;

import standin.repo.RObject;
import standin.repo.Repository;
import standin.repo.Store;

/** A connection to the local repository. */
public class ConnectionImpl implements Connection {
    private final String uri;

    public ConnectionImpl(String uri) {
        this.uri = uri;
        Repository.get();
    }

    /** The value configured for the parameter: the domain object's property named by the parameter key, or null. */
    public Object getParameter(ConfigurationParameter parameter) {
        Repository r = Repository.get();
        Store sys = r.getSystemStore();
        RObject domain = sys == null ? null : sys.get(r.getDomainId());
        return domain == null || parameter == null ? null : domain.get(parameter.getKey());
    }

    public String toString() {
        return "Connection[" + uri + "]";
    }
}
