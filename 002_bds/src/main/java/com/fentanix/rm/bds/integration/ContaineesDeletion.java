package com.fentanix.rm.bds.integration;

import com.fentanix.bdp.DataReader;
import com.fentanix.bdp.ObjectValueProperty;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ErrorStack;
import com.fentanix.rm.bds.exception.ServiceTerminateRequestException;
import com.fentanix.rm.bds.impl.PchSupport;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;
import com.fentanix.rm.bds.util.RMEntity;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Fast removal of the containees of a container being auto-destroyed (the "RecsRemover" of
 * BDPDispositionOperation.doContaineesDelete). The records filed in the container are read page by
 * page and hard deleted in bulk, together with the head/tail links that point at them; the
 * sub-containers are emptied the same way, depth first, and then deleted.
 * 
 * The parent uses it only when metadata is not retained and the container's action skips the
 * on-hold validation, so records on hold are left where they are (and so is their container).
 * What the bulk path does not handle (multi-filed records, receipts, refused deletes) is left to
 * the parent's normal delete, which deleteRecords asks for through its result.
 */
class ContaineesDeletion extends BDPOperationBase
{
    protected static final BDSLogger ActivityLogger = BDSLogger.getActivityLogger();

    /**
     * Results of deleteRecords. Every value from 1 to 4 makes the parent run its normal delete on
     * the container, which then finds only the records left behind here.
     */
    // every record not on hold was deleted
    static final int RECS_DELETED           = 0;
    // the records could not be read or deleted, or records on hold remain: the container stays
    static final int RECS_FAILED            = -1;
    // multi-filed records were skipped; the normal delete unfiles or deletes them
    static final int RECS_MULTI_FILED       = 1;
    // a delete was refused because a record references other objects (strong-linked documents)
    static final int RECS_STRONG_LINKED     = 2;
    // DoD classified file plan: receipts must be updated with the delete, nothing was deleted
    static final int RECS_RECEIPTS          = 3;
    // a delete was refused for any other reason; the normal delete retries record by record
    static final int RECS_DELETE_ERROR      = 4;

    /**
     * A fault string that matches this, ignoring case, makes deleteEntities return
     * RECS_STRONG_LINKED.
     */
    private static final String WSI_ERR_OBJECT_REFERENCES_OTHERS = "OBJECT_REFERENCES_OTHERS";

    /**
     * The lastId from which every paged query starts.
     */
    private static final String EMPTY_GUID = "{00000000-0000-0000-0000-000000000000}";

    /**
     * Used unless setOptions gives a positive size.
     */
    private static final int DEF_DELETE_BATCH_SIZE = 200;

    /**
     * max number of ids in one "Id IN (...)" condition
     */
    private static final int DEF_QUERY_SET_SIZE = 500;

    // The <FolderId> token is replaced by buildQuery; it must not stand at position 0.
    private static final String RECORDS_QRY_TEMPLATE =
        "SELECT Id FROM RecordInfo WHERE (This INFOLDER '<FolderId>')" +
        " AND ([IsDeleted] = FALSE) AND ([OnHold] = FALSE)";

    /**
     * Only existence matters, so one row is enough. There is no IsDeleted or OnHold filter, so any
     * filed record counts.
     */
    private static final String HASRECORDS_QRY_TEMPLATE =
        "SELECT TOP 1 Id FROM RecordInfo WHERE This INFOLDER '<FolderId>'";

    private static final String SUBCONTAINERS_QRY_TEMPLATE =
        "SELECT Id, RMEntityType, FolderName, OnHold, DisposalSchedule, DisposalScheduleInheritedFrom" +
        " FROM RMFolder WHERE Parent = Object('<FolderId>')";

    /**
     * Chosen when the file plan store supports defensibly disposable containers; the rows then
     * carry the retention columns too.
     */
    private static final String SUBCONTAINERS_DD_QRY_TEMPLATE =
        "SELECT Id, RMEntityType, FolderName, OnHold, DisposalSchedule, DisposalScheduleInheritedFrom" +
        ", RMRetentionTriggerPropertyName, RMRetentionPeriod FROM RMFolder WHERE Parent = Object('<FolderId>')";

