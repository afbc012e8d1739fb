// Stand-in for the repository client: the description of a property of a class.
package com.fentanix.wcm.api;

public interface PropertyDescription extends BaseObject, ReadableMetadataObject {
}
