// Stand-in for the repository client: an object on which custom events can be raised.
package com.fentanix.api.core;

import com.fentanix.api.events.CustomEvent;

/** An object that can raise custom events (saved with the object). */
public interface Subscribable {
    void raiseEvent(CustomEvent event);
}