    /**
     * the disposition operation that owns this remover
     */
    private BDPDispositionOperation mParentOp;

    private IntegrationFacade mIntegrationFacade;

    private String mObjectStoreIdent;

    /**
     * file plan object store
     */
    private ObjectStore mFPOS;

    private int mDelBatchSize;

    /**
     * rows read per query; 0 reads every row in one query
     */
    private int mNonPagedQuerySize;

    private int mThreadCount;

    /**
     * validators shared with the parent
     */
    private HeadTailLinkDetector mHeadTailLinkChecker;
    private MultiFiledValidator mRecordFilingValidator;

    /**
     * links deleted so far; the detector works on a cached snapshot of the links
     */
    private Set mDeletedLinkIds;

    private int mTotalRecCnt;
    private int mTotalContainerCnt;


    /**
     * The parent and store ident are required. Paging is off and one thread is used until
     * setOptions is called.
     */
    ContaineesDeletion(String extName, String intName, BaseIntegrationFacade facade,
                       BDPDispositionOperation parent, String objectStoreIdent)
    {
        super(extName, intName, facade);
        BDSUtil.ckParam(parent, "parent");
        BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");

        mParentOp = parent;
        mIntegrationFacade = (IntegrationFacade)facade;
        mObjectStoreIdent = objectStoreIdent;
        mFPOS = facade.getObjectStore(objectStoreIdent);
        mDelBatchSize = DEF_DELETE_BATCH_SIZE;
        mNonPagedQuerySize = 0;
        mThreadCount = 1;
        mDeletedLinkIds = new HashSet();
        mTotalRecCnt = 0;
        mTotalContainerCnt = 0;
    }

    /**
     * Zero phases: the remover does its work directly, not through the batch phases.
     */
    public int getNumberOfPhasesRequired()
    {
        return 0;
    }

    public void appendResponse(String phaseTaskIdent, Object response)
    {
        // Nothing To Do
    }

    /**
     * @param delBatchSize       delete batch size handed to the provider (ignored unless > 0)
     * @param nonPagedQuerySize  rows read per query (0 reads all rows in one query)
     * @param threadCount        provider threads for the deletes (ignored unless > 1)
     */
    public void setOptions(int delBatchSize, int nonPagedQuerySize, int threadCount)
    {
        // A size of zero or less keeps the current value (200 by default).
        if (delBatchSize > 0)
        {
            mDelBatchSize = delBatchSize;
        }
        // A negative size is treated as 0, so all rows are read in one query.
        mNonPagedQuerySize = (nonPagedQuerySize > 0) ? nonPagedQuerySize : 0;
        // Stored as given; deleteEntities applies it only when it is greater than 1.
        mThreadCount = threadCount;
    }

    /**
     * Uses the parent's validators, so their caches serve both the fast and the normal delete.
     */
    public void shareValidators(HeadTailLinkDetector linkDetector, MultiFiledValidator filingValidator)
    {
        // Either may be null. Without a link detector no links are deleted; without a filing
        // validator no record is checked for multi-filing.
        mHeadTailLinkChecker = linkDetector;
        mRecordFilingValidator = filingValidator;
    }

    /**
     * @return number of records deleted by this remover so far
     */
    public int getTotalRecCnt()
    {
        return mTotalRecCnt;
    }

    /**
     * @return number of sub-containers deleted by this remover so far
     */
    public int getTotalContainerCnt()
    {
        return mTotalContainerCnt;
    }

