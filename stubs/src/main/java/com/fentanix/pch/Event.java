// Stand-in for the repository client: a performance counter that counts occurrences.
package com.fentanix.pch;

/** Counts occurrences; sub-events and duration accumulators hang below it. */
public interface Event {

    /** A sub-event; with rollUp true its occurrences also count in this event. */
    Event lookupEvent(String name, boolean rollUp);

    Accumulator lookupAccumulator(String name);

    void recordEvent();

    void recordEvent(int count);
}
