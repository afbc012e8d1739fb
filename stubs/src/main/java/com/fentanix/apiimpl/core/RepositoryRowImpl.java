// Stand-in for the repository client: one row of a row query.
package com.fentanix.apiimpl.core;

import com.fentanix.api.property.Properties;
import com.fentanix.api.query.RepositoryRow;

/** A row: its columns as properties. */
public class RepositoryRowImpl implements RepositoryRow {
    private final PropertiesImpl properties;

    public RepositoryRowImpl(PropertiesImpl properties) {
        this.properties = properties;
    }

    public Properties getProperties() {
        return properties;
    }

    public String toString() {
        return "RepositoryRow" + properties;
    }
}
