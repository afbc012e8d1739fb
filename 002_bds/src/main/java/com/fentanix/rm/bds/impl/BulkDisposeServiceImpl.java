package com.fentanix.rm.bds.impl;

import com.fentanix.pch.Duration;
import com.fentanix.rm.bds.BatchResultItem;
import com.fentanix.rm.bds.BulkDisposeService;
import com.fentanix.rm.bds.ResultItemStatus;
import com.fentanix.rm.bds.Terminator;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ServiceTerminateRequestException;
import com.fentanix.rm.bds.integration.DisposeBatchImpl;
import com.fentanix.rm.bds.integration.IntegrationFacade;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.util.Map;
import java.util.Vector;

public class BulkDisposeServiceImpl extends BaseBulkServiceImpl
implements BulkDisposeService {
    
    /**
     * Tracks the dispose batch alongside the base class's current batch. Only startBatch assigns
     * it, and this class never clears it.
     */
    private Batch currentDelBatch;
    private BDSLogger baseLogger;
    private IntegrationFacade baseIntegrationFacade;
    /**
     * Kept so that every delete operation receives the same connection context.
     */
    private Map mContextInfo;
    /**
     * null means no termination checks are made during executeBatch.
     */
    private Terminator mAutoDestroyTerminator = null;
    
    /** Gets a terminator associated with this service object instance.
     * @return The terminator associated with this service object instance
     */
    public Terminator getAutoDestroyTerminator() {
        return mAutoDestroyTerminator;
    }
    
    /** Sets a terminator associated with this service object instance.
     * The terminator is checked during batch execution for termination
     * requests.
     * @param autoDestroyTerminator A terminator associated with this service
     * object instance
     */
    public void setAutoDestroyTerminator(Terminator autoDestroyTerminator) {
        mAutoDestroyTerminator = autoDestroyTerminator;
    }
    
    BulkDisposeServiceImpl(Map contextInfo){
        super(contextInfo);
        baseLogger  = super.getLogger();
        baseIntegrationFacade = super.getIntegrationFacade();
        currentDelBatch = null;
        mContextInfo = contextInfo;
    }
    
    /**
     * Adds delete operation to service for deleting a group of objects (documents
     * records etc) via IDs. Can only be
     * called on a Active instance. The objects are not deleted from the OS
     * until the execute() operation is performed on this service instance.
     * @param externalOpIdent: A unique Identifier for the operation within the
     * batch. This is used to track the operation in the Final Summary.
     * If value is null or empty, FileNet BDS will generate the operation identifier.
     * @param entityIds A vector of Id strings for deletion
     * @param entityType type of objects to be deleted.
     * 
     * @exception BDSException thrown exception when <code> entityIds </code>
     * is empty or when there is no current batch.
     */
    public void dispose(String externalOpIdent, Vector entityIds, int entityType) {
        BDSUtil.ckParam(entityIds, "entityIds");
        // An empty vector is rejected here. The condition overload only applies ckParam to its
        // string.
        if (entityIds.size() == 0) {
            throw new BDSException(ErrorCode.INVALID_PARAMETER, "entityIds");
        }
        bulkDelete(externalOpIdent, entityIds, null, entityType);
    }
    
    
    /**
     * Adds delete operation to service for deleting a group of objects (documents
     * records etc) via condition. Can only be
     * called on a Active instance. The objects are not deleted from the OS
     * until the execute() operation is performed on this service instance.
     * @param externalOpIdent: A unique Identifier for the operation within the
     * batch. This is used to track the operation in the Final Summary.
     * If value is null or empty, FileNet BDS will generate the operation identifier.
     * @param condition A search condition for the objects to be deleted.
     * @param entityType type of objects to be deleted.
     * 
     * @exception BDSException thrown exception when there is no current batch.
     */
    public void dispose(String externalOpIdent, String condition, int entityType) {
        BDSUtil.ckParam(condition, "condition");
        bulkDelete(externalOpIdent, null, condition, entityType);
    }
    
    /** Creates a commit-able batch. The batch holds onto the
     * operation definitions that are passed in and tags these operations as
     * being a part of this batch.
     */
    @Override
    public void startBatch(String batchName) {
        // Starting a second batch while one is active is refused, so the queued operations are not
        // discarded.
        if (isInBatch()) {
            throw new BDSException(ErrorCode.STARTBATCH_ON_ALREADY_ACTIVE_BATCH);
        } else {
            currentDelBatch = baseIntegrationFacade.newDisposeBatch(batchName, true);
            if(baseLogger.InfoAllowed) {
                LString locStr = new LString(BDSMessageKeys.INFO_START_BATCH,
                                             currentDelBatch.getExternalName(),
                                             currentDelBatch.getInternalName());
                baseLogger.info(locStr.toLogString("I"));
            }
            // The base class is told about the batch last, after creation and logging.
            super.setCurrentBatch(currentDelBatch);
        }
    }
    
    public void startBatch(String batchName, Map disposeOption) {
        // The batch must exist before options can be applied. If startBatch throws, the options
        // and the terminator are left untouched.
        startBatch(batchName);
        // disposeOption must be non-null. Mapping the key to null stores null, which disables the
        // termination checks.
        if(disposeOption.containsKey("AUTODESTROY_TERMINATOR")) {
            Terminator autoDestroyTerminator = (Terminator)disposeOption.get("AUTODESTROY_TERMINATOR");
            setAutoDestroyTerminator(autoDestroyTerminator);
        }
        if(currentDelBatch != null){
            // The cast assumes newDisposeBatch returned a DisposeBatchImpl.
            DisposeBatchImpl disposeBatch = (DisposeBatchImpl)currentDelBatch;
            disposeBatch.setOptions(disposeOption);
        }
    }
    
    /** Executes the <b>Active</b> com.fentanix.rm.bds.Batch and returns the Batch's
     * com.fentanix.rm.bds.BatchResultItems.
     * @return com.fentanix.rm.bds.BatchResultItem array that contains
     * execution results of the operations in this batch.
     */
    @Override
    public BatchResultItem[] executeBatch() {
        BatchResultItem[] results = null;
        if ((null != currentDelBatch) && isInBatch()) {
            // Termination is checked before anything runs and again before every validate and
            // execute pass. A request therefore stops at the next step boundary, and no partial
            // results are returned.
            if (mAutoDestroyTerminator != null &&  mAutoDestroyTerminator.isServiceMarkedTerminate()){
                throw new ServiceTerminateRequestException();
            }
            if (Logger.InfoAllowed) {
                LString locStr = new LString(BDSMessageKeys.INFO_EXECUTE_BATCH_STARTED,
                                             currentDelBatch.getExternalName(),
                                             currentDelBatch.getInternalName());
                Logger.info(locStr.toLogString("I"));
            }
            // The counters are reset so the statistics cover only this execution.
            if (currentDelBatch instanceof DisposeBatchImpl) {
                // cast to DisposeBatchImpl and reset its counters
                ((DisposeBatchImpl) currentDelBatch).resetStatisticsCounters();
            }
            Duration totalExeDuration = PchSupport.getPchDuration(PchSupport.batchTotalDuration_A);
            totalExeDuration.start();
            // Each pass validates and then executes again, until the batch reports that it is
            // complete.
            do {
                 if (mAutoDestroyTerminator != null &&  mAutoDestroyTerminator.isServiceMarkedTerminate()){
                    throw new ServiceTerminateRequestException();
                }
                currentDelBatch.validate(baseIntegrationFacade);
                 if (mAutoDestroyTerminator != null &&  mAutoDestroyTerminator.isServiceMarkedTerminate()){
                    throw new ServiceTerminateRequestException();
                }
                currentDelBatch.execute(baseIntegrationFacade);
            } while (false ==  currentDelBatch.batchCompleted());
            results = currentDelBatch.getBatchResultItems();
            // Timing stops only when the loop exits normally. A termination exception skips it.
            totalExeDuration.stop(true);
            
            if (Logger.InfoAllowed) {
                // Only the log message depends on this scan. The returned array is not changed.
                boolean allOperationsSucceeded = true;
                for (int i = 0; i < results.length; i++) {
                    if (ResultItemStatus.EXECUTION_SUCCEEDED != results[i].getResultStatus()) {
                        allOperationsSucceeded = false;
                        break;
                    }
                }
                LString locStr = null;
                if (allOperationsSucceeded) {
                    locStr = new LString(BDSMessageKeys.INFO_EXECUTE_BATCH_COMPLETED_OK);
                } else {
                    locStr = new LString(BDSMessageKeys.INFO_EXECUTE_BATCH_COMPLETED_ERR);
                }
                Logger.info(locStr.toLogString("I"));
            }
        } else {
            throw new BDSException(ErrorCode.EXECUTE_INACTIVE_BATCH);
        }
        return results;
    }
    
    
    /**
     * Bulk delete a group of objects (documents records etc) via IDs or a
     * condition. Can only be called on a Active instance. The objects are not
     * deleted from the OS until the execute() operation is performed on this
     * service instance.
     *
     * @param externalOpIdent: A unique Identifier for the operation within the
     * batch. This is used to track the operation in the Final Summary.
     * If value is null or empty, FileNet BDS will generate the operation identifier.
     * @param entityIds A vector of Id strings for deletion, or null to use the condition
     * @param condition The condition string to form the deletion
     * @param entityType type of objects to be deleted.
     * 
     * @exception BDSException thrown exception when there is no current batch.
     */
    private void bulkDelete(String externalOpIdent, Vector entityIds, String condition, int entityType) {
        if (null != currentDelBatch) {
            // generate operation identifier
            String internalOpName = currentDelBatch.getNextOperationIdent();
            String actualExtOpName = externalOpIdent;
            // if external operation identifier is null or empty
            if ( (null == externalOpIdent) || (externalOpIdent.trim().length() == 0)) {
                actualExtOpName = internalOpName;
            }
            Operation newOperation = null;
            // A non-null entityIds selects the delete-by-id operation. Otherwise the condition
            // string is used.
            if (null != entityIds) {
                newOperation = baseIntegrationFacade.newDeleteOperation(actualExtOpName, internalOpName, mContextInfo,
                                                            entityIds, entityType);
            } else {
                newOperation = baseIntegrationFacade.newDeleteOperation(actualExtOpName, internalOpName, mContextInfo,
                                                            condition, entityType);
            }
            
            // The operation joins the batch only after the facade has built it. The internal
            // identifier is already consumed either way.
            currentDelBatch.addOperation(newOperation);
            
            PchSupport.addDelete_E.recordEvent();
            
            // log the success message
            if (baseLogger.InfoAllowed) {
                LString locStr = new LString(BDSMessageKeys.INFO_NEW_DECLARE_NONPHYS_RECORD_OPER,
                                             new Object [] { currentDelBatch.getExternalName(),
                                                             currentDelBatch.getInternalName(),
                                                             actualExtOpName,
                                                             internalOpName });
                baseLogger.info(locStr.toLogString("I"));
            }
        } else {
            throw new BDSException(ErrorCode.NO_CURRENT_BATCH);
        }
        
    }
}
