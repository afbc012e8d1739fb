// Stand-in for the repository client: an object store of the object API (objects, classes, stored searches, import and export) (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.fentanix.wcm.api.BadReferenceException;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.ChoiceLists;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.ClassDescriptions;
import com.fentanix.wcm.api.ContainableObject;
import com.fentanix.wcm.api.CreatableObject;
import com.fentanix.wcm.api.Documents;
import com.fentanix.wcm.api.EventActions;
import com.fentanix.wcm.api.FeatureAddOn;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.GettableObject;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PublishRequestFilter;
import com.fentanix.wcm.api.PublishRequests;
import com.fentanix.wcm.api.RemoteServerException;
import com.fentanix.wcm.api.SecurityPolicies;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.StoredSearches;
import com.fentanix.wcm.api.StyleTemplates;
import com.fentanix.wcm.api.WorkflowDefinitions;

import standin.repo.ClassDef;
import standin.repo.RObject;
import standin.repo.Ref;
import standin.repo.Store;

/**
 * An object store. Its own properties (Name, Id, AuditLevel, ...) are those of the store's own
 * object in the core; Domain and DisplayName are computed when not stored.
 */
public class ObjectStoreImpl extends BaseObjectImpl implements ObjectStore {

    ObjectStoreImpl(Session aoSession, String asStoreId) {
        super(aoSession, WcmSupport.store(asStoreId).getId(), WcmSupport.store(asStoreId).getSelf().getId());
    }

    public String getName() {
        return wcmStore().getName();
    }

    public String getId() {
        return wcmStore().getId();
    }

    PropertyImpl wcmPseudo(String asName, RObject aoObject) {
        if ("Domain".equalsIgnoreCase(asName)) {
            return new PropertyImpl("Domain", WcmSupport.TYPE_OBJECT, false, new DomainImpl(wcmSession()));
        }
        if ("DisplayName".equalsIgnoreCase(asName) || "SymbolicName".equalsIgnoreCase(asName)) {
            return new PropertyImpl(asName, WcmSupport.TYPE_STRING, false, wcmStore().getName());
        }
        if ("RootFolder".equalsIgnoreCase(asName)) {
            return new PropertyImpl("RootFolder", WcmSupport.TYPE_OBJECT, false, getRootFolder());
        }
        return null;
    }

    String[] wcmPseudoNames() {
        return new String[] { "DisplayName", "SymbolicName", "Domain" };
    }

    // ---- objects ----

    /**
     * An object by type and id: 25 a class description (by id or symbolic name), 2 a folder by id
     * or path, any other type the object of that id, wrapped by its own type.
     */
    public GettableObject getObject(int aiType, String asIdOrPath) {
        Store loStore = wcmStore();
        if (asIdOrPath == null) {
            throw new BadReferenceException("No object id given");
        }
        String lsKey = asIdOrPath.trim();
        if (aiType == WcmSupport.OBJECT_TYPE_CLASS_DESCRIPTION) {
            ClassDef loClass = loStore.getClassDef(lsKey);
            if (loClass == null) {
                throw new BadReferenceException("The class " + lsKey + " does not exist in the object store " + loStore.getName());
            }
            return new ClassDescriptionImpl(wcmSession(), loStore.getId(), loClass.getId());
        }
        RObject loObject = null;
        if (lsKey.startsWith("/")) {
            loObject = loStore.getFolderByPath(lsKey);
        } else {
            loObject = loStore.get(lsKey);
            if (loObject == null && aiType == WcmSupport.OBJECT_TYPE_FOLDER) {
                loObject = loStore.getFolderByPath(lsKey);
            }
        }
        if (loObject == null) {
            throw new BadReferenceException("The object " + lsKey + " does not exist in the object store " + loStore.getName());
        }
        return WcmSupport.wrap(wcmSession(), loObject);
    }

    public Folder getRootFolder() {
        return (Folder) WcmSupport.wrap(wcmSession(), wcmStore().getRootFolder());
    }

    public String getTopFoldersXML(String[] asNames) {
        Store loStore = wcmStore();
        return WcmXml.objectSetXml(wcmSession(), loStore.getSubFolders(loStore.getRootFolder()), asNames, null, false, false);
    }

