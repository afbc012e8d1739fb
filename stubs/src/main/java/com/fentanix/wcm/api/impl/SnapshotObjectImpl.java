// Stand-in for the repository client: an object of the object API whose properties are computed from the repository on each read (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.Date;
import java.util.Iterator;

import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Values;

/**
 * Base of the objects that are not stored objects of the core (class and property descriptions,
 * the domain, the signed-in user): each read computes the properties afresh from the core.
 */
public abstract class SnapshotObjectImpl implements BaseObject, ReadableMetadataObject {

    private final Session moSession;
    private final String msStoreId;

    SnapshotObjectImpl(Session aoSession, String asStoreId) {
        moSession = aoSession;
        msStoreId = asStoreId;
    }

    /** The current properties of the object. */
    abstract PropertiesImpl snapshot();

    public abstract String getId();

    public String getName() {
        Property loName = snapshot().get("Name");
        return loName == null ? getId() : loName.getStringValue();
    }

    public String getClassId() {
        return null;
    }

    public String getObjectStoreId() {
        return msStoreId;
    }

    public ObjectStore getObjectStore() {
        return msStoreId == null ? null : new ObjectStoreImpl(moSession, msStoreId);
    }

    public abstract int getObjectType();

    public Session getSession() {
        return moSession;
    }

    public BaseObject thisBaseObject() {
        return this;
    }

    public String exportObject(int aiFlags, String asFilterXml) {
        StringBuilder loXml = new StringBuilder();
        loXml.append("<response xmlns=\"").append(WcmXml.WCM_NAMESPACE).append("\"><objectset><count>1</count>");
        loXml.append("<object><id>").append(WcmSupport.xml(getId())).append("</id>");
        loXml.append(WcmXml.propertiesXml(snapshot(), null));
        loXml.append("</object></objectset></response>");
        return loXml.toString();
    }

    Property property(String asName) {
        Property loProperty = snapshot().get(asName);
        if (loProperty == null) {
            throw new PropertyNotFoundException("The property " + asName + " is not a property of " + getName());
        }
        return loProperty;
    }

    public Properties getProperties() {
        return snapshot();
    }

    public Properties getProperties(String[] asNames) {
        if (asNames == null) {
            return getProperties();
        }
        PropertiesImpl loAll = snapshot();
        PropertiesImpl loResult = new PropertiesImpl();
        for (int i = 0; i < asNames.length; i++) {
            Property loProperty = loAll.get(asNames[i]);
            if (loProperty == null) {
                throw new PropertyNotFoundException("The property " + asNames[i] + " is not a property of " + getName());
            }
            loResult.add(loProperty);
        }
        return loResult;
    }

    public String getPropertiesXML(String[] asNames) {
        return WcmXml.propertiesXml(getProperties(asNames), null);
    }

    public byte[] getPropertyBinaryValue(String asName) {
        return property(asName).getBinaryValue();
    }

    public boolean getPropertyBooleanValue(String asName) {
        return property(asName).getBooleanValue();
    }

    public Date getPropertyDateValue(String asName) {
        return property(asName).getDateValue();
    }

    public double getPropertyDoubleValue(String asName) {
        return property(asName).getDoubleValue();
    }

    public int getPropertyIntValue(String asName) {
        return property(asName).getIntValue();
    }

    public String getPropertyStringValue(String asName) {
        return property(asName).getStringValue();
    }

    public Object getPropertyValue(String asName) {
        return property(asName).getValue();
    }

    public Values getPropertyValuesValue(String asName) {
        return property(asName).getValuesValue();
    }

    public void refresh() {
    }

    public void refresh(String[] asNames) {
    }

    /** Adds a property to a snapshot. */
    static void put(PropertiesImpl aoProperties, String asName, int aiType, Object aoValue) {
        aoProperties.add(new PropertyImpl(asName, aiType, aoValue instanceof Values, aoValue));
    }

    /** A Values list of objects (data type object). */
    static ValuesImpl objectValues(Iterator aoObjects) {
        ValuesImpl loValues = new ValuesImpl();
        while (aoObjects.hasNext()) {
            loValues.add(new ValueImpl(WcmSupport.TYPE_OBJECT, aoObjects.next()));
        }
        return loValues;
    }

    public boolean equals(Object aoOther) {
        return aoOther != null && aoOther.getClass() == getClass() && getId() != null
                && getId().equalsIgnoreCase(((SnapshotObjectImpl) aoOther).getId());
    }

    public int hashCode() {
        return getId() == null ? 0 : getId().toUpperCase().hashCode();
    }

    public String toString() {
        return getName();
    }
}
