/*
 * Runs a paged disposition delete of records or containers in one object store, driven by a caller
 * in rounds. prepareToValidate adds a query task, and validate filters the returned rows through
 * on-hold, schedule-change, retained-metadata and multi-filing checks. getNumberOfPhasesRequired
 * then fills phaseWorkArray, and prepareToExecute adds one phase's unfile, containee-delete,
 * delete or cleanup tasks to a job. After a failed phase, appendException retries the entities one
 * at a time. updateResultStatus folds counts into mResultMap and clears the per-page lists, and
 * the caller repeats until operationCompleted is true. Container deletes recurse by creating child
 * operations of this class for the records and for a multi-filing pre-pass.
 */
package com.fentanix.rm.bds.integration;

import com.fentanix.api.action.Update;
import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.UpdatingBatch;
import com.fentanix.api.property.Properties;
import com.fentanix.api.util.Id;
import com.fentanix.api.util.UserContext;
import com.fentanix.bdp.DataReader;
import com.fentanix.bdp.GuidValueProperty;
import com.fentanix.bdp.ObjectValueProperty;
import com.fentanix.bdp.StopOnErrorsException;
import com.fentanix.rm.bds.BDSConstants;
import com.fentanix.rm.bds.BatchResultItem;
import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.exception.ErrorStack;
import com.fentanix.rm.bds.exception.ServiceTerminateRequestException;
import com.fentanix.rm.bds.impl.BulkDeclarationFactory;
import com.fentanix.rm.bds.impl.PchSupport;
import com.fentanix.rm.bds.impl.StatisticsType;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.EntityListHolder;
import com.fentanix.rm.bds.util.LString;
import com.fentanix.rm.bds.util.RMEntity;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.security.auth.Subject;

/**
 * The m-prefixed lists are per page: validate and nextPhaseValidation fill them, prepareToExecute
 * consumes them, and updateResultStatus clears them. The counters and mResultMap keep adding up
 * across every round of the operation.
 */
public class BDPDispositionOperation extends BDPOperationBase{

    protected static final BDSLogger ActivityLogger = BDSLogger.getActivityLogger();

    /**
     * Options key read by parseOptions. Its Integer value is one of the five levels below and is
     * stored in validationFlag, which validate and validateForMF test with equals.
     */
    public static final String VALIDATION_OPTION = "VALIDATION_OPTION";

    /**
     * initialize sets this when the facade's validate-records flag is off, and
     * deleteRecordContainees passes it to child record deletes for disposals other than auto
     * destroy. validate then skips the on-hold option, schedule-change and on-hold checks, but it
     * still applies the multi-filing filter unless no multi-filed records exist.
     */
    public static final Integer NO_VALIDATION = 0;

    /**
     * This is the only level at which validate loads the on-hold option, checks schedule changes
     * and checks holds. It is the default that initialize picks when record validation is enabled.
     */
    public static final Integer VALIDATION_ALL = 1;

    /**
     * Given to child record deletes during auto destroy when multi-filed records exist and their
     * cache has not overflowed. validate treats it like any level other than VALIDATION_ALL: it
     * skips the hold and schedule checks but still keeps multi-filed records out through
     * isMultiFiled.
     */
    public static final Integer VALIDATION_MULTIFILING_ONLY = 2;

    /**
     * Set only by unfileMultiFiledRecordContainees. validateForMF does work only at this level and
     * skips every row at any other level.
     */
    public static final Integer VALIDATION_MULTIFILING_PREPROCESS_ONLY = 3;

    /**
     * Makes validate add every surviving row to the delete list without calling isMultiFiled.
     * Child deletes get it when no multi-filed records exist, or when the multi-filed cache has
     * overflowed and a pre-pass has already handled them.
     */
    public static final Integer NO_MULTIFILE_VALIDATION_NEEDED = 4;

    /**
     * Selects distinct record ids held in at least two containers: a second containment
     * relationship must share the record as head but have a different tail.
     * unfileMultiFiledRecordContainees appends InFolder and optional OnHold filters with AND,
     * which works because this text already ends inside a WHERE clause.
     */
    public static final String MULTI_FILED_INFOLDER_ONHOLD_BASE_QUERY_SQL =
        "SELECT DISTINCT RI.Id FROM RecordInfo RI INNER JOIN DynamicReferentialContainmentRelationship " +
        "RCR1 WITH EXCLUDESUBCLASSES ON RCR1.Head = RI.THIS " +
        "WHERE Exists(SELECT * FROM  DynamicReferentialContainmentRelationship RCR2 WITH EXCLUDESUBCLASSES WHERE RCR2.TAIL <> RCR1.TAIL " +
        "AND RCR2.HEAD = RCR1.HEAD)";

    /**
     * Source Container Id options key
     */
    protected static final String SOURCE_CONTAINER_ID = "SOURCE_CONTAINER_ID";

    /**
     * Every query built by prepareQuery starts with these two columns. prepareColumns then appends
     * each further column with its own leading comma, so this prefix must not end in a comma.
     */
    private static final String  BASE_SELECT         = "Select [Id], [RMEntityType] ";


    /**
     * base condition for soft delete condition
     */
    private static final String  BASE_CONDITION      = "([IsDeleted] = FALSE) AND ([OnHold] = FALSE)";

    /**
     * Integer property of the current phase action. retrieveOnHoldOption reads it and stores it on
     * the container as its on-hold behavior.
     */
    private static final String ONHOLD_OPTION = "RMValidationOptions";
    
    /**
     * The only on-hold behavior the code acts on. Containers carrying it may take the fast-delete
     * path in doContaineesDelete, and their child record queries are filtered to OnHold = FALSE.
     */
    private static final int SKIP_ONHOLD_CHECK = 1;
    
    /**
     * These three action types, together with ACTION_DESTROY and ACTION_AUTO_DELETE below, are the
     * values appendAutoDestroyCondition accepts. An entity qualifies for auto destroy when its
     * current action is one of them and its phase execution date has passed.
     */
    private static final int ACTION_TRANSFER = 3;

    private static final int ACTION_DESTROY = 4;
    
    private static final int ACTION_AUTO_DELETE = 8;

    /**
     * WSI error codes
     */
    public static final String WSI_ERR_OBJECT_REFERENCES_OTHERS = "OBJECT_REFERENCES_OTHERS";
    
    /**
     * Fault code compared case-insensitively. appendException records an entity failing with it
     * under the on-EDM-hold message, and deleteRecordContainees reports its container as not
     * cleared when a phase failure carries it.
     */
    public static final String ERR_OBJECT_REFERENCED = "OBJECT_REFERENCED";

    public static final String ACCESS_DENIED                    = "ACCESS_DENIED";

    /**
     * appendException reports an entity failing with this fault as no longer present. Like every
     * classified fault, it counts as one error and is not retried again.
     */
    public static final String WSI_ERR_OBJECT_NOT_FOUND         = "OBJECT_NOT_FOUND";
    

    //max phase count
    private static final int MAX_PHASE_COUNT = 10;

    /**
     * Initial value of mMultiFiledCacheSize. A MULTIFILED_CACHE_SIZE option replaces it and also
     * pushes the new size to the facade.
     */
    private static final int DEF_MULTIFILED_CACHE_SIZE = 10000;

    /**
     * max size of query filter containing entity ids
     */
    private static final int DEF_QUERY_SET_SIZE = 500;
    
    /**
     * default batch size for update operations
     */
    private static final int DEF_UPDATE_BATCH_SIZE = 1000;
    
    /**
     * default batch size for delete operations
     */
    private static final int DEF_DELETE_BATCH_SIZE = 200;
    
    /**
     * default receipt status for parent destroyed
     */
    private static final int RECEIPT_STATUS_PARENT_DESTROYED = 3;
    
    /**
     * parseOptions uses this status when DISPOSAL_TYPES is general delete. The destroyed status
     * above is the default for every other type, and a RECEIPT_STATUS option, read afterwards,
     * overrides both.
     */
    private static final int RECEIPT_STATUS_PARENT_DELETED = 6;

    /**
     * max error count allowed
     */
    private static final int MAX_ERROR_COUNT = 100;

    
    //job phases
    private int[] phaseWorkArray;

    //current operation status
    private boolean   mOperationDone;
    
    /**
     * Set only by the id-vector constructor. When it is non-null, prepareCondition builds an IN
     * list from it, at most DEF_QUERY_SET_SIZE ids per query, through mInputListIter.
     */
    private Vector    mInputEntityIds;

    /**
     * Created lazily by prepareCondition and kept across rounds, so each rebuilt query resumes
     * after the last id already used. While ids remain, isOperationDone sets mQueryStr to null so
     * that the next round rebuilds the query.
     */
    private Iterator  mInputListIter;

    /**
     * Caller's WHERE fragment from the condition constructor. prepareCondition wraps it in
     * parentheses before the soft-delete and hold filter is ANDed on.
     */
    private String    mQueryCondition;
    
    /**
     * Cached base query without paging. When it is null, prepareToValidate rebuilds it and pages
     * from the fixed starting id; otherwise paging continues after mLastId.
     */
    private String    mQueryStr;

    /**
     * query class name per phase
     */
    private String mQueryClassName;
    
    /**
     * Ids read from phase responses by appendResponse. The list is created on first use and is
     * never cleared in this class.
     */
    private List     mDisposeIds;
    
    /**
     * setClassName normalises this to 111 for every container type and to 300 for every record
     * type. Most branches test it against those two values. A type outside the switch leaves it at
     * 0, which goes down the container branch of each if/else.
     */
    private int      mEntityType;

    /**
     * The whole SQL statement from the querySql constructor. prepareToValidateForMF sends it
     * unchanged, without paging.
     */
    private String   mCompleteQuery;

    /**
     * entities ready for delete, where key is className, value is list of RM Entities
     */
    private HashMap mEntitiesReadyForDelete;

    /**
     * head or tail link ids
     */
    private Vector mHeadTailLinkIds;

    /**
     * doc entries with retainMetaData ON
     */
    private HashMap mDocDeleteIds;

    /**
     * document ids with receipt of
     */
    private List mDocReceiptIds;

    /**
     * file plan object store
     */
    private ObjectStore mFPOS;

    /**
     * file plan model type
     */
    private RMImplementationModelType mDataModelType;

    /**
     * indicates if file plan has retain metadata flag on
     */
    private Boolean mbRetainMetaData;

    /**
     * last entity id
     */
    private String   mLastId;

    /**
     * statistics to be updated
     */
    private int mDeleteCnt;
    /**
     * Running total of unfiled records across rounds, copied into ENTITIES_UNFILE_CNT by
     * updateStatistics.
     */
    private int mUnFileCnt;
    /**
     * Rows that validate skipped because checkOnHold reported them on hold. The count reaches
     * mResultMap only on the final round.
     */
    private int mOnHoldCnt;
    /**
     * Rows that validate held back because their own schedule or a containee's schedule changed.
     */
    private int mScheduleChangeCnt;
    /**
     * Errors from validation, lookups and per-entity retries, plus schedule-change errors on the
     * final round. It is never reset, so appendException's limit of MAX_ERROR_COUNT applies to the
     * whole operation.
     */
    private int mErrorCnt;
    
    /**
     * map that includes error ids as keys and exception desc as value, extracted from BDPJob exceptions 
     */
    private Map<String, String> mFailedDeleteRecIdReasonMap;
    /**
     * Container counterpart of the record map. saveFailedDeleteId chooses between the two by
     * mEntityType, and resetAllEntitiesLists clears both every round after updateStatistics has
     * copied them.
     */
    private Map<String, String> mFailedDeleteContainerIdReasonMap;

    /**
     * Page read size used for read operation
     */
    private int mReadPageSize;

    /**
     * Non page read size used for read operation for non-paging case
     */
    private int mNonPageQuerySize;
    
    /**
     * differnet than mReadPageSize mCEPageQueryMaxSize just used for getting CE value
     */
    private int    mCEPageQueryMaxSize;

    /**
     * Batch size for update operations
     */
    private int mUpdateBatchSize;

    /**
     * Batch size for delete operations
     */
    private int mDelBatchSize;

    /**
     * Total entity processed so far
     */
    private int    mTotalEntityProcessed;

    /**
     * Current page count based on the read page size
     */
    private int    mCurrentPageEntityCount;

    /**
     * Cache size for multifiled record ids
     */
    private int mMultiFiledCacheSize;

    /**
     * disposition operation result map
     */
    private HashMap mResultMap;
    
    /**
     * Chooses between keyset paging by mReadPageSize and re-running the whole query with each
     * round capped at mNonPageQuerySize. Every constructor sets it to true.
     */
    private boolean mbPagingRequired;

    /**
     * nextPhaseValidation sets this for container pages when retained metadata is known to be off
     * and the store supports externally managed schedules. It adds work code 8 so that phase can
     * queue deletes for directly attached schedules and triggers.
     */
    private boolean mCkForExtManagedAutoDeletions;

    /**
     * Set to true once processPSSAtlas_AutoDeletions has queued schedule and trigger deletes.
     * appendException then skips its per-entity retry.
     */
    private boolean mExtManagedAutoDeletionAttempted;
    
    /**
     * logged-in user name
     */
    private String mUserName;

    /**
     * Object store name
     */
    private String mObjectStoreIdent;

    /**
     * context info
     */
    private Map    mContextInfo;

    /**
     * Validation option.
     */
    private Integer validationFlag;

    /**
     * Disposal type.
     */
    private Integer disposalType;

    /**
     * Disposed receipt status
     */
    private int parentReceiptStatus;

    /**
     * thread count
     */
    private int mThreadCount;

    /**
     * Integration facade object
     */
    private IntegrationFacade mIntegrationFacade;

    /**
     * on hold validator
     */
    private OnHoldValidator mOnHoldChecker;

    /**
     * schedule change validator
     */
    private ScheduleChangeValidator mScheduleChangeChecker;

    /**
     * headTailLinks detector
     */
    private HeadTailLinkDetector mHeadTailLinkChecker;

    /**
     * MultiFiling validator
     */
    private MultiFiledValidator mRecordFilingValidator;

    /**
     * Source container object used in container object validation
     */
    private String sourceContainerId;
    
    /**
     * Containers whose directly attached schedules phase 8 inspects. It holds sub-containers
     * gathered by deleteSubContainers plus the page's containers, and is emptied after each such
     * pass.
     */
    private List<RMEntity> mAllDeletedContainerList;

    //option from FPOS to determine if allows records to be multifiled
    private boolean mAllowMultiFiledRecords = true; // default value is true


    /** Constructor accepting array of entity ids
     * @param extName
     * @param intName
     * @param facade
     * @param contextInfo
     * @param entityIds
     * @param entityType
     */
    BDPDispositionOperation(String extName, String intName, BaseIntegrationFacade facade, Map contextInfo,
                            Vector entityIds, int entityType) {
        // super must run first: it sets integrationFacade, which initialize reads.
        super(extName, intName, facade);
        BDSUtil.ckParam(entityIds, "entityIds");
        // initialize must run before parseInput. It sets mQueryClassName to null and setClassName
        // inside parseInput then fills it, so the reverse order would lose the class name.
        initialize(contextInfo);
        parseInput(entityIds, entityType);
        mbPagingRequired = true;
    }

    /** Constructor accepting query condition
     * @param extName
     * @param intName
     * @param facade
     * @param contextInfo
     * @param condition sql query string without select clause
     * @param entityType
     */
    BDPDispositionOperation(String extName, String intName, BaseIntegrationFacade facade, Map contextInfo,
                            String condition, int entityType) {
        super(extName, intName, facade);
        BDSUtil.ckParam(condition, "condition");
        initialize(contextInfo);
        // The condition form leaves mInputEntityIds null. prepareCondition therefore wraps this
        // fragment instead of building an id list, and never adds the auto-destroy condition for
        // it.
        parseInput(condition, entityType);
        mbPagingRequired = true;
    }

    /**
     * Constructor accepting complete query condition
     * @param extName
     * @param intName
     * @param facade
     * @param contextInfo
     * @param entityType
     * @param querySql
     */
    BDPDispositionOperation(String extName, String intName, BaseIntegrationFacade facade, Map contextInfo,
                            int entityType, String querySql) {
        super(extName, intName, facade);
        BDSUtil.ckParam(querySql, "querySql");
        initialize(contextInfo);
        // This form only sets mCompleteQuery, which prepareToValidateForMF sends unchanged.
        // prepareQuery never reads it.
        parseInput(entityType, querySql);
        mbPagingRequired = true;
    }

