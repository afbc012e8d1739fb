// Stand-in for the repository client: a performance counter that adds up measured durations.
package com.fentanix.pch;

/** Adds up the durations measured on it (see {@link Listener#durationFactory}). */
public interface Accumulator {
}
