// Stand-in for the repository client: a set of class descriptions.
package com.fentanix.apiimpl.core;

import com.fentanix.api.collection.ClassDescriptionSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A set of class descriptions. */
public class ClassDescriptionSetImpl implements ClassDescriptionSet {
    private final List items;

    public ClassDescriptionSetImpl(List items) {
        this.items = new ArrayList(items);
    }

    public Iterator iterator() {
        return new ArrayList(items).iterator();
    }
}
