package com.fentanix.rm.bds.util;

/**
 * Contains the names of resource message keys that represent Records Manager messages in a client's local properties file.
 */
public class BDSMessageKeys {

    /*
     * This is where we will be defining constants to be used as keys into the property file
     * that holds default layer messages as well as any language-specific messages.
     */
    private static final int BASE_START                  = 1000;
    /**
     * Each message group owns a block of 100 codes starting at its base, so the validation keys
     * run from "1001" upward and a group may hold at most 99 keys before it runs into the next
     * base.
     */
    private static final int BASE_ERROR_VALIDATION       = BASE_START;
    /**
     * The bases are chained, so inserting a new group between two existing ones shifts every later
     * base by 100 and changes every later key string that the property files depend on.
     */
    private static final int BASE_ERROR_DODCH4VALIDATION = BASE_ERROR_VALIDATION + 100;
    /**
     * Initialization errors start at 1200, so ERR_LOGGING_NOT_CONFIGURED1 becomes "1201".
     */
    private static final int BASE_ERROR_INITIALIZATION   = BASE_ERROR_DODCH4VALIDATION + 100;
    /**
     * Transport errors start at 1300.
     */
    private static final int BASE_ERROR_TRANSPORT        = BASE_ERROR_INITIALIZATION + 100;
    /**
     * Factory errors start at 1400, so ERR_BDS_CREATION_FAILURE becomes "1401".
     */
    private static final int BASE_ERROR_BDFACTORY        = BASE_ERROR_TRANSPORT + 100;
    /**
     * Batch errors start at 1500.
     */
    private static final int BASE_ERROR_BATCHRELATED     = BASE_ERROR_BDFACTORY + 100;
    /**
     * Miscellaneous errors start at 1600.
     */
    private static final int BASE_ERROR_MISC             = BASE_ERROR_BATCHRELATED + 100;
    /**
     * Information messages start at 1700, so INFO_ACTIVITYLOG_CTOR becomes "1701".
     */
    private static final int BASE_INFORMATION            = BASE_ERROR_MISC + 100;
    /**
     * Warnings start at 1800.
     */
    private static final int BASE_WARNING                = BASE_INFORMATION + 100;
    /**
     * Debug messages start at 1900.
     */
    private static final int BASE_DEBUG                  = BASE_WARNING + 100;
    /**
     * Activity log messages start at 2000.
     */
    private static final int BASE_ACTIVITYLOG            = BASE_DEBUG + 100;
    /**
     * Disposal errors start at 2100, after the activity log block rather than beside the other
     * error groups, so appending here leaves the earlier keys unchanged.
     */
    private static final int BASE_ERROR_DISPOSE          = BASE_ACTIVITYLOG + 100;
    /**
     * Destruction transcript messages start at 2200, so INFO_SUCCEED_RECS_DELETED becomes "2201".
     */
    private static final int BASE_AUTODESTROY_TRANSCRIPT = BASE_ERROR_DISPOSE + 100;

    /**
     * Keys are plain decimal strings with no prefix, so the property file must use the bare number
     * as the key, for example "1003" for ERR_INVALID_PARAMETER.
     */
    private static String toKey(final int code) {
        return Integer.toString(code,10);
    }

    /** Likely programming defect; Unrecognized or unmapped error. */
    public static final String ERR_UNKNOWN                    = toKey(BASE_ERROR_VALIDATION + 1);

    /** Null is not an acceptable value. */
    public static final String ERR_NULL_PARAMETER             = toKey(BASE_ERROR_VALIDATION + 2);

    /** Parameter is missing, or is empty, or is corrupted. */
    public static final String ERR_INVALID_PARAMETER          = toKey(BASE_ERROR_VALIDATION + 3);

    /** Invalid call to retrieve a datatype. */
    public static final String ERR_TYPE_CONVERSION_FAILURE    = toKey(BASE_ERROR_VALIDATION + 4);

    /** The cited contextual key name is not supported. */
    public static final String ERR_INVALID_CONTEXTINFO_KEY    = toKey(BASE_ERROR_VALIDATION + 5);

    /** The cited contextual key name could not be found. */
    public static final String ERR_MISSING_CONTEXTINFO_KEY    = toKey(BASE_ERROR_VALIDATION + 6);

    /** Found object of the wrong type in the list. */
    public static final String ERR_WRONG_ELEMENT_TYPE         = toKey(BASE_ERROR_VALIDATION + 7);

    /** The vital record trigger is missing. */
    public static final String ERR_MISSING_VITAL_TRIGGER      = toKey(BASE_ERROR_VALIDATION + 8);

    /** The vital record action is missing. */
    public static final String ERR_MISSING_VITAL_ACTION       = toKey(BASE_ERROR_VALIDATION + 9);

