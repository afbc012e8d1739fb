// Stand-in for the repository client: a link object (Head, Tail) of the engine API.
package com.fentanix.api.core;

/** A link between two objects. */
public interface Link extends IndependentObject, RepositoryObject {
    void delete();

    String getClassName();
}
