/*
 * Base for bulk services that holds one batch at a time and drives it through an integration
 * facade. The constructor copies the context map, creates a configuration, picks the facade from
 * the "IntegrationType" entry and checks its connection; an unsupported type makes it throw a
 * BDSException. startBatch gets a batch from the facade. executeBatch and reexecuteBatch then
 * validate and execute that batch through the same facade, timing each phase with PchSupport
 * durations, and return its result items. cancelBatch resets and drops the batch. Calls that need
 * a batch throw EXECUTE_INACTIVE_BATCH when no active one exists.
 */
package com.fentanix.rm.bds.impl;

import com.fentanix.pch.Duration;
import com.fentanix.rm.bds.BaseBulkService;
import com.fentanix.rm.bds.BatchResultItem;
import com.fentanix.rm.bds.Configuration;
import com.fentanix.rm.bds.ResultItemStatus;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.integration.BDPIntegrationFacade;
import com.fentanix.rm.bds.integration.IntegrationFacade;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.util.HashMap;
import java.util.Map;

/**
 * The BaseBulkServiceImpl is intended to provide simple methods for the
 * creating and controlling batches, and these services will be default for
 * other BulkService instances.
 */
public abstract class BaseBulkServiceImpl
    implements BaseBulkService
{
    // Class variables
    protected static final BDSLogger Logger = BDSLogger.getLogger(BaseBulkServiceImpl.class);

    // Instance variables
    private HashMap contextInfo;
    /**
     * Created before the facade and handed to it, so the facade and this service share one
     * configuration object.
     */
    private ConfigurationImpl configuration;
    /**
     * Null until startBatch; cancelBatch sets it back to null, and subclasses may replace it
     * through setCurrentBatch.
     */
    private Batch currentBatch;
    /**
     * Set only in the constructor; every batch call below goes through it.
     */
    private IntegrationFacade integrationFacade;
    

    /**
     * @param contextInfo The context parameters for the service; must name a supported
     *     "IntegrationType".
     */
    BaseBulkServiceImpl(Map contextInfo)
    {
        // Clone the input
        this.contextInfo = new HashMap(contextInfo);
        // Must exist before the facade factory call, which receives it.
        this.configuration = new ConfigurationImpl();

        // A missing key yields null, which matches none of the names below and leads to
        // BAD_CONTEXTINFO_VALUE with a null value.
        String integrationTransport = (String)contextInfo.get("IntegrationType");
        // The names are compared ignoring case, and all three accepted names select the same BDP
        // facade.
        if (    "BulkDataProvider40WSI".equalsIgnoreCase(
                        integrationTransport)
             || "BulkDataProvider40JACE".equalsIgnoreCase(
                        integrationTransport)
             || "BulkDataProvider".equalsIgnoreCase(
                        integrationTransport)
             
           )
        {
            // Receives the copied map, so later changes to the caller's map do not reach the
            // facade.
            integrationFacade = BDPIntegrationFacade.getIntegrationInstance(this.contextInfo, this.configuration);
        }
        else
        {
            // BDSException logs itself when constructed, so the bad value is logged before the
            // constructor fails.
            throw new BDSException(ErrorCode.BAD_CONTEXTINFO_VALUE, 
                                    "IntegrationType",
                                    integrationTransport);
        }
        if (null != integrationFacade)
        { 
            // Checking the connection here makes bad connection settings fail when the service is
            // created rather than at the first batch.
            integrationFacade.validateConnection();
        }
        
        // Debug output includes the full context dump and configuration, built from the caller's
        // map. When only info is enabled, a short message with no arguments is logged instead.
        if (Logger.DebugAllowed)
        {
            LString locStr = new LString(BDSMessageKeys.DBG_NEW_BDS_CREATED,
                                        BDSUtil.NL,
                                        BDSUtil.dumpContextMap(contextInfo),
                                        configuration.toString()
                                        );
            Logger.debug(locStr.toString());
        }
        else if (Logger.InfoAllowed)
        {
            LString locStr = new LString(BDSMessageKeys.INFO_NEW_BDS_CREATED
                                        );
            Logger.info(locStr.toLogString("I"));
        }
    }
    
    /* (non-Javadoc)
     * @see com.fentanix.rm.bds.BaseBulkService#getContextInfo()
     */
    public Map getContextInfo()
    {
        return this.contextInfo;
    }

    /* (non-Javadoc)
     * @see com.fentanix.rm.bds.BaseBulkService#getConfigurationInfo()
     */
    public Configuration getConfigurationInfo()
    {
        return this.configuration;
    }

    /* (non-Javadoc)
     * @see com.fentanix.rm.bds.BaseBulkService#startBatch(java.lang.String)
     */
    public void startBatch(String batchName)
    {
        // Refuses only when the current batch is still active; an inactive leftover batch is
        // simply replaced.
        if (this.isInBatch())
        {
            throw new BDSException(ErrorCode.STARTBATCH_ON_ALREADY_ACTIVE_BATCH);
        }
        else
        {
            this.currentBatch = this.integrationFacade.newBatch(batchName, true);
            if (Logger.InfoAllowed)
            {
                LString locStr = new LString(BDSMessageKeys.INFO_START_BATCH,
                                            this.currentBatch.getExternalName(),
                                            this.currentBatch.getInternalName()
                                            );
                Logger.info(locStr.toLogString("I"));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.fentanix.rm.bds.BaseBulkService#isInBatch()
     */
    public boolean isInBatch()
    {
        // True only when a batch exists and reports itself active; cancelBatch makes this false by
        // setting the field to null.
        return (null != this.currentBatch && this.currentBatch.isActive());
    }

    /* (non-Javadoc)
     * @see com.fentanix.rm.bds.BaseBulkService#cancelBatch()
     */
    public void cancelBatch()
    {
        // Without a batch this only clears the field, and the cancel event is recorded only when a
        // batch was present.
        if (null != this.currentBatch)
        {
            this.currentBatch.reset();
            PchSupport.cancelBatch_E.recordEvent();
            
            if (Logger.InfoAllowed)
            {
                LString locStr = new LString(BDSMessageKeys.INFO_CANCEL_BATCH,
                                            this.currentBatch.getExternalName(),
                                            this.currentBatch.getInternalName()
                                            );
                Logger.info(locStr.toLogString("I"));
            }
        }
        
        // Drop the batch.
        this.currentBatch = null;
    }

    /* (non-Javadoc)
     * @see com.fentanix.rm.bds.BaseBulkService#executeBatch()
     */
    public BatchResultItem[] executeBatch()
    {
        BatchResultItem[] results = null;
        // Callers must run startBatch first; otherwise this throws instead of returning null.
        if (null != this.currentBatch && this.isInBatch())
        {
            if (Logger.InfoAllowed)
            {
                LString locStr = new LString(BDSMessageKeys.INFO_EXECUTE_BATCH_STARTED,
                                            this.currentBatch.getExternalName(),
                                            this.currentBatch.getInternalName()
                                            );
                Logger.info(locStr.toLogString("I"));
            }

    	    Duration totalExeDuration = PchSupport.getPchDuration(PchSupport.batchTotalDuration_A);
    	    Duration validationDuration = PchSupport.getPchDuration(PchSupport.batchValidationDuration_A);
    	    Duration processDuration = PchSupport.getPchDuration(PchSupport.batchProcessDuration_A);

    	    // The total timer starts first and stops last, so it covers validation, execution and
    	    // fetching the results.
    	    totalExeDuration.start();  // measures all
    	    
    	    validationDuration.start();
    	    // Validation runs before execution against the same facade, and the two phases are
    	    // timed separately.
    	    this.currentBatch.validate(this.integrationFacade);
    	    validationDuration.stop();
    	    
    	    processDuration.start();
    	    this.currentBatch.execute(this.integrationFacade);
    	    processDuration.stop();
    	    
    	    results = this.currentBatch.getBatchResultItems();
    	    // Passes true, whereas reexecuteBatch passes false to the same stop call.
    	    totalExeDuration.stop(true);
    	    
    	    if (Logger.InfoAllowed)
    	    {
    	        // The scan runs only when info logging is on and stops at the first item that did
    	        // not succeed. For example, statuses [EXECUTION_SUCCEEDED, failed] log the error
    	        // message; an empty result array logs the OK message.
    	        boolean allOperationsSucceeded = true;
    	        for (int i = 0; i < results.length; i++)
    	        {
    	            if (ResultItemStatus.EXECUTION_SUCCEEDED != results[i].getResultStatus())
    	            {
    	                allOperationsSucceeded = false;
    	                break;
    	            }
    	        }
    	        
    	        LString locStr = null;
    	        if (allOperationsSucceeded)
    	        {
                    locStr = new LString(BDSMessageKeys.INFO_EXECUTE_BATCH_COMPLETED_OK);
    	        }
    	        else
    	        {
                    locStr = new LString(BDSMessageKeys.INFO_EXECUTE_BATCH_COMPLETED_ERR);
    	        }
                Logger.info(locStr.toLogString("I"));
    	    }
        }
        else
        {
            throw new BDSException(ErrorCode.EXECUTE_INACTIVE_BATCH);
        }
	    
        return results;
    }

    /* (non-Javadoc)
     * @see com.fentanix.rm.bds.BaseBulkService#reexecuteBatch(boolean)
     */
    public BatchResultItem[] reexecuteBatch(boolean removeFailedOperations)
    {
        BatchResultItem[] results = null;
        if (null != this.currentBatch && this.isInBatch())
        {
            int removeCount = 0;
            // removeCount stays 0 when no removal is requested, and that 0 is still recorded as an
            // event below.
            if (removeFailedOperations)
            {
                removeCount = this.currentBatch.removeFailedOperations();
            }
            PchSupport.operationsRemoved_E.recordEvent( removeCount );
            
            if (Logger.InfoAllowed)
            {
                LString locStr = new LString(BDSMessageKeys.INFO_REEXECUTE_BATCH,
                                            this.currentBatch.getExternalName(),
                                            this.currentBatch.getInternalName(),
                                            Integer.toString(removeCount, 10)
                                            );
                Logger.info(locStr.toLogString("I"));
            }
            
    	    Duration totalExeDuration = PchSupport.getPchDuration(PchSupport.batchTotalDuration_A);
    	    Duration validationDuration = PchSupport.getPchDuration(PchSupport.batchValidationDuration_A);
    	    Duration processDuration = PchSupport.getPchDuration(PchSupport.batchProcessDuration_A);

    	    totalExeDuration.start();  // measures all
    	    
    	    validationDuration.start();
    	    this.currentBatch.validate(this.integrationFacade);
    	    validationDuration.stop();
    	    
    	    processDuration.start();
    	    this.currentBatch.execute(this.integrationFacade);
    	    processDuration.stop();
    	    
  		    // Results are read after execution, so they reflect the trimmed batch.
  		    results = this.currentBatch.getBatchResultItems();
    	    totalExeDuration.stop(false);
            // Recorded only after a re-execution returns; a throw from validate or execute skips
            // it.
            PchSupport.reExecuteBatch_E.recordEvent();
        }
        else
        {
            throw new BDSException(ErrorCode.EXECUTE_INACTIVE_BATCH);
        }

        return results;
    }

    /* (non-Javadoc)
     * @see com.fentanix.rm.bds.BaseBulkService#getBatchResultItems()
     */
    public BatchResultItem[] getBatchResultItems()
    {
        BatchResultItem[] results = null;
        // Requires an active batch, just as the execute methods do.
        if (null != this.currentBatch && this.isInBatch())
        {
            results = currentBatch.getBatchResultItems();
        }
        else
        {
            throw new BDSException(ErrorCode.EXECUTE_INACTIVE_BATCH);
        }
        
        return results;
    }

    /**
     * @return The current batch, or null if none has been started.
     */
    public Batch getCurrentBatch()
    {
        // Unlike getBatchResultItems, this returns the batch even when it is inactive, and returns
        // null without throwing.
        return this.currentBatch;
    }

    /**
     * @return The <code>BDSLogger</code> for the service.
     */
    public BDSLogger getLogger()
    {
        // One static logger serves every instance and subclass.
        return Logger;
    }
    
    /**
     * This is here to assist the extending services.
     * @return The <code>IntegrationFacade</code> for the service. 
     */
    public IntegrationFacade getIntegrationFacade()
    {
        return integrationFacade;
    }
    
    /**
     * This is here to assist the extending services.
     * @param newBatchObj Set the current batch from the outside.
     */
    protected void setCurrentBatch(Batch newBatchObj)
    {
        // No active-batch check is made; whatever batch is present is replaced, even an active
        // one.
        this.currentBatch = newBatchObj;
    }
}
