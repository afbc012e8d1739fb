// Stand-in for the repository client: the base of the stored objects of the object API (properties read and written through the core).
package com.fentanix.wcm.api.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.fentanix.wcm.api.BadReferenceException;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.Event;
import com.fentanix.wcm.api.Links;
import com.fentanix.wcm.api.ObjectLockedException;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Permission;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.RemoteServerException;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Subscriptions;
import com.fentanix.wcm.api.ValueObject;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WorkflowSubscriptions;
import com.fentanix.wcm.api.WriteableMetadataObject;

import standin.repo.ClassDef;
import standin.repo.PropDef;
import standin.repo.RObject;
import standin.repo.Ref;
import standin.repo.Repository;
import standin.repo.Store;

/**
 * A stored object of a store. The wrapper holds only the session, the store id and the object
 * id; every read goes to the core object, every write changes it at once and saves the
 * repository. Reading a property the object does not have and its class does not define throws
 * PropertyNotFoundException; a defined property without a value reads as null / 0 / false.
 */
public class BaseObjectImpl implements BaseObject, ReadableMetadataObject, WriteableMetadataObject, ValueObject {

    private final Session moWcmSession;
    private final String msWcmStoreId;
    private final String msWcmId;

    BaseObjectImpl(Session aoSession, String asStoreId, String asId) {
        moWcmSession = aoSession;
        msWcmStoreId = asStoreId;
        msWcmId = asId;
    }

    /** A wrapper of the same object (the project's subclasses start from an object the API handed out). */
    protected BaseObjectImpl(BaseObjectImpl aoObject) {
        if (aoObject == null) {
            throw new BadReferenceException("No object given");
        }
        moWcmSession = aoObject.moWcmSession;
        msWcmStoreId = aoObject.msWcmStoreId;
        msWcmId = aoObject.msWcmId;
    }

    // ---- core access (stand-in internal) ----

    final Session wcmSession() {
        return moWcmSession;
    }

    final String wcmStoreId() {
        return msWcmStoreId;
    }

    final Store wcmStore() {
        return WcmSupport.store(msWcmStoreId);
    }

    final RObject wcmObject() {
        return WcmSupport.object(wcmStore(), msWcmId);
    }

    /** A computed property of this kind of object, used when the object has no stored value; null if none. */
    PropertyImpl wcmPseudo(String asName, RObject aoObject) {
        return null;
    }

    /** The names of the computed properties of this kind of object (listed by getProperties()). */
    String[] wcmPseudoNames() {
        return new String[0];
    }

    /** Reads one property (PropertyNotFoundException if neither the object nor its class has it). */
    final PropertyImpl wcmRead(String asName) {
        RObject loObject = wcmObject();
        if (asName == null) {
            throw new PropertyNotFoundException("No property name given");
        }
        boolean lbHas = loObject.has(asName);
        if (!lbHas) {
            PropertyImpl loPseudo = wcmPseudo(asName, loObject);
            if (loPseudo != null) {
                return loPseudo;
            }
        }
        ClassDef loClass = loObject.getClassDef();
        PropDef loDef = WcmSupport.propDef(loClass, asName);
        if (loDef == null && !lbHas) {
            throw new PropertyNotFoundException("The property " + asName + " is not a property of the object " + msWcmId
                    + " (class " + loClass.getSymbolicName() + ")");
        }
        Object loRaw = loObject.get(asName);
        String lsName = loDef != null ? loDef.name : storedName(loObject, asName);
        int liType;
        boolean lbMulti;
        if (loDef != null) {
            liType = WcmSupport.typeCode(loDef.type);
            lbMulti = loDef.multi;
        } else {
            liType = WcmSupport.typeOfCoreValue(loRaw);
            lbMulti = loRaw instanceof List;
        }
        if ("This".equalsIgnoreCase(asName)) {
            return new PropertyImpl("This", WcmSupport.TYPE_OBJECT, false, this);
        }
        Object loValue = WcmSupport.toApi(moWcmSession, loObject.getStore(), loRaw, liType, lbMulti);
        return new PropertyImpl(lsName, liType, lbMulti, loValue);
    }

    /** The spelling of a property as stored (or computed), else as asked. */
    private static String storedName(RObject aoObject, String asName) {
        for (Iterator loIt = aoObject.getProperties().keySet().iterator(); loIt.hasNext();) {
            String lsName = (String) loIt.next();
            if (lsName.equalsIgnoreCase(asName)) {
                return lsName;
            }
        }
        String[] lsComputed = { "Id", "This", "ClassDescription", "PathName", "Name", "ObjectStore", "OIID" };
        for (int i = 0; i < lsComputed.length; i++) {
            if (lsComputed[i].equalsIgnoreCase(asName)) {
                return lsComputed[i];
            }
        }
        return asName;
    }