    /** Vital record trigger is illegal. */
    public static final String ERR_INVALID_VITAL_TRIGGER      = toKey(BASE_ERROR_VALIDATION + 10);

    /** Vital record action is illegal. */
    public static final String ERR_INVALID_VITAL_ACTION       = toKey(BASE_ERROR_VALIDATION + 11);

    /** Record must hold one or more physical containers. */
    public static final String ERR_NO_RECORD_CONTAINERS       = toKey(BASE_ERROR_VALIDATION + 12);

    /** Container references the wrong type of EnterpriseEntity. */
    public static final String ERR_CONTAINER_ENTITYTYPE_MISMATCH = toKey(BASE_ERROR_VALIDATION + 13);

    /** Document cannot be filed there; the target is a CLOSED container. */
    public static final String ERR_CONTAINER_IS_CLOSED        = toKey(BASE_ERROR_VALIDATION + 14);

    /** Document cannot be filed there; the target is an INACTIVE container. */
    public static final String ERR_CONTAINER_IS_INACTIVE      = toKey(BASE_ERROR_VALIDATION + 15);

    /** Document cannot be filed there; the target has been deleted. */
    public static final String ERR_CONTAINER_IS_DELETED       = toKey(BASE_ERROR_VALIDATION + 16);

    /** Too many physical containers. */
    public static final String ERR_TOO_MANY_PHYSICAL_CONTAINERS = toKey(BASE_ERROR_VALIDATION + 17);

    /** Encountered a failure trying to get the referenced Document by ID. */
    public static final String ERR_CANT_GET_REFERENCED_DOCUMENT = toKey(BASE_ERROR_VALIDATION + 18);

    /** Invalid Record. This entity is not ready for declaration. */
    public static final String ERR_DOCUMENT_CANDECLARE_FALSE  = toKey(BASE_ERROR_VALIDATION + 19);

    /** Record does not hold one or more documents. */
    public static final String ERR_NO_DOCUMENTS               = toKey(BASE_ERROR_VALIDATION + 20);

    /** Can't obtain a container that was referenced by the object. */
    public static final String ERR_CANT_GET_REFERENCED_CONTAINER = toKey(BASE_ERROR_VALIDATION + 21);

    /** Cannot find an active volume in which to save content of the object. */
    public static final String ERR_NO_ACTIVEVOLUME_AVAILABLE  = toKey(BASE_ERROR_VALIDATION + 22);

    /** Only documents may be filed into a physical container. */
    public static final String ERR_CANT_USE_PHYSICAL_FOR_DOCS = toKey(BASE_ERROR_VALIDATION + 23);

    /** ObjectStore is not an FPOS. */
    public static final String ERR_OBJECTSTORE_NOT_AN_FPOS    = toKey(BASE_ERROR_VALIDATION + 24);

    /** ObjectStore is not an ROS. */
    public static final String ERR_OBJECTSTORE_NOT_AN_ROS     = toKey(BASE_ERROR_VALIDATION + 25);

    /** Combining Documents from different ObjectStores. */
    public static final String ERR_DIFFERENT_DOC_OBJSTORES    = toKey(BASE_ERROR_VALIDATION + 26);

    /** Document is already declared. */
    public static final String ERR_DOCUMENT_ALREADY_DECLARED  = toKey(BASE_ERROR_VALIDATION + 27);

    /** Document has already been reserved. */
    public static final String ERR_DOCUMENT_IS_RESERVED       = toKey(BASE_ERROR_VALIDATION + 28);

    /** Object has been marked for deletion; validation failed. */
    public static final String ERR_DELETE_VALIDATION          = toKey(BASE_ERROR_VALIDATION + 29);

    /** Failed to retrieve containers that were on pre-commit Hold. */
    public static final String ERR_CANT_GET_ONHOLD_CONTAINERS = toKey(BASE_ERROR_VALIDATION + 30);

    /** Failed to retrieve a property of the cited object. */
    public static final String ERR_CANT_GET_PROPERTY          = toKey(BASE_ERROR_VALIDATION + 31);

    /** Failed to retrieve the head-tail-links of the cited object. */
    public static final String ERR_CANT_GET_HEAD_TAIL_LINKS   = toKey(BASE_ERROR_VALIDATION + 32);

    /** Failed to retrieve the phase object associated with the cited object. */
    public static final String ERR_CANT_GET_PHASE_OBJECT      = toKey(BASE_ERROR_VALIDATION + 33);

    /** Failed to retrieve the filing status from the cited object. */
    public static final String ERR_CANT_CHECK_FILING_STATUS   = toKey(BASE_ERROR_VALIDATION + 34);

    /** Failed to query for the multi-filed parts of this record. */
    public static final String ERR_CANT_QUERY_MULTIFILED_REC  = toKey(BASE_ERROR_VALIDATION + 35);

