package com.fentanix.rm.bds.integration;

import com.fentanix.bdp.DataReader;
import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.ObjectReference;
import com.fentanix.rm.bds.PermissionValue;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.RecordDefinition;
import com.fentanix.rm.bds.impl.BulkDeclarationFactory;
import com.fentanix.rm.bds.impl.StatisticsType;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * Encapsulates one occurrence of a user perspective operation to commit 
 * multiple Documents and declare them as a single Record.
 * <p>
 * 
 * This implementation is intended for targeted use with the BDP implementation
 * of the BulkDeclarationFacade.
 *
 */
@SuppressWarnings({"deprecation", "unchecked", "unused", "rawtypes"})
public class BDPCommitAndDeclareOperation extends BDPOperationBase
{
    protected static final BDSLogger ActivityLogger = BDSLogger.getActivityLogger();
    
    // This is a private copy of the caller's list, so later changes to the caller's list do not
    // alter what this operation commits.
    private ArrayList documentDefs;

    private RecordDefinition recordDef;
    
    private boolean appendCurrentUserPermission;
    
    private String permissionsResultIdent;
    
    private List newRecordPermissions;
    
    // Each slot holds the work item for one phase, indexed by phase number minus one. The codes
    // are 1 to declare and file, 5 to commit Documents, 2 to read permissions and 3 to remove
    // permissions. A 0 means the phase has no work.
    private int[] phaseWorkArray;
    
    private boolean doRecordValidation;
    //
    //  Constructors
    //
    /**
     * Constructs this operation instance.
     * 
     * @param extName - The external (caller supplied) name for this operation.
     * @param intName - The internal (API supplied) name for this operation - must
     *                  be unique within the Job.  The caller should not supply this
     *                  value but let it be auto-assigned by using the BaseIntegrationFacade.BASE_NAME
     *                  value.
     * @param facade - Any FacadeBase derived instance. May be null if the current instance
     *                 does not require a facade to accomplish its work.
     * @param documentDefs - The set of Document definitions that will be committed and declared.
     * @param recordDef - The FileNet Record definition to which all the documents to be committed
     *                    will be declared.      
     */
    public BDPCommitAndDeclareOperation( String     extName, 
                                         final String     intName, 
                                         BaseIntegrationFacade facade,
                                         List        documentDefs,
                                         RecordDefinition recordDef )
    {            
        super( extName, intName, facade );
        
        // Both arguments are checked before any field is set, so a null list or Record definition
        // fails here and no instance is built.
        BDSUtil.ckParam( documentDefs, "documentDefs" );
        BDSUtil.ckParam( recordDef, "recordDef" );
        
        this.documentDefs = new ArrayList( documentDefs );
        this.recordDef = recordDef;
        this.appendCurrentUserPermission = false;
        this.doRecordValidation = true;
       
        if ( null != integrationFacade )
        {
            ObjectStore fpos = integrationFacade.getObjectStore( recordDef.getObjectStoreIdent() );
            if ( null != fpos )
            {
                // Only a repository without partial proxy support needs the extra permission
                // phases, 2 and 3. When there is no facade, or no object store is found, the flag
                // stays false.
                appendCurrentUserPermission = ( false == fpos.supportsPartialProxy() );
            }
            this.doRecordValidation = integrationFacade.getValidateRecordsFlag();
        }
        
        // The work item of each phase is filled in by getNumberOfPhasesRequired().
        this.phaseWorkArray = new int[] { 0, 0, 0, 0 };

    }
    //
    // PUBLIC INTERFACE
    //
    public int getNumberOfPhasesRequired()
    {
        // The order of phases is fixed: declare, then commit, then the optional permission
        // cleanup. For example, a repository without partial proxies uses 4 phases with the work
        // items 1, 5, 2 and 3. Otherwise it uses 2 phases with the items 1 and 5.
        int phasesRequired = 0;

        // Declare one Record and file it into its containers.
        phaseWorkArray[phasesRequired++] = 1;
        
        // Commit the Documents.
        phaseWorkArray[phasesRequired++] = 5;

        // Only when the target repository does not support partial proxies.
        if ( appendCurrentUserPermission == true)
        {
            // Get the permissions of the Record just created.
            phaseWorkArray[phasesRequired++] = 2;

            // Remove the implicitly added permissions from the Record.
            phaseWorkArray[phasesRequired++] = 3;
        }
        
        return phasesRequired;
    }

