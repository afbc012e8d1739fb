// Stand-in for the repository client: a performance counter holding a current value.
package com.fentanix.pch;

/** Holds the last value set. */
public interface Meter {

    void setValue(long value);
}
