package com.fentanix.rm.bds.integration;

/**
 * Result of request for Marking Set
 *
 */
class MarkingSetResult
{
    /**
     * Defaults describe a successful load that missed the cache and has no set yet.
     */
    public boolean markingSetsLoaded = true;
    public boolean existsInCache = false;
    public MarkingSet markingSet = null;
}
