package com.fentanix.rm.bds;

import java.util.Calendar;
import java.util.Date;

/**
 * A typed property, identified by symbolic name, with one overloaded setter per data type and its
 * array form for multi-valued properties.
 */
public interface PropertyValue
	{

	/**
	 * Symbolic name of the property type in the class.
	 */
	public static final String SYMNAME_ACCESS_MASK            = "AccessMask";
	/**
	 * The string value is the name that gets matched, not the constant's name. Several differ,
	 * such as SYMNAME_ADDRESSEE = "To" and SYMNAME_AUTHOR = "From", so search by value when
	 * tracing a property.
	 */
	public static final String SYMNAME_ACCESS_PERMISSION      = "AccessPermission";
	public static final String SYMNAME_ACCESS_TYPE            = "AccessType";
	public static final String SYMNAME_ACTION_NAME            = "ActionName";
	public static final String SYMNAME_ACTION_TYPE            = "ActionType";
	/**
         * Email properties
         */
	public static final String SYMNAME_ADDRESSEE              = "To";
	public static final String SYMNAME_ALIAS                  = "Alias";
	public static final String SYMNAME_ALLOWED_RMCONTAINEES   = "AllowedRMContainees";
	public static final String SYMNAME_ALLOWED_RMTYPES        = "AllowedRMTypes";
	public static final String SYMNAME_AUTHOR                 = "From";
	public static final String SYMNAME_BARCODE				  = "BarcodeID";
        public static final String SYMNAME_BCCADDRESS             = "BCCAddress";
	public static final String SYMNAME_CAN_DECLARE              = "CanDeclare";
	public static final String SYMNAME_CLASSIFIED_BY            = "ClassifiedBy";
	public static final String SYMNAME_CLASSIFIEDON             = "ClassificationDate";
	public static final String SYMNAME_CLASSIFYING_AGENCY       = "ClassifyingAgency";
	public static final String SYMNAME_CONSTRAINT_MASK          = "ConstraintMask";
	public static final String SYMNAME_CONTAINERS               = "Containers";
	public static final String SYMNAME_CONTAINMENT_NAME         = "ContainmentName";
	public static final String SYMNAME_CONTENT               = "Content";
	public static final String SYMNAME_CONTENT_ELEMENTS       = "ContentElements";
	public static final String SYMNAME_CONTENT_LOCATION       = "ContentLocation";
	public static final String SYMNAME_CONTENT_SIZE           = "ContentSize";
	public static final String SYMNAME_CONTENT_TYPE           = "ContentType";

	public static final String SYMNAME_CURRENT_ACTION_TYPE = "CurrentActionType";
	public static final String SYMNAME_CURRENT_CLASSIFICATION = "CurrentClassification";
	public static final String SYMNAME_CURRENT_PHASE_ACTION   = "CurrentPhaseAction";
	public static final String SYMNAME_CURRENT_PHASE_EXE_DATE = "CurrentPhaseExecutionDate";
	public static final String SYMNAME_CURRENT_PHASE_ID       = "CurrentPhaseID";
	public static final String SYMNAME_CURRENT_USER           = "CurrentUser";
	public static final String SYMNAME_CUTOFF_DATE            = "CutoffDate";
	public static final String SYMNAME_CUTOFF_DISPOSAL_TRIGGER = "CutoffDisposalTrigger";
  public static final String SYMNAME_CUTOFF_INHERITED_FROM = "CutoffInheritedFrom";

	public static final String SYMNAME_DATA_TYPE							   = "DataType";
	public static final String SYMNAME_DATE_CLOSED							   = "DateClosed";
	public static final String SYMNAME_DATE_DECLARED						   = "DateDeclared";
        public static final String SYMNAME_CLASS_IDENT                  = "ClassIdent";
	public static final String SYMNAME_DATE_LAST_MODIFIED                     = "DateLastModified";
	/**
	 * Code that reads or writes this property must use this exact string. Changing it points every
	 * caller at a different name.
	 */
	public static final String SYMNAME_DATE_OPENED							   = "DateOpended";
	public static final String SYMNAME_DATE_RECEIVED                           = "ReceivedOn";
	public static final String SYMNAME_DECLARED_BY                             = "DeclaredBy";
	public static final String SYMNAME_DECLASSIFIED_BY                         = "DeclassifiedBy";
	public static final String SYMNAME_DECLASSIFIED_ON                         = "DeclassifiedOn";
	public static final String SYMNAME_DECLASSIFYON_DATE                       = "DeclassifyOnDate";
	public static final String SYMNAME_DECLASSIFYON_EVENTS                     = "DeclassifyOnEvents";
	public static final String SYMNAME_DEFAULT_INSTANCE_PERMISSIONS            = "DefaultInstancePermissions";
	
	public static final String SYMNAME_DERIVED_FROM          = "DerivedFrom";
	public static final String SYMNAME_DESCRIPTION             = "Description";
	public static final String SYMNAME_DISPLAY_NAME            = "DisplayName";
    /**
     * Unlike its neighbours, this constant has no SYMNAME_ prefix, so a search by prefix misses
     * it.
     */
    public static final String DISPOSAL_AUTHORIZED_BY = "DisposalAuthorizedBy";
    

	public static final String SYMNAME_DISPOSAL_PHASES         = "DisposalPhases";
	public static final String SYMNAME_DISPOSAL_SCHEDULE        = "DisposalSchedule";
	public static final String SYMNAME_DISPOSAL_SCHEDULE_PTR = "DisposalSchedulePtr";
	public static final String SYMNAME_DISPOSAL_SCHEDULE_INHERITED_FROM = "DisposalScheduleInheritedFrom";
	/**
	 * The constant name and its value differ here: it maps to "AuthorisingStatute".
	 */
	public static final String SYMNAME_DISPOSITION_AUTHORITY   = "AuthorisingStatute";
	public static final String SYMNAME_DISPOSAL_TRIGGER_NAME   = "DisposalTriggerName";
	public static final String SYMNAME_DISTINGUISHED_NAME      = "DistinguishedName";
	public static final String SYMNAME_DOCUMENT_TITLE          = "DocumentTitle";
	public static final String SYMNAME_DOWNGRADED_BY                           = "DowngradedBy";
	public static final String SYMNAME_DOWNGRADED_ON                           = "DowngradedOn";
	public static final String SYMNAME_DOWNGRADE_INSTRUCTIONS                  = "DowngradeInstructions";
	public static final String SYMNAME_DOWNGRADEON_DATE                        = "DowngradeOnDate";
	public static final String SYMNAME_DOWNGRADEON_EVENTS                      = "DowngradeOnEvents";
	public static final String SYMNAME_EVENT_TYPE              = "EventType";
	public static final String SYMNAME_EXEMPTIONS                              = "Exemptions";
	/**
	 * The value carries an "RM" prefix that the constant name does not.
	 */
	public static final String SYMNAME_EXTERNALLY_MANAGED_BY                   = "RMExternallyManagedBy";

	public static final String SYMNAME_DOC_URI                 = "DocURI";
	public static final String SYMNAME_FOLDER_FILED_IN         = "FoldersFiledIn";
	public static final String SYMNAME_FOLDER_NAME             = "FolderName";
	public static final String SYMNAME_FORMAT                  = "Format";

	public static final String SYMNAME_GRANTEE_NAME            = "GranteeName";
	public static final String SYMNAME_GRANTEE_TYPE            = "GranteeType";

	public static final String SYMNAME_HEAD                    = "Head";
	public static final String SYMNAME_HOME_LOCATION           = "HomeLocation";
	public static final String SYMNAME_ID = "Id";
	public static final String SYMNAME_IMPLEMENTING_CLASS_NAME = "ImplementingClassName";
	public static final String SYMNAME_INACTIVE				   = "Inactive";
	public static final String SYMNAME_INHERITABLE_DEPTH	   = "InheritableDepth";
	public static final String SYMNAME_INITIAL_CLASSIFICATION  = "InitialClassification";
        public static final String SYMNAME_IS_DELETED              = "IsDeleted";
	public static final String SYMNAME_IS_FINAL_PHASE_COMPLETED                = "IsFinalPhaseCompleted";
	public static final String SYMNAME_IS_HIERARCHICAL                         = "IsHierarchical";

        public static final String SYMNAME_IS_VITAL_RECORD                         = "IsVitalRecord";
	public static final String SYMNAME_LANGUAGE                                = "Language";
        public static final String SYMNAME_LAST_REVIEWED_BY                        = "LastReviewedBy";
	public static final String SYMNAME_LAST_SWEEP_DATE                         = "LastSweepDate";
	public static final String SYMNAME_LOCAL_DOMAIN							   = "LocalDomain";
	public static final String SYMNAME_LOCATION                = "Location";
	public static final String SYMNAME_MARKINGS                = "Markings";
	public static final String SYMNAME_MARKINGSET              = "MarkingSet";
	public static final String SYMNAME_MARKINGSETS             = "MarkingSets";
	public static final String SYMNAME_MARKINGVALUE            = "MarkingValue";
	public static final String SYMNAME_MEDIATYPE               = "MediaType";


	public static final String SYMNAME_MIME_TYPE               = "MimeType";

	public static final String SYMNAME_NAME                    = "Name";
        public static final String SYMNAME_NONPAGEDQUERYMAXSIZE                    = "NonPagedQueryMaxSize";
	public static final String SYMNAME_OBJECTSTORE_IDENT       = "ObjectStoreIdent";
	public static final String SYMNAME_ONHOLD            = "OnHold";
	public static final String SYMNAME_OPERATOR             = "Operator";

        public static final String SYMNAME_OTHER_ADDRESSEE         = "CarbonCopy";
	public static final String SYMNAME_PARENT                  = "Parent";
	public static final String SYMNAME_PART_NAME                               = "PartName";
	public static final String SYMNAME_PATH_NAME               = "PathName";
	public static final String SYMNAME_PERMISSIONS             = "Permissions";
	public static final String SYMNAME_PERMISSION_SOURCE       = "PermissionSource";
	public static final String SYMNAME_PROPERTY_DEFAULT_BOOLEAN                = "PropertyDefaultBoolean";
	public static final String SYMNAME_PROPERTY_DEFAULT_INTEGER32              = "PropertyDefaultInteger32";
	public static final String SYMNAME_PROPERTY_DEFAULT_STRING                 = "PropertyDefaultString";
	public static final String SYMNAME_PROPERTY_DESCRIPTIONS   = "PropertyDescriptions";
	public static final String SYMNAME_PROPERTY_NAME                           = "PropertyName";
	public static final String SYMNAME_PROPERTY_VALUE          = "PropertyValue";
        /**
         * The value is "QueryPageMaxSize", not the "Paged" spelling in the constant name.
         */
        public static final String SYMNAME_QUERYPAGEDMAXSIZE                       = "QueryPageMaxSize";
        public static final String SYMNAME_PUBLICATION_DATE        = "SentOn";
        public static final String SYMNAME_REASONS_FOR_SECURITY_CLASSIFICATION     = "ReasonsForClassification";
	public static final String SYMNAME_RECALCULATE_PHASE_RETENTION						= "RecalculatePhaseRetention";
	public static final String SYMNAME_RECEIPTOF               = "ReceiptOf";
	public static final String SYMNAME_RECEIPTS                = "Receipts";
	public static final String SYMNAME_RECEIPT_STATUS          = "ReceiptStatus";
	public static final String SYMNAME_RECORD_CATEGORY_NAME    = "RecordCategoryName";
	public static final String SYMNAME_RECORDED_DOCUMENT       = "RecordedDocuments";
	public static final String SYMNAME_RECORD_FOLDER_NAME      = "RecordFolderName";
	public static final String SYMNAME_RECORD_INFORMATION      = "RecordInformation";
        /**
         * Maps to "AssociatedRecordType", not "RecordType".
         */
        public static final String SYMNAME_RECORD_TYPE             = "AssociatedRecordType";
	public static final String SYMNAME_RECORD_VOLUME_NAME      = "RecordVolumeName";
	public static final String SYMNAME_REMARKS                 = "Remarks";
	public static final String SYMNAME_REOPENED_DATE           = "ReOpenedDate";
	public static final String SYMNAME_REPOSITORY_NAME         = "RepositoryName";
	public static final String SYMNAME_REPOSITORY_TYPE         = "RepositoryType";
	public static final String SYMNAME_RETAIN_METADATA		  = "RetainMetadata";
	public static final String SYMNAME_RETRIEVAL_NAME          = "RetrievalName";
    /**
     * Security classification review
     */
	public static final String SYMNAME_REVIEWEDBY = "SecurityClassificationReviewedBy";
	public static final String SYMNAME_REVIEWEDON = "SecurityClassificationReviewedOn";

    public static final String SYMNAME_REVIEWER = "Reviewer";
    public static final String SYMNAME_RMENTITY_TYPE           = "RMEntityType";


	public static final String SYMNAME_RMRETENTION_PERIOD      = "RMRetentionPeriod";
	public static final String SYMNAME_RMRETENTION_TRIGGER_PROPERTY_NAME       = "RMRetentionTriggerPropertyName";
    public static final String SYMNAME_SECURITY_FOLDER         = "SecurityFolder";
    public static final String SYMNAME_SECURITY_PARENT         = "SecurityParent";
	public static final String SYMNAME_SERVER_NAME                             = "ServerName";
	public static final String SYMNAME_SHORT_NAME              = "ShortName";
	/**
	 * Maps to "EmailSubject", not "Subject".
	 */
	public static final String SYMNAME_SUBJECT                 = "EmailSubject";
	public static final String SYMNAME_SUBSYSTEM_CONFIGURATIONS                = "SubsystemConfigurations";
	public static final String SYMNAME_SUPERCLASSES            = "SuperClasses";
	public static final String SYMNAME_SUPPLEMENTAL_MARKINGS                   = "SupplementalMarkings";
	public static final String SYMNAME_SYMBOLIC_NAME           = "SymbolicName";

	public static final String SYMNAME_TAIL                    = "Tail";
	public static final String SYMNAME_THIS                    = "This";
	public static final String SYMNAME_UPGRADED_ON                             = "UpgradedOn";
	public static final String SYMNAME_UPGRADED_BY                             = "UpgradedBy";
        public static final String SYMNAME_UPGRADE_REASONS         = "ReasonsForUpgrade";
	public static final String SYMNAME_VERSION_STATUS                          = "VersionStatus";
	public static final String SYMNAME_VITAL_RECORD_DECLARE_DATE               = "VitalRecordDeclareDate";
	public static final String SYMNAME_VITAL_RECORD_DISPOSAL_TRIGGER           = "VitalRecordDisposalTrigger";
	public static final String SYMNAME_VITAL_RECORD_REVIEW_ACTION              = "VitalRecordReviewAction";
	public static final String SYMNAME_VITAL_RECORD_REVIEW_DATE                = "VitalRecordReviewDate";
	public static final String SYMNAME_VITAL_WORKFLOW_STATUS                   = "VitalWorkflowStatus";
	public static final String SYMNAME_VOLUME_NAME             = "VolumeName";

	/**
	 * Returns the symbolic name for the property type
	 * @return the symbolic name of the property type
	 */
	public String getSymbolicName();

	/**
	 * Returns the data type of the property type
	 * @return the data type of the property type
	 */
	public DataType getDataType();

	/**
	 * Returns true if property type is multi-valued, false if property type is single-valued.
	 * @return true if multi-valued, false otherwise
	 */
	public boolean isMultiValued();

	/**
	 * Retrieves the value of the property type this property represents.
	 * @return the value of the property
	 */
	public Object getValue();

	/**
	 * Set's this property value to null.
	 */
	public void setValueNull();

	/**
	 * Set's the value of this property to the given byte array
	 * @param value the value
	 */
	public void setValue(byte[] value);

	/**
	 * Set's the value of this property to the given byte[][] array
	 * @param value the value
	 */
	public void setValue(byte[][] value);

	/**
	 * Set's the value of this property to the given boolean
	 * @param value the value
	 */
	public void setValue(boolean value);

	/**
	 * Set's the value of this property to the given boolean[]
	 * @param value the value
	 */
	public void setValue(boolean[] value);

	/**
	 * Set's the value of this property to the given Calendar
	 * @param value the value
	 */
	public void setValue(Calendar value);

	/**
	 * Set's the value of this property to the given Calendar[]
	 * @param value the value
	 */
	public void setValue(Calendar[] value);

	/**
	 * Set's the value of this property to the given Date
	 * @param value the value
	 */
	public void setValue(Date value);

	/**
	 * Set's the value of this property to the given Date[]
	 * @param value the value
	 */
	public void setValue(Date[] value);

	/**
	 * Set's the value of this property to the given double
	 * @param value the value
	 */
	public void setValue(double value);

	/**
	 * Set's the value of this property to the given double[]
	 * @param value the value
	 */
	public void setValue(double[] value);

	/**
	 * Set's the value of this property to the given GUID
	 * @param value the value
	 */
	public void setValue(GUID value);

	/**
	 * Set's the value of this property to the given GUID[]
	 * @param value the value
	 */
	public void setValue(GUID[] value);

	/**
	 * Set's the value of this property to the given integer
	 * @param value the value
	 */
	public void setValue(int value);

	/**
	 * Set's the value of this property to the given integer[]
	 * @param value the value
	 */
	public void setValue(int[] value);

	/**
	 * Set's the value of this property to the given ObjectReference
	 * @param value the value
	 */
	public void setValue(ObjectReference value);

	/**
	 * Set's the value of this property to the given ObjectReference[]
	 * @param value the value
	 */
	public void setValue(ObjectReference[] value);

	/**
	 * Set's the value of this property to the given String
	 * @param value the value
	 */
	public void setValue(String value);

	/**
	 * Set's the value of this property to the given String[]
	 * @param value the value
	 */
	public void setValue(String[] value);

}
