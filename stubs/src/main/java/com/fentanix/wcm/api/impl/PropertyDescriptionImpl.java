// Stand-in for the repository client: the description of one property of a class (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.fentanix.wcm.api.BadReferenceException;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.Session;

import standin.repo.ClassDef;
import standin.repo.DataType;
import standin.repo.PropDef;
import standin.repo.Store;

/**
 * A property definition of a class, read from the core on each access. Properties: Id,
 * SymbolicName, Name, DisplayName, DescriptiveText (the definition's description, else its name), DataType (1 binary, 2 boolean, 3 date,
 * 4 float, 5 id, 6 integer, 7 object, 8 string), Cardinality (0 single, 1 list), IsReadOnly,
 * IsSystemGenerated, IsSystemOwned (true for the properties the repository maintains or computes), IsHidden,
 * IsValueRequired, Ids (the property template ids), RequiredClass (object properties),
 * PropertyDefault&lt;Type&gt; (the default value).
 */
public class PropertyDescriptionImpl extends SnapshotObjectImpl implements PropertyDescription {

    private final String msClassId;
    private final String msName;

    public PropertyDescriptionImpl(Session aoSession, String asStoreId, String asClassId, String asName) {
        super(aoSession, asStoreId);
        msClassId = asClassId;
        msName = asName;
    }

    PropDef wcmDef() {
        Store loStore = WcmSupport.store(getObjectStoreId());
        ClassDef loClass = loStore.getClassDef(msClassId);
        PropDef loDef = loClass == null ? null : loClass.getPropertyDef(msName);
        if (loDef == null) {
            throw new BadReferenceException("The property " + msName + " of the class " + msClassId + " does not exist");
        }
        return loDef;
    }

    /** The id of the property template: the definition's id, else one derived from the name. */
    private String templateId(PropDef aoDef) {
        if (aoDef.id != null) {
            return aoDef.id;
        }
        return nameId(aoDef.name);
    }

    static String nameId(String asName) {
        UUID loId = UUID.nameUUIDFromBytes(("property:" + asName.toLowerCase()).getBytes(StandardCharsets.UTF_8));
        return "{" + loId.toString().toUpperCase() + "}";
    }

    public String getId() {
        return templateId(wcmDef());
    }

    public String getName() {
        PropDef loDef = wcmDef();
        return loDef.displayName == null ? loDef.name : loDef.displayName;
    }

    public int getObjectType() {
        return 0;
    }

    PropertiesImpl snapshot() {
        PropDef loDef = wcmDef();
        boolean lbSystem = WcmSupport.isSystemProperty(loDef.name) || loDef.reflectProperty != null;
        int liType = WcmSupport.typeCode(loDef.type);
        PropertiesImpl loProperties = new PropertiesImpl();
        put(loProperties, "Id", WcmSupport.TYPE_GUID, templateId(loDef));
        put(loProperties, "SymbolicName", WcmSupport.TYPE_STRING, loDef.name);
        String lsDisplay = loDef.displayName == null ? loDef.name : loDef.displayName;
        put(loProperties, "Name", WcmSupport.TYPE_STRING, lsDisplay);
        put(loProperties, "DisplayName", WcmSupport.TYPE_STRING, lsDisplay);
        put(loProperties, "DescriptiveText", WcmSupport.TYPE_STRING, loDef.description != null ? loDef.description : lsDisplay);
        put(loProperties, "DataType", WcmSupport.TYPE_INTEGER, Integer.valueOf(liType));
        put(loProperties, "Cardinality", WcmSupport.TYPE_INTEGER, Integer.valueOf(loDef.multi ? 1 : 0));
        put(loProperties, "IsReadOnly", WcmSupport.TYPE_BOOLEAN, Boolean.valueOf(lbSystem));
        put(loProperties, "IsSystemGenerated", WcmSupport.TYPE_BOOLEAN, Boolean.valueOf(lbSystem));
        put(loProperties, "IsSystemOwned", WcmSupport.TYPE_BOOLEAN, Boolean.valueOf(lbSystem));
        put(loProperties, "IsHidden", WcmSupport.TYPE_BOOLEAN, Boolean.FALSE);
        put(loProperties, "IsValueRequired", WcmSupport.TYPE_BOOLEAN, Boolean.valueOf(loDef.required));
        ValuesImpl loIds = new ValuesImpl();
        loIds.add(new ValueImpl(WcmSupport.TYPE_GUID, templateId(loDef)));
        if (loDef.id != null) {
            loIds.add(new ValueImpl(WcmSupport.TYPE_GUID, nameId(loDef.name)));
        }
        put(loProperties, "Ids", WcmSupport.TYPE_GUID, loIds);
        if (loDef.type == DataType.OBJECT) {
            String lsRequired = loDef.requiredClass;
            ClassDef loRequired = lsRequired == null ? null : WcmSupport.store(getObjectStoreId()).getClassDef(lsRequired);
            put(loProperties, "RequiredClass", WcmSupport.TYPE_OBJECT,
                    loRequired == null ? null : new ClassDescriptionImpl(getSession(), getObjectStoreId(), loRequired.getId()));
        }
        Object loDefault = loDef.defaultValue;
        String lsDefaultName = defaultPropertyName(loDef.type);
        if (lsDefaultName != null) {
            put(loProperties, lsDefaultName, liType, loDefault == null ? null : WcmSupport.normalizeApiValue(loDefault));
        }
        return loProperties;
    }

    /** The name of the default-value property for a data type. */
    static String defaultPropertyName(DataType aoType) {
        if (aoType == null) {
            return "PropertyDefaultString";
        }
        switch (aoType) {
            case STRING:
                return "PropertyDefaultString";
            case INTEGER:
                return "PropertyDefaultInteger32";
            case FLOAT:
                return "PropertyDefaultFloat64";
            case BOOLEAN:
                return "PropertyDefaultBoolean";
            case DATE:
                return "PropertyDefaultDateTime";
            case ID:
                return "PropertyDefaultId";
            case BINARY:
                return "PropertyDefaultBinary";
            default:
                return null;
        }
    }

    /** Equal when the same property name of the same store (so a set keeps one per property). */
    public boolean equals(Object aoOther) {
        if (!(aoOther instanceof PropertyDescriptionImpl)) {
            return false;
        }
        PropertyDescriptionImpl loOther = (PropertyDescriptionImpl) aoOther;
        return msName.equalsIgnoreCase(loOther.msName) && String.valueOf(getObjectStoreId()).equalsIgnoreCase(String.valueOf(loOther.getObjectStoreId()));
    }

    public int hashCode() {
        return msName.toLowerCase().hashCode();
    }

    public String toString() {
        return msName;
    }
}
