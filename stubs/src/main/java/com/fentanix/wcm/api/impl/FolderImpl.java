// Stand-in for the repository client: a folder (sub-folders, filed objects, links, security, locks).
package com.fentanix.wcm.api.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fentanix.wcm.api.BadReferenceException;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.RemoteServerException;
import com.fentanix.wcm.api.Session;

import standin.repo.ClassDef;
import standin.repo.RObject;
import standin.repo.Store;

/**
 * A folder: FolderName and Parent in the core, sub-folders are the folders whose Parent it is,
 * containees are its sub-folders and the objects filed in it. A folder that still has
 * sub-folders or filed objects cannot be deleted.
 */
public class FolderImpl extends BaseObjectImpl implements Folder {

    FolderImpl(Session aoSession, String asStoreId, String asId) {
        super(aoSession, asStoreId, asId);
    }

    /** A folder wrapper of the same object (the project's subclasses start from a folder the API handed out). */
    public FolderImpl(BaseObjectImpl aoFolder) {
        super(aoFolder);
    }

    PropertyImpl wcmPseudo(String asName, RObject aoObject) {
        if ("SubFolders".equalsIgnoreCase(asName)) {
            ValuesImpl loValues = new ValuesImpl();
            for (Iterator loIt = aoObject.getStore().getSubFolders(aoObject).iterator(); loIt.hasNext();) {
                loValues.add(new ValueImpl(WcmSupport.TYPE_OBJECT, WcmSupport.wrap(wcmSession(), (RObject) loIt.next())));
            }
            return new PropertyImpl("SubFolders", WcmSupport.TYPE_OBJECT, true, loValues);
        }
        if ("ContainedDocuments".equalsIgnoreCase(asName)) {
            ValuesImpl loValues = new ValuesImpl();
            for (Iterator loIt = aoObject.getStore().getFiled(aoObject).iterator(); loIt.hasNext();) {
                RObject loFiled = (RObject) loIt.next();
                if (loFiled.getBaseType() == WcmSupport.OBJECT_TYPE_DOCUMENT) {
                    loValues.add(new ValueImpl(WcmSupport.TYPE_OBJECT, WcmSupport.wrap(wcmSession(), loFiled)));
                }
            }
            return new PropertyImpl("ContainedDocuments", WcmSupport.TYPE_OBJECT, true, loValues);
        }
        return null;
    }

    String[] wcmPseudoNames() {
        return new String[] { "SubFolders" };
    }

    /**
     * Creates a folder below a parent (class by id or symbolic name; null: Folder) with the
     * properties and permissions; the name given and the parent win over FolderName and Parent
     * among the properties.
     */
    static RObject createFolder(Store aoStore, RObject aoParent, String asName, String asClassId, Properties aoProperties,
            Permissions aoPermissions) {
        String lsClass = asClassId == null || asClassId.length() == 0 ? "Folder" : asClassId;
        ClassDef loClass = aoStore.getClassDef(lsClass);
        if (loClass == null) {
            throw new BadReferenceException("The class " + lsClass + " does not exist in the object store " + aoStore.getName());
        }
        RObject loFolder = aoStore.create(loClass.getId());
        try {
            PropertiesImpl loOthers = new PropertiesImpl();
            String lsName = asName;
            if (aoProperties != null) {
                for (Iterator loIt = aoProperties.iterator(); loIt.hasNext();) {
                    Object loItem = loIt.next();
                    if (loItem instanceof Property) {
                        String lsProperty = ((Property) loItem).getName();
                        if ("FolderName".equalsIgnoreCase(lsProperty)) {
                            if (lsName == null) {
                                lsName = ((Property) loItem).getStringValue();
                            }
                            continue;
                        }
                        if ("Parent".equalsIgnoreCase(lsProperty) || "PathName".equalsIgnoreCase(lsProperty)) {
                            continue;
                        }
                    }
                    loOthers.add(loItem);
                }
            }
            wcmApply(loFolder, loOthers);
            if (lsName != null) {
                loFolder.set("FolderName", lsName);
            }
            loFolder.set("Parent", aoParent.ref());
            storePermissions(loFolder, aoPermissions);
        } catch (RuntimeException e) {
            aoStore.delete(loFolder);
            throw e;
        }
        return loFolder;
    }

