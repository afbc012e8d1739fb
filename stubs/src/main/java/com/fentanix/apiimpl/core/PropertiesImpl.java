// Stand-in for the repository client: the properties of an engine object or a row (a list of PropertyImpl).
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.EngineObject;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.property.Properties;
import com.fentanix.api.property.Property;
import com.fentanix.api.util.Id;

import standin.repo.ClassDef;
import standin.repo.DataType;
import standin.repo.PropDef;

import java.util.ArrayList;
import java.util.Date;

/**
 * A list of properties, looked up by name ignoring case. When it belongs to an object, every put is also
 * recorded as a pending change of the object (written when the object is saved in a batch).
 */
public class PropertiesImpl extends ArrayList implements Properties {
    private final IndependentlyPersistableObjectImpl owner;
    private final ObjectStoreImpl os;

    public PropertiesImpl(IndependentlyPersistableObjectImpl owner, ObjectStoreImpl os) {
        this.owner = owner;
        this.os = os;
    }

    /** Adds a property, replacing one of the same name. */
    public void addProperty(PropertyImpl p) {
        int i = indexOfName(p.getPropertyName());
        if (i >= 0) {
            set(i, p);
        } else {
            add(p);
        }
    }

    public int indexOfName(String name) {
        for (int i = 0; i < size(); i++) {
            Object o = super.get(i);
            if (o instanceof Property && ((Property) o).getPropertyName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    public Property get(String name) {
        int i = indexOfName(name);
        if (i < 0) {
            throw Engine.error(ExceptionCode.E_PROPERTY_NOT_PRESENT, "Property " + name + " is not present.");
        }
        return (Property) super.get(i);
    }

    public boolean isPropertyPresent(String name) {
        return indexOfName(name) >= 0;
    }

    public Boolean getBooleanValue(String name) {
        return get(name).getBooleanValue();
    }

    public EngineObject getEngineObjectValue(String name) {
        return get(name).getEngineObjectValue();
    }

    public Double getFloat64Value(String name) {
        return get(name).getFloat64Value();
    }

    public Id getIdValue(String name) {
        return get(name).getIdValue();
    }

    public Integer getInteger32Value(String name) {
        return get(name).getInteger32Value();
    }

    public Object getObjectValue(String name) {
        return get(name).getObjectValue();
    }

    public String getStringValue(String name) {
        return get(name).getStringValue();
    }

    public Property[] toArray() {
        return (Property[]) super.toArray(new Property[size()]);
    }

    // ---- puts ----

    public void putObjectValue(String name, Object value) {
        put(name, value, null);
    }

    public void putValue(String name, String value) {
        put(name, value, DataType.STRING);
    }

    public void putValue(String name, int value) {
        put(name, Integer.valueOf(value), DataType.INTEGER);
    }

    public void putValue(String name, boolean value) {
        put(name, Boolean.valueOf(value), DataType.BOOLEAN);
    }

    public void putValue(String name, double value) {
        put(name, Double.valueOf(value), DataType.FLOAT);
    }

    public void putValue(String name, Date value) {
        put(name, value, DataType.DATE);
    }

    public void putValue(String name, Id value) {
        put(name, value, DataType.ID);
    }

    public void putValue(String name, EngineObject value) {
        put(name, value, DataType.OBJECT);
    }

    public void putValue(String name, Object value) {
        put(name, value, null);
    }

    private void put(String name, Object value, DataType given) {
        ClassDef cd = owner == null ? null : owner.classDefOrNull();
        PropDef def = Engine.propDef(cd, name);
        DataType hint = def != null ? def.type : given;
        boolean multi = def != null && def.multi;
        String n = def != null ? def.name : name;
        addProperty(PropertyImpl.make(n, value, hint, multi, os, owner, true));
        if (owner != null) {
            owner.putPending(n, value);
        }
    }
}