    /** Writes properties to a stored object (values converted to the core's form). */
    static void wcmApply(RObject aoObject, Properties aoProperties) {
        if (aoProperties == null) {
            return;
        }
        for (Iterator loIt = aoProperties.iterator(); loIt.hasNext();) {
            Object loItem = loIt.next();
            if (!(loItem instanceof Property)) {
                continue;
            }
            Property loProperty = (Property) loItem;
            String lsName = loProperty.getName();
            if (lsName == null || lsName.length() == 0) {
                continue;
            }
            aoObject.set(lsName, WcmSupport.toCore(loProperty.getValue()));
        }
    }

    // ---- BaseObject ----

    public String getId() {
        return msWcmId;
    }

    public String getName() {
        Object loName = wcmObject().get("Name");
        return loName == null ? msWcmId : loName.toString();
    }

    public String getClassId() {
        return wcmObject().getClassDef().getId();
    }

    public String getObjectStoreId() {
        return msWcmStoreId;
    }

    public ObjectStore getObjectStore() {
        return new ObjectStoreImpl(moWcmSession, msWcmStoreId);
    }

    public int getObjectType() {
        return wcmObject().getBaseType();
    }

    public Session getSession() {
        return moWcmSession;
    }

    public BaseObject thisBaseObject() {
        return this;
    }

    /** The object as object-set XML; flag 2 adds a folder's sub-folders and filed objects, flag 32 writes content as external references. */
    public String exportObject(int aiFlags, String asFilterXml) {
        List loObjects = new ArrayList();
        RObject loObject = wcmObject();
        loObjects.add(loObject);
        if ((aiFlags & 2) != 0 && loObject.getBaseType() == WcmSupport.OBJECT_TYPE_FOLDER) {
            addDescendants(loObject, loObjects);
        }
        return WcmXml.objectSetXml(moWcmSession, loObjects, null, WcmXml.excludedProperties(asFilterXml), true, (aiFlags & 32) != 0);
    }

    private static void addDescendants(RObject aoFolder, List aoObjects) {
        Store loStore = aoFolder.getStore();
        for (Iterator loIt = loStore.getSubFolders(aoFolder).iterator(); loIt.hasNext();) {
            RObject loSub = (RObject) loIt.next();
            if (!aoObjects.contains(loSub)) {
                aoObjects.add(loSub);
                addDescendants(loSub, aoObjects);
            }
        }
        for (Iterator loIt = loStore.getFiled(aoFolder).iterator(); loIt.hasNext();) {
            RObject loFiled = (RObject) loIt.next();
            if (!aoObjects.contains(loFiled)) {
                aoObjects.add(loFiled);
            }
        }
    }

    // ---- ReadableMetadataObject ----

    public Properties getProperties() {
        RObject loObject = wcmObject();
        PropertiesImpl loProperties = new PropertiesImpl();
        List loNames = new ArrayList();
        loNames.add("Id");
        loNames.add("Name");
        if (loObject.getBaseType() == WcmSupport.OBJECT_TYPE_FOLDER) {
            loNames.add("PathName");
        }
        for (Iterator loIt = loObject.getClassDef().getPropertyDefs().iterator(); loIt.hasNext();) {
            addName(loNames, ((PropDef) loIt.next()).name);
        }
        for (Iterator loIt = loObject.getProperties().keySet().iterator(); loIt.hasNext();) {
            addName(loNames, (String) loIt.next());
        }
        String[] lsPseudo = wcmPseudoNames();
        for (int i = 0; i < lsPseudo.length; i++) {
            addName(loNames, lsPseudo[i]);
        }
        for (Iterator loIt = loNames.iterator(); loIt.hasNext();) {
            String lsName = (String) loIt.next();
            if (WcmSupport.PERMISSIONS_PROPERTY.equalsIgnoreCase(lsName)) {
                continue;
            }
            try {
                loProperties.add(wcmRead(lsName));
            } catch (PropertyNotFoundException e) {
                // a computed name that does not apply to this object
            }
        }
        return loProperties;
    }

    private static void addName(List aoNames, String asName) {
        for (Iterator loIt = aoNames.iterator(); loIt.hasNext();) {
            if (((String) loIt.next()).equalsIgnoreCase(asName)) {
                return;
            }
        }
        aoNames.add(asName);
    }

