/*
 * Holds String constants that the code passes as property names, along with a few paths, key
 * strings, a delimiter and two int codes. Nothing is computed or stored at run time, and every
 * value is a compile-time constant. The interface extends Property, so a type reached through
 * RMProperty also sees what Property declares, and a field here that shares a name with one in
 * Property hides it. Several constants hold the same string, so equals treats them as
 * interchangeable. Each name can differ from its value in spelling, case or wording.
 */
package com.fentanix.rm.api;

import com.fentanix.wcm.api.Property;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers below are
 * redundant. Because each is a compile-time constant, the compiler copies its value into every
 * class that uses it. A changed value reaches a caller only after that caller is recompiled.
 */
public interface RMProperty extends Property {

	/**
	 * At run time only the quoted value counts, never the constant's name. When searching stored
	 * data or other code for a property, search for the exact string, such as "AccessionTo" here.
	 */
	public static final String ACCESSIONTO = "AccessionTo";

	public static final String PHASE_ACTION = "PhaseAction";

	public static final String ACTION_NAME = "ActionName";

	public static final String ACTION_TYPE = "ActionType";

	public static final String ACTIVE = "Active";

	/**
	 * ADDRESSEE holds "To" and AUTHOR holds "From", so the value is much shorter than the name
	 * suggests. Code that reads or writes this property must use "To".
	 */
	public static final String ADDRESSEE = "To";

	/**
	 * This value is all capitals, unlike most values here, and CLOSED_BY's "CLOSEDBY" is the same.
	 * String.equals is case-sensitive, so "Aggregation" would not match this constant.
	 */
	public static final String AGGREGATION = "AGGREGATION";

	public static final String ALIAS = "Alias";

	/**
	 * The "t" in "Allocatedto" is lower-case. An exact comparison with "AllocatedTo" returns
	 * false.
	 */
	public static final String ALLOCATED_TO = "Allocatedto";

	public static final String ANIMATION_ENABLED = "AnimationEnabled";

	public static final String APPLICATIONID = "ApplicationID";

	public static final String APPLIED_FOR = "AppliedFor";

	public static final String ASSOCIATED_FOLDERS = "AssociatedFolders";

	public static final String ASSOCIATED_RECORDS = "AssociatedRecords";

	public static final String ASSOCIATED_RECORD_PTR = "AssociatedRecordPtr";

	public static final String ASSOCIATED_RECORDTYPE = "AssociatedRecordType";

	public static final String DEFAULT_WORKFLOW = "DefaultWorkflow";

	/**
	 * AUTHOR is "From", the counterpart of ADDRESSEE's "To".
	 */
	public static final String AUTHOR = "From";

	/**
	 * AUTHORISING_STATUTE and DISPOSITION_AUTHORITY hold the same string, so either reaches the
	 * same property. Using both as case labels in one switch fails to compile, because their
	 * values are duplicate constants.
	 */
	public static final String AUTHORISING_STATUTE = "AuthorisingStatute";

	public static final String BARCODE = "BarcodeID";

	public static final String BCCADDRESS = "BCCAddress";

	public static final String CAN_DECLARE = "CanDeclare";

	public static final String CHARGE_OUT_TO = "ChargeOutTo";

	public static final String CHARGE_OUT_STATUS = "ChargeOutStatus";

	public static final String CLASSIFICATION_SCHEME_NAME = "ClassificationSchemeName";

	public static final String CLASSIFICATIONSCHEMESROOTPTR = "ClassificationSchemesRootPtr";

	/**
	 * CLOSED_BY is "CLOSEDBY", in capitals with no separator, while REOPENED_BY below is
	 * "ReopenedBy". Each must be matched exactly as written.
	 */
	public static final String CLOSED_BY = "CLOSEDBY";

	public static final String CURRENT_ACTION_TYPE = "CurrentActionType";

	public static final String CURRENT_PHASE_EXECUTION_DATE = "CurrentPhaseExecutionDate";

	public static final String CURRENT_PHASE_EXECUTION_STATUS = "CurrentPhaseExecutionStatus";

	public static final String CURRENT_PHASE_REVIEW_COMMENTS = "CurrentPhaseReviewComments";

	public static final String CUTOFF_DATE = "CutoffDate";

	public static final String CUTOFF_ACTION = "CutoffAction";

	public static final String CUTOFF_DISPOSAL_TRIGGER = "CutoffDisposalTrigger";

	/**
	 * In the three cutoff offset values, "OffSet" has an upper-case S. An exact comparison with
	 * "CutoffOffsetDays" would not match.
	 */
	public static final String CUTOFF_OFFSET_DAYS = "CutoffOffSetDays";

