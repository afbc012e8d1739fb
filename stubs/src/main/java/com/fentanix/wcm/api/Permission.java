// Stand-in for the repository client: one permission (access control entry).
package com.fentanix.wcm.api;

public interface Permission {

    int getAccess();

    /** 1 allow, 2 deny. */
    int getAccessType();

    String getGranteeName();

    int getGranteeType();

    int getInheritableDepth();

    /** 1 direct, 2 default, 3 inherited (from a security parent). */
    int getPermissionSource();
}