    /**
     * Hard deletes the records filed in the container that are neither on hold nor deleted, with
     * the head/tail links that point at them. Multi-filed records are skipped.
     * 
     * @param containerId  Container id.
     * @return RECS_DELETED (0) when done; RECS_FAILED (-1) when the records could not be read or
     *         deleted, or records on hold remain; 1 to 4 when the normal delete must finish the
     *         container (see the RECS_ constants).
     */
    public int deleteRecords(String containerId)
    {
        int result = RECS_DELETED;
        int delCnt = 0;
        boolean bSkippedMultiFiled = false;
        String lastId = EMPTY_GUID;
        boolean bMorePages = true;

        BDSUtil.ckParam(containerId, "containerId");

        // Receipts of DoD classified records are updated by the normal delete only.
        if (mFPOS.getRMImplementationModelType() == RMImplementationModelType.RMMODEL_DODCLASSIFIED)
        {
            ActivityLogger.info(" Fast delete not used for the records of container: " + containerId
                                + " (receipts to update)");
            return RECS_RECEIPTS;
        }

        ActivityLogger.info(" Begin fast delete of the records in container: " + containerId + " " + new Date());

        try
        {
            // Records are checked one by one only when the validator says multi-filed records
            // exist at all.
            boolean bCheckMultiFiled = (null != mRecordFilingValidator)
                                       && mRecordFilingValidator.isMFRecsExists();
            String sQuery = buildQuery(containerId, RECORDS_QRY_TEMPLATE, 0);

            // Paging stops at the first page whose delete is refused. The rest of the records are
            // left for the parent's normal delete.
            while (bMorePages && RECS_DELETED == result)
            {
                Vector pageIds = new Vector();
                int rowCnt = 0;

                DataReader dr = exeQuery(sQuery, "RecordInfo", lastId);
                while (null != dr && dr.read())
                {
                    RMEntity aRecord = new RMEntity(dr.getRowHashMap());
                    String recId = aRecord.getId();
                    // lastId moves on before the multi-filed check, so skipped records are not
                    // read again on the next page.
                    lastId = recId;
                    ++rowCnt;

                    if (bCheckMultiFiled && mRecordFilingValidator.isMultiFiled(recId))
                    {
                        // left for the normal delete, which unfiles it or deletes it
                        if (ActivityLogger.InfoAllowed)
                        {
                            LString locStr = new LString(BDSMessageKeys.INFO_FOUND_MULTI_FILED_REC, recId);
                            ActivityLogger.info("  " + locStr.toString());
                        }
                        bSkippedMultiFiled = true;
                    }
                    else
                    {
                        pageIds.add(recId);
                    }

                    // Stops at the page size even if the reader has more rows; the next page
                    // resumes after lastId.
                    if (mNonPagedQuerySize > 0 && rowCnt >= mNonPagedQuerySize)
                    {
                        break;
                    }
                }
                // A full page means more rows may follow; they are read from the last id on.
                bMorePages = (mNonPagedQuerySize > 0) && (rowCnt >= mNonPagedQuerySize);

                // A page of only multi-filed records deletes nothing, but paging goes on.
                if (pageIds.size() > 0)
                {
                    // The count comes from deleteEntities, which also counts the part of a refused
                    // job that was really deleted.
                    int pageCnt = mTotalRecCnt;
                    result = deleteEntities(pageIds, "RecordInfo");
                    delCnt += mTotalRecCnt - pageCnt;
                }
            }

            // Multi-filed is reported only when every delete succeeded; a delete error takes
            // precedence.
            if (RECS_DELETED == result && bSkippedMultiFiled)
            {
                result = RECS_MULTI_FILED;
            }

            // As in the normal delete with the on-hold check skipped: held records keep the
            // container.
            if (RECS_DELETED == result
                && checkOnHold(containerId, 300, mObjectStoreIdent, ActivityLogger))
            {
                ActivityLogger.info(" Records on hold remain in container: " + containerId);
                result = RECS_FAILED;
            }
        }
        catch (ServiceTerminateRequestException stre)
        {
            // A terminate request passes through; it is not turned into RECS_FAILED.
            throw stre;
        }
        catch (Exception ex)
        {
            // The constructor logs the failure.
            new BDSException(ErrorCode.CANT_GET_REC_CONTAINEES, ex, containerId);
            result = RECS_FAILED;
        }

        if (delCnt > 0 && ActivityLogger.InfoAllowed)
        {
            LString locStr = new LString(BDSMessageKeys.INFO_OPER_DELETE_RECORDS, Integer.valueOf(delCnt),
                                         Succeeded);
            ActivityLogger.info(locStr.toString());
        }
        ActivityLogger.info(" Done fast delete of the records in container: " + containerId
                            + ", deleted: " + delCnt + ", result: " + result + " " + new Date());

        return result;
    }

