package com.fentanix.rm.bds;

/**
 * <p>Interface definition for classes that serve as containers of other objects.
 * </p>
 * <p>In general, a container is expected to retain a reference to the
 * contained objects.</p>
 * <p><span style="caps">NOTE:</span>
 * It is expected that containment names are not supported by a 
 * Records Manager server.  This facility is offered as an
 * extended-use facility by other server implementations.
 * </p>
 * 
 *
 */
public interface ContainerReference extends ObjectReference 
{

	/**
	 * Specifies whether the service operation receives an Auto-Unique
	 * naming error exception.  This is accomplished by appending a sequential
	 * number to the object name, if an object with the same name exists in
	 * the target container.
	 * NOTE: Record Manager does not support auto-unique naming functionality.
	 * @param value True if auto-unique naming should be applied.
	 */
	void setAutoUniqueNaming(boolean value);

	/**
	 * Specifies whether the service operation receives an Auto-Unique
	 * naming error exception.  This is accomplished by appending a sequential
	 * number to the object name, if an object with the same name exists in
	 * the subject container.
	 * NOTE: Record Manager does not support auto-unique naming functionality.
	 * @return True if auto-unique naming is requested to be applied.
	 * False if it is requested to NOT be applied.
	 */
	boolean getAutoUniqueNaming();

	/**
	 * Specifies the name that the server will use to name the object 
	 * in the container. If this property is null, the server that the
	 * bulk data provider is communicating to will determine the correct
	 * name of the filed object.
	 * @param value String containing the object name.
	 */
	void setContainmentName(String value);

	/**
	 * Specifies the name that the server will use to name the object in
	 * the container. If this property is null or empty string, the server that the
	 * bulk data provider is communicating to will determine the correct name of 
	 * the filed object.
	 * @return String containing the object name.
	 */
	String getContainmentName();

}
