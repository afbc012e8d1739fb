// Stand-in for the repository client: makes time measurements for performance counters.
package com.fentanix.pch;

/** Makes durations measured on an accumulator. */
public interface Listener {

    Duration durationFactory(Accumulator accumulator);
}