    /**
     * Deletes the sub-containers of the container, depth first: the records of each are deleted
     * (falling back to the parent's normal delete where needed), then its own sub-containers, then
     * the sub-container itself. Sub-containers on hold, non-empty defensibly disposable ones and
     * those whose containees could not all be deleted are kept.
     * 
     * @param containerId  Container id.
     * @return true if every sub-container was deleted, false otherwise
     */
    public boolean deleteSubContainers(String containerId)
    {
        boolean bAllDeleted = true;
        String lastId = EMPTY_GUID;
        boolean bMorePages = true;

        BDSUtil.ckParam(containerId, "containerId");

        try
        {
            boolean bSupportsDD = mFPOS.supportDefensiblyDisposableContainers(mIntegrationFacade);
            String sQuery = buildQuery(containerId,
                                       bSupportsDD ? SUBCONTAINERS_DD_QRY_TEMPLATE : SUBCONTAINERS_QRY_TEMPLATE,
                                       0);

            while (bMorePages)
            {
                // The page is read in full first: emptying a child runs other queries.
                List children = new ArrayList();
                DataReader dr = exeQuery(sQuery, "RMFolder", lastId);
                while (null != dr && dr.read())
                {
                    RMEntity aContainer = new RMEntity(dr.getRowHashMap());
                    // lastId is taken from every row read, because every child of the page is
                    // handled below.
                    lastId = aContainer.getId();
                    children.add(aContainer);
                    if (mNonPagedQuerySize > 0 && children.size() >= mNonPagedQuerySize)
                    {
                        break;
                    }
                }
                bMorePages = (mNonPagedQuerySize > 0) && (children.size() >= mNonPagedQuerySize);

                List delContainers = new ArrayList();
                Vector delIds = new Vector();
                for (Iterator iter = children.iterator(); iter.hasNext();)
                {
                    RMEntity aContainer = (RMEntity)iter.next();
                    // This recurses: emptyContainer calls deleteRecords and deleteSubContainers on
                    // the child, so the depth follows the depth of the file plan.
                    if (emptyContainer(aContainer))
                    {
                        delContainers.add(aContainer);
                        delIds.add(aContainer.getId());
                    }
                    else
                    {
                        // A kept child does not stop its siblings; only the overall result turns
                        // false.
                        bAllDeleted = false;
                        ActivityLogger.info(" Unable to delete subcontainer: " + aContainer.getId()
                                            + " for this container:" + containerId);
                    }
                }

                if (delIds.size() > 0)
                {
                    int before = mTotalContainerCnt;
                    // Only the children that were emptied are deleted, together, in one job.
                    if (RECS_DELETED != deleteEntities(delIds, "RMFolder"))
                    {
                        bAllDeleted = false;
                    }
                    // Schedules are handled only when at least one container of the page was
                    // actually deleted.
                    if (mTotalContainerCnt > before)
                    {
                        if (ActivityLogger.InfoAllowed)
                        {
                            LString locStr = new LString(BDSMessageKeys.INFO_OPER_DELETE_CONTAINERS,
                                                         Integer.valueOf(mTotalContainerCnt - before),
                                                         Succeeded);
                            ActivityLogger.info(locStr.toString());
                        }
                        deleteExtManagedSchedules(delContainers);
                    }
                }
            }
        }
        catch (ServiceTerminateRequestException stre)
        {
            throw stre;
        }
        catch (Exception ex)
        {
            // The constructor logs the failure.
            new BDSException(ErrorCode.CANT_DEL_SUB_CONTAINER, ex, containerId);
            // Whatever earlier pages deleted stays deleted; only the result reports the failure.
            bAllDeleted = false;
        }

        return bAllDeleted;
    }