    /** Failed while doing some part of processing for the RM-Unfile() operation. */
    public static final String ERR_CANT_DO_UNFILE_PREPROCESSING = toKey(BASE_ERROR_VALIDATION + 36);

    /** Failed to retrieve all of the containers for this object. */
    public static final String ERR_CANT_GET_CONTAINERS        = toKey(BASE_ERROR_VALIDATION + 37);

    /** Failed when attempting to get the container involved with the unfile operation. */
    public static final String ERR_CANT_GET_CONTAINER_TO_UNFILE = toKey(BASE_ERROR_VALIDATION + 38);

    /** Failed while trying to get the container by string. */
    public static final String ERR_CANT_GET_CONTAINER         = toKey(BASE_ERROR_VALIDATION + 39);

    /** An illegal character was found in the containment name. */
    public static final String ERR_ILLEGAL_CONTAINMENTNAME_CHAR = toKey(BASE_ERROR_VALIDATION + 40);

    /** Encountered an illegal data type for the value of a ContextInfo entry. */
    public static final String ERR_BAD_CONTEXTINFO_VALUE      = toKey(BASE_ERROR_VALIDATION + 41);

    /** Cannot get the object from which the cutoff property is inherited from. */
    public static final String ERR_CANT_GET_CUTOFFINHERITEDFROM_OBJECT = toKey(BASE_ERROR_VALIDATION + 42);

    /** Cannot multifile the specified record. */
    public static final String ERR_CANT_MULTIFILE_RECORD      = toKey(BASE_ERROR_VALIDATION + 43);

    /** Cannot declare a preceeding record into a disposition container. */
    public static final String ERR_CANT_DECLARE_PREC_INTO_DDCONTAINER = toKey(BASE_ERROR_VALIDATION + 44);

    /** Cannot multifile a record into a dispostion container. */
    public static final String ERR_CANT_MULTIFILE_REC_INTO_DDCONTAINER = toKey(BASE_ERROR_VALIDATION + 45);

    /** Only physical containers which have record types may be specified. */
    public static final String ERR_NO_RECTYPES_INTO_DDCONTAINER = toKey(BASE_ERROR_VALIDATION + 46);

    /** Record classes that are neither physical containers or electronic records don't support DD trigger properties. */
    public static final String ERR_RECORDCLASS_NOT_SUPPORT_DDTRIGPROPERTY = toKey(BASE_ERROR_VALIDATION + 47);

    /** DoDCH4 declare request is missing SourceFrameURL. */
    public static final String ERR_DODCH4_ERRORFRAME_SOURCE  = toKey(BASE_ERROR_DODCH4VALIDATION + 1);

    /** The DoDCH4 declare had one or more errors; add reason(s) and try again. */
    public static final String ERR_ONE_OR_MORE_DODCH4_ERRORS  = toKey(BASE_ERROR_DODCH4VALIDATION + 2);

    /** No upgrade reasons. */
    public static final String ERR_NO_UPGRADE_REASONS         = toKey(BASE_ERROR_DODCH4VALIDATION + 3);

    /** Specify upgraded by. */
    public static final String ERR_NO_UPGRADED_BY             = toKey(BASE_ERROR_DODCH4VALIDATION + 4);

    /** Specify downgraded by. */
    public static final String ERR_NO_DOWNGRADED_BY           = toKey(BASE_ERROR_DODCH4VALIDATION + 5);

    /** Specify De-classified By. */
    public static final String ERR_NO_DECLASSIFIED_BY         = toKey(BASE_ERROR_DODCH4VALIDATION + 6);

    /** Invalid initial classification. */
    public static final String ERR_INVALID_INITIAL_CLASSIFICATION = toKey(BASE_ERROR_DODCH4VALIDATION + 7);

    /** Invalid Current Classification. */
    public static final String ERR_INVALID_CURRENT_CLASSIFICATION = toKey(BASE_ERROR_DODCH4VALIDATION + 8);

    /** Invalid Classification Authority. */
    public static final String ERR_INVALID_CLASSIFICATION_AUTHORITY = toKey(BASE_ERROR_DODCH4VALIDATION + 9);

    /** DoD CH4 Agency Code is required. */
    public static final String ERR_INVALID_CLASSIFICATION_AGENCY = toKey(BASE_ERROR_DODCH4VALIDATION + 10);

    /** Invalid De-classification instructions. */
    public static final String ERR_INVALID_DECLASSIFY_DATA    = toKey(BASE_ERROR_DODCH4VALIDATION + 11);

    /** Invalid De-classification instructions: RESTRICTED assumes SECRET. */
    public static final String ERR_INVALID_DECLASSIFY_DATA_RESTRICTED = toKey(BASE_ERROR_DODCH4VALIDATION + 12);

