// Stand-in for the repository client: a link object (Head and Tail objects) (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.Link;
import com.fentanix.wcm.api.Session;

/** A link: an object of the Link class (or a subclass) whose Head and Tail reference two objects. */
public class LinkImpl extends BaseObjectImpl implements Link {

    LinkImpl(Session aoSession, String asStoreId, String asId) {
        super(aoSession, asStoreId, asId);
    }

    public void delete() {
        wcmDelete();
    }
}
