package com.fentanix.rm.bds.integration;

import com.fentanix.bdp.DataReader;
import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.DocumentReference;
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

public class BDPDeclareOperation extends BDPOperationBase
{
    private static final int MAX_NUMBER_OF_DOC_UPDATES_PER_PAYLOAD = 25;
    
    protected static final BDSLogger ActivityLogger = BDSLogger.getActivityLogger();

    /** Definition details of the record to declare via this operation. */
    private RecordDefinition recordDef;

    /** Reference information for the document(s) to mark as records as part of this operation. */
    private List documentRefs;

    private boolean appendCurrentUserPermission;

    private boolean isForPhysicalRecord;

    // permissions read back from the newly declared record
    private List newRecordPermissions;

    private int[] phaseWorkArray;

    private boolean doRecordValidation;

    // number of independent payloads for updating documents
    private int numDocUpdatePayloadsNeeded;

    // index of next entry in document array to update
    private int nextDocRefToUpdate = 0;

    /**
     * Initializes an instance of this object for record declaration.
     */
    BDPDeclareOperation(String extName, String intName, BaseIntegrationFacade facade, RecordDefinition recordDef)
    {
        this(extName, intName, facade, recordDef, null);
    }

    /**
     * Initializes an instance of this object for document-to-record promotion.
     */
    BDPDeclareOperation(String extName, String intName, BaseIntegrationFacade facade, RecordDefinition recordDef,
            List documentRefs)
    {
        super(extName, intName, facade);
        BDSUtil.ckParam(recordDef, "recordDef");

        this.recordDef = recordDef;
        this.documentRefs = documentRefs;

        // determine how many different doc update payloads are required
        if (documentRefs == null || documentRefs.size() == 0)
        {
            numDocUpdatePayloadsNeeded = 0;
        }
        else
        {
            // Ceiling division into payloads of at most 25 documents: 25 refs need 1 payload, 26
            // need 2, 51 need 3. The extra payload is added only when there is a remainder.
            numDocUpdatePayloadsNeeded = (documentRefs.size() / MAX_NUMBER_OF_DOC_UPDATES_PER_PAYLOAD)
                    + ((documentRefs.size() % MAX_NUMBER_OF_DOC_UPDATES_PER_PAYLOAD) > 0 ? 1 : 0);
        }

        // start with all 3 "real" phases required; if we need doc update tasks, increase
        // the needed phase space to the number of payloads
        phaseWorkArray = new int[3 + numDocUpdatePayloadsNeeded];
        for (int i = 0; i < phaseWorkArray.length; i += 1)
        {
            phaseWorkArray[i] = 0;
        }

        this.appendCurrentUserPermission = false;
        this.doRecordValidation = true;
        if (null != integrationFacade)
        {
            // get the underlying FPOS, so we can check whether it will support sending
            // partial permissions
            ObjectStore fpos = integrationFacade.getObjectStore(recordDef.getObjectStoreIdent());
            if (null != fpos)
            {
                // When the object store cannot send partial permissions, the current user's
                // permission is appended at creation time and removed afterwards in phases 2 and
                // 3. This flag also decides whether those two phases are scheduled at all.
                this.appendCurrentUserPermission = (false == fpos.supportsPartialProxy());
            }
            
            this.doRecordValidation = integrationFacade.getValidateRecordsFlag();
        }

        // Having document references makes this a document-to-record promotion, so the operation
        // counts as non-physical. An empty or null list makes it a physical record.
        if ((null != documentRefs) && (documentRefs.size() > 0))
        {
            this.isForPhysicalRecord = false;

            // Only promotions set up this map. The GetDocument branch of appendResponse writes
            // into it, so it must exist before those responses arrive.
            this.documentsToValidate = new HashMap();
        }
        else
        {
            this.isForPhysicalRecord = true;
        }
    }

    /**
     * @return the documentRefs
     */
    public List getDocumentRefs()
    {
        return this.documentRefs;
    }

    /**
     * @see com.fentanix.rm.bds.integration.BDPOperationBase#getNumberOfPhasesRequired()
     */
    @Override
    public int getNumberOfPhasesRequired()
    {
        // Work codes are 1 = create and file the record, 2 = read back its permissions, 3 = remove
        // the appended permission entries, 4 = one document update payload. Phases are packed with
        // no gaps. With the permission phases and 30 documents the result is 1,2,3,4,4 and the
        // count is 5.
        int phasesRequired = 0;
        // always need the record creation phase
        phaseWorkArray[phasesRequired++] = 1;

        // Phases 2 and 3 must follow creation in this order. Phase 3 works on the permissions
        // collected by the phase 2 response.
        if (appendCurrentUserPermission)
        {
            phaseWorkArray[phasesRequired++] = 2;
            phaseWorkArray[phasesRequired++] = 3;
        }

        // add as many phases as there are doc update payloads required
        if (numDocUpdatePayloadsNeeded > 0)
        {
            for (int i = 1; i <= numDocUpdatePayloadsNeeded; i += 1)
            {
                phaseWorkArray[phasesRequired++] = 4;
            }
        }
        return phasesRequired;
    }

