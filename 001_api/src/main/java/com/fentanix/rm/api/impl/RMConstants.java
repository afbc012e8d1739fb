package com.fentanix.rm.api.impl;

/**
 * This class declares constant field values used throughout the records
 * management API. All constants will be declared in this class for portability
 * 
 */
public class RMConstants
{

    public final static String SUCCESS = "SUCCESS";

    public static final String FILE = "file";

    public static final String STRING = "String";

    /* Key names related to workflow parameters */
    public static final String WORKFLOW_PARAM_GUID = "GUID";

    public static final String WORKFLOW_PARAM_ENTITY_TYPE = "EntityType";

    public static final String WORKFLOW_PARAM_OBJECTSTOREID = "ObjectStoreID";

    public static final String WORKFLOW_PARAM_ACTION = "F_Subject";

    /**
     * A suggested batch size for Content Engine calls; callers may still pick another size.
     */
    public static final int SUGGUSTED_CE_BATCH_SIZE = 10;

    /* Screening Constant */
    public final static String SCREENING_REQUIRED = "SCREENING_REQUIRED";

    public final static String SCREENING_NOT_REQUIRED = "SCREENING_NOT_REQUIRED";
    
    /**
	 * Volume Pattern suffix
	 */
	public static final String VOLUME_SUFFIX_PATERN ="Volume Pattern Suffix";

    
    /* SQL confirmation related constants */
    public static final int mi4000CharBarrier = 1500;

    /* All the classes names needs to be declared here */
    public static final String RECORD_CATEGORY = "RecordCategory";

    public static final String RECORD_FOLDER = "RecordFolder";

    public static final String CLASSIFICATION_SCHEME = "ClassificationScheme";

    public static final String VOLUME = "Volume";

    public static final String RECORD_TYPE = "RecordType";

    public static final String ID = "Id";

    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    public static final String DOCUMENT = "Document";

    public final static int miSEARCH_TYPE_METADATA_ONLY = 1;

    public final static int miSEARCH_TYPE_CONTENT_ONLY = 2;

    public final static int miSEARCH_TYPE_METADATA_AND_CONTENT = 3;

    /**
     * Search and entity types share -1 as the "invalid" marker; the valid search types are 1 to 3,
     * so any check for invalid input should compare against this constant and not against zero.
     */
    public final static int miSEARCH_TYPE_INVALID = -1;

    public final static int miENTITY_TYPE_INVALID = -1;
    
    
    /**
     * These three values form a closed set 0 to 2; code storing or comparing them depends on the
     * exact numbers, so do not renumber them.
     */
    public final static int MINIMUM_METADATA_RETAINED_ALWAYS=0;
    public final static int MINIMUM_METADATA_RETAINED_NEVER=1;
    public final static int MINIMUM_METADATA_RETAINED_PROMPT=2;

    /*
     * Add on mode names.
     */

    public static final String DOD_VERSION_5015_2 = "DOD-5015.2";

    public static final String PRO_VERSION_2002 = "PRO-2002";

    public static final String BASE = "Base";

    public static final String DOD_VERSION_5015_2CHAPTER4 = "DOD-5015.2CHAPTER4";

    public static final String DOD_CLASSIFIED_VERSION_5015_2= "DOD-5015.2 Classified";
    
    /* All the Aciton Names that need to be shown in audit are declared below */
    public static final String ACTION = "Action1";

    public static final String VOL_CTRTYPE_ELECT = "application/x-filenet-rm-volumeelectronic";

    public static final String VOL_CTRTYPE_PHY = "application/x-filenet-rm-volumephysical";

    public static final String VOL_CTRTYPE_HYBRID = "application/x-filenet-rm-volumehybrid";

    public static final String RECORD_MIMETYPE_ELECT = "application/x-filenet-rm-electronicrecord";

    public static final String RECORD_MIMETYPE_EMAIL = "application/x-filenet-rm-emailrecord";

