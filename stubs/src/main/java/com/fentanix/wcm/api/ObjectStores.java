// Stand-in for the repository client: a list of object stores.
package com.fentanix.wcm.api;

public interface ObjectStores extends BaseObjects {
}
