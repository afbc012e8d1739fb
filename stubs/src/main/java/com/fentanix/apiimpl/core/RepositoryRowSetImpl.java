// Stand-in for the repository client: the rows of a row query, iterable or paged.
package com.fentanix.apiimpl.core;

import com.fentanix.api.collection.PageIterator;
import com.fentanix.api.collection.RepositoryRowSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The rows of a query (read when the query ran), iterable or in pages of the page size asked for. */
public class RepositoryRowSetImpl implements RepositoryRowSet {
    /** The page size used when a query gives none (the stand-in's choice). */
    public static final int DEFAULT_PAGE_SIZE = 50;

    private final List rows;
    private final int pageSize;

    public RepositoryRowSetImpl(List rows, int pageSize) {
        this.rows = new ArrayList(rows);
        this.pageSize = pageSize;
    }

    public Iterator iterator() {
        return new ArrayList(rows).iterator();
    }

    public PageIterator pageIterator() {
        return new PageIteratorImpl(rows, pageSize);
    }
}