    public Folder addSubFolder(final String asName, final String asClassId, final Properties aoProperties, final Permissions aoPermissions) {
        return (Folder) WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                RObject loParent = wcmObject();
                RObject loFolder = createFolder(loParent.getStore(), loParent, asName, asClassId, aoProperties, aoPermissions);
                return WcmSupport.wrap(wcmSession(), loFolder);
            }
        });
    }

    /** The parent folder, or null for the root folder. */
    public Folder getParentFolder() {
        RObject loParent = wcmObject().getReferenced("Parent");
        return loParent == null ? null : (Folder) WcmSupport.wrap(wcmSession(), loParent);
    }

    public String getParentFolderXML() {
        RObject loParent = wcmObject().getReferenced("Parent");
        List loObjects = new ArrayList();
        if (loParent != null) {
            loObjects.add(loParent);
        }
        return WcmXml.objectSetXml(wcmSession(), loObjects, null, null, false, false);
    }

    /** Moves the folder below another folder. */
    public void move(final Folder aoNewParent) {
        WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                RObject loFolder = wcmObject();
                RObject loParent = WcmSupport.objectOf(aoNewParent, loFolder.getStore());
                loFolder.set("Parent", loParent.ref());
                return null;
            }
        });
    }

    /** Deletes the folder; refused while it has sub-folders or filed objects. */
    public void delete() {
        WcmSupport.change(wcmSession(), new WcmSupport.Change() {
            public Object run() {
                RObject loFolder = wcmObject();
                Store loStore = loFolder.getStore();
                if (loStore.getRootFolder() != null && loStore.getRootFolder().getId().equalsIgnoreCase(loFolder.getId())) {
                    throw new RemoteServerException("The root folder cannot be deleted");
                }
                if (!loStore.getSubFolders(loFolder).isEmpty() || !loStore.getFiled(loFolder).isEmpty()) {
                    throw new RemoteServerException("The folder " + loFolder.get("PathName") + " is not empty");
                }
                loStore.delete(loFolder);
                return null;
            }
        });
    }

    // ---- containees ----

    /** Sub-folders and filed objects whose object type is one of the types (null or empty: all). */
    List wcmContainees(int[] aiTypes) {
        RObject loFolder = wcmObject();
        Store loStore = loFolder.getStore();
        List loAll = new ArrayList(loStore.getSubFolders(loFolder));
        for (Iterator loIt = loStore.getFiled(loFolder).iterator(); loIt.hasNext();) {
            Object loFiled = loIt.next();
            if (!loAll.contains(loFiled)) {
                loAll.add(loFiled);
            }
        }
        if (aiTypes == null || aiTypes.length == 0) {
            return loAll;
        }
        List loResult = new ArrayList();
        for (Iterator loIt = loAll.iterator(); loIt.hasNext();) {
            RObject loObject = (RObject) loIt.next();
            for (int i = 0; i < aiTypes.length; i++) {
                if (loObject.getBaseType() == aiTypes[i]) {
                    loResult.add(loObject);
                    break;
                }
            }
        }
        return loResult;
    }

    public BaseObjects getContainees() {
        return WcmSupport.wrapAll(wcmSession(), wcmContainees(null));
    }

    public BaseObjects getContainees(int[] aiTypes) {
        return WcmSupport.wrapAll(wcmSession(), wcmContainees(aiTypes));
    }

    public BaseObjects getContainees(int[] aiTypes, String[] asNames) {
        return WcmSupport.wrapAll(wcmSession(), wcmContainees(aiTypes));
    }

    public BaseObjects getContainees(int[] aiTypes, String[] asNames, boolean abAll) {
        return WcmSupport.wrapAll(wcmSession(), wcmContainees(aiTypes));
    }

    /** The containees as object-set XML with the named properties (null: all). */
    public String getContaineesXML(int[] aiTypes, String[] asNames) {
        return WcmXml.objectSetXml(wcmSession(), wcmContainees(aiTypes), asNames, null, false, false);
    }

    public String getContaineesXML(int[] aiTypes, String[] asNames, boolean abAll) {
        return getContaineesXML(aiTypes, asNames);
    }
}
