package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.ReadableMetadataObject;

import java.util.Date;

/**
 * Base type of every RM object; the int constants are codes that callers pass to implementations.
 */
public interface RMObject extends BaseObject, ReadableMetadataObject
{
	/**
	 * Child inheritance strategy codes are 1, 2, 3 and 5; there is no 4.
	 */
	int INHERITED_CHILDREN = 1;
	
	/**
	 * Synonym for CHILDREN_INHERITED_FROM_ALL_CONTAINERS methodParameter.
	 * Use value only for this Implementation. compatibility only.
	 * Custom implementations may use a value of other strategies.
	 */
	int INHERIT_IMMEDIATE_CHILDREN = 2;
	
	/**
	 * Indicates that no Values should be Inherited and
	 * set the specified aoValues Array As Childrens.
	 */
	int NON_INHERITED_CHILDREN = 3;
	
	/**
	 * Clears the earlier Allowed Container Type and
	 * sets the specified aoValues Array As Childrens.
	 */
	int CLEAR_INHERITED_CHILDREN = 5;

	// Definition State
	
	public static final int WORK_FLOW_STATUS_NOT_STARTED	= 1;
	/**
	 * Workflow status codes run from 1 (not started) to 3 (completed).
	 */
	public static final int WORK_FLOW_STATUS_STARTED		= 2;
	public static final int WORK_FLOW_STATUS_COMPLETED		= 3;
	
	/** 
	 * Aggregation flag constants. 
	 */
	final static String AGGREGATION_RECORD_CATEGORY = "RecordCategory";
	/**
	 * The aggregation names are compared as strings; the record level uses "RecordInfo", not
	 * "Record".
	 */
	final static String AGGREGATION_RECORD_FOLDER   = "RecordFolder";
	final static String AGGREGATION_VOLUME          = "Volume";
	final static String AGGREGATION_RECORD          = "RecordInfo";
	
	/**
	 * Returns the Record Management object type (RM_Entity_Type).
	 * @return int RM Entity type Integer
	 * @throws RMException
	 */
	public int getRMEntityType() throws RMException;

	/**
	 * Allows access to the object store containing this object.
	 * @return RMObjectStore the repository containing this object
	 * @throws RMException
	 */
	public RMObjectStore getObjectStore() throws RMException;

	/**
	 * Method registerExternalEvent
	 *
	 * @param    asActionName        a  String array
	 * @param    aoEventDate         a  Date
	 *
	 * @exception   RMException
	 */
	public void registerExternalEvent(final String[] asActionName, final Date aoEventDate)throws RMException;
	
	/**
	 * Unlike the getters above, these declare no RMException.
	 */
	public int getRMImplementationType();
	
	public int getRMDeclassificationOffset();
	
	/**
	 * aiState is expected to be one of the WORK_FLOW_STATUS codes; the interface does not enforce
	 * this.
	 */
	public void setState( int aiState );

}
