// Stand-in for the repository client: the source of class descriptions of a domain or object store.
package com.fentanix.api.meta;

import com.fentanix.api.core.InstantiatingScope;

/** Gives class descriptions. */
public interface MetadataCache {
    /** The description of a class (symbolic name or id) of an object store or the domain. */
    ClassDescription getClassDescription(InstantiatingScope scope, String classIdent);
}
