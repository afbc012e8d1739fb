package com.fentanix.rm.bds;

/**
 * Interface definition for an object which allows generation
 * of a new instance of a similar but separate copy
 * of the object.
 * 
 *
 */
public interface ObjectReference extends Cloneable {

	/**
	 * Gets the object store internal name for this object representation.
	 * @return Any alphanumeric name string (such as "Accounting").
	 */
	public String getObjectStoreIdent();
	
	/**
	 * Gets the string identifier for this object's class in the Records
	 * data-model identity library.
	 * @return String containing the class identifier for the object.
	 */
	public String getClassIdent();

	/**
	 * Gets the string identifier by a provided object-identity.  The local
	 * portion of the identity is expected to be a globally unique identity.
	 * @return String the object identity.
	 */
	public String getObjectIdent();

	/**
	 * Returns a copy of the object.
	 * @return Copy of object.
	 */
	public Object clone();
}
