// Stand-in for the repository client: one row of a row query.
package com.fentanix.api.query;

import com.fentanix.api.property.Properties;

/** One row: its columns as properties (named by alias or property name, in select order). */
public interface RepositoryRow {
    Properties getProperties();
}
