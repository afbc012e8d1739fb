package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.impl.StatisticsType;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.util.Iterator;
import java.util.List;

/**
 * Contains the logic to validate and accomplish a commit operation
 * of a single Document.
 *
 */
@SuppressWarnings({"unused", "rawtypes"})
public class BDPCommitOperation extends BDPOperationBase
{
    protected static final BDSLogger ActivityLogger = BDSLogger.getActivityLogger();

    // A commit of a single Document needs only one phase. prepareToExecute acts only when
    // phaseNumber is 1.
    private static final int NUM_PHASES_REQUIRED = 1;
    
    private DocumentDefinition documentDef;
    
    //
    //  Constructors
    //
    /**
     * Constructs this operation instance.
     * 
     * @param extName - The external (caller supplied) name for this operation.
     * @param intName - The internal (API supplied) name for this operation - must
     *                  be unique within the <code>Job</code>.  The caller should not supply this
     *                  value but let it be auto-assigned by using the <code>BaseIntegrationFacade.BASE_NAME</code>
     *                  value.
     * @param facade - Any <code>FacadeBase</code> derived instance. May be null if the current instance
     *                 does not require a facade to accomplish its work.
     * @param documentDef - The Document definition that will be committed.   
     */  
    BDPCommitOperation( String     extName, 
                        final String     intName, 
                        BaseIntegrationFacade facade,
                        DocumentDefinition documentDef )
    {            
        super( extName, intName, facade);
        BDSUtil.ckParam( documentDef, "documentDef" );
        
        this.documentDef = documentDef;
    }    
    //
    // PUBLIC INTERFACE
    //
    public int getNumberOfPhasesRequired()
    {
        return NUM_PHASES_REQUIRED;
    }

    public void prepareToValidate( boolean validateRecordContainers, Job job )
    {
        super.prepareToValidate( validateRecordContainers, job );

        documentDef.getId();
    }

    public boolean validate( boolean validateRecordContainers )
    {
        return super.validate( validateRecordContainers );
    }

    public void prepareToExecute( int phaseNumber, Job job )
    {
        super.prepareToExecute( phaseNumber, job );

        if (phaseNumber == 1)
        {
            int    taskCounter = 1;
            // The task names are prefixed with the phase, for example "op_P1T1" for the create
            // task, followed by "op_P1T2" onward for each filing.
            String operIdentPrefix = internalName + "_P1T";
            boolean takeFederatedOwnership = false;
            // The null Record reference means the Document is committed only and is not declared
            // into any Record.
            TaskRefIdent docTaskRef = job.addCreateDocumentTask( operIdentPrefix + taskCounter ++, documentDef, (TaskRefIdent) null, takeFederatedOwnership );
                                        
            List containers = documentDef.getContainers();
            if ( null != containers )
            {
                ContainerReference container = null;
        
                for ( Iterator it = containers.iterator(); it.hasNext(); )
                {
                    container = (ContainerReference) it.next();
                    // Null entries in the Container list are skipped. A null list means the
                    // Document is created but not filed.
                    if ( null != container )
                    {
                        job.addFileDocumentTask( operIdentPrefix + taskCounter ++, docTaskRef, container );
                    }
                }
            }
        }
    }

    // This operation queues only create and file tasks, so no response data needs to be gathered.
    public void appendResponse( String phaseTaskIdent, Object response )
    {
    }

    public void updateResultStatus()
    {
        super.updateResultStatus();
        
        if ( null == errorResponse )
        {
            // Only a successful operation adds one committed Document. A failure leaves the
            // statistics unchanged.
            batch.updateStatisticsCounter( StatisticsType.DOCUMENTS_COMMITTED_COUNT, 1 );

            if ( ActivityLogger.InfoAllowed )
            {
                LString locStr = new LString( BDSMessageKeys.INFO_OPER_COMMIT, 
                                              getExternalName(),
                                              getInternalName(), 
                                              Succeeded );
                ActivityLogger.info( "  " + locStr.toString() );
                                
                logDocumentDef( ActivityLogger, documentDef );
            }
        }
        else
        {
            if ( ActivityLogger.InfoAllowed )
            {
                LString locStr = new LString( BDSMessageKeys.INFO_OPER_COMMIT, 
                                              getExternalName(),
                                              getInternalName(), 
                                              Failed );
                ActivityLogger.info( "  " + locStr.toString() );                
            }
        }
    }
}