    /** The named properties, in the order asked. */
    public Properties getProperties(String[] asNames) {
        if (asNames == null) {
            return getProperties();
        }
        PropertiesImpl loProperties = new PropertiesImpl();
        for (int i = 0; i < asNames.length; i++) {
            loProperties.add(wcmRead(asNames[i]));
        }
        return loProperties;
    }

    public String getPropertiesXML(String[] asNames) {
        return WcmXml.propertiesXml(getProperties(asNames), null);
    }

    public byte[] getPropertyBinaryValue(String asName) {
        return wcmRead(asName).getBinaryValue();
    }

    public boolean getPropertyBooleanValue(String asName) {
        return wcmRead(asName).getBooleanValue();
    }

    public Date getPropertyDateValue(String asName) {
        return wcmRead(asName).getDateValue();
    }

    public double getPropertyDoubleValue(String asName) {
        return wcmRead(asName).getDoubleValue();
    }

    public int getPropertyIntValue(String asName) {
        return wcmRead(asName).getIntValue();
    }

    public String getPropertyStringValue(String asName) {
        return wcmRead(asName).getStringValue();
    }

    /** The value: String, Integer, Double, Boolean, Date, byte[], a wrapped object, or Values for a multi-valued property. */
    public Object getPropertyValue(String asName) {
        return wcmRead(asName).getValue();
    }

    public Values getPropertyValuesValue(String asName) {
        return wcmRead(asName).getValuesValue();
    }

    /** Nothing is cached: every read already sees the repository's current state. */
    public void refresh() {
        wcmObject();
    }

    public void refresh(String[] asNames) {
        wcmObject();
    }

    // ---- WriteableMetadataObject ----

    public void setProperties(final Properties aoProperties) {
        WcmSupport.change(moWcmSession, new WcmSupport.Change() {
            public Object run() {
                wcmApply(wcmObject(), aoProperties);
                return null;
            }
        });
    }

    public void setProperties(Properties aoProperties, boolean abRefresh) {
        setProperties(aoProperties);
    }

    // ---- shared behaviour of documents, folders and custom objects (stand-in internal) ----

    /** The permissions: the object's own (source 1 or 2) and those inherited from its security parent (source 3). */
    Permissions wcmGetPermissions() {
        RObject loObject = wcmObject();
        PermissionsImpl loPermissions = new PermissionsImpl();
        addStoredPermissions(loObject, loPermissions, false);
        RObject loParent = securityParentOf(loObject);
        if (loParent != null) {
            addStoredPermissions(loParent, loPermissions, true);
        }
        return loPermissions;
    }

    private static void addStoredPermissions(RObject aoObject, List aoTarget, boolean abInherited) {
        Object loStored = aoObject.get(WcmSupport.PERMISSIONS_PROPERTY);
        if (!(loStored instanceof List)) {
            return;
        }
        for (Iterator loIt = ((List) loStored).iterator(); loIt.hasNext();) {
            Object loItem = loIt.next();
            PermissionImpl loPermission = loItem == null ? null : PermissionImpl.decode(loItem.toString());
            if (loPermission == null) {
                continue;
            }
            if (abInherited) {
                if (loPermission.getInheritableDepth() != 0) {
                    aoTarget.add(loPermission.withSource(3));
                }
            } else {
                aoTarget.add(loPermission);
            }
        }
    }

    /** The object whose permissions this one inherits: SecurityParent of a document, Parent of a folder. */
    static RObject securityParentOf(RObject aoObject) {
        RObject loParent = aoObject.getReferenced("SecurityParent");
        if (loParent == null && aoObject.getBaseType() == WcmSupport.OBJECT_TYPE_FOLDER) {
            loParent = aoObject.getReferenced("Parent");
        }
        return loParent;
    }

    /**
     * Stores permissions on an object: the given ones except inherited ones; null: the class
     * default for the current user (inheritable for a folder, so what is filed in it inherits it).
     */
    static void storePermissions(RObject aoObject, Permissions aoPermissions) {
        List loStored = new ArrayList();
        if (aoPermissions == null) {
            String lsUser = WcmSupport.repository().getCurrentUser();
            int liDepth = aoObject.getBaseType() == WcmSupport.OBJECT_TYPE_FOLDER ? -1 : 0;
            loStored.add(PermissionImpl.encode(new PermissionImpl(WcmSupport.FULL_CONTROL, 1, lsUser == null ? "#CREATOR-OWNER" : lsUser,
                    WcmSupport.GRANTEE_USER, liDepth, 2)));
        } else {
            for (Iterator loIt = aoPermissions.iterator(); loIt.hasNext();) {
                Object loItem = loIt.next();
                if (loItem instanceof Permission && ((Permission) loItem).getPermissionSource() != 3) {
                    loStored.add(PermissionImpl.encode((Permission) loItem));
                }
            }
        }
        aoObject.set(WcmSupport.PERMISSIONS_PROPERTY, loStored);
    }

