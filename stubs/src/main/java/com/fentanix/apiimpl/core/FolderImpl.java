// Stand-in for the repository client: a folder of the engine API (files objects through containment relationships).
package com.fentanix.apiimpl.core;

import com.fentanix.api.constants.AutoUniqueName;
import com.fentanix.api.constants.DefineSecurityParentage;
import com.fentanix.api.core.Folder;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ReferentialContainmentRelationship;
import com.fentanix.api.core.Subscribable;
import com.fentanix.api.exception.ExceptionCode;

/** A folder. */
public class FolderImpl extends IndependentlyPersistableObjectImpl implements Folder, Subscribable {

    public FolderImpl(ObjectStoreImpl os, String id, String classIdent, boolean isNew) {
        super(os, id, classIdent, isNew);
    }

    public ReferentialContainmentRelationship file(IndependentObject containee, AutoUniqueName autoUniqueName,
            String containmentName, DefineSecurityParentage defineSecurityParentage) {
        if (!(containee instanceof IndependentlyPersistableObjectImpl)) {
            throw Engine.error(ExceptionCode.E_BAD_VALUE, "Not an object of this API: " + containee);
        }
        return new ReferentialContainmentRelationshipImpl(os, this, (IndependentlyPersistableObjectImpl) containee,
                containmentName, autoUniqueName == AutoUniqueName.AUTO_UNIQUE);
    }
}
