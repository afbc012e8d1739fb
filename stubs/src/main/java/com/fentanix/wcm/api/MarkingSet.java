// Stand-in for the repository client: a marking set.
package com.fentanix.wcm.api;

public interface MarkingSet extends BaseObject, ReadableMetadataObject {
}