    /** Instructions for downgrading not found. */
    public static final String ERR_NO_DOWNGRADE_INSTRUCTIONS  = toKey(BASE_ERROR_DODCH4VALIDATION + 13);

    /** Specify reviewed by. */
    public static final String ERR_NO_REVIEWED_BY             = toKey(BASE_ERROR_DODCH4VALIDATION + 14);

    /** Declasify at Date/Time must be within timelimits. */
    public static final String ERR_DECLASSIFY_DATE_NOT_WITHIN_TIME_LIMIT = toKey(BASE_ERROR_DODCH4VALIDATION + 15);

    /** Invalid downgrade instructions: RESTRICTED assumes SECRET. */
    public static final String ERR_INVALID_DOWNGRADE_DATA_RESTRICTED = toKey(BASE_ERROR_DODCH4VALIDATION + 16);

    /** Invalid exemption instructions: RESTRICTED assumes SECRET. */
    public static final String ERR_INVALID_EXEMPTION_DATA_RESTRICTED = toKey(BASE_ERROR_DODCH4VALIDATION + 17);

    /** Error logging has been disabled in the cited configuration file. */
    public static final String ERR_LOGGING_NOT_CONFIGURED1    = toKey(BASE_ERROR_INITIALIZATION + 1);

    /** Error logging has been disabled, no property file. */
    public static final String ERR_LOGGING_NOT_CONFIGURED2    = toKey(BASE_ERROR_INITIALIZATION + 2);

    /** Encountered a failure trying to get the connected P8Domain. */
    public static final String ERR_CANT_GET_P8DOMAIN          = toKey(BASE_ERROR_INITIALIZATION + 3);

    /** Encountered a failure trying to get the connected ObjectStore. */
    public static final String ERR_CANT_GET_OBJECTSTORE       = toKey(BASE_ERROR_INITIALIZATION + 4);

    /** Encountered a failure trying to get the named ClassDescription. */
    public static final String ERR_CANT_GET_CLASSDESC         = toKey(BASE_ERROR_INITIALIZATION + 5);

    /** Encountered a failure trying to establish connection to Content Engine. */
    public static final String ERR_CANT_CONNECT_TO_CE         = toKey(BASE_ERROR_INITIALIZATION + 6);

    /** Could not retrieve the marking set definitions from the cited object. */
    public static final String ERR_CANT_GET_MARKINGSETS       = toKey(BASE_ERROR_INITIALIZATION + 7);

    /** Failed attempting to get system configurations for this ObjectStore from the cited object. */
    public static final String ERR_CANT_GET_SYSTEM_CONFIGS    = toKey(BASE_ERROR_INITIALIZATION + 8);

    /** Failed attempting to get the cited object. */
    public static final String ERR_CANT_GET_CONNECTOR_REGS    = toKey(BASE_ERROR_INITIALIZATION + 9);

    /** Failed attempting to get the cited object. */
    public static final String ERR_CANT_GET_DISPOSALTRIGGERS  = toKey(BASE_ERROR_INITIALIZATION + 10);

    /** Failed attempting to get the cited object. */
    public static final String ERR_CANT_GET_ACTIONS           = toKey(BASE_ERROR_INITIALIZATION + 11);

    /** The connected server does not support records management BDP functionality. */
    public static final String ERR_BDP_NOT_SUPPORTED          = toKey(BASE_ERROR_INITIALIZATION + 12);

    /** Feature not available; this copy of BDS is not licensed for the module containing the desired function. */
    public static final String ERR_BDP_NOT_AVAILABLE          = toKey(BASE_ERROR_INITIALIZATION + 13);

    /** Failed attempting to get a service client facade. */
    public static final String ERR_CANT_GET_SERVICECLIENT     = toKey(BASE_ERROR_TRANSPORT + 1);

    /** Failed attempting to get a web service integration object. */
    public static final String ERR_CANT_GET_WSIPROXY          = toKey(BASE_ERROR_TRANSPORT + 2);

    /** BDS creation failure. */
    public static final String ERR_BDS_CREATION_FAILURE       = toKey(BASE_ERROR_BDFACTORY + 1);

    /** Incompatible type for a property's value. */
    public static final String ERR_WRONG_PROPVALUE_DATATYPE   = toKey(BASE_ERROR_BDFACTORY + 2);

    /** Cannot set multiple values into a single-valued property. */
    public static final String ERR_PROPVALUE_MV_INTO_SV       = toKey(BASE_ERROR_BDFACTORY + 3);

    /** Requested ExecuteBatch() on a batch that is NOT active. */
    public static final String ERR_EXECUTE_INACTIVE_BATCH     = toKey(BASE_ERROR_BATCHRELATED + 1);

