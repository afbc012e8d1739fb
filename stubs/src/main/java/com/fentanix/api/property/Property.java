// Stand-in for the repository client: one property (name and value) of an engine object or a row.
package com.fentanix.api.property;

import com.fentanix.api.collection.IndependentObjectSet;
import com.fentanix.api.constants.PropertyState;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.util.Id;

import java.util.Date;
import java.util.List;

/** One property: a name and a typed value. */
public interface Property {
    List getBinaryListValue();

    List getBooleanListValue();

    Boolean getBooleanValue();

    List getDateTimeListValue();

    Date getDateTimeValue();

    List getDependentObjectListValue();

    EngineObject getEngineObjectValue();

    List getFloat64ListValue();

    Double getFloat64Value();

    List getIdListValue();

    Id getIdValue();

    IndependentObjectSet getIndependentObjectSetValue();

    List getInteger32ListValue();

    Integer getInteger32Value();

    Object getObjectValue();

    String getPropertyName();

    PropertyState getState();

    List getStringListValue();

    String getStringValue();

    boolean isSettable();

    /** Sets the value; on an object the change is pending until the object is saved in a batch. */
    void setObjectValue(Object value);
}
