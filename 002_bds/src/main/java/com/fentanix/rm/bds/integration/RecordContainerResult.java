package com.fentanix.rm.bds.integration;

/**
 * Holds a record container looked up in the cache,
 * together with whether it was already in the cache.
 */
class RecordContainerResult {
    /**
     * True if the container was in the cache already, false if it wasn't.
     */
    public boolean existsInCache = false;
    /**
     * The container, or null.
     */
    public RecordContainer recordContainer = null;
    
}
