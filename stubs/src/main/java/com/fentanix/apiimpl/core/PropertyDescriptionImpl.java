// Stand-in for the repository client: the description of one property of a class (name, data type, cardinality).
package com.fentanix.apiimpl.core;

import com.fentanix.api.constants.Cardinality;
import com.fentanix.api.meta.PropertyDescription;
import com.fentanix.api.property.Properties;
import com.fentanix.api.util.Id;

import standin.repo.DataType;
import standin.repo.PropDef;

/**
 * A property description. Its properties: Id, SymbolicName, Name, DisplayName, DataType (1 binary,
 * 2 boolean, 3 date, 4 float, 5 id, 6 integer, 7 object, 8 string), Cardinality (0 single, 2 list),
 * IsValueRequired, RequiredClass, ChoiceList (the store's choice list the definition names, or null),
 * MaximumLengthString and MaximumLengthBinary (null: no limit).
 */
public class PropertyDescriptionImpl implements PropertyDescription {
    private final PropDef pd;
    private final ClassDescriptionImpl owner;

    PropertyDescriptionImpl(PropDef pd, ClassDescriptionImpl owner) {
        this.pd = pd;
        this.owner = owner;
    }

    public String get_SymbolicName() {
        return pd.name;
    }

    public Cardinality get_Cardinality() {
        return pd.multi ? Cardinality.LIST : Cardinality.SINGLE;
    }

    /** The data type code (see the class comment). */
    public int getDataTypeCode() {
        switch (pd.type) {
            case BINARY: return 1;
            case BOOLEAN: return 2;
            case DATE: return 3;
            case FLOAT: return 4;
            case ID: return 5;
            case INTEGER: return 6;
            case OBJECT: return 7;
            default: return 8;
        }
    }

    public Properties getProperties() {
        PropertiesImpl p = new PropertiesImpl(null, null);
        p.addProperty(PropertyImpl.make("Id", pd.id != null && Id.isId(pd.id) ? new Id(pd.id) : null, DataType.ID, false,
                null, null, false));
        p.addProperty(PropertyImpl.make("SymbolicName", pd.name, DataType.STRING, false, null, null, false));
        p.addProperty(PropertyImpl.make("Name", pd.displayName, DataType.STRING, false, null, null, false));
        p.addProperty(PropertyImpl.make("DisplayName", pd.displayName, DataType.STRING, false, null, null, false));
        p.addProperty(PropertyImpl.make("DataType", Integer.valueOf(getDataTypeCode()), DataType.INTEGER, false, null, null,
                false));
        p.addProperty(PropertyImpl.make("Cardinality", Integer.valueOf(get_Cardinality().getValue()), DataType.INTEGER,
                false, null, null, false));
        p.addProperty(PropertyImpl.make("IsValueRequired", Boolean.valueOf(pd.required), DataType.BOOLEAN, false, null, null,
                false));
        p.addProperty(PropertyImpl.make("RequiredClass", pd.requiredClass, DataType.STRING, false, null, null, false));
        p.addProperty(PropertyImpl.create("ChoiceList", PropertyImpl.Kind.OBJECT, ChoiceListImpl.of(owner.objectStore(), pd),
                null, null, false));
        p.addProperty(PropertyImpl.make("MaximumLengthString", null, DataType.INTEGER, false, null, null, false));
        p.addProperty(PropertyImpl.make("MaximumLengthBinary", null, DataType.INTEGER, false, null, null, false));
        return p;
    }

    public String toString() {
        return "PropertyDescription[" + owner.get_SymbolicName() + "." + pd.name + "]";
    }
}
