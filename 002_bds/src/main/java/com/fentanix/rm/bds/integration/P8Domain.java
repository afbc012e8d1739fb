package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.impl.PchSupport;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.ReadWriteLock;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class provides all entry points to look up P8 Object Store objects
 * from cache, or load them into cache from the P8 Domain.
 */
public class P8Domain implements TTLListener
{
    // The instance of the read/write lock for this class.
    static ReadWriteLock P8Domain_RWLock = new ReadWriteLock();
    
    // The cache logger.
    private static final BDSLogger CacheLogger = BDSLogger.getBDSCacheLogger();

    //////////////////////////////////////////////////
    // Private Instance Data
    //////////////////////////////////////////////////
    private String                      id;
    private String                      name;
    private Map                         objectStores;
    private Map                         markingSets;
    private int                         totalClassDescriptionsCached;
    
    //////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////
    P8Domain(String domId, String domName)
    {
        id   = domId;
        name = domName;
        // Keys are upper-cased idents. The map is synchronized so that single put and get calls
        // need no outside lock.
        objectStores = Collections.synchronizedMap(new HashMap());
        markingSets = null;
        totalClassDescriptionsCached = 0;
    }

    void initialize()
    {
    	// Obtain the TTL monitor.
    	TTLMonitor ttlMonitor = TTLMonitor.getTTLMonitor();
    	
    	// Add ourselves to the TTL listener list so that when the TTL times out we clear our caches.
    	ttlMonitor.registerListener(this);
    }

    /**
     * This method is invoked to indicate that the TTL has passed. It causes any cached
     * items to be cleared.
     */
    public void onTTLTimeout()
    {
    	try
    	{
    		// We need to get write-lock here to prevent any read-lock requests from coming in while
    		// we try to clear the cache.
    		P8Domain_RWLock.writeLock();

    		// Synchronize on the objectStores object to protect access.
    		synchronized(objectStores)
    		{
    			// We will simplistically clear the object store cache.
        		objectStores.clear();
        		// Set the object stores cache size.
        		PchSupport.osCacheSize_M.setValue(0L);
        		// Reset the class description count.
        		totalClassDescriptionsCached = 0;
        		// Set the class description count.
            	PchSupport.cdCacheSize_M.setValue(0L);
        	}

        	// We will also simplistically clear the marking set cache.
        	markingSets = null;
        }
        finally
        {
        	P8Domain_RWLock.unlock();
        }
    }
    
    //////////////////////////////////////////////////
    // Package Instance Methods
    //////////////////////////////////////////////////

   /**
    * Put an object store object to the domain indicating the object store is loaded.
    * 
    * @param objectStoreIdent - The ID of the object store to add.
    * @param objectStore - The ObjectStore object to be cached. This parameter may be null.
    *
    */
    void addObjectStore(String objectStoreIdent, ObjectStore objectStore)
    {
        if (null != objectStoreIdent)
        {
        	if (null != objectStore)
        	{
        		// A null object store is still stored under its key, which records the ident as
        		// looked up even though there is no object.
        		objectStore.setDomain(this);
        	}
        	
        	//Cache the object store in the domain.
        	objectStores.put(objectStoreIdent.toUpperCase(), objectStore);
        	
        	// Output size.
        	PchSupport.osCacheSize_M.setValue(objectStores.size());
        }

        return;
    }

   /**
    * Put a marking set object to the domain.
    *
    * @param markingSet - the marking set to add to the domain.
    */
    synchronized void addMarkingSet(MarkingSet markingSet)
    {
        if (null != markingSet)
        {
            //Store a local reference to the underlying hash map.
            Map workingMap = markingSets;
            
            //If the collection of marking sets is null then create a synchronized map.
            if (null == workingMap)
            {
                // The map is created lazily. addMarkingSet is synchronized, so two concurrent
                // first adds cannot each install a separate map.
                workingMap = Collections.synchronizedMap(new HashMap());
                markingSets = workingMap;
            }
        
            //Add the marking set to the collection.
            workingMap.put(markingSet.getName().toUpperCase(), markingSet);
        }

        return;
    }

   /**
    * Get the ID of this domain.
    *
    * @return The ID of this domain.
    */
    public String getId()
    {
        return id;
    }

   /**
    * Get the Name of this domain.
    *
    * @return The name of this domain.
    */
    public String getName()
    {
        return name;
    }

    /////////////////////////////////////////////////////////
    // Predicate Methods
    /////////////////////////////////////////////////////////
    
