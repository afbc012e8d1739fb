// Stand-in for the repository client: a single object-valued property.
package com.fentanix.api.property;

import com.fentanix.api.core.ObjectReference;

/** A single object-valued property. */
public interface PropertyEngineObject extends Property {
    /** The identity of the referenced object, or null when the value is null. */
    ObjectReference getObjectReference();
}
