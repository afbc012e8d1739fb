package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.ResultItemStatus;
import com.fentanix.rm.bds.Terminator;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ServiceTerminateRequestException;
import com.fentanix.rm.bds.impl.Operation;
import com.fentanix.rm.bds.impl.PchSupport;
import com.fentanix.rm.bds.impl.StatisticsType;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Batch of disposition operations that validates and then executes them, counting deleted records,
 * unfiled records, deleted containers and exceptions along the way. The counters are plain ints
 * with no synchronization.
 */
public class DisposeBatchImpl extends BatchImpl 
{
	//	Logger for writing to activity log files
    protected static final BDSLogger ActivityLogger = BDSLogger.getActivityLogger();
    
    //	Record deletion count
    private int RecordsDeleteCount = 0;
    
    //	Record Unfiling count
    private int RecordsUnfileCount = 0;
    
    //	Container deletion count
    private int ContainersDeleteCount = 0;
    
    //	Exception count
    private int mExceptionCount = 0;
    
    //	Dispose options for disposal
    private Map disposeOptions;
    
    //	Buffered writer required for Auto destroy
    private BufferedWriter mTranscriptWriterForAutoDestroy = null;
    
    //	Terminator object used to abort process
    private Terminator mAutoDestroyTerminator = null;
    
    /**
     * Returns autoDestroyTerminator object.
     * @return Returns the autoDestroyTerminator.
     */
    public Terminator getAutoDestroyTerminator() {
        return mAutoDestroyTerminator;
    }
    
    /**
     * Sets autoDestroyTerminator.
     * @param autoDestroyTerminator The autoDestroyTerminator to set.
     */
    public void setAutoDestroyTerminator(Terminator autoDestroyTerminator) {
        mAutoDestroyTerminator = autoDestroyTerminator;
    }
    
    /**
     * Returns TranscriptWriterForAutoDestroy object.
     * @return Returns the TranscriptWriterForAutoDestroy.
     */
    public BufferedWriter getTranscriptWriterForAutoDestroy() {
        return mTranscriptWriterForAutoDestroy;
    }
    
    /**
     * Sets TranscriptWriterForAutoDestroy.
     * @param transcriptWriterForAutoDestroy The TranscriptWriterForAutoDestroy to set.
     */
    public void setTranscriptWriterForAutoDestroy(
            BufferedWriter transcriptWriterForAutoDestroy) {
        mTranscriptWriterForAutoDestroy = transcriptWriterForAutoDestroy;
    }
    
    /**
     * Options start unset, so validation skips option parsing until setOptions has been called.
     */
    DisposeBatchImpl(String extName, boolean isActive)
	{
		super( extName, isActive );
		disposeOptions = null;
		mExceptionCount = 0;
	}
	
