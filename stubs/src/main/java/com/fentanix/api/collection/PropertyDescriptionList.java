// Stand-in for the repository client: the property descriptions of a class description (a java.util.List).
package com.fentanix.api.collection;

import java.util.List;

/** A plain list. */
public interface PropertyDescriptionList extends List {
}
