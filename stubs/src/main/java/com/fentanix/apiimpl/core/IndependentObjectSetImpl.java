// Stand-in for the repository client: a set of objects (an object query result or a multi-valued object property).
package com.fentanix.apiimpl.core;

import com.fentanix.api.collection.IndependentObjectSet;
import com.fentanix.api.collection.PageIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A set of engine objects, iterable or paged. */
public class IndependentObjectSetImpl implements IndependentObjectSet {
    private final List items;
    private final int pageSize;

    public IndependentObjectSetImpl(List items) {
        this(items, RepositoryRowSetImpl.DEFAULT_PAGE_SIZE);
    }

    public IndependentObjectSetImpl(List items, int pageSize) {
        this.items = new ArrayList(items);
        this.pageSize = pageSize;
    }

    List items() {
        return items;
    }

    public Iterator iterator() {
        return new ArrayList(items).iterator();
    }

    public PageIterator pageIterator() {
        return new PageIteratorImpl(items, pageSize);
    }

    public String toString() {
        return items.toString();
    }
}
