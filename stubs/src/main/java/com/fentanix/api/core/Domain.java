// Stand-in for the repository client: the domain (the one local repository).
package com.fentanix.api.core;

import com.fentanix.api.util.Id;

/** The domain holding the object stores. */
public interface Domain extends IndependentObject, InstantiatingScope {
    Id get_Id();

    String get_Name();
}