    public void prepareToValidate( boolean validateRecordContainers, Job job )
    {
        super.prepareToValidate( validateRecordContainers, job );
        
        int    taskCounter = 1;
        String operIdentPrefix = internalName + '_';
        List   containerRefs = recordDef.getContainers();
        ObjectStore fpos =
            integrationFacade.getObjectStore( recordDef.getObjectStoreIdent() );
        

        //
        //  Go through the Document and Containers determining what class and object
        //  definitions need to be retrieved.  First, however, validate the class specified
        //  for each Document.
        //      
        if ( null != documentDefs )
        {
            DocumentDefinition documentDef = null;
            for ( Iterator it = documentDefs.iterator(); it.hasNext(); )
            {
                documentDef = (DocumentDefinition) it.next();
                                
                // Look up the Document class description.
                documentDef.getId();
                integrationFacade.getClassDescription( documentDef.getObjectStoreIdent(), 
                                                       documentDef.getClassIdent() );
            }
        }

        // Properties and permissions are prepared after the Document classes are looked up, but
        // before any Container fetch tasks are queued.
        prepareRecordProperties( recordDef, documentDefs );

        prepareRecordPermissions( recordDef, appendCurrentUserPermission );
        
        //
        //  Now go through the Container references, adding a retrieval task
        //  for each Container that is not in the cache yet.
        //
        RecordContainerResult cacheResult = null;
        ContainerReference containerRef = null;
        
        for ( Iterator it = containerRefs.iterator(); it.hasNext(); )
        {
            containerRef = (ContainerReference) it.next();
            if ( null != containerRef )
            {
                // Is that object store information for the Container in the cache?
                cacheResult = fpos.findRecordContainerInCache( containerRef.getObjectIdent() );
                // A fetch task is queued only for a Container missing from the cache. The fetched
                // row later comes back through appendResponse and is added to the cache there.
                if ( false == cacheResult.existsInCache )
                {
                    // The task names are numbered from T1 per operation, for example
                    // "op_RecordContainer.T1", so each task name stays unique within the Job.
                    job.addGetContainerTask( operIdentPrefix + "RecordContainer.T" + taskCounter++, containerRef, fpos );
                }
            }
        }
    }

    public boolean validate( boolean doOptionalContainerValidation )
    {
        boolean    result = super.validate( doOptionalContainerValidation );

        if ( result )
        {  
            ObjectStore fpos = integrationFacade.getObjectStore( recordDef.getObjectStoreIdent() );
            ClassDescription recordClass = integrationFacade.getClassDescription( recordDef.getObjectStoreIdent(),
                                                                                  recordDef.getClassIdent() ); 
            int recordEntityType = recordClass.getRMEntityType();

            // When the facade turns off Record validation, the vital, DoD and Document checks are
            // skipped. The Container validation below still runs.
            if ( doRecordValidation )
            {
                // Validate Vital record properties.
                if ( false == validateVitalProperties( fpos, recordDef ) )
                {
                    return false;
                }
                // Validate DoD 5015.2 CH4 properties.
                if ( false == validateDoDCh4Properties( fpos, recordDef ) )
                {
                    return false;
                }
                if ( false == validateDocumentDefinitions( recordClass, documentDefs) )
                {
                    return false;
                }                       
            }
            if ( false == validateRecordContainers( fpos, recordDef, recordEntityType, 
                                                    doOptionalContainerValidation,
                                                    recordClass) )
            {
                return false;
            }            
        }
        
        return result;
    }

