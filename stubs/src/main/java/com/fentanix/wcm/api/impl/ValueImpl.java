// Stand-in for the repository client: one value of a multi-valued property (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.Value;

/** A value with its data type code (see {@link WcmSupport#TYPE_STRING} and the other codes). */
public class ValueImpl extends TypedValue implements Value {

    public ValueImpl() {
    }

    public ValueImpl(int aiType, Object aoValue) {
        super(aiType, aoValue);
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
