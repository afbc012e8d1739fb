// Stand-in for the repository client: a named group of performance counters (sub-containers, events, meters).
package com.fentanix.pch;

/** A node of the counter tree; lookups create the named child on first use. */
public interface Container {

    Container lookupContainer(String name);

    Event lookupEvent(PCHeventClass eventClass, String name);

    Meter lookupMeter(String name);
}
