/*
 * Keeps a process-wide table of localized strings built from an ordered path of resource items
 * whose property files are merged per locale. RMString's own configuration is loaded first and
 * each path item after it, so later items override earlier keys. Merged tables are cached under a
 * key built from the locale, and the cache is cleared whenever the path grows. All access to the
 * cache and the path is guarded by the shared ResourceMap monitor. Lookups whose load fails fall
 * back to the caller's default value.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.api.util.UserContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

public class RMStringResources
{
    /**
     * Prefix for cache keys; with Locale en_US the key is "stren_US".
     */
    protected static final String STRING_PREFIX = "str";
    private static final String DEFAULT_CONFIG_NAME = "RMStringConfiguration";    
    protected static final String DEFAULT_LOCALE_VALUE = "en.US";

    /**
     * Single store for the cache and the path, also used as the lock object for every change and
     * lookup.
     */
    private static ResourceMap resources = new ResourceMap();

    
    /**
     * Drops every cached locale table so that the next lookup rebuilds it from the current path.
     */
    private static void resetResources( boolean includeClassloaderSource )
    {
        synchronized( resources )
        {
	        Iterator iterator = resources.resourceMap.keySet().iterator();
	        while( iterator.hasNext() )
	        {
	            iterator.next();
	            iterator.remove();
	        }
        }
    }


    
    /**
     * @param configurationName - the name of a configuration file in the jar resources. 
     */
	public static RMResourcePathItem getJarBundle( String packageName, String configurationName, Class classForClassloader )
    {
		// Only builds the item; it is not searched until it is passed to addStringBundleToPath.
		return new RMResourcePathItem( packageName, configurationName, classForClassloader);
    }

	public static RMResourcePathItem getBundle( String packageName, String configurationName )
    {
		return new RMResourcePathItem( packageName, configurationName);
    }
	
	/**
	 * Appends to the end of the path, so this item's keys override earlier ones, then clears the
	 * cached tables so the addition takes effect on the next lookup.
	 */
	public static void addStringBundleToPath( RMResourcePathItem resourcePathItem )
	{
		synchronized( resources )
		{		        
		    resources.strResourcePath.add( resourcePathItem );
	        resetResources(false);
		}
	}
	
    public static void addStringJarBundleToPath( String packageName, String configurationName, Class classForClassloader )
    {
    	addStringBundleToPath( new RMResourcePathItem( packageName, configurationName, classForClassloader ) );
    }
    
   
    public static void addStringBundleToPath( String packageName, String configurationName )
    {
    	addStringBundleToPath( new RMResourcePathItem( packageName, configurationName ) );
    }

   /**
    * A key that is missing or mapped to null yields defaultValue, which may itself be null.
    */
   private static String getResource( HashMap resource, String key, String defaultValue )
    {
        String result = (String)resource.get( key );
        if( result == null )
            result = defaultValue;
        return result;
    }
   
    
    /**
     * Load errors are printed and replaced by an empty table, so the caller gets defaultValue;
     * nothing is cached on failure, so the next call tries the load again.
     */
    public static String getStringResource( Locale iLocale, String key, String defaultValue )
    {
        HashMap resource = null;
    
        try
        {
            resource = getStringsForLocale( iLocale );
        }
        catch( Exception ex )
        {
        	ex.printStackTrace(System.err);
            resource = new HashMap();
        }
        return getResource( resource, key, defaultValue );
    }
    
    private static HashMap getForLocale( Locale iLocale ) throws Exception
    {
    	
    	synchronized( resources )
        {
	        // A null locale is replaced by the user context's locale before the key is built, so
	        // null and that explicit locale share one cache entry.
	        boolean usingDefault = (iLocale == null);
	        if(usingDefault)
	            iLocale = UserContext.get().getLocale();
	
	        String prefix = STRING_PREFIX;
	   
	        String resourceKey = prefix + iLocale;
	        HashMap resource = (HashMap)(resources.resourceMap.get( resourceKey));
	        if( resource == null )
	        {
	                    // The load runs while the lock is held, so callers for other locales wait
	                    // until this table is built.
	                    resource = loadAllInPath( iLocale );
	            resources.resourceMap.put( resourceKey, resource );
	        }
	        
	        return resource;
        }
    }

    private static HashMap loadAllInPath( Locale iLocale )
		throws Exception
    {
    	synchronized( resources )
        {
	    	ArrayList thePath = resources.strResourcePath;
	        HashMap strings = new HashMap();
	        
	        // default strings of RMString come first, then each bundle on the path
	        addClassDefaultStrings( strings, iLocale);
	        
	        // Items are merged in path order with put, so for a duplicate key the last item on the
	        // path wins; an exception from any item aborts the whole load.
	        Iterator itr = thePath.iterator();
	        while( itr.hasNext() )
	        {
	        	RMResourcePathItem item = (RMResourcePathItem)itr.next();
	        	addToStrings( strings, iLocale, item );
	        }
	        
	        return strings;
        }
    }
    
    private static HashMap getStringsForLocale( Locale iLocale) throws Exception
    {
        return getForLocale( iLocale );
    }


	private static void addClassDefaultStrings( HashMap strings, Locale iLocale )
		throws Exception
	{
		// now load the classes Strings from its package
		Class theClass = RMString.class;
		// Built the same way as a jar bundle, with RMString's class supplying the class loader and
		// the fixed configuration name.
		RMResourcePathItem item = new RMResourcePathItem( "", DEFAULT_CONFIG_NAME, theClass );
		addToStrings( strings, iLocale, item );
	}

	
	private static void addToStrings( HashMap strings, Locale iLocale, RMResourcePathItem item )
		throws Exception
	{
        InputStream in = item.getConfigurationInputStream( iLocale );
        Properties prop = item.loadResources( in, iLocale );
        // A null Properties means this item has nothing for the locale, and the item is skipped.
        if( prop != null )
        {
            Enumeration keys = prop.keys();
            while( keys.hasMoreElements())
            {
                String key = (String)keys.nextElement();
                strings.put( key, prop.getProperty(key));
            }
        }		
	}
    
    
    /**
     * Holds the locale cache, keyed by prefix plus locale, and the ordered bundle path.
     */
    private static class ResourceMap
    {
    	private HashMap  resourceMap;
    	private ArrayList strResourcePath;
    	
    	public ResourceMap()
    	{
    		resourceMap = new HashMap();
    		strResourcePath = new ArrayList();
    	}
    }
}
