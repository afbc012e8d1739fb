// Stand-in for the repository client: a marking applied to an object through a property.
package com.fentanix.api.security;

import com.fentanix.api.core.EngineObject;

/** A marking applied to an object. */
public interface ActiveMarking extends EngineObject {
    Marking get_Marking();

    String get_PropertyDisplayName();
}
