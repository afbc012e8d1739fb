// Stand-in for the repository client: an object whose permissions can be read.
package com.fentanix.wcm.api;

public interface ReadableSecurityObject {

    Permissions getPermissions();

    Permissions getPermissions(String asFilter);
}
