package com.fentanix.rm.bds.integration;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Cache holding its values through soft references.
 * A callback is invoked when a requested value is no longer present,
 * to more clearly distinguish a cache miss from a legitimately null
 * reference.
 */
public class SoftReferenceCache<T>  {
	private Map<String, SoftReference<T>> cacheMap = new HashMap<String, SoftReference<T>>();
	private SoftRefCacheFetcher<T> fetcherCallback;
	
	public SoftReferenceCache(SoftRefCacheFetcher<T> fetcherCallback) {
		this.fetcherCallback = fetcherCallback;
	}

	/**
	 * @param targetKey
	 * @param newValue
	 * @return previous value object for given key, null if none.
	 * @throws RuntimeException if key or value parameters are null.
	 */
	public T put(String targetKey, T newValue) {
		// Null keys and values are rejected, so a null from get always means a miss.
		if (targetKey == null || newValue == null) {
			throw new RuntimeException("Neither key nor value can be null.");			
		}
		
		T result = null;
		
		SoftReference<T> originalSR = cacheMap.put(targetKey, new SoftReference<T>(newValue));
		
		if (originalSR != null) {
			// Can return null even when the key existed, if the old value was already garbage
			// collected.
			result = originalSR.get();
		}
		
		return result;
	}

	/**
	 * Description: attempts to retrieve value for targetKey, invoking callback
	 * if value no longer present.
	 * @param targetKey
	 * @return value object, or null if key not found.
	 */
	public T get(String targetKey) {
		T result = null; 

		SoftReference<T> softRef = cacheMap.get(targetKey);
		if (softRef != null) {
			result = softRef.get();
			// An entry whose value was collected is fetched again through the callback. A key that
			// was never put is not fetched and gives null.
			if (result == null && fetcherCallback != null) {
				result = fetcherCallback.fetchValue(targetKey);
				if (result != null) {
					// If the refetch returns null, the cleared reference stays in the map, so it
					// is tried again on the next get.
					cacheMap.put(targetKey, new SoftReference<T>(result));
				}
			}
		}
		
		return result;
	}
	
	
	public boolean isEmpty() {
		return cacheMap.isEmpty();
	}
	
	public void clear() {
		cacheMap.clear();
	}
	
	/**
	 * Counts keys, including those whose values have been collected.
	 */
	public int size() {
		return cacheMap.size();
	}
	
	public Iterator<T> valuesIterator() {
		Set<String> keySet = cacheMap.keySet();
		// The iterator is backed by the live key set, so a put during iteration can cause
		// ConcurrentModificationException.
		return new SoftRefValueIterator<T>(keySet.iterator(), this);
	}
}
