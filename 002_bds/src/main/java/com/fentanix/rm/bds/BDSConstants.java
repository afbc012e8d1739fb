/*
 * Holds the shared constants of the bulk service package, grouped as keys for the service context
 * map, keys for items in batch execution results, batch option names, disposal type codes, entity
 * type codes for records and containers, record MIME types, and marking set and data model names.
 * The class has no state or behaviour, so every member is read as a static field through the class
 * name.
 */
package com.fentanix.rm.bds;

public class BDSConstants 
{

	/**
	 * The private constructor stops instances from being created. The trailing semicolon is an
	 * empty member declaration and has no effect.
	 */
	private BDSConstants() {};

	
	/**************************************************************************
	 * Constants for service context and batch processing
	 *************************************************************************/
	
	// Constants for keys to access values in the context map.
	public static final String CONTEXT_USERNAME= "UserName";
	/**
	 * Context map keys are plain case-sensitive strings, so a lookup with a key that differs only
	 * in case finds no entry.
	 */
	public static final String CONTEXT_PASSWORD= "Password";
	public static final String CONTEXT_USE_AMBIENT_SUBJECT= "UseAmbientSubject";
	public static final String CONTEXT_SERVER= "Server";
	public static final String CONTEXT_PORT= "Port";
	public static final String CONTEXT_PROTOCOL= "Protocol";
	public static final String CONTEXT_SERVICE= "Service";
	public static final String CONTEXT_ENDPOINT= "Endpoint";
	public static final String CONTEXT_BINDING= "Binding";
	public static final String CONTEXT_URI= "Uri";
	public static final String CONTEXT_OBJECT_STORE= "ObjectStore";
	public static final String CONTEXT_TRANSPORT_CONNECTION_TIMEOUT = "TransportConnectionTimeout";
	public static final String CONTEXT_HTTP_REQUEST_CHUNKING = "HttpRequestChunking";
	/**
	 * The key's string value differs from the constant's name, so code that uses a literal key
	 * must match "IntegrationType" and not the constant name.
	 */
	public static final String CONTEXT_TRANSPORT_TYPE = "IntegrationType";
	public static final String TRANSPORT_TYPE_BDP = "BulkDataProvider";
	public static final String TRANSPORT_TYPE_BDP40_WSI = "BulkDataProvider40WSI";
	public static final String TRANSPORT_TYPE_BDP40_JACE = "BulkDataProvider40JACE";
	public static final String CONTEXT_USER_LOCALE = "UserLocale";
	public static final String CONTEXT_USER_TZOFFSET = "UserTZOffset";

	// Constants for accessing Items from batch execution results.
	public static final String ENTITIES_ONHOLD_CNT = "ENTITIES_ONHOLD_CNT";
	/**
	 * Several result keys here have string values that do not match their constant names; for
	 * example this one drops the _IDS suffix. Look values up through the constants rather than by
	 * retyping the names.
	 */
	public static final String ON_HOLD_RECORD_IDS = "ON_HOLD_RECORDS";
	public static final String ON_HOLD_CONTAINER_IDS = "ON_HOLD_CONTAINERS";
	public static final String INDIRECT_ON_HOLD_RECORD_IDS = "INDIRECT_ON_HOLD_RECORDS";
	public static final String INDIRECT_ON_HOLD_CONTAINER_IDS = "INDIRECT_ON_HOLD_CONTAINERS";
	public static final String CONTAINEE_ON_HOLD_CONTAINER_IDS = "CONTAINEE_ON_HOLD_CONTAINERS";
	/**
	 * The value "FAILED_DELETE_RECORDS" carries no sign of the map shape that the constant's name
	 * gives.
	 */
	public static final String FAILED_DELETE_RECORD_ID_REASON_MAP = "FAILED_DELETE_RECORDS";
	public static final String FAILED_DELETE_CONTAINER_ID_REASON_MAP = "FAILED_DELETE_CONTAINERS";
	public static final String SCHEDULECHANGED_ENTITIES = "SCHEDULECHANGED_ENTITIES";
	public static final String CONTAINEEHASDIFFSCHEDULE_CONTAINERS = "CONTAINEEHASDIFFSCHEDULE_CONTAINERS";
	public static final String ENTITIES_DISPOSED_CNT = "ENTITIES_DISPOSED_CNT";
	public static final String ENTITIES_UNFILE_CNT = "ENTITIES_UNFILE_CNT";
	public static final String UNFILE_ENTITY_IDS = "UNFILE_ENTITY_IDS";
	public static final String ERROR_CNT = "ERROR_CNT";
	public static final String RECORD_DISPOSED_CNT = "RECORD_DISPOSED_CNT";
	public static final String CONTAINER_DISPOSED_CNT = "CONTAINER_DISPOSED_CNT";

