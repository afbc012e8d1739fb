// Stand-in for the repository client: one property (name, data type and value) (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.Date;

import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

/**
 * A property as the object API hands it out or takes it in. The value is held in API form:
 * String, Integer, Double, Boolean, Date, byte[], a BaseObject (object-valued), a Values list
 * (multi-valued) or null.
 */
public class PropertyImpl implements Property {

    private String msName;
    private int miType;
    private boolean mbMulti;
    private Object moValue;

    public PropertyImpl(String asName) {
        msName = asName;
    }

    public PropertyImpl(String asName, int aiType, boolean abMulti, Object aoValue) {
        msName = asName;
        miType = aiType;
        mbMulti = abMulti;
        moValue = aoValue;
    }

    public String getName() {
        return msName;
    }

    public int getType() {
        return miType;
    }

    /** True for a multi-valued property. */
    public boolean isMultiValued() {
        return mbMulti || moValue instanceof Values;
    }

    public Object getValue() {
        return moValue;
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

    public String getStringValue() {
        return WcmSupport.asString(moValue);
    }

    public int getIntValue() {
        return WcmSupport.asInt(moValue);
    }

    public boolean getBooleanValue() {
        return WcmSupport.asBoolean(moValue);
    }

    public double getDoubleValue() {
        return WcmSupport.asDouble(moValue);
    }

    public Date getDateValue() {
        return WcmSupport.asDate(moValue);
    }

    public byte[] getBinaryValue() {
        return WcmSupport.asBinary(moValue);
    }

    public void setValue(Object aoValue) {
        moValue = WcmSupport.normalizeApiValue(aoValue);
        if (moValue != null) {
            miType = WcmSupport.typeOfApiValue(moValue);
            mbMulti = moValue instanceof Values;
        }
    }

    public String toString() {
        return msName + "=" + moValue;
    }
}
