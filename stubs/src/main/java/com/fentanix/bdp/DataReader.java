// Stand-in for the repository client: the results of a bulk command batch, one result per command.
package com.fentanix.bdp;

import java.util.HashMap;

/** Reads the results of executed commands: one result per command, rows within a result. */
public interface DataReader {

    /** Moves to the next row of the current result; false at its end. */
    boolean read();

    /** Moves to the next result; false if there is none. */
    boolean nextResult();

    /** True while there is a current result. */
    boolean hasResult();

    /** A value of the current row (name case-insensitive); null if absent. */
    Object getValue(String name);

    /** An id-valued value of the current row as a "{GUID}" string. */
    String getIdValue(String name);

    /** A copy of the current row (empty before the first row). */
    HashMap getRowHashMap();

    /** The metadata of the command whose result is current. */
    HashMap getMetaData();
}
