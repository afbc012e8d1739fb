package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.ConfigItemType;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.LString;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The TTLMonitor is designed to keep a careful eye on the BDS object Time-To-Live expiration; informing
 * all registered listeners whenever the BDS object TTL has expired.  The BDS object TTL is initially set to
 * the default value and can be altered programmatically via the setTimingInterval method.
 */
public final class TTLMonitor
{
    // Logger
    private static final BDSLogger Logger = BDSLogger.getLogger(TTLMonitor.class);

    /** Synchronization object. */
    private static final Object SyncObj = new Object();

    /** This TTLMonitor singleton. */
    private static final TTLMonitor Singleton = new TTLMonitor();

    /** The dummy value that is associated with the registeredListeners map key values. */
    private static final Integer MapDummyValue = Integer.valueOf(42);

    /** The timingInterval (in minutes) */
    private int timingInterval = ConfigItemType.DEFAULT_CACHE_TTL;

    /** The collection of registered listeners that will be notified when it is time to refresh themselves. */
    // Note: Using a weak hash map (key values) so listeners are not kept alive by this monitor.
    private final Map registeredListeners = 
        Collections.synchronizedMap(new WeakHashMap());

    /** The timer thread. */
    private Thread intervalThread;
    
    /** "False" will exit the timer thread. */
    private boolean continueToRun = true;
    

    
    /**
     * Returns an instance of TTLMonitor (singleton).
     * @return TTLMonitor
     */
    public static TTLMonitor getTTLMonitor()
    {
        return Singleton;
    }
    
    /**
     * Constructor.  (Initializes the timer thread.)
     */
    private TTLMonitor()
    {
        this.intervalThread = new Thread(new Runnable()
        {
            public void run()
            {
                // The loop tests continueToRun, but no code in this class sets it to false, so the
                // thread runs until interrupted or the JVM exits.
                while (continueToRun) {
                    try {
                        // The interval is re-read each pass, so a change via setTimingInterval
                        // applies from the next sleep on, not the one in progress. The 1000L
                        // literal makes the product a long, e.g. 15 minutes gives 900000 ms.
                        Thread.sleep(getTimingInterval() * 60 * 1000L);
                        notifyListeners();
                    } catch (InterruptedException ine) {
                        // An interrupt ends the thread for good; nothing in this class restarts
                        // it.
                        break;
                    }
                    
                } // end while
            }
        }, "BDSCacheTTL_Thread");
        // Daemon, so this thread never keeps the JVM alive on its own.
        this.intervalThread.setDaemon(true);
        this.intervalThread.start();
    }
    
    /**
     * The currently registered listeners will be notified.
     */
    private void notifyListeners()
    {
        if (false == this.registeredListeners.isEmpty()) {
            // Iterating a synchronized map's key set must hold the map's lock; without it a
            // concurrent register or unregister can throw ConcurrentModificationException.
            synchronized(this.registeredListeners) {
                TTLListener listener = null;
                Set keySet = registeredListeners.keySet();
                Iterator it = keySet.iterator();
                while (it.hasNext()) {
                    listener = (TTLListener) it.next();
                    // A WeakHashMap key can be cleared by the collector during iteration, so
                    // next() may yield null.
                    if (null != listener) {
                        // Listeners are called while the map lock is held, so a listener that
                        // blocks delays register and unregister calls from other threads.
                        listener.onTTLTimeout();
                    }
                }
            }
            LString locStr = new LString(BDSMessageKeys.INFO_CACHE_TTL_NOTIFICATION);
            Logger.info(locStr.toLogString("I"));
        }
    }


    /** 
     * Returns the timingInterval (in minutes).
     */
    public int getTimingInterval()
    {
        synchronized(SyncObj) {
            return timingInterval;
        }
    }
    
    /**
     * Sets the timingInterval (in minutes) with the newValue (minimum value of 1).
     */
    public void setTimingInterval(int newValue)
    {
        // Zero or negative values are ignored silently and leave the interval unchanged.
        if (newValue < 1)
            return;
            
        synchronized(SyncObj) {
            this.timingInterval = newValue;
        }
        LString locStr = new LString(BDSMessageKeys.INFO_CACHE_TTL_INTERVAL_SET,
                                    Integer.valueOf(newValue));
        Logger.info(locStr.toLogString("I"));
    }
    
    /**
     * Registers the TTLListener newListener.
     */
    public void registerListener(TTLListener newListener)
    {
        // Duplicate registration is a no-op; each listener is held once and only weakly.
        if (null != newListener &&
            null == this.registeredListeners.get(newListener)) {
            this.registeredListeners.put(newListener, MapDummyValue);
        }
    }
    
    /**
     * Unregisters the TTLListener existingListener.
     */
    public void unregisterListener(TTLListener existingListener)
    {
        if (null != existingListener) {
            this.registeredListeners.remove(existingListener);
        }
    }


}
