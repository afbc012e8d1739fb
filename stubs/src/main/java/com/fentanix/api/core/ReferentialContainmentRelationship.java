// Stand-in for the repository client: a containment relationship (Head = containee, Tail = folder).
package com.fentanix.api.core;

/** A containment relationship between a folder and an object filed in it. */
public interface ReferentialContainmentRelationship extends IndependentObject, RepositoryObject {
}
