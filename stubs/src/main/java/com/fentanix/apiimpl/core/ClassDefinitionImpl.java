// Stand-in for the repository client: a class definition of an object store, as an object.
package com.fentanix.apiimpl.core;

import com.fentanix.api.admin.ClassDefinition;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.property.Properties;
import com.fentanix.api.util.Id;

import standin.repo.ClassDef;
import standin.repo.DataType;

/** A class definition. */
public class ClassDefinitionImpl implements ClassDefinition {
    private final ObjectStoreImpl os;
    private final ClassDef cd;

    public ClassDefinitionImpl(ObjectStoreImpl os, ClassDef cd) {
        this.os = os;
        this.cd = cd;
    }

    public ObjectStore getObjectStore() {
        return os;
    }

    ObjectStoreImpl objectStoreImpl() {
        return os;
    }

    public Id get_Id() {
        return new Id(cd.getId());
    }

    public Properties getProperties() {
        PropertiesImpl p = new PropertiesImpl(null, os);
        p.addProperty(PropertyImpl.make("Id", get_Id(), DataType.ID, false, os, null, false));
        p.addProperty(PropertyImpl.make("SymbolicName", cd.getSymbolicName(), DataType.STRING, false, os, null, false));
        p.addProperty(PropertyImpl.make("Name", cd.getDisplayName(), DataType.STRING, false, os, null, false));
        p.addProperty(PropertyImpl.make("DisplayName", cd.getDisplayName(), DataType.STRING, false, os, null, false));
        return p;
    }
}
