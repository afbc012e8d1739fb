// Stand-in for the repository client: one value of a multi-valued property.
package com.fentanix.wcm.api;

import java.util.Date;

public interface Value {

    int getType();

    Object getValue();

    String getStringValue();

    int getIntValue();

    boolean getBooleanValue();

    double getDoubleValue();

    Date getDateValue();

    byte[] getBinaryValue();

    void setValue(Object aoValue);
}
