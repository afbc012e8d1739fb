package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.BatchResultItem;
import com.fentanix.rm.bds.ResultItemStatus;
import com.fentanix.rm.bds.impl.Operation;
import com.fentanix.rm.bds.util.BDSUtil;

/**
 * An instance of this class represents the results of an attempt to execute
 * a given {@link com.fentanix.rm.bds.impl.Operation Operation}, as part of a
 * {@link com.fentanix.rm.bds.impl.Batch Batch}. Also see: {@link BatchResultItem}.
 */
public class BatchResultItemImpl
implements BatchResultItem
{
	/**
	 * The operation's external name is the ident shown to clients.
	 */
	private Operation associatedOperation;
	private ResultItemStatus resultItemStatus;
	private Object resultValue;
	
	/**
	 * Throws through ckParam if the operation is null. A new item starts as NOT_EXECUTED with no
	 * value.
	 */
	BatchResultItemImpl( 	Operation associatedOperation	)
	{
		BDSUtil.ckParam( associatedOperation, "associatedOperation" );
		this.associatedOperation				= associatedOperation;
		resultItemStatus						= ResultItemStatus.NOT_EXECUTED;
		resultValue								= null;
	}

	public String getOperationIdent()
	{
		return associatedOperation.getExternalName();
	}

	public ResultItemStatus getResultStatus()
	{
		return resultItemStatus;
	}
	
	void setResultItemStatus( ResultItemStatus status )
	{
		resultItemStatus	= status;
	}
	
	void setResultValue( Object value )
	{
		resultValue					= value;
	}
	
	/**
	 * A {@link com.fentanix.rm.bds.impl.Batch Batch's} clients should call this method to obtain
	 * the result of a particular <code>Batch</code>'s operation.
	 * Also see the method {@link BatchResultItemImpl#isValueAnException()}.
	 * @return The result value (if any) of a batch operation.
	 */
	public Object getResultValue()
	{
		return resultValue;
	}
	
	/**
	 * Returns <code>true</code>/<code>false</code> depending upon whether
	 * or not a {@link #getResultValue()} value is an <code>Exception</code>,
	 * and thus representing that some sort of error occurred during the
	 * processing of this object.
	 * @return <code>true</code> if the result value represents an error indication.
	 */
	public boolean isValueAnException()
	{
		// The instanceof check is already false for null. The value is an Exception when a failure
		// was recorded, as validate does with a BDSException.
		if ( null != resultValue && resultValue instanceof Exception )
			return true;
		else
			return false;
	}
}
