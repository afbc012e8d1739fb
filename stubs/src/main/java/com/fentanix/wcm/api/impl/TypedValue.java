// Stand-in for the repository client: a value with its data type code, the part a property and a value share (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.Date;

/**
 * A value in API form with its data type code (see {@link WcmSupport#TYPE_STRING} and the other
 * codes), read as each API type through {@link WcmSupport}.
 */
abstract class TypedValue {

    int miType;
    Object moValue;

    TypedValue() {
    }

    TypedValue(int aiType, Object aoValue) {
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

    /** Takes the value in API form; a value that is not null sets the data type code too. */
    public void setValue(Object aoValue) {
        moValue = WcmSupport.normalizeApiValue(aoValue);
        if (moValue != null) {
            miType = WcmSupport.typeOfApiValue(moValue);
        }
    }
}
