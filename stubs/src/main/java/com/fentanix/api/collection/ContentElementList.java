// Stand-in for the repository client: the content elements of a document (a java.util.List).
package com.fentanix.api.collection;

import java.util.List;

/** A plain list. */
public interface ContentElementList extends List {
}
