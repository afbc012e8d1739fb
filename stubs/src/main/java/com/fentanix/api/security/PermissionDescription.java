// Stand-in for the repository client: the description of one access right.
package com.fentanix.api.security;

import com.fentanix.api.core.EngineObject;

/** A permission description. */
public interface PermissionDescription extends EngineObject {
    String get_DisplayName();
}
