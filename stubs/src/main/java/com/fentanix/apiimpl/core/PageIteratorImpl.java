// Stand-in for the repository client: pages of a fixed size over a query result, with page marks.
package com.fentanix.apiimpl.core;

import com.fentanix.api.collection.PageIterator;
import com.fentanix.api.collection.PageMark;
import com.fentanix.api.exception.ExceptionCode;

import java.util.List;

/**
 * Pages over the elements of one query result. The current page is the one the last successful
 * {@link #nextPage()} loaded; its mark is its start position, and {@link #reset(PageMark)} with a mark makes
 * the next {@link #nextPage()} load that page again.
 */
public class PageIteratorImpl implements PageIterator {
    private final List items;
    private final int pageSize;
    private int nextStart;
    private int curStart = -1;
    private Object[] current = new Object[0];

    PageIteratorImpl(List items, int pageSize) {
        this.items = items;
        this.pageSize = pageSize;
    }

    public Object[] getCurrentPage() {
        return current.clone();
    }

    public PageMark getPageMark() {
        return new Mark(items, curStart < 0 ? nextStart : curStart);
    }

    public boolean nextPage() {
        if (nextStart >= items.size()) {
            return false;
        }
        int end = Math.min(items.size(), nextStart + pageSize);
        current = items.subList(nextStart, end).toArray();
        curStart = nextStart;
        nextStart = end;
        return true;
    }

    public void reset() {
        nextStart = 0;
        curStart = -1;
        current = new Object[0];
    }

    public void reset(PageMark mark) {
        if (!(mark instanceof Mark) || ((Mark) mark).items != items) {
            throw Engine.error(ExceptionCode.E_BAD_VALUE, "The page mark is not one of this result.");
        }
        nextStart = ((Mark) mark).start;
        curStart = -1;
        current = new Object[0];
    }

    /** A page mark: the result and the start position of the page. */
    static final class Mark implements PageMark {
        final List items;
        final int start;

        Mark(List items, int start) {
            this.items = items;
            this.start = start;
        }

        public boolean equals(Object o) {
            return o instanceof Mark && ((Mark) o).items == items && ((Mark) o).start == start;
        }

        public int hashCode() {
            return System.identityHashCode(items) * 31 + start;
        }

        public String toString() {
            return "PageMark[" + start + "]";
        }
    }
}