    void wcmSetPermissions(final Permissions aoPermissions) {
        WcmSupport.change(moWcmSession, new WcmSupport.Change() {
            public Object run() {
                storePermissions(wcmObject(), aoPermissions == null ? new PermissionsImpl() : aoPermissions);
                return null;
            }
        });
    }

    String wcmPermissionsXml() {
        return WcmXml.permissionsXml(wcmGetPermissions());
    }

    /** The access of a user: security is not rebuilt, every user has full control. */
    Permissions wcmUserAccess(String asUser) {
        String lsUser = asUser;
        if (lsUser == null) {
            lsUser = WcmSupport.repository().getCurrentUser();
        }
        PermissionsImpl loPermissions = new PermissionsImpl();
        loPermissions.add(new PermissionImpl(WcmSupport.FULL_CONTROL, 1, lsUser, WcmSupport.GRANTEE_USER, 0, 1));
        return loPermissions;
    }

    int wcmAccessMask() {
        wcmObject();
        return WcmSupport.FULL_CONTROL;
    }

    // locks: LockToken, LockOwner and LockExpiry properties

    boolean wcmIsLocked() {
        RObject loObject = wcmObject();
        Object loToken = loObject.get("LockToken");
        if (loToken == null) {
            return false;
        }
        Object loExpiry = loObject.get("LockExpiry");
        return !(loExpiry instanceof Date) || ((Date) loExpiry).getTime() > System.currentTimeMillis();
    }

    String wcmLock(final int aiTimeout) {
        return (String) WcmSupport.change(moWcmSession, new WcmSupport.Change() {
            public Object run() {
                RObject loObject = wcmObject();
                String lsUser = WcmSupport.repository().getCurrentUser();
                if (wcmIsLocked()) {
                    Object loOwner = loObject.get("LockOwner");
                    if (loOwner != null && !loOwner.toString().equalsIgnoreCase(String.valueOf(lsUser))) {
                        throw new ObjectLockedException("The object " + msWcmId + " is locked by " + loOwner);
                    }
                }
                String lsToken = Repository.newId();
                loObject.set("LockToken", lsToken);
                loObject.set("LockOwner", lsUser);
                loObject.set("LockExpiry", expiry(aiTimeout));
                return lsToken;
            }
        });
    }

    private static Date expiry(int aiTimeout) {
        long llSeconds = aiTimeout <= 0 ? 365L * 24 * 3600 : aiTimeout;
        return new Date(System.currentTimeMillis() + llSeconds * 1000L);
    }

    String wcmExtendLock(final String asToken, final int aiTimeout) {
        return (String) WcmSupport.change(moWcmSession, new WcmSupport.Change() {
            public Object run() {
                RObject loObject = wcmObject();
                Object loToken = loObject.get("LockToken");
                if (loToken == null || (asToken != null && !asToken.equals(loToken))) {
                    throw new ObjectLockedException("The object " + msWcmId + " is not locked with that token");
                }
                loObject.set("LockExpiry", expiry(aiTimeout));
                return loToken.toString();
            }
        });
    }

    void wcmUnlock(final String asToken) {
        WcmSupport.change(moWcmSession, new WcmSupport.Change() {
            public Object run() {
                RObject loObject = wcmObject();
                Object loToken = loObject.get("LockToken");
                if (loToken != null && asToken != null && !asToken.equals(loToken) && wcmIsLocked()) {
                    throw new ObjectLockedException("The object " + msWcmId + " is locked with another token");
                }
                loObject.set("LockToken", null);
                loObject.set("LockOwner", null);
                loObject.set("LockExpiry", null);
                return null;
            }
        });
    }

    /** Deletes the object (and the containment relationships that point at it). */
    void wcmDelete() {
        WcmSupport.change(moWcmSession, new WcmSupport.Change() {
            public Object run() {
                RObject loObject = wcmObject();
                loObject.getStore().delete(loObject);
                return null;
            }
        });
    }

