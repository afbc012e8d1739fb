// Stand-in for the repository client: an event class named by a subscription.
package com.fentanix.api.events;

import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.meta.ClassDescription;

/** A subscribed event. */
public interface SubscribedEvent extends IndependentObject {
    ClassDescription get_EventClass();
}
