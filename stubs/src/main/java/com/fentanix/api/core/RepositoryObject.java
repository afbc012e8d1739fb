// Stand-in for the repository client: an engine object that lives in an object store.
package com.fentanix.api.core;

/** An object that belongs to an object store. */
public interface RepositoryObject extends EngineObject {
    ObjectStore getObjectStore();
}
