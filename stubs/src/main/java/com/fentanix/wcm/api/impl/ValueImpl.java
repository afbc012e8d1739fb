// Stand-in for the repository client: one value of a multi-valued property (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.Date;

import com.fentanix.wcm.api.Value;

/** A value with its data type code (see {@link WcmSupport#TYPE_STRING} and the other codes). */
public class ValueImpl implements Value {

    private int miType;
    private Object moValue;

    public ValueImpl() {
    }

    public ValueImpl(int aiType, Object aoValue) {
        miType = aiType;
        moValue = aoValue;
    }

    public int getType() {
        return miType;
    }

    public Object getValue() {
        return moValue;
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
        }
    }

    public boolean equals(Object aoOther) {
        if (!(aoOther instanceof ValueImpl)) {
            return false;
        }
        Object loOther = ((ValueImpl) aoOther).moValue;
        return moValue == null ? loOther == null : moValue.equals(loOther);
    }

    public int hashCode() {
        return moValue == null ? 0 : moValue.hashCode();
    }

    public String toString() {
        return String.valueOf(moValue);
    }
}
