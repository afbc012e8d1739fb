// Stand-in for the repository client: one access permission (grantee, mask, allow/deny, depth).
package com.fentanix.api.security;

import com.fentanix.api.constants.AccessType;
import com.fentanix.api.core.EngineObject;

/** An access permission. */
public interface AccessPermission extends EngineObject {
    void set_AccessMask(Integer accessMask);

    void set_AccessType(AccessType accessType);

    void set_GranteeName(String granteeName);

    void set_InheritableDepth(Integer inheritableDepth);
}
