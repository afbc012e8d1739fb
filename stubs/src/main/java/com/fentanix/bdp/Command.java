// Stand-in for the repository client: one bulk command (Get, Select, Insert, Update or Delete) of the bulk data provider.
package com.fentanix.bdp;

import java.util.HashMap;

/** A command made by a {@link DataProvider}; the caller's metadata travels with its result. */
public interface Command {

    /** Attaches caller data to the command; {@link DataReader#getMetaData()} returns it with the command's result. */
    void setMetaData(HashMap metaData);

    HashMap getMetaData();
}