    /** Cannot create a new Batch until the current one has been executed. */
    public static final String ERR_BATCH_ALREADY_ACTVIVE      = toKey(BASE_ERROR_BATCHRELATED + 2);

    /** There was a failure executing the batch. */
    public static final String ERR_BATCH_EXECUTE_FAILURE      = toKey(BASE_ERROR_BATCHRELATED + 3);

    /** There is no current Batch in the BDS instance. */
    public static final String ERR_NO_CURRENT_BATCH           = toKey(BASE_ERROR_BATCHRELATED + 4);

    /** Object validation failed. */
    public static final String ERR_VALIDATION_ERROR           = toKey(BASE_ERROR_BATCHRELATED + 5);

    /** There was a failure trying to distribute the batch Execution response(s). */
    public static final String ERR_JOB_RESPONSE_DISTRIBUTION_ERROR = toKey(BASE_ERROR_BATCHRELATED + 6);

    /** The configuration item is missing. */
    public static final String ERR_NULL_CONFIGITEM            = toKey(BASE_ERROR_MISC + 1);

    /** Container does not support volumes. */
    public static final String ERR_CONTAINER_CANT_HAVE_VOLUME = toKey(BASE_ERROR_MISC + 2);

    /** Failed to retrieve RecordContainer objects in which this Document is being held. */
    public static final String ERR_CANT_GET_RECORDCONTAINERS  = toKey(BASE_ERROR_MISC + 3);

    /** Failure trying to access a Document's Content. */
    public static final String ERR_CANT_ACCESS_DOC_CONTENT    = toKey(BASE_ERROR_MISC + 4);

    /*********************************************************************
     * Operation Response error code definitions.
     */
    /** Failure occurred during operation's execution. */
    public static final String ERR_OPERATION_ERROR_RESPONSE   = toKey(BASE_ERROR_MISC + 5);

    /** Failed to create the ConnectionRegistration object. */
    public static final String ERR_CANT_CREATE_CONNREG        = toKey(BASE_ERROR_MISC + 6);

    /** A Search request failed. */
    public static final String ERR_SEARCH_REQUEST_FAILED      = toKey(BASE_ERROR_MISC + 7);

    /** A cache TTL setting of zero hours is invalid. */
    public static final String ERR_INVALID_CACHETTL_VALUE     = toKey(BASE_ERROR_MISC + 8);

    /** Failed attempting to get an Action. */
    public static final String ERR_CANT_GET_ACTION            = toKey(BASE_ERROR_MISC + 9);

    /** Failed attempting to get a DisposalTrigger. */
    public static final String ERR_CANT_GET_DISPOSALTRIGGER   = toKey(BASE_ERROR_MISC + 10);

    /*********************************************************************
     * Deletion oriented errors
     */
    public static final String ERR_CANT_DEL_STRONG_LINK_REC   = toKey(BASE_ERROR_DISPOSE + 1);
    /** Failure to delete the Record. */
    public static final String ERR_CANT_DEL_RECORD            = toKey(BASE_ERROR_DISPOSE + 2);
    /**
     * Key "2103", a disposal error about a volume that could not be deleted.
     */
    public static final String ERR_CANT_DEL_VOLUME            = toKey(BASE_ERROR_DISPOSE + 3);
    /** Could not delete a container for this entity. */
    public static final String ERR_CANT_DEL_SUB_CONTAINER     = toKey(BASE_ERROR_DISPOSE + 4);
    /**
     * Key "2105", a disposal error about an orphaned document that could not be retrieved.
     */
    public static final String ERR_CANT_GET_ORPHANED_DOC      = toKey(BASE_ERROR_DISPOSE + 5);
    /**
     * Key "2106", a disposal error about an email document that could not be retrieved.
     */
    public static final String ERR_CANT_GET_EMAIL_DOC         = toKey(BASE_ERROR_DISPOSE + 6);
    /** This folder is on hold; failed to validate the containees. */
    public static final String ERR_CANT_VALIDATE_CONTAINEE_ON_HOLD = toKey(BASE_ERROR_DISPOSE + 7);
    /** OtherRecords linked to the container have a Retention Obligation that is attached to a different object. */
    public static final String ERR_RECORD_HAS_OTHER_SCHEDULE  = toKey(BASE_ERROR_DISPOSE + 8);
    /** Failed while attempting to validate the containees. */
    public static final String ERR_CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE = toKey(BASE_ERROR_DISPOSE + 9);
    /** The folder has a linked Retention Obligation that is attached to a different object. */
    public static final String ERR_FOLDER_HAS_OTHER_SCHEDULE  = toKey(BASE_ERROR_DISPOSE + 10);
    /** No file plan name. */
    public static final String ERR_CANT_GET_FILEPLAN_NAME     = toKey(BASE_ERROR_DISPOSE + 11);
    /** Cannot get retentionMetadata object. */
    public static final String ERR_CANT_GET_RETAIN_METADATA   = toKey(BASE_ERROR_DISPOSE + 12);
    /** Cannot get Disposition Container containees. */
    public static final String ERR_CANT_GET_REC_CONTAINEES    = toKey(BASE_ERROR_DISPOSE + 13);
    /** Cannot get subcontainers of Disposition Container. */
    public static final String ERR_CANT_GET_SUB_CONTAINERS    = toKey(BASE_ERROR_DISPOSE + 14);
    /** Cannot delete record, place on EDM Hold (preCommitHoldTaken). */
    public static final String ERR_CANT_DEL_RECORD_ON_EDM_HOLD = toKey(BASE_ERROR_DISPOSE + 15);
    /** The entity to be deleted was not found. */
    public static final String ERR_CANT_DEL_ENTITY_NOT_THERE  = toKey(1016);