	public static final String CUTOFF_OFFSET_MONTHS = "CutoffOffSetMonths";

	public static final String CUTOFF_OFFSET_YEARS = "CutoffOffSetYears";

	public static final String ASSOCIATED_RECORD_TYPES = "AssociatedRecordTypes";

	public static final String ASSOCIATED_RECORD_CATEGORIES = "AssociatedRecordCategories";

	public static final String ASSOCIATED_RECORD_FOLDERS = "AssociatedRecordFolders";

	public static final String CUTOFF_REVIEW_COMMENTS = "CutoffReviewComments";

	public static final String CYCLE_DAYS = "CycleDays";

	public static final String CYCLE_MONTHS = "CycleMonths";

	public static final String CYCLE_YEARS = "CycleYears";

	public static final String DATE_CLOSED = "DateClosed";

	public static final String DATE_DECLARED = "DateDeclared";

	/**
	 * The "o" in "Dateof" is lower-case. LASTFOIDISCLOSABILITYREVIEWDATE further down holds a
	 * different string, so the two constants name separate properties.
	 */
	public static final String DATE_OF_LAST_FOI_DISCLOSABILITY_REVIEW = "DateofLastFOIDisclosabilityReview";

	public static final String DATE_OF_LAST_REVIEW = "DateOfLastReview";

	public static final String DATE_OPENED = "DateOpened";

	public static final String DATE_LAST_DECLARATION = "DateLastDeclaration";

	/**
	 * DATE_RECEIVED holds "ReceivedOn" and PUBLICATIONDATE holds "SentOn", so neither value
	 * contains the word in its constant's name.
	 */
	public static final String DATE_RECEIVED = "ReceivedOn";

	public static final String DATETIME = "DateTime";

	public static final String DECLARED_BY = "DeclaredBy";

	public static final String DELETIONNOTALLOWED = "DeletionNotAllowed";

	public static final String DESCRIPTOR = "Descriptor";

	public static final String DEFAULT_VALUE = "DefaultValue";

	public static final String DISCLOSABILITY_TO_DPA_DATA_SUBJECT = "DisclosabilityToDPADataSubject";

	/**
	 * Same value as AUTHORISING_STATUTE, so both constants resolve to the one "AuthorisingStatute"
	 * property.
	 */
	public static final String DISPOSITION_AUTHORITY = "AuthorisingStatute";

	public static final String DISPOSAL_AUTHORIZED_BY = "DisposalAuthorizedBy";

	public static final String DISPOSAL_PHASES = "DisposalPhases";

	public static final String DISPOSAL_SCHEDULE = "DisposalSchedule";

	public static final String DISPOSAL_SCHEDULE_NAME = "DisposalScheduleName";

	public static final String DISPOSAL_SCHEDULE_ALLOCATIONDATE = "DisposalScheduleAllocationDate";

	public static final String DISPOSAL_SCHEDULE_INHERITEDFROM = "DisposalScheduleInheritedFrom";

	public static final String DISPOSAL_SCHEDULE_PTR = "DisposalSchedulePtr";

	public static final String DISPOSAL_TRIGGER_NAME = "DisposalTriggerName";

	public static final String DISPOSAL_INSTRUCTION = "DisposalInstruction";

	/**
	 * DOCUMENT_LINK holds "RecordedDocuments" and RECORD_LINK holds "RecordInformation". Neither
	 * value contains "Link".
	 */
	public static final String DOCUMENT_LINK = "RecordedDocuments";

	public static final String DOCUMENT_TITLE = "DocumentTitle";

	public static final String DOCURI = "DocURI";

	/**
	 * This is one string that reads like two names run together. It is distinct from
	 * DPAEXEMPTCATEGORY's value and from MANDATE_DATA_PROTECTION_EXEMPT_CATEGORY, and all three
	 * compare unequal.
	 */
	public static final String DPA_DATA_SUBJECT_ACCESS_EXEMPTION = "DPADataSubjectAccessExemptionDPAExemptCategory";

	public static final String DPAEXEMPTCATEGORY = "DPAExemptCategory";

	public static final String EFFECTIVE_DATE_MODIFIED = "EffectiveDateModified";

	public static final String EIR_DISCLOSABILITY_INDICATOR = "EIRDisclosabilityIndicator";

	public static final String EIR_EXEMPTION = "EIRExemption";

	public static final String EMAILNOTIFICATIONUSERS = "EmailNotificationUsers";

