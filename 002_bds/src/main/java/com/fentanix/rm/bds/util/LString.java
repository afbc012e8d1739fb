/*
 * Builds a localized message from a resource key and optional arguments: the key's pattern is
 * looked up in a properties bundle for the requested locale, then in the default-locale bundle,
 * then in a per-instance default string. The pattern is filled in with MessageFormat. toLogString
 * puts the two fixed prefixes, the key and a severity letter in front of that text. All instances
 * share the loaded bundles through a static synchronized map keyed by locale.
 */
package com.fentanix.rm.bds.util;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class LString
{
    // FileNet P8 IBM prefix
    public static final String IBM_PREFIX_FILENETP8 = "FNR";
    
    // BDS component prefix
    public static final String SWG_COMP_PREFIX_BDS = "RB";
    
    // Message severity strings for logging
    public static final String SEVERITY_INFO = "I";
    public static final String SEVERITY_WARN = "W";
    public static final String SEVERITY_ERROR = "E";
    
    // The full package prefix
    private static String BDS_RESOURCE_FILE_PREFIX = "resources.BDSresources";

    // Loaded bundles, cached per locale
    private static final Map BUNDLES_MAP =
        Collections.synchronizedMap(new HashMap());
    
    // Member variables follow.
    private String key;
    private String defaultString;
    /**
     * Null when no arguments were given; MessageFormat then leaves placeholders such as {0} in the
     * output as literal text.
     */
    private Object[] args;

    public LString( String key )
    {
        BDSUtil.ckParam( key, "key" );
        this.key = key;
        args = null;
        // Used whenever the bundle or the key is missing, until setDefaultString replaces it.
        defaultString = "<LString default unavailable>";
    }

    public LString( String key, Object arg0)
    {
       this( key );
       args = new Object[] { arg0 };
    }

    public LString( String key, Object arg0, Object arg1)
    {
       this( key );
       args = new Object[] { arg0, arg1 };
    }

    public LString( String key, Object arg0, Object arg1, Object arg2)
    {
       this( key );
       args = new Object[] { arg0, arg1, arg2 };
    }

    /**
     * Copies the array, so later changes to the caller's array do not alter the message; a null
     * array leaves args null.
     */
    public LString( String key, Object[] args)
    { 
        this( key );
        if (null != args)
        {
            this.args = new Object[ args.length ];
            System.arraycopy(args, 0, this.args, 0, args.length);
        }
    }

    public String getKey()
    {
        return key;
    }
    
    public void setDefaultString (String defaultStr)
    {
    	defaultString =defaultStr;
    }

    public String toString()
    {
        return toString(Locale.getDefault());
    }

    /**
     * Example: the pattern "Found {0} items" with the single argument 3 formats to "Found 3
     * items"; single quotes in a pattern are MessageFormat escape characters.
     */
    public String toString(Locale locale)
    {
        String fmtString = getResourceString(locale);
        
        // if fmtString is null, will use default string
        if (null == fmtString)
        {
        	fmtString = defaultString;
        }

        return MessageFormat.format(fmtString, args);
    }
    
    public String toLogString(String severity)
    {
        return   toLogString( Locale.getDefault(), severity );
    }
    
    /**
     * Example: key "0042" with SEVERITY_ERROR gives "FNRRB0042E: " followed by the formatted
     * message; the severity is appended as given, without checking it.
     */
    public String toLogString( Locale locale, String severity )
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append( IBM_PREFIX_FILENETP8 ).append( SWG_COMP_PREFIX_BDS );

        sb.append( key ).append("").append( severity ).append(": ");
        sb.append( toString(locale) );

        return sb.toString();
    }

    private String getResourceString(Locale locale)
    {
        String result = null;
        // A locale already in the cache skips loading; the fallback bundle is cached under null
        // rather than under this locale, so a later call for the same locale tries loading it
        // again.
        ResourceBundle bundle = (ResourceBundle) BUNDLES_MAP.get(locale);

        if ( null == bundle )
        {
            bundle = loadBundle( BDS_RESOURCE_FILE_PREFIX, locale );
            if ( null == bundle )
            {
                // Fall back to the bundle for the default locale
                bundle = loadBundle( BDS_RESOURCE_FILE_PREFIX, null );
            }
        }
        
        if ( null != bundle )
        {
            try
            {
                // Only MissingResourceException is caught, so a bundle that lacks the key yields
                // the default string.
                result = bundle.getString( key );
            }
            catch (MissingResourceException e)
            {
                // key not found; the default string is used below
            }
        }

        if ( null == result )
        {
        	// no resource string found, will use default string
            result = defaultString;
        }
            
        return result;
    }

    /**
     * A null locale loads the bundle for the JVM default locale; getBundle itself searches parent
     * locales, such as fr_CA, then fr, then the base file, before it throws. Each successful load
     * is cached under the given locale, null included.
     */
    private ResourceBundle loadBundle( String prefix, Locale locale )
    {
        ResourceBundle bundle = null;

        try 
        {
            if ( null != locale )
            {
                bundle = (PropertyResourceBundle)
                    PropertyResourceBundle.getBundle(prefix, locale);
            }
            else
            {
                bundle = (PropertyResourceBundle)
                    PropertyResourceBundle.getBundle(prefix);
            }
            
            if ( null != bundle )
                BUNDLES_MAP.put( locale, bundle );
        } 
        catch (MissingResourceException mre)
        {
            // we will return null
        }

        return bundle;
    }
    
    /**
     * Package-private; bundles already cached keep being served for their locales, so the new base
     * name affects only locales not yet loaded.
     */
    static void setBDSResourceFilePrefix ( String prefix )
    {
        BDSUtil.ckParam( prefix, "prefix" );
        BDS_RESOURCE_FILE_PREFIX = prefix;
    }
    
}
