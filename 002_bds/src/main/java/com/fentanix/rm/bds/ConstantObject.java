package com.fentanix.rm.bds;

import com.fentanix.rm.bds.util.LString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Parent class for implementing an instance-based enumeration type system.
 * <p>
 * This base object provides the enumeration items for two values; an integer
 * value and a string value. Both values must be unique for all instances of a
 * subclass type.
 * <p>
 * The values and hierarchy of an enumeration tree can be maintained in this object
 * library. Java code can reference these enumeration items, or a tool can reference
 * the library and use the newly available enumeration items like constants. A root
 * enumeration item can maintain the entire enumeration tree.
 * An example of the use of this object in a subclass:
 * <p><code><pre>
 * 	public class UnfiledReason extends ConstantObject
 *	{
 *		private UnfiledReason(int intValue, String stringValue)
 *		{
 *			super(intValue, stringValue);
 *		}
 * 		public static final int UNFILED_ITEM_AS_INT= 1;
 *		public static final UnfiledReason UNFILED_ITEM= new UnfiledReason(
 *			UNFILED_ITEM_AS_INT, "UNFILED_ITEM");
 *	}
 * </pre></code>
 * 
 * 
 * @see com.fentanix.rm.bds.DataType
 */
public abstract class ConstantObject 
{
	/**
	 * The map is keyed by concrete runtime class, so each subclass keeps its own list. The map and
	 * lists are not synchronized; they are filled from static initializers, which the JVM runs
	 * once per class.
	 */
	private static final Map CONSTANTS_MASTER_INDEX= new HashMap();

	/**
	 * Both values are set only in the constructors and have no setters.
	 */
	private int intValue;
	private String stringValue;
	
	/**
	 * Protected no-arg constructor; the instance is not added to the master index.
	 */
	protected ConstantObject()
	{
		
	}

	/**
	 * Protected constructor to be called by all concrete subclasses. This
	 * Constructor requires the unique integer and string values of the derived 
	 * class type.  The concrete constant object instance is added to a master
	 * index of constant objects of the same subtype.
	 * 
	 * @param intValue
	 *            The unique integer value of the derived enumeration item
	 *            instance.
	 * @param stringValue
	 *            The unique string value of the derived enumeration item
	 *            instance.
	 */
	protected ConstantObject(int intValue, String stringValue)
	{
		// Uniqueness is not checked here. A duplicate int or string is appended silently.
		this.intValue= intValue;
		this.stringValue= stringValue;

		// getClass() returns the concrete subclass even during this superclass constructor, so
		// each item is grouped under its own type. A sub-subclass gets a separate list.
		Class subClassClass= this.getClass();
		List subClassMemberList= (List) CONSTANTS_MASTER_INDEX.get(subClassClass);
		if(null == subClassMemberList)
		{
			subClassMemberList= new ArrayList();
			CONSTANTS_MASTER_INDEX.put(subClassClass,  subClassMemberList);
		}
		// The list keeps construction order, which for static final items is declaration order.
		subClassMemberList.add(this);
	}
	
	/**
	 * Retrieves the integer value of the specific constant object instance.
	 * @return Integer value of the specific object instance.
	 */
	public int getIntValue()
	{
		return intValue;
	}
	/**
	 * Retrieves the string value of the specific constant object instance.
	 * @return String value of the specific object instance.
	 */
	public String getStringValue()
	{
		return stringValue;
	}
	/**
	 * Retrieves a localized string value of the specific constant object 
	 * instance.  This is implemented by treating the object string as a
	 * resource dictionary key (within the library's own  localized resource 
	 * bundle). Values retrieved using this method must, therefore, have 
	 * translated entries provided in the associated localized resource 
	 * bundles.
	 * @return Localized String value of the specific object instance.
	 */
	public String getLocalizedStringValue()
	{
		return getLocalizedStringValue(Locale.getDefault());
	}
	/**
	 * Retrieves a localized string value for a specific language of the 
	 * specific constant object instance. This is implemented by treating 
	 * the object string as a resource dictionary key (within the library's 
	 * own  localized resource bundle). The string value itself is used as
	 * the default when no entry is found.
	 * @param locale Locale to be used for the identified text value returned.
	 * @return Localized string value in the specified locale of the specific 
	 * object instance.
	 */
	public String getLocalizedStringValue(Locale locale)
	{
		LString locStr = new LString(stringValue);
		// When the bundle has no entry, the raw string value is returned unchanged.
		locStr.setDefaultString(stringValue);
		return locStr.toString(locale);
	}
	/**
	 * Gets a read-only view of the master list of constant objects for the same
	 * concrete subclass type as the one called. The order of the elements in
	 * the list is the order they were instantiated.
	 * 
	 * @return Read-only list of same-type constant objects, or null if none
	 *  were registered.
	 */
	public List getEnumeratedList()
	{
		Class subClassClass= this.getClass();
		List subClassMemberList= (List) CONSTANTS_MASTER_INDEX.get(subClassClass);
		if(null != subClassMemberList)
		{
			// This is a read-only view, not a copy, so it reflects any items registered later.
			return Collections.unmodifiableList(subClassMemberList);
		}
		// The result is null rather than an empty list, so callers must check it.
		return null;
	}
}
