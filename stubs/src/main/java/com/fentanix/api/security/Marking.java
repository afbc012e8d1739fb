// Stand-in for the repository client: one marking (a value) of a marking set.
package com.fentanix.api.security;

import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.util.Id;

/** A marking. */
public interface Marking extends IndependentObject {
    Id get_Id();

    String get_MarkingValue();
}