   /**
    * Find an object store in cache.
    *
    * @param  objectStoreIdent - The object store identifier can be the object store's 
    *                            symbolic name or GUID.  The object store search is 
    *                            case insensitive.
    * @return ObjectStoreResult The result of the operation.
    */
    public ObjectStoreResult findObjectStoreInCache(String objectStoreIdent)
    {
        String            objStoreKey = null;
        ObjectStore       currentOS   = null;
        ObjectStoreResult result      = new ObjectStoreResult();
        
        // A null or blank ident always yields a miss, with existsInCache left false.
        if ((null != objectStoreIdent) && (objectStoreIdent.trim().length() > 0))
        {
        	objStoreKey = objectStoreIdent.toUpperCase();
            // containsKey and get are separate calls, so a clear between them can leave
            // objectStore null while existsInCache is true.
            if (objectStores.containsKey(objStoreKey))
            {
                result.existsInCache = true;
                result.objectStore   = (ObjectStore)objectStores.get(objStoreKey);
            }
    
            // If we didn't find the object store using the symbolic name we will have to check each object store for a match.
            if (false == result.existsInCache)
            {
                String currentKey = null;

                // Iterating over the views of a synchronized map requires holding the map's lock.
                synchronized(objectStores)
                {
                    Set keySet      = objectStores.keySet();
                    Iterator it     = keySet.iterator();
        
                    //Traverse the object store cache, comparing the GUIDs of each object store with the object store ID being  looked for.
                    while (it.hasNext())
                    {            
                        currentKey = (String) it.next();
                        currentOS  = (ObjectStore) objectStores.get(currentKey);
                        
                        // The fallback compares GUIDs case-insensitively by scanning every cached
                        // store, so its cost grows linearly with the cache size.
                        if ((null != currentOS) && objectStoreIdent.equalsIgnoreCase(currentOS.getId()))
                        {
                            result.existsInCache = true;
                            result.objectStore   = currentOS;
                            break;
                        }
                    }
                }
            }
        }
        
        if (CacheLogger.DebugAllowed)
        {
    		StringBuffer sb = new StringBuffer();
    		sb.append(result.existsInCache ? "HIT  - " : "MISS - ");
    		sb.append("P8Domain.findObjectStoreInCache, OSIdent: '");
    		sb.append(objectStoreIdent);
    		sb.append("'");
    		CacheLogger.debug(sb.toString());
        }

        return result;
    }

   /**
    * Find a marking set in cache.
    *
    * @param  markingSetIdent - The marking set identifier can be the marking set's symbolic 
    *                           name or GUID.  The marking set search is case insensitive.
    * @return MarkingSetResult - Results of marking set lookup.
    */
    public MarkingSetResult findMarkingSetInCache(String markingSetIdent)
    {
        MarkingSetResult result = new MarkingSetResult();
        
        if ((null != markingSetIdent) && (markingSetIdent.trim().length() > 0))
        {
            //Store a local reference to the underlying hash map.
            Map workingMap = markingSets;
            
            //If the collection of marking sets is null then the marking sets are not loaded.
            if (null == workingMap)
            {
                result.markingSetsLoaded = false;
            }
            else
            {
                //Begin by looking for this marking set by its name.
                String markingSetKey = markingSetIdent.toUpperCase();
                if (workingMap.containsKey(markingSetKey))
                {
                    result.existsInCache = true;
                    result.markingSet    = (MarkingSet)workingMap.get(markingSetKey);
                }
            
                //If we did not find a match by name traverse the collection looking for a GUID match.
                if (false == result.existsInCache)
                {
                    MarkingSet currentMS = null;
                    Map.Entry  entry     = null;
                    
                    // Iterating over the views of a synchronized map requires holding the map's lock.
                    synchronized(workingMap)
                    {
                    	for (Iterator it = workingMap.entrySet().iterator(); it.hasNext();  )
                    	{
                    		entry     = (Map.Entry)it.next();
                    		currentMS = (MarkingSet)entry.getValue();
                    		if ((null != currentMS) && markingSetIdent.equalsIgnoreCase(currentMS.getId()) )
                    		{
                    			result.existsInCache = true;
                    			result.markingSet    = currentMS;
                    			break;
                    		}
                    	}
                    }
                }
            }
        }
        
        if (CacheLogger.DebugAllowed)
        {
    		StringBuffer sb = new StringBuffer();
    		sb.append(result.existsInCache ? "HIT  - " : "MISS - ");
    		sb.append("P8Domain.findMarkingSetInCache, msIdent: '");
    		sb.append(markingSetIdent);
    		sb.append("'");
    		CacheLogger.debug(sb.toString());
        }

        return result;
    }   
    
    /**
     * Update the count of cached class descriptions. The count never drops below zero.
     * 
     * @param offset - The adjustment value. Negative values will make the result smaller.
     * 
     * @return The total count of class descriptions currently cached in this domain after the update.
     */
    int updateClassDescriptionsCount(int offset)
    {
    	// Calculate the sum.
    	int result = totalClassDescriptionsCached + offset;
    	// Enforce minimum value.
    	if (result < 0) {result = 0;};
    	// Keep track of the calculated value.
    	totalClassDescriptionsCached = result;
    	// Set the class description count.
    	PchSupport.cdCacheSize_M.setValue(totalClassDescriptionsCached);
    	return result;
    }

}
