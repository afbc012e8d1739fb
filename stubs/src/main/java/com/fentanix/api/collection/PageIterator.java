// Stand-in for the repository client: pages over the result of a query, with marks to return to a page.
package com.fentanix.api.collection;

/** Pages over a query result. */
public interface PageIterator {
    /** The elements of the current page (empty before the first page). */
    Object[] getCurrentPage();

    /** The mark of the current page; {@link #reset(PageMark)} with it makes the next {@link #nextPage()} load that page again. */
    PageMark getPageMark();

    /** Moves to the next page; false when there is none. */
    boolean nextPage();

    /** Back to the start: the next {@link #nextPage()} loads the first page. */
    void reset();

    void reset(PageMark mark);
}