    /** Creates an object of a class (id or symbolic name) with properties and permissions; a document starts as version 1.0. */
    static RObject createIn(Store aoStore, String asClass, Properties aoProperties, Permissions aoPermissions, String asId) {
        ClassDef loClass = asClass == null ? null : aoStore.getClassDef(asClass);
        if (loClass == null) {
            throw new BadReferenceException("The class " + asClass + " does not exist in the object store " + aoStore.getName());
        }
        RObject loObject = asId == null ? aoStore.create(loClass.getId()) : aoStore.create(loClass.getId(), asId);
        try {
            firstVersion(loObject);
            wcmApply(loObject, aoProperties);
            storePermissions(loObject, aoPermissions);
        } catch (RuntimeException e) {
            aoStore.delete(loObject);
            throw e;
        }
        return loObject;
    }

    /** A new document is version 1.0, the current version, of a version series of its own. */
    static void firstVersion(RObject aoObject) {
        if (aoObject.getBaseType() == WcmSupport.OBJECT_TYPE_DOCUMENT) {
            aoObject.set("VersionSeries", new Ref(standin.repo.Repository.newId()));
            aoObject.set("MajorVersionNumber", Integer.valueOf(1));
            aoObject.set("MinorVersionNumber", Integer.valueOf(0));
            aoObject.set("IsCurrentVersion", Boolean.TRUE);
        }
    }

    public CreatableObject createObject(String asClass, Properties aoProperties, Permissions aoPermissions) {
        return createObject(asClass, aoProperties, aoPermissions, null);
    }