    public void prepareToExecute( int phaseNumber, Job job )
    {
        super.prepareToExecute( phaseNumber, job );

        // phaseNumber starts at 1. Phases beyond those counted by getNumberOfPhasesRequired hold a
        // 0 in phaseWorkArray, so they return here with no tasks.
        int currentWorkItem = phaseWorkArray[phaseNumber-1];
        
        if ( 0 == currentWorkItem )
        {
            return;
        }
        
        int taskCounter = 1;
        String operIdentPrefix = internalName + '_';
        
        if ( 1 == currentWorkItem )
        {
            //check if the target repository in question supports partial proxies. The ones which don't
            //use the security parentage flag when filing the Record.
            ObjectStore fpos = integrationFacade.getObjectStore(recordDef.getObjectStoreIdent());            
            boolean useSecurityParentageFlag = !fpos.supportsPartialProxy();

            if (!useSecurityParentageFlag)
            {
                // Record is to be created with the first ContainerIdent in
                // the list as target Container, which is also the SecurityFolder.
                ContainerReference secFolderContainer = (ContainerReference)recordDef.getContainers().get(0);
                PropertyValue securityFolderProp = BulkDeclarationFactory.newPropertyValue( "SecurityFolder",
                                                                            DataType.TYPE_OBJECT,
                                                                            false );
                securityFolderProp.setValue(secFolderContainer);
                // This changes the caller's Record definition itself. It happens each time phase
                // work item 1 is prepared.
                recordDef.getPropertyValues().add(securityFolderProp);
            }
            permissionsResultIdent = "P" + phaseNumber + ".T" + taskCounter ++;

            // Create the single Record.
            TaskRefIdent recTaskRef = job.addCreateRecordTask( operIdentPrefix + permissionsResultIdent, recordDef,
                                                               appendCurrentUserPermission );            
            
            // File the Record into each specified Container.
            boolean setSecurityParent = false;
            ContainerReference container = null;
            List containers = recordDef.getContainers();
            for ( int i = 0; i < containers.size(); i++ )
            {
                container = (ContainerReference) containers.get(i);
                if ( null != container )
                {                
                    // Only the first Container gets the security parent flag, and only on
                    // repositories without partial proxies. There the SecurityFolder property is
                    // not set.
                    setSecurityParent = useSecurityParentageFlag && (i == 0);
                    job.addFileRecordTask( operIdentPrefix + "P1" + ".T" + taskCounter ++, recTaskRef, container, setSecurityParent );
                }
            }
        }        
        else if ( 5 == currentWorkItem )
        {
            // Create each Document and file it within its Containers.
            DocumentDefinition documentDef = null;
            TaskRefIdent docTaskRef = null;
            ContainerReference container = null;
            List containers = null;
                    
            // Loop through all the Documents adding the creation of that Document as a task.
            // Then loop through all its Containers and file the Document in each Container.
            for ( Iterator it1 = documentDefs.iterator(); it1.hasNext(); )
            {
                documentDef = (DocumentDefinition) it1.next();
                if ( null != documentDef )
                {
                    boolean takeFederatedOwnership = false;
                    // The Document task is linked to recordDef so that each committed Document is
                    // declared into the single Record.
                    docTaskRef = job.addCreateDocumentTask( operIdentPrefix + taskCounter ++, documentDef, recordDef, takeFederatedOwnership );
                                                
                    containers = documentDef.getContainers();
                    if ( null != containers )
                    {
                        container = null;
                
                        for ( Iterator it2 = containers.iterator(); it2.hasNext(); )
                        {
                            container = (ContainerReference) it2.next();
                            if ( null != container )
                            {
                                job.addFileDocumentTask( operIdentPrefix + taskCounter ++, docTaskRef, container );
                            }
                        }
                    }
                }
            }
        }
        // Get the permissions on the Record so that the appropriate cleanup can take place.
        else if ( 2 == currentWorkItem )
        {
            if ( appendCurrentUserPermission == true)
            {
                BDPJob bdpJob = (BDPJob) job;
                bdpJob.addGetRecordPermissions( operIdentPrefix + "P" + phaseNumber + ".T" + taskCounter ++, recordDef );
            }
        }
        // Remove the implicitly added permissions from the Record.
        else if ( 3 == currentWorkItem )
        {
            if ( appendCurrentUserPermission == true )
            {
                // This depends on newRecordPermissions, which the GetPermissions responses of
                // phase work item 2 fill in. If that phase returned nothing, the list may still be
                // null.
                int[] positionsToRemove = findPermissionsRemovalPositions( newRecordPermissions );
                // When there are no positions to remove, no update task is added.
                if ( null != positionsToRemove && positionsToRemove.length > 0 )
                {
                    String objStoreIdent = recordDef.getObjectStoreIdent();
                    String classIdent = recordDef.getClassIdent();
                    String recordIdent = recordDef.getId();
                                        
                    ObjectReference recordRef =
                        BulkDeclarationFactory.newObjectReference( objStoreIdent, classIdent, recordIdent );

                    // Add the command to remove the array of permissions.
                    job.addUpdateRecordPermissionsTask( operIdentPrefix + "P" + phaseNumber + ".T" + taskCounter ++, 
                                                        recordRef, 
                                                        positionsToRemove, 
                                                        null ); 
                }
            }
        }
    }

