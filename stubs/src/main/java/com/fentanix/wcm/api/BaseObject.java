// Stand-in for the repository client: the base of every object of the object API.
package com.fentanix.wcm.api;

public interface BaseObject extends GettableObject {

    String getId();

    String getName();

    String getClassId();

    String getObjectStoreId();

    ObjectStore getObjectStore();

    int getObjectType();

    Session getSession();

    BaseObject thisBaseObject();

    /** The object as object-set XML (a document, folder or custom object element with its properties). */
    String exportObject(int aiFlags, String asFilterXml);
}