    /**
     * Queues the container and document lookups needed to validate this declaration.
     */
    @Override
    public void prepareToValidate(boolean validateRecordContainers, Job job)
    {
        super.prepareToValidate(validateRecordContainers, job);
        int taskCounter = 1;
        String operIdentPrefix = internalName + '_';
        List containerRefs = this.recordDef.getContainers();
        ObjectStore fpos = this.integrationFacade.getObjectStore(this.recordDef.getObjectStoreIdent());

        prepareRecordProperties(recordDef, this.documentRefs);
        prepareRecordPermissions(recordDef, appendCurrentUserPermission);

        RecordContainerResult cacheResult = null;
        ContainerReference containerRef = null;

        // add "get container" commands for all containers not already cached
        Iterator it = containerRefs.iterator();

        // Containers already in the object store's cache need no lookup. Null entries are skipped.
        while (it.hasNext())
        {
            containerRef = (ContainerReference) it.next();

            if (null != containerRef)
            {
                cacheResult = fpos.findRecordContainerInCache(containerRef.getObjectIdent());

                // flag value to indicate if we can avoid a web service call
                if (false == cacheResult.existsInCache)
                {
                    // The shared taskCounter keeps task identifiers unique across the container
                    // and document lookups queued by this operation.
                    job.addGetContainerTask(operIdentPrefix + "RecordContainer.T" + taskCounter++, containerRef, fpos);
                }
            }
        }

        // Document lookups are queued only when record validation is on. When it is off, no
        // documents are fetched into documentsToValidate.
        if ((null != documentRefs) && (doRecordValidation))
        {
            DocumentReference documentRef = null;

            Iterator it1 = documentRefs.iterator();

            while (it1.hasNext())
            {
                documentRef = (DocumentReference) it1.next();

                job.addGetDocumentTask(operIdentPrefix + "Document.T" + taskCounter++, documentRef);
            }
        }
    }

    /**
     * @see com.fentanix.rm.bds.integration.BDPOperationBase#validate(boolean)
     */
    @Override
    public boolean validate(boolean doOptionalContainerValidation)
    {
        boolean result = super.validate(doOptionalContainerValidation);
        if (result)
        {
            ObjectStore fpos = this.integrationFacade.getObjectStore(this.recordDef.getObjectStoreIdent());
            ClassDescription recordClass = integrationFacade.getClassDescription(this.recordDef.getObjectStoreIdent(),
                    this.recordDef.getClassIdent());

            int recordEntityType = recordClass.getRMEntityType();

            if (this.doRecordValidation)
            {
                // These checks run in order and stop at the first failure. Container validation
                // below always runs, even when record validation is turned off.
                if (false == validateRecordFPOS(fpos))
                {
                    return false;
                }

                if (false == validateVitalProperties(fpos, recordDef))
                {
                    return false;
                }

                if (false == validateDoDCh4Properties(fpos, recordDef))
                {
                    return false;
                }
                
                if (false == validateReferenceDocuments(recordClass, documentRefs))
                {
                    return false;
                }
                
            }
            
            if (false == validateRecordContainers(fpos, this.recordDef, recordEntityType, 
                doOptionalContainerValidation, recordClass))
            {
                return false;
            }
        }
        return result;
    }

