package com.fentanix.rm.bds;

import java.util.List;

/**
 * <p>The BaseDefinition interface represents the root object that contains all of
 * the common properties and/or methods that the definition objects inherit. This
 * interface is never to be implemented; it is used merely to reduce the size of
 * the API by consolidating common code used by all definition objects.
 * </p>
 * <p>
 * Note that BaseDefinition can only be used to provide default read/write
 * functionality to new objects to be created for certain service operations.
 * An existing object cannot be retrieved, set or modified through the use of 
 * BaseDefinition. However, some definitions (Container,Record) have a
 * <code>setId()</code> method for the purpose of identifying an existing object
 * for which operations are to be applied.
 * </p>
 *
 */
public interface BaseDefinition 
{

	/**
	 * Retrieves the string identifier for the object store to which this definition 
	 * belongs.
	 * @return String identifier for the object store.
	 */
	String getObjectStoreIdent();

	/**
	 * <p>Retrieves the object's class identifier.
	 * </p><p>
	 * The ClassIdent is the only information about a Records
	 * object that does not persist if the object is reloaded.
	 * </p>
	 * @return Class identifier of the object.
	 */
	String getClassIdent();

	/**
	 * Retrieves the values of properties to be initialized for a new object to be 
	 * created in Records Manager using this definition object, subject to additional 
	 * default handling logic intrinsic in specific methods.
	 * @return <code>java.util.List</code> instance of zero or more elements of type 
	 * <code>PropertyValue</code> that will show any properties to be set for a new
	 *  object before it is saved.
	 */
	List getPropertyValues();

	/**
	 * Retrieves the security descriptor for the object to be created from this object 
	 * definition.
	 * @return Write-access list containing <code>PermissionValue</code> objects for
	 *  this definition.
	 */
	List getPermissionValues();

	/**
	 * Retrieves the list of containers where the new object is to be filed.
	 * @return <code>java.util.List</code> of 0 or more containers.
	 */
	List getContainers();

	/**
	 * Retrieves the string identifier of the object this definition refers to.
	 * @return String identifier of the object.
	 */
	String getId();

	/**
	 * Sets the identifier into the definition.
	 * @param value The object identifier.
	 */
	void setId(String value);

}
