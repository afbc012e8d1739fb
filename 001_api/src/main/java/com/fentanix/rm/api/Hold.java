package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;

import org.w3c.dom.Document;

/**
 *	This interface signifies a Hold object.
 *
 * This can be a Custom Object, as subClassType
 *  - dynamic Hold will be of subclass Custom: 70
 *  - normal Hold will be of subclass Custom: 71
 */
public interface Hold extends RMCustomObject
{

	/**
	 * Returns all objects directly associated with this Hold 
	 * attached to this Hold.
	 * @return HoldableObjects
	 * @throws RMException
	 */
	HoldableObjects getAssociatedRMobjects() throws RMException;

	/**
	 * Return objects that have been placed on hold when the hold was applied.
	 * The input parameter types is an array of Type names or their string representations.
	 * If null is input, all types are returned.
	 * If object types are provided, only those objects are returned.
	 * Parents of objects are also returned with possible contained objects.
	 * 
	 * Note: parent indicates Aggregation parent
	 * 
	 * @param asObjectTypes - An array of object types also known as class names, such as Document or RecordCategory
	 * @param asSelectProperties
	 * @param aiMaxRecursionDepth
	 * @param asFilterElement
	 * @return W3CDocument DOM document holds objects.
	 * @throws RMException
	 */
	Document getAssociatedRMobjects( final String[] asObjectTypes, final String[] asSelectProperties,
								final int aiMaxRecursionDepth, final String asFilterElement ) throws RMException;

	/**
	 * Attempts to remove/release all holds from objects.
	 * 
	 * @throws RMException
	 */
	void unHoldAll() throws RMException;

	/**
	 * Checks either if the Hold is dynamically applied or not.
	 * Returns boolean value, <b>true</b> if dynamically applied Hold, else <b>false</b>.
	 * <p>The Dynamic Hold will be of subclass Custom: 70<p>
	 * @return booelan
	 * @throws RMException
	 */
	boolean isAppliedDynamically() throws RMException;
	
	/**
	 * Returns the hold adding state.
	 * 
	 * @return <b>0</b> if all objects hold is successful.
	 * @throws RMException
	 */
    int getHoldState() throws RMException;

}
