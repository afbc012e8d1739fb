// Stand-in for the repository client: a list of permissions (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.ArrayList;

import com.fentanix.wcm.api.Permissions;

/** A list of {@link com.fentanix.wcm.api.Permission}s. */
public class PermissionsImpl extends ArrayList implements Permissions {

    public PermissionsImpl() {
        super();
    }
}
