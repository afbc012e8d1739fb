/*
 * Coordinates threads that share a resource: many readers or one writer at a time, with blocked
 * callers queued in arrival order. Each method synchronizes on the lock object and waits on its
 * monitor. Changes that can let a waiter proceed are followed by notifyAll, and each woken thread
 * rechecks whether it is now at the head of the queue and free to enter. Callers pair readLock or
 * writeLock with unlock from the same thread.
 */
package com.fentanix.rm.bds.util;

import java.util.Vector;

/**
 * ReadWriteLock
 *     Takes ownership of a resource in read or write mode.
 */
public class ReadWriteLock 
{
    /**
     * Threads waiting to enter, oldest first; only the head may leave the queue.
     */
    private Vector requestQueue;
  
    // The Vector object is synchronized.
    private Vector activeReaders;
    private Thread activeWriter;
    
    public ReadWriteLock() 
    {
        requestQueue = new Vector();
        activeReaders = new Vector();
        activeWriter = null;
    }

    public synchronized void readLock() 
    {
        Thread caller = Thread.currentThread();
        // A reader also waits when others are already queued, so a queued writer is not overtaken
        // by newly arriving readers.
        if (activeWriter != null || !requestQueue.isEmpty()) 
        {
            requestQueue.add(caller);
            while (activeWriter != null || caller != requestQueue.firstElement()) 
            {
                try 
                {
                    // Interrupts are ignored and the wait resumes, so an interrupted thread keeps
                    // waiting for the lock.
                    wait();
                } 
                catch (InterruptedException ex) 
                {
                }
            }
            requestQueue.remove(caller);
        }
        // A thread that calls readLock twice is listed twice and needs two unlocks.
        activeReaders.addElement(caller);
        // Wakes the waiters so the thread now at the head can recheck, and enter as well if it is
        // a reader.
        notifyAll();
    }

    public synchronized void writeLock() 
    {
        Thread caller = Thread.currentThread();
        if (activeWriter != null || !activeReaders.isEmpty()) 
        {
            requestQueue.add(caller);
            while (activeWriter != null || !activeReaders.isEmpty() 
                   || caller != requestQueue.firstElement()) 
            {
                try 
                {
                    wait();
                } 
                catch (InterruptedException ex) 
                {
                }
            }
            requestQueue.remove(caller);
        }
        activeWriter = caller;
    }

    public synchronized void unlock() 
    {
        Thread caller = Thread.currentThread();
        // A thread holding neither lock falls through both branches, and nothing changes.
        if (activeReaders.contains(caller)) 
        {
            activeReaders.remove(caller);
            if (activeReaders.isEmpty()) 
            {
                notifyAll();
            }
        } 
        else if (caller == activeWriter) 
        {
            activeWriter = null;
            notifyAll();
        }
    }
}