	public static final String EVENT_TYPE = "EventType";

	public static final String EXCEPTIONS = "Exceptions";

	public static final String EXPORT_DATE = "ExportDate";

	public static final String EXPORT_DESTINATION = "ExportDestination";

	public static final String EXPORT_FORMAT = "ExportFormat";

	/**
	 * The constant name spells "OCCURANCE", but the value spells "Occurrence". Only the value's
	 * spelling matches at run time.
	 */
	public static final String EXTERNAL_EVENT_OCCURANCE_DATE = "ExternalEventOccurrenceDate";

	/**
	 * The value carries an "RM" prefix that the constant name lacks. Code expecting
	 * "ExternallyManagedBy" would not match it.
	 */
	public static final String EXTERNALLY_MANAGED_BY = "RMExternallyManagedBy";

	public static final String EXTRACTSTATUS = "ExtractStatus";

	public static final String FOI_DISCLOSABILITY_INDICATOR = "FOIDisclosabilityIndicator";

	public static final String FOI_EXEMPTION = "FOIExemption";

	public static final String FOI_RELEASE_DATE = "FOIReleaseDate";

	public static final String FOLDER_TYPE = "FolderType";

	/**
	 * FOLDER_UNIQUE_IDENTIFIER and RECORD_FOLDER_IDENTIFIER both hold "RecordFolderIdentifier".
	 * Changing one value leaves the other untouched, which would split a single property into two.
	 */
	public static final String FOLDER_UNIQUE_IDENTIFIER = "RecordFolderIdentifier";

	public static final String FORMAT = "Format";

	public static final String HOLD_NAME = "HoldName";

	public static final String HOLD_REASON = "HoldReason";

	public static final String HOLDS = "Holds";

	public static final String HOLD_TYPE = "HoldType";

	public static final String HOME_LOCATION = "HomeLocation";

	public static final String ON_HOLD = "OnHold";

	public static final String EDM_HOLD = "EDMHoldProps";

	public static final String IMPLEMENTING_CLASS_NAME = "ImplementingClassName";

	public static final String INACTIVE = "Inactive";

	/**
	 * ALTERNATE_RETENTION_NUMBER holds "IntelligentRetentionNumber", so it has the same
	 * "Intelligent" prefix as INTELLIGENTNAME.
	 */
	public static final String ALTERNATE_RETENTION_NUMBER = "IntelligentRetentionNumber";

	public static final String INCREMENTED_BY = "IncrementedBy";

	public static final String INTEGERTEST = "IntegerTest";

	public static final String INTELLIGENTNAME = "IntelligentName";

	public static final String IS_SYSTEM_ROLE = "IsSystemRole";

	public static final String IS_DELETED = "IsDeleted";

	/**
	 * The value spells "Discriptor" exactly as the constant name does. Any string compared against
	 * it must use that spelling.
	 */
	public static final String ISDISCRIPTORFUNCTIONING = "IsDiscriptorFunctioning";

	public static final String IS_FINAL_PHASE_COMPLETED = "IsFinalPhaseCompleted";

	public static final String IS_FISCALYEAR = "IsFiscalYear";

	/**
	 * IS_FREEZED holds "IsFreezed", while FROOZEN further down holds "IsFrozenVersion". They are
	 * different strings.
	 */
	public static final String IS_FREEZED = "IsFreezed";

	/**
	 * IS_PERMANENTRECORD and PERMANENT_RECORD_INDICATOR hold the same "IsPermanentRecord", so the
	 * two are interchangeable.
	 */
	public static final String IS_PERMANENTRECORD = "IsPermanentRecord";

	public static final String IS_REOPEN = "IsReOpen";

	public static final String IS_SCREENINGREQUIRED = "IsScreeningRequired";

	public static final String IS_VITAL_RECORD = "IsVitalRecord";

	public static final String LANGUAGE = "Language";

	public static final String LASTFOIDISCLOSABILITYREVIEWDATE = "LastFOIDisclosabilityReviewDate";

	public static final String LAST_PATTERN_INDEX = "LastPatternIndex";

	public static final String LASTRUNDATE = "LastRunDate";

	public static final String LAST_SWEEP_DATE = "LastSweepDate";

	public static final String LEVEL = "Level";

	public static final String LEVEL_NUMBER = "LevelNumber";

	/**
	 * Java identifiers are case-sensitive, so this constant must be written as LINKED_To.
	 * LINKED_TO does not compile. The same holds for ORIGINATING_Organization, PUBLISHING_Enabled,
	 * Reason_FOR_OUTCOME_OF_LAST_REVIEW and Vital_RECORD_REVIEW_COMMENTS.
	 */
	public static final String LINKED_To = "LinkedTo";

