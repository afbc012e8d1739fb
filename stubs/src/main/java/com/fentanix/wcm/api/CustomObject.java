// Stand-in for the repository client: a custom object (an object with properties only).
package com.fentanix.wcm.api;

public interface CustomObject extends ContainableObject, CreatableObject, ReadableMetadataObject, WriteableMetadataObject, ReadableSecurityObject {

    void delete();

    void file(Folder aoFolder, boolean abUnique);

    boolean isLocked();

    String lock(int aiTimeout);

    void setPermissions(Permissions aoPermissions);

    void unlock(String asToken);
}
