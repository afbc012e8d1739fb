// Stand-in for the repository client: a list of permissions (access control entries).
package com.fentanix.wcm.api;

public interface Permissions extends java.util.List {
}
