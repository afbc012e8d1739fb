// Stand-in for the repository client: the domain of the repository.
package com.fentanix.wcm.api;

public interface Domain extends BaseObject, ReadableMetadataObject {
}
