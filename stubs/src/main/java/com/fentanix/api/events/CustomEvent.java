// Stand-in for the repository client: a custom event, raised on an object and saved with it.
package com.fentanix.api.events;

import com.fentanix.api.core.IndependentObject;

/** A custom event. */
public interface CustomEvent extends IndependentObject {
}