	public static final String LINKNAME = "LinkName";

	public static final String LOCATION = "Location";

	public static final String LOCATION_NAME = "LocationName";

	public static final String LOOKUPIDLIST = "LookupIDList";

	public static final String MANDATE_DATA_PROTECTION_EXEMPT_CATEGORY = "MandateDataProtectionExemptCategory";

	public static final String MARKER_TYPE = "MarkerType";

	public static final String MEDIATYPE = "MediaType";

	/**
	 * METADATA equals PROPERTY_NAME ("PropertyName"). METADATAVALUE equals PROPERTY_VALUE and
	 * PROPERTYVALUE ("PropertyValue"). PROPERTYKEY's "Propertykey" is a separate string.
	 */
	public static final String METADATA = "PropertyName";

	public static final String METADATAVALUE = "PropertyValue";

	public static final String OPERATOR = "Operator";

	public static final String OIID = "OIID";

	public static final String ORIGINATING_Organization = "OriginatingOrganization";

	/**
	 * OTHER_ADDRESSEE holds "CarbonCopy", while BCCADDRESS holds "BCCAddress". The two values
	 * follow different patterns.
	 */
	public static final String OTHER_ADDRESSEE = "CarbonCopy";

	public static final String PATTERN = "Pattern";

	public static final String PATTERN_NAME = "PatternName";

	public static final String PATTERNPTR = "PatternPtr";

	public static final String PATTERN_STRING = "PatternString";

	/**
	 * Same value as IS_PERMANENTRECORD, so the two constants are interchangeable.
	 */
	public static final String PERMANENT_RECORD_INDICATOR = "IsPermanentRecord";

	public static final String PERSONAL_DATA_ACQUISITION_PURPOSE = "PersonalDataAcquisitionPurpose";

	public static final String PHASE_ID = "PhaseID";

	public static final String PHASE_NAME = "PhaseName";

	public static final String PHASE_NUMBER = "PhaseNumber";

	public static final String PHASE_STATUS = "PhaseStatus";

	public static final String PHASE_EXECUTION_DATE = "PhaseExecutionDate";

	public static final String PHASE_DECISION_DATE = "PhaseDecisionDate";

	public static final String PHASE_PTR = "PhasePtr";

	public static final String PHASES = "Phases";

	public static final String PROPERTYDATATYPE = "PropertyDataType";

	/**
	 * Identical to METADATA's value, so a switch cannot use both as case labels.
	 */
	public static final String PROPERTY_NAME = "PropertyName";

	/**
	 * Identical to METADATAVALUE and PROPERTYVALUE. A switch cannot use more than one of the three
	 * as case labels.
	 */
	public static final String PROPERTY_VALUE = "PropertyValue";

	public static final String PUBLICATIONDATE = "SentOn";

	public static final String PUBLISHING_Enabled = "PublishingEnabled";

	public static final String REASON = "Reason";

	public static final String REASON_FOR_CHANGE = "ReasonForChange";

	public static final String REASON_FOR_FREEZE = "ReasonForFreeze";

	public static final String REASON_FOR_INACTIVATE = "ReasonForInactivate";

	/**
	 * The value spells "Reasonfor" and "Outcomeof" in lower case. The constant name must be
	 * written in its mixed case, Reason_FOR_OUTCOME_OF_LAST_REVIEW.
	 */
	public static final String Reason_FOR_OUTCOME_OF_LAST_REVIEW = "ReasonforOutcomeofLastReview";

	public static final String REASON_FOR_RECLASSIFICATION = "ReasonForReclassification";

	public static final String REASON_FOR_CLOSE = "ReasonForClose";

	public static final String RECORD_CATEGORY_IDENTIFIER = "RecordCategoryIdentifier";

	public static final String RECORD_CATEGORY_DESCRIPTION = "RecordCategoryDescription";

	public static final String RECORD_CATEGORY_NAME = "RecordCategoryName";

	public static final String RECORD_FOLDER_IDENTIFIER = "RecordFolderIdentifier";

	public static final String RECORD_FOLDER_NAME = "RecordFolderName";

	public static final String RECORDHOLDER = "RecordHolder";

	public static final String RECORD_LINK = "RecordInformation";

	public static final String RECORDTYPE_DISPOSAL_PHASES = "RecordTypeDisposalPhases";

	public static final String RECORDINFOPTR = "RecordInfoPtr";

	public static final String RECORD_PATTERN = "RecordPattern";

