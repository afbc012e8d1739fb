/*
 * Groups operations into a batch that is validated and then executed through an IntegrationFacade.
 * Each batch gets a sequential internal name such as "B0001", and each operation ident is derived
 * from that name. validate prepares every operation into a single job, runs it while holding the
 * P8Domain read lock, routes the responses by operation internal name, and then lets each
 * operation judge its own outcome. execute builds and runs one job per phase, using as many phases
 * as the most demanding operation needs. It then updates result statuses and records the
 * statistics counters that updateStatisticsCounter adjusted during the run.
 */
package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.BatchResultItem;
import com.fentanix.rm.bds.ResultItemStatus;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.impl.Batch;
import com.fentanix.rm.bds.impl.Operation;
import com.fentanix.rm.bds.impl.PchSupport;
import com.fentanix.rm.bds.impl.StatisticsType;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class BatchImpl
implements Batch
{
	protected static final BDSLogger	ActivityLogger		= BDSLogger.getActivityLogger();
	
	/**
	 * Shared by all instances and only changed inside getNextBatchNumber, so the first batch
	 * created gets 1.
	 */
	private static int BatchCounter 						= 0;
	/**
	 * Pads to at least four digits, so 7 becomes "0007", while 12345 stays "12345".
	 */
	private static DecimalFormat AutoNameFormat 			= new DecimalFormat( "0000" );
	/**
	 * One lock for all batches, so the completion logging and counter recording of concurrent
	 * execute calls do not interleave.
	 */
	private static Object SyncObj							= new Object();

	private String externalName;
	private String internalName;
	/**
	 * Insertion order is the order of preparation, validation and execution, and it sets the index
	 * of each entry in getBatchResultItems.
	 */
	protected ArrayList operations							= new ArrayList();
	/**
	 * Set true by addOperation; set false only by reset or by an execute that finishes every
	 * phase.
	 */
	protected boolean isActive;
	/**
	 * Last ident handed out; starting at 0 makes the first ident end in "OP0001".
	 */
	private int nextAvailableOperationIdent;
	/**
	 * These three per-run counters are zeroed at the start of execute and changed only through
	 * updateStatisticsCounter.
	 */
	private int physicalRecordDeclareCount;
	private int nonPhysicalRecordDeclareCount;
	private int documentCommitCount;
	
	
	/**
	 * static synchronized locks on the class, so constructors on different threads never receive
	 * the same number.
	 */
	private static synchronized int getNextBatchNumber()
	{
		BatchCounter++;
		return BatchCounter;
	}
	
	/**
	 * DecimalFormat is not thread-safe, so every use of the shared format goes through here.
	 */
	private static String formatNumber( int number )
	{
		synchronized ( AutoNameFormat )
		{
			return AutoNameFormat.format( number );
		}
	}
	
	/**
	 * The internal name is always assigned; for example, the third batch created is "B0003". A
	 * null or whitespace-only extName falls back to that name, and any other extName is kept
	 * untrimmed.
	 */
	BatchImpl( String extName, boolean isActive)
	{
		this.isActive					= isActive;
		this.internalName					= "B" + BatchImpl.formatNumber(BatchImpl.getNextBatchNumber());
		if ( null != extName && extName.trim().length() > 0 )
			this.externalName				= extName;
		else
			this.externalName				= this.internalName;
		
		nextAvailableOperationIdent		= 0;
	}
	
	public String getExternalName()
	{
		return externalName;
	}

	public String getInternalName()
	{
		return internalName;
	}
	
	public boolean isActive()
	{
		return isActive;
	}
	
	/**
	 * The operation is linked back to this batch before it is queued, and adding one marks the
	 * batch active again.
	 */
	public void addOperation( Operation operation )
	{
		BDSUtil.ckParam( operation, "operation" );
		
		operation.setBatch( this );
		
		operations.add( operation );
		isActive							= true;
	}
	
	
	public void validate( IntegrationFacade integrationFacade )
	{
		BDSUtil.ckParam( integrationFacade, "integrationFacade" );
		Operation operation						= null;
		// Both flags are read once, so changing them on the facade mid-validation has no effect on
		// this call.
		boolean validateRecordContainers		= integrationFacade.getValidateRecordContainersFlag();
		boolean stopOnFirstError				= integrationFacade.getStopOnFirstErrorFlag();
		HashMap operationsMap					= new HashMap();
		boolean allSucceeded					= true;
		
		try
		{
			//obtain a read lock on the P8Domain for the duration of the validation
			P8Domain.P8Domain_RWLock.readLock();
		
			// Validation always uses a single job, built as phase 1.
			Job validationJob						= integrationFacade.getNewJob( this, 1 );
			
			try
			{
				Iterator it							= operations.iterator();
				while ( it.hasNext() )
				{
					operation						= (Operation) it.next();
					// The map is filled as the loop goes, so distributeResponses can route each
					// response to its operation by internal name.
					operationsMap.put( operation.getInternalName(), operation );
					
					operation.prepareToValidate( validateRecordContainers, validationJob );
				}
			}
			catch ( Exception ex )
			{
				//indicate failed status for the operation that could not be prepared...
				if ( null != operation )
				{
					// operation still refers to the one whose preparation threw, because the loop
					// variable is assigned before prepareToValidate runs. Only that operation's
					// item is marked failed, and a non-BDSException is wrapped first.
					BatchResultItemImpl resultItem		= (BatchResultItemImpl) operation.getResultItem();
					resultItem.setResultItemStatus( ResultItemStatus.VALIDATION_FAILED );
					
					if ( ex instanceof BDSException )
						resultItem.setResultValue( ex );
					else
					{
						BDSException resultValue		= new BDSException( ErrorCode.VALIDATION_ERROR, ex );
						resultItem.setResultValue( resultValue );
					}
				}
				
				//fail the entire batch
				throw new BDSException( ErrorCode.VALIDATION_ERROR, ex );
			}
				
			// The job runs only after every operation has been prepared without error.
			Object responses = integrationFacade.executeJob( validationJob );
			integrationFacade.distributeResponses( operationsMap, responses );
			
			Iterator it									= operations.iterator();
			while ( it.hasNext() )
			{
				operation							= (Operation) it.next();
				// &= does not short-circuit, so each operation is still validated after an earlier
				// failure unless stopOnFirstError breaks out. Once any operation fails, the result
				// stays false.
				allSucceeded						&= operation.validate( validateRecordContainers );
					
				if ( stopOnFirstError && false == allSucceeded )
					break;
			}
		}
		finally	{ P8Domain.P8Domain_RWLock.unlock(); }
		
		// Thrown after the finally block has released the lock.
		if ( false == allSucceeded )
			throw new BDSException( ErrorCode.VALIDATION_ERROR );
	}

	
	public void execute( IntegrationFacade integrationFacade )
	{
		BDSUtil.ckParam( integrationFacade, "integrationFacade" );
		physicalRecordDeclareCount				= 0;
		nonPhysicalRecordDeclareCount			= 0;
		documentCommitCount						= 0;
		HashMap operationsMap					= new HashMap();
		// Starting at 1 means an empty batch, or one whose operations all report 0 phases, still
		// runs one job. For operations needing 1, 3 and 2 phases, three jobs run.
		int maxNumberOfPhases					= 1;
		int operationPhasesNeeded				= 0;
		Operation operation						= null;
		
		//discover each operation's execution phases...
		Iterator it								= operations.iterator();
		while ( it.hasNext() )
		{
			operation							= (Operation) it.next();
			operationsMap.put( operation.getInternalName(), operation );
			operationPhasesNeeded			= operation.getNumberOfPhasesRequired();
			
			maxNumberOfPhases				= Math.max( maxNumberOfPhases, operationPhasesNeeded );
		}
		
		// Phases are numbered from 1, and every operation is offered every phase, including phases
		// beyond its own count.
		for ( int batchPhaseCounter = 1;
				batchPhaseCounter <= maxNumberOfPhases; batchPhaseCounter++)
		{
			Job job								= integrationFacade.getNewJob( this, batchPhaseCounter );
			Iterator jobIterator				= operations.iterator();
			
			while ( jobIterator.hasNext() )
			{
				operation						= (Operation) jobIterator.next();
				//give each operation a chance to "populate" the Job
				operation.prepareToExecute( batchPhaseCounter, job );
			}
			
			// ensure that result items are updated with their failed and/or success
			// status when a BDSException is thrown
			Object responses					= null;
			try
			{
				responses							= integrationFacade.executeJob( job );
			}
			catch (BDSException ex)
			{
				// When a phase's job fails, every operation, not just the failing one, gets
				// updateResultStatus(ex). The rethrow then skips the remaining phases, the totals,
				// and the reset of isActive.
				Iterator failedIterator				= operations.iterator();
				
				while ( failedIterator.hasNext() )
				{
					OperationImpl operationImpl			= (OperationImpl) failedIterator.next();
					operationImpl.updateResultStatus( ex );
				}
				//pass along exception to our client.
		        throw ex;
			}
			
			// Responses are routed by internal name, using the map built before the first phase.
			integrationFacade.distributeResponses( operationsMap, responses );
		}
		
		synchronized ( SyncObj )	// cross-thread synchronize
		{
			if ( BatchImpl.ActivityLogger.InfoAllowed )
			{
				LString locStr								= new LString( BDSMessageKeys.INFO_BATCH_COMPLETED, getExternalName(), getInternalName() );
				BatchImpl.ActivityLogger.info( locStr.toString() );
			}
			
			//update each ResultItem's result value(s) and status(es)...
			Iterator resultIterator							= operations.iterator();
			while ( resultIterator.hasNext() )
			{
				operation									= (Operation) resultIterator.next();
				// Final statuses are set only after all phases have distributed their responses.
				operation.updateResultStatus();
			}
			
			/*
			 * Increment our PCH counters with the event counts for a Batch...
			*/
			PchSupport.documentsCreated_E.recordEvent( documentCommitCount );
			// These record whatever the operations accumulated through updateStatisticsCounter
			// during this run.
			PchSupport.physRecordsDeclared_E.recordEvent( physicalRecordDeclareCount );
			PchSupport.nonPhysRecordsDeclared_E.recordEvent( nonPhysicalRecordDeclareCount );
			
			if ( BatchImpl.ActivityLogger.InfoAllowed )
			{
				LString locStr									= new LString( BDSMessageKeys.INFO_BATCH_TOTALS );
				BatchImpl.ActivityLogger.info( "  "+ locStr.toString() );
				locStr											= new LString( BDSMessageKeys.INFO_TOTAL_DOC_COMMITTALS, Integer.valueOf( documentCommitCount ) );
				BatchImpl.ActivityLogger.info( "    "+ locStr.toString() );
				locStr											= new LString( BDSMessageKeys.INFO_TOTAL_PHYS_RECORDS, Integer.valueOf( physicalRecordDeclareCount ) );
				BatchImpl.ActivityLogger.info( "    "+ locStr.toString() );
				locStr											= new LString( BDSMessageKeys.INFO_TOTAL_NONPHYS_RECORDS, Integer.valueOf( nonPhysicalRecordDeclareCount ) );
				BatchImpl.ActivityLogger.info( "    "+ locStr.toString() + BDSUtil.NL );
			}
		}
		
		// Reached only when every phase succeeded.
		isActive								= false;
	}

	
	public void reset()
	{
		// Only the operations and the flag are cleared; the operation ident sequence and the
		// statistics counters keep their values.
		operations.clear();
		isActive								= false;
	}

	
	public BatchResultItem[] getBatchResultItems()
	{
		// Entry i is the result item of the operation at index i.
		BatchResultItem[] results				= new BatchResultItemImpl[ operations.size() ];
		Operation operation						= null;
		
		for ( int i=0; i < results.length; i+=1)
		{
			operation							= (Operation) operations.get(i);
			results[i]							= operation.getResultItem();
		}
		
		return results;
	}

	
	public int removeFailedOperations()
	{
		int removedCount						= 0;
		BatchResultItem resultItem				= null;
		
		//traverse through our tabular contents (in backward order) and remove failed "Operations"...
		for ( int i = operations.size() - 1; i >= 0; i-=1)
		{
			// The loop walks backward, so remove(i) only shifts elements that have already been
			// visited. Only VALIDATION_FAILED and EXECUTION_FAILED items are dropped.
			resultItem							= ((Operation) operations.get(i)).getResultItem();
			ResultItemStatus status				= resultItem.getResultStatus();
			
			if ( status == ResultItemStatus.VALIDATION_FAILED || status == ResultItemStatus.EXECUTION_FAILED )
			{
				operations.remove( i );
				removedCount						+= 1;
			}
		}
		
		return removedCount;
	}
	
	public String getNextOperationIdent()
	{
		// The ident never repeats within a batch; for example, the second call on batch B0003
		// returns "B0003.OP0002".
		int nextIdent		= ++nextAvailableOperationIdent;
		return internalName +".OP" + BatchImpl.formatNumber( nextIdent );
	}
	
	public boolean batchCompleted()
	/*
	 * Provide an opportunity for subclasses to supply batch-wide behavior.
	 */
	{
		// Always true here.
		return true;
	}

	public int updateStatisticsCounter( StatisticsType counterIdent, int offset )
	{
		int result	= 0;
		
		// Counter id 1 maps to physical records, 2 to non-physical records and 3 to document
		// commits. The new value is clamped at 0, so a count of 2 with offset -5 becomes 0. Any
		// other id changes nothing and returns 0.
		switch ( counterIdent.getIntValue() )
		{
			case 1:								result		= physicalRecordDeclareCount + offset;
												result		= ( result >= 0 ) ? result : 0;
												physicalRecordDeclareCount		= result;
												break;
			case 2:									result		= nonPhysicalRecordDeclareCount + offset;
													result		= ( result >= 0 ) ? result : 0;
													nonPhysicalRecordDeclareCount		= result;
													break;
			case 3:								result		= documentCommitCount + offset;
												result		= ( result >= 0 ) ? result : 0;
												documentCommitCount		= result;
												break;
			default:							break;
		}
		
		return result;
	}
}