	// Constants for batch options.
	public static final String UPDATE_BATCH_SIZE_OPTION= "UPDATE_BATCH_SIZE";
	public static final String DELETE_BATCH_SIZE_OPTION= "DELETE_BATCH_SIZE";
	public static final String MULTIFILED_CACHE_SIZE_OPTION = "MULTIFILED_CACHE_SIZE";
	public static final String TRANSCRIPT_WRITER_FOR_AUTODEL_OPTION = "TRANSCRIPT_WRITER_FOR_AUTODEL";
	public static final String SERVICE_TERMINATOR = "AUTODESTROY_TERMINATOR";
	public static final String ALLOW_MULTI_FILED_RECORDS = "ALLOW_MULTI_FILED_RECORDS";
	public static final String QUERY_BATCH_SIZE_OPTION = "QUERY_BATCH_SIZE";
	public static final String THREAD_COUNT_OPTION = "THREAD_COUNT";
	public static final String DISPOSAL_TYPES_OPTION = "DISPOSAL_TYPES";

	/**
	 * These are boxed Integer fields, not int, so they are not compile-time constants and cannot
	 * be used as switch case labels, unlike the int entity type codes below.
	 */
	public static final Integer DISPOSAL_TYPE_AUTO_DESTROY = 1;
	public static final Integer DISPOSAL_TYPE_GENERAL_DELETE = 2;
	/**************************************************************************
	 * Record entity type identifiers
	 *************************************************************************/
	
	public static final int RMENTITY_TYPE_RECORD= 300;
	public static final int RMENTITY_TYPE_ELECTRONICRECORD = 301;
	public static final int RMENTITY_TYPE_EMAILRECORD = 302;
	public static final int RMENTITY_TYPE_MARKER = 303;

	/**************************************************************************
	 * Container entity type identifiers
	 *************************************************************************/
	
	public static final int RMENTITY_TYPE_FILEPLAN= 100;
	public static final int RMENTITY_TYPE_RECORDCATEGORY= 101;
	public static final int RMENTITY_TYPE_RECORDFOLDER= 102;
	public static final int RMENTITY_TYPE_RECORDVOLUME= 103;
	public static final int RMENTITY_TYPE_ELECTRONICRECORDFOLDER = 105;
	public static final int RMENTITY_TYPE_PHYSICALCONTAINER = 106;
	/**
	 * This code shares the value 106 with RMENTITY_TYPE_PHYSICALCONTAINER, so the two compare
	 * equal. They cannot both appear as case labels in one switch, because that would be a
	 * duplicate label and a compile error.
	 */
	public static final int RMENTITY_TYPE_BOX = 106;
	public static final int RMENTITY_TYPE_HYBRIDRECORDFOLDER = 108;
	public static final int RMENTITY_TYPE_PHYSICALRECORDFOLDER = 110;
	public static final int RMENTITY_TYPE_CONTAINER = 111;

	/**************************************************************************
	 * Record MIME types
	 *************************************************************************/

	public static final String RECORD_MIMETYPE_ELECT= "application/x-filenet-rm-electronicrecord";
	public static final String RECORD_MIMETYPE_EMAIL= "application/x-filenet-rm-emailrecord";
	public static final String RECORD_MIMETYPE_PHY= "application/x-filenet-rm-physicalrecord";
	
	/**************************************************************************
	 * Marking set names, marking values and data model names
	 *************************************************************************/
	
	public static final String SECURITY_LEVEL_MARKINGSET_NAME= "Security Categories DoD Classified";
	public static final String SUPPLEMENTAL_MARKINGSET_NAME= "Supplemental Marking";
	
	public static final String FORMERLY_RESTRICTED_DATA= "Formerly Restricted Data";
	public static final String RESTRICTED_DATA= "Restricted Data";
	
	/**
	 * Several data model names differ only by suffix, such as "DOD-5015.2" against "DOD-5015.2
	 * Classified". A prefix or startsWith test would match more than one of them, so compare whole
	 * strings.
	 */
	public static final String DATA_MODEL_BASE= "Base";
	public static final String DATA_MODEL_PRO_VERION_2002= "PRO-2002";
	public static final String DATA_MODEL_DOD_VERSION_5015_2= "DOD-5015.2";
	public static final String DATA_MODEL_DOD_VERSION_5015_2CHAPTER4= "DOD-5015.2CHAPTER4";
	public static final String DATA_MODEL_DOD_VERSION_5015_2_CLASSIFIED= "DOD-5015.2 Classified";
	/**
	 * This int status code sits among the string data model names but is not one of them.
	 */
	public static final int WORKFLOW_STATUS_NOT_STARTED = 1;


	public static final String EXTERNALLY_MANAGED_BY_PSSATLAS= "Atlas";
	
}
