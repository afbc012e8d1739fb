// Stand-in for the repository client: a mark of one page of a paged query result.
package com.fentanix.api.collection;

/** A page mark; equal marks denote the same page of the same result. */
public interface PageMark {
}
