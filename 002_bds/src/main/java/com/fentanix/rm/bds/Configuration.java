package com.fentanix.rm.bds;

import java.util.Locale;
import java.util.Set;

/**
 * Represents a collection of configuration item and value pairs. The configuration
 * item keys are the same as those supported by the <code>ConfigItemType</code>
 * enumeration class object.
 * 
 *
 */
public interface Configuration 
{

	/**
	 * Retrieves all the configuration item keys defined in this configuration object.
	 * @return Unordered set of configuration keys. 
	 */
	Set getConfigItemKeys();
	
	/**
	 * Retrieves the descriptive text of the configuration item in this object that 
	 * matches the specified item key in the current locale.
	 * 
	 * @param itemKey Key of a configuration item.
	 * @return Descriptive text of the configuration item.
	 */
	String getItemDescription(ConfigItemType itemKey);
	
	/**
	 * Retrieves the localized descriptive text of the configuration item in this 
	 * object that matches the specified item key in the specified locale.
	 * 
	 * @param itemKey Key of a configuration item.
	 * @param locale Locale to be used for the identified text value returned.
	 * @return Localized descriptive text of the configuration item.
	 */
	String getItemDescription(ConfigItemType itemKey, Locale locale);
	
	/**
	 * Gets the <code>DataType</code> for values with this configuration item key.
	 * @param itemKey Key of the configuration item.
	 * @return DataType of the configuration item value.
	 */
	DataType getItemDataType(ConfigItemType itemKey);
	
	/**
	 * Retrieves the boolean value for the specified configuration item key.
	 * @param itemKey Key of the configuration item.
	 * @return Boolean value of the configuration item.
	 * @exception BDSException Thrown if value could not be converted to a Boolean value. 
	 */
	boolean getItemValueAsBool(ConfigItemType itemKey);
	
	/**
	 * Retrieves the int value for the specified configuration item key.
	 * @param itemKey Key of the configuration item.
	 * @return Integer value of the configuration item.
	 * @exception BDSException Thrown if value could not be converted to an int. 
	 */
	int getItemValueAsInt(ConfigItemType itemKey);
	
	/**
	 * Retrieves the string value for the specified configuration item key.
	 * @param itemKey Key of the configuration item.
	 * @return String value of the configuration item.
	 */
	String getItemValueAsString(ConfigItemType itemKey);

	/**
	 * Sets a boolean value for the specified configuration item.
	 * @param itemKey Configuration item key.
	 * @param value Object containing a boolean value.
	 */
	void setItemValue(ConfigItemType itemKey, boolean value);

	/**
	 * Sets an int value for the specified configuration item.
	 * @param itemKey Configuration item key.
	 * @param value Integer value.
	 */
	void setItemValue(ConfigItemType itemKey, int value);

	/**
	 * Sets a String value for the specified configuration item.
	 * @param itemKey Configuration item key.
	 * @param value String value.
	 */
	void setItemValue(ConfigItemType itemKey, String value);

}
