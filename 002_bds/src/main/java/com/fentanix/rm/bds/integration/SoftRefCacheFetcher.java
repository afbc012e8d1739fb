package com.fentanix.rm.bds.integration;

/**
 * Simple interface for callback, in case the target is no longer in the cache.
 * @see SoftReferenceCache
 *
 */
interface SoftRefCacheFetcher<T> {
	/**
	 * @return null if value not found.
	 */
	public T fetchValue(String targetKey);
}