    /*********************************************************************
     * Information Messages
     */
    public static final String INFO_ACTIVITYLOG_CTOR          = toKey(BASE_INFORMATION + 1);
    /**
     * Key "1702". The information keys from here through INFO_EXECUTE_BATCH_STARTED are
     * consecutive, so their order must be kept.
     */
    public static final String INFO_BDS_ALLOCATED             = toKey(BASE_INFORMATION + 2);
    /**
     * Key "1703".
     */
    public static final String INFO_START_BATCH               = toKey(BASE_INFORMATION + 3);
    /**
     * Key "1704".
     */
    public static final String INFO_CANCEL_BATCH              = toKey(BASE_INFORMATION + 4);
    /**
     * Key "1705".
     */
    public static final String INFO_EXECUTE_BATCH_STARTED     = toKey(BASE_INFORMATION + 5);
    /** Batch had been previously executed; aborting re-execution. */
    public static final String INFO_REEXECUTE_BATCH           = toKey(BASE_INFORMATION + 6);
    /** A new business data services instance was successfully initialized. */
    public static final String INFO_NEW_BDS_CREATED           = toKey(BASE_INFORMATION + 7);
    /** A new CommitDocumentOper has been enqueued. */
    public static final String INFO_NEW_CREATE_DOC_OPER       = toKey(BASE_INFORMATION + 8);
    /** A new CommitDocumentAndDeclareRecordOper has been enqueued. */
    public static final String INFO_NEW_CREATE_DOC_AND_DECLARE_OPER = toKey(BASE_INFORMATION + 9);
    /** A new DeclarePhysicalRecordOper has been enqueued. */
    public static final String INFO_NEW_DECLARE_PHYS_RECORD_OPER = toKey(BASE_INFORMATION + 10);
    /** A new DeclareNonPhysicalRecordOper has been enqueued. */
    public static final String INFO_NEW_DECLARE_NONPHYS_RECORD_OPER = toKey(BASE_INFORMATION + 11);
    /** CurrentClassification defaulted to UNCLASSIFIED. */
    public static final String INFO_CURRCLASS_DEFAULT_TO_UNCLASS = toKey(BASE_INFORMATION + 12);
    /** P8Domain successfully retrieved. */
    public static final String INFO_P8DOMAIN_RETRIEVED        = toKey(BASE_INFORMATION + 13);
    /** ObjectStore successfully loaded. */
    public static final String INFO_OBJSTORE_LOAD_OK          = toKey(BASE_INFORMATION + 14);
    /** Adding a ConnectorRegistration to the BDS instance. */
    public static final String INFO_NEW_CONNECTOR_REG         = toKey(BASE_INFORMATION + 15);
    /** CompleteBatchJob() successfully commited a batch. */
    public static final String INFO_EXECUTE_BATCH_COMPLETED_OK = toKey(BASE_INFORMATION + 16);
    /** CompleteBatchJob() reported that some operations in the batch could not complete. */
    public static final String INFO_EXECUTE_BATCH_COMPLETED_ERR = toKey(BASE_INFORMATION + 17);
    /** The BDS is going to call setCachedDataTTL($$), to set a retention interval of {0} seconds. */
    public static final String INFO_CACHE_TTL_INTERVAL_SET    = toKey(BASE_INFORMATION + 18);
    /** Cached data in the configuration facade has expired. Need to reload soon. */
    public static final String INFO_CACHE_TTL_NOTIFICATION    = toKey(BASE_INFORMATION + 19);
    /** Response reported completion errors for the following entities. */
    public static final String INFO_EXECUTE_BATCH_ERR_DOC_IDS = toKey(BASE_INFORMATION + 20);

    /*********************************************************************
     * Warning Messages
     */
    /** Could not return all available documents to the free pool */
    public static final String WARN_RETURN_PERMISSION_PROBLEM = toKey(BASE_WARNING + 1);
    /** ObjectStore load failure. */
    public static final String WARN_OBJSTORE_LOAD_FAIL        = toKey(BASE_WARNING + 2);

