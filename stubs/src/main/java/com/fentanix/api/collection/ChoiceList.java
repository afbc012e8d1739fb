// Stand-in for the repository client: the entries of a choice list (a java.util.List).
package com.fentanix.api.collection;

import java.util.List;

/** A plain list. */
public interface ChoiceList extends List {
}