    public static final String RECORD_MIMETYPE_PHY = "application/x-filenet-rm-physicalrecord";
    
    
    /** 
     * Format to which date attributes values will be transformed into before passing into sql
     */
    public static final String DATE_FORMAT = "MM-dd-yy";

    /** Purposes:
     * Formated used to transform date attributes values when need time for searching
     */
     public static final String SIMPLE_DATE_FORMAT_WITH_TIME = "MM-dd-yyyy HH:mm:ss:SSS";
    
    /** Purposes:
     * Formated used to transform date attributes values when need time for exporting
     */
    public static final String SIMPLE_DATE_FORMAT_EXPORT = "yyyyMMddHHmmssS";
    
    /**
     * Uses HH (0-23), so afternoon times stay distinct.
     */
    public final static String ISODATEFORMAT = "yyyyMMdd'T'HHmmss";
    
    /**
     * W3C date format
     */
    public static final String W3C_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"; 
    
    /**
     * W3C date format in Zulu time
     */
    public static final String W3C_DATE_FORMAT_ZONE = "yyyy-MM-dd'T'HH:mm:ss'Z'"; 
    
    /* These attributes are used during addon creation */
    public final static String PROP_DEF = "propdef";

    public final static String PROP_DESC = "propdesc";

    public final static String RS_DATA = "rs:data";

    public final static String Z_ROW = "z:row";
    
    /* These are used for search query */
    public final static String msContentQueryNoWhereContentCondition = "SELECT "
            + " d.id, "
            + "d.RecordInformation, c.Rank FROM [Document] d inner join contentsearch c on d.this = c.queriedobject WHERE ";

    /**
     * Ends with "WHERE 1=1 " so callers can append " AND ..." clauses without checking whether a
     * condition is the first one; the trailing space keeps the next token separate.
     */
    public final static String msRecordQueryNoWhereContentCondition = 
    	    "SELECT r.OIID, r.Id as RecID from RecordInfo r WHERE 1=1 ";

    /**
     * The bracketed names are Content Engine SQL identifiers; the query keeps only inactive
     * registrations whose RepositoryName is not like '*'.
     */
    public static final String msQuerySQL = "SELECT [ImplementingClassName], [RepositoryName], [RepositoryType], [ServerName] FROM [ConnectorRegistration] WHERE (not([RepositoryName] like '*') AND Inactive=true)";

    /**
     * Callers append a table name and an optional WHERE clause, so keep the trailing space.
     */
    public static final String SELECT = "SELECT OIID , ID FROM ";

    public static final String MERGE_DOC_ID_OR = "mergeResultsOR.xsl";

    /* For Topic Search from Record and RecordFolder using AND operator */
    public static final String msROS_AND = "mergeResultsSearchAND_ROS.xsl";

    /* For Search on Document using AND condition */
    public static final String msFPOSADO_ROS_AND = "mergeResultstSearchAND.xsl";

    /* For Document and ROS search when condition specified is AND */
    public static final String msFPOS_ROS_AND = "mergeResultsAND_FPOS_SEARCH.xsl";

    /* For Document and ROS search when condition specified is OR */
    public static final String msFPOS_ROS_OR = "mergeResultsOR_FPOS_FPOS_SEARCH.xsl";

    public static final String msFPOS_MERGE_OR = "mergeResultsOR_FPOS_ROS_SEARCH.xsl";

    /* For Document or with Topic search */
    public static final String msROS_OR = "mergeResultsSearchOR_ROS.xsl";

    /* For Document Or with Document */
    public static final String msFPOS_ROS_INT = "mergeResultsOR_FPOS_SEARCH_INT.xsl";

    /* For Document Or with Topic */
    public static final String msFPOSOBJ_ROS_INT = "mergeResultsOR_FPOS_ROSSEARCH_INT.xsl";

    /* For GetContent methods to get data from the CE */
    public final static String moNo_CONTENTS = "No Contents";