    /*********************************************************************
     * Debug Messages
     */
    /** A new business data services instance was successfully initialized (added debug info). */
    public static final String DBG_NEW_BDS_CREATED            = toKey(BASE_DEBUG + 1);
    /** Configuration servlet has supplied an Autogenerated RecordId. */
    public static final String DBG_AUTOGENERATED_RECORD_ID    = toKey(BASE_DEBUG + 2);
    /** Record Reviewer set admin UserId of operation. */
    public static final String DBG_SET_RECORD_REVIEWER        = toKey(BASE_DEBUG + 3);
    /** Created a WSI facade. */
    public static final String DBG_NEW_WSI_INTGFACADE_CREATED = toKey(BASE_DEBUG + 4);
    /** ExecuteJob() is about to REST[execute changes]. */
    public static final String DBG_EXECUTE_JOB_EXE_CHGS       = toKey(BASE_DEBUG + 5);
    /** ExecuteJob() is now retrieving any objects that will be needed to do the work in the batch. */
    public static final String DBG_EXECUTE_JOB_GET_OBJS       = toKey(BASE_DEBUG + 6);
    /** Done with retrieve. MarkingSet definition retrieved; count is {0}. */
    public static final String DBG_MARKINGSET_RETRIEVED       = toKey(BASE_DEBUG + 7);
    /** Created a BDP facade. */
    public static final String DBG_NEW_BDP_INTGFACADE_CREATED = toKey(BASE_DEBUG + 8);
    /** The configuration item {0} has changed on the server. */
    public static final String DBG_CONFIGITEM_CHANGED         = toKey(BASE_DEBUG + 9);
    /** Executing Document autoID generation... */
    public static final String DBG_AUTOGENERATED_DOCUMENT_ID  = toKey(BASE_DEBUG + 10);
    /** Validating DeleteOp: Entered query loop. */
    public static final String DBG_DELETE_OP_QUERY            = toKey(BASE_DEBUG + 11);
    /** Validating DeleteOp: Starting query validation. */
    public static final String DBG_START_QUERY_VALIDATION     = toKey(BASE_DEBUG + 12);
    /** Validating DeleteOp: Done with query validation. Object count = DB: {0}, IO: {1}, CO: {2} */
    public static final String DBG_DONE_QUERY_VALIDATION      = toKey(BASE_DEBUG + 13);
    /** Deleting: Starting query deletions. */
    public static final String DBG_START_EXE_DELETE           = toKey(BASE_DEBUG + 14);
    /** Deleting: Done with query composite deletions. Object count = DP: {0}, COUT: {1}, COUM: {2} */
    public static final String DBG_DONE_EXE_DELETE            = toKey(BASE_DEBUG + 15);

    /*********************************************************************
     * Activity Logging Messages
     */

