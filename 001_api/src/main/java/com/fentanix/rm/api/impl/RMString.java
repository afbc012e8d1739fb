/*
 * Produces locale-specific text for a resource key. Each instance holds a key, a fallback pattern
 * and optional arguments. It looks up the pattern through RMStringResources for the requested
 * locale, or the user's locale, and runs it through MessageFormat. Without arguments an instance
 * caches one finished string per locale; with arguments it caches one compiled MessageFormat per
 * locale. The static localize methods do the same lookup without caching, and the static compare
 * helpers order text with a shared Collator.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.api.util.UserContext;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RMString 
{
	/**
	 * Collator for the JVM default locale, shared by the static comparison helpers; at its default
	 * strength, case and accent differences count as unequal.
	 */
	private static final Collator collator = Collator.getInstance();
	private String key;
	private String defaultString;
	/**
	 * Null when built with the two-argument constructor, which sends toString() down the
	 * cached-string path instead of the formatter path.
	 */
	private Object[] args;
	/**
	 * Maps locale to finished text and is used only when formatting without arguments; entries are
	 * kept for the life of the instance.
	 */
	private Map cachedValues;
	/**
	 * Maps locale to compiled MessageFormat, reused for every argument set in that locale, since
	 * the pattern depends only on the locale.
	 */
	private Map formatters;

	
	public RMString( String keyIn, String defaultStringIn )
	{
		configureNew( keyIn, defaultStringIn );
	}
	
	
	public RMString( String keyIn, String argString1, Object arg1 )
	{
		configureNew(keyIn, argString1 );
		args = new Object[]{ arg1 };
	}
	public RMString( String keyIn, String argString1, Object arg1, Object arg2 )
	{
		configureNew(keyIn, argString1 );
		args = new Object[]{ arg1, arg2 };
	}
	public RMString( String keyIn, String argString1, Object arg1, Object arg2, Object arg3 )
	{
		configureNew(keyIn, argString1 );
		args = new Object[]{ arg1, arg2, arg3 };
	}
	
	public RMString( String keyIn, String argString1, Object[] argsIn )
	{
		configureNew(keyIn, argString1 );
		args = argsIn;
	}
	
	/**
	 * Sets the key and default and starts both caches empty, but leaves args untouched, so calling
	 * this on an existing instance keeps its old arguments.
	 */
	public void configureNew( String keyIn, String defaultStringIn )
	{
		key = keyIn;
		defaultString = defaultStringIn;
		cachedValues = new HashMap();
		formatters = new HashMap();
	}

		
	
	public String toString()
	{
		return toString( (Locale)null );
	}
	
	
	
	/**
	 * Formats with the stored arguments, then blanks any braces left over. Example: pattern "Total
	 * {0}" with args null comes out of MessageFormat as "Total {0}", and the replacements turn it
	 * into "Total  0 ".
	 */
	public String toString( Locale iLocale )
	{
		String result = toString( iLocale, args );
		// now fix any { } brackets by replacing with spaces
		result = result.replace('{', ' ');
		result = result.replace('}', ' ');
		
		return result;
	}
	
	public static String localize( String key, String defaultString )
	{
		return localize( key, defaultString, (Object [])null );
	}

	public static String localize( Locale iLocale, String key, String defaultString )
	{
		return localize( iLocale, key, defaultString, (Object [])null );
	}


	/**
	 * These overloads ignore the stored args and build a fresh array, so they skip the brace
	 * replacement that toString(Locale) applies.
	 */
	public String toString( Object arg1 )
	{
		Object[] args = new Object[]{ arg1 };
		return toString( args );
	}
	public String toString( Locale iLocale, Object arg1 )
	{
		Object[] args = new Object[]{ arg1 };
		return toString( iLocale, args );
	}
	public static String localize( String key, String defaultString, Object arg1 )
	{
		Object[] args = new Object[]{ arg1 };
		return localize( key, defaultString, args);
	}
	public static String localize( Locale iLocale, String key, String defaultString, Object arg1 )
	{
		Object[] args = new Object[]{ arg1 };
		return localize( iLocale, key, defaultString, args);
	}
	
	public String toString( Object arg1, Object arg2 )
	{
		Object[] args = new Object[]{ arg1, arg2 };
		return toString( args );
	}
	public String toString( Locale iLocale, Object arg1, Object arg2 )
	{
		Object[] args = new Object[]{ arg1, arg2 };
		return toString( iLocale, args );
	}
	public static String localize( String key, String defaultString, Object arg1, Object arg2 )
	{
		Object[] args = new Object[]{ arg1, arg2 };
		return localize( key, defaultString, args);
	}
	public static String localize( Locale iLocale, String key, String defaultString, Object arg1, Object arg2 )
	{
		Object[] args = new Object[]{ arg1, arg2 };
		return localize( iLocale, key, defaultString, args);
	}

	public String toString( Object arg1, Object arg2, Object arg3 )
	{
		Object[] args = new Object[]{ arg1, arg2, arg3 };
		return toString( args );
	}
	public String toString( Locale iLocale, Object arg1, Object arg2, Object arg3 )
	{
		Object[] args = new Object[]{ arg1, arg2, arg3 };
		return toString( iLocale, args );
	}
	public static String localize( String key, String defaultString, Object arg1, Object arg2, Object arg3 )
	{
		Object[] args = new Object[]{ arg1, arg2, arg3 };
		return localize( key, defaultString, args);
	}
	public static String localize( Locale iLocale, String key, String defaultString, Object arg1, Object arg2, Object arg3 )
	{
		Object[] args = new Object[]{ arg1, arg2, arg3 };
		return localize( iLocale, key, defaultString, args);
	}
	
	public String toString( Object[] argsIn )
	{
		return toString( null, argsIn );
	}

	
	public String toString( Locale iLocale, Object[] argsIn )
	{
		// fall back to the user's locale
		iLocale = (iLocale == null) ? UserContext.get().getLocale() : iLocale;
		iLocale = (iLocale == null) ?  UserContext.get().getLocale() : iLocale;
		
		String result;
		// With arguments the compiled pattern is cached rather than the text, because the output
		// changes with each argument set: "{0} files" is parsed once per locale, then gives "3
		// files" or "7 files".
		if( argsIn != null )
		{
			MessageFormat formatter = (MessageFormat)(formatters.get( iLocale ));
			if( formatter == null )
			{
				String bundleValue = RMStringResources.getStringResource( iLocale, key, defaultString );
				formatter = new MessageFormat( bundleValue );
				formatters.put( iLocale, formatter );
			}
			result = formatter.format( argsIn );
		}
		else
		{
			result = (String)cachedValues.get( iLocale );
			if( result == null )
			{
				String bundleValue = RMStringResources.getStringResource( iLocale, key, defaultString );
				// Formatting with null arguments still applies MessageFormat quoting, so "it''s"
				// becomes "it's", and placeholders stay as "{n}".
				result = MessageFormat.format( bundleValue, (Object[])null );
				cachedValues.put( iLocale, result );
			}
		}
		return result;
	}
	
	/**
	 * Uncached variant: each call reads the string table and parses the pattern again.
	 */
	public static String localize( Locale iLocale, String key, String defaultString, Object[] argsIn )
	{
		// fall back to the user's locale
		iLocale = (iLocale == null) ? UserContext.get().getLocale() : iLocale;
		String bundleValue = RMStringResources.getStringResource( iLocale, key, defaultString );
		return MessageFormat.format( bundleValue, argsIn );
	}
	
	public static String localize( String key, String defaultString, Object[] argsIn )
	{
		return localize( (Locale)null, key, defaultString, argsIn );
	}

	public static int compare( String str1, String str2 )
	{
    	return collator.compare(str1, str2);
	}
	
	public static boolean equals( String str1, String str2 )
	{
    	return collator.compare(str1, str2)==0;
	}
	
	/**
	 * Both strings are lower-cased with the default locale before collating, so "ABC" and "abc"
	 * compare as 0.
	 */
	public static int compareIgnoreCase( String str1, String str2 )
	{
    	str1 = str1.toLowerCase();
    	str2 = str2.toLowerCase();
    	return collator.compare(str1, str2);
	}
	
	/**
	 * Two RMStrings are equal when their texts in the current user's locale collate as equal, so
	 * instances with different keys but the same text are equal.
	 */
	public boolean equals( Object localString )
	{
		boolean result = false;
		if( localString instanceof RMString )
			result = equals( this.toString(), ((RMString)localString).toString() );
		return result;
	}
	
}