    /* For GetContainee Stored Proc */
    public static final String GET_CONTAINEE_MERGE_XSL = "GetContaineeMerge.xsl";

    public static final String MERGE_EXPORT_XMLS_XSL = "mergeExportXMLs.xsl";

    public static final String MERGE_EXPORT_XML_LINK_XSL = "mergedExportResult.xsl";

    public static final String msFPOS_MERGE_OR_TEMPLATE = "mergeResultsOR_FPOS_ROS_SEARCH_TEMPLATE.xsl";

 
    public static final String msPOS_ROS_AND_TEMPLATE = "mergeResultsSearchAND_ROS_Template.xsl";

    public static final String MERGE_DOC_ID_OR_ROS = "mergeResultsROS_OR_ROS.xsl";
    
    public static final int AUDIT_SUCCESS = 0;

    /**
     * Negative sentinel chosen so it cannot collide with AUDIT_SUCCESS or any positive count a
     * caller might report.
     */
    public static final int AUDIT_FAILURE = -9999;

    public static final String RM_SYSTEM = "RMSystem";

    /* Phase Recalculation* */

    public final static int PHASE_RECALCULATION_REQUIRED = 1;
    public final static int PHASE_RECALCULATION_NOTREQUIRED = 2;

    public final static int CUTOFF_RECALCULATION_REQUIRED = 3;

    /**
     * The value 0 sits below PHASE_RECALCULATION_REQUIRED, so these codes are not ordered by
     * meaning; compare each one by equality, never by range.
     */
    public final static int CUTOFF_RECALCULATION_REQUIRED_FOR_INTERNAL_EVENT = 0;
    public final static int CUTOFF_RECALCULATION_NOT_REQUIRED_FOR_INTERNAL_EVENT = 4;
    public final static int SCHEDULE_CHANGE = 5;

    public final static int DISPOSITION_NOT_INHERITED = 1;
    public final static int DISPOSITION_INHERITED = 2;
    public final static String EVENT_DATE = "EventDate";

    public final static String REASON_FOR_FAILURE = "Reason For Failure: ";

    /**
     * Export mode flags are compared as the strings "1" and "2", not as ints.
     */
    public final static String EXPORT_WITHOUT_CONTENT = "1";

    /**
     * Must stay different from EXPORT_WITHOUT_CONTENT, because a caller tells the two modes apart
     * by comparing these strings.
     */
    public final static String EXPORT_WITH_CONTENT = "2";

    /* Hold Types: */
    public final static int HOLD_WITHOUT_CONDITIONS = 0;
    /**
     * The hold states are the values 0 to 4; a stored hold type is read back by these numbers, so
     * add new states after HOLD_IN_PROCESS and do not reorder them.
     */
    public final static int HOLD_WITH_CONDITIONS = 1;
    public final static int INITIATE_REMOVE_HOLD = 2;
    public final static int INACTIVE_DYNAMIC_HOLD = 3;
    public final static int HOLD_IN_PROCESS = 4;

    /*
     * Key Names used in RMHoldSweepConfiguration.xml file under Config
     * directory
     */
    public final static String CONNECTION_TYPE = "CONNECTION";

    public final static String CE_SERVER_NAME = "CE_SERVER_NAME";

    public final static String CE_PORT_NUMBER = "CE_PORT_NUMBER";

    public final static String FPOS_NAME = "FPOS_NAME";

    public final static String HOLD_NAMES_GUID = "HOLD_NAMES_GUID";

    public final static String PROCESS_BATCH_SIZE = "PROCESS_BATCH_SIZE";

    /**
     * The value says RETRIEVAL while the constant name says RETRIVAL; the value is the key read
     * from the configuration file, so change only the name if you need to.
     */
    public final static String RETRIVAL_BATCH_SIZE = "RETRIEVAL_BATCH_SIZE";