	public static final String RECORDTYPE_NAME = "RecordTypeName";

	public static final String REOPENED_BY = "ReopenedBy";

	public static final String REOPENED_DATE = "ReOpenedDate";

	public static final String REPORTNAME = "ReportName";

	public static final String REPOSITORY_NAME = "RepositoryName";

	public static final String REPOSITORY_TYPE = "RepositoryType";

	public static final String RETAIN_METADATA = "RetainMetadata";

	public static final String RETENTION_PERIOD_DAYS = "RetentionPeriodDays";

	public static final String RETENTION_PERIOD_MONTHS = "RetentionPeriodMonths";

	public static final String RETENTION_PERIOD_YEARS = "RetentionPeriodYears";

	/**
	 * The value starts with "RM" and ends with "PropertyName". Neither part appears in the
	 * constant name.
	 */
	public static final String RETENTION_PERIOD_TRIGGER_PROPERTY_NAME = "RMRetentionTriggerPropertyName";

	public static final String RETURN_DATE = "ReturnDate";

	public static final String REVIEW_COMMENTS = "ReviewComments";

	public static final String REVIEW_DATE = "ReviewDate";

	public static final String REVIEW_DECISION = "ReviewDecision";

	public static final String REVIEWER = "Reviewer";

	public static final String REVIEWER_DETAILS = "ReviewerDetails";

	public static final String RMENTITY_TYPE = "RMEntityType";

	public static final String RMFOLDERPTR = "RMFolderPtr";

	/**
	 * The value contains a space, as do SECURITY_CATEGORY, REQUEST_DECLASSIFICATION_DATE_UPDATE
	 * and MAX_DECLASSIFICATION_OFFSET. Splitting or trimming on whitespace would break these
	 * strings apart.
	 */
	public static final String ROLE_NAME = "Role Name";

	public static final String ROLE_TYPE = "RoleType";

	public static final String SCENARIO_DEFINITION_DOCID = "ScenarioDefinitionDocID";

	public static final String SCENARIO_DESCRIPTION = "ScenarioDescription";

	public static final String SEARCHINGOBJECTTYPES = "SearchingObjectTypes";

	public static final String SECURITY_CATEGORY = "Security Category";

	public static final String SECURITY_FOLDER = "SecurityFolder";

	public static final String SERVER_NAME = "ServerName";

	public static final String SIMULATION_DESCRIPTION = "SimulationDescription";

	public static final String SIMULATIONGUID = "SimulationGUID";

	/**
	 * SUBJECT holds "EmailSubject", so a plain "Subject" string does not match it.
	 */
	public static final String SUBJECT = "EmailSubject";

	public static final String SUPERCEDED_BY = "SupercededBy";

	public static final String SUPERCEDED_DATE = "SupercededDate";

	public static final String SUPERCEDED_RECORD = "SupercededRecord";

	public static final String SUPPLEMENTAL_MARKING = "SupplementalMarkings";

	public static final String SUPPLEMENTAL_MARKING_STRING_LIST = "SupplementalMarkingsStringList";

	public static final String SWEEPLOCK = "SweepLock";

	public static final String SYSTEM_CONFIGURATION = "SystemConfiguration";

	public static final String UNIQUE_RECORD_INDENTIFIER = "UniqueRecordIdentifier";

	public static final String URI = "URI";

	public static final String USES_LONG_COLUMN = "UsesLongColumn";

	public static final String VITAL_RECORD_DECLARE_DATE = "VitalRecordDeclareDate";

	public static final String VITAL_RECORD_DESCRIPTION = "VitalRecordDescription";

	public static final String VITAL_RECORD_NEXT_REVIEW_DATE = "VitalRecordNextReviewDate";

	public static final String VITAL_RECORD_REVIEW_ACTION = "VitalRecordReviewAction";

	public static final String Vital_RECORD_REVIEW_COMMENTS = "VitalRecordReviewComments";

	public static final String VITAL_WORKFLOW_STATUS = "VitalWorkflowStatus";

	public static final String VITAL_RECORD_DISPOSALTRIGGER = "VitalRecordDisposalTrigger";

	public static final String VITAL_RECORD_REVIEWDATE = "VitalRecordReviewDate";

	public static final String VOLUME_NAME = "VolumeName";

	public static final String CALENDAR_DATE = "CalendarDate";

	public static final String CURRENT_PHASE_ID = "CurrentPhaseId";

	public static final String CURRENT_PHASE_EXPORTDESTINATION = "CurrentPhaseExportDestination";

