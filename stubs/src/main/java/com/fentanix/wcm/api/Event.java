// Stand-in for the repository client: an event object raised on an object.
package com.fentanix.wcm.api;

public interface Event extends BaseObject {
}