    // ---------------------------------------------------------------------------
    // Private Methods
    // ---------------------------------------------------------------------------

    /**
     * Deletes everything in the given sub-container.
     * @return true when the sub-container is empty and may be deleted
     */
    private boolean emptyContainer(RMEntity aContainer)
    {
        String cId = aContainer.getId();

        // A held container is neither deleted nor descended into.
        if (Boolean.TRUE.equals(aContainer.getBoolProp("OnHold")))
        {
            return false;
        }

        // A defensibly disposable container goes only when it holds no records.
        if (aContainer.isA_DDContainer() && hasRecords(cId))
        {
            if (ActivityLogger.InfoAllowed)
            {
                LString locStr = new LString(BDSMessageKeys.INFO_FOUND_NONEMPTY_DD_CONTAINER, cId);
                ActivityLogger.info("  " + locStr.toString());
            }
            return false;
        }

        int recsResult = deleteRecords(cId);
        // No fall back on RECS_FAILED: the records could not be read, or held records remain.
        if (RECS_FAILED == recsResult)
        {
            return false;
        }
        // the same fall back as the parent's for its own containers
        if (RECS_DELETED != recsResult && !mParentOp.deleteRecordContainees(cId, true))
        {
            return false;
        }

        // volumes hold no containers
        if (!aContainer.isVolume() && !deleteSubContainers(cId))
        {
            return false;
        }

        return true;
    }

    /**
     * Deletes the given records or containers, after the head/tail links that point at them, in
     * one job. Counts and writes to the transcript what was deleted.
     * 
     * @param vIds       ids to delete
     * @param className  "RecordInfo" or "RMFolder"
     * @return RECS_DELETED, or RECS_STRONG_LINKED / RECS_DELETE_ERROR when the delete was refused
     */
    private int deleteEntities(Vector vIds, String className)
    {
        // Any class name other than "RecordInfo" is counted as containers.
        boolean bRecords = "RecordInfo".equals(className);
        BDPJob delJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);

        Vector linkIds = new Vector();
        if (null != mHeadTailLinkChecker)
        {
            // The detector works from a cached snapshot, so links already deleted by earlier jobs
            // are removed from the list to avoid deleting them twice.
            linkIds = mHeadTailLinkChecker.detectLinks(vIds);
            linkIds.removeAll(mDeletedLinkIds);
        }
        if (linkIds.size() > 0)
        {
            // The links task is added before the entity task, in the order the class comment
            // gives.
            delJob.addDeleteEntityTask(internalName + "_Delete Links", mObjectStoreIdent, linkIds, "Link", null);
        }
        delJob.addDeleteEntityTask(internalName + "_Delete " + className, mObjectStoreIdent, vIds, className, null);

        delJob.setDeleteBatchSize(mDelBatchSize);
        if (mThreadCount > 1)
        {
            delJob.setThreadCount(mThreadCount);
        }

        int result = RECS_DELETED;
        // Starts as every id. After a refusal, it is reduced to the ids that no longer exist.
        List deletedIds = new ArrayList(vIds);
        try
        {
            mIntegrationFacade.executeJob(delJob);
            // Links are recorded only after a successful job; after a refusal they may be detected
            // and deleted again later.
            mDeletedLinkIds.addAll(linkIds);
        }
        catch (ServiceTerminateRequestException stre)
        {
            throw stre;
        }
        catch (Exception delEx)
        {
            // Null when the exception is not a BDSException or has no error stack; such a failure
            // becomes RECS_DELETE_ERROR.
            String faultStr = getFault(delEx);
            if (null != faultStr && faultStr.equalsIgnoreCase(WSI_ERR_OBJECT_REFERENCES_OTHERS))
            {
                result = RECS_STRONG_LINKED;
            }
            else
            {
                result = RECS_DELETE_ERROR;
            }
            ActivityLogger.info(" Bulk delete of " + vIds.size() + " " + className + " refused: "
                                + (null != faultStr ? faultStr : delEx.toString()));

            // Part of the ids may be gone: the provider deletes them in several batches.
            deletedIds.removeAll(findExisting(vIds, className));
        }