    /** Files the object into a folder: a containment relationship; returns the containment name. */
    String wcmFile(final Object aoFolder, final String asName, final boolean abUnique, final boolean abSecurityParent) {
        return (String) WcmSupport.change(moWcmSession, new WcmSupport.Change() {
            public Object run() {
                RObject loObject = wcmObject();
                Store loStore = loObject.getStore();
                RObject loFolder = WcmSupport.objectOf(aoFolder, loStore);
                if (loFolder.getBaseType() != WcmSupport.OBJECT_TYPE_FOLDER) {
                    throw new BadReferenceException("The object " + loFolder.getId() + " is not a folder");
                }
                String lsName = asName != null ? asName : loObject.get("Name") == null ? loObject.getId() : loObject.get("Name").toString();
                if (abUnique) {
                    lsName = uniqueContainmentName(loStore, loFolder, lsName);
                }
                RObject loRelationship = loStore.file(loFolder, loObject, lsName);
                if (abSecurityParent || loObject.get("SecurityParent") == null) {
                    loObject.set("SecurityParent", loFolder.ref());
                }
                Object loContainmentName = loRelationship == null ? null : loRelationship.get("ContainmentName");
                return loContainmentName == null ? lsName : loContainmentName.toString();
            }
        });
    }

    private static String uniqueContainmentName(Store aoStore, RObject aoFolder, String asName) {
        List loUsed = new ArrayList();
        for (Iterator loIt = aoStore.getObjects().iterator(); loIt.hasNext();) {
            RObject loCandidate = (RObject) loIt.next();
            if (loCandidate.isOfClass("ReferentialContainmentRelationship")) {
                Object loTail = loCandidate.get("Tail");
                if (loTail != null && WcmSupport.idOf(loTail).equalsIgnoreCase(aoFolder.getId())) {
                    Object loName = loCandidate.get("ContainmentName");
                    if (loName != null) {
                        loUsed.add(loName.toString().toLowerCase());
                    }
                }
            }
        }
        String lsName = asName;
        int liCount = 1;
        while (loUsed.contains(lsName.toLowerCase())) {
            lsName = asName + " (" + (liCount++) + ")";
        }
        return lsName;
    }

    /** Removes the object from a folder. */
    void wcmUnfile(final Object aoFolder) {
        WcmSupport.change(moWcmSession, new WcmSupport.Change() {
            public Object run() {
                RObject loObject = wcmObject();
                Store loStore = loObject.getStore();
                RObject loFolder = WcmSupport.objectOf(aoFolder, loStore);
                loStore.unfile(loFolder, loObject);
                Object loParent = loObject.get("SecurityParent");
                if (loParent != null && WcmSupport.idOf(loParent).equalsIgnoreCase(loFolder.getId())) {
                    List loContainers = loStore.getContainers(loObject);
                    loObject.set("SecurityParent", loContainers.isEmpty() ? null : ((RObject) loContainers.get(0)).ref());
                }
                return null;
            }
        });
    }

    /** The folders the object is filed in. */
    ObjectListImpl wcmContainers() {
        RObject loObject = wcmObject();
        return WcmSupport.wrapAll(moWcmSession, loObject.getStore().getContainers(loObject));
    }

    /** Links whose Head (or Tail) is this object. */
    Links wcmLinks(boolean abHead) {
        RObject loObject = wcmObject();
        ObjectListImpl loLinks = new ObjectListImpl();
        String lsEnd = abHead ? "Head" : "Tail";
        for (Iterator loIt = loObject.getStore().getObjects().iterator(); loIt.hasNext();) {
            RObject loCandidate = (RObject) loIt.next();
            if (loCandidate.isOfClass("Link")) {
                Object loValue = loCandidate.get(lsEnd);
                if (loValue != null && !(loValue instanceof List) && WcmSupport.idOf(loValue).equalsIgnoreCase(msWcmId)) {
                    loLinks.add(WcmSupport.wrap(moWcmSession, loCandidate));
                }
            }
        }
        return loLinks;
    }

    String wcmLinksXml(boolean abHead, String[] asNames) {
        return WcmXml.wrappedObjectSetXml(wcmLinks(abHead), asNames);
    }

