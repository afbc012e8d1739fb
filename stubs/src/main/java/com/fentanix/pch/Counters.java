// Stand-in for the repository client: the in-memory performance counter tree (root container and listener).
package com.fentanix.pch;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry point of the stand-in counters: {@link #getRootContainer()} is the root of one in-memory
 * tree per JVM, {@link #getListener()} makes durations. Counts and times are only kept in memory.
 */
public final class Counters {

    private static final ContainerImpl ROOT = new ContainerImpl("");
    private static final Listener LISTENER = new Listener() {
        public Duration durationFactory(Accumulator aoAccumulator) {
            return new DurationImpl((AccumulatorImpl) aoAccumulator);
        }
    };

    private Counters() {
    }

    public static Container getRootContainer() {
        return ROOT;
    }

    public static Listener getListener() {
        return LISTENER;
    }

    static final class ContainerImpl implements Container {
        private final String msName;
        private final Map moChildren = new LinkedHashMap();

        ContainerImpl(String asName) {
            msName = asName;
        }

        public synchronized Container lookupContainer(String asName) {
            Object loChild = moChildren.get("C:" + asName);
            if (loChild == null) {
                loChild = new ContainerImpl(asName);
                moChildren.put("C:" + asName, loChild);
            }
            return (Container) loChild;
        }

        public synchronized Event lookupEvent(PCHeventClass aoClass, String asName) {
            Object loChild = moChildren.get("E:" + asName);
            if (loChild == null) {
                loChild = new EventImpl(asName, null, false);
                moChildren.put("E:" + asName, loChild);
            }
            return (Event) loChild;
        }

        public synchronized Meter lookupMeter(String asName) {
            Object loChild = moChildren.get("M:" + asName);
            if (loChild == null) {
                loChild = new MeterImpl(asName);
                moChildren.put("M:" + asName, loChild);
            }
            return (Meter) loChild;
        }

    }

    static final class EventImpl implements Event {
        private final String msName;
        private final EventImpl moParent;
        private final boolean mbRollUp;
        private final Map moChildren = new LinkedHashMap();
        private long mlCount;

        EventImpl(String asName, EventImpl aoParent, boolean abRollUp) {
            msName = asName;
            moParent = aoParent;
            mbRollUp = abRollUp;
        }

        public synchronized Event lookupEvent(String asName, boolean abRollUp) {
            Object loChild = moChildren.get("E:" + asName);
            if (loChild == null) {
                loChild = new EventImpl(asName, this, abRollUp);
                moChildren.put("E:" + asName, loChild);
            }
            return (Event) loChild;
        }

        public synchronized Accumulator lookupAccumulator(String asName) {
            Object loChild = moChildren.get("A:" + asName);
            if (loChild == null) {
                loChild = new AccumulatorImpl(asName, this);
                moChildren.put("A:" + asName, loChild);
            }
            return (Accumulator) loChild;
        }

        public void recordEvent() {
            recordEvent(1);
        }

        public void recordEvent(int aiCount) {
            synchronized (this) {
                mlCount += aiCount;
            }
            if (mbRollUp && moParent != null) {
                moParent.recordEvent(aiCount);
            }
        }

    }

    static final class AccumulatorImpl implements Accumulator {
        private final String msName;
        private final EventImpl moEvent;
        private long mlCount;
        private long mlTotalNanos;

        AccumulatorImpl(String asName, EventImpl aoEvent) {
            msName = asName;
            moEvent = aoEvent;
        }

        synchronized void add(long alNanos) {
            mlCount++;
            mlTotalNanos += alNanos;
        }

    }

    static final class MeterImpl implements Meter {
        private final String msName;
        private volatile long mlValue;

        MeterImpl(String asName) {
            msName = asName;
        }

        public void setValue(long alValue) {
            mlValue = alValue;
        }

    }

    static final class DurationImpl implements Duration {
        private final AccumulatorImpl moAccumulator;
        private long mlStart = -1;

        DurationImpl(AccumulatorImpl aoAccumulator) {
            moAccumulator = aoAccumulator;
        }

        public void start() {
            mlStart = System.nanoTime();
        }

        public void stop() {
            stop(false);
        }

        public void stop(boolean abRecordEvent) {
            if (mlStart < 0) {
                return;
            }
            if (moAccumulator != null) {
                moAccumulator.add(System.nanoTime() - mlStart);
                if (abRecordEvent) {
                    moAccumulator.moEvent.recordEvent();
                }
            }
            mlStart = -1;
        }
    }
}