    /**
     * Writes work codes into phaseWorkArray from index 0 and returns how many it wrote;
     * prepareToExecute reads index phase-1. The order matters: 6 unfiles cached multi-filed
     * records, 9 empties containers before 7 deletes the page's entities, and 8 handles links,
     * receipts and external schedules last. Example: a container page with entities and the
     * external-deletion flag yields 9, 7, 8 and returns 3. Codes beyond the returned count stay in
     * the array from earlier rounds but are never read.
     */
    @Override
    public int getNumberOfPhasesRequired() {
        int phasesRequired = 0;

        if (mAllowMultiFiledRecords
            && null != mRecordFilingValidator
            && mRecordFilingValidator.getNumberOfPhasesRequired() > 0) {
            // Added only when the store allows multi-filed records and the multi-filing validator
            // reports that it needs phases of its own.
            phaseWorkArray[phasesRequired++] = 6;
        }

        // if we have entities ready for delete
        if (mEntitiesReadyForDelete.size() > 0) {
            // For container pages, the containees are removed in their own phase before the
            // containers themselves are deleted.
            if (mEntityType == 111) {
                phaseWorkArray[phasesRequired++] = 9;
            }
            phaseWorkArray[phasesRequired++] = 7;
        }
        // mDocReceiptIds is filled only for record pages in a classified model, and the
        // external-deletion flag only for container pages.
        if ((mHeadTailLinkIds.size() > 0) || (mDocReceiptIds.size() > 0) || (mCkForExtManagedAutoDeletions)) {
            phaseWorkArray[phasesRequired++] = 8;
        }

        return phasesRequired;
    }


    /**
     * Adds the query task for the current page of entities to the job.
     * @param validateRecordContainers
     * @param queryjob The job to add the query task to.
     */
    @Override
    public void prepareToValidate(boolean validateRecordContainers, Job queryjob) {
        // Builds this round's query task. The query text is cached in mQueryStr, and only the
        // paging condition changes from one round to the next while paging.
        int taskCounter = 1;
        String builtSelectStmnt = null;
        String operIdentPrefix = internalName + '_';


        // Get query string, or build it if it hasn't been intialized
        String tabName = getClassName();
        // add paging condition
        if (null == mQueryStr) {
            // First round: build the query and page from the fixed starting id. prepareQuery also
            // advances mInputListIter, so the id set it encodes stays fixed until isOperationDone
            // sets mQueryStr to null.
            mQueryStr = prepareQuery();
            if (mbPagingRequired){          
                builtSelectStmnt = BDSUtil.addPagingCondition(mQueryStr, tabName, "{00000000-0000-0000-0000-000000000000}");
            } else {
                builtSelectStmnt = mQueryStr;
            }
        } else {              
            if (mbPagingRequired) {         
                // Later rounds continue after mLastId, the id of the last row validate read, so
                // rows already handled are not read again.
                builtSelectStmnt = BDSUtil.addPagingCondition(mQueryStr, tabName, mLastId);
            } else {            
                //for non-paging just rebuild query string each time
                mQueryStr = prepareQuery();
                builtSelectStmnt = mQueryStr;
            }
        }
        
        // Debug output of query condition
        if (ActivityLogger.DebugAllowed) {
            LString locStr = new LString(BDSMessageKeys.DBG_DELETE_OP_QUERY);
            ActivityLogger.info("  " + locStr.toString());
            ActivityLogger.info("  " + builtSelectStmnt);
        }

        // get related properties when querying containers and we have atlas schedule(s) in our fpos
        // this will enable us to delete the referenced trigger for auto-destruct
        boolean fetchAtlasProps = false;
        boolean fetchDDProps = false;
        // Container queries get extra columns spliced in before the first " from ", found
        // case-insensitively; if none is found the statement is left as it is. Example: "Select
        // [Id], ... From RMFolder Where ..." becomes "Select [Id], ..., RMExternallyManagedBy,
        // DisposalSchedule, DisposalScheduleInheritedFrom From RMFolder Where ...". The schedule
        // columns feed processPSSAtlas_AutoDeletions through the rows kept in the delete list.
        if (mEntityType == 111) {
            fetchAtlasProps = mFPOS.supportsExternallyManagedBy(mIntegrationFacade);
            fetchDDProps = mFPOS.supportDefensiblyDisposableContainers(mIntegrationFacade);
            
            int fromPos = builtSelectStmnt.toLowerCase().indexOf(" from ");
            if (fromPos != -1) {
                String part1 = builtSelectStmnt.substring(0, fromPos);
                String part2 = builtSelectStmnt.substring(fromPos);
                
                StringBuilder sb = new StringBuilder();
                sb.append(part1);
                if (fetchAtlasProps) {
                    sb.append(", ").append("RMExternallyManagedBy");
                    sb.append(", ").append("DisposalSchedule");
                    sb.append(", ").append("DisposalScheduleInheritedFrom");
                }
                if (fetchDDProps) {
                    sb.append(", ").append("RMRetentionTriggerPropertyName");
                    sb.append(", ").append("RMRetentionPeriod");
                }
                sb.append(part2);
                builtSelectStmnt = sb.toString();
            }
        }

        // setup the query, paged by the read page size when paging is required
        if (mbPagingRequired) {
            // Task names are prefixed with the operation's internal name. The page size argument
            // is mReadPageSize here and 0 when paging is off.
            queryjob.addQueryTask(operIdentPrefix + "Query.T" + (taskCounter++), mObjectStoreIdent, builtSelectStmnt, mReadPageSize);
        } else {        
            queryjob.addQueryTask(operIdentPrefix + "Query.T" + (taskCounter++), mObjectStoreIdent, builtSelectStmnt, 0);
        }
        
        // No entities are in consideration yet
        mCurrentPageEntityCount = 0;

    }

    
    
    /**Temporarily pull out MultiFiled filing cases from the main flow. 
     *  
     */
    public void prepareToValidateForMF(boolean validateRecordContainers, Job queryjob) {
        // Sends mCompleteQuery unchanged, with no paging condition and page size 0, so each round
        // re-runs the same statement. It also resets the per-round row count that validateForMF
        // and isOperationDone use.
        int taskCounter = 1;
        String operIdentPrefix = internalName + '_';


        // Debug output of query condition
        if (ActivityLogger.DebugAllowed) {
            LString locStr = new LString(BDSMessageKeys.DBG_DELETE_OP_QUERY);
            ActivityLogger.info("  " + locStr.toString());
            ActivityLogger.info("  " + mCompleteQuery);
        }

        // setup the query
        queryjob.addQueryTask(operIdentPrefix + "Query.T" + (taskCounter++), mObjectStoreIdent, mCompleteQuery, 0);

        // No entities are in consideration yet
        mCurrentPageEntityCount = 0;
    }

    /**
     * #validate(Object responses)
     * @param responses with query and property search choice
     * @return success/failure indicator
     */
    public boolean validate(Object responses) {
        EntityListHolder currentEntityList = null;
        boolean noMultiFileValidationNeeded = false;

        // Validators are created lazily and kept across rounds. The multi-filing validator is
        // asked once per call whether any multi-filed records exist; if none do, every row skips
        // the per-record isMultiFiled lookup.
        initValidators();

        if (!mRecordFilingValidator.isMFRecsExists()) {
            noMultiFileValidationNeeded = true;
        }
        
        // Responses of any other type are ignored, and the method still returns true.
        if (null != responses && responses instanceof DataReader) {
            try {
                DataReader dr = (DataReader) responses;
                while (dr.hasResult()) {
                        while (dr.read()) {
                        // Each row becomes an RMEntity. Both counters rise for every row read,
                        // including rows skipped below, so isOperationDone still sees a full page
                        // and asks for another round. A defensibly disposable container that still
                        // holds records is skipped entirely: it is neither counted as held nor
                        // deleted.
                        RMEntity rmEntity = new RMEntity(dr.getRowHashMap());
                        ++mCurrentPageEntityCount;
                        ++mTotalEntityProcessed;
                        if (null == currentEntityList) {
                            currentEntityList = new EntityListHolder();
                        }

                        // Save the id as the last Id read, used for paging if necessary
                        mLastId = rmEntity.getId();
                        
                        // Check for dd container
                        if (rmEntity.isA_DDContainer() && containerHasRecords(rmEntity)) {
                            if (ActivityLogger.InfoAllowed) {
                                LString locStr = new LString(BDSMessageKeys.INFO_FOUND_NONEMPTY_DD_CONTAINER,
                                                             rmEntity.getId());
                                ActivityLogger.info("  " + locStr.toString());
                            }
                            continue;
                        } 
                        else {

                            // The hold and schedule checks run only at VALIDATION_ALL. Each check
                            // that holds an entity back increments its own counter and skips the
                            // row, so the entity is not deleted this round.
                            if (VALIDATION_ALL.equals(this.validationFlag)) {
                                if (!rmEntity.isRecord()) {
                                    // Containers first load their action's on-hold behavior, which
                                    // doContaineesDelete later reads from the entity to choose the
                                    // fast path and the hold filter.
                                    retrieveOnHoldOption(rmEntity);
                                }
                                
                                // General deletes skip the schedule-change check. Other disposal
                                // types hold back any entity whose schedule, or whose containees'
                                // schedules, changed.
                                if (this.disposalType != BDSConstants.DISPOSAL_TYPE_GENERAL_DELETE){
                                    if (checkDisposalSchedule(rmEntity)) {
                                        // increment schedule change count but do not add it to the entity list
                                        // since we do not want to commit these in the delete operation
                                        ++mScheduleChangeCnt;
                                        continue;
                                    }
                                }
                                if (checkOnHold(rmEntity)) {
                                    // increment on hold cnt but do not add it to the entity list
                                    // since we do not want to commit these in the delete operation
                                    ++mOnHoldCnt;
                                    continue;
                                }
                            }//validation option

                            // get file plan level retain meta data option
                            getRetainMetaData(rmEntity);
                            
                            // getRetainMetaData, called just above, loads the file plan's
                            // retain-metadata flag from the first row that resolves a file plan
                            // name, and every later row uses that setting. Rows then go straight
                            // into the delete list when no multi-filed records exist or the level
                            // says none are needed; otherwise isMultiFiled keeps multi-filed
                            // records out.
                            if (noMultiFileValidationNeeded || NO_MULTIFILE_VALIDATION_NEEDED.equals(validationFlag)) {
                                ActivityLogger.debug("Validate option: No need to do multi-filing validation");
                                currentEntityList.addEntity(rmEntity);
                            } else {
                                ActivityLogger.debug("Validate option: Need to do multi-filing validation");

                                // Check to see if the record is multi-filed, and if it is, hold it out of the list
                                if (!isMultiFiled(rmEntity)) {
                                    currentEntityList.addEntity(rmEntity);
                                }
                                
                            } //multiFileValidation option
                        }//dd container
                        // A round stops at the page size when paging and at mNonPageQuerySize
                        // otherwise. Rows skipped above by continue do not reach this check.
                        if ((mbPagingRequired && (mCurrentPageEntityCount >= mReadPageSize))
                                || (!mbPagingRequired && (mCurrentPageEntityCount >= mNonPageQuerySize))) {
                            break;
                        }

                    } //record
                    // The break above leaves only the current result set, so later result sets are
                    // still read.
                    dr.nextResult();
                }//result sets
                // Nothing is queued when no row was read. A list that was created but left empty
                // is handed on, and nextPhaseValidation ignores it.
                if (null != currentEntityList) {
                    nextPhaseValidation(currentEntityList);
                }
            } catch (ServiceTerminateRequestException stre) {
                throw stre;
            } catch (StopOnErrorsException ex) {
                // Termination requests are rethrown unchanged. Every other failure counts one
                // error and is rethrown as a delete-validation error, with stop-on-errors details
                // converted to an error stack.
                mErrorCnt++;
                ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
                throw new BDSException(ErrorCode.DELETE_VALIDATION_ERROR, errorStack);
            } catch (Exception ex) {
                mErrorCnt++;
                throw new BDSException(ErrorCode.DELETE_VALIDATION_ERROR, ex);
            }
        }

        return true;
    }
    
    /**Only multi-filed records are returned by the query.
     *  
     */
    public boolean validateForMF(Object responses) {
        EntityListHolder currentEntityList = null;
        if (null != responses && responses instanceof DataReader) {
            try {
                DataReader dr = (DataReader) responses;
                while (dr.hasResult()) {
                        while (dr.read()) {
                        RMEntity rmEntity = new RMEntity(dr.getRowHashMap());
                        ++mCurrentPageEntityCount;
                        ++mTotalEntityProcessed;
                        if (null == currentEntityList) {
                            currentEntityList = new EntityListHolder();
                        }
                        
                        mLastId = rmEntity.getId();
                        
                        // Only the pre-process level does work here. At any other level each row
                        // is read, counted and skipped, so the list stays empty and nothing is
                        // queued for delete.
                        if (VALIDATION_MULTIFILING_PREPROCESS_ONLY.equals(validationFlag)) {
                            //need to collect file plan info
                            getRetainMetaData(rmEntity);
                            if (null == mRecordFilingValidator) {
                                initValidators();
                            }
                            // preProcessMFRecord returns true for records that the multi-filing
                            // preprocessing holds back; every other record joins the delete list.
                            if (!mRecordFilingValidator.preProcessMFRecord(rmEntity)) {
                                // add records not held back by the multi-filing preprocessing
                                currentEntityList.addEntity(rmEntity);
                            } 
                        } else {
                            continue;
                        }
                        // Caps a round at mNonPageQuerySize rows read.
                        if (mCurrentPageEntityCount >= mNonPageQuerySize) {
                            break;
                        }

                    } //record
                    dr.nextResult();
                }//result sets
                if (null != currentEntityList) {
                    nextPhaseValidation(currentEntityList);
                }
            } catch (ServiceTerminateRequestException stre) {
                throw stre;
            } catch (StopOnErrorsException ex) {
                mErrorCnt++;
                ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
                throw new BDSException(ErrorCode.DELETE_VALIDATION_ERROR, errorStack);
            } catch (Exception ex) {
                mErrorCnt++;
                throw new BDSException(ErrorCode.DELETE_VALIDATION_ERROR, ex);
            }            
        }

        return true;
    }


    /**
     * Validate list of entities in the next phase if needed
     * @param entityList
     */
    public void nextPhaseValidation(EntityListHolder entityList) {
        Vector desiredProperties = new Vector();
        BDSUtil.ckParam(entityList, "current entity list");
        List entitiesIds = entityList.getIdList();
        
        // Everything below works on this page's id list. An empty or missing list leaves
        // mEntitiesReadyForDelete untouched, so getNumberOfPhasesRequired adds no delete phase.
        if (null != entitiesIds && entitiesIds.size() > 0) {
            //if entity type is record then get LinkIds
            if (mEntityType == 300) {
                // Record pages collect the link objects attached to these records at their head or
                // tail; phase 8 deletes them.
                mHeadTailLinkIds = getHeadTailLinks(entitiesIds);
                if (mDataModelType == RMImplementationModelType.RMMODEL_DODCLASSIFIED) {
                    // fetch doc receipt objects if file plan is a DoD one
                    desiredProperties.addAll(BDSUtil.splitStringList(BaseIntegrationFacade.GENERIC_OBJ_NAMES, ' '));
                    // Fetches the Receipts property of these records as a map. Only the first
                    // entry is used, and its list replaces mDocReceiptIds for phase 8; with an
                    // empty map the previous list object stays, already cleared by
                    // resetAllEntitiesLists.
                    HashMap idMap = fetchObjTypeProperty(entitiesIds, "Receipts",
                                                         desiredProperties, "RecordInfo", 
                                                         mObjectStoreIdent);
                    //just expect one entry here
                    Iterator iter = idMap.entrySet().iterator();
                    if (iter.hasNext()) {
                        Map.Entry aEntry = (Map.Entry) iter.next();
                        mDocReceiptIds = (List)aEntry.getValue();
                    }
                }
            } //folder
            else if (mEntityType  == 111
                     && Boolean.FALSE.equals(mbRetainMetaData) 
                     && mFPOS.supportsExternallyManagedBy(mIntegrationFacade)) {
                
                // Set only when retained metadata is known to be off. A null flag, which happens
                // when no file plan name was found, leaves it unchanged.
                mCkForExtManagedAutoDeletions = true;
            }

            // With retained metadata on, the documents recorded by these records are collected, so
            // that phase 7 deletes the documents while the records themselves are only soft
            // deleted.
            if (Boolean.TRUE.equals(mbRetainMetaData) && mEntityType == 300) {
                // if retain meta data flag is ON and it is record deletions
                // get id list for docs with backptr having matching source rec ids
                desiredProperties.addAll(BDSUtil.splitStringList(BaseIntegrationFacade.RECORDED_DOC_NAMES, ' '));
                mDocDeleteIds = fetchObjTypeProperty(entitiesIds, "RecordedDocuments",
                                                     desiredProperties, "RecordInfo", 
                                                     mObjectStoreIdent);
            }
            if (mEntityType == 300) {
                // Keyed by the class name that doHardDelete passes as the delete class and that
                // getCurrentEntityList looks up. A second call on the same page replaces the list.
                mEntitiesReadyForDelete.put("RecordInfo", entityList);
            } else {
                mEntitiesReadyForDelete.put("RMFolder", entityList);
            }
        }
    }

