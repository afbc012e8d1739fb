// Stand-in for the repository client: a containment relationship; a new one files its containee when its batch runs.
package com.fentanix.apiimpl.core;

import com.fentanix.api.core.ReferentialContainmentRelationship;

import standin.repo.RObject;
import standin.repo.Ref;
import standin.repo.Repository;
import standin.repo.Store;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** A containment relationship (Head = containee, Tail = folder). */
public class ReferentialContainmentRelationshipImpl extends IndependentlyPersistableObjectImpl
        implements ReferentialContainmentRelationship {
    private FolderImpl folder;
    private IndependentlyPersistableObjectImpl containee;
    private String containmentName;
    private boolean autoUnique;

    public ReferentialContainmentRelationshipImpl(ObjectStoreImpl os, String id, String classIdent) {
        super(os, id, classIdent, false);
    }

    /** A new relationship made by Folder.file: created by Store.file when the batch holding it runs. */
    ReferentialContainmentRelationshipImpl(ObjectStoreImpl os, FolderImpl folder, IndependentlyPersistableObjectImpl containee,
            String containmentName, boolean autoUnique) {
        super(os, Repository.newId(), "ReferentialContainmentRelationship", true);
        this.folder = folder;
        this.containee = containee;
        this.containmentName = containmentName;
        this.autoUnique = autoUnique;
    }

    void validate() {
        if (folder == null) {
            super.validate();
            return;
        }
        if (!folder.isNewObject()) {
            folder.require();
        }
        if (!containee.isNewObject()) {
            containee.require();
        }
    }

    void create() {
        // a new relationship is made by the filing phase
    }

    void writeProperties() {
        if (folder == null) {
            super.writeProperties();
        }
    }

    void file() {
        if (folder == null || !isNew) {
            return;
        }
        RObject f = folder.require();
        RObject c = containee.require();
        String name = containmentName;
        if (name == null && c.get("Name") instanceof String) {
            name = (String) c.get("Name");
        }
        if (name != null && autoUnique) {
            name = uniqueName(f, name);
        }
        RObject r = f.getStore().file(f, c, name);
        id = r.getId();
        isNew = false;
    }

    /** The name, or the name with " (n)" appended when the folder already holds that containment name. */
    private static String uniqueName(RObject folder, String name) {
        Store s = folder.getStore();
        Set used = new HashSet();
        Ref tail = folder.ref();
        for (Iterator it = s.getObjects().iterator(); it.hasNext();) {
            RObject o = (RObject) it.next();
            if (o.isOfClass("ReferentialContainmentRelationship")) {
                Object t = o.get("Tail");
                if (tail.equals(t) || (t instanceof String && folder.getId().equalsIgnoreCase((String) t))) {
                    Object n = o.get("ContainmentName");
                    if (n != null) {
                        used.add(n.toString().toLowerCase());
                    }
                }
            }
        }
        String candidate = name;
        for (int i = 1; used.contains(candidate.toLowerCase()); i++) {
            candidate = name + " (" + i + ")";
        }
        return candidate;
    }
}
