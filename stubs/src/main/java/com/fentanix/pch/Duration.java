// Stand-in for the repository client: one time measurement added to an accumulator.
package com.fentanix.pch;

/** Measures the time from start() to stop() and adds it to its accumulator. */
public interface Duration {

    void start();

    void stop();

    /** Stops; with recordEvent true the accumulator's event also counts one occurrence. */
    void stop(boolean recordEvent);
}
