package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;

/**
 * Interface identifying objects which can be directly held.
 *
 */
public interface HoldableObject extends RMObject
{

	/**
	 * Associates the specified hold(s) with the part.
	 * A reference to a Hold object is passed as a parameter.
	 * 
	 * @param aoHold An instance of Hold to hold the HoldableObject upon.
	 * @throws RMException
	 */
	void hold( final Hold aoHold ) throws RMException;

	/**
	 * Removes the specified hold from the part.
	 * A reference to a Hold object is passed as a parameter.
	 * 
	 * @param aoHold An instance of Hold to release the HoldableObject from.
	 * @throws RMException
	 */
	void unHold( final Hold aoHold ) throws RMException;

	/**
	 * Determines whether any parent of the HoldableObject object is on hold.
	 * The parent indicates Aggregation.
	 * 
	 * @return A boolean True if the parent is on hold otherwise False.
	 * @throws RMException
	 */
	boolean isAnyParentOnHold() throws RMException;

	/**
	 * Determines whether any child of the <code>HoldableObject</code> is on hold.
	 * The child indicates Aggregated.
	 * 
	 * @return A boolean True if the child is on hold otherwise False.
	 * @throws RMException
	 */
	boolean isAnyChildonHold() throws RMException;

	/**
	 * Determines whether object is on hold.
	 * abIsRecursive indicates whether to include the entire hierarchy while checking if on hold.
	 * 
	 * @param abIsRecursive whether to check children as well
	 * @return boolean True if the part is on hold otherwise False.
	 * @throws RMException
	 */
	boolean isOnHold( boolean abIsRecursive ) throws RMException;

	/**
	 * Retrieves all hold directly associated with the part.
	 * 
	 * A fake hold object called unfiledObject will be returned for unfiled email objects.
	 * 
	 * @return Holds of type <code>Hold</code>
	 * @throws RMException
	 */
	Holds getAssociatedHolds() throws RMException;

	/**
	 * Return all children that are on hold including this object.
	 * 
	 * @return RMObjects returns array of RMObjects
	 */
	RMObjects getAllChildsOnHold();

	/**
	 * Returns only those parents that are currently on Hold.
	 * 
	 * @param abIsRecursive
	 */
	RMFolders getParentsOnHold( boolean abIsRecursive );

}
