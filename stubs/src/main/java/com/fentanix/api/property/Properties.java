// Stand-in for the repository client: the properties of an engine object or a row (a list of Property).
package com.fentanix.api.property;

import com.fentanix.api.core.EngineObject;
import com.fentanix.api.util.Id;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/** The properties of an object or a query row; names are case-insensitive. */
public interface Properties extends List {
    /** The property of that name; fails when it is not present. */
    Property get(String name);

    Boolean getBooleanValue(String name);

    EngineObject getEngineObjectValue(String name);

    Double getFloat64Value(String name);

    Id getIdValue(String name);

    Integer getInteger32Value(String name);

    Object getObjectValue(String name);

    String getStringValue(String name);

    boolean isPropertyPresent(String name);

    Iterator iterator();

    void putObjectValue(String name, Object value);

    void putValue(String name, String value);

    void putValue(String name, int value);

    void putValue(String name, boolean value);

    void putValue(String name, double value);

    void putValue(String name, Date value);

    void putValue(String name, Id value);

    void putValue(String name, EngineObject value);

    void putValue(String name, Object value);

    Property[] toArray();
}