	public static final String CURRENT_PHASE_EXPORTFORMAT = "CurrentPhaseExportFormat";

	public static final String CURRENT_PHASE_ACTION = "CurrentPhaseAction";

	public static final String VITAL_SWEEP_DATE = "VitalSweepDate";

	public static final String CURRENT_PHASE_DECISION_DATE = "CurrentPhaseDecisionDate";

	public static final String ASSOCIATED_PHASE_ID = "AssociatedPhaseId";

	public static final String PHASE_EFFECTIVE_DATE_MODIFIED = "PhaseEffectiveDateModified";

	public static final String CURRENT_PHASE_REVIEW_DECISION = "CurrentPhaseReviewDecision";

	public static final String RMENTITY_DESCRIPTION = "RMEntityDescription";

	public static final String ALLOWED_RM_TYPES = "AllowedRMTypes";

	public static final String ALLOWED_RM_CONTAINEES = "AllowedRMContainees";

	public static final String PART_NAME = "PartName";

	public static final String ALLOW_NORMAL_FOLDER = "AllowNormalFolder";

	public static final String SUPERCEDING_RECORDS = "SupercedingRecords";

	/**
	 * The value starts with a lower-case "is", unlike the "Is" prefix used by the other flag
	 * values. "IsExtract" would not match.
	 */
	public static final String IS_EXTRACT = "isExtract";

	/**
	 * The constant spells FROOZEN with a double O, and its value is "IsFrozenVersion". Use the
	 * name exactly as written.
	 */
	public static final String FROOZEN = "IsFrozenVersion";

	public static final String RECORD_TYPE = "RecordType";

	public static final String MAJOR_VERSION = "MajorVersionNumber";

	public static final String MINOR_VERSION = "MinorVersionNumber";

	public static final String AUDIT_ACTION_TYPE = "AuditActionType";

	public static final String REASON_FOR_ACTION = "ReasonForAction";

	public static final String LAST_RETRIVAL_OF_RECORD = "LastRetrievalofRecord";

	public static final String CONTAINER_TYPE = "ContainerType";

	public static final String CUT_OFF_INHERITED_FROM = "CutoffInheritedFrom";

	public static final String PREVENT_RMENTITY_DELETION = "PreventRMEntityDeletion";

	public static final String LAST_REVIEWED_BY = "LastReviewedBy";

	/**
	 * This constant's name is in mixed case and spelled exactly like its value, unlike the
	 * upper-case names around it.
	 */
	public static final String RMValidationOptions = "RMValidationOptions";

	/**
	 * This and RM_SYSTEM_CONFIGURATION_FREEZE_DECLARE_DOCUMENT are slash-separated paths that
	 * share the "/RMMaster" prefix. They are not single property names.
	 */
	public static final String RM_CONNECTOR_REGISTRATION_PATH = "/RMMaster/ConnectorRegistration";

	public static final String RM_CONNECTOR_PROPERTY_REGISTRATIONID = "ID";

	public static final String RM_SYSTEM_CONFIGURATION_FREEZE_DECLARE_DOCUMENT = "/RMMaster/SystemConfiguration/FreezeDeclaredDocument";

	/**
	 * These five values are upper-case words joined by underscores, and RM_CONNECTOR_URL_VERSION
	 * holds the plural "VERSIONS". "PASSWORD" is only a key string, not a credential.
	 */
	public static final String RM_CONNECTOR_URL_REGISTRATIONID = "REGISTRATION_ID";

	public static final String RM_CONNECTOR_URL_USERID = "USER_ID";

	public static final String RM_CONNECTOR_URL_PASSWORD = "PASSWORD";

	public static final String RM_CONNECTOR_URL_DOCUMENTID = "DOCUMENT_ID";

	public static final String RM_CONNECTOR_URL_VERSION = "VERSIONS";

	public static final String RM_CONNECTOR_ROOT_URL = "RMCONNECTOR_URL";

	/**
	 * The delimiter is three characters: a space, a vertical bar and a space. Passed to
	 * String.split as a regular expression, the bar acts as alternation and the pattern matches a
	 * single space. Pattern.quote keeps it literal.
	 */
	public static final String RM_CONNECTOR_URL_VERSION_DELIMITER = " | ";

	public static final String RM_CONNECTOR_SEARCH_ROOT_URL = "RMCONNECTOR_SEARCH_URL";

	/**
	 * This is an int, not a String, so it is compared with == against numeric values. The constant
	 * does not name a property.
	 */
	public static final int STRONG_LINK_TYPE = 2;