    public final static String THREAD_COUNT = "THREAD_COUNT";

    public final static String HOLD_SWEEP_STOP = "HOLD_SWEEP_STOP";

    /**
     * A relative path, so it resolves against the process working directory.
     */
    public final static String HOLD_SWEEP_CONF = "lib/config/RMHoldSweepConfiguration.xml";

    /**
     * The \r\n puts CryptoKeyFile on its own line, so the text reads as two key = value entries;
     * the key file path is relative to the working directory.
     */
    public static final String KEY_FILE_LOCATION = "CredentialsProtection = Symmetric\r\n CryptoKeyFile =../CommonFiles/CryptoFile.properties";

    public static final String WSI_RETRY_COUNT = "WSI_RETRY_COUNT";

    /**
     * Kept as a String so it can serve as the default in a string lookup of WSI_RETRY_COUNT;
     * callers parse it to a number.
     */
    public static final String DEF_WSI_RETRY_COUNT = "10";

    public static final String WSI_PATH = "WSI_PATH";

    /* Receipt Status Constants. */
    public final static int RECEIPT_STATUS_DEFAULT = 0;
    /**
     * Receipt statuses run 0 to 6, and 0 means no parent event; stored values map to these
     * numbers, so add new statuses at the end.
     */
    public final static int RECEIPT_STATUS_ATTACHED = 1;
    public final static int RECEIPT_STATUS_PARENT_TRANSFERRED = 2;
    public final static int RECEIPT_STATUS_PARENT_DESTROYED = 3;
    public final static int RECEIPT_STATUS_PARENT_DECLASSIFIED = 4;
    public final static int RECEIPT_STATUS_PARENT_DOWNGRADED = 5;
    public final static int RECEIPT_STATUS_PARENT_DELETED = 6;
    
    public static final String CLASSIFICATIONGUIDE_CLASS = "ClassificationGuide"; //$NON-NLS-1$

    public static final String GUIDETOPIC_CLASS = "GuideTopic"; //$NON-NLS-1$
    
    public static final String GUIDESECTION_CLASS = "GuideSection"; //$NON-NLS-1$
    
    public static final String AUDIT_METADATA_CONFIG = "AuditMetadataConfiguration";
   
    /* General security constants */
    public static final String FORMERLY_RESTRICTED_DATA = "Formerly Restricted Data";
    public static final String RESTRICTED_DATA = "Restricted Data";
    public static final String SECURITY_MARKING_SET = "Security Categories DoD Classified";
    public static final String SUPPLEMENTAL_MARKING_SET = "Supplemental Marking";
    
    public static final String TOPIC_MIMETYPE = "application/x-filenet-rm-guidetopic";
    public static final String SECTION_MIMETYPE = "application/x-filenet-rm-guidesection";
    public static final String CLASSIFICATIONGUIDE_MIMETYPE = "application/x-filenet-rm-classificationguide";
    
    public static final String CLASSIFICATION_GUIDE_ROOT_PATH = "/Records Management/Classification Guides" ;
    
    public static final String RMSecurityPersonRole = "RMSecurityPerson";
    
    /* Current Addon version */
    public static final String CURRENT_ADDON_VERSION = "4.5.0";
    public static final String SECURITY_RUN_DATE = "Security Script Run Date";
    
    /* Enable Record Multifiling */
    public static final String SYSCONFIG_ENABLE_RECORD_MULTIFILE = "Allow Record Multi-Filing";
    
    public static final String LOCAL_SCHEDULES = "LocalSchedules";
    
    /* Enable Disposal Phase Required */
    public static final String DISPOSAL_PHASE_OPTION_NAME = "Disposal Phase Required";
    /**
     * These are the only two values for the "Disposal Phase Required" option named above.
     */
    public static final int DISPOSAL_PHASE_OPTION_VALUE_OFF = 0;
    public static final int DISPOSAL_PHASE_OPTION_VALUE_ON = 1;
}
