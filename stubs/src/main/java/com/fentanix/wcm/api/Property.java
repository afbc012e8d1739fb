// Stand-in for the repository client: one property (name and value) of an object.
package com.fentanix.wcm.api;

import java.util.Date;

public interface Property {

    String getName();

    /** The data type code of the value (see PropertyDescription DataType). */
    int getType();

    Object getValue();

    Value getValueObject();

    Values getValuesValue();

    String getStringValue();

    int getIntValue();

    boolean getBooleanValue();

    double getDoubleValue();

    Date getDateValue();

    byte[] getBinaryValue();

    /** Sets the value: String, Integer, Boolean, Double, Date, byte[], BaseObject, Values or null. */
    void setValue(Object aoValue);
}