    /**
     * @see com.fentanix.rm.bds.integration.BDPOperationBase#prepareToExecute(int,
     *      com.fentanix.rm.bds.integration.Job)
     */
    @Override
    public void prepareToExecute(int phaseNumber, Job job)
    {
        super.prepareToExecute(phaseNumber, job);

        // Phase numbers are 1-based. A phase past those returned by getNumberOfPhasesRequired
        // still holds 0 and does nothing.
        int currentWorkItem = this.phaseWorkArray[phaseNumber - 1];

        // if no work in this phase, just bail...
        if (0 == currentWorkItem)
        {
            return;
        }

        int taskCounter = 1;
        String operIdentPrefix = internalName + '_';

        if (1 == currentWorkItem)
        {
            // create record task depends on securityFolder property which is passed in from
            // recordproperties..
            ObjectStore fpos = integrationFacade.getObjectStore(recordDef.getObjectStoreIdent());
            // This is the same condition that sets appendCurrentUserPermission. Partial-proxy
            // stores get the security folder as a property; other stores get it through the filing
            // task of the first container.
            boolean useSecurityParentageFlag = !fpos.supportsPartialProxy();

            if (!useSecurityParentageFlag)
            {
                // the first container supplies the record's security folder
                ContainerReference secFolderContainer = (ContainerReference) recordDef.getContainers().get(0);

                PropertyValue securityFolderProp = BulkDeclarationFactory.newPropertyValue("SecurityFolder",
                        DataType.TYPE_OBJECT, false);
                securityFolderProp.setValue(secFolderContainer);

                // This adds to the record definition's own property list. Running this phase twice
                // on the same definition would add SecurityFolder twice.
                recordDef.getPropertyValues().add(securityFolderProp);
            }
            TaskRefIdent recTaskRef = job.addCreateRecordTask(operIdentPrefix + "P" + phaseNumber + ".T"
                    + taskCounter++, recordDef, appendCurrentUserPermission);

            // The filing tasks are queued after the create task and refer to it through
            // recTaskRef.
            boolean setSecurityParent = false;
            // file the new record into each of its containers
            ContainerReference container = null;
            List containers = recordDef.getContainers();

            for (int i = 0; i < containers.size(); ++i)
            {
                container = (ContainerReference) containers.get(i);

                if (null != container)
                {
                    // Only the container at index 0 becomes security parent. If that entry is
                    // null, no container is given the flag.
                    setSecurityParent = ((useSecurityParentageFlag) && (i == 0));

                    job.addFileRecordTask(operIdentPrefix + "P" + phaseNumber + ".T" + taskCounter++, recTaskRef,
                            container, setSecurityParent);
                }
            }
        }
        else if (2 == currentWorkItem)
        {
            if (appendCurrentUserPermission)
            {
                // get the current permissions for the record so the current user's
                // entry can be stripped out later. The "job" object is really a
                // BDPJob instance, so cast it to queue up the command.
                //
                BDPJob bdpJob = (BDPJob) job;
                // The responses come back through appendResponse as GetPermissions and fill
                // newRecordPermissions for phase 3.
                bdpJob.addGetRecordPermissions(operIdentPrefix + "P" + phaseNumber + ".T" + taskCounter++, recordDef);
            }
        }
        else if (3 == currentWorkItem)
        {
            if (appendCurrentUserPermission)
            {
                // update the permissions for the record by removing the entries found
                // among those obtained via the prior GetRecordPermissions command.
                //
                int[] positionsToRemove = findPermissionsRemovalPositions(newRecordPermissions);

                if (null != positionsToRemove && positionsToRemove.length > 0)
                {
                    // build a reference to the new record so the listed permission
                    // positions can be removed from it
                    //
                    String objStoreIdent = recordDef.getObjectStoreIdent();
                    String classIdent = recordDef.getClassIdent();
                    String recordIdent = recordDef.getId();
                    ObjectReference recordRef = BulkDeclarationFactory.newObjectReference(objStoreIdent, classIdent,
                            recordIdent);

                    job.addUpdateRecordPermissionsTask(operIdentPrefix + "P" + phaseNumber + ".T" + taskCounter++,
                            recordRef, positionsToRemove, null);
                }
            }
        }
        else if (4 == currentWorkItem)
        {
            // nextDocRefToUpdate carries over between phase-4 calls, so each payload takes the
            // next slice. With 60 refs, the three calls take 25, 25 and 10. The phases must run in
            // order and only once each.
            if (documentRefs != null && nextDocRefToUpdate < documentRefs.size())
            {
                // determine how many of our document references should be part of this payload
                int payloadSize = Math.min(MAX_NUMBER_OF_DOC_UPDATES_PER_PAYLOAD, documentRefs.size()
                        - nextDocRefToUpdate);

                // add that many document reference tasks to the job.
                boolean takeFederatedOwnership = true;
                DocumentReference docRef = null;
                // A null reference still uses up its slot, so that payload holds fewer tasks than
                // payloadSize.
                for (int i = 0; i < payloadSize; i += 1)
                {
                    docRef = (DocumentReference) documentRefs.get(nextDocRefToUpdate++);
                    if (null != docRef)
                    {
                        job.addUpdateDocumentRecordInfoPropertyTask(operIdentPrefix + "P" + phaseNumber + ".T"
                                + taskCounter++, docRef, recordDef, takeFederatedOwnership);
                    }
                }
            }
        }
    }

