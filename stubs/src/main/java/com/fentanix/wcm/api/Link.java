// Stand-in for the repository client: a link object (Head and Tail objects).
package com.fentanix.wcm.api;

public interface Link extends CreatableObject, ReadableMetadataObject, WriteableMetadataObject {

    void delete();
}
