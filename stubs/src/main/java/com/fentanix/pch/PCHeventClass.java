// Stand-in for the repository client: the kind of a performance event (remote call or user event).
package com.fentanix.pch;

/** The class of an event. */
public class PCHeventClass {
    public static final PCHeventClass RPC = new PCHeventClass("RPC");
    public static final PCHeventClass USER = new PCHeventClass("USER");

    private final String msName;

    private PCHeventClass(String asName) {
        msName = asName;
    }

    public String toString() {
        return msName;
    }
}
