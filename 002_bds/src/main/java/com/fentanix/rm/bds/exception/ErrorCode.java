/*
 * Defines a closed set of error-code constants, each pairing an integer parsed from a decimal
 * string in BDSMessageKeys with a label string, both handed to ConstantObject. Java initializes
 * the static fields in textual order when the class is first used, so each *_AS_INT value is
 * parsed before the ErrorCode built from it. A key that is not a plain decimal integer makes that
 * parse throw NumberFormatException, and the class then fails to initialize, so no code in it can
 * be used. getKey turns the stored integer back into decimal text, so the number, not the label,
 * serves as the key.
 */
package com.fentanix.rm.bds.exception;

import com.fentanix.rm.bds.ConstantObject;
import com.fentanix.rm.bds.util.BDSMessageKeys;

import java.io.Serializable;

/**
 * The integer and label are held by ConstantObject; getIntValue used below comes from there, since
 * this class stores no fields of its own apart from serialVersionUID.
 */
public class ErrorCode extends ConstantObject implements Serializable {
    /**
     * A fixed value keeps serialized ErrorCode instances readable across recompiles; changing it
     * makes streams written with the old value fail to deserialize with InvalidClassException.
     * Serialization honours the field even though it is package-private.
     */
    static final long serialVersionUID = 1264586311197771762L;

    /**
     * Being private, this constructor can only be called from this class, so the instances are
     * exactly the static fields below. Both arguments go straight to ConstantObject with no checks
     * here.
     */
    private ErrorCode(int intValue, String key) {
        super(intValue, key);
    }

    /**
     * Builds the key from the integer alone, in radix 10, and never reads the label passed to the
     * constructor. For example, an int of 1234 gives "1234" and -5 gives "-5", so two codes with
     * equal integers would yield equal keys.
     */
    String getKey() {
        return Integer.toString(getIntValue(), 10);
    }

