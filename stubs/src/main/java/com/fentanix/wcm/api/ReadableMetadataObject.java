// Stand-in for the repository client: an object whose properties can be read.
package com.fentanix.wcm.api;

import java.util.Date;

public interface ReadableMetadataObject {

    String getId();

    String getName();

    String getObjectStoreId();

    int getObjectType();

    Properties getProperties();

    Properties getProperties(String[] asNames);

    String getPropertiesXML(String[] asNames);

    byte[] getPropertyBinaryValue(String asName);

    boolean getPropertyBooleanValue(String asName);

    Date getPropertyDateValue(String asName);

    double getPropertyDoubleValue(String asName);

    int getPropertyIntValue(String asName);

    String getPropertyStringValue(String asName);

    Object getPropertyValue(String asName);

    Values getPropertyValuesValue(String asName);

    void refresh();

    void refresh(String[] asNames);
}
