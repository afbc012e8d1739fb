// Stand-in for the repository client: a folder of the engine API.
package com.fentanix.api.core;

import com.fentanix.api.constants.AutoUniqueName;
import com.fentanix.api.constants.DefineSecurityParentage;

/** A folder. */
public interface Folder extends IndependentObject, RepositoryObject {
    /** Files an object into this folder; the returned relationship is created when it is saved in a batch. */
    ReferentialContainmentRelationship file(IndependentObject containee, AutoUniqueName autoUniqueName,
            String containmentName, DefineSecurityParentage defineSecurityParentage);
}
