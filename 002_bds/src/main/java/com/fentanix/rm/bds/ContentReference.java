package com.fentanix.rm.bds;

/**
 * Interface definition for classes that are pointers to content. See the 
 * {@link ContentElement} interface definition for obtaining of meta-data
 * for the content referenced.
 * 
 *
 */
public interface ContentReference extends ContentElement {

	/**
	 * Gets the generalized URI location reference for the content element. The URI can 
	 * take many forms. It can be a URL to an actual content file, or it might be a 
	 * reference to data stored in a third-party repository or database.
	 * <ul>
	 * <li>file://fileServer/folder/myfile.txt</li>
	 * <li>http://webserver/get-my-content/0000987dy6</li>
	 * <li>{F86DC0A9-4876-46a1-8847-A11E83F57362}</li>
	 * </ul>
	 * @return String representation of the content location identifier.
	 */
	String getLocationURL();
	
}
