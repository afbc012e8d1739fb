// Stand-in for the repository client: the description of a class, read from the class definition in the core.
package com.fentanix.apiimpl.core;

import com.fentanix.api.collection.PropertyDescriptionList;
import com.fentanix.api.core.InstantiatingScope;
import com.fentanix.api.core.ObjectReference;
import com.fentanix.api.core.Scope;
import com.fentanix.api.meta.ClassDescription;
import com.fentanix.api.property.Properties;
import com.fentanix.api.util.Id;

import standin.repo.ClassDef;
import standin.repo.DataType;
import standin.repo.PropDef;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** A class description over a class definition of an object store. */
public class ClassDescriptionImpl implements ClassDescription {
    private final ObjectStoreImpl os;
    private final ClassDef cd;
    private final InstantiatingScope scope;

    public ClassDescriptionImpl(ObjectStoreImpl os, ClassDef cd, InstantiatingScope scope) {
        this.os = os;
        this.cd = cd;
        this.scope = scope;
    }

    ClassDef classDef() {
        return cd;
    }

    ObjectStoreImpl objectStore() {
        return os;
    }

    public ObjectReference getObjectReference() {
        return new ObjectReferenceImpl("ClassDescription", cd.getId(), os.get_Id().toString());
    }

    public Scope getScope() {
        return scope;
    }

    public String get_DisplayName() {
        return cd.getDisplayName();
    }

    public Id get_Id() {
        return new Id(cd.getId());
    }

    public String get_Name() {
        return cd.getDisplayName();
    }

    public String get_SymbolicName() {
        return cd.getSymbolicName();
    }

    public ClassDescription get_SuperclassDescription() {
        ClassDef sup = cd.getSuperclass();
        return sup == null ? null : new ClassDescriptionImpl(os, sup, scope);
    }

    /** The property descriptions of the class (own and inherited). */
    public PropertyDescriptionList get_PropertyDescriptions() {
        PropertyDescriptionListImpl l = new PropertyDescriptionListImpl();
        for (Iterator it = cd.getPropertyDefs().iterator(); it.hasNext();) {
            l.add(new PropertyDescriptionImpl((PropDef) it.next(), this));
        }
        return l;
    }

    /** The property descriptions defined only on subclasses (each name once). */
    public PropertyDescriptionList get_ProperSubclassPropertyDescriptions() {
        PropertyDescriptionListImpl l = new PropertyDescriptionListImpl();
        Set seen = new HashSet();
        for (Iterator it = cd.getPropertyDefs().iterator(); it.hasNext();) {
            seen.add(((PropDef) it.next()).name.toLowerCase());
        }
        addSubclassProps(cd, seen, l);
        return l;
    }

    private void addSubclassProps(ClassDef c, Set seen, List out) {
        for (Iterator it = c.getSubclasses().iterator(); it.hasNext();) {
            ClassDef sub = (ClassDef) it.next();
            for (Iterator ip = sub.getPropertyDefs().iterator(); ip.hasNext();) {
                PropDef d = (PropDef) ip.next();
                if (seen.add(d.name.toLowerCase())) {
                    out.add(new PropertyDescriptionImpl(d, new ClassDescriptionImpl(os, sub, scope)));
                }
            }
            addSubclassProps(sub, seen, out);
        }
    }

    public Properties getProperties() {
        PropertiesImpl p = new PropertiesImpl(null, os);
        p.addProperty(PropertyImpl.make("Id", new Id(cd.getId()), DataType.ID, false, os, null, false));
        p.addProperty(PropertyImpl.make("SymbolicName", cd.getSymbolicName(), DataType.STRING, false, os, null, false));
        p.addProperty(PropertyImpl.make("Name", cd.getDisplayName(), DataType.STRING, false, os, null, false));
        p.addProperty(PropertyImpl.make("DisplayName", cd.getDisplayName(), DataType.STRING, false, os, null, false));
        p.addProperty(PropertyImpl.create("SuperclassDescription", PropertyImpl.Kind.OBJECT, get_SuperclassDescription(), os,
                null, false));
        p.addProperty(PropertyImpl.create("PropertyDescriptions", PropertyImpl.Kind.DEPENDENT_LIST, get_PropertyDescriptions(),
                os, null, false));
        return p;
    }

    public boolean equals(Object o) {
        return o instanceof ClassDescriptionImpl && ((ClassDescriptionImpl) o).cd.getId().equalsIgnoreCase(cd.getId());
    }

    public int hashCode() {
        return cd.getId().toUpperCase().hashCode();
    }

    public String toString() {
        return "ClassDescription[" + cd.getSymbolicName() + "]";
    }
}
