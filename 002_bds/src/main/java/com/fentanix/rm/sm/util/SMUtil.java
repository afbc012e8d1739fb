package com.fentanix.rm.sm.util;

import com.fentanix.pch.Container;
import com.fentanix.pch.Counters;
import com.fentanix.pch.Listener;

/**
 * System monitoring helper: hands out the root of the performance counters and the listener that
 * times durations on them. PchSupport builds the BDS counter tree below the root container when it
 * is first loaded.
 */
public class SMUtil
{
    /**
     * @return the listener that makes durations on the performance accumulators.
     */
    public static Listener getListener()
    {
        return Counters.getListener();
    }

    /**
     * @return the root performance container; every call returns the same container.
     */
    public static Container getPerformanceContainer()
    {
        // Nothing is cached in this class. Each call asks Counters again.
        return Counters.getRootContainer();
    }
}
