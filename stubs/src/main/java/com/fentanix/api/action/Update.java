// Stand-in for the repository client: the pending action "update" of an object.
package com.fentanix.api.action;

/** The update action: the object's pending property changes are written when it is saved. */
public class Update {
    public Update() {
    }
}