    /**
     * Processes the result of a container, document or permissions lookup.
     */
    public void appendResponse(String phaseTaskIdent, Object response)
    {
        // Anything other than a DataReader, including null, is ignored without notice.
        if ((null != response) && (response instanceof DataReader))
        {
            DataReader dr = (DataReader) response;

            HashMap commandMetadata = dr.getMetaData();
            String commandId = (String) commandMetadata.get("CommandId");

            // processing depends on which command produced the response
            if ("GetContainer".equals(commandId))
            {
                Map rowMap = BDPIntegrationFacade.uncapitalizeMapKeys(dr.getRowHashMap());
                BDPIntegrationFacade.convertMapGVP(rowMap);

                // Fall back to the object store named in the request metadata, so the container
                // can be cached under the right store.
                if (null == rowMap.get("ObjectStoreIdent"))
                {
                    // take the object store from the command metadata used to send the request
                    //
                    String objectStoreIdent = (String) commandMetadata.get("ObjStoreIdent");
                    rowMap.put("ObjectStoreIdent", objectStoreIdent);
                }

                // this will deflate the property map and create the Container object
                RecordContainer recordContainer = new RecordContainer(rowMap);
                ObjectStore objStore = this.integrationFacade
                        .getObjectStore(recordContainer.getObjectStoreIdent());

                // If the object store is not known, the container is dropped and not cached.
                if (null != objStore)
                {
                    // add the container object we created to the cache for potential use later
                    // in this batch.
                    objStore.addRecordContainer(recordContainer);
                }
            }
            else if ("GetDocument".equals(commandId))
            {
                Map rowMap = BDPIntegrationFacade.uncapitalizeMapKeys(dr.getRowHashMap());
                BDPIntegrationFacade.convertMapGVP(rowMap);

                if (null == rowMap.get("ObjectStoreIdent"))
                {
                    // take the object store from the command metadata used to send the request
                    //
                    String objectStoreIdent = (String) commandMetadata.get("ObjStoreIdent");
                    rowMap.put("ObjectStoreIdent", objectStoreIdent);
                }
                if (null == rowMap.get("ClassIdent"))
                {
                    // default the class when the response does not carry one
                    //
                    rowMap.put("ClassIdent", "Document");
                }

                // this will deflate the property map and create the basic data holder object
                Document docToValidate = new Document(rowMap);

                ObjectStore ros = this.integrationFacade.getObjectStore(docToValidate.getObjectStoreIdent());

                // keep the document, keyed by object store symbolic name, for validation
                // later in this batch
                String key = BDSUtil.getObjectKey(ros.getSymbolicName(), "Document",
                        docToValidate.getId());
                // A later response with the same key replaces the earlier document.
                this.documentsToValidate.put(key, docToValidate);
            }
            else if ("GetPermissions".equals(commandId))
            {
                // extract the GVP and cook up a permissionValue object based on the info
                PermissionValue newPermission = extractPermissionResuls(dr);

                if (null != newPermission)
                {
                    // add it to the arrayList of permission values
                    if (newRecordPermissions == null)
                        newRecordPermissions = new ArrayList();
                    newRecordPermissions.add(newPermission);
                }
            }
        }
    }

    /**
     * Updates the batch statistics and logs the outcome of this operation.
     */
    @Override
    public void updateResultStatus()
    {
        super.updateResultStatus();

        // Statistics and the success log apply only when no error response was recorded. Failures
        // are logged whatever the InfoAllowed setting.
        if (null == this.errorResponse)
        {
            if (this.isForPhysicalRecord)
            {
                this.batch.updateStatisticsCounter(StatisticsType.PHYSICAL_RECORDS_DECLARED_COUNT, 1);
            }
            else
            {
                this.batch.updateStatisticsCounter(StatisticsType.NONPHYSICAL_RECORDS_DECLARED_COUNT, 1);
            }

            if (ActivityLogger.InfoAllowed)
            {
                LString locStr;

                if (this.isForPhysicalRecord)
                {
                    locStr = new LString(BDSMessageKeys.INFO_OPER_DECLARE_PHYS, this.getExternalName(),
                            this.getInternalName(), Succeeded);
                }
                else
                {
                    locStr = new LString(BDSMessageKeys.INFO_OPER_DECLARE_NONPHYS, this.getExternalName(),
                            this.getInternalName(), Succeeded);
                }
                ActivityLogger.info("  " + locStr.toString());
                logRecordDef(ActivityLogger, this.recordDef);

                if (null != this.documentRefs)
                {
                    DocumentReference documentRef = null;

                    Iterator it1 = documentRefs.iterator();

                    while (it1.hasNext())
                    {
                        documentRef = (DocumentReference) it1.next();
                        logDocumentRef(ActivityLogger, documentRef);
                    }
                }
            }
        }
        else
        {
            LString locStr;

            if (this.isForPhysicalRecord)
            {
                locStr = new LString(BDSMessageKeys.INFO_OPER_DECLARE_PHYS, this.getExternalName(),
                        this.getInternalName(), Failed);
            }
            else
            {
                locStr = new LString(BDSMessageKeys.INFO_OPER_DECLARE_NONPHYS, this.getExternalName(),
                        this.getInternalName(), Failed);
            }
            ActivityLogger.info("  " + locStr.toString());
        }
    }
}