    /**
     * The value is read in radix 10, so "+7" parses to 7 while " 7" or an empty string throws
     * NumberFormatException during class initialization. Because it comes from a method call, the
     * field is not a compile-time constant and cannot serve as a switch case label.
     */
    public static final int UNKNOWN_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_UNKNOWN, 10);

    /**
     * The label "ERRORCODE_UNKNOWN" differs from the field name, and getKey ignores it anyway.
     * Compare ErrorCode values by instance or by the integer, not by assuming the label matches
     * the field.
     */
    public static final ErrorCode UNKNOWN= new ErrorCode(UNKNOWN_AS_INT, "ERRORCODE_UNKNOWN");

	/**
	 * The int field must stay above the ErrorCode that uses it. Java rejects a reference by simple
	 * name to a static field declared further down as an illegal forward reference.
	 */
	public static final int NULL_PARAMETER_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_NULL_PARAMETER, 10);

	/**
	 * Like every constant here, this is a shared static instance created once. Code that tests for
	 * it can compare against this field rather than rebuilding a code from its number.
	 */
	public static final ErrorCode NULL_PARAMETER=new ErrorCode(NULL_PARAMETER_AS_INT, "NULL_PARAMETER");

	public static final int INVALID_PARAMETER_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_INVALID_PARAMETER, 10);

	/**
	 * The label string is the field name here, but that does not hold for every constant below.
	 * Check the literal passed before matching on labels.
	 */
	public static final ErrorCode INVALID_PARAMETER=new ErrorCode(INVALID_PARAMETER_AS_INT, "INVALID_PARAMETER");

	public static final int EXECUTE_INACTIVE_BATCH_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_EXECUTE_INACTIVE_BATCH, 10);

	/**
	 * Built from EXECUTE_INACTIVE_BATCH_AS_INT, which is parsed just above. Both fields must move
	 * together if the block is reordered.
	 */
	public static final ErrorCode EXECUTE_INACTIVE_BATCH=new ErrorCode(EXECUTE_INACTIVE_BATCH_AS_INT, "EXECUTE_INACTIVE_BATCH");

	/**
	 * Parses BDSMessageKeys.ERR_BDS_CREATION_FAILURE, whose name does not match this field. To
	 * find the message text for this code, search for that key name rather than the field name.
	 */
	public static final int BULK_DECLARATION_SERVICE_CREATE_FAILURE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_BDS_CREATION_FAILURE, 10);

	public static final ErrorCode BULK_DECLARATION_SERVICE_CREATE_FAILURE=new ErrorCode(BULK_DECLARATION_SERVICE_CREATE_FAILURE_AS_INT, "BULK_DECLARATION_SERVICE_CREATE_FAILURE");

	/**
	 * The key is read as BDSMessageKeys.ERR_BATCH_ALREADY_ACTVIVE, exactly as named there.
	 * Renaming either side without the other stops this line compiling.
	 */
	public static final int STARTBATCH_ON_ALREADY_ACTIVE_BATCH_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_BATCH_ALREADY_ACTVIVE, 10);

	public static final ErrorCode STARTBATCH_ON_ALREADY_ACTIVE_BATCH=new ErrorCode(STARTBATCH_ON_ALREADY_ACTIVE_BATCH_AS_INT, "STARTBATCH_ON_ALREADY_ACTIVE_BATCH");

	/**
	 * Parses BDSMessageKeys.ERR_BATCH_EXECUTE_FAILURE, so the field name and key name again
	 * differ. The ErrorCode below takes its number only from this field.
	 */
	public static final int BATCH_EXECUTION_ERROR_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_BATCH_EXECUTE_FAILURE, 10);

	public static final ErrorCode BATCH_EXECUTION_ERROR=new ErrorCode(BATCH_EXECUTION_ERROR_AS_INT, "BATCH_EXECUTION_ERROR");

	public static final int TYPE_CONVERSION_FAILURE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_TYPE_CONVERSION_FAILURE, 10);

	public static final ErrorCode TYPE_CONVERSION_FAILURE=new ErrorCode(TYPE_CONVERSION_FAILURE_AS_INT, "TYPE_CONVERSION_FAILURE");

	/**
	 * Takes its number from BDSMessageKeys.ERR_NULL_CONFIGITEM, a shorter name than the field.
	 */
	public static final int NULL_CONFIGURATION_ITEM_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_NULL_CONFIGITEM, 10);

	public static final ErrorCode NULL_CONFIGURATION_ITEM=new ErrorCode(NULL_CONFIGURATION_ITEM_AS_INT, "NULL_CONFIGURATION_ITEM");

	public static final int INVALID_CONTEXTINFO_KEY_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_INVALID_CONTEXTINFO_KEY, 10);

	public static final ErrorCode INVALID_CONTEXTINFO_KEY=new ErrorCode(INVALID_CONTEXTINFO_KEY_AS_INT, "INVALID_CONTEXTINFO_KEY");

	public static final int MISSING_CONTEXTINFO_KEY_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_MISSING_CONTEXTINFO_KEY, 10);

	public static final ErrorCode MISSING_CONTEXTINFO_KEY=new ErrorCode(MISSING_CONTEXTINFO_KEY_AS_INT, "MISSING_CONTEXTINFO_KEY");

	public static final int WRONG_ELEMENT_TYPE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_WRONG_ELEMENT_TYPE, 10);

	public static final ErrorCode WRONG_ELEMENT_TYPE=new ErrorCode(WRONG_ELEMENT_TYPE_AS_INT, "WRONG_ELEMENT_TYPE");

	public static final int WRONG_PROPVALUE_DATATYPE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_WRONG_PROPVALUE_DATATYPE, 10);

	public static final ErrorCode WRONG_PROPVALUE_DATATYPE=new ErrorCode(WRONG_PROPVALUE_DATATYPE_AS_INT, "WRONG_PROPVALUE_DATATYPE");

	/**
	 * The field, key and label all share the PROPVALUE_MV_INTO_SV stem. Searching on that stem
	 * finds every part of this code.
	 */
	public static final int PROPVALUE_MV_INTO_SV_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_PROPVALUE_MV_INTO_SV, 10);

	public static final ErrorCode PROPVALUE_MV_INTO_SV=new ErrorCode(PROPVALUE_MV_INTO_SV_AS_INT, "PROPVALUE_MV_INTO_SV");

	public static final int NO_CURRENT_BATCH_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_NO_CURRENT_BATCH, 10);

	/**
	 * This constant ends the tab-indented run; the fields from here on use spaces. The pairing
	 * rule is unchanged.
	 */
	public static final ErrorCode NO_CURRENT_BATCH=new ErrorCode(NO_CURRENT_BATCH_AS_INT, "NO_CURRENT_BATCH");


    /**
     * Every parse in this class runs during the same class initialization. A key added to this
     * list must therefore hold a decimal string in BDSMessageKeys, or one bad entry stops all the
     * codes from loading.
     */
    public static final int CANT_GET_P8DOMAIN_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_P8DOMAIN, 10);

    /**
     * Field and label match here. The number still comes only from CANT_GET_P8DOMAIN_AS_INT above.
     */
    public static final ErrorCode CANT_GET_P8DOMAIN= new ErrorCode(CANT_GET_P8DOMAIN_AS_INT, "CANT_GET_P8DOMAIN");

    public static final int CANT_GET_OBJECTSTORE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_OBJECTSTORE, 10);

    public static final ErrorCode CANT_GET_OBJECTSTORE= new ErrorCode(CANT_GET_OBJECTSTORE_AS_INT, "CANT_GET_OBJECTSTORE");

    public static final int CANT_GET_CLASSDESC_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_CLASSDESC, 10);

    public static final ErrorCode CANT_GET_CLASSDESC= new ErrorCode(CANT_GET_CLASSDESC_AS_INT, "CANT_GET_CLASSDESC");

    public static final int CANT_CONNECT_TO_CE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_CONNECT_TO_CE, 10);

    /**
     * Built from CANT_CONNECT_TO_CE_AS_INT, parsed just above from the key of the same stem.
     */
    public static final ErrorCode CANT_CONNECT_TO_CE= new ErrorCode(CANT_CONNECT_TO_CE_AS_INT, "CANT_CONNECT_TO_CE");

    public static final int CANT_GET_SERVICECLIENT_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_SERVICECLIENT, 10);

    public static final ErrorCode CANT_GET_SERVICECLIENT= new ErrorCode(CANT_GET_SERVICECLIENT_AS_INT, "CANT_GET_SERVICECLIENT");

    public static final int CANT_GET_WSIPROXY_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_WSIPROXY, 10);

    public static final ErrorCode CANT_GET_WSIPROXY= new ErrorCode(CANT_GET_WSIPROXY_AS_INT, "CANT_GET_WSIPROXY");

    public static final int CONTAINER_CANT_HAVE_VOLUME_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CONTAINER_CANT_HAVE_VOLUME, 10);

    /**
     * The label equals the field name. getKey still returns only the decimal form of
     * CONTAINER_CANT_HAVE_VOLUME_AS_INT.
     */
    public static final ErrorCode CONTAINER_CANT_HAVE_VOLUME= new ErrorCode(CONTAINER_CANT_HAVE_VOLUME_AS_INT, "CONTAINER_CANT_HAVE_VOLUME");

    public static final int CANT_GET_RECORDCONTAINERS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_RECORDCONTAINERS, 10);

    /**
     * The label passed is "CANT_GET_RECORDCONTAINER", not the field name
     * CANT_GET_RECORDCONTAINERS. Code that matches on label text must use the literal shown.
     */
    public static final ErrorCode CANT_GET_RECORDCONTAINERS= new ErrorCode(CANT_GET_RECORDCONTAINERS_AS_INT, "CANT_GET_RECORDCONTAINER");

    public static final int CANT_ACCESS_DOC_CONTENT_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_ACCESS_DOC_CONTENT, 10);

    public static final ErrorCode CANT_ACCESS_DOC_CONTENT= new ErrorCode(CANT_ACCESS_DOC_CONTENT_AS_INT, "CANT_ACCESS_DOC_CONTENT");

    public static final int OPERATION_ERROR_RESPONSE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_OPERATION_ERROR_RESPONSE, 10);

    /**
     * The label literal is "OPERAITON_ERROR_RESPONSE", as written. Any lookup by label has to use
     * that exact text, while lookups by number are unaffected.
     */
    public static final ErrorCode OPERATION_ERROR_RESPONSE= new ErrorCode(OPERATION_ERROR_RESPONSE_AS_INT, "OPERAITON_ERROR_RESPONSE");

    public static final int CANT_CREATE_CONNREG_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_CREATE_CONNREG, 10);

    public static final ErrorCode CANT_CREATE_CONNREG= new ErrorCode(CANT_CREATE_CONNREG_AS_INT, "CANT_CREATE_CONNREG");

    public static final int VALIDATION_ERROR_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_VALIDATION_ERROR, 10);

    public static final ErrorCode VALIDATION_ERROR= new ErrorCode(VALIDATION_ERROR_AS_INT, "VALIDATION_ERROR");

    public static final int MISSING_VITAL_TRIGGER_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_MISSING_VITAL_TRIGGER, 10);

    public static final ErrorCode MISSING_VITAL_TRIGGER= new ErrorCode(MISSING_VITAL_TRIGGER_AS_INT, "MISSING_VITAL_TRIGGER");

    public static final int MISSING_VITAL_ACTION_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_MISSING_VITAL_ACTION, 10);

    public static final ErrorCode MISSING_VITAL_ACTION= new ErrorCode(MISSING_VITAL_ACTION_AS_INT, "MISSING_VITAL_ACTION");

    public static final int INVALID_VITAL_TRIGGER_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_INVALID_VITAL_TRIGGER, 10);

    public static final ErrorCode INVALID_VITAL_TRIGGER= new ErrorCode(INVALID_VITAL_TRIGGER_AS_INT, "INVALID_VITAL_TRIGGER");

    public static final int INVALID_VITAL_ACTION_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_INVALID_VITAL_ACTION, 10);

    public static final ErrorCode INVALID_VITAL_ACTION= new ErrorCode(INVALID_VITAL_ACTION_AS_INT, "INVALID_VITAL_ACTION");

    public static final int NO_RECORD_CONTAINERS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_NO_RECORD_CONTAINERS, 10);

    public static final ErrorCode NO_RECORD_CONTAINERS= new ErrorCode(NO_RECORD_CONTAINERS_AS_INT, "NO_RECORD_CONTAINERS");

    /**
     * This int field carries an ERR_ prefix and a singular RECORD. It pairs with the ErrorCode
     * CANT_MULTIFILE_RECORDS below, so field names alone do not show which int belongs to which
     * code.
     */
    public static final int ERR_CANT_MULTIFILE_RECORD_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_MULTIFILE_RECORD, 10);

    /**
     * Plural field name and label, fed from the singular-named int above.
     */
    public static final ErrorCode CANT_MULTIFILE_RECORDS= new ErrorCode(ERR_CANT_MULTIFILE_RECORD_AS_INT, "CANT_MULTIFILE_RECORDS");

    public static final int CONTAINER_ENTITYTYPE_MISMATCH_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CONTAINER_ENTITYTYPE_MISMATCH, 10);

    public static final ErrorCode CONTAINER_ENTITYTYPE_MISMATCH=new ErrorCode(CONTAINER_ENTITYTYPE_MISMATCH_AS_INT, "CONTAINER_ENTITYTYPE_MISMATCH");

    public static final int CONTAINER_IS_CLOSED_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CONTAINER_IS_CLOSED, 10);

    public static final ErrorCode CONTAINER_IS_CLOSED=new ErrorCode(CONTAINER_IS_CLOSED_AS_INT, "CONTAINER_IS_CLOSED");

    public static final int CONTAINER_IS_INACTIVE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CONTAINER_IS_INACTIVE, 10);

    public static final ErrorCode CONTAINER_IS_INACTIVE=new ErrorCode(CONTAINER_IS_INACTIVE_AS_INT, "CONTAINER_IS_INACTIVE");

    public static final int CONTAINER_IS_DELETED_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CONTAINER_IS_DELETED, 10);

    public static final ErrorCode CONTAINER_IS_DELETED=new ErrorCode(CONTAINER_IS_DELETED_AS_INT, "CONTAINER_IS_DELETED");

    public static final int TOO_MANY_PHYSICAL_CONTAINERS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_TOO_MANY_PHYSICAL_CONTAINERS, 10);

    /**
     * Field, key stem and label all match for this code.
     */
    public static final ErrorCode TOO_MANY_PHYSICAL_CONTAINERS=new ErrorCode(TOO_MANY_PHYSICAL_CONTAINERS_AS_INT, "TOO_MANY_PHYSICAL_CONTAINERS");

    public static final int CANT_GET_REFERENCED_DOCUMENT_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_REFERENCED_DOCUMENT, 10);

    public static final ErrorCode CANT_GET_REFERENCED_DOCUMENT=new ErrorCode(CANT_GET_REFERENCED_DOCUMENT_AS_INT, "CANT_GET_REFERENCED_DOCUMENT");

    public static final int DOCUMENT_CANDECLARE_FALSE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_DOCUMENT_CANDECLARE_FALSE, 10);

    public static final ErrorCode DOCUMENT_CANDECLARE_FALSE=new ErrorCode(DOCUMENT_CANDECLARE_FALSE_AS_INT, "DOCUMENT_CANDECLARE_FALSE");

    public static final int NO_DOCUMENTS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_NO_DOCUMENTS, 10);

    public static final ErrorCode NO_DOCUMENTS=new ErrorCode(NO_DOCUMENTS_AS_INT, "NO_DOCUMENTS");

    public static final int CANT_GET_REFERENCED_CONTAINER_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_REFERENCED_CONTAINER, 10);

    public static final ErrorCode CANT_GET_REFERENCED_CONTAINER=new ErrorCode(CANT_GET_REFERENCED_CONTAINER_AS_INT, "CANT_GET_REFERENCED_CONTAINER");

    public static final int NO_ACTIVEVOLUME_AVAILABLE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_NO_ACTIVEVOLUME_AVAILABLE, 10);

    /**
     * The label matches the field name. The number comes from the key of the same stem.
     */
    public static final ErrorCode  NO_ACTIVEVOLUME_AVAILABLE= new ErrorCode(NO_ACTIVEVOLUME_AVAILABLE_AS_INT, "NO_ACTIVEVOLUME_AVAILABLE");

    public static final int SEARCH_REQUEST_FAILED_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_SEARCH_REQUEST_FAILED, 10);

    public static final ErrorCode  SEARCH_REQUEST_FAILED= new ErrorCode(SEARCH_REQUEST_FAILED_AS_INT, "SEARCH_REQUEST_FAILED");

    public static final int CANT_USE_PHYSICAL_FOR_DOCS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_USE_PHYSICAL_FOR_DOCS, 10);

    public static final ErrorCode  CANT_USE_PHYSICAL_FOR_DOCS=new ErrorCode(CANT_USE_PHYSICAL_FOR_DOCS_AS_INT, "CANT_USE_PHYSICAL_FOR_DOCS");

    public static final int OBJECTSTORE_NOT_AN_ROS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_OBJECTSTORE_NOT_AN_ROS, 10);

    /**
     * Field, key and label share one stem here. The ROS and FPOS pair that follows are separate
     * codes with their own parsed numbers.
     */
    public static final ErrorCode  OBJECTSTORE_NOT_AN_ROS=new ErrorCode(OBJECTSTORE_NOT_AN_ROS_AS_INT, "OBJECTSTORE_NOT_AN_ROS");

    public static final int OBJECTSTORE_NOT_AN_FPOS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_OBJECTSTORE_NOT_AN_FPOS, 10);

    public static final ErrorCode  OBJECTSTORE_NOT_AN_FPOS=new ErrorCode(OBJECTSTORE_NOT_AN_FPOS_AS_INT, "OBJECTSTORE_NOT_AN_FPOS");

    public static final int DIFFERENT_DOC_OBJSTORES_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_DIFFERENT_DOC_OBJSTORES, 10);

    public static final ErrorCode  DIFFERENT_DOC_OBJSTORES=new ErrorCode(DIFFERENT_DOC_OBJSTORES_AS_INT, "DIFFERENT_DOC_OBJSTORES");

    public static final int CANT_GET_MARKINGSETS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_MARKINGSETS, 10);

    public static final ErrorCode  CANT_GET_MARKINGSETS=new ErrorCode(CANT_GET_MARKINGSETS_AS_INT, "CANT_GET_MARKINGSETS");

    public static final int ONE_OR_MORE_DODCH4_ERRORS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_ONE_OR_MORE_DODCH4_ERRORS, 10);

    /**
     * Built from ONE_OR_MORE_DODCH4_ERRORS_AS_INT. Field, key and label share the same stem.
     */
    public static final ErrorCode  ONE_OR_MORE_DODCH4_ERRORS=new ErrorCode(ONE_OR_MORE_DODCH4_ERRORS_AS_INT, "ONE_OR_MORE_DODCH4_ERRORS");

    public static final int CANT_GET_SYSTEM_CONFIGS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_SYSTEM_CONFIGS, 10);

    public static final ErrorCode  CANT_GET_SYSTEM_CONFIGS=new ErrorCode(CANT_GET_SYSTEM_CONFIGS_AS_INT, "CANT_GET_SYSTEM_CONFIGS");

    public static final int CANT_GET_CONNECTOR_REGS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_CONNECTOR_REGS, 10);

    public static final ErrorCode  CANT_GET_CONNECTOR_REGS=new ErrorCode(CANT_GET_CONNECTOR_REGS_AS_INT, "CANT_GET_CONNECTOR_REGS");

    public static final int CANT_GET_DISPOSALTRIGGERS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_DISPOSALTRIGGERS, 10);

    public static final ErrorCode  CANT_GET_DISPOSALTRIGGERS=new ErrorCode(CANT_GET_DISPOSALTRIGGERS_AS_INT, "CANT_GET_DISPOSALTRIGGERS");

    public static final int CANT_GET_ACTIONS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_ACTIONS, 10);

    public static final ErrorCode  CANT_GET_ACTIONS=new ErrorCode(CANT_GET_ACTIONS_AS_INT, "CANT_GET_ACTIONS");

    /**
     * BDP_NOT_SUPPORTED and BDP_NOT_AVAILABLE further down parse different keys and are distinct
     * instances. Tell them apart by instance or by integer.
     */
    public static final int BDP_NOT_SUPPORTED_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_BDP_NOT_SUPPORTED, 10);

    public static final ErrorCode  BDP_NOT_SUPPORTED= new ErrorCode(BDP_NOT_SUPPORTED_AS_INT, "BDP_NOT_SUPPORTED");

    public static final int INVALID_CACHETTL_VALUE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_INVALID_CACHETTL_VALUE, 10);

    /**
     * Built from INVALID_CACHETTL_VALUE_AS_INT; the label equals the field name.
     */
    public static final ErrorCode  INVALID_CACHETTL_VALUE=new ErrorCode(INVALID_CACHETTL_VALUE_AS_INT, "INVALID_CACHETTL_VALUE");

    public static final int JOB_RESPONSE_DISTRIBUTION_ERROR_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_JOB_RESPONSE_DISTRIBUTION_ERROR, 10);

    public static final ErrorCode  JOB_RESPONSE_DISTRIBUTION_ERROR=new ErrorCode(JOB_RESPONSE_DISTRIBUTION_ERROR_AS_INT, "JOB_RESPONSE_DISTRIBUTION_ERROR");

    public static final int DOCUMENT_ALREADY_DECLARED_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_DOCUMENT_ALREADY_DECLARED, 10);

    /**
     * The label equals the field name; the number is parsed from ERR_DOCUMENT_ALREADY_DECLARED.
     */
    public static final ErrorCode  DOCUMENT_ALREADY_DECLARED=new ErrorCode(DOCUMENT_ALREADY_DECLARED_AS_INT, "DOCUMENT_ALREADY_DECLARED");

    public static final int DOCUMENT_IS_RESERVED_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_DOCUMENT_IS_RESERVED, 10);

    public static final ErrorCode  DOCUMENT_IS_RESERVED=new ErrorCode(DOCUMENT_IS_RESERVED_AS_INT, "DOCUMENT_IS_RESERVED");

    public static final int BDP_NOT_AVAILABLE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_BDP_NOT_AVAILABLE, 10);

    public static final ErrorCode  BDP_NOT_AVAILABLE= new ErrorCode(BDP_NOT_AVAILABLE_AS_INT, "BDP_NOT_AVAILABLE");

    public static final int CANT_GET_ACTION_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_ACTION, 10);

    /**
     * CANT_GET_ACTION (singular) parses a different key from CANT_GET_ACTIONS above. The two are
     * separate codes, as are CANT_GET_DISPOSALTRIGGER and CANT_GET_DISPOSALTRIGGERS.
     */
    public static final ErrorCode  CANT_GET_ACTION=new ErrorCode(CANT_GET_ACTION_AS_INT, "CANT_GET_ACTION");

    public static final int CANT_GET_DISPOSALTRIGGER_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_DISPOSALTRIGGER, 10);

    public static final ErrorCode  CANT_GET_DISPOSALTRIGGER=new ErrorCode(CANT_GET_DISPOSALTRIGGER_AS_INT, "CANT_GET_DISPOSALTRIGGER");

    /**
     * This int field lacks the _ERROR suffix of the ErrorCode it feeds, DELETE_VALIDATION_ERROR.
     * It parses BDSMessageKeys.ERR_DELETE_VALIDATION.
     */
    public static final int DELETE_VALIDATION_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_DELETE_VALIDATION, 10);

    public static final ErrorCode DELETE_VALIDATION_ERROR=new ErrorCode(DELETE_VALIDATION_AS_INT, "DELETE_VALIDATION_ERROR");

    public static final int CANT_GET_ONHOLD_CONTAINERS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_ONHOLD_CONTAINERS, 10);

    /**
     * From here many labels spell CANNOT_ where the field names use CANT_; this one is
     * "CANNOT_GET_ONHOLD_CONTAINERS". Match labels by the literal, not the field.
     */
    public static final ErrorCode CANT_GET_ONHOLD_CONTAINERS=new ErrorCode(CANT_GET_ONHOLD_CONTAINERS_AS_INT, "CANNOT_GET_ONHOLD_CONTAINERS");

    public static final int CANT_GET_PROPERTY_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_PROPERTY, 10);

    /**
     * The label adds a word: "CANNOT_GET_A_PROPERTY". The number comes from ERR_CANT_GET_PROPERTY.
     */
    public static final ErrorCode CANT_GET_PROPERTY=new ErrorCode(CANT_GET_PROPERTY_AS_INT, "CANNOT_GET_A_PROPERTY");

    public static final int CANT_GET_HEAD_TAIL_LINKS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_HEAD_TAIL_LINKS, 10);

    /**
     * The label is singular, "CANNOT_GET_HEAD_TAIL_LINK", while the field and key are plural.
     */
    public static final ErrorCode CANT_GET_HEAD_TAIL_LINKS=new ErrorCode(CANT_GET_HEAD_TAIL_LINKS_AS_INT, "CANNOT_GET_HEAD_TAIL_LINK");

    public static final int CANT_GET_PHASE_OBJECT_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_PHASE_OBJECT, 10);

    public static final ErrorCode CANT_GET_PHASE_OBJECT=new ErrorCode(CANT_GET_PHASE_OBJECT_AS_INT, "CANNOT_GET_PHASE_OBJECT");

    public static final int CANT_GET_CUTOFFINHERITEDFROM_OBJECT_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_CUTOFFINHERITEDFROM_OBJECT, 10);

    public static final ErrorCode CANT_GET_CUTOFFINHERITEDFROM_OBJECT=new ErrorCode(CANT_GET_CUTOFFINHERITEDFROM_OBJECT_AS_INT, "CANNOT_GET_CUTOFFINHERITEDFROM_OBJECT");

    public static final int CANT_CHECK_FILING_STATUS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_CHECK_FILING_STATUS, 10);

    /**
     * The label is "CANNOT_GET_FILING_STATUS", although the field and key say CHECK. The integer
     * from ERR_CANT_CHECK_FILING_STATUS is what getKey reports.
     */
    public static final ErrorCode CANT_CHECK_FILING_STATUS=new ErrorCode(CANT_CHECK_FILING_STATUS_AS_INT, "CANNOT_GET_FILING_STATUS");

    public static final int CANT_QUERY_MULTIFILED_REC_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_QUERY_MULTIFILED_REC, 10);

    /**
     * The label "CANNOT_QUERY_MULTIFILED_RECS" is plural while the field ends in REC.
     */
    public static final ErrorCode CANT_QUERY_MULTIFILED_REC=new ErrorCode(CANT_QUERY_MULTIFILED_REC_AS_INT, "CANNOT_QUERY_MULTIFILED_RECS");

    public static final int CANT_DO_UNFILE_PREPROCESSING_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_DO_UNFILE_PREPROCESSING, 10);

    public static final ErrorCode CANT_DO_UNFILE_PREPROCESSING=new ErrorCode(CANT_DO_UNFILE_PREPROCESSING_AS_INT, "CANNOT_DO_UNFILE_PREPROCESSING");

    public static final int CANT_GET_CONTAINERS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_CONTAINERS, 10);

    public static final ErrorCode CANT_GET_CONTAINERS=new ErrorCode(CANT_GET_CONTAINERS_AS_INT, "CANNOT_GET_CONTAINERS");

    public static final int CANT_GET_CONTAINER_TO_UNFILE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_CONTAINER_TO_UNFILE, 10);

    public static final ErrorCode CANT_GET_CONTAINER_TO_UNFILE=new ErrorCode(CANT_GET_CONTAINER_TO_UNFILE_AS_INT, "CANNOT_GET_CONTAINER_TO_UNFILE");

    public static final int ERR_CANT_DEL_STRONG_LINK_REC_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_DEL_STRONG_LINK_REC, 10);

    /**
     * Uses the ERR_-prefixed int above. The label spells the words out:
     * "CANNOT_DELETE_STRONG_LINKED_RECORD".
     */
    public static final ErrorCode CANT_DEL_STRONG_LINK_REC=new ErrorCode(ERR_CANT_DEL_STRONG_LINK_REC_AS_INT, "CANNOT_DELETE_STRONG_LINKED_RECORD");

    /**
     * This int parses BDSMessageKeys.ERR_CANT_DEL_RECORD, a longer key name than the field's REC.
     */
    public static final int ERR_CANT_DEL_REC_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_DEL_RECORD, 10);

    /**
     * Unlike most codes here, this ErrorCode field keeps the ERR_ prefix, so it is referenced as
     * ErrorCode.ERR_CANT_DEL_REC.
     */
    public static final ErrorCode ERR_CANT_DEL_REC = new ErrorCode(ERR_CANT_DEL_REC_AS_INT, "CANNOT_DELETE_RECORD");

    public static final int ERR_CANT_DEL_VOLUME_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_DEL_VOLUME, 10);

    public static final ErrorCode CANT_DEL_VOLUME=new ErrorCode(ERR_CANT_DEL_VOLUME_AS_INT, "CANNOT_DELETE_VOLUME");

    public static final int ERR_CANT_DEL_SUB_CONTAINER_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_DEL_SUB_CONTAINER, 10);

    public static final ErrorCode CANT_DEL_SUB_CONTAINER=new ErrorCode(ERR_CANT_DEL_SUB_CONTAINER_AS_INT, "CANNOT_DELETE_SUB_CONTAINER");

    /**
     * The field says RECORD, but the key parsed is ERR_CANT_GET_ORPHANED_DOC and the label below
     * is "CANNOT_RETRIEVE_ORPHANED_DOC".
     */
    public static final int ERR_CANT_GET_ORPHANED_RECORD_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_ORPHANED_DOC, 10);

    public static final ErrorCode CANT_GET_ORPHANED_RECORD=new ErrorCode(ERR_CANT_GET_ORPHANED_RECORD_AS_INT, "CANNOT_RETRIEVE_ORPHANED_DOC");

    public static final int ERR_CANT_GET_EMAIL_DOC_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_EMAIL_DOC, 10);

    /**
     * The label uses RETRIEVE where the field and key use GET.
     */
    public static final ErrorCode CANT_GET_EMAIL_DOC=new ErrorCode(ERR_CANT_GET_EMAIL_DOC_AS_INT, "CANNOT_RETRIEVE_EMAIL_DOC");

    public static final int ERR_CANT_VALIDATE_CONTAINEE_ON_HOLD_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_VALIDATE_CONTAINEE_ON_HOLD, 10);

    public static final ErrorCode CANT_VALIDATE_CONTAINEE_ON_HOLD=new ErrorCode(ERR_CANT_VALIDATE_CONTAINEE_ON_HOLD_AS_INT, "CANNOT_VALIDATE_ONHOLD_CONTAINEE");

    public static final int ERR_CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE, 10);

    /**
     * The label is "FOUND_CONTAINEE_WITH_SCHEDULE", unlike the field
     * CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE. The two codes after it also use FOUND_ labels.
     */
    public static final ErrorCode CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE=new ErrorCode(ERR_CANT_VALIDATE_CONTAINEE_WITH_SCHEDULE_AS_INT, "FOUND_CONTAINEE_WITH_SCHEDULE");

    public static final int ERR_RECORD_HAS_OTHER_SCHEDULE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_RECORD_HAS_OTHER_SCHEDULE, 10);

    public static final ErrorCode RECORD_HAS_OTHER_SCHEDULE=new ErrorCode(ERR_RECORD_HAS_OTHER_SCHEDULE_AS_INT, "FOUND_RECORD_WITH_SCHEDULE");

    public static final int ERR_FOLDER_HAS_OTHER_SCHEDULE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_FOLDER_HAS_OTHER_SCHEDULE, 10);

    /**
     * Label "FOUND_FOLDER_WITH_SCHEDULE"; the number comes from ERR_FOLDER_HAS_OTHER_SCHEDULE.
     */
    public static final ErrorCode FOLDER_HAS_OTHER_SCHEDULE=new ErrorCode(ERR_FOLDER_HAS_OTHER_SCHEDULE_AS_INT, "FOUND_FOLDER_WITH_SCHEDULE");

    public static final int ERR_CANT_GET_FILEPLAN_NAME_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_FILEPLAN_NAME, 10);

    public static final ErrorCode CANT_GET_FILEPLAN_NAME=new ErrorCode(ERR_CANT_GET_FILEPLAN_NAME_AS_INT, "CANNOT_GET_FILEPLAN_NAME");

    public static final int ERR_CANT_GET_RETAIN_METADATA_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_RETAIN_METADATA, 10);

    public static final ErrorCode CANT_GET_RETAIN_METADATA=new ErrorCode(ERR_CANT_GET_RETAIN_METADATA_AS_INT, "CANNOT_GET_RETAIN_METADATA");

    public static final int ERR_CANT_GET_CONTAINER_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_CONTAINER, 10);

    public static final ErrorCode CANT_GET_CONTAINER=new ErrorCode(ERR_CANT_GET_CONTAINER_AS_INT, "CANNOT_GET_CONTAINER");

    public static final int ERR_ILLEGAL_CONTAINMENTNAME_CHAR_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_ILLEGAL_CONTAINMENTNAME_CHAR, 10);

    /**
     * Field, key stem and label match. The number comes from ERR_ILLEGAL_CONTAINMENTNAME_CHAR.
     */
    public static final ErrorCode ILLEGAL_CONTAINMENTNAME_CHAR=new ErrorCode(ERR_ILLEGAL_CONTAINMENTNAME_CHAR_AS_INT, "ILLEGAL_CONTAINMENTNAME_CHAR");

    public static final int ERR_CANT_GET_REC_CONTAINEES_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_REC_CONTAINEES, 10);

    /**
     * The label "CANNOT_GET_RECORD_CONTAINEES" spells out REC, unlike the field.
     */
    public static final ErrorCode CANT_GET_REC_CONTAINEES=new ErrorCode(ERR_CANT_GET_REC_CONTAINEES_AS_INT, "CANNOT_GET_RECORD_CONTAINEES");

    public static final int ERR_CANT_GET_SUB_CONTAINERS_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_GET_SUB_CONTAINERS, 10);

    public static final ErrorCode CANT_GET_SUB_CONTAINERS=new ErrorCode(ERR_CANT_GET_SUB_CONTAINERS_AS_INT, "CANNOT_GET_SUB_CONTAINERS");

    public static final int ERR_BAD_CONTEXTINFO_VALUE_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_BAD_CONTEXTINFO_VALUE, 10);

    /**
     * Unlike its field name, this label keeps the ERR_ prefix: "ERR_BAD_CONTEXTINFO_VALUE".
     */
    public static final ErrorCode BAD_CONTEXTINFO_VALUE = new ErrorCode(ERR_BAD_CONTEXTINFO_VALUE_AS_INT, "ERR_BAD_CONTEXTINFO_VALUE");

    //EDM message
    public static final int ERR_CANT_DEL_REC_ON_EDM_HOLD_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_DEL_RECORD_ON_EDM_HOLD, 10);

    /**
     * Fed from ERR_CANT_DEL_REC_ON_EDM_HOLD_AS_INT, which parses
     * BDSMessageKeys.ERR_CANT_DEL_RECORD_ON_EDM_HOLD. The field keeps the ERR_ prefix and the
     * label spells out CANNOT_DELETE_RECORD.
     */
    public static final ErrorCode ERR_CANT_DEL_REC_ON_EDM_HOLD=new ErrorCode(ERR_CANT_DEL_REC_ON_EDM_HOLD_AS_INT, "CANNOT_DELETE_RECORD_ON_EDM_HOLD");

    public static final int ERR_CANT_DECLARE_PREC_INTO_DDCONTAINER_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_DECLARE_PREC_INTO_DDCONTAINER, 10);

    /**
     * In this constant and the three after it, the ErrorCode field, the label and the key all use
     * one identical ERR_ name.
     */
    public static final ErrorCode ERR_CANT_DECLARE_PREC_INTO_DDCONTAINER = new ErrorCode(ERR_CANT_DECLARE_PREC_INTO_DDCONTAINER_AS_INT, "ERR_CANT_DECLARE_PREC_INTO_DDCONTAINER");

    public static final int ERR_CANT_MULTIFILE_REC_INTO_DDCONTAINER_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_CANT_MULTIFILE_REC_INTO_DDCONTAINER, 10);

    public static final ErrorCode ERR_CANT_MULTIFILE_REC_INTO_DDCONTAINER = new ErrorCode(ERR_CANT_MULTIFILE_REC_INTO_DDCONTAINER_AS_INT, "ERR_CANT_MULTIFILE_REC_INTO_DDCONTAINER");

    public static final int ERR_NO_RECTYPES_INTO_DDCONTAINER_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_NO_RECTYPES_INTO_DDCONTAINER, 10);

    /**
     * Built from ERR_NO_RECTYPES_INTO_DDCONTAINER_AS_INT. Field, key and label share that name.
     */
    public static final ErrorCode ERR_NO_RECTYPES_INTO_DDCONTAINER = new ErrorCode(ERR_NO_RECTYPES_INTO_DDCONTAINER_AS_INT, "ERR_NO_RECTYPES_INTO_DDCONTAINER");

    public static final int ERR_RECORDCLASS_NOT_SUPPORT_DDTRIGPROPERTY_AS_INT = Integer.parseInt(BDSMessageKeys.ERR_RECORDCLASS_NOT_SUPPORT_DDTRIGPROPERTY, 10);

    /**
     * Last constant in the class. A code added after it needs its int field declared first and a
     * decimal string in BDSMessageKeys, or class initialization fails.
     */
    public static final ErrorCode ERR_RECORDCLASS_NOT_SUPPORT_DDTRIGPROPERTY = new ErrorCode(ERR_RECORDCLASS_NOT_SUPPORT_DDTRIGPROPERTY_AS_INT, "ERR_RECORDCLASS_NOT_SUPPORT_DDTRIGPROPERTY");

}