	/**
	 * Both this value and PHASE's "phase" are entirely lower-case. Exact comparisons fail against
	 * capitalised forms such as "Phase".
	 */
	public static final String RECALCULATE_PHASE_RETENTION = "recalculatephaseretention";

	public static final String PHASE = "phase";

	public static final String RM_RECORD_URL = "RECORD_URL";

	public static final String RM_RECORD_URL_RECORDID = "RECORD_ID";

	/**
	 * The three codes "CE", "IS" and "CS" are distinct two-letter strings, so an equals test
	 * against them selects at most one.
	 */
	public static final String RM_REPOSITORY_TYPE_CE = "CE";

	public static final String RM_REPOSITORY_TYPE_IS = "IS";

	public static final String RM_REPOSITORY_TYPE_CS = "CS";

	/**
	 * The four ENTITY_ values are upper-camel-case strings, such as "RecordCategory" and
	 * "RecordInfo", and are compared exactly.
	 */
	public static final String ENTITY_RECORDCATEGORY = "RecordCategory";

	public static final String ENTITY_RECORDFOLDER = "RecordFolder";

	public static final String ENTITY_VOLUME = "Volume";

	public static final String ENTITY_RECORDINFO = "RecordInfo";

	public static final String ASSOCIATED_PHASE = "AssociatedPhase";

	public static final String RETENTION_BASE = "RetentionBase";

	public static final String CONDITION_XML = "ConditionXML";

	public static final String CUTOFF_BASE = "CutOffBase";

	public static final String ALTERNATE_RETENTIONS = "AlternateRetentions";

	/**
	 * ERROR_CODE holds "RMErrorCode", with an "RM" prefix that its constant name does not carry.
	 */
	public static final String ERROR_CODE = "RMErrorCode";
	/**
	 * ERROR_MESSAGE holds the same string as REASON_FOR_CHANGE, so an error message and a change
	 * reason both go to "ReasonForChange".
	 */
	public static final String ERROR_MESSAGE = "ReasonForChange";
	public static final String ERROR_TYPE = "ErrorType";

	public static final String METHOD_OF_DESTRUCTION = "MethodofDestruction";

	/**
	 * The "k" in "Propertykey" is lower-case. "PropertyKey" would not match.
	 */
	public static final String PROPERTYKEY = "Propertykey";

	public static final String RMEVENTACTION = "RMEventAction";

	public static final String PROPERTYVALUE = "PropertyValue";

	public static final String APPLY_TO_NAME_OR_ID = "ApplyToNameOrId";

	public static final String SWEEP_STATE = "SweepState";

	public static final String LAST_HOLD_SWEEP_DATE = "LastHoldSweepDate";

	public static final String IS_DYNAMIC_HOLD = "IsDynamicHold";

	public static final String SWEEP_AUDIT_XML = "SweepAuditXML";

	public static final String REMARKS = "Remarks";

	public static final String DESCRIPTION = "Description";

	public static final String CODE = "Code";

	public static final String TOPIC = "Topic";

	public static final String ISSUEDBY = "IssuedBy";

	public static final String APPROVEDBY = "ApprovedBy";

	public static final String DATE_ISSUED = "DateIssued";

	public static final String GUIDE_NAME = "GuideName";

	public static final String GUIDE_ID = "GuideID";

	public static final String INITIAL_CLASSIFICATION = "InitialClassification";

	public static final String CURRENT_CLASSIFICATION = "CurrentClassification";

	public static final String CLASSIFIEDON = "ClassificationDate";

	public static final String CLASSIFYING_AGENCY = "ClassifyingAgency";

	public static final String CLASSIFIEDBY = "ClassifiedBy";

	public static final String DERIVEDFROM = "DerivedFrom";

	public static final String REQUEST_DECLASSIFICATION_DATE_UPDATE = "Request Default Declassification Date Update";

	public static final String MAX_DECLASSIFICATION_OFFSET = "Max Declassification Offset";

	public static final String DECLASSIFYON_DATE = "DeclassifyOnDate";

	public static final String DECLASSIFYON_EVENTS = "DeclassifyOnEvents";

	public static final String DECLASSIFIEDBY = "DeclassifiedBy";

	public static final String DECLASSIFIEDON = "DeclassifiedOn";

	public static final String DOWNGRADEON_DATE = "DowngradeOnDate";

	public static final String DOWNGRADEON_EVENTS = "DowngradeOnEvents";

	public static final String DOWNGRADEDBY = "DowngradedBy";

	public static final String DOWNGRADEDON = "DowngradedOn";

