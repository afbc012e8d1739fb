package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.BulkDeclarationService;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.RecordDefinition;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.integration.IntegrationFacade;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.util.List;
import java.util.Map;

/**
 * Queues declaration operations in the batch held by BaseBulkServiceImpl. Nothing reaches the
 * object store until the batch is executed.
 */
class BulkDeclarationServiceImpl extends BaseBulkServiceImpl
    implements BulkDeclarationService  {

    BulkDeclarationServiceImpl(Map contextInfo) {
        super(contextInfo);
    }

    /**
     * Adds an commit document operation to the service object. Can only be
     * called on a Active instance. The document is not committed into the OS
     * until the execute() operation is performed on this service instance.
     * @param externalOpIdent A unique Identifier for the operation within the
     *  batch. This is used to track the AddDoc operation in the Final Summary.
     * If value is null or empty, FileNet BDS will generate the operation identifier.
     * @param documentDef The object defining the Document that needs to be
     * committed into the OS.
     */
    public void createDocument(String externalOpIdent,
                               DocumentDefinition documentDef) {
        // The current batch is read before the argument check. A null documentDef is therefore
        // reported ahead of NO_CURRENT_BATCH.
        Batch baseCurrentBatch = super.getCurrentBatch();
        BDSLogger baseLogger  = super.getLogger();
        IntegrationFacade baseIntegrationFacade = super.getIntegrationFacade();

        BDSUtil.ckParam(documentDef, "documentDef");
        if (null != baseCurrentBatch) {
            // generate operation identifier
            String internalOpName = baseCurrentBatch.getNextOperationIdent();
            // An internal identifier is drawn on every call, even when the caller supplies its
            // own. Each queued operation consumes one.
            String actualExtOpName = externalOpIdent;
            // if external operation identifier is null or empty
            if ( (null == externalOpIdent) || (externalOpIdent.trim().length() == 0)) {
                // A null, empty or whitespace-only external identifier is replaced by the internal
                // one, so the final summary always has a name. A supplied identifier is kept
                // untrimmed and is not checked for uniqueness here.
                actualExtOpName = internalOpName;
            }
            
            Operation newOperation = baseIntegrationFacade.newCommitOperation(actualExtOpName, 
                                                          internalOpName, documentDef);
            // The operation joins the batch only after the facade has built it. If the facade
            // throws, the batch is unchanged, but the internal identifier has already been drawn.
            baseCurrentBatch.addOperation(newOperation);
            
            // One event is counted for each queued create-document operation.
            PchSupport.addCreateDocument_E.recordEvent();
            
            // log the success message
            if (baseLogger.InfoAllowed) {
                LString locStr = new LString(BDSMessageKeys.INFO_NEW_CREATE_DOC_OPER,
                                             new Object [] { baseCurrentBatch.getExternalName(),
                                                             baseCurrentBatch.getInternalName(),
                                                             actualExtOpName,
                                                             internalOpName });
                // Message arguments run in this order: batch external name, batch internal name,
                // operation external name, operation internal name.
                baseLogger.info(locStr.toLogString("I")); 
            }
        }
        else {
            throw new BDSException(ErrorCode.NO_CURRENT_BATCH);
        }
    }


    /**
     * Adds declare record operation to the service object. Can only be
     * called on a Active instance. The document is not declared in the OS
     * until the execute() operation is performed on this service instance.
     *
     * @param externalOpIdent A unique Identifier for the operation within the
     * batch. This is used to track the declare phys record operation in the
     * Final Summary. If value is null or an empty, FileNet BDS will generate
     * the operation identifier.
     * @param recordDef : The object defining the Record that needs to be
     * declared.
     */
    public void declareRecord(String externalOpIdent,
                              RecordDefinition recordDef) {
        Batch baseCurrentBatch = super.getCurrentBatch();
        BDSLogger baseLogger = super.getLogger();
        IntegrationFacade baseIntegrationFacade = super.getIntegrationFacade();

        // This overload declares a record without document references. It uses the two-argument
        // facade method and its own event counter.
        BDSUtil.ckParam(recordDef, "recordDef");
        if (null != baseCurrentBatch) {
            // generate operation identifier
            String internalOpName = baseCurrentBatch.getNextOperationIdent();
            String actualExtOpName = externalOpIdent;
            if ( (null == externalOpIdent) || (externalOpIdent.trim().length() == 0)) {
                actualExtOpName = internalOpName;
            }
            // The fallback rule for the identifier is the same as in createDocument.
            Operation newOperation = baseIntegrationFacade.newDeclareOperation(actualExtOpName,
                                                                         internalOpName, recordDef);
            baseCurrentBatch.addOperation(newOperation);
            
            PchSupport.addDeclarePhysRecord_E.recordEvent();
            
            // log the success message
            if (baseLogger.InfoAllowed) {
                LString locStr = new LString(BDSMessageKeys.INFO_NEW_DECLARE_PHYS_RECORD_OPER,
                                             new Object [] { baseCurrentBatch.getExternalName(),
                                                             baseCurrentBatch.getInternalName(),
                                                             actualExtOpName,
                                                             internalOpName });
                baseLogger.info(locStr.toLogString("I")); 
            }
        }
        else {
            throw new BDSException(ErrorCode.NO_CURRENT_BATCH);
        }
    }

    /**
     * Adds declare record operation to the service object. Can only be
     * called on a Active instance. The document is not declared in the OS
     * until the execute() operation is performed on this service instance.
     *
     * @param externalOpIdent The unique Identifier for the operation within the
     * batch. This is used to track this operation in the Final Summary.
     * If value is null or empty, FileNet BDS will generate the operation
     * identifier.
     * @param recordDef : The object defining the Record that needs to be
     * declared.
     * @param documentRefs : Non-empty list of references to the documents
     * to be declared as part of the record.
     */
    public void declareRecord(String externalOpIdent,
                              RecordDefinition recordDef, List documentRefs) {

        Batch baseCurrentBatch = super.getCurrentBatch();
        BDSLogger baseLogger = super.getLogger();
        IntegrationFacade baseIntegrationFacade = super.getIntegrationFacade();

        BDSUtil.ckParam(recordDef, "recordDef");
        BDSUtil.ckParam(documentRefs, "documentRefs");
        // null is rejected by ckParam and an empty list here. The list elements themselves are not
        // inspected.
        if (documentRefs.size() == 0) {
            throw new BDSException(ErrorCode.INVALID_PARAMETER, "documentRefs");
        }
        if (null != baseCurrentBatch) {
            // generate operation identifier
            String internalOpName = baseCurrentBatch.getNextOperationIdent();
            String actualExtOpName = externalOpIdent;
            // if external operation identifier is null or empty
            if ( (null == externalOpIdent) || (externalOpIdent.trim().length() == 0)) {
                actualExtOpName = internalOpName;
            }
            // The references are passed through as given. A second declareRecord with the same
            // list reuses those same references.
            Operation newOperation = baseIntegrationFacade.newDeclareOperation(actualExtOpName,
                                                                               internalOpName,
                                                                               recordDef, documentRefs);
            baseCurrentBatch.addOperation(newOperation);
            
            // This counter is separate from the one used by the overload without documents.
            PchSupport.addDeclareNonPhysRecord_E.recordEvent();
            
            // log the success message
            if (baseLogger.InfoAllowed) {
                LString locStr = new LString(BDSMessageKeys.INFO_NEW_DECLARE_NONPHYS_RECORD_OPER,
                                             new Object [] { baseCurrentBatch.getExternalName(),
                                                             baseCurrentBatch.getInternalName(),
                                                             actualExtOpName,
                                                             internalOpName });
                baseLogger.info(locStr.toLogString("I")); 
            }
        }
        else {
            throw new BDSException(ErrorCode.NO_CURRENT_BATCH);
        }
    }



    /** Creates a new Record and new documents in a single operation.
     *
     * @param externalOpIdent A unique Identifier for the operation within the
     *  batch. This is used to track the operation in the
     * Final Summary. If value is null or empty, FileNet BDS will generate the
     * operation identifier.
     * @param documentDefs : Non-empty list of objects defining Documents that
     * need to be created in the context of this declare operation.
     * @param recordDef : The object defining the Record that needs to be
     * declared.
     */
    public void createDocumentAndDeclareRecord(String externalOpIdent, List documentDefs,
                                               RecordDefinition recordDef) {
        Batch baseCurrentBatch = super.getCurrentBatch();
        BDSLogger baseLogger = super.getLogger();
        IntegrationFacade baseIntegrationFacade = super.getIntegrationFacade();

        BDSUtil.ckParam(recordDef, "recordDef");
        BDSUtil.ckParam(documentDefs, "documentDefs");
        // An empty documentDefs list is rejected before the batch is consulted, so this error
        // takes precedence over NO_CURRENT_BATCH.
        if (documentDefs.size() == 0) {
            throw new BDSException(ErrorCode.INVALID_PARAMETER, "documentDefs");
        }
        if (null != baseCurrentBatch) {
            // generate operation identifier
            String internalOpName = baseCurrentBatch.getNextOperationIdent();
            String actualExtOpName = externalOpIdent;
            // if external operation identifier is null or empty
            if ( (null == externalOpIdent) || (externalOpIdent.trim().length() == 0)) {
                actualExtOpName = internalOpName;
            }
            // Note the argument order: documentDefs comes before recordDef, which is the reverse
            // of this method's own parameters.
            Operation newOperation = baseIntegrationFacade.newCommitAndDeclareOperation(actualExtOpName,
                                                                                        internalOpName,
                                                                                        documentDefs, recordDef);
            baseCurrentBatch.addOperation(newOperation);
            
            PchSupport.addCreateDocAndDeclare_E.recordEvent();
            
            // log the success message
            if (baseLogger.InfoAllowed) {
                LString locStr = new LString(BDSMessageKeys.INFO_NEW_CREATE_DOC_AND_DECLARE_OPER,
                                             new Object [] { baseCurrentBatch.getExternalName(),
                                                             baseCurrentBatch.getInternalName(),
                                                             actualExtOpName,
                                                             internalOpName });
                // The log arguments follow the same four-part order as the other operations.
                baseLogger.info(locStr.toLogString("I")); 
            }
        }
        else {
            throw new BDSException(ErrorCode.NO_CURRENT_BATCH);
        }
    }

} // class BulkDeclarationServiceImpl
