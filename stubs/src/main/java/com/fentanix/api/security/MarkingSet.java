// Stand-in for the repository client: a marking set of the domain.
package com.fentanix.api.security;

import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.util.Id;

/** A marking set. */
public interface MarkingSet extends IndependentObject {
    String get_DisplayName();

    Id get_Id();
}
