// Stand-in for the repository client: a list of access permissions.
package com.fentanix.apiimpl.core;

import com.fentanix.api.collection.AccessPermissionList;

/** A plain list of access permissions. */
public class AccessPermissionListImpl extends PropertyImpl.DependentList implements AccessPermissionList {
}
