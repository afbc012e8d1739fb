// Stand-in for the repository client: a list of access permissions (a java.util.List).
package com.fentanix.api.collection;

import java.util.List;

/** A plain list. */
public interface AccessPermissionList extends List {
}