    /**
     * Prepare and send a delete records job to execute. Actual Job execute command is
     * in another method.
     * @param phaseNumber
     * @param job
     */
    @Override
    public void prepareToExecute(int phaseNumber, Job job) {
        String operIdentPrefix = internalName + '_';
        // Phase numbers start at 1 and index the codes from getNumberOfPhasesRequired. A code of 0
        // means no work, and the early return also skips the batch-size settings below.
        int currentWorkItem = phaseWorkArray[phaseNumber - 1];
        
        if (0 == currentWorkItem) {
            return;
        }
        // Code 6 passes the job to the multi-filing validator's unFileRecords. Code 9 runs
        // doContaineesDelete right away through its own jobs and adds nothing to this job.
        if ((6 == currentWorkItem) && null != mRecordFilingValidator) {
            // we have cached some multi-filed records
            mRecordFilingValidator.unFileRecords(job);

        } else if (9 == currentWorkItem){
            // clean up (delete) contained objects first
            doContaineesDelete(mEntitiesReadyForDelete);

        } else if (7 == currentWorkItem) { 
            // we have some entities ready to delete
            if (Boolean.TRUE.equals(mbRetainMetaData)) {
                // retain metadata: delete the documents only, then soft delete the entities
                deleteDocsOnly(mDocDeleteIds, job);
                // The document delete task is added before the soft-delete update of the entities,
                // both in the same job.
                doSoftDelete(mEntitiesReadyForDelete, job);
            } else {
                // otherwise hard delete entity
                doHardDelete(mEntitiesReadyForDelete, job);
            }

        } else if (8 == currentWorkItem) {//for other dependencies
            // links of records whose delete failed stay with them
            if (null != mFailedDeleteRecIdReasonMap && !mFailedDeleteRecIdReasonMap.isEmpty())
                mHeadTailLinkIds.removeAll(getHeadTailLinks(new ArrayList(mFailedDeleteRecIdReasonMap.keySet())));
            if (mHeadTailLinkIds.size() > 0) {
                job.addDeleteEntityTask(operIdentPrefix + "Delete Links",
                                        mObjectStoreIdent, mHeadTailLinkIds,
                                        "Link",
                                        null);
                
            }
            // Receipts pointing at the deleted records get the parent receipt status, and their
            // ReceiptOf is cleared unless retained metadata is on.
            if (mDocReceiptIds.size() > 0) {
                updateReceipts(mDocReceiptIds, job);
            }

            // The flag is not cleared between pages, so the retained-metadata setting and the
            // entity type are checked again here.
            if (mCkForExtManagedAutoDeletions && mEntityType  == 111
                && Boolean.FALSE.equals(mbRetainMetaData)) {

                // collect all containers ready for delete
                EntityListHolder listHolder = (EntityListHolder)mEntitiesReadyForDelete.get("RMFolder");
                // The page's container list is read from the RMFolder entry that
                // nextPhaseValidation stored.
                HashMap entityObjectMap = listHolder.getEntityList();
                Iterator it = entityObjectMap.values().iterator();

                // Every container of this page joins the sub-containers that deleteSubContainers
                // has already gathered, and all of them are then scanned for directly attached
                // schedules.
                while(it.hasNext()) {
                    RMEntity containerEntity = (RMEntity)it.next();
                    // The list also holds sub-containers deleted in this page, and is cleared once
                    // their schedules are queued. removeDuplicateOVPs() later removes repeats.
                    mAllDeletedContainerList.add(containerEntity);
                }
                processPSSAtlas_AutoDeletions(mAllDeletedContainerList, job);
                // Emptied after queuing so that a later page does not scan these containers again.
                mAllDeletedContainerList.clear();
            }
        }

        // set up delete batch and update batch size to set page size for bulk operations
        BDPJob bdpJob = (BDPJob)job;
        // Batch sizes are applied after the tasks are added, on every phase with a non-zero code.
        // The cast means prepareToExecute needs a BDPJob.
        bdpJob.setDeleteBatchSize(mDelBatchSize);
        bdpJob.setUpdateBatchSize(mUpdateBatchSize);

        // A thread count of 1, the default, leaves the job's own setting unchanged.
        if (mThreadCount > 1){
            bdpJob.setThreadCount(mThreadCount);
        }
    }

    /**
     * Callback for client to get each phase response
     * @param phaseTaskIdent identification set earlier by client for the batch phase.
     * @param response Object representing the response of task execution.
     */
    public void appendResponse(String phaseTaskIdent, Object response) {

        // Only the reader's current row is taken, without calling read. Its keys are uncapitalized
        // and the map goes through convertMapGVP before Id is read out.
        if (null != response && response instanceof DataReader) {
            // for all responses we get updated row with only id
            DataReader dr = (DataReader) response;
            Map rowMap = BDPIntegrationFacade.uncapitalizeMapKeys(dr.getRowHashMap());
            BDPIntegrationFacade.convertMapGVP(rowMap);
            String id = (String) rowMap.get("Id");
            if (null == mDisposeIds) {
                mDisposeIds = new ArrayList();
            }
            mDisposeIds.add(id);
        }
    }

    /**
     * Method called to unlock operation to update status with errors met during execution.
     */
    @Override
    public void updateResultStatus() {
        // The order matters. isOperationDone runs first because several statistics are published
        // only once mOperationDone is true, and the lists are cleared last, after updateStatistics
        // has counted and copied them.
        super.updateResultStatus();

        super.setOperationCompleted(isOperationDone());

        updateStatistics();
        resetAllEntitiesLists();
    }


    /**
     * Classify an exception into soft exception and hardException
     * @param deleteEx exception thrown by object store
     * @param job Objectstore job object
     * @param integrationFacade
     * @return true if soft-exception exists, false else
     */
    public boolean appendException(Exception deleteEx,
                                   Job job,
                                   IntegrationFacade integrationFacade,
                                   int phaseCnt) {
        // Called after a phase job fails. Each entity of the current page is retried in its own
        // single-delete job to find the ones that fail; each fault is then classified and recorded
        // in the failed-id map and the transcript. One audit event covers all failures. The result
        // is true only when a strong-linked email record was handled through
        // fixStrongLinkDocuments.
        boolean result = false;
        //key will be RMRecord, and the value will be the corresponding exception message
        Map<RMEntity, String> errorDeleteEntityObjReasonMap = new HashMap<RMEntity, String>();
                  
        // Skip the per-entity retry if an externally managed auto deletion was attempted.
        if (mEntitiesReadyForDelete.size() > 0 && !mExtManagedAutoDeletionAttempted) {
            // we will come here for all phase 1 failures; and we need to extract all entities that 
            // were included in the failed job
            HashMap<String, RMEntity>  entityMap = getCurrentEntityMap(mEntitiesReadyForDelete);
            // The ids are copied into a new set because handling a strong-linked record removes
            // its entry from entityMap while the loop runs.
            Set<String> aIdSet = new HashSet<String>(entityMap.keySet());
            
            for (String id : aIdSet) {
                // go though entities one by one to figure out which one caused the problem
                RMEntity theEntity = entityMap.get(id);
                Vector<String> Ids = new Vector<String>();
                Ids.add(id);
                // The retry job names the class of the entity type.
                BDPJob retryJob = (BDPJob)integrationFacade.getNewJob(batch, phaseCnt);
                // The retry job comes fresh from the facade for the same batch and phase. A retry
                // that succeeds records nothing, so updateStatistics counts that entity as
                // deleted.
                retryJob.addDeleteEntityTask(id, mObjectStoreIdent, Ids,
                                             (mEntityType == 300) ? "RecordInfo" : "RMFolder",
                                             null);

                try {
                    integrationFacade.executeJob(retryJob);
                } catch(ServiceTerminateRequestException stre) {
                    throw stre;
                } catch(Exception delEx) {
                    String faultStr = getFaultCode(delEx);
                    // A record that references other objects is checked for recorded documents.
                    // The first map value must list at least two documents before email handling
                    // is tried; with fewer, the record is recorded as a strong-link failure.
                    if ((faultStr != null) && faultStr.equalsIgnoreCase(WSI_ERR_OBJECT_REFERENCES_OTHERS)) {
                        HashMap recordedDocsMap = getRecordedDocuments(id, integrationFacade);
                        
                        if (((List)recordedDocsMap.values().toArray()[0]).size() >= 2) {
                            //found RecordedDocuments in source Rec

                            HashMap emailDocMap = getEmailClassDocuments(id, recordedDocsMap);

                            if (emailDocMap.values().size() > 0) {
                                if(ActivityLogger.InfoAllowed){
                                    LString locStr = new LString(BDSMessageKeys.INFO_FOUND_STRONG_LINKED_EMAIL_REC,id);
                                    ActivityLogger.info("  " + locStr.toString());
                                }
                                try {
                                    // Unlinks and deletes the documents and the record outside
                                    // this job. On failure the record is logged and skipped; on
                                    // success it leaves entityMap and the result becomes true.
                                    fixStrongLinkDocuments(id, recordedDocsMap, emailDocMap);
                                } catch (BDSException fixEx) {
                                    mErrorCnt++;
                                    LString ls = new LString(BDSMessageKeys.ERR_CANT_DEL_STRONG_LINK_REC, id);
                                    saveFailedDeleteId(id, ls + " " + fixEx.toString());
                                    logFailureRMEntities(id, fixEx);
                                    errorDeleteEntityObjReasonMap.put(theEntity, fixEx.getMessage());
                                    continue;
                                }
                                //successfully handled Soft-strong-linked document delete

                                //remove from previous map
                                entityMap.remove(id);

                                //make return as true
                                result = true;
                            }
                        } else {
                            //error out somehow
                            BDSException bdsEx = new BDSException(ErrorCode.CANT_DEL_STRONG_LINK_REC, delEx, id);
                            mErrorCnt++;
                            LString ls = new LString(BDSMessageKeys.ERR_CANT_DEL_STRONG_LINK_REC, id);
                            saveFailedDeleteId(id, ls+ " "+bdsEx.toString());
                            logFailureRMEntities(id, bdsEx);
                            errorDeleteEntityObjReasonMap.put(theEntity, bdsEx.getMessage());
                        }

                    } else {
                        // A hold reference and a missing object each count one error under their
                        // own message, and the loop then moves straight on to the next entity.
                        if ((faultStr != null) && 
                          ( faultStr.equalsIgnoreCase(WSI_ERR_OBJECT_NOT_FOUND) || faultStr.equalsIgnoreCase(ERR_OBJECT_REFERENCED))) {
                                
                                if(faultStr.equalsIgnoreCase(ERR_OBJECT_REFERENCED)){
                                    mErrorCnt++;
                                    LString ls = new LString(BDSMessageKeys.ERR_CANT_DEL_RECORD_ON_EDM_HOLD);
                                    saveFailedDeleteId(id, ls + " " + delEx.toString());
                                    logFailureRMEntities(id, delEx);
                                    errorDeleteEntityObjReasonMap.put(theEntity, delEx.getMessage());
                                    continue;
                                }
                                else{
                                    mErrorCnt++;
                                    LString ls = new LString(BDSMessageKeys.ERR_CANT_DEL_ENTITY_NOT_THERE);
                                    saveFailedDeleteId(id, ls + " " + delEx.toString());
                                    logFailureRMEntities(id, delEx);
                                    errorDeleteEntityObjReasonMap.put(theEntity, delEx.getMessage());
                                    continue;
                                }
                        } else {                      
                            // Any other fault, including an exception without a fault code, is
                            // recorded as a general record-delete failure. Stop-on-errors details
                            // are converted to an error stack for the message.
                            LString ls = new LString(BDSMessageKeys.ERR_CANT_DEL_RECORD, id);
                            saveFailedDeleteId(id, ls + " " + delEx.toString());

                            if (delEx instanceof StopOnErrorsException) {
                                ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack((StopOnErrorsException) delEx);

                                BDSException bdsEx = new BDSException(ErrorCode.ERR_CANT_DEL_REC, errorStack, id);
                                logFailureRMEntities(id, bdsEx);
                                errorDeleteEntityObjReasonMap.put(theEntity, bdsEx.getMessage());
                            } else {
                                BDSException bdsEx = new BDSException(ErrorCode.ERR_CANT_DEL_REC, delEx, id);
                                logFailureRMEntities(id, bdsEx);
                                errorDeleteEntityObjReasonMap.put(theEntity, bdsEx.getMessage());
                            }
                            mErrorCnt++; 
                        }
                    } //other errors

                    // Retrying stops once the error total, including errors from earlier rounds,
                    // reaches MAX_ERROR_COUNT (100). The remaining entities are then neither
                    // retried nor recorded as failed.
                    if (mErrorCnt >= MAX_ERROR_COUNT) {
                        ActivityLogger.error("The error count reaches the limit : " + MAX_ERROR_COUNT + ", stop trying to delete other RM entities.");
                        break;
                    }
                }
            }//all-entities
        }
        
        // One audit event covers every entity that failed in this call; the map is keyed by the
        // entity object.
        if (errorDeleteEntityObjReasonMap.size()>0){
            ((BDPIntegrationFacade)mIntegrationFacade).raiseAuditDeleteFailureEvent(errorDeleteEntityObjReasonMap);
        }
       
        return result;
    }
    
   
    /**
     * Returns one record's RecordedDocuments as a map from object store id to a list of document
     * ids, the shape that fixStrongLinkDocuments and getEmailClassDocuments walk.
     */
    private HashMap getRecordedDocuments(String recId, IntegrationFacade integrationFacade) {
        Vector desiredProperties = new Vector();
        desiredProperties.addAll(BDSUtil.splitStringList(BaseIntegrationFacade.GENERIC_OBJ_NAMES, ' '));

        List idList = new ArrayList(1);

        idList.add(recId);
             
        HashMap idsMap = fetchObjTypeProperty(idList, "RecordedDocuments",
                                              desiredProperties, "RecordInfo", 
                                              mObjectStoreIdent);
        
        return idsMap;
    }
    