	/**
	 * Validates each pending disposition operation of the batch by running
	 * its validation job and passing the responses back to the operation.
	 * @param integrationFacade
	 */
	public void validate( IntegrationFacade integrationFacade )
	{
		//	Ensure autodestroy variable's scope throughout the job execution 
		((BDPIntegrationFacade)integrationFacade).setAutodestroyTranscriptWriter( getTranscriptWriterForAutoDestroy() );
		((BDPIntegrationFacade)integrationFacade).setAutoDestroyTerminator( getAutoDestroyTerminator() );
		
		//	First check argument
		BDSUtil.ckParam( integrationFacade, "integrationFacade" );

		//	Operation object
		BDPDispositionOperation operation = null;

		//	Create Operation map
		HashMap operationsMap = new HashMap();

		// indicates, if all validations succeeded
		boolean allSucceeded = true;
		
		// The read lock is taken before the inner try and released in the finally, so it is freed
		// on termination, on a validation error and on success alike.
		try
		{
			//  Lock the domain for reading
	        P8Domain.P8Domain_RWLock.readLock();
			
			try
			{
				// Operations already completed are skipped, so validating the batch again only
				// touches pending ones.
				for( Iterator it = operations.iterator(); it.hasNext(); )
				{
					// Service termination request check
					if(mAutoDestroyTerminator != null && mAutoDestroyTerminator.isServiceMarkedTerminate())
					{
						// The terminator is checked before each operation, before the job runs and
						// after it returns. A stop request therefore aborts between steps and
						// never discards a validation result halfway through.
						throw new ServiceTerminateRequestException();
					}// End of if(mAutoDestroyTerminator != null && mAutoDestroyTerminator.isServiceMarkedTerminate())
					
					operation =  (BDPDispositionOperation) it.next();
					if( false == operation.operationCompleted() )
					{
						// Each pending operation gets its own job created for phase 1.
						Job initialValidationJob = integrationFacade.getNewJob( this, 1 );
						operationsMap.put( operation.getInternalName(), operation );
						
						//if dispose options are not null then parse the options
						if( null != disposeOptions	 )
							operation.parseOptions( disposeOptions );
						// Options must be parsed before prepareToValidate, which receives the job
						// the options may shape.
						operation.prepareToValidate( false, initialValidationJob );
						
						if (ActivityLogger.DebugAllowed )
			            {
			                LString locStr = new LString( BDSMessageKeys.DBG_START_QUERY_VALIDATION );
			                ActivityLogger.info( "  " + locStr.toString() );
			            }

						if(mAutoDestroyTerminator != null && mAutoDestroyTerminator.isServiceMarkedTerminate())
						{
							throw new ServiceTerminateRequestException();
						}// End of if(mAutoDestroyTerminator != null && mAutoDestroyTerminator.isServiceMarkedTerminate())
						
						// Run the validation job
						Object responses = integrationFacade.executeJob( initialValidationJob );

						if ( ActivityLogger.DebugAllowed )
			            {
			                LString locStr = new LString( BDSMessageKeys.DBG_DONE_QUERY_VALIDATION );
			                ActivityLogger.info( "  " + locStr.toString() );
			            }

						if(mAutoDestroyTerminator != null && mAutoDestroyTerminator.isServiceMarkedTerminate())
						{
							throw new ServiceTerminateRequestException();
						}// End of if(mAutoDestroyTerminator != null && mAutoDestroyTerminator.isServiceMarkedTerminate())
						
						operation.validate( responses );
					}
				}
			}
			catch(ServiceTerminateRequestException terminateEx)
			{
				// Rethrown unchanged so a stop request is not turned into a validation error by
				// the generic catch below.
				throw terminateEx;
			}	        
			catch (Exception  ex)
			{
				// Only the operation being handled when the failure happened is marked
				// VALIDATION_FAILED. Operations already validated keep their status, and the whole
				// batch still fails.
				if( null != operation )
				{
					//  Set the whole operation to validation failed
					BatchResultItemImpl resultItem = (BatchResultItemImpl) operation.getResultItem();
					resultItem.setResultItemStatus( ResultItemStatus.VALIDATION_FAILED );
					// A BDSException is stored as it is; any other exception is wrapped with
					// VALIDATION_ERROR so the result value is always a BDSException.
					if (ex instanceof BDSException)
					{
						resultItem.setResultValue( ex );
					}
					else
					{
						BDSException resultValue = new BDSException( ErrorCode.VALIDATION_ERROR, ex );
						resultItem.setResultValue( resultValue );
					}
				}
				//  now issue the validation error
				throw new BDSException( ErrorCode.VALIDATION_ERROR, ex );
			}
		}
		finally
		{
			P8Domain.P8Domain_RWLock.unlock();
		}
		//  if any error occurred, throw validation error 
		if (false == allSucceeded)
		{
			// allSucceeded is never set to false in this method, so failures surface only through
			// the exception thrown in the catch.
			throw new BDSException( ErrorCode.VALIDATION_ERROR );
		}

	}	

	
	/**
     * Reset the different statistics counters
     */
    public void resetStatisticsCounters()
    {
        RecordsDeleteCount = 0;
        RecordsUnfileCount = 0;
        ContainersDeleteCount = 0;
    }
	