	public static final String DOWNGRADE_INSTRUCTIONS = "DowngradeInstructions";

	public static final String UPGRADEON_DATE = "UpgradeOnDate";

	public static final String UPGRADEON_EVENTS = "UpgradeOnEvents";

	public static final String UPGRADEDBY = "UpgradedBy";

	public static final String UPGRADEDON = "UpgradedOn";

	/**
	 * The value "ReasonsForUpgrade" reverses the word order of the constant name UPGRADE_REASONS.
	 */
	public static final String UPGRADE_REASONS = "ReasonsForUpgrade";

	public static final String EXEMPTIONS = "Exemptions";

	/**
	 * REVIEWEDON, REVIEWEDBY and REVIEW_REMARKS all carry a "SecurityClassification" prefix, so
	 * they differ from REVIEW_DATE, REVIEWER and REVIEW_COMMENTS.
	 */
	public static final String REVIEWEDON = "SecurityClassificationReviewedOn";

	public static final String REVIEWEDBY = "SecurityClassificationReviewedBy";

	public static final String REVIEW_REMARKS = "SecurityClassificationReviewRemarks";

	public static final String REASONS_FOR_SECURITY_CLASSIFICATION = "ReasonsForClassification";

	public static final String UPGRADE_REMARKS = "UpgradeRemarks";

	public static final String DOWNGRADE_REMARKS = "DowngradeRemarks";

	public static final String DECLASSIFY_REMARKS = "DeclassifyRemarks";

	public static final String RECEIPTOF = "ReceiptOf";

	public static final String RECEIPTS = "Receipts";

	public static final String RECEIPT_STATUS = "ReceiptStatus";

	public static final String HAS_DEFAULT_DECLASSIFICATION_DATE = "HasDefaultDeclassificationDate";

	/**
	 * The short constant name stands for the much longer value
	 * "TransferOrAccessionToNARAIndicator".
	 */
	public static final String NARA_INDICATOR = "TransferOrAccessionToNARAIndicator";

	public static final String CAPTION = "Caption";

	public static final String COLOR_PROFILE = "ColorProfile";

	public static final String COMPRESSION = "Compression";

	public static final String COPYRIGHT = "Copyright";

	public static final String EXIF_INFORMATION = "EXIFInformation";

	public static final String IMAGE_BIT_DEPTH = "ImageBitDepth";

	public static final String IMAGE_SIZE = "ImageSize";

	public static final String IMAGE_SOURCE = "ImageSource";

	public static final String PHOTOGRAPHER = "Photographer";

	public static final String CREATING_APPLICATION = "CreatingApplication";

	public static final String DOCUMENT_SECURITY_SETTINGS = "DocumentSecuritySettings";

	public static final String PDF_VERSION = "PDFVersion";

	public static final String PRODUCING_APPLICATION = "ProducingApplication";

	public static final String PRODUCING_APPLICATION_VERSION = "ProducingApplicationVersion";

	public static final String IMAGE_RESOLUTION = "ImageResolution";

	public static final String SCANNED_IMAGE_FORMAT_AND_VERSION = "ScannedImageFormatandVersion";

	public static final String CAPTURE_DATE = "CaptureDate";

	public static final String CAPTURE_METHOD = "CaptureMethod";

	public static final String CONTACT = "Contact";

	public static final String CONTENT_MANAGEMENT_SYSTEM = "ContentManagementSystem";

	public static final String FILE_NAME = "FileName";

	public static final String WEB_PLATFORM = "WebPlatform";

	public static final String WEB_SITE_NAME = "WebSiteName";

	public static final String WEB_SITE_URL = "WebSiteURL";

	public static final String REASON_FOR_LAUNCH = "ReasonForLaunch";

	public static final String AUTHORIZED_BY = "AuthorizedBy";

	public static final String AUTHORIZED_ON = "AuthorizedOn";

	public static final String SKIP_DISPOSITION_VALIDATION = "SkipDispositionValidation";

	/**
	 * The value "PreviousVersionRecord" orders its words differently from the constant name, and
	 * NEXT_RECORD_VERSION's "NextVersionRecord" does the same.
	 */
	public static final String PREVIOUS_RECORD_VERSION = "PreviousVersionRecord";
	public static final String NEXT_RECORD_VERSION = "NextVersionRecord";
	public static final String RECORD_VERSION = "RecordVersion";
	/**
	 * DEFAULT_RECORD_VERSION is an int. RECORD_VERSION is only the property's name,
	 * "RecordVersion".
	 */
	public static final int DEFAULT_RECORD_VERSION = 1;

}
