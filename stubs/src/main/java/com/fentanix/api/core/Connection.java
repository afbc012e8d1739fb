// Stand-in for the repository client: a connection of the engine API (reaches the local repository).
package com.fentanix.api.core;

import com.fentanix.api.constants.ConfigurationParameter;

/** A connection; every URL reaches the one local repository. */
public interface Connection {
    /** A configuration parameter of the connection, or null when not configured. */
    Object getParameter(ConfigurationParameter parameter);
}
