// Stand-in for the repository client: one property (name, data type and value) (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

/**
 * A property as the object API hands it out or takes it in. The value is held in API form:
 * String, Integer, Double, Boolean, Date, byte[], a BaseObject (object-valued), a Values list
 * (multi-valued) or null.
 */
public class PropertyImpl extends TypedValue implements Property {

    private String msName;
    private boolean mbMulti;

    public PropertyImpl(String asName) {
        msName = asName;
    }

    public PropertyImpl(String asName, int aiType, boolean abMulti, Object aoValue) {
        super(aiType, aoValue);
        msName = asName;
        mbMulti = abMulti;
    }

    public String getName() {
        return msName;
    }

    /** True for a multi-valued property. */
    public boolean isMultiValued() {
        return mbMulti || moValue instanceof Values;
    }

    public Value getValueObject() {
        return new ValueImpl(miType, moValue);
    }

    public Values getValuesValue() {
        if (moValue instanceof Values) {
            return (Values) moValue;
        }
        ValuesImpl loValues = new ValuesImpl();
        if (moValue != null) {
            loValues.add(new ValueImpl(miType, moValue));
        }
        return loValues;
    }

    public void setValue(Object aoValue) {
        super.setValue(aoValue);
        if (moValue != null) {
            mbMulti = moValue instanceof Values;
        }
    }

    public String toString() {
        return msName + "=" + moValue;
    }
}
