// Stand-in for the repository client: the objects found by an object query, iterable or paged.
package com.fentanix.api.collection;

import java.util.Iterator;

/** The objects of a query. */
public interface IndependentObjectSet {
    Iterator iterator();

    PageIterator pageIterator();
}
