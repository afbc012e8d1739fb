package com.fentanix.rm.bds;

/**
 * <p>Defines the interface for resultItem class used to represent the result 
 * of a batch operation in a <code>BatchResultItem</code> array returned by a 
 * <code>xxxBatch</code> method defined by the service classes.
 * </p><p>
 * This interface is used only by the object definitions contained in the
 * Records Management Bulk Data Provider API; it is not used by the 
 * WSI port exposed by Content Services.
 * </p>
 *
 */
public interface BatchResultItem 
{

	/**
	 * Retrieves the operation name for this BatchResultItem instance.   Operation Names
	 * are Strings e.g. "UpdateUserToken".
	 * @return 	The operation identifer for this result item.
	 */
	String getOperationIdent();

	/**
	 * Gets the status of this batch result.
	 * @return The status value as defined in the <code>ResultItemStatus</code>
	 *  enumeration type.
	 */
	ResultItemStatus getResultStatus();
	
	/**
	 * Retrieves the returned value of the executed method as an object or 
	 * as an error exception, based on the status of the execution.
	 * @return Value returned by method execution.
	 */
	Object getResultValue();
	
	/**
	 * Returns whether or not the result of operation was an exception.
	 * Exceptions are identified by a status of <code>FAILED</code> or 
	 * <code>SERVICE_FAILED</code> for this resultItem instance.
	 * @return True if the operation result was an exception, false otherwise.
	 */
	boolean isValueAnException();

}