	/**
	 * Executes the disposition operations of the batch phase by phase
	 * @param integrationFacade
	 */
	public void execute( IntegrationFacade integrationFacade )
	{
		//	Ensure autodestroy variable's scope throughout the job execution 
		((BDPIntegrationFacade)integrationFacade).setAutodestroyTranscriptWriter( getTranscriptWriterForAutoDestroy() );
		((BDPIntegrationFacade)integrationFacade).setAutoDestroyTerminator( getAutoDestroyTerminator() );
		
		//	First check argument
		BDSUtil.ckParam( integrationFacade, "integrationFacade" );
		
		//	Create Operation map
		HashMap operationsMap = new HashMap();

		//	determine number of batch phases
		int batchPhaseCounter, maxNumberOfPhases, operationPhasesNeeded;
		// The number of phases is the largest any operation needs. For example, operations needing
		// 1, 3 and 2 phases give 3 passes, and every operation is visited in each pass until it
		// reports completed.
		maxNumberOfPhases = 0;
		operationPhasesNeeded = 0;
		Operation operation = null;
		for( Iterator it = operations.iterator(); it.hasNext(); )
		{
			operation = (Operation) it.next();
			operationsMap.put( operation.getInternalName(), operation );
			operationPhasesNeeded = operation.getNumberOfPhasesRequired();
			maxNumberOfPhases = Math.max( maxNumberOfPhases, operationPhasesNeeded );
		}

		//	Run every phase for each pending operation
		for(batchPhaseCounter = 1; batchPhaseCounter <= maxNumberOfPhases; batchPhaseCounter++)
		{
			//	loop through the operation list
			for(Iterator it = operations.iterator(); it.hasNext();)
			{
				// Service termination request check
				if(mAutoDestroyTerminator != null && mAutoDestroyTerminator.isServiceMarkedTerminate())
				{
					throw new ServiceTerminateRequestException();
				}// End of if(mAutoDestroyTerminator != null && mAutoDestroyTerminator.isServiceMarkedTerminate())

				operation = (Operation) it.next();
				// An operation that finished in an earlier phase is skipped in later ones.
				if( false == operation.operationCompleted() )
				{
				    // A new job is created per operation per phase, tagged with the current phase
				    // number.
				    BDPJob job = (BDPJob)integrationFacade.getNewJob(this, batchPhaseCounter);
					operation.prepareToExecute(batchPhaseCounter, job);
					try
					{
						// call disposition operation
						if ( ActivityLogger.DebugAllowed )
			            {
			                LString locStr = new LString( BDSMessageKeys.DBG_START_EXE_DELETE );
			                ActivityLogger.info( "  " + locStr.toString() );
			            }

						// Service termination request check
						if(mAutoDestroyTerminator != null && mAutoDestroyTerminator.isServiceMarkedTerminate())
						{
							throw new ServiceTerminateRequestException();
						}// End of if(mAutoDestroyTerminator != null && mAutoDestroyTerminator.isServiceMarkedTerminate())
						
						//	Execute the job on RM
						Object responses = null;
						
						//	Execute all disposition tasks of the job in one batch
						responses = integrationFacade.executeNonQueryJobInOneBatch( job );

						//	Append the response to the operation
						operation.appendResponse( "testing", responses );

						if (ActivityLogger.DebugAllowed )
			            {
			                LString locStr = new LString( BDSMessageKeys.DBG_DONE_EXE_DELETE );
			                ActivityLogger.info( "  " + locStr.toString() );
			            }
					}
					catch(ServiceTerminateRequestException terminateEx)
					{
						throw terminateEx;
					}
					catch (Exception ex)
					{
						// A failure is recorded on the operation only when the job's PSS Atlas
						// status is false; otherwise the exception is dropped and execution
						// continues with the next operation.
						if( !job.getPSSAtlasStatus() )
						{
							// This cast assumes every operation in a dispose batch is a
							// BDPDispositionOperation.
							BDPDispositionOperation disposeOp = (BDPDispositionOperation)operation;
							disposeOp.appendException(ex, job, integrationFacade, batchPhaseCounter);
						}
					}
				}
			}
		}
		
		//	Update the result items with Dispose status
		for(Iterator it = operations.iterator(); it.hasNext();)
		{
			// Result statuses are updated only after all phases have run.
			operation = (Operation) it.next();
			operation.updateResultStatus();
		}
		
		//  record Statistics
        PchSupport.recordsDeleted_E.recordEvent( RecordsDeleteCount );
        // Counters are recorded as they stand and are not reset here; resetStatisticsCounters must
        // be called to start a new count.
        PchSupport.recordsUnfiled_E.recordEvent( RecordsUnfileCount );
        PchSupport.containersDeleted_E.recordEvent( ContainersDeleteCount );
        
		//	Mark the batch as inactive
		isActive = false;
	}

	
	/**
	 * Sets disposition options for the disposition process
	 * @param options map of disposition options
	 */
	public void setOptions( Map options )
	{
		disposeOptions = options;
		
		// The writer and terminator are pulled out of the option map so the facade can be given
		// them at the start of validate and execute. A missing key leaves the previous value in
		// place.
		String bKey = "TRANSCRIPT_WRITER_FOR_AUTODEL";
		//	Buffered writer required for Auto destroy
		if( options.containsKey( bKey ) )
		{
			BufferedWriter transcriptWriter = (BufferedWriter)options.get(
					 							bKey );
			setTranscriptWriterForAutoDestroy( transcriptWriter );
		}// End of if(options.containsKey( bKey ) )
		
		
		//	Terminator object used to abort process
		String terminatorKey = "AUTODESTROY_TERMINATOR";
		if(options.containsKey( terminatorKey ))
		{
			Terminator autoDestroyTerminator = (Terminator)options.get( terminatorKey );
			setAutoDestroyTerminator(autoDestroyTerminator);
		}// End of if(options.containsKey( terminatorKey ))

	}
	
