package com.fentanix.rm.bds;

/**
 * This class is used to represent the statuses that each item (or agency group) 
 * can have when it participates in a DisposalRecommendation.  An item or
 * group can have only one of these statues at a time.  This value can change during the course of the job
 *
 */
public class ResultItemStatus extends ConstantObject
{
	private ResultItemStatus( int intValue, String stringValue )
	{
		super( intValue, stringValue );
	}
	// Item or group is not participating in the current DisposalRecommendation.
	public static final int NOT_EXECUTED_AS_INT = 0;
	/**
	 * The numbers are not a lifecycle order. The failure statuses (5, 6, 7) come after
	 * EXECUTION_SUCCEEDED (4), so don't compare statuses with < or >.
	 */
	public static final ResultItemStatus NOT_EXECUTED = new ResultItemStatus( NOT_EXECUTED_AS_INT, "NOT_EXECUTED" );
	// Item or group is being validated
	public static final int VALIDATION_INPROGRESS_AS_INT = 1;
	public static final ResultItemStatus VALIDATION_INPROGRESS = new ResultItemStatus( VALIDATION_INPROGRESS_AS_INT, "VALIDATION_INPROGRESS" );
	// Item/group participated and passed validation
	public static final int VALIDATION_SUCCEEDED_AS_INT = 2;
	public static final ResultItemStatus VALIDATION_SUCCEEDED = new ResultItemStatus( VALIDATION_SUCCEEDED_AS_INT, "VALIDATION_SUCCEEDED" );
	// Item/group is being executed
	public static final int EXECUTION_INPROGRESS_AS_INT = 3;
	public static final ResultItemStatus EXECUTION_INPROGRESS = new ResultItemStatus(EXECUTION_INPROGRESS_AS_INT, "EXECUTION_INPROGRESS" );
	// Item/group participated and was executed successfully
	public static final int EXECUTION_SUCCEEDED_AS_INT = 4;
	public static final ResultItemStatus EXECUTION_SUCCEEDED = new ResultItemStatus( EXECUTION_SUCCEEDED_AS_INT, "EXECUTION_SUCCEEDED" );
	// Item/group participated and was not validated.
	public static final int VALIDATION_FAILED_AS_INT = 5;
	/**
	 * A failure status is only reached from the matching in-progress state. Validation fails after
	 * VALIDATION_INPROGRESS, and execution fails after EXECUTION_INPROGRESS.
	 */
	public static final ResultItemStatus VALIDATION_FAILED = new ResultItemStatus( VALIDATION_FAILED_AS_INT, "VALIDATION_FAILED" );
	// Item/group participated and failed execution.
	public static final int EXECUTION_FAILED_AS_INT = 6;
	public static final ResultItemStatus EXECUTION_FAILED = new ResultItemStatus( EXECUTION_FAILED_AS_INT, "EXECUTION_FAILED" );
	// Item/group participated but its entities could not be disposed.
	public static final int EXECUTION_UNABLE_TO_DISPOSE_ENTITIES_AS_INT = 7;
	/**
	 * The item or group ran, but some of its entities were not disposed. Treat it as different
	 * from both full success and EXECUTION_FAILED.
	 */
	public static final ResultItemStatus EXECUTION_UNABLE_TO_DISPOSE_ENTITIES = new ResultItemStatus( EXECUTION_UNABLE_TO_DISPOSE_ENTITIES_AS_INT, "EXECUTION_UNABLE_TO_DISPOSE_ENTITIES" );
}
