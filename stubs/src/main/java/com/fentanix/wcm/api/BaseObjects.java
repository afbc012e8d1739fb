// Stand-in for the repository client: a list of objects of the object API.
package com.fentanix.wcm.api;

public interface BaseObjects extends ReadableMetadataObjects {
}