    /**
     * Works through the object API directly rather than through the batch job. It builds a
     * connection from the context's protocol, server and port, signs in with the context's user
     * name and password, and sets that subject as this thread's UserContext. One updating batch
     * clears RecordInformation on and deletes every non-email document, then every email document,
     * and finally the record. Documents still found after the batch are deleted through a separate
     * job.
     */
    private void fixStrongLinkDocuments(String recID, HashMap recordedDocsMap, HashMap emailDocMap) {
        // remove the strong links of the recorded documents and delete them together with the record

        Map contextInfo = ((BaseIntegrationFacade)mIntegrationFacade).getContextInfo();
        String protocolName = (String)contextInfo.get("Protocol");
        String serverName = (String)contextInfo.get("Server");
        String portNumber = (String)contextInfo.get("Port");
        String serverUrl = protocolName+"://"+ serverName + ":"+ portNumber+"/wsi/FNCEWS40DIME";
        String userName = (String)contextInfo.get("UserName");
        String password = (String)contextInfo.get("Password");
        
        Connection connection = Factory.Connection.getConnection(serverUrl);                         
        UserContext userExecutionContext = new UserContext();			
        Subject subject = UserContext.createSubject(connection, userName, password, null);
        userExecutionContext.pushSubject(subject);
        UserContext.set(userExecutionContext);
	
        Domain daphneDomain = Factory.Domain.getInstance(connection, null);
        

        //collect email doc ids, they are handled separately from the other documents
        Set emailIDs = new HashSet();

        // Email ids from every store are collected into one set, so the first pass skips them and
        // each email document is handled only in the second pass.
        Set emailObjectStoreIDSet = emailDocMap.keySet();
        Iterator emailObjectStoreIDSetIte = emailObjectStoreIDSet.iterator();
        while (emailObjectStoreIDSetIte.hasNext()) {
            String objectStoreID = (String)emailObjectStoreIDSetIte.next();
            List emailIDList = (List)emailDocMap.get(objectStoreID);
            Iterator emailIDListIte = emailIDList.iterator();
            while (emailIDListIte.hasNext()) {
                String emailID = (String)emailIDListIte.next();
                emailIDs.add(emailID);
            }
        }

        UpdatingBatch ub = UpdatingBatch.createUpdatingBatchInstance(daphneDomain, RefreshMode.REFRESH);
        Set objectStoreIDSet = recordedDocsMap.keySet();
        Iterator objectStoreIDSetIte = objectStoreIDSet.iterator();
        
        while (objectStoreIDSetIte.hasNext()) {
            String objectStoreID = (String)objectStoreIDSetIte.next();
            com.fentanix.api.core.ObjectStore daphneOS = Factory.ObjectStore.getInstance(daphneDomain, new Id(objectStoreID));
            List docIDList = (List)recordedDocsMap.get(objectStoreID);
            Iterator docIDListIte = docIDList.iterator();

            while (docIDListIte.hasNext()) {
                String docID = (String)docIDListIte.next();
                if (!emailIDs.contains(docID)) {
                    // if not an email
                    // remove strong link, then delete
                    // update documents and add to UpdateBatch
                    com.fentanix.api.core.Document theDaphneDoc = Factory.Document.getInstance(daphneOS, "Document", new Id(docID));
                    Properties props = theDaphneDoc.getProperties();
                    props.putValue("RecordInformation", (EngineObject)null);
                    
                    // The RecordInformation change is queued as an explicit Update action ahead of
                    // the delete action on the same object, and the object is added to the shared
                    // batch.
                    theDaphneDoc.addPendingAction(new Update());
                    theDaphneDoc.delete();
                    ub.add(theDaphneDoc, null);            
                }
            }

        }
        
        
        // delete emailItem
        objectStoreIDSet = emailDocMap.keySet();
        objectStoreIDSetIte = objectStoreIDSet.iterator();

        while (objectStoreIDSetIte.hasNext()) {
            String objectStoreID = (String)objectStoreIDSetIte.next();
            com.fentanix.api.core.ObjectStore daphneOS = Factory.ObjectStore.getInstance(daphneDomain, new Id(objectStoreID));
            List emailIDList = (List)emailDocMap.get(objectStoreID);
            Iterator emailIDListIte = emailIDList.iterator();

            while (emailIDListIte.hasNext()) {
                String emailID = (String)emailIDListIte.next();
                com.fentanix.api.core.Document theDaphneEmail = Factory.Document.getInstance(daphneOS, "Document", new Id(emailID));
                Properties props = theDaphneEmail.getProperties();
                props.putValue("RecordInformation", (EngineObject)null);
                theDaphneEmail.addPendingAction(new Update());
                theDaphneEmail.delete();
                ub.add(theDaphneEmail, null);            
            }
        }


        
        // delete source record

        com.fentanix.api.core.ObjectStore daphneOS = Factory.ObjectStore.getInstance(daphneDomain, new Id(mObjectStoreIdent));
        // The record is fetched as a Document in this operation's object store and added last to
        // the same batch.
        com.fentanix.api.core.Document theDaphneRec = Factory.Document.getInstance(daphneOS, "Document", new Id(recID));
        theDaphneRec.delete();
        ub.add(theDaphneRec, null);

        // update batch
        try {
            // The batch is committed in one call. A runtime failure is printed and rethrown as a
            // record-delete error, which appendException turns into a logged strong-link failure.
            ub.updateBatch();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            throw new BDSException(ErrorCode.ERR_CANT_DEL_REC, e, recID);
        }

        // delete orphaned documents if any
        HashMap orphanDocsMap = getOrphanDocuments(recordedDocsMap);

        // Documents from the recorded lists that a query still finds after the batch are deleted
        // by one job holding one delete task per store.
        if (orphanDocsMap.size() > 0) {

            BDPJob deleteOrphanDocsJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);

            Set objStoreIDSet = orphanDocsMap.keySet();
            Iterator objStoreIDSetIte = objStoreIDSet.iterator();
            while (objStoreIDSetIte.hasNext()) {
                String objStoreID = (String)objStoreIDSetIte.next();
                List docIDList = (List)orphanDocsMap.get(objStoreID);
                Vector docIDs = new Vector(docIDList);
                deleteOrphanDocsJob.addDeleteEntityTask("delete orphan documents", objStoreID, docIDs, "Document"
                        , null);
            }

            mIntegrationFacade.executeJob(deleteOrphanDocsJob);
        }
        
    }

    
    /**
     * Adds one query task per object store selecting the given document ids, runs them all in one
     * job, and returns, per store, the ids that were still found. Example: store A with [d1, d2]
     * where only d2 remains gives {A: [d2]}. If no id is found at all, the map comes back empty.
     */
    private HashMap getOrphanDocuments(HashMap recordedDocumentsMap) {
        HashMap orphanDocMap = new HashMap();

        BDPJob queryJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);

        //construct query
        StringBuffer queryOrphan = new StringBuffer();

        Set objectStoreIDSet = recordedDocumentsMap.keySet();
        Iterator objectStoreIDSetIte = objectStoreIDSet.iterator();

        while (objectStoreIDSetIte.hasNext()) {
            String objectStoreID = (String)objectStoreIDSetIte.next();
            List docIDList = (List)recordedDocumentsMap.get(objectStoreID);
            Iterator docIDListIte = docIDList.iterator();
            // The buffer is reused, so it is emptied before each store's statement.
            queryOrphan.setLength(0);
            // A counter puts a comma after every id except the last; ids are appended exactly as
            // they appear in the list.
            queryOrphan.append("SELECT This, ").append("Id").append(" FROM Document WHERE ").append("Id").append(" IN (");

            int count = 0;

            while (docIDListIte.hasNext()) {
                String docID = (String)docIDListIte.next();
                queryOrphan.append(docID);

                count++;

                if (count < docIDList.size()) {
                    queryOrphan.append(", ");
                }

            }

            queryOrphan.append(")");

            // queryOrphan will contain
            // "SELECT This, Id FROM Document WHERE Id IN ({...}, ..., {...})";

            queryJob.addQueryTask("query orphan documents", objectStoreID, queryOrphan.toString(), mReadPageSize);
        }

        Set orphanDocIDs = new HashSet();

        try {
            DataReader dr = (DataReader)mIntegrationFacade.executeJob(queryJob);

            while (dr.hasResult()) {
                while (dr.read()) {
                    // Ids come back as GUID value properties, and their GUID strings are matched
                    // against the input lists.
                    GuidValueProperty id = (GuidValueProperty)dr.getValue("Id");
                    orphanDocIDs.add(id.getGuid());
                }
                dr.nextResult();
            }

        } catch (ServiceTerminateRequestException stre) {
            throw stre;
        } catch (StopOnErrorsException ex) {
            mErrorCnt++;
            ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
            throw new BDSException(ErrorCode.CANT_GET_ORPHANED_RECORD, errorStack);
        } catch (Exception ex) {
            mErrorCnt++;
            throw new BDSException(ErrorCode.CANT_GET_ORPHANED_RECORD, ex);
        }

        if (!orphanDocIDs.isEmpty()) {
            objectStoreIDSetIte = objectStoreIDSet.iterator();

            while (objectStoreIDSetIte.hasNext()) {
                String objectStoreID = (String)objectStoreIDSetIte.next();
                List recDocIDList = (List)recordedDocumentsMap.get(objectStoreID);
                List orphanIDList = new ArrayList();

                Iterator recDocIDListIte = recDocIDList.iterator();

                while (recDocIDListIte.hasNext()) {
                    String recDocID = (String)recDocIDListIte.next();

                    if (orphanDocIDs.contains(recDocID)) {
                        orphanIDList.add(recDocID);
                    }

                }

                orphanDocMap.put(objectStoreID, orphanIDList);
            }
        }

        return orphanDocMap;

    }

    private HashMap getEmailClassDocuments(String recID, HashMap recordedDocumentsMap) {
        HashMap emailDocMap = new HashMap();
        // Finds the record's documents that are tails of EmailItems relationships. The same nested
        // query, limited to documents whose RecordInformation is this record, runs in every store
        // of the map, and the ids found are intersected with each store's list.
        String asQuerySQL = "SELECT Id " + "FROM Document " + "WHERE Document.This IN " + "   (SELECT Tail " + "FROM EmailItems "
                            + "WHERE Tail IN " + "   (SELECT Document.This " + "FROM Document "
                            + "WHERE Document.RecordInformation = Object('" + recID + "')))";

        BDPJob queryJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);

        Set objectStoreIDSet = recordedDocumentsMap.keySet();
        Iterator objectStoreIDSetIte = objectStoreIDSet.iterator();

        while (objectStoreIDSetIte.hasNext()) {
            String objectStoreID = (String)objectStoreIDSetIte.next();
            // add task
            queryJob.addQueryTask("query strong linked email class documents", objectStoreID, asQuerySQL, mReadPageSize);
        }

        Set potentialEmailDocIDs = new HashSet();

        try {
            DataReader dr = (DataReader)mIntegrationFacade.executeJob(queryJob);

            while (dr.hasResult()) {
                while (dr.read()) {
                    GuidValueProperty id = (GuidValueProperty)dr.getValue("Id");
                    potentialEmailDocIDs.add(id.getGuid());
                }
                dr.nextResult();
            }

        } catch (ServiceTerminateRequestException stre) {
            throw stre;
        } catch (StopOnErrorsException ex) {
            mErrorCnt++;
            ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
            throw new BDSException(ErrorCode.CANT_GET_EMAIL_DOC, errorStack);
        } catch (Exception ex) {
            mErrorCnt++;
            throw new BDSException(ErrorCode.CANT_GET_EMAIL_DOC, ex);
        }

        if (!potentialEmailDocIDs.isEmpty()) {

            objectStoreIDSetIte = objectStoreIDSet.iterator();

            while (objectStoreIDSetIte.hasNext()) {
                String objectStoreID = (String)objectStoreIDSetIte.next();
                List recDocIDList = (List)recordedDocumentsMap.get(objectStoreID);
                List emailDocIDList = new ArrayList();

                Iterator recDocIDListIte = recDocIDList.iterator();

                while (recDocIDListIte.hasNext()) {
                    String recDocID = (String)recDocIDListIte.next();

                    if (potentialEmailDocIDs.contains(recDocID)) {
                        emailDocIDList.add(recDocID);
                    }

                }

                emailDocMap.put(objectStoreID, emailDocIDList);
            }

        }

        return emailDocMap;
    }


    /**
     * parse additional options that is not part of base class options
     * @param options HashMap with following keys:
     *        UPDATE_BATCH_SIZE
     *        MULTIFILED_CACHE_SIZE
     *        QUERY_BATCH_SIZE
     *        DISPOSAL_TYPES
     *        RECEIPT_STATUS
     *        THREAD_COUNT
     *        SOURCE_CONTAINER_ID
     *        VALIDATION_OPTION
     *        ALLOW_MULTI_FILED_RECORDS
     */
    public void parseOptions(Map options) {
        // Only keys that are present change anything; absent keys keep the defaults from
        // initialize. Values must already have the cast type, Integer, String or Boolean, or the
        // cast throws.
        if (null != options) {
            Integer ival;
            
            if (options.containsKey("UPDATE_BATCH_SIZE")) {
                ival = (Integer)options.get("UPDATE_BATCH_SIZE");
                mUpdateBatchSize =  ival;
                // Delete batches follow the update batch size, replacing the delete default of
                // 200.
                mDelBatchSize = mUpdateBatchSize;
            }

            if (options.containsKey("MULTIFILED_CACHE_SIZE")) {
                ival = (Integer)options.get("MULTIFILED_CACHE_SIZE");
                mMultiFiledCacheSize = ival;
                ((BDPIntegrationFacade)mIntegrationFacade).setMultiFiledCacheSize(mMultiFiledCacheSize);
            }

            if (options.containsKey("QUERY_BATCH_SIZE")) {
                ival = (Integer)options.get("QUERY_BATCH_SIZE");
                // QUERY_BATCH_SIZE can only lower the page size. Example: with a store maximum of
                // 1000, a value of 500 sets it to 500, while 2000 leaves it at 1000.
                if (mReadPageSize > ival.intValue()) {
                    mReadPageSize = ival;
                }
            }
            
            if (options.containsKey("DISPOSAL_TYPES")) {
                // General delete also switches the parent receipt status; a RECEIPT_STATUS option,
                // read next, overrides it.
                disposalType = (Integer)options.get("DISPOSAL_TYPES");
                if(BDSConstants.DISPOSAL_TYPE_GENERAL_DELETE.equals(disposalType)){
                    this.parentReceiptStatus = RECEIPT_STATUS_PARENT_DELETED;
                }
            }
            if (options.containsKey("RECEIPT_STATUS")) {
                Integer status = (Integer)options.get("RECEIPT_STATUS");
                this.parentReceiptStatus = status;
            }

            if (options.containsKey("THREAD_COUNT")) {
                ival = (Integer)options.get("THREAD_COUNT");
                mThreadCount = ival;
            }

            //only contained object deletion will comes with this
            if (options.containsKey(SOURCE_CONTAINER_ID)){
                // initValidators passes this to the multi-filing validator when it creates it, so
                // the option only has effect if it is parsed before validation starts.
                sourceContainerId = (String)options.get(SOURCE_CONTAINER_ID);
            }

            if (options.containsKey(VALIDATION_OPTION)){
                ival = (Integer)options.get(VALIDATION_OPTION);
                this.validationFlag = ival;
            }

            //whether the FPOS allows records to be multi-filed
            if (options.containsKey("ALLOW_MULTI_FILED_RECORDS")) {
                // When false, initValidators empties the validator's multi-filed set and
                // getNumberOfPhasesRequired never adds the unfile phase. Like the source container
                // id, it must be set before the validators are created.
                mAllowMultiFiledRecords = (Boolean) options.get("ALLOW_MULTI_FILED_RECORDS");
                ActivityLogger.info("This FPOS's AllowMultiFiledRecord setting is : " + 
                                        mAllowMultiFiledRecords);
            }
        }
    }

    /**
     * Loads the file plan level retain metadata option once
     * @param rmEntity
     */
    private void getRetainMetaData(RMEntity rmEntity) {
        // The flag stays null until some entity yields a file plan name, so every later call tries
        // again; once it is set, it is never reloaded.
        if (mbRetainMetaData == null) {
            String filePlanName = getFilePlanName(rmEntity);
            if (filePlanName != null) {
                mbRetainMetaData = mFPOS.isRetainMetaDataOn(filePlanName);
            }
        }
    }


    /**
     * Get assoc item's file plan name from the path name of its container
     * @param rmEntity
     * @return String
     */
    private String getFilePlanName(RMEntity rmEntity) {
        String retFPName = null;
        RMEntity rmFolder = null;

        // A record is resolved to a folder it is filed in, while a container is used directly. The
        // folder's PathName then gives the file plan as the segment after the fixed root. Example:
        // "/Records Management/FP1/Cat" splits into "", "Records Management", "FP1", "Cat", so
        // index 2 gives "FP1".
        if (rmEntity.isRecord()) {
            Vector desiredProperties = new Vector();
            
            desiredProperties.addAll(BDSUtil.splitStringList(BaseIntegrationFacade.FOLDERS_FILEDIN_NAMES, ' '));
            rmFolder = fetchObjTypeProperty(rmEntity.getId(), "FoldersFiledIn", 
                    desiredProperties,  "RecordInfo", mObjectStoreIdent);
        } else {
            rmFolder = rmEntity;
        }

        if (rmFolder != null) {
            // get pathname
            String fId = rmFolder.getId();

            String sPathNameSelect = "Select [Id], [PathName] from RMFolder Where Id = " + fId;

            Job getPathNameJob = mIntegrationFacade.getNewJob(batch, 1);

            getPathNameJob.addQueryTask("query PathName task", mObjectStoreIdent, sPathNameSelect, 1);
            try {
                DataReader dr = (DataReader)mIntegrationFacade.executeJob(getPathNameJob);
                // Only the first row is read. A null reader, no row, a missing path or a path
                // outside the root all leave the result null.
                if (dr != null && dr.read()){
                    String pathName = (String)dr.getValue("PathName"); 
                    final String RM_ROOT = "/Records Management/";
        
                    if (pathName != null && pathName.startsWith(RM_ROOT)) {
                        // Until we can check the filePlan property, this will work
                        String[] nodes = pathName.split("/");
                        retFPName = nodes[2];
                    }
                }

            } catch (ServiceTerminateRequestException stre) {
                throw stre;

            } catch (StopOnErrorsException ex) {
                mErrorCnt++;
                ErrorStack errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);
                throw new BDSException(ErrorCode.CANT_GET_FILEPLAN_NAME, errorStack,
                                       rmEntity.getId());
            } catch (Exception ex) {
                mErrorCnt++;
                throw new BDSException(ErrorCode.CANT_GET_FILEPLAN_NAME, ex,
                                       rmEntity.getId());
            }
        }

        return (retFPName);

    }

    /**
     * Updates the statistics from result values
     */
    private void updateStatistics() {
        List<String> aIdList = null;
        int pageDelCnt = 0;
        // Runs once per round from updateResultStatus, before the lists are cleared. Per-page
        // counts go to the batch statistics at once, while the totals in mResultMap are handed to
        // resultItem at the end.
        if (null != mEntitiesReadyForDelete && mEntitiesReadyForDelete.size() > 0) {
            aIdList = getCurrentEntityList(mEntitiesReadyForDelete);
        }

        if (null != aIdList) {
            int cnt = aIdList.size();

            mDeleteCnt += cnt;
            String logMsgKey;
            // Record pages subtract the failures that appendException recorded, both from this
            // page's figure and from the running total. Example: 500 ids with 3 failures add 497
            // to the batch counter and raise mDeleteCnt by 497.
            if (mEntityType == 300) {
                if ((null != mFailedDeleteRecIdReasonMap)
                         && (mFailedDeleteRecIdReasonMap.size() > 0)) {
                    cnt -= mFailedDeleteRecIdReasonMap.size();
                    mDeleteCnt -= mFailedDeleteRecIdReasonMap.size();
                }
                this.batch.updateStatisticsCounter(StatisticsType.RECORDS_DELETED_COUNT, cnt);
                logMsgKey = BDSMessageKeys.INFO_OPER_DELETE_RECORDS;
                // logSuccessRMEntities removes the failed ids from the list it is given before it
                // writes the transcript.
                logSuccessRMEntities(aIdList, mFailedDeleteRecIdReasonMap);
            } else {
                // pageDelCnt keeps this page's container count for CONTAINER_DISPOSED_CNT below.
                pageDelCnt = cnt;
                this.batch.updateStatisticsCounter(StatisticsType.CONTAINERS_DELETED_COUNT, cnt);
                logMsgKey = BDSMessageKeys.INFO_OPER_DELETE_CONTAINERS;
                logSuccessRMEntities(aIdList, mFailedDeleteContainerIdReasonMap);
            }
            if (ActivityLogger.InfoAllowed) {
                LString locStr = new LString(logMsgKey, Integer.valueOf(cnt),
                                             Succeeded);
                ActivityLogger.info(locStr.toString());
            }

        }

        // Unfile counts come from the multi-filing validator for this round, and the unfiled id
        // set in mResultMap grows across rounds.
        if (null != mRecordFilingValidator && mRecordFilingValidator.getStatCount() > 0) {
            int cnt = mRecordFilingValidator.getStatCount();
            mUnFileCnt += cnt;
            mResultMap.put("ENTITIES_UNFILE_CNT", mUnFileCnt);
            this.batch.updateStatisticsCounter(StatisticsType.RECORDS_UNFILE_COUNT, cnt);
            if (mResultMap.containsKey("UNFILE_ENTITY_IDS")) {
                Set<String> unfileRecIdSet = (Set)mResultMap.get("UNFILE_ENTITY_IDS");
                unfileRecIdSet.addAll(mRecordFilingValidator.getUnfiledRecIdSet());
                mResultMap.put("UNFILE_ENTITY_IDS", unfileRecIdSet);
            } else {
                mResultMap.put("UNFILE_ENTITY_IDS", mRecordFilingValidator.getUnfiledRecIdSet());
            }
            if (ActivityLogger.InfoAllowed) {
                LString locStr = new LString(BDSMessageKeys.INFO_OPER_UNFILE, Integer.valueOf(cnt),
                                             Succeeded);
                ActivityLogger.info(locStr.toString());
            }
        }

        if (mDeleteCnt > 0) {
            //at moment of hard delete, the record is gone already so just 
            //count of successful deletion for now
            int currentCnt = 0;

            // initially delete count will be all deletable items
            // when failed deletes are hit, we exclude those from mDeleteCnt above
            // and the map will contain those for statistics update.
            if (mEntityType == 300) {
                // Records store the running mDeleteCnt total. Containers add this page's count to
                // the stored value, which doContaineesDelete and child operations also add to.
                mResultMap.put("RECORD_DISPOSED_CNT", mDeleteCnt);
            } else {
                if (mResultMap.containsKey("CONTAINER_DISPOSED_CNT")) {
                    currentCnt = ((Integer)mResultMap.get("CONTAINER_DISPOSED_CNT")).intValue();
                }
                mResultMap.put("CONTAINER_DISPOSED_CNT", pageDelCnt + currentCnt);
            }
        }

        // The hold count and the indirect-hold lists are published only on the final round.
        if(mOnHoldCnt > 0 && mOperationDone && null != mOnHoldChecker){
            mResultMap.put("ENTITIES_ONHOLD_CNT", mOnHoldCnt);
            if(mOnHoldChecker.getIndirectOnHoldRecordList() != null){
                mResultMap.put("INDIRECT_ON_HOLD_RECORDS",
                            mOnHoldChecker.getIndirectOnHoldRecordList());
            }
            if(mOnHoldChecker.getIndirectOnHoldContainerList() != null){
                mResultMap.put("INDIRECT_ON_HOLD_CONTAINERS",
                        mOnHoldChecker.getIndirectOnHoldContainerList());
            }
            if(mOnHoldChecker.getContaineeOnHoldContainerList() != null){
                mResultMap.put("CONTAINEE_ON_HOLD_CONTAINERS",
                            mOnHoldChecker.getContaineeOnHoldContainerList());
            }
        }

        if (null != mScheduleChangeChecker) {
            // Live object vector to prompt user, till batch has finished.
            mResultMap.put("SCHEDULECHANGED_ENTITIES", mScheduleChangeChecker.getEntityList());

            mResultMap.put("CONTAINEEHASDIFFSCHEDULE_CONTAINERS",
                           mScheduleChangeChecker.getContainerSetWContaineeHasDiffSchedule());
            if (mOperationDone) {
                // add schedule change errors to the error count
                mErrorCnt += mScheduleChangeChecker.getErrorCount();
            }
        }

        // Error totals and copies of the failed-id maps are published only on the final round,
        // because mErrorCnt accumulates over the whole operation.
        if (mErrorCnt > 0 && mOperationDone) {
            // intermediate results already present
            this.batch.updateStatisticsCounter(StatisticsType.ERROR_COUNT, mErrorCnt);
            mResultMap.put("ERROR_CNT", mErrorCnt);
            // from failed delete ids; copies, because resetAllEntitiesLists() clears the maps.
            if (null != mFailedDeleteRecIdReasonMap) {
                mResultMap.put("FAILED_DELETE_RECORDS", new HashMap<String, String>(mFailedDeleteRecIdReasonMap));
            }
            if (null != mFailedDeleteContainerIdReasonMap) {
                mResultMap.put("FAILED_DELETE_CONTAINERS", new HashMap<String, String>(mFailedDeleteContainerIdReasonMap));
            }
        }

        // The same mResultMap object is set every round. In a parent operation,
        // updateIntegerResult reads the totals from this result item.
        this.resultItem.setResultValue(mResultMap);

    }

    /**
     * Log the Success RMEntitities information into the disposition transcript via AutodestroyTranscriptWriter
     * @param entitiesBeingDeleted list of ids of entities which are to be deleted
     * @param failedDeleteRMEntityIdReasonMap key is the failed delete rmentity id and value if the failure reason
     */
    private void logSuccessRMEntities(List<String> entitiesBeingDeleted, Map<String,String> failedDeleteRMEntityIdReasonMap){
        BufferedWriter autoDestroyTranscriptWriter = ((BDPIntegrationFacade)this.mIntegrationFacade).getAutodestroyTranscriptWriter();
        // Nothing is written when the facade has no transcript writer. Each success is one line
        // carrying a single timestamp taken before the loop, and the writer is flushed once at the
        // end; a write failure is logged and ends the remaining lines.
        if(autoDestroyTranscriptWriter != null){
            LString locStr = null;
            String successMessageKey = null;

            if(entitiesBeingDeleted != null && failedDeleteRMEntityIdReasonMap != null){
                Set<String> idSet = failedDeleteRMEntityIdReasonMap.keySet();
                // Removes the failed ids from the caller's list in place.
                entitiesBeingDeleted.removeAll(idSet);
            }
            if (mEntityType == 300){
                successMessageKey = BDSMessageKeys.INFO_SUCCEED_RECS_DELETED;
            }
            else{
                successMessageKey = BDSMessageKeys.INFO_SUCCEED_CONTAINERS_DELETED;
            }
            if(entitiesBeingDeleted != null){
                try{
                    //get the current time
                    Date todaysDate = new Date(); 
                    //format "yyyy-MM-dd HH:mm:ss,SSS"
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS"); 
                    String formattedDate = formatter.format(todaysDate);
                    for(int i=0; i<entitiesBeingDeleted.size(); i++){
                        String succeededRMEntityId = entitiesBeingDeleted.get(i);
                        locStr = new LString(successMessageKey, succeededRMEntityId);
                        autoDestroyTranscriptWriter.write(formattedDate + ", " + locStr.toString());
                        autoDestroyTranscriptWriter.newLine();
                    }
                    autoDestroyTranscriptWriter.flush();
                }catch(IOException ex){
                    ActivityLogger.error(ex.getLocalizedMessage(), ex);
                }
            }
        }
    }
    
    /**
     * Log the Failure RMEntitities information into the disposition transcript via AutodestroyTranscriptWriter
     * @param failedRMEntityId the id of the RM Entity which failed to be deleted
     * @param failureException the exception which causes the failure of the deletion
     */
    private void logFailureRMEntities(String failedRMEntityId, Exception failureException){
        BufferedWriter autoDestroyTranscriptWriter =
                ((BDPIntegrationFacade)this.mIntegrationFacade).getAutodestroyTranscriptWriter();
        if(autoDestroyTranscriptWriter != null){
            LString locStr = null;
            String failureMessageKey = null;

            if (mEntityType == 300){
                failureMessageKey = BDSMessageKeys.INFO_FAIL_RECS_DELETED;
            }
            else{
                failureMessageKey = BDSMessageKeys.INFO_FAIL_CONTAINERS_DELETED;
            }
            
            // A null or empty id writes nothing. The reason is the exception's localized message,
            // and the single line is flushed at once.
            if(failedRMEntityId != null && (!"".equals(failedRMEntityId))){
                String failureReason = null;
                if(failureException instanceof BDSException){
                    failureReason = ((BDSException)failureException).getLocalizedMessage();
                }else{
                    failureReason = failureException.getLocalizedMessage();
                }
                locStr = new LString(failureMessageKey, failedRMEntityId, failureReason);
                try{
                    //get the current time
                    Date todaysDate = new Date(); 
                    //format "yyyy-MM-dd HH:mm:ss,SSS"
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS"); 
                    String formattedDate = formatter.format(todaysDate);
                    
                    autoDestroyTranscriptWriter.write(formattedDate + ", " + locStr.toString());
                    autoDestroyTranscriptWriter.newLine();
                    autoDestroyTranscriptWriter.flush();
                }catch(IOException ex){
                    ActivityLogger.error(ex.getLocalizedMessage(), ex);
                }
            }
        }
    }
        

    /**
     * clears entities lists and headers
     */
    private void resetAllEntitiesLists() {
        // Clears the per-page state after the statistics are taken. The on-hold validator is
        // cleaned up only on the final round, and the multi-filing validator drops its unfile list
        // through resetUnfileList.
        if (null != mEntitiesReadyForDelete) {
            clearCurrentEntityList(mEntitiesReadyForDelete);
        }

        if (null != mHeadTailLinkIds) {
            mHeadTailLinkIds.clear();
        }

        if (null != mDocReceiptIds) {
            mDocReceiptIds.clear();
        }
        
        if (null != mDocDeleteIds) {
            mDocDeleteIds.clear();
        }
        
        if (null != mRecordFilingValidator) {
            mRecordFilingValidator.resetUnfileList();
        } 
        
        if (null != mOnHoldChecker && mOperationDone) {
            mOnHoldChecker.cleanUp();
        } 
        
        
        //reset failed delete maps
        if (null != mFailedDeleteRecIdReasonMap) {
            mFailedDeleteRecIdReasonMap.clear();
        }
        if (null != mFailedDeleteContainerIdReasonMap) {
            mFailedDeleteContainerIdReasonMap.clear();
        }

    }

    /**
     * does hard delete on all entities in HashMap
     * @param entitiesMap
     * @param job
     */
    private void doHardDelete(HashMap entitiesMap, Job job) {
        String operIdentPrefix = internalName + '_';
        int taskCounter = 1;
        Iterator iter = entitiesMap.entrySet().iterator();
        
        // Adds one delete task per class key with a non-empty id list. The key, RecordInfo or
        // RMFolder, becomes the class of the delete.
        while (iter.hasNext()) {
            Map.Entry aEntry = (Map.Entry) iter.next();
            EntityListHolder entityList = (EntityListHolder)aEntry.getValue();
            List idList = entityList.getIdList();
            if (idList != null && idList.size()> 0){
                Vector vIds = new Vector();
                String className = (String)aEntry.getKey();
                vIds.addAll(idList);
                job.addDeleteEntityTask(operIdentPrefix + "Delete.T" + (taskCounter++),
                                        mObjectStoreIdent, vIds, className, null);
            }
        }
    }


    /**
     * Adds delete tasks for the Atlas managed schedules and triggers directly attached
     *   to the given containers.
     * @param containerEntities - containers being deleted
     * @param job
     */
    private void processPSSAtlas_AutoDeletions(List<RMEntity> containerEntities, Job job) {

        // Reset first, so a call that queues nothing leaves appendException free to retry entities
        // one by one.
        this.mExtManagedAutoDeletionAttempted = false;
        List<ObjectValueProperty> suspectSchedOVPs = new ArrayList<ObjectValueProperty>(0);
        List<ObjectValueProperty> schedToDeleteOVPs = null;
        List<ObjectValueProperty> trigToDeleteOVPs = null;
        
        for (RMEntity containerEntity : containerEntities) {
            //skip 'records'
            if (!(containerEntity.isCategory() || containerEntity.isFolder())) {
                continue;
            }
            // A container whose DisposalSchedule is set but not inherited has that schedule
            // attached directly, and only those schedules are candidates. prepareToValidate adds
            // these columns to container queries for this reason.
            ObjectValueProperty dispSchedOVP = containerEntity.getOVP("DisposalSchedule");
            String schedInhFrom = containerEntity.getGuidProp("DisposalScheduleInheritedFrom");

            if (dispSchedOVP != null 
                    && 
                schedInhFrom == null) {
                        // suspect we have this case when DisposalSchedule is not null && DisposalScheduleInheritedFrom == null
                suspectSchedOVPs.add(dispSchedOVP);
            }
        }

  
        if (suspectSchedOVPs.size() > 0) {
            schedToDeleteOVPs = new ArrayList<ObjectValueProperty>(0);
            trigToDeleteOVPs = new ArrayList<ObjectValueProperty>(0);
            // all we need are properties RMExternallyManagedBy & CutoffDisposalTrigger
            try {
                Vector desiredSchedProps = new Vector();
                desiredSchedProps.add("Id");
                desiredSchedProps.add("RMExternallyManagedBy");
                desiredSchedProps.add("CutoffDisposalTrigger");

                for (ObjectValueProperty suspectSchedOVP : suspectSchedOVPs) {
                    // Each candidate schedule is read for its external manager and its cutoff
                    // trigger. The schedule and trigger are queued only when both carry the
                    // manager value compared below, ignoring case.
                    RMEntity schedEntity = fetchObjTypeProperty(suspectSchedOVP.getId(), null, desiredSchedProps, "DisposalSchedule", mObjectStoreIdent);
                    String schedManagedBy = schedEntity.getStringProp("RMExternallyManagedBy");
                    ObjectValueProperty suspectTrigOVP = schedEntity.getOVP("CutoffDisposalTrigger");

                    if ("Atlas".equalsIgnoreCase(schedManagedBy)
                         &&   
                        suspectTrigOVP != null) {
                        
                        Vector desiredTrigProps = new Vector();
                        desiredTrigProps.add("Id");
                        desiredTrigProps.add("RMExternallyManagedBy");
                        RMEntity trigEntity = fetchObjTypeProperty(suspectTrigOVP.getId(), null, desiredTrigProps, "DisposalTrigger", mObjectStoreIdent);
                        String trigManagedBy = trigEntity.getStringProp("RMExternallyManagedBy");
                        if ("Atlas".equalsIgnoreCase(trigManagedBy)) {
                            schedToDeleteOVPs.add(suspectSchedOVP);
                            trigToDeleteOVPs.add(suspectTrigOVP);
                        }
                    }
                 
                }
            } catch (Exception ex) {
                // ignore for now
            }
            // Several containers can point at the same schedule, so duplicates are removed before
            // the ids become delete tasks. Schedules are queued ahead of triggers in the same job.
            if (schedToDeleteOVPs.size() > 0 && trigToDeleteOVPs.size() > 0) {
                //check for duplicates one last time
                removeDuplicateOVPs(schedToDeleteOVPs);
                removeDuplicateOVPs(trigToDeleteOVPs);

                Vector schedIDs = new Vector();
                for (ObjectValueProperty schedToDelOVP : schedToDeleteOVPs) {
                    schedIDs.add(schedToDelOVP.getId());
                }
                job.addDeleteEntityTask("Delete Atlas Schedules", 
                                        mObjectStoreIdent, schedIDs, "DisposalSchedule",
                                        null);

                Vector triggerIDs = new Vector();
                for (ObjectValueProperty trigToDelOVP : trigToDeleteOVPs) {
                    triggerIDs.add(trigToDelOVP.getId());
                }
                job.addDeleteEntityTask("Delete Atlas Triggers", 
                                        mObjectStoreIdent, triggerIDs, "DisposalTrigger",
                                        null);
                // Records the attempt for appendException and flags the job through
                // setPSSAtlasStatus.
                this.mExtManagedAutoDeletionAttempted = true;
                ((BDPJob)job).setPSSAtlasStatus(true);
            }
        }
    }

    /**
     * Only a BDSException yields a fault code, read from its error stack. Any other exception
     * gives null, which every caller here treats as an unclassified failure.
     */
    public String getFaultCode(Exception deleteEx){
        if(deleteEx instanceof BDSException){
            BDSException bdsExp = (BDSException)deleteEx;
            ErrorStack errStk = bdsExp.getErrorStack();
            return errStk.getFault();
        }
        else
            return null;
        
    }

    /**
     * Do soft deletion of entities
     * @param softDeleteEntities entities that need to be soft deleted.
     * @param job
     */
    private void doSoftDelete(HashMap softDeleteEntities, Job job) {

        List propList = new ArrayList();

        String className;
        // Returns without adding a task when the page has no ids. Records also get a single space
        // written to DocURI, alongside the deleted flag and authorizer that addSoftDelTask adds.
        List softDelEntityIds = getCurrentEntityList(softDeleteEntities);
        if(softDelEntityIds == null || softDelEntityIds.isEmpty()){
            return;
        }
        if (mEntityType == 300) {
            // A space is set on the DocURI property of records
            className = "RecordInfo";
            PropertyValue docURIProp = BulkDeclarationFactory.newPropertyValue("DocURI",
                                                                               DataType.TYPE_STRING, false);
            docURIProp.setValue(" ");
            propList.add(docURIProp);
        } else
            className = "RMFolder";

        addSoftDelTask(job, softDelEntityIds, className, propList);
      
    }

    /**
     * add soft delete task to job
     * @param job
     * @param idList
     * @param className
     * @param propList
     */
    private void addSoftDelTask(Job job, List idList, String className, List propList) {
        // Appends to the caller's property list, so each call needs its own list. The authorizer
        // is the user name read from the context by initialize.
        BDPJob bdpJob = (BDPJob) job; 
        PropertyValue isDeleteProp = BulkDeclarationFactory.newPropertyValue("IsDeleted",
                                                                             DataType.TYPE_BOOLEAN, false);
        isDeleteProp.setValue(true);
        propList.add(isDeleteProp);

        PropertyValue dispositionAuthorityProp =
                BulkDeclarationFactory.newPropertyValue("DisposalAuthorizedBy",
                                                        DataType.TYPE_STRING, false);
        dispositionAuthorityProp.setValue(mUserName);
        propList.add(dispositionAuthorityProp);

        bdpJob.addBulkUpdatePropertiesTask("Soft delete updates",
                                           mObjectStoreIdent, idList, className,
                                           propList);
    }

    /**
     * update receipts with a status and null value in receipt of if requested
     * @param mDocReceiptIds
     * @param job
     */
    private void updateReceipts(List mDocReceiptIds, Job job){
        BDPJob bdpJob = (BDPJob) job;
        List propList = new ArrayList();
        PropertyValue receiptStatusProp =
            BulkDeclarationFactory.newPropertyValue("ReceiptStatus",
                                                    DataType.TYPE_INTEGER, false);
        
        int receiptStatus = getReceiptStatus();
        
        receiptStatusProp.setValue(receiptStatus);
        propList.add(receiptStatusProp);

        // With retained metadata on, the ReceiptOf link is kept; otherwise it is set to null along
        // with the status.
        if (!Boolean.TRUE.equals(this.mbRetainMetaData)) {
            PropertyValue receiptOfProp = BulkDeclarationFactory.newPropertyValue("ReceiptOf",
                                                                                  DataType.TYPE_OBJECT,
                                                                                  false);
            //for regular delete, then set to null
            receiptOfProp.setValueNull();
            propList.add(receiptOfProp);
        }

        bdpJob.addBulkUpdatePropertiesTask("Update doc receipts", mObjectStoreIdent, mDocReceiptIds, 
                "RecordInfo", propList);
    }

    /**
     * Defaults to the destroyed status set in initialize and changes only through parseOptions.
     */
    private int getReceiptStatus() {
        return this.parentReceiptStatus;
    }

    /**
     * Get all the head tail links ids from the given ids
     * @param Ids
     * @return set of link ids
     */
    private Vector getHeadTailLinks(List Ids) {
        // Creates the validators on first use; the detector returns the link ids for the given
        // entity ids.
        if (null == mHeadTailLinkChecker) {
            initValidators();
        }

        return(mHeadTailLinkChecker.detectLinks(Ids));
    }

    /**
     * Exceptional condition for multi-filed in a disposition case. It is possible to get
     * here if the object is cached at the app level for multi-filed records (IN_FOLDERS).
     *
     * @return true when the record is found multi-filed during the analysis of assoc data, false else 
     */
    private boolean isMultiFiled(RMEntity rmRecord) {
        // Containers and nulls are reported as not multi-filed, and general deletes skip the check
        // entirely.
        if (null != rmRecord && rmRecord.isRecord()) {
            //if it is general delete in the same os, then no need to get file info
            if(BDSConstants.DISPOSAL_TYPE_GENERAL_DELETE.equals(this.disposalType)){
                return false;
            }

            if (null == mRecordFilingValidator) {
                initValidators();
            }

            return(mRecordFilingValidator.checkMultiFiled(rmRecord));
        }

        return false;
    }


    /** Detect DisposalSchedule inconsistency, due to which whole batch query needs to break.
     *  There are two inconsistent cases: 
     *  a).  During the previous invoking of dodispose method
     *  b). During the current invoking of dodispose method, FPOS admin changed DS
     *   
     */
    private boolean checkDisposalSchedule(RMEntity rmEntity) {
        boolean bScheduleModified = true;
        boolean containeesValidated = true;

        if (null == mScheduleChangeChecker) {
            mScheduleChangeChecker = new ScheduleChangeValidator
                ("SCheduleChangeExtValidator", "ScheduleChangeValidator",
                 integrationFacade, this.mObjectStoreIdent);
            mScheduleChangeChecker.setBatch(this.batch);
        }

        // A changed schedule on the entity itself is enough to hold it back. Categories, folders
        // and volumes with an unchanged schedule are also checked through their containees.
        // Example: a folder whose schedule is unchanged but whose containees fail
        // validateContainees returns true.
        bScheduleModified = mScheduleChangeChecker.isScheduleChanged(rmEntity);

        // Optimization should avoid drill down became schedule of container changed.
        if ((!bScheduleModified) && (rmEntity.isCategory()
                                     || rmEntity.isFolder()
                                     || rmEntity.isVolume())) {
            containeesValidated = mScheduleChangeChecker.validateContainees(rmEntity); 
        }


        return(bScheduleModified || !containeesValidated);
    }
    
    /**get On-Hold handling option from action.
     * @param container
     */
    private void retrieveOnHoldOption(RMEntity container) {
        if (container == null) {
            return;
        }
        ObjectValueProperty actionOVP = container.getOVP("CurrentPhaseAction");
        if (actionOVP != null) {
            String actionId = actionOVP.getId();
            // Reads the action named by CurrentPhaseAction, paging from the fixed starting id. The
            // option is stored on the container whatever its value, and failures other than
            // termination are only logged.
            String query = "Select Id, RMEntityType, RMValidationOptions From Action1 Where Id = " + actionId;
            try {
                DataReader dr = exeQuery(query, "Action1", "{00000000-0000-0000-0000-000000000000}");
                if (!dr.read()) {
                    return;
                }
                RMEntity rmAction = new RMEntity(dr.getRowHashMap());
                int oVal = rmAction.getIntProp(ONHOLD_OPTION);
                container.setOnHoldBehavior(oVal);
                if (oVal != SKIP_ONHOLD_CHECK) {
                    // only SKIP_ONHOLD_CHECK case supported for now
                    return;
                }
                ActivityLogger.info(" Found skip on-hold validation option.");
                
            } catch (ServiceTerminateRequestException stre) {
                throw stre;
            } catch (Exception ex) {
               ActivityLogger.info(" Warn: Failed trying to retrieve On-hold validation otpion for Action:" + actionId );
            }
        }
    }
    

    private boolean checkOnHold(RMEntity rmEntity) {
        // The hold validator is created on first use and tied to the current batch.
        if (null == mOnHoldChecker) {
            mOnHoldChecker = new OnHoldValidator
                ("OnHoldExtValidator", "OnHoldValidator",
                 integrationFacade, mObjectStoreIdent);
            mOnHoldChecker.setBatch(this.batch);
        }
        
        return mOnHoldChecker.isOnHold(rmEntity);
    }

    /**
     * check if the operation is done at this phase
     * @return status of operation
     */
    private boolean isOperationDone() {

        // Has side effects: it sets mOperationDone and, when id input has ids left, sets mQueryStr
        // to null so that prepareToValidate builds the next IN list. A full page means another
        // round is needed. Example: page size 1000 with 1000 rows read gives false; 640 rows read
        // with no ids left gives true.
        mOperationDone = true;
        //For non paging case, need to detect when current job is done.
        if (!mbPagingRequired && (mCurrentPageEntityCount >= mNonPageQuerySize)) {
            //there is more work to be done, client may come back again
            mOperationDone = false; 
        }
        
        //for paging case, when number of rows reaches the mReadPageSize, need to
        //do next page again
        if (mbPagingRequired && (mCurrentPageEntityCount >= this.mReadPageSize)) {
            mOperationDone = false; 
        } else if (mbPagingRequired && null != mInputListIter && mInputListIter.hasNext()) {
            //more input ids remain, so the query is rebuilt for the next set of ids
            mQueryStr = null;
            mOperationDone = false;
        }
        
        return mOperationDone;
    }


    /**
     * Parse input argument as vector of entity IDs
     * @param entityIds
     * @param entityType
     */
    private void parseInput(Vector entityIds, int entityType) {
        mInputEntityIds = entityIds;
        mInputListIter = null;
        mQueryCondition = null;
        setClassName(entityType);
    }

    /**
     * Parse input argument as SQL condition without select clause
     * @param queryCondition
     * @param entityType
     */
    private void parseInput(String queryCondition, int entityType) {
        mInputEntityIds = null;
        mInputListIter = null;
        mQueryCondition = queryCondition;
        setClassName(entityType);
    }
    
    /**
     * Parse input argument as complete SQL query
     * @param entityType
     * @param querySql
     */
    private void parseInput(int entityType, String querySql){
        mInputEntityIds = null;
        mInputListIter = null;
        mCompleteQuery = querySql;
        setClassName(entityType);
    }

    /**
     * Sets the query class name and the entity type from the RM entity type
     * @param rmEntityType
     */
    private void setClassName(int rmEntityType) {
        // Zero, and any type the switch does not list, leave both the class name and the entity
        // type unchanged.
        if (rmEntityType == 0) {
            return;
        }

        switch (rmEntityType) {
        //container entity types
        case 101:
        case 102:
        case 103:
        case 105:
        case 106:
        case 108:
        case 110:
        case 111:
            mQueryClassName = "RMFolder";
            mEntityType = 111;
            break;

        //record entity types
        case 300:
        case 301:
        case 302:
        case 303:
            mQueryClassName = "RecordInfo";
            mEntityType = 300;
            break;

        default:
            break;
        }
    }


    /**
     * @return query class name
     */
    private String getClassName() {
        return(mQueryClassName);
    }

    /**
     * Get query string
     * @return String
     */
    private String prepareQuery() {
        // For records this yields "Select [Id], [RMEntityType] ,DocumentTitle,Name,... From
        // RecordInfo Where  [Id] in (...) AND (...)". prepareToValidate adds the paging condition
        // afterwards.
        StringBuffer retQuery = new StringBuffer(1024);
        String className = getClassName();

        retQuery.append(BASE_SELECT);
        retQuery.append(prepareColumns(className));
        retQuery.append(" From ");
        retQuery.append(className);
        retQuery.append(prepareCondition());

        return(retQuery.toString());
    }

    /**
     * Get select columns based on entity type.
     * @param className
     * @return String
     */
    private String prepareColumns(String className) {
        StringBuffer sCols = new StringBuffer(512);

        // Records add their title, and containers add their name, parent, current phase action and
        // path. retrieveOnHoldOption needs CurrentPhaseAction to be selected here.
        if (className.equalsIgnoreCase("RecordInfo")) {
            sCols.append(",");
            sCols.append("DocumentTitle");
        } else if (className.equalsIgnoreCase("RMFolder")) {
            sCols.append(",");
            sCols.append("FolderName");
            sCols.append(",");
            sCols.append("Parent");
            sCols.append(",");
            sCols.append("CurrentPhaseAction");
            sCols.append(",");
            sCols.append("PathName");

        }

        // always need name
        sCols.append(",");
        sCols.append("Name");

        sCols.append(",");
        sCols.append("LastReviewedBy");

        sCols.append(",");
        sCols.append("LastSweepDate");

        sCols.append(",");
        sCols.append("CurrentPhaseID");

        sCols.append(",");
        sCols.append("CutoffDate");
        
        // add inherited_from for record and folder
        sCols.append(",");
        sCols.append("CutoffInheritedFrom");
        
       
        sCols.append(",");
        sCols.append("RecalculatePhaseRetention");

        return(sCols.toString());
    }

    /**
     * Build the condition for the query
     * @return String
     */
    private String prepareCondition() {
        StringBuffer condition = new StringBuffer(1024);

        // Takes at most DEF_QUERY_SET_SIZE ids per query from the shared iterator. Example: 1200
        // ids give IN lists of 500, 500 and 200 over three query builds, each one started after
        // isOperationDone sets mQueryStr to null.
        if (null != mInputEntityIds) {
            // We have a list of entity IDs as input
        	boolean firstTime = true;
        	int idCnt = 0;
            condition.append(" Where ");
            condition.append(" [Id] in (");
            if (null == mInputListIter) {
            	mInputListIter = mInputEntityIds.iterator();
            }
            while (mInputListIter.hasNext()) {
                String id = (String)mInputListIter.next();
                if (!firstTime) {
                	condition.append(",");
                }
                // Each id goes through Id, and its string form is what enters the IN list.
                condition.append(new Id(id).toString());
                firstTime = false;
            	if (++idCnt >= DEF_QUERY_SET_SIZE) {
            		break;
            	}
            }
            condition.append(")");
        }else if (null != mQueryCondition) {
            //we have SQL condition as input
            condition.append(" Where ");
            condition.append("(");
            condition.append(mQueryCondition);
            condition.append(")");

        }
        
        // The soft-delete and hold filter is always ANDed on, so held or already soft-deleted
        // entities never reach validate from this query.
        condition.append(" AND ");
        condition.append(BASE_CONDITION);

        //bulk auto destroy, condition on the auto destroy action
        if (BDSConstants.DISPOSAL_TYPE_AUTO_DESTROY.equals(disposalType)
            && (null != this.mInputEntityIds)) {
            // The auto-destroy filter is added only for id input, not for condition input.
            appendAutoDestroyCondition(condition);
        }
        return(condition.toString());
    }

    /**
     * append new condition for auto destroy
     * @param baseCondition 
     */
    private void appendAutoDestroyCondition(StringBuffer baseCondition){
        // The cutoff is the current time in GMT, from getGMTDate. The appended text reads " AND
        // (CurrentPhaseExecutionDate <= now AND (CurrentActionType = 8 OR CurrentActionType = 4 OR
        // CurrentActionType = 3))", with now as a formatted GMT timestamp.
        final String sCurrentGMTDate = getGMTDate(new Date());
        
        if(baseCondition == null){
            return;
        }
    
        baseCondition.append(" AND (");
        baseCondition.append("CurrentPhaseExecutionDate");
        baseCondition.append(" <= ");
        baseCondition.append(sCurrentGMTDate);
        
        baseCondition.append(" AND (");
        baseCondition.append("CurrentActionType");
        baseCondition.append(" = ");
        baseCondition.append(ACTION_AUTO_DELETE);//8
        baseCondition.append(" OR ");
        baseCondition.append("CurrentActionType");
        baseCondition.append(" = ");
        baseCondition.append(ACTION_DESTROY);//4
        baseCondition.append(" OR ");
        baseCondition.append("CurrentActionType");
        baseCondition.append(" = ");
        baseCondition.append(ACTION_TRANSFER);//3
        baseCondition.append("))");
        
    }

    /**
     * method to return a GMT date string
     */
    private String getGMTDate(Date inputDate) {
        // Formats year, month, day, a literal T, hour, minute, second and a literal Z in GMT; a
        // null input uses the current time.
        SimpleDateFormat loFormat = new SimpleDateFormat();
        loFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        loFormat.applyPattern("yyyyMMdd'T'HHmmss'Z'");
        String sDate;
        if (inputDate == null) {
            sDate = loFormat.format(new Date());
        } else {
            sDate = loFormat.format(inputDate);
        }
        return sDate;
    }

    /**
     * Initialize all validators
     */
    private void initValidators() {
        // Each validator is created once and tied to the current batch. The multi-filing validator
        // captures disposalType and sourceContainerId when it is created, so later option changes
        // do not reach it.
        if (null == mHeadTailLinkChecker) {
            mHeadTailLinkChecker = new HeadTailLinkDetector
                ("HeadTailLinkExtValidator", "HeadTailLinkValidator",
                 integrationFacade, mObjectStoreIdent);
            mHeadTailLinkChecker.setBatch(this.batch);
        }

        if (null == mRecordFilingValidator) {
            mRecordFilingValidator = new MultiFiledValidator
                ("MultiFiledValidator", "MultiFiledValidator",
                 integrationFacade, mObjectStoreIdent,
                 this.disposalType, this.sourceContainerId);
            mRecordFilingValidator.setBatch(this.batch);
            //need to toggle the studied flag
            if (!mAllowMultiFiledRecords) {
                mRecordFilingValidator.setMultiFiledRecordSetToEmpty();
            }

        }
    }

    /**
     * Initialize properties specific to this class
     */
    private void initialize(Map contextInfo) {
        mIntegrationFacade = (IntegrationFacade)integrationFacade;
        mOperationDone = false;
        mDisposeIds = null;
        // The object store identifier is required and checked here. The user name is only stored,
        // for the soft-delete authorizer.
        mObjectStoreIdent = (String)contextInfo.get("ObjectStore");
        BDSUtil.ckParam(mObjectStoreIdent, "ObjectStore");

        mUserName = (String)contextInfo.get("UserName");

        mEntitiesReadyForDelete = new HashMap<String, EntityListHolder>();
        mHeadTailLinkIds = new Vector();
        mDocReceiptIds = new ArrayList();
        mDocDeleteIds = new HashMap();
        mLastId = null;
        mFPOS = integrationFacade.getObjectStore(mObjectStoreIdent);
        mDataModelType = mFPOS.getRMImplementationModelType();
        mbRetainMetaData = null;
        phaseWorkArray = new int[MAX_PHASE_COUNT];
        mDeleteCnt = 0;
        mUnFileCnt = 0;
        mOnHoldCnt = 0;
        mScheduleChangeCnt = 0;
        mErrorCnt = 0;
        // A context value must parse as a decimal integer; without one, the facade supplies the
        // configured maximum.
        String pageQueryMaxSizeStr = (String)contextInfo.get("QueryPageMaxSize");
        if (pageQueryMaxSizeStr == null) {
            mCEPageQueryMaxSize = ((BDPIntegrationFacade)this.mIntegrationFacade).loadQueryBatchSize(
                    BaseIntegrationFacade.PAGEDQUERYSIZE_PROPERTY_NAMES, "QueryPageMaxSize");

        } else {
           mCEPageQueryMaxSize = (new Integer(pageQueryMaxSizeStr)).intValue();
        }
        // The read page starts at the store's maximum, and QUERY_BATCH_SIZE can only lower it.
        this.mReadPageSize = mCEPageQueryMaxSize;
        // Initialize to default value
        this.mUpdateBatchSize = DEF_UPDATE_BATCH_SIZE;
        this.mDelBatchSize = DEF_DELETE_BATCH_SIZE;

        String nonPagedQueryMaxSizeStr = (String)contextInfo.get("NonPagedQueryMaxSize");
        if (nonPagedQueryMaxSizeStr == null) {
            mNonPageQuerySize = ((BDPIntegrationFacade)this.mIntegrationFacade).loadQueryBatchSize(
                    BaseIntegrationFacade.NONPAGEDQUERYSIZE_PROPERTY_NAMES, "NonPagedQueryMaxSize");
        } else {
            mNonPageQuerySize = (new Integer(nonPagedQueryMaxSizeStr)).intValue();
        } 
        
        this.mMultiFiledCacheSize = DEF_MULTIFILED_CACHE_SIZE;
        mQueryClassName = null;

        mResultMap = new HashMap();
        this.mContextInfo = contextInfo;
        // Auto destroy with the destroyed receipt status is the default until parseOptions changes
        // it.
        this.disposalType = BDSConstants.DISPOSAL_TYPE_AUTO_DESTROY;
        this.parentReceiptStatus = RECEIPT_STATUS_PARENT_DESTROYED;
        mOnHoldChecker = null;
        mScheduleChangeChecker = null;
        mHeadTailLinkChecker = null;
        mRecordFilingValidator = null;

        mThreadCount = 1;

        mFailedDeleteRecIdReasonMap = new HashMap<String, String>();
        mFailedDeleteContainerIdReasonMap = new HashMap<String, String>();
        
        this.sourceContainerId = null;

        this.mCkForExtManagedAutoDeletions = false;
        this.mExtManagedAutoDeletionAttempted = false;

        // Validation defaults to all checks unless the facade has record validation turned off.
        if (!mIntegrationFacade.getValidateRecordsFlag()) {
            // set to NO validation
            this.validationFlag = NO_VALIDATION;
        } else {
            // default to ALL
            this.validationFlag = VALIDATION_ALL;
        }

        this.mAllDeletedContainerList = new ArrayList<RMEntity>();
    }

    /**
     *Save the failed delete doc/folder information, for future updating disposition statistics info when exception happens
     *@param id: the failed delete RM entity id
     *@param failureReason: the exception messages
     */
    private void saveFailedDeleteId(String id, String failureReason){        
        // A map is recreated if it is null. A second failure for the same id replaces the earlier
        // reason.
        if(this.mEntityType == 300){
            if(null == this.mFailedDeleteRecIdReasonMap){
                this.mFailedDeleteRecIdReasonMap = new HashMap<String, String>();
            }
            mFailedDeleteRecIdReasonMap.put(id, failureReason);
        }else{
            if(null == this.mFailedDeleteContainerIdReasonMap){
                this.mFailedDeleteContainerIdReasonMap = new HashMap<String, String>();
            }
            mFailedDeleteContainerIdReasonMap.put(id, failureReason);
        }
        
    }
    
    /**
     * Delete all records, where folder is the parent of this record
     * @param containersMap
     */
    private void doContaineesDelete(HashMap containersMap) {
        boolean bDeletePending = false;
        int fastDeleteRslt = 0;
        boolean successInFastDeleteSubContainer = true;
        boolean bTryFastAD = false;
        int totalRecCount = 0;

        // For each container of the page, removes its records and sub-containers before phase 7
        // deletes the containers. Containers that cannot be emptied are marked through the holder,
        // and commitDelete runs once at the end when any mark was set.
        BDSUtil.ckParam(containersMap, "containerMap");

        EntityListHolder containersHolder = (EntityListHolder) containersMap
                .get("RMFolder");
        HashMap containersWorkList = containersHolder.getEntityList();

        ContaineesDeletion recsRemover = new ContaineesDeletion("RecsRemover", 
                                                                "RecsRemover", 
                                                                integrationFacade, 
                                                                this, 
                                                                mObjectStoreIdent);
        recsRemover.setBatch(this.batch);
        recsRemover.setOptions(mDelBatchSize, mNonPageQuerySize, mThreadCount);

        initValidators();
        // The containee remover uses this operation's link detector and multi-filing validator
        // instead of building its own.
        recsRemover.shareValidators(mHeadTailLinkChecker, mRecordFilingValidator);
        
        long startTime = System.currentTimeMillis();
        Iterator iter = containersWorkList.entrySet().iterator();

        while (iter.hasNext()) {
            boolean bSubContainersDeleted = false;
            boolean bRecsPending = false;
            Map.Entry anEntry = (Map.Entry) iter.next();
            RMEntity rmEntity = (RMEntity) anEntry.getValue();
            String containerId = (String) anEntry.getKey();

            int onHoldCheckFlag = rmEntity.getOnHoldBehavior();
            
            // The fast path needs a container that is not defensibly disposable, the skip-hold
            // behavior and retained metadata known to be off. A result of -1 marks the container
            // pending, and results 1 to 4 fall through to the normal record delete below.
            bTryFastAD = (!rmEntity.isA_DDContainer()) && fastDestroyAllow(rmEntity, onHoldCheckFlag); 
            if (bTryFastAD) {
                fastDeleteRslt = recsRemover.deleteRecords(containerId);
                if (fastDeleteRslt == -1) {
                    bRecsPending = true;
                    containersHolder.markDelete(rmEntity);
                    bDeletePending = true;
                }
                if (rmEntity.isFolder() || rmEntity.isCategory()) {
                    successInFastDeleteSubContainer = recsRemover.deleteSubContainers(containerId);
                    if (successInFastDeleteSubContainer == false) {
                        containersHolder.markDelete(rmEntity);
                        bDeletePending = true;
                    }
                }
            }

            // go with normal delete after cleaning records, continue fall back
            if ((fastDeleteRslt == 2) || (fastDeleteRslt == 1) 
                || (fastDeleteRslt == 3) || (fastDeleteRslt == 4) || (!bTryFastAD)) { 
                // The normal path deletes the records through a child operation of this class.
                if (false == deleteRecordContainees(containerId, onHoldCheckFlag == SKIP_ONHOLD_CHECK)) {
                    bRecsPending = true;
                    containersHolder.markDelete(rmEntity);
                    bDeletePending = true;
                }
            }
            // After a fast attempt whose sub-container delete succeeded, the slower sub-container
            // pass is skipped.
            if (successInFastDeleteSubContainer && bTryFastAD){
                continue;
            }
            // deleteSubContainers removes the child containers depth first.
            bSubContainersDeleted = deleteSubContainers(containerId, onHoldCheckFlag == SKIP_ONHOLD_CHECK);
            if (false == bSubContainersDeleted) {
                containersHolder.markDelete(rmEntity);
                bDeletePending = true;
            } else if (!bRecsPending) {
                // Success clears a mark set earlier in this iteration, unless records remain.
                containersHolder.unmarkDelete(rmEntity);
            }
        }

        // Delete those flagged as pending
        if (bDeletePending) {
            containersHolder.commitDelete();
        }

        long stopTime = System.currentTimeMillis();

        if (recsRemover != null) {
            totalRecCount = recsRemover.getTotalRecCnt();
            if (totalRecCount > 0) {
                // This value is elapsed seconds. For example, 5000 records in 2.5 s gives a rate
                // of 2000 per second.
                float elapsedSec = (stopTime - startTime) / 1000.0f;
                float rate;
                if (elapsedSec > 0) {
                    rate = totalRecCount / elapsedSec;
                } else {
                    rate = 0.0f;
                }
                System.out.println("Total Recs deleted: " + totalRecCount + ", Overall Rate: "
                                   + rate + " per sec.");
                ActivityLogger.info("Total Recs deleted: " + totalRecCount + ", Overall Rate: "
                                    + rate + " per sec.");
                int currentCnt = 0;
                if(mResultMap.containsKey("RECORD_DISPOSED_CNT")){
                    currentCnt = ((Integer)mResultMap.get("RECORD_DISPOSED_CNT")).intValue();
                }
                mResultMap.put("RECORD_DISPOSED_CNT", totalRecCount + currentCnt);
                // Containee record counts reach the batch statistics only for dispose batches; for
                // other batches they go only into mResultMap.
                if(this.batch instanceof DisposeBatchImpl){
                    this.batch.updateStatisticsCounter(StatisticsType.RECORDS_DELETED_COUNT, totalRecCount);
                }
            }

            int totalContainerCount = recsRemover.getTotalContainerCnt();

            if (totalContainerCount > 0) {
                int currentCnt = 0;
                if(mResultMap.containsKey("CONTAINER_DISPOSED_CNT")){
                    currentCnt = ((Integer)mResultMap.get("CONTAINER_DISPOSED_CNT")).intValue();
                }
                mResultMap.put("CONTAINER_DISPOSED_CNT", totalContainerCount + currentCnt);
                // For batches other than dispose batches, the container count goes only into
                // mResultMap.
                if (!(this.batch instanceof DisposeBatchImpl)) {
                    return;
                }
                this.batch.updateStatisticsCounter(StatisticsType.CONTAINERS_DELETED_COUNT,
                                                   totalContainerCount);
            }
        }
    }

    /**
     * A null retain-metadata flag, meaning it was never loaded, disables the fast path.
     */
    private boolean fastDestroyAllow(RMEntity aContainer, int onHoldFlag) {
        // Enable AD if allowed to open Folder when held, and if NOT Retain metadata
        return (onHoldFlag == SKIP_ONHOLD_CHECK) && (mbRetainMetaData != null) && (!mbRetainMetaData);
    }

    /**
     * Delete all records under the given container
     * @param containerId
     */
    protected boolean deleteRecordContainees(String containerId, boolean skipOnHoldCheck) {
        BDPJob exeJob = null;
        boolean bFoundOnEDMHoldRec= false;

        // When the multi-filed cache has overflowed during auto destroy, a pre-pass first unfiles
        // the container's multi-filed records, and the child delete then skips multi-filing
        // checks.
        if(mRecordFilingValidator.isMultiFiledRecsCacheOverflow() 
                && BDSConstants.DISPOSAL_TYPE_AUTO_DESTROY.equals(this.disposalType)) {
            unfileMultiFiledRecordContainees(containerId, skipOnHoldCheck);
        }

        // The child operation inherits the disposal type. Auto destroy picks a multi-filing level
        // and passes the container as source; other disposal types turn validation off.
        HashMap disposeOptions = new HashMap();
        disposeOptions.put("DISPOSAL_TYPES", this.disposalType);
        
        if (BDSConstants.DISPOSAL_TYPE_AUTO_DESTROY.equals(this.disposalType)){
            if (mRecordFilingValidator.isMFRecsExists()) {
                if (mRecordFilingValidator.isMultiFiledRecsCacheOverflow()) {
                    disposeOptions.put(VALIDATION_OPTION, NO_MULTIFILE_VALIDATION_NEEDED);//cache over flow, skip processing
                } else {
                    disposeOptions.put(VALIDATION_OPTION, VALIDATION_MULTIFILING_ONLY);
                }
            } else {
                //all records inFolder only, no need to check their multi-filed info 
                disposeOptions.put(VALIDATION_OPTION, NO_MULTIFILE_VALIDATION_NEEDED);
            }
            disposeOptions.put(SOURCE_CONTAINER_ID, containerId);
        } else {
            disposeOptions.put(VALIDATION_OPTION, NO_VALIDATION);
        }
       
        if (mThreadCount > 1) {
            disposeOptions.put("THREAD_COUNT", mThreadCount);
        }

        // Passed to the child as a condition fragment with the container id quoted inside
        // InFolder; prepareCondition wraps it and adds the base filter.
        String condition = "(This InFolder '" + containerId + "')";
        if (skipOnHoldCheck) {
            condition += " AND OnHold = FALSE";
        }

        BDPDispositionOperation delRecordsOp = (BDPDispositionOperation)mIntegrationFacade
                .newDeleteOperation("SubObExt1", "SubObInt1", mContextInfo, condition,
                                    300);
        delRecordsOp.setBatch(batch);

        delRecordsOp.parseOptions(disposeOptions);

        boolean successfullyReHandleException = true;

        // Drives the child through the same round protocol an outer caller uses: build and run the
        // validation query, validate, run each phase in its own job and hand it the response, then
        // update results, until the child reports completion.
        while (false == delRecordsOp.operationCompleted()) {
            Object responses = null;
            // Validate the records for delete
            int batchPhaseCounter;

            try {
                BDPJob validationJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);
                delRecordsOp.prepareToValidate(false, validationJob);
                // Get the validate responses from the Job tasks
                responses = mIntegrationFacade.executeJob(validationJob);

                // Validate the records.
                delRecordsOp.validate(responses);

            } catch (ServiceTerminateRequestException stre) {
                throw stre;
           
            } catch (Exception ex) {               
                throw new BDSException(ErrorCode.VALIDATION_ERROR, ex);
            }

            // Delete the records
            try {
                int phasesNeeded = delRecordsOp.getNumberOfPhasesRequired();

                for (batchPhaseCounter = 1; batchPhaseCounter <= phasesNeeded; batchPhaseCounter++) {
                    exeJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);

                    delRecordsOp.prepareToExecute(batchPhaseCounter, exeJob);
                    // Submit the delete job to the Object Store
                    responses = mIntegrationFacade.executeNonQueryJobInOneBatch(exeJob);
                    // Delete entities that are already in the delete list
                    delRecordsOp.appendResponse("testing", responses);
                }

            } catch (ServiceTerminateRequestException stre) {
                throw stre;

            } catch (Exception ex) {
                // A phase failure goes to the child's appendException for per-record retries. Each
                // failing round overwrites the kept return value, and a hold-reference fault marks
                // the container as not cleared.
                successfullyReHandleException = delRecordsOp.appendException(ex, exeJob, mIntegrationFacade, 1);
                
                String faultStr = getFaultCode(ex);
                if (faultStr != null && faultStr.equalsIgnoreCase(ERR_OBJECT_REFERENCED)) {
                    bFoundOnEDMHoldRec = true;
                }
            }

            // Update the results to mark any entities with an error.
            delRecordsOp.updateResultStatus();

        }// while true

        //folder delete needs to add up record delete result records
        updateContaineeResults(delRecordsOp);

        // Returns false when the last failing round's retry handled no strong-linked record. For
        // skip-hold containers it also returns false when records under hold remain or a hold
        // reference was hit.
        if (successfullyReHandleException == false) {
            return false;
        }
        if (skipOnHoldCheck) { 
            return !checkOnHold(containerId, 300, this.mObjectStoreIdent, ActivityLogger) 
                    && !bFoundOnEDMHoldRec; 
        } else {
            return true;
        }
        
    }

    /**
     * Runs a child operation built from MULTI_FILED_INFOLDER_ONHOLD_BASE_QUERY_SQL and limited to
     * this container, at the pre-process level, through prepareToValidateForMF and validateForMF.
     * Unlike deleteRecordContainees, any phase failure aborts it with a record-delete error, and
     * its totals are added to this operation's results.
     */
    private void unfileMultiFiledRecordContainees(String containerId, boolean skipOnHoldCheck) {
        StringBuffer querySql = new StringBuffer(1024);

        BDPJob exeJob = null;
        HashMap disposeOptions = new HashMap();
        disposeOptions.put("DISPOSAL_TYPES", this.disposalType);
        disposeOptions.put(VALIDATION_OPTION, VALIDATION_MULTIFILING_PREPROCESS_ONLY);
        disposeOptions.put(SOURCE_CONTAINER_ID, containerId);
        if (mThreadCount > 1) {
            disposeOptions.put("THREAD_COUNT", mThreadCount);
        }

        querySql.append(MULTI_FILED_INFOLDER_ONHOLD_BASE_QUERY_SQL);
        querySql.append(" AND (RI.THIS INFOLDER '" + containerId + "')");
        if (skipOnHoldCheck) {
            querySql.append(" AND (RI.OnHold = FALSE)");
        }

        BDPDispositionOperation unfileMFRecordsOp = (BDPDispositionOperation)mIntegrationFacade
                .newDeleteOperation("SubObExt2", "SubObInt2", mContextInfo, 
                                    300, querySql.toString());
        unfileMFRecordsOp.setBatch(batch);
        unfileMFRecordsOp.parseOptions(disposeOptions);

        while (false == unfileMFRecordsOp.operationCompleted()) {
            Object responses = null;
            // Validate the records for delete
            int batchPhaseCounter;

            try {
                BDPJob validationJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);
                unfileMFRecordsOp.prepareToValidateForMF(false, validationJob);
                responses = mIntegrationFacade.executeJob(validationJob);
                unfileMFRecordsOp.validateForMF(responses);

            } catch (ServiceTerminateRequestException stre) {
                throw stre;
            } catch (Exception ex) {
                throw new BDSException(ErrorCode.VALIDATION_ERROR, ex);
            }

            // Delete the records
            try {
                int phasesNeeded = unfileMFRecordsOp.getNumberOfPhasesRequired();

                for (batchPhaseCounter = 1; batchPhaseCounter <= phasesNeeded; batchPhaseCounter++) {
                    exeJob = (BDPJob)mIntegrationFacade.getNewJob(batch, 1);
                    unfileMFRecordsOp.prepareToExecute(batchPhaseCounter, exeJob);
                    // Submit the delete job to the Object Store
                    responses = mIntegrationFacade.executeNonQueryJobInOneBatch(exeJob);
                    unfileMFRecordsOp.appendResponse("testing", responses);
                }

            } catch (ServiceTerminateRequestException stre) {
                throw stre;
            } catch (Exception ex) {
                throw new BDSException(ErrorCode.ERR_CANT_DEL_REC, ex);
            }

            unfileMFRecordsOp.updateResultStatus();
        }//while true

        updateContaineeResults(unfileMFRecordsOp);
    }

    /**
     * Add the integer result value from delete subop to current total
     * @param deleteOp
     */
    private void updateContaineeResults(BDPDispositionOperation deleteOp) {
        // Adds the child's error, record and container totals into this operation's result map;
        // keys the child never set are left alone.
        updateIntegerResult(deleteOp, "ERROR_CNT");
        updateIntegerResult(deleteOp, "RECORD_DISPOSED_CNT");
        updateIntegerResult(deleteOp, "CONTAINER_DISPOSED_CNT");
    }

    /**
     * Add the result value for resultName from delete subop to current total
     * @param deleteOp
     * @param resultName
     */
    private void updateIntegerResult(BDPDispositionOperation deleteOp, String resultName) {
        int totalCnt = 0;
        BatchResultItem resultItem = null;

        if (deleteOp != null) {
            resultItem = deleteOp.getResultItem();
        }
        if (resultItem != null) {
            HashMap results = (HashMap)resultItem.getResultValue();
            // Example: a child RECORD_DISPOSED_CNT of 40 with a parent value of 100 leaves the
            // parent at 140.
            if (results != null && results.containsKey(resultName)) {
                totalCnt = ((Integer)results.get(resultName)).intValue();
                if (mResultMap.containsKey(resultName)) {
                    totalCnt += ((Integer)mResultMap.get(resultName)).intValue();
                }
                mResultMap.put(resultName, totalCnt);
            }
        }

    }

    /**
     * Delete all containers under this
     * @param topParentId
     * @return true if no on-hold containee
     */
    private boolean deleteSubContainers(String topParentId, boolean skipOnHoldCheck) {
        int totalDelCnt = 0;
        String queryContainers;

        // Lists the direct child containers, recursively clears each child's records and
        // sub-containers, and deletes the children that could be cleared. The retention columns
        // are selected only when the store supports defensibly disposable containers.
        if (mFPOS.supportDefensiblyDisposableContainers(mIntegrationFacade)){
            queryContainers = "Select Id, RMEntityType, Parent, FolderName, OnHold, DisposalSchedule, DisposalScheduleInheritedFrom"
                + ", PathName, RMRetentionTriggerPropertyName, RMRetentionPeriod from RMFolder Where parent = Object('"
                + topParentId + "')";
           
        } else {
            queryContainers = "Select Id, RMEntityType, Parent, FolderName, OnHold, DisposalSchedule, DisposalScheduleInheritedFrom"
                + ", PathName from RMFolder Where parent = Object('" + topParentId + "')";
        }

        List<String> allDeletedSubContainerIds = new ArrayList<String>();
        Vector unDelIdList;
        
        try {
            DataReader dr = exeQuery(queryContainers, "RMFolder", "{00000000-0000-0000-0000-000000000000}");

            // No result set means there are no children, which counts as success.
            if (!dr.hasResult()) {
                return true;
            }

            Vector delIdList = new Vector();
            unDelIdList = new Vector();
            int entityCnt = 0;

            while (dr.read()) {
                RMEntity aContainer = new RMEntity(dr.getRowHashMap());
                String cId = aContainer.getId();
                boolean bOnHold = aContainer.getBoolProp("OnHold");
                ++entityCnt;

                // Check for dd container
                boolean isNonEmptyDDContainer = aContainer.isA_DDContainer() && containerHasRecords(aContainer);

                // A child stays when it is on hold, is a non-empty defensibly disposable
                // container, or its records or own children could not all be removed.
                // Short-circuit evaluation means a held child is never descended into.
                if (bOnHold || isNonEmptyDDContainer || (!deleteRecordContainees(cId, skipOnHoldCheck)) || (!deleteSubContainers(cId, skipOnHoldCheck))) {
                    unDelIdList.add(cId);
                } else {
                    delIdList.add(cId);
                    mAllDeletedContainerList.add(aContainer);
                }
                
                // After every mReadPageSize rows, the collected children are deleted and the query
                // is re-run from the last id read. Example: with a page size of 1000, children are
                // deleted in batches of up to 1000 and reading resumes after the thousandth id.
                if (entityCnt == mReadPageSize) {
                    if (delIdList.size() > 0) {
                        if (exeDelete(delIdList, "RMFolder")) {
                            totalDelCnt += delIdList.size();
                            allDeletedSubContainerIds.addAll(delIdList);
                        } else {
                            unDelIdList.addAll(delIdList);
                        }
                    }
                    delIdList.clear();
                    entityCnt = 0;
                    // paging
                    dr = exeQuery(queryContainers, "RMFolder", cId);
                }
            }
            // The last partial batch has its links deleted before the containers themselves.
            if (delIdList.size() > 0) {
                delHeadTailLinks(delIdList);
                if (exeDelete(delIdList, "Folder")) {
                    totalDelCnt += delIdList.size();
                    allDeletedSubContainerIds.addAll(delIdList);
                } else {
                    unDelIdList.addAll(delIdList);
                }
            }

        } catch (ServiceTerminateRequestException stre) {
            throw stre;
        } catch (StopOnErrorsException ex) {
            ErrorStack errorStack = null;
            errorStack = BDPIntegrationFacade.cvtBDPStopOnErrors2ErrorStack(ex);

            throw new BDSException(ErrorCode.CANT_DEL_SUB_CONTAINER,
                                   errorStack, topParentId);
        } catch (Exception ex) {
            throw new BDSException(ErrorCode.CANT_DEL_SUB_CONTAINER, ex, topParentId);
        }

        // These children are not in the page list that updateStatistics counts, so their deletes
        // go to the batch statistics and the transcript here.
        if (totalDelCnt > 0) {
            this.batch.updateStatisticsCounter(StatisticsType.CONTAINERS_DELETED_COUNT, totalDelCnt);
            String logMsgKey = BDSMessageKeys.INFO_OPER_DELETE_CONTAINERS;
            logSuccessRMEntities(allDeletedSubContainerIds, mFailedDeleteContainerIdReasonMap);
            if (ActivityLogger.InfoAllowed) {
                LString locStr = new LString(logMsgKey, Integer.valueOf(
                                             totalDelCnt), Succeeded);
                ActivityLogger.info(locStr.toString());
            }
        }


        // Any child left behind makes this return false, which keeps the parent from being
        // deleted.
        if (unDelIdList.size() > 0) {
            if (ActivityLogger.InfoAllowed) {
                Iterator iter = unDelIdList.iterator();
                while (iter.hasNext()) {
                    String delId = (String) iter.next();
                    ActivityLogger.info(" Unable to delete subcontainer: "+ delId + " for this container:" + topParentId);
                }
            }

            return false;
        }

        return true;

    }

    /**
     * Determine if this DDContainer has record(s)
     * @param container
     * @return true when the container contains at least one record.
     */
    private boolean containerHasRecords(RMEntity container) {
        // Joins records to containment relationships whose tail is the container, asking for at
        // most one row.
        String sqlStr = "SELECT TOP 1 rec.Id FROM RecordInfo rec INNER JOIN ReferentialContainmentRelationship rcr ON rec.This = rcr.Head WHERE rcr.Tail = OBJECT('"
            + container.getId() + "') ";
        DataReader rd = exeQuery(sqlStr, "rec", "{00000000-0000-0000-0000-000000000000}");

        return (rd != null) && (rd.hasResult());
    }

    /**
     * Get all head tail links and delete
     * @param idList
     */
    private void delHeadTailLinks(List idList) throws Exception {
        Vector headTailLinks = getHeadTailLinks(idList);

        // Does nothing when the entities have no links.
        if ((null == headTailLinks) || (headTailLinks.size() <= 0)) {
            return;
        }

        exeDelete(headTailLinks, "Link");
    }

    /**
     * @param vIds
     * @param classType
     * @return false if delete failed
     */
    private boolean exeDelete(Vector vIds, String classType) throws Exception {
        // With retained metadata on, the ids are soft deleted as RMFolder whatever class was asked
        // for. Otherwise a hard delete task of the given class is added, and a performance counter
        // records the count before the job runs, separately for records and containers. Any
        // failure other than termination returns false.
        BDPJob exeJob = null;
        exeJob = (BDPJob) mIntegrationFacade.getNewJob(batch, 1);
        if (Boolean.TRUE.equals(mbRetainMetaData)) {
            List propList = new ArrayList();
            List idList = new ArrayList();

            idList.addAll(vIds);

            addSoftDelTask(exeJob, idList, "RMFolder", propList);
        } else {
            exeJob.addDeleteEntityTask("Delete " + classType, 
                                       mObjectStoreIdent, vIds, classType,
                                       null);
            if(classType.equalsIgnoreCase("RecordInfo"))
                PchSupport.recordsDeleted_E.recordEvent(vIds.size());
            else
                PchSupport.containersDeleted_E.recordEvent(vIds.size());
        }
        
        try {
            mIntegrationFacade.executeJob(exeJob);
        } catch(ServiceTerminateRequestException stre){
            throw stre;
        }
        catch (Exception delEx) {
            String faultStr = getFaultCode(delEx);
            
            if ((faultStr != null) && faultStr.equalsIgnoreCase(ERR_OBJECT_REFERENCED)) {
                new BDSException(ErrorCode.ERR_CANT_DEL_REC_ON_EDM_HOLD, delEx);
            }else if(classType.equalsIgnoreCase("RMFolder")){
                new BDSException(ErrorCode.CANT_DEL_SUB_CONTAINER, delEx);
            }else{
                new BDSException(ErrorCode.ERR_CANT_DEL_REC, delEx);

            }
            return false;
        }
        return true;
    }

    /**
     * Executes custom query for the class
     * @param sQuery
     * @param tabName
     * @param starting_guid  starting point of paging queue
     * @return datareader for query
     */
    private DataReader exeQuery(String sQuery, String tabName, String starting_guid) {
        // Each helper query runs in its own job, with the paging condition built from the given
        // starting id and mReadPageSize as the page size.
        BDPJob queryJob = null;
        queryJob = (BDPJob) mIntegrationFacade.getNewJob(batch, 1);
        String finalQueryStr = BDSUtil.addPagingCondition(sQuery, tabName, starting_guid);
        queryJob.addQueryTask("Query for RM Entities", mObjectStoreIdent,
                              finalQueryStr, mReadPageSize);
        return (DataReader) mIntegrationFacade.executeJob(queryJob);
    }

    /**
     * @param entityMap
     * @return current entity list for the object store
     */
    private List getCurrentEntityList(HashMap entityMap) {
        EntityListHolder entityList;
        
        if (null == entityMap) {
            return null;
        }
        
        // Returns null when neither class key is present; otherwise it picks the holder by
        // mEntityType, so a container operation reads RMFolder.
        if (!entityMap.containsKey("RecordInfo") 
                && !entityMap.containsKey("RMFolder")) {
            return null;
        }
        
        if (mEntityType == 300) {
            entityList = (EntityListHolder)entityMap.get("RecordInfo");
        } else {
            entityList = (EntityListHolder)entityMap.get("RMFolder");
        } 
        return entityList.getIdList();    
    }
    
    /**
     * @param entityMap
     * @return  current entity map for the object store
     */
    private HashMap getCurrentEntityMap(HashMap entityMap) {
        // Same lookup as getCurrentEntityList, but returns the holder's id-to-entity map instead
        // of its id list.
        EntityListHolder entityList;

        if (null == entityMap) {
            return null;
        }

        if (!entityMap.containsKey("RecordInfo")
                && !entityMap.containsKey("RMFolder")) {
            return null;
        }
        
        if (mEntityType == 300) {
            entityList = (EntityListHolder)entityMap.get("RecordInfo");
        } else {
            entityList = (EntityListHolder)entityMap.get("RMFolder");
        } 
        return entityList.getEntityList();    
    }

    /**
     * clear entity list
     * @param entityMap
     */
    private void clearCurrentEntityList(HashMap entityMap) {
        EntityListHolder entityList;
        if (null == entityMap) {
            return;
        }
       
        // Clears the current holder's contents, then removes every entry from the map.
        if (mEntityType == 300) {
            entityList = (EntityListHolder)entityMap.get("RecordInfo");
        } else {
            entityList = (EntityListHolder)entityMap.get("RMFolder");
        } 
        
        if (null != entityList) {
            entityList.clearAll();
        } 
        entityMap.clear();
    }
    
    /**
     * Search through the given list of OVPs for any duplicate entries and remove them
     * @param ovpList - the list of OVPs to check for duplicates
     */
    private void removeDuplicateOVPs(List<ObjectValueProperty> ovpList) {
        // Keeps the first entry for each id and object store pair, compared case-insensitively.
        // The inner loop runs backward, so a removal never shifts a position still to be checked.
        // Example: [A, B, a, B] becomes [A, B].
        for (int i = 0; i < ovpList.size() - 1; i++) {
            ObjectValueProperty origOVP = ovpList.get(i);
            String origOVPId = origOVP.getId();
            String origOVPObjStore = origOVP.getObjectStore();
            for (int j = ovpList.size() - 1; j > i; j--) {
                ObjectValueProperty potentialDup = ovpList.get(j);
                if (origOVPId.equalsIgnoreCase(potentialDup.getId()) 
                    && origOVPObjStore.equalsIgnoreCase(potentialDup.getObjectStore())) {
                    ovpList.remove(j);
                }
            }
        }
    }
}
