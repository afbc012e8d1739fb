/*
 * Pairs a cache-hit flag with the object store found, if any.
 */
package com.fentanix.rm.bds.integration;

class ObjectStoreResult {

	public boolean existsInCache = false;
	public ObjectStore objectStore = null;
	
}
