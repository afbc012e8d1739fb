/*
 * Walks a cache's keys and returns each key's value through the cache's own get method, so a value
 * that was cleared is fetched again by the cache's callback, or returned as null when none is set.
 */
package com.fentanix.rm.bds.integration;

import java.util.Iterator;

class SoftRefValueIterator<T> implements Iterable<T>, Iterator<T> {
	private Iterator<String> keySetIterator;
	private SoftReferenceCache<T> parentCache;
	
	SoftRefValueIterator(Iterator<String> keySetIterator, SoftReferenceCache<T> parentCache) {
		this.keySetIterator = keySetIterator;
		this.parentCache = parentCache;
	}
/************************************************************************
 * Iterable interface method implementations
 ************************************************************************/

	public Iterator<T> iterator() {
		// Returns itself, so the object can be iterated only once.
		return this;
	}

/************************************************************************
 * Iterator interface method implementations
 ************************************************************************/
	
	public boolean hasNext() {
		return keySetIterator.hasNext();
	}

	public T next() {
		String nextKey = keySetIterator.next();
		// Calling get can write the refetched value back into the cache's map while this key
		// iterator is in use.
		return parentCache.get(nextKey);
	}

	public void remove() {
		throw new RuntimeException("Remove method not supported for Iterator<SoftRefenceCache>.");
	}

}
