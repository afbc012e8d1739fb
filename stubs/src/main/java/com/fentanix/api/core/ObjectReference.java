// Stand-in for the repository client: the identity of a referenced object (class, object, object store).
package com.fentanix.api.core;

/** The identity of an object. */
public interface ObjectReference {
    String getClassIdentity();

    String getObjectIdentity();

    String getObjectStoreIdentity();
}
