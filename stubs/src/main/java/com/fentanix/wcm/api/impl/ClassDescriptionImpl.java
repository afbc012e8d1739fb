// Stand-in for the repository client: the description of a class of an object store (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fentanix.wcm.api.BadReferenceException;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.Session;

import standin.repo.ClassDef;
import standin.repo.PropDef;
import standin.repo.Store;

/**
 * A class of a store, read from the core's class definition on each access. Properties: Id,
 * SymbolicName, Name, DisplayName, IsHidden, IsSystemOwned, SuperclassDescription,
 * ImmediateSubclassDescriptions, PropertyDescriptions, BaseType, AllowsInstances.
 */
public class ClassDescriptionImpl extends SnapshotObjectImpl implements ClassDescription {

    private final String msClassId;

    public ClassDescriptionImpl(Session aoSession, String asStoreId, String asClassId) {
        super(aoSession, asStoreId);
        msClassId = asClassId;
    }

    Store wcmStore() {
        return WcmSupport.store(getObjectStoreId());
    }

    ClassDef wcmClass() {
        ClassDef loClass = wcmStore().getClassDef(msClassId);
        if (loClass == null) {
            throw new BadReferenceException("The class " + msClassId + " does not exist");
        }
        return loClass;
    }

    public String getId() {
        ClassDef loClass = wcmStore().getClassDef(msClassId);
        return loClass == null ? msClassId : loClass.getId();
    }

    public String getName() {
        return wcmClass().getDisplayName();
    }

    public String getClassId() {
        ClassDef loClass = wcmStore().getClassDef("ClassDefinition");
        return loClass == null ? null : loClass.getId();
    }

    public int getObjectType() {
        return WcmSupport.OBJECT_TYPE_CLASS_DESCRIPTION;
    }

    PropertiesImpl snapshot() {
        ClassDef loClass = wcmClass();
        PropertiesImpl loProperties = new PropertiesImpl();
        put(loProperties, "Id", WcmSupport.TYPE_GUID, loClass.getId());
        put(loProperties, "SymbolicName", WcmSupport.TYPE_STRING, loClass.getSymbolicName());
        put(loProperties, "Name", WcmSupport.TYPE_STRING, loClass.getDisplayName());
        put(loProperties, "DisplayName", WcmSupport.TYPE_STRING, loClass.getDisplayName());
        put(loProperties, "DescriptiveText", WcmSupport.TYPE_STRING, loClass.getDisplayName());
        put(loProperties, "IsHidden", WcmSupport.TYPE_BOOLEAN, Boolean.FALSE);
        put(loProperties, "IsSystemOwned", WcmSupport.TYPE_BOOLEAN, Boolean.FALSE);
        put(loProperties, "AllowsInstances", WcmSupport.TYPE_BOOLEAN, Boolean.TRUE);
        put(loProperties, "BaseType", WcmSupport.TYPE_INTEGER, Integer.valueOf(loClass.getBaseType()));
        ClassDef loSuper = loClass.getSuperclass();
        put(loProperties, "SuperclassDescription", WcmSupport.TYPE_OBJECT,
                loSuper == null ? null : new ClassDescriptionImpl(getSession(), getObjectStoreId(), loSuper.getId()));
        List loSubclasses = new ArrayList();
        for (Iterator loIt = loClass.getSubclasses().iterator(); loIt.hasNext();) {
            loSubclasses.add(new ClassDescriptionImpl(getSession(), getObjectStoreId(), ((ClassDef) loIt.next()).getId()));
        }
        put(loProperties, "ImmediateSubclassDescriptions", WcmSupport.TYPE_OBJECT, objectValues(loSubclasses.iterator()));
        put(loProperties, "PropertyDescriptions", WcmSupport.TYPE_OBJECT, objectValues(getPropertyDescriptions().iterator()));
        return loProperties;
    }

    /** The class's default permissions: full control for the creator-owner of a new object. */
    public Permissions getDefaultPermissions() {
        PermissionsImpl loPermissions = new PermissionsImpl();
        loPermissions.add(new PermissionImpl(WcmSupport.FULL_CONTROL, 1, "#CREATOR-OWNER", WcmSupport.GRANTEE_USER, 0, 2));
        return loPermissions;
    }

    public PropertyDescriptions getPropertyDescriptions() {
        ObjectListImpl loList = new ObjectListImpl();
        ClassDef loClass = wcmClass();
        for (Iterator loIt = loClass.getPropertyDefs().iterator(); loIt.hasNext();) {
            PropDef loDef = (PropDef) loIt.next();
            loList.add(new PropertyDescriptionImpl(getSession(), getObjectStoreId(), loClass.getId(), loDef.name));
        }
        return loList;
    }

    public PropertyDescriptions getPropertyDescriptions(boolean abAll) {
        return getPropertyDescriptions();
    }

    /** The descriptions of the named properties the class defines, in the order asked (other names are left out). */
    public PropertyDescriptions getPropertyDescriptions(String[] asNames) {
        if (asNames == null) {
            return getPropertyDescriptions();
        }
        ObjectListImpl loList = new ObjectListImpl();
        ClassDef loClass = wcmClass();
        for (int i = 0; i < asNames.length; i++) {
            PropDef loDef = loClass.getPropertyDef(asNames[i]);
            if (loDef == null) {
                continue;
            }
            loList.add(new PropertyDescriptionImpl(getSession(), getObjectStoreId(), loClass.getId(), loDef.name));
        }
        return loList;
    }

    public String getPropertyDescriptionsXML(String[] asNames) {
        return WcmXml.propertyDescriptionsXml(getPropertyDescriptions(asNames));
    }

    /** The filter is null (all properties) or a String[] of names. */
    public String getPropertyDescriptionsXML(Object aoFilter, boolean abAll) {
        if (aoFilter instanceof String[]) {
            return getPropertyDescriptionsXML((String[]) aoFilter);
        }
        return WcmXml.propertyDescriptionsXml(getPropertyDescriptions(abAll));
    }

    public boolean isSubclassOf(String asClassIdOrName) {
        return wcmClass().isSubclassOf(asClassIdOrName);
    }
}
