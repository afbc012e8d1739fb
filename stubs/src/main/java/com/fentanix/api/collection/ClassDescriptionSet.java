// Stand-in for the repository client: a set of class descriptions.
package com.fentanix.api.collection;

import java.util.Iterator;

/** A set of class descriptions. */
public interface ClassDescriptionSet {
    Iterator iterator();
}
