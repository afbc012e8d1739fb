// Stand-in for the repository client: an object that a store hands out by type and id.
package com.fentanix.wcm.api;

public interface GettableObject {

    /** The object type code: 1 document, 2 folder, 15 custom object, 25 class description, ... */
    int getObjectType();
}