    public CreatableObject createObject(final String asClass, final Properties aoProperties, final Permissions aoPermissions, final String asId) {
        return (CreatableObject) WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                RObject loObject = createIn(wcmStore(), asClass, aoProperties, aoPermissions, asId);
                return WcmSupport.wrap(wcmSession(), loObject);
            }
        });
    }

    /** Creates an object and files it in a folder (a folder: becomes its sub-folder). */
    public ContainableObject createAndFileObject(final String asClass, final Properties aoProperties, final Permissions aoPermissions,
            final Folder aoFolder) {
        return (ContainableObject) WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                Store loStore = wcmStore();
                RObject loFolder = WcmSupport.objectOf(aoFolder, loStore);
                RObject loObject = createIn(loStore, asClass, aoProperties, aoPermissions, null);
                try {
                    if (loObject.getBaseType() == WcmSupport.OBJECT_TYPE_FOLDER) {
                        loObject.set("Parent", loFolder.ref());
                    } else {
                        Object loName = loObject.get("Name");
                        loStore.file(loFolder, loObject, loName == null ? loObject.getId() : loName.toString());
                        if (loObject.get("SecurityParent") == null) {
                            loObject.set("SecurityParent", loFolder.ref());
                        }
                    }
                } catch (RuntimeException e) {
                    loStore.delete(loObject);
                    throw e;
                }
                return WcmSupport.wrap(wcmSession(), loObject);
            }
        });
    }

    // ---- import and export ----

    /** Imports the first object of an object set as a new object (flag 1: keep its id when free). */
    public BaseObject importBaseObject(final int aiType, final String asXml, final int aiFlags) {
        return (BaseObject) WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                List loElements = WcmXml.objectElements(WcmXml.parse(asXml));
                if (loElements.isEmpty()) {
                    throw new RemoteServerException("The import XML holds no object");
                }
                RObject loObject = WcmXml.importObject(wcmStore(), (Element) loElements.get(0), (aiFlags & 1) != 0);
                firstVersion(loObject);
                return WcmSupport.wrap(wcmSession(), loObject);
            }
        });
    }

    /** Imports every object of an object set; returns the object set of the new objects. */
    public String importObjects(final String asXml, final int aiFlags) {
        return (String) WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                List loCreated = new ArrayList();
                for (Iterator loIt = WcmXml.objectElements(WcmXml.parse(asXml)).iterator(); loIt.hasNext();) {
                    loCreated.add(WcmXml.importObject(wcmStore(), (Element) loIt.next(), (aiFlags & 1) != 0));
                }
                return WcmXml.objectSetXml(wcmSession(), loCreated, null, null, false, false);
            }
        });
    }

    /** Exports the objects whose ids appear in the request as an object set (with content). */
    public String exportObjects(String asRequest, int aiFlags) {
        Store loStore = wcmStore();
        List loObjects = new ArrayList();
        if (asRequest != null) {
            Matcher loMatcher = Pattern.compile("\\{[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}\\}").matcher(asRequest);
            while (loMatcher.find()) {
                RObject loObject = loStore.get(loMatcher.group());
                if (loObject != null && !loObjects.contains(loObject)) {
                    loObjects.add(loObject);
                }
            }
        }
        return WcmXml.objectSetXml(wcmSession(), loObjects, null, WcmXml.excludedProperties(asRequest), true, (aiFlags & 32) != 0);
    }

    // ---- classes and properties ----

    private ClassDescriptionImpl describe(ClassDef aoClass) {
        return new ClassDescriptionImpl(wcmSession(), wcmStore().getId(), aoClass.getId());
    }

    /** The classes whose base type is one of the types (null or empty: all classes). */
    public ClassDescriptions getClassDescriptions(int[] aiTypes) {
        ObjectListImpl loList = new ObjectListImpl();
        for (Iterator loIt = wcmStore().getClassDefs().iterator(); loIt.hasNext();) {
            ClassDef loClass = (ClassDef) loIt.next();
            if (aiTypes == null || aiTypes.length == 0 || contains(aiTypes, loClass.getBaseType())) {
                loList.add(describe(loClass));
            }
        }
        return loList;
    }

    private static boolean contains(int[] aiValues, int aiValue) {
        for (int i = 0; i < aiValues.length; i++) {
            if (aiValues[i] == aiValue) {
                return true;
            }
        }
        return false;
    }

    /** The given classes and, when asked, all their subclasses. */
    public ClassDescriptions getClassDescriptions(ClassDescriptions aoClasses, boolean abSubclasses) {
        ObjectListImpl loList = new ObjectListImpl();
        Store loStore = wcmStore();
        if (aoClasses != null) {
            for (Iterator loIt = aoClasses.iterator(); loIt.hasNext();) {
                Object loItem = loIt.next();
                if (!(loItem instanceof ClassDescription)) {
                    continue;
                }
                ClassDef loClass = loStore.getClassDef(((ClassDescription) loItem).getId());
                if (loClass != null) {
                    addClass(loList, loClass, abSubclasses);
                }
            }
        }
        return loList;
    }

    private void addClass(ObjectListImpl aoList, ClassDef aoClass, boolean abSubclasses) {
        ClassDescriptionImpl loDescription = describe(aoClass);
        if (!aoList.contains(loDescription)) {
            aoList.add(loDescription);
        }
        if (abSubclasses) {
            for (Iterator loIt = aoClass.getSubclasses().iterator(); loIt.hasNext();) {
                addClass(aoList, (ClassDef) loIt.next(), true);
            }
        }
    }

    public ClassDescriptions getClassDescriptions(ClassDescriptions aoClasses, boolean abSubclasses, String[] asNames) {
        return getClassDescriptions(aoClasses, abSubclasses);
    }

    public String getClassDescriptionsXML(ClassDescriptions aoClasses, boolean abSubclasses) {
        return WcmXml.classDescriptionsXml(getClassDescriptions(aoClasses, abSubclasses));
    }

    public String getClassDescriptionsXML(int[] aiTypes, boolean abSubclasses) {
        return WcmXml.classDescriptionsXml(getClassDescriptions(aiTypes));
    }

    /** The property descriptions of the given classes, class after class. */
    public PropertyDescriptions getPropertyDescriptions(ClassDescriptions aoClasses) {
        ObjectListImpl loList = new ObjectListImpl();
        if (aoClasses != null) {
            for (Iterator loIt = aoClasses.iterator(); loIt.hasNext();) {
                Object loItem = loIt.next();
                if (loItem instanceof ClassDescription) {
                    loList.addAll(((ClassDescription) loItem).getPropertyDescriptions());
                }
            }
        }
        return loList;
    }

    public PropertyDescriptions getPropertyDescriptions(ClassDescriptions aoClasses, boolean abAll) {
        return getPropertyDescriptions(aoClasses);
    }

    /** The property descriptions of the classes of the given base types, one per property name. */
    public PropertyDescriptions getPropertyDescriptions(int[] aiTypes, boolean abAll) {
        ObjectListImpl loList = new ObjectListImpl();
        for (Iterator loIt = getPropertyDescriptions(getClassDescriptions(aiTypes)).iterator(); loIt.hasNext();) {
            Object loItem = loIt.next();
            if (!loList.contains(loItem)) {
                loList.add(loItem);
            }
        }
        return loList;
    }

    public String getPropertyDescriptionsXML(ClassDescriptions aoClasses) {
        return WcmXml.propertyDescriptionsXml(getPropertyDescriptions(aoClasses));
    }

    public String getPropertyDescriptionsXML(ClassDescriptions aoClasses, boolean abAll) {
        return WcmXml.propertyDescriptionsXml(getPropertyDescriptions(aoClasses));
    }

    // ---- stored searches, workflows, checkouts ----

    /** The stored searches of the store; types filter on SearchingObjectType when the search has one. */
    public StoredSearches getStoredSearches(int[] aiTypes, String[] asNames) {
        ObjectListImpl loList = new ObjectListImpl();
        for (Iterator loIt = storedSearchObjects(aiTypes).iterator(); loIt.hasNext();) {
            loList.add(WcmSupport.wrap(wcmSession(), (RObject) loIt.next()));
        }
        return loList;
    }

    private List storedSearchObjects(int[] aiTypes) {
        List loFound = new ArrayList();
        for (Iterator loIt = wcmStore().getObjects().iterator(); loIt.hasNext();) {
            RObject loObject = (RObject) loIt.next();
            if (!loObject.isOfClass("StoredSearch")) {
                continue;
            }
            Object loType = loObject.get("SearchingObjectType");
            if (aiTypes != null && aiTypes.length > 0 && loType instanceof Number && !contains(aiTypes, ((Number) loType).intValue())) {
                continue;
            }
            loFound.add(loObject);
        }
        return loFound;
    }

    public String getStoredSearchesXML(int[] aiTypes, String[] asNames) {
        return WcmXml.objectSetXml(wcmSession(), storedSearchObjects(aiTypes), asNames, null, false, false);
    }

    public WorkflowDefinitions getWorkflowDefinitions() {
        ObjectListImpl loList = new ObjectListImpl();
        for (Iterator loIt = wcmStore().getObjects().iterator(); loIt.hasNext();) {
            RObject loObject = (RObject) loIt.next();
            if (loObject.isOfClass("WorkflowDefinition")) {
                loList.add(WcmSupport.wrap(wcmSession(), loObject));
            }
        }
        return loList;
    }

    public WorkflowDefinitions getWorkflowDefinitions(String[] asNames) {
        return getWorkflowDefinitions();
    }

    /** The documents that are reserved (IsReserved true). */
    private List checkedOut() {
        List loFound = new ArrayList();
        for (Iterator loIt = wcmStore().getObjects().iterator(); loIt.hasNext();) {
            RObject loObject = (RObject) loIt.next();
            if (loObject.getBaseType() == WcmSupport.OBJECT_TYPE_DOCUMENT && Boolean.TRUE.equals(loObject.get("IsReserved"))) {
                loFound.add(loObject);
            }
        }
        return loFound;
    }

    public Documents getCheckoutList() {
        return WcmSupport.wrapAll(wcmSession(), checkedOut());
    }

    public Documents getCheckoutList(String[] asNames) {
        return getCheckoutList();
    }

    public String getCheckoutListXML(String[] asNames) {
        return WcmXml.objectSetXml(wcmSession(), checkedOut(), asNames, null, false, false);
    }

    // ---- what the stand-in does not keep: choice lists, event actions, publishing, security policies ----

    public ChoiceLists getChoiceLists(Vector aoIds, int aiFlags) {
        wcmStore();
        return new ObjectListImpl();
    }

    public String getChoiceListsXML(Vector aoIds, int aiFlags) {
        wcmStore();
        return "<choicelists/>";
    }

    public String[] getClassifierMimeTypes() {
        return new String[0];
    }

    public EventActions getEventActions() {
        return new ObjectListImpl();
    }

    public EventActions getEventActions(String[] asNames) {
        return new ObjectListImpl();
    }

    public PublishRequests getPublishRequests(PublishRequestFilter aoFilter) {
        return new ObjectListImpl();
    }

    public PublishRequests getPublishRequests(PublishRequestFilter aoFilter, String asOrder, int aiMax) {
        return new ObjectListImpl();
    }

    public SecurityPolicies getSecurityPolicies() {
        return new ObjectListImpl();
    }

    public SecurityPolicies getSecurityPolicies(ClassDescription aoClass, boolean abSubclasses) {
        return new ObjectListImpl();
    }

    public String getSecurityPoliciesXML() {
        return WcmXml.emptyObjectSet();
    }

    public String getSecurityPoliciesXML(ClassDescription aoClass, boolean abSubclasses) {
        return WcmXml.emptyObjectSet();
    }

    public String[][] getStringLookupLists(String asName) {
        return new String[0][];
    }

    public StyleTemplates getStyleTemplates() {
        return new ObjectListImpl();
    }

    public String installFeatureAddOn(FeatureAddOn aoAddOn) {
        wcmStore();
        return "";
    }

    public boolean supports(int aiFeature) {
        return true;
    }
}
