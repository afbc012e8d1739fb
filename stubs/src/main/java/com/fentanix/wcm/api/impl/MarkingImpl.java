// Stand-in for the repository client: a marking of a marking set (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.Marking;
import com.fentanix.wcm.api.Session;

/** A marking: a stored object of the Marking class; its value is the MarkingValue property. */
public class MarkingImpl extends BaseObjectImpl implements Marking {

    MarkingImpl(Session aoSession, String asStoreId, String asId) {
        super(aoSession, asStoreId, asId);
    }

    public String getMarkingValue() {
        Object loValue = wcmObject().get("MarkingValue");
        return loValue == null ? getName() : loValue.toString();
    }
}
