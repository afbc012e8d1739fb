// Stand-in for the repository client: an event raised on an object (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.Event;
import com.fentanix.wcm.api.Session;

/** An event: an object of an event class whose Source is the object it was raised on. */
public class EventImpl extends BaseObjectImpl implements Event {

    EventImpl(Session aoSession, String asStoreId, String asId) {
        super(aoSession, asStoreId, asId);
    }
}