    public void appendResponse( String phaseTaskIdent, Object response )
    {
        if ( null != response && response instanceof DataReader )
        {
            DataReader dr = (DataReader) response;        

            HashMap commandMetadata = dr.getMetaData();
            String commandId = (String) commandMetadata.get( "CommandId" );
            
            if ( "GetContainer".equals( commandId ) )
            {                
                Map rowMap = BDPIntegrationFacade.uncapitalizeMapKeys( dr.getRowHashMap() );
                BDPIntegrationFacade.convertMapGVP(rowMap);
                
                // If the row carries no object store, the one from the command metadata is used.
                // The cache lookup below depends on that value.
                if(null == rowMap.get("ObjectStoreIdent"))
                {
                    String objectStoreIdent = (String) commandMetadata.get( "ObjStoreIdent" );
                    rowMap.put(  "ObjectStoreIdent", objectStoreIdent );
                }
                
                RecordContainer recordContainer = new RecordContainer( rowMap );
                                                             
                ObjectStore objStore = integrationFacade.getObjectStore( recordContainer.getObjectStoreIdent() );
                if ( null != objStore )
                {
                    // Add the Container to the cache of Containers found.
                    objStore.addRecordContainer( recordContainer );
                }             
            }
            else if ( "GetPermissions".equals( commandId ) )
            {
                PermissionValue newPermission = extractPermissionResuls( dr );
                
                if ( null != newPermission )
                {
                    // The list is created on the first permission that arrives. Each later
                    // GetPermissions row is appended to it in arrival order.
                    if ( newRecordPermissions == null )
                    {
                        newRecordPermissions = new ArrayList();
                    }
                    
                    newRecordPermissions.add( newPermission );
                }
            }
        }
    }

    public void updateResultStatus()
    {
        super.updateResultStatus();
        
        if ( null == errorResponse )
        {
            // On success, the counters add one commit for each Document definition but only one
            // declared non physical Record.
            batch.updateStatisticsCounter( StatisticsType.DOCUMENTS_COMMITTED_COUNT, documentDefs.size() );
            batch.updateStatisticsCounter( StatisticsType.NONPHYSICAL_RECORDS_DECLARED_COUNT, 1 );

            if ( ActivityLogger.InfoAllowed )
            {
                LString locStr = new LString( BDSMessageKeys.INFO_OPER_COMMIT_AND_DECLARE, 
                                              getExternalName(),
                                              getInternalName(), 
                                              Succeeded );
                ActivityLogger.info( "  " + locStr.toString() );
                
                Iterator it = documentDefs.iterator();
                DocumentDefinition documentDef = null;
                while ( it.hasNext() )
                {
                    documentDef = (DocumentDefinition) it.next();
                    logDocumentDef( ActivityLogger, documentDef );
                }
                logRecordDef( ActivityLogger, recordDef );
            }
        }
        else
        {
            if ( ActivityLogger.InfoAllowed )
            {
                LString locStr = new LString( BDSMessageKeys.INFO_OPER_COMMIT_AND_DECLARE, 
                                              getExternalName(),
                                              getInternalName(), 
                                              Failed );
                ActivityLogger.info( "  " + locStr.toString() );                
            }
        }
    }
}