    /** Raises an event: an object of the event class (else Event) with the properties, Source and Head = this object. */
    Event wcmRaiseEvent(final String asEventClass, final Properties aoProperties) {
        return (Event) WcmSupport.change(moWcmSession, new WcmSupport.Change() {
            public Object run() {
                Store loStore = wcmStore();
                ClassDef loClass = asEventClass == null ? null : loStore.getClassDef(asEventClass);
                if (loClass == null) {
                    loClass = loStore.getClassDef("Event");
                }
                if (loClass == null) {
                    throw new RemoteServerException("The store " + loStore.getName() + " has no event class");
                }
                RObject loEvent = loStore.create(loClass.getId());
                wcmApply(loEvent, aoProperties);
                loEvent.set("Source", new Ref(msWcmId));
                loEvent.set("Head", new Ref(msWcmId));
                if (asEventClass != null && loEvent.get("EventName") == null) {
                    loEvent.set("EventName", asEventClass);
                }
                BaseObjectImpl loWrapped = WcmSupport.wrap(moWcmSession, loEvent);
                return loWrapped instanceof Event ? loWrapped : new EventImpl(moWcmSession, loStore.getId(), loEvent.getId());
            }
        });
    }

    /** An empty object list (subscriptions, workflow subscriptions, publications: not kept by the stand-in). */
    static ObjectListImpl wcmEmptyList() {
        return new ObjectListImpl();
    }

    // ---- security, links, locks, events and subscriptions of documents, folders and custom objects ----

    public void applySecurityTemplate(String asTemplateId) {
        wcmObject();
    }

    public Permissions getPermissions() {
        return wcmGetPermissions();
    }

    public Permissions getPermissions(String asFilter) {
        return wcmGetPermissions();
    }

    public String getPermissionsXML() {
        return wcmPermissionsXml();
    }

    public void setPermissions(Permissions aoPermissions) {
        wcmSetPermissions(aoPermissions);
    }

    public void setPermissions(Permissions aoPermissions, String asFilter) {
        wcmSetPermissions(aoPermissions);
    }

    public Permissions getUserAccess() {
        return wcmUserAccess(null);
    }

    public Permissions getUserAccess(String asUser) {
        return wcmUserAccess(asUser);
    }

    public Permissions getUserAccess(String asUser, String asFilter) {
        return wcmUserAccess(asUser);
    }

    public int getAccessMask() {
        return wcmAccessMask();
    }

    public Links getHeadLinks(String[] asNames) {
        return wcmLinks(true);
    }

    public String getHeadLinksXML(String[] asNames) {
        return wcmLinksXml(true, asNames);
    }

    public Links getTailLinks(String[] asNames) {
        return wcmLinks(false);
    }

    public String getTailLinksXML(String[] asNames) {
        return wcmLinksXml(false, asNames);
    }

    public boolean isLocked() {
        return wcmIsLocked();
    }

    public String lock(int aiTimeout) {
        return wcmLock(aiTimeout);
    }

    public String extendLock(int aiTimeout) {
        return wcmExtendLock(null, aiTimeout);
    }

    public String extendLock(String asToken, int aiTimeout) {
        return wcmExtendLock(asToken, aiTimeout);
    }

    public void unlock() {
        wcmUnlock(null);
    }

    public void unlock(String asToken) {
        wcmUnlock(asToken);
    }

    public Event raiseEvent(String asEventClass, Properties aoProperties) {
        return wcmRaiseEvent(asEventClass, aoProperties);
    }

    public Subscriptions getSubscriptions(String[] asNames) {
        wcmObject();
        return wcmEmptyList();
    }

    public WorkflowSubscriptions getWorkflowSubscriptions(int aiType) {
        wcmObject();
        return wcmEmptyList();
    }

    public String getWorkflowSubscriptionsXML(int aiType, String[] asNames) {
        return WcmXml.wrappedObjectSetXml(getWorkflowSubscriptions(aiType), asNames);
    }

    public String getWorkflowSubscriptionsXML(int aiType, boolean abAll, String[] asNames) {
        return WcmXml.wrappedObjectSetXml(getWorkflowSubscriptions(aiType), asNames);
    }

    // ---- identity ----

    public boolean equals(Object aoOther) {
        if (this == aoOther) {
            return true;
        }
        if (!(aoOther instanceof BaseObject)) {
            return false;
        }
        String lsOtherId = ((BaseObject) aoOther).getId();
        return lsOtherId != null && lsOtherId.equalsIgnoreCase(msWcmId);
    }

    public int hashCode() {
        return msWcmId == null ? 0 : msWcmId.toUpperCase().hashCode();
    }

    public String toString() {
        try {
            return getName();
        } catch (RuntimeException e) {
            return msWcmId;
        }
    }
}