        // For example, 200 ids are sent, the job is refused and 50 still exist: 150 are counted
        // and written to the transcript.
        int cnt = deletedIds.size();
        if (cnt > 0)
        {
            if (bRecords)
            {
                mTotalRecCnt += cnt;
                PchSupport.recordsDeleted_E.recordEvent(cnt);
            }
            else
            {
                mTotalContainerCnt += cnt;
                PchSupport.containersDeleted_E.recordEvent(cnt);
            }
            writeTranscript(deletedIds, bRecords ? BDSMessageKeys.INFO_SUCCEED_RECS_DELETED
                                                 : BDSMessageKeys.INFO_SUCCEED_CONTAINERS_DELETED);
        }

        return result;
    }

    /**
     * @return the ids of the given list that still exist
     */
    private Set findExisting(List ids, String className)
    {
        Set existingIds = new HashSet();

        // The ids are queried in chunks of 500. For example, 1200 ids take three queries of 500,
        // 500 and 200.
        for (int start = 0; start < ids.size(); start += DEF_QUERY_SET_SIZE)
        {
            List idSet = ids.subList(start, Math.min(start + DEF_QUERY_SET_SIZE, ids.size()));
            StringBuffer sQuery = new StringBuffer("SELECT Id FROM ");
            sQuery.append(className).append(" WHERE Id IN (");
            for (int i = 0; i < idSet.size(); i++)
            {
                if (i > 0)
                {
                    sQuery.append(", ");
                }
                // Ids are appended as given, without quotes.
                sQuery.append((String)idSet.get(i));
            }
            sQuery.append(")");

            BDPJob queryJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);
            queryJob.addQueryTask(internalName + "_Query existing", mObjectStoreIdent, sQuery.toString());
            DataReader dr = (DataReader)mIntegrationFacade.executeJob(queryJob);
            while (null != dr && dr.read())
            {
                existingIds.add(new RMEntity(dr.getRowHashMap()).getId());
            }
        }

        return existingIds;
    }

    /**
     * @return true when at least one record is filed in the container
     */
    private boolean hasRecords(String containerId)
    {
        BDPJob queryJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);
        queryJob.addQueryTask(internalName + "_Query records", mObjectStoreIdent,
                              buildQuery(containerId, HASRECORDS_QRY_TEMPLATE, 1), 1);
        DataReader dr = (DataReader)mIntegrationFacade.executeJob(queryJob);

        return (null != dr) && dr.read();
    }

    /**
     * Adds delete tasks for the externally ("Atlas") managed schedules, with their triggers,
     * attached directly to the deleted containers, as the parent does for the containers it
     * deletes itself. Errors are only logged.
     */
    private void deleteExtManagedSchedules(List containers)
    {
        Set schedIds = new LinkedHashSet();
        Set triggerIds = new LinkedHashSet();
        try
        {
            // Nothing is read or deleted when the store has no externally managed schedules.
            if (!mFPOS.supportsExternallyManagedBy(mIntegrationFacade))
            {
                return;
            }

            Vector desiredSchedProps = new Vector();
            desiredSchedProps.add("Id");
            desiredSchedProps.add("RMExternallyManagedBy");
            desiredSchedProps.add("CutoffDisposalTrigger");
            Vector desiredTrigProps = new Vector();
            desiredTrigProps.add("Id");
            desiredTrigProps.add("RMExternallyManagedBy");

            for (Iterator iter = containers.iterator(); iter.hasNext();)
            {
                RMEntity aContainer = (RMEntity)iter.next();
                // Only categories and folders are checked for a schedule here.
                if (!(aContainer.isCategory() || aContainer.isFolder()))
                {
                    continue;
                }
                ObjectValueProperty schedOVP = aContainer.getOVP("DisposalSchedule");
                // an inherited schedule belongs to an ancestor
                if (null == schedOVP || null != aContainer.getGuidProp("DisposalScheduleInheritedFrom")
                    || schedIds.contains(schedOVP.getId()))
                {
                    continue;
                }

                RMEntity schedEntity = fetchObjTypeProperty(schedOVP.getId(), null, desiredSchedProps,
                                                            "DisposalSchedule", mObjectStoreIdent);
                // A schedule goes only together with its trigger: both must carry the same
                // external manager value, otherwise neither is deleted.
                if (null == schedEntity || !"Atlas".equalsIgnoreCase(schedEntity.getStringProp("RMExternallyManagedBy")))
                {
                    continue;
                }
                ObjectValueProperty trigOVP = schedEntity.getOVP("CutoffDisposalTrigger");
                if (null == trigOVP)
                {
                    continue;
                }
                RMEntity trigEntity = fetchObjTypeProperty(trigOVP.getId(), null, desiredTrigProps,
                                                           "DisposalTrigger", mObjectStoreIdent);
                if (null != trigEntity && "Atlas".equalsIgnoreCase(trigEntity.getStringProp("RMExternallyManagedBy")))
                {
                    // The two sets are filled together, so each schedule comes with its trigger.
                    schedIds.add(schedOVP.getId());
                    triggerIds.add(trigOVP.getId());
                }
            }

            if (schedIds.size() > 0)
            {
                BDPJob delJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);
                delJob.addDeleteEntityTask("Delete Atlas Schedules", mObjectStoreIdent,
                                           new Vector(schedIds), "DisposalSchedule", null);
                delJob.addDeleteEntityTask("Delete Atlas Triggers", mObjectStoreIdent,
                                           new Vector(triggerIds), "DisposalTrigger", null);
                // errors of this job are logged, not thrown
                delJob.setPSSAtlasStatus(true);
                // Both delete tasks run in a single batch.
                mIntegrationFacade.executeNonQueryJobInOneBatch(delJob);
            }
        }
        catch (ServiceTerminateRequestException stre)
        {
            throw stre;
        }
        catch (Exception ex)
        {
            // Only logged: the containers are already deleted, and the result of the caller does
            // not change.
            ActivityLogger.warn(" Failed to delete externally managed schedules: " + ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Writes one line per deleted entity to the auto-destroy transcript, if there is one.
     */
    private void writeTranscript(List ids, String messageKey)
    {
        BufferedWriter autoDestroyTranscriptWriter =
            ((BDPIntegrationFacade)mIntegrationFacade).getAutodestroyTranscriptWriter();
        // Without a transcript writer nothing is written; the deletes are still counted.
        if (null == autoDestroyTranscriptWriter)
        {
            return;
        }

        try
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
            // All lines written by one call carry the same timestamp.
            String formattedDate = formatter.format(new Date());
            for (Iterator iter = ids.iterator(); iter.hasNext();)
            {
                LString locStr = new LString(messageKey, (String)iter.next());
                autoDestroyTranscriptWriter.write(formattedDate + ", " + locStr.toString());
                autoDestroyTranscriptWriter.newLine();
            }
            // Flushed after each call, so the transcript keeps up with the deletes already done.
            autoDestroyTranscriptWriter.flush();
        }
        catch (IOException ex)
        {
            // A write failure is only logged; the deletions stand.
            ActivityLogger.error(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Runs the query from the entity after lastId on, ordered by Id.
     */
    private DataReader exeQuery(String sQuery, String tabName, String lastId)
    {
        BDPJob queryJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);
        // The page size is passed as the row limit, and 0 reads all rows.
        queryJob.addQueryTask(internalName + "_Query " + tabName, mObjectStoreIdent,
                              BDSUtil.addPagingCondition(sQuery, tabName, lastId), mNonPagedQuerySize);
        return (DataReader)mIntegrationFacade.executeJob(queryJob);
    }

    /**
     * @return the provider's fault code of a failed job, or null if it has none
     */
    private String getFault(Exception ex)
    {
        if (ex instanceof BDSException)
        {
            ErrorStack errStk = ((BDSException)ex).getErrorStack();
            if (null != errStk)
            {
                // This can still be null when the stack has no fault.
                return errStk.getFault();
            }
        }
        return null;
    }
}
