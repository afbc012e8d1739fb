// Stand-in for the repository client: the content elements of a document.
package com.fentanix.apiimpl.core;

import com.fentanix.api.collection.ContentElementList;

/** A plain list of content elements. */
public class ContentElementListImpl extends PropertyImpl.DependentList implements ContentElementList {
}
