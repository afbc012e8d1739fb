// Stand-in for the repository client: a marking set of the domain (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.MarkingSet;
import com.fentanix.wcm.api.Session;

/** A marking set: a stored object of the MarkingSet class (properties such as IsHierarchical, Markings). */
public class MarkingSetImpl extends BaseObjectImpl implements MarkingSet {

    MarkingSetImpl(Session aoSession, String asStoreId, String asId) {
        super(aoSession, asStoreId, asId);
    }
}
