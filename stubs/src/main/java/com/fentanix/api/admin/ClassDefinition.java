// Stand-in for the repository client: the definition of a class, as an object of an object store.
package com.fentanix.api.admin;

import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.core.RepositoryObject;
import com.fentanix.api.util.Id;

/** A class definition. */
public interface ClassDefinition extends IndependentObject, RepositoryObject {
    ObjectStore getObjectStore();

    Id get_Id();
}