    /** Batch execution completed. */
    public static final String INFO_BATCH_COMPLETED           = toKey(BASE_ACTIVITYLOG + 1);
    /** Record Operation Summary Header. */
    public static final String INFO_OPER_COMMIT_AND_DECLARE   = toKey(BASE_ACTIVITYLOG + 2);
    /**
     * Activity log keys "2003" to "2009" are the operation and reference headers of a record
     * operation summary.
     */
    public static final String INFO_OPER_COMMIT               = toKey(BASE_ACTIVITYLOG + 3);
    /**
     * Key "2004".
     */
    public static final String INFO_OPER_DECLARE_PHYS         = toKey(BASE_ACTIVITYLOG + 4);
    /**
     * Key "2005".
     */
    public static final String INFO_OPER_DECLARE_NONPHYS      = toKey(BASE_ACTIVITYLOG + 5);
    /**
     * Key "2006".
     */
    public static final String INFO_RECORD_DEFINITION         = toKey(BASE_ACTIVITYLOG + 6);
    /**
     * Key "2007".
     */
    public static final String INFO_DOCUMENT_DEFINITION       = toKey(BASE_ACTIVITYLOG + 7);
    /**
     * Key "2008".
     */
    public static final String INFO_DOCUMENT_REFERENCE        = toKey(BASE_ACTIVITYLOG + 8);
    /**
     * Key "2009".
     */
    public static final String INFO_CONTAINER_REFERENCE       = toKey(BASE_ACTIVITYLOG + 9);
    /**
     * Batch Totals.
     */
    public static final String INFO_BATCH_TOTALS              = toKey(BASE_ACTIVITYLOG + 10);
    /**
     * Keys "2011" to "2021" are the batch totals lines that follow the header at "2010".
     */
    public static final String INFO_TOTAL_DOC_COMMITTALS      = toKey(BASE_ACTIVITYLOG + 11);
    /**
     * Key "2012".
     */
    public static final String INFO_TOTAL_PHYS_RECORDS        = toKey(BASE_ACTIVITYLOG + 12);
    /**
     * Key "2013".
     */
    public static final String INFO_TOTAL_NONPHYS_RECORDS     = toKey(BASE_ACTIVITYLOG + 13);
    /**
     * Key "2014".
     */
    public static final String INFO_SUCCEEDED                 = toKey(BASE_ACTIVITYLOG + 14);
    /**
     * Key "2015".
     */
    public static final String INFO_FAILED                    = toKey(BASE_ACTIVITYLOG + 15);
    /**
     * Key "2016".
     */
    public static final String INFO_FILED_LOCATION            = toKey(BASE_ACTIVITYLOG + 16);
    /**
     * Key "2017".
     */
    public static final String INFO_CONTENT_TRANSFER          = toKey(BASE_ACTIVITYLOG + 17);
    /**
     * Key "2018".
     */
    public static final String INFO_CONTENT_REFERENCE         = toKey(BASE_ACTIVITYLOG + 18);
    /**
     * Key "2019".
     */
    public static final String INFO_TOTAL_RECS_DELETED        = toKey(BASE_ACTIVITYLOG + 19);
    /**
     * Key "2020".
     */
    public static final String INFO_TOTAL_RECS_UNFILED        = toKey(BASE_ACTIVITYLOG + 20);
    /**
     * Key "2021".
     */
    public static final String INFO_TOTAL_CONTAINERS_DELETED  = toKey(BASE_ACTIVITYLOG + 21);
    /**
     * Delete Operation Summary Headers.
     */
    public static final String INFO_OPER_DELETE_RECORDS       = toKey(BASE_ACTIVITYLOG + 22);
    /**
     * Key "2023", the delete summary header for containers, after the records header at "2022".
     */
    public static final String INFO_OPER_DELETE_CONTAINERS    = toKey(BASE_ACTIVITYLOG + 23);
    /**
     * Key "2024".
     */
    public static final String INFO_OPER_UNFILE               = toKey(BASE_ACTIVITYLOG + 24);
    /**
     * Key "2025".
     */
    public static final String INFO_FOUND_STRONG_LINKED_REC   = toKey(BASE_ACTIVITYLOG + 25);
    /**
     * Key "2026".
     */
    public static final String INFO_FOUND_STRONG_LINKED_EMAIL_REC = toKey(BASE_ACTIVITYLOG + 26);
    /** Found a head-tail link on the object being disposed. */
    public static final String INFO_FOUND_HEAD_TAIL_LINK      = toKey(BASE_ACTIVITYLOG + 27);
    /** Found an entity with a schedule change. */
    public static final String INFO_FOUND_SCHEDULE_CHG_ENTITY = toKey(BASE_ACTIVITYLOG + 28);
    /** Found an entity that is on hold. */
    public static final String INFO_FOUND_ON_HOLD_ENTITY      = toKey(BASE_ACTIVITYLOG + 29);
    /** Found this entity on pre-commit hold. */
    public static final String INFO_INDIRECT_ON_HOLD_ENTITY   = toKey(BASE_ACTIVITYLOG + 30);
    /** Found containees that are on hold. */
    public static final String INFO_FOUND_ON_HOLD_CONTAINEES  = toKey(BASE_ACTIVITYLOG + 31);
    /** Found this entity is a multifiled record. */
    public static final String INFO_FOUND_MULTI_FILED_REC     = toKey(BASE_ACTIVITYLOG + 32);
    /** Found this non-empty Disposition container. */
    public static final String INFO_FOUND_NONEMPTY_DD_CONTAINER = toKey(BASE_ACTIVITYLOG + 33);

    /*********************************************************************
     * Activity Logging Messages for Destruction Transcripts
     */
    /** {0} entities from operation {2} were succesfully deleted, in {1} operations. */
    public static final String INFO_SUCCEED_RECS_DELETED      = toKey(BASE_AUTODESTROY_TRANSCRIPT + 1);
    /** {0} entities from operation {2} were NOT succesfully deleted in {1} operations. */
    public static final String INFO_FAIL_RECS_DELETED         = toKey(BASE_AUTODESTROY_TRANSCRIPT + 2);
    /**
     * Key "2203", the container counterpart of the record deletion transcript at "2201".
     */
    public static final String INFO_SUCCEED_CONTAINERS_DELETED = toKey(BASE_AUTODESTROY_TRANSCRIPT + 3);
    /**
     * Key "2204", the container counterpart of the record deletion failure at "2202".
     */
    public static final String INFO_FAIL_CONTAINERS_DELETED   = toKey(BASE_AUTODESTROY_TRANSCRIPT + 4);


}
