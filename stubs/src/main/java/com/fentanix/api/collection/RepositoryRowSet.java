// Stand-in for the repository client: the rows found by a row query, iterable or paged.
package com.fentanix.api.collection;

import java.util.Iterator;

/** The rows of a query. */
public interface RepositoryRowSet {
    Iterator iterator();

    PageIterator pageIterator();
}