	/**
     * BatchCompleted
     */
    public boolean batchCompleted()
    {
        Operation operation = null;
        boolean operationsDone = true;
        // The loop does not stop early, but once a completed check fails, && stops calling
        // operationCompleted on the remaining operations. An empty batch counts as completed.
        for( Iterator it = operations.iterator(); it.hasNext(); )
        {
            operation = (Operation) it.next();
            operationsDone = operationsDone && operation.operationCompleted();
        }

        // Totals are logged every time this is called and all operations are done, not only once.
        if( operationsDone && ActivityLogger.InfoAllowed )
        {
            //  Log the batch totals
            LString locStr = null;
            locStr = new LString( BDSMessageKeys.INFO_BATCH_TOTALS );
            ActivityLogger.info( locStr.toString() );
            locStr = new LString( BDSMessageKeys.INFO_TOTAL_RECS_DELETED, RecordsDeleteCount );
            ActivityLogger.info( "   " + locStr.toString() );
            locStr = new LString( BDSMessageKeys.INFO_TOTAL_RECS_UNFILED, RecordsUnfileCount );
            ActivityLogger.info( "   " + locStr.toString() );
            locStr = new LString( BDSMessageKeys.INFO_TOTAL_CONTAINERS_DELETED, ContainersDeleteCount );
            ActivityLogger.info( "   " + locStr.toString() );
        }
        return operationsDone;
    }
    
    /**
     * Update statistics counter
     * @param counterIdent - different type of counter
     * @param offset - counter value needs to be incremented by this number
     */
	public int updateStatisticsCounter( StatisticsType counterIdent, int offset )
	{
		int result = 0;

		// Cases 4 to 7 select the deleted-record, deleted-container, unfiled-record and exception
		// counters. Any other value changes nothing and returns 0.
		switch( counterIdent.getIntValue() )
		{
			case 4 :
			{
				result = RecordsDeleteCount + offset;
				// A negative offset can lower a counter but never below zero. For example, 3 +
				// (-5) is stored as 0.
				if( result < 0 )
					result = 0;
				RecordsDeleteCount = result;
				break;
			}
			case 5 :
			{
				result = ContainersDeleteCount + offset;
				if( result < 0 )
					result = 0;
				ContainersDeleteCount = result;
				break;
			}
			case 6 :
			{
				result = RecordsUnfileCount + offset;
				if( result < 0 )
					result = 0;
				RecordsUnfileCount = result;
				break;
			}
			case 7 :
			{
				result = mExceptionCount + offset;
				if( result < 0 )
					result = 0;
				mExceptionCount= result;
				break;
			}
			default :
				// Possible Internal Error
				break;
		}// End of switch( counterIdent.getIntValue() )
		return result;
	}// End of public int updateStatisticsCounter( StatisticsType counterIdent, int offset )
	
	/**
	 * Public interface for checking the counter value
	 * @param counterIdent
	 */
	public int getStatisticsCounter( StatisticsType counterIdent )
	{
		int result = 0;

		// Uses the same case numbering as updateStatisticsCounter; an unknown type reads as 0.
		switch( counterIdent.getIntValue() )
		{
			case 4 :
			{
				result = RecordsDeleteCount;
				break;
			}
			case 5 :
			{
				result = ContainersDeleteCount;
				break;
			}
			case 6 :
			{
				result = RecordsUnfileCount;
				break;
			}
			case 7 :
			{
				result = mExceptionCount;
				break;
			}
			default :
				// Possible Internal Error
				break;
		}// End of switch( counterIdent.getIntValue() )
		return result;
	}
}// End of class DisposeBatchImpl extends BatchImpl
