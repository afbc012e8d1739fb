/*
 * Defines the numeric message codes and string message keys of the RM API as static constants with
 * no behaviour. Each public int is a private base plus a small offset, giving each area its own
 * band: exception and initialization from 1001, container from 2001, record from 2501, sweep from
 * 3002, search from 4001, disposition from 4201, custom objects from 4502, common from 5001,
 * workflow from 5501, and 6100 upward for the later areas. The String constants are plain
 * literals: lowercase or camelCase tokens, tokens equal to their own identifier, or full English
 * sentences. Each value is a compile-time constant, so the compiler copies it into every class
 * that reads it, and a changed value reaches those classes only after they are recompiled.
 */
package com.fentanix.rm.api.impl;

/**
 * Message codes and message keys used by the RM API.
 */
public class RMMessageConstants {

    // Base message codes
    private static final int CTR_ERROR_BASE_EXCEPTION = 1000;
    /**
     * Initialization codes share the 1000 to 1199 reservation stated below with the exception
     * codes. The exception codes stop at 1005 and these start at 1101, so the two blocks stay
     * apart unless an exception offset reaches 100. For example, NAME_UNIQUENESS_CONSTRAINT is
     * 1100 + 4 = 1104. Because every code is a constant expression, any of them can be a case
     * label in a switch, and two labels in one switch must not share a value.
     */
    private static final int CTR_ERROR_BASE_INITIALIZATION = 1100;
    /**
     * Container codes built on this base run from 2001 to 2106 in the declarations below, inside
     * the 2000 to 2499 reservation stated there. That leaves offsets 107 through 499 before the
     * record base at 2500 would be reached.
     */
    private static final int CTR_ERROR_BASE_CONTAINER = 2000;
    /**
     * Record codes run from 2501 to 2611. No offset in that block exceeds 111, so 2612 through
     * 2999 are unassigned before the sweep base. The block has gaps, so a new code needs a check
     * of every existing offset rather than just the last one declared.
     */
    private static final int CTR_ERROR_BASE_RECORD = 2500;
    /**
     * The sweep base is used by far the most, and its offsets fall into separate bands: 2 to 273,
     * 300 to 324, a single 350, and 400 to 404. The highest sweep code is 3000 + 404 = 3404, below
     * the search base of 4000. Source order does not follow numeric order in this block, so
     * finding a free offset requires reading every declaration that uses this base.
     */
    private static final int CTR_ERROR_BASE_SWEEP = 3000;
    /**
     * Search codes run contiguously from 4001 to 4036. The disposition base starts at 4200, so
     * offsets up to 199 are free under this base.
     */
    private static final int CTR_ERROR_BASE_SEARCH = 4000;
    /**
     * Disposition codes run from 4201 to 4254, and offset 11 is unused. The custom-object base
     * follows at 4500, so offsets up to 299 are free here.
     */
    private static final int CTR_ERROR_BASE_DISPOSITION = 4200;
    /**
     * Custom-object codes start at offset 2 and end at offset 73, giving 4502 to 4573. The section
     * comment below reserves 4500 to 4699 for this base.
     */
    private static final int CTR_ERROR_BASE_RMCUSTOMOBJECT = 4500;
    /**
     * Common codes run from 5001 to 5247, the longest unbroken run in the class. The workflow base
     * is 5500, so offsets 248 to 499 stay free here.
     */
    private static final int CTR_ERROR_BASE_COMMON = 5000;
    /**
     * Workflow codes run from 5501 to 5582 with offset 19 unused. The next base, 6100, leaves a
     * wide unassigned stretch above 5582.
     */
    private static final int CTR_ERROR_BASE_WORKFLOW = 5500;
    /**
     * From this base onward the bases step by 100: 6100, 6200, and so on up to 6800. Each of these
     * areas therefore has at most 99 positive offsets before its codes would meet the next base.
     * Connector codes use 6101 to 6108.
     */
    private static final int CTR_ERROR_BASE_CONNECTOR = 6100;
    /**
     * Collection codes run from 6201 to 6209. UNABLE_TO_COMPARE (6209) and
     * UNABLE_TO_COMPARE_OBJECT (6202) are separate values despite their similar names.
     */
    private static final int CTR_ERROR_BASE_COLLECTION = 6200;
    /**
     * Dynamic-hold codes use offsets 1 to 4 and 6 to 42, so 6305 is unassigned. The codes under
     * the later FIPS heading are also built on this base, which places them at 6338 to 6342 rather
     * than in a band of their own.
     */
    private static final int CTR_ERROR_BASE_DYNAMICHOLD = 6300;
    /**
     * Only one code, 6401, is built on this base. Its neighbours in the source are String
     * constants, which take no numeric value.
     */
    private static final int CTR_ERROR_BASE_CLEARDISPOSITIONPROPERTIES = 6400;
    /**
     * Security-classification codes run contiguously from 6501 to 6533.
     */
    private static final int CTR_ERROR_BASE_SECURITYCLASSIFICATION = 6500;
    /**
     * Validation codes run contiguously from 6601 to 6620.
     */
    private static final int CTR_ERROR_BASE_VALIDATIONERRORS = 6600;
    /**
     * Two codes, 6701 and 6702, use this base. The two String constants declared beside them carry
     * no number.
     */
    private static final int CTR_ERROR_BASE_BDSINTEGRATION = 6700;
    /**
     * This private base yields the public codes 6801 and 6802 declared at the end of the class. It
     * is a different constant from the public NULL_POINTER_EXCEPTION below, which is 1000 + 2 =
     * 1002, so code that compares against one does not match the other.
     */
    private static final int CTR_ERROR_BASE_NULL_POINTER_EXCEPTION = 6800;
     
    // Exception Handing related Message strings.
    // Reserved message codes from 1000-1199
    public static final int No_MESSAGE = CTR_ERROR_BASE_EXCEPTION + 1;
    /**
     * 1000 + 2 = 1002. A public code, separate from the 6800 base that carries a similar name.
     */
    public static final int NULL_POINTER_EXCEPTION = CTR_ERROR_BASE_EXCEPTION + 2;
    public static final int RM_EXCEPTION = CTR_ERROR_BASE_EXCEPTION + 3;
    public static final int BLANK_MESSAGE = CTR_ERROR_BASE_EXCEPTION + 4;
    /**
     * 1000 + 5 = 1005 is the last exception code, so the next free offset under this base is 6,
     * giving 1006.
     */
    public static final int EXCEPTION_MESSAGE = CTR_ERROR_BASE_EXCEPTION + 5;

    /**
     * First initialization code: 1100 + 1 = 1101. The initialization codes continue up to 1122.
     */
    public static final int FILE_EXCEPTION = CTR_ERROR_BASE_INITIALIZATION + 1;
    public static final int PROPERTY_NOT_FOUND = CTR_ERROR_BASE_INITIALIZATION + 2;
    public static final int INVALID_OBJECT_PARAMETER = CTR_ERROR_BASE_INITIALIZATION + 3;
    public static final int NAME_UNIQUENESS_CONSTRAINT = CTR_ERROR_BASE_INITIALIZATION + 4;
    public static final int INVALID_IMPLEMENTATION_TYPE = CTR_ERROR_BASE_INITIALIZATION + 5;
    public static final int SOURCE_DESTINATION_SAME = CTR_ERROR_BASE_INITIALIZATION + 6;
    public static final int INVALID_SOURCE = CTR_ERROR_BASE_INITIALIZATION + 7;
    public static final int INVALID_ROS_OBJECT_STORE_XML = CTR_ERROR_BASE_INITIALIZATION + 8;
    public static final int INVALID_REPOSITORY_NAME = CTR_ERROR_BASE_INITIALIZATION + 9;
    public static final int INVALID_SERVER_NAME = CTR_ERROR_BASE_INITIALIZATION + 10;
    /**
     * 1100 + 11 = 1111. It is a different value from CLASS_NOT_FOUND_EXCEPTION (4030) in the
     * search block, so a handler matching one does not catch the other.
     */
    public static final int CLASS_NOT_FOUND = CTR_ERROR_BASE_INITIALIZATION + 11;
    /**
     * This jumps from offset 11 to 13, so 1112 has no constant. A new initialization code could
     * take that slot only if no other declaration in the class uses it.
     */
    public static final int ILLEGAL_ACCESS_FOR_THE_CLASS = CTR_ERROR_BASE_INITIALIZATION + 13;
    public static final int ERROR_INSTANTIATING_TRANSFORMER = CTR_ERROR_BASE_INITIALIZATION + 14;
    public static final int LOGICALLY_DELETED = CTR_ERROR_BASE_INITIALIZATION + 15;
    /**
     * 1100 + 16 = 1116. The common block has UNSUPPORTED_OPERATION at 5000 + 39 = 5039, a separate
     * number with a similar name.
     */
    public static final int UNSUPPORTED_OPERATION_EXCEPTION = CTR_ERROR_BASE_INITIALIZATION + 16;
    public static final int UNABLE_TO_INITALIZE = CTR_ERROR_BASE_INITIALIZATION + 17;
    public static final int INVALID_METHOD_CALL = CTR_ERROR_BASE_INITIALIZATION + 18;
    public static final int COULD_NOT_GET_PROPERTY_VALUE = CTR_ERROR_BASE_INITIALIZATION + 19;
    public static final int INVALID_RMENTITY_OR_LOGICALLY_DELETED = CTR_ERROR_BASE_INITIALIZATION + 20;
    public static final int CANNOT_PASS_NULL_VALUE = CTR_ERROR_BASE_INITIALIZATION + 21;
    /**
     * 1100 + 22 = 1122 is the highest initialization code. Offsets 23 through 99 remain free
     * before this base would reach 1200, the end of the stated reservation.
     */
    public static final int ENTITY_ALREADY_DELETED = CTR_ERROR_BASE_INITIALIZATION + 22;
    // Reserved container-specific message codes from 2000-2499
    public static final int DUPLICATE_HOLD = CTR_ERROR_BASE_CONTAINER + 1;
    /**
     * 2000 + 2 = 2002. The DUPLICATE_HOLD declaration just above takes 2001, the first container
     * code.
     */
    public static final int RECORD_ALREADY_FILED = CTR_ERROR_BASE_CONTAINER + 2;
    public static final int CONTAINEE_NOT_ALLOWED = CTR_ERROR_BASE_CONTAINER + 3;
    public static final int INVALID_PARENT_FOLDER_TYPE = CTR_ERROR_BASE_CONTAINER + 4;
    public static final int INVALID_RECORD_CONTAINER = CTR_ERROR_BASE_CONTAINER + 5;
    /**
     * ALREADY_CLOSED takes offset 6 (2006) and the next declaration takes offset 8 (2008), so 2007
     * is unassigned in the container block.
     */
    public static final int ALREADY_CLOSED = CTR_ERROR_BASE_CONTAINER + 6;
    public static final int CANNOT_ADD_RC = CTR_ERROR_BASE_CONTAINER + 8;
    public static final int CANNOT_ADD_VOl = CTR_ERROR_BASE_CONTAINER + 9;
    public static final int VOLUME_NAME_CANNOT_BE_MODIFIED = CTR_ERROR_BASE_CONTAINER + 10;
    public static final int INVALID_RMFOLDER = CTR_ERROR_BASE_CONTAINER + 11;
    public static final int NO_ACTIVE_VOL = CTR_ERROR_BASE_CONTAINER + 12;
    public static final int RF_INVALID_STATE_ON_CREATION = CTR_ERROR_BASE_CONTAINER + 13;
    public static final int CANNOT_ADD_RF = CTR_ERROR_BASE_CONTAINER + 14;
    public static final int CANNOT_CREATE_CS = CTR_ERROR_BASE_CONTAINER + 15;
    public static final int INVALID_VOLUME_CANNOT_ACTIVATE = CTR_ERROR_BASE_CONTAINER + 16;
    public static final int VOLUME_CANNOT_BE_ADDED = CTR_ERROR_BASE_CONTAINER + 17;
    public static final int CANNOT_EDIT_RC = CTR_ERROR_BASE_CONTAINER + 18;
    public static final int CANNOT_CREATE_RC = CTR_ERROR_BASE_CONTAINER + 19;
    public static final int CONTAINER_PROPERTY_NOT_FOUND = CTR_ERROR_BASE_CONTAINER + 20;
    public static final int CANNOT_GET_ALLOWED_CONTAINEES = CTR_ERROR_BASE_CONTAINER + 21;
    public static final int CANNOT_GET_CONTAINEESXML = CTR_ERROR_BASE_CONTAINER + 22;
    public static final int CANNOT_GET_CONTAINEES = CTR_ERROR_BASE_CONTAINER + 23;
    public static final int CANNOT_CREATE_RF_OBJECT = CTR_ERROR_BASE_CONTAINER + 24;
    public static final int CANNOT_CREATE_RF_OBJECT_IN_SPECIFIED_CONTAINER = CTR_ERROR_BASE_CONTAINER + 25;
    public static final int UNABLE_TO_EDIT_PROPERTIES_TO_CREATE_RF = CTR_ERROR_BASE_CONTAINER + 26;
    public static final int UNABLE_TO_RETURN_RMENTITY_TYPES_IN_RF = CTR_ERROR_BASE_CONTAINER + 27;
    public static final int UNABLE_TO_DECLARE_DOCUMENT_AS_RECORD = CTR_ERROR_BASE_CONTAINER + 28;
    public static final int UNABLE_TO_VALIDATE_RF_PROPERTIES = CTR_ERROR_BASE_CONTAINER + 29;
    public static final int UNABLE_TO_CREATE_VOLUME_INSTANCE = CTR_ERROR_BASE_CONTAINER + 30;
    public static final int UNABLE_TO_GET_PARENT_FOLDER = CTR_ERROR_BASE_CONTAINER + 31;
    public static final int CANNOT_DECLARE_IN_VOLUME = CTR_ERROR_BASE_CONTAINER + 32;
    public static final int UNABLE_TO_DECLARE_ALL_VERSIONS = CTR_ERROR_BASE_CONTAINER + 33;
    public static final int UNABLE_TO_ADD_PROPERTIES = CTR_ERROR_BASE_CONTAINER + 34;
    public static final int UNABLE_TO_ADD_RECORDCATEGORY = CTR_ERROR_BASE_CONTAINER + 35;
    /**
     * Offset 36 (2036) is followed by offset 38 (2038), so 2037 is the second unassigned container
     * code.
     */
    public static final int UNABLE_TO_GET_ALLOWED_CONTAINEE = CTR_ERROR_BASE_CONTAINER + 36;
    public static final int UNABLE_TO_VALIDATE = CTR_ERROR_BASE_CONTAINER + 38;
    public static final int UNABLE_TO_SET_PATTERN = CTR_ERROR_BASE_CONTAINER + 39;
    public static final int UNABLE_TO_GET_PATTERN_OBJECT = CTR_ERROR_BASE_CONTAINER + 40;
    public static final int UNABLE_TO_RETRIVE_PATTERN = CTR_ERROR_BASE_CONTAINER + 41;
    public static final int UNABLE_TO_GET_NAMING_PATTERN = CTR_ERROR_BASE_CONTAINER + 42;
    public static final int UNABLE_TO_GET_PATTERN_STRING = CTR_ERROR_BASE_CONTAINER + 43;
    public static final int UNABLE_TO_GET_LEVEL_NO = CTR_ERROR_BASE_CONTAINER + 44;
    public static final int UNABLE_TO_RETRIVE_EXTRACTMETADATA = CTR_ERROR_BASE_CONTAINER + 45;
    public static final int UNABLE_TO_REPLACE = CTR_ERROR_BASE_CONTAINER + 46;
    public static final int UNABLE_TO_GET_FOLDERTYPE = CTR_ERROR_BASE_CONTAINER + 47;
    public static final int UNABLE_TO_CHECK_FOR_CLOSED = CTR_ERROR_BASE_CONTAINER + 48;
    public static final int UNABLE_TO_CHECK_FOR_REOPENED = CTR_ERROR_BASE_CONTAINER + 49;
    public static final int UNABLE_TO_CHECK_INACTIVE = CTR_ERROR_BASE_CONTAINER + 50;
    public static final int UNABLE_TO_CHECK_IS_ANY_PARENT_CLOSED = CTR_ERROR_BASE_CONTAINER + 51;
    public static final int UNABLE_TO_CHECK_ANY_PARENT_ON_HOLD = CTR_ERROR_BASE_CONTAINER + 52;
    public static final int UNABLE_TO_CHECK_PARENT_INACTIVE = CTR_ERROR_BASE_CONTAINER + 53;
    public static final int UNABLE_TO_GET_CLOSED_PARENTS = CTR_ERROR_BASE_CONTAINER + 54;
    public static final int UNABLE_GET_PARENTS_ON_HOLD = CTR_ERROR_BASE_CONTAINER + 55;
    public static final int UNABLE_TO_GET_INACTIVE_PARENTS = CTR_ERROR_BASE_CONTAINER + 56;
    public static final int UNABLE_TO_GET_CHILDS_ON_HOLD = CTR_ERROR_BASE_CONTAINER + 57;
    public static final int UNABLE_TO_GET_CHILDS_ON_HIERARCHY = CTR_ERROR_BASE_CONTAINER + 58;
    public static final int UNABLE_TO_GET_ALL_CHILDS_IN_HIERARCHY = CTR_ERROR_BASE_CONTAINER + 59;
    public static final int UNABLE_TO_RETRIEVE_CHILDREN_INHERITING_SCHEDULE = CTR_ERROR_BASE_CONTAINER + 60;
    public static final int UNABLE_TO_GET_CHILDS_WITH_DISPOSITION = CTR_ERROR_BASE_CONTAINER + 61;
    public static final int UNABLE_TO_RETRIVE_PARENT_FOLDERS = CTR_ERROR_BASE_CONTAINER + 62;
    public static final int UNABLE_TO_CLOSE = CTR_ERROR_BASE_CONTAINER + 63;
    /**
     * 2000 + 64 = 2064. It is a separate value from UNABLE_TO_ACTIVATE (2092) and
     * UNABLE_TO_INACTIVATE (2093) further down.
     */
    public static final int UNABLE_TO_ACTIVATE_INAVTIVATE = CTR_ERROR_BASE_CONTAINER + 64;
    public static final int UNABLE_TO_REOPEN = CTR_ERROR_BASE_CONTAINER + 65;
    public static final int UNABLE_TO_GET_ALLOWED_CONTAINEES_TYPE = CTR_ERROR_BASE_CONTAINER + 66;
    public static final int UNABLE_TO_CHECK_ANY_CHILD_ON_HOLD = CTR_ERROR_BASE_CONTAINER + 67;
    public static final int UNABLE_TO_CHECK_DOCUMENT_CAN_DECLARE = CTR_ERROR_BASE_CONTAINER + 68;
    public static final int UNABLE_TO_VALIDATE_DECLARE_URL = CTR_ERROR_BASE_CONTAINER + 69;
    public static final int UNABLE_TO_RETRIVE_MODIFY_DECLARE_VERSION = CTR_ERROR_BASE_CONTAINER + 70;
    public static final int UNABLE_TO_VALIDATE_FOLDERS = CTR_ERROR_BASE_CONTAINER + 71;
    public static final int UNABLE_TO_FILE_IN_FOLDERS = CTR_ERROR_BASE_CONTAINER + 72;
    public static final int UNABLE_TO_EDIT_RECORD_PROPERTIES = CTR_ERROR_BASE_CONTAINER + 73;
    public static final int UNABLE_TO_VALIDATE_AUTONAME = CTR_ERROR_BASE_CONTAINER + 74;
    public static final int UNABLE_TO_GENERATE_DOCUMENT_VERSION_URL = CTR_ERROR_BASE_CONTAINER + 75;
    public static final int UNABLE_TO_VALIDATE_RECORD_CLASS_ID = CTR_ERROR_BASE_CONTAINER + 76;
    public static final int UNABLE_TO_VALIDATE_RECORD_PROP = CTR_ERROR_BASE_CONTAINER + 77;
    public static final int UNABLE_TO_UPDATE_HOME_LOCATION = CTR_ERROR_BASE_CONTAINER + 78;
    public static final int UNABLE_TO_UPDATE_REVIEWER = CTR_ERROR_BASE_CONTAINER + 79;
    public static final int UNABLE_TO_DELETE_ENTITY = CTR_ERROR_BASE_CONTAINER + 80;
    public static final int UNABLE_TO_ALLOCATE_DISPOSAL_SCHDULE = CTR_ERROR_BASE_CONTAINER + 81;
    public static final int UNABLE_TO_ADD_DISPOSAL_SCHDULE_PROP = CTR_ERROR_BASE_CONTAINER + 82;
    public static final int UNABLE_TO_GET_ASSOCIATE_DISPOSAL_SCHDULE = CTR_ERROR_BASE_CONTAINER + 83;
    public static final int CANNOT_MOVE_ENTITY = CTR_ERROR_BASE_CONTAINER + 84;
    public static final int UNABLE_TO_VALIDATE_INACTIVE_PROPS = CTR_ERROR_BASE_CONTAINER + 85;
    public static final int UNABLE_TO_VALIDATE_CLOSE_PROPERTIES = CTR_ERROR_BASE_CONTAINER + 86;
    public static final int UNABLE_TO_EXECUTE_INTERIM_TRANSFER = CTR_ERROR_BASE_CONTAINER + 87;
    public static final int UNABLE_TO_APPLY_DISPOSAL_SCHDULE = CTR_ERROR_BASE_CONTAINER + 88;
    /**
     * 2000 + 89 = 2089. USER_LACKS_MODIFY_RIGHTS in the common block is 5243, so the two
     * permission codes are not interchangeable in comparisons.
     */
    public static final int USER_DOES_NOT_HAVE_MODIFY_PERMISSION = CTR_ERROR_BASE_CONTAINER + 89;
    public static final int ALREADY_ACTIVE = CTR_ERROR_BASE_CONTAINER + 90;
    public static final int ALREADY_INACTIVE = CTR_ERROR_BASE_CONTAINER + 91;
    public static final int UNABLE_TO_ACTIVATE = CTR_ERROR_BASE_CONTAINER + 92;
    public static final int UNABLE_TO_INACTIVATE = CTR_ERROR_BASE_CONTAINER + 93;
    public static final int CANNOT_MOVE_ENTITY_INSUFFICIENT_PERMISSION = CTR_ERROR_BASE_CONTAINER + 94;
    public static final int CANNOT_COPY_ENTITY_INSUFFICIENT_PERMISSION = CTR_ERROR_BASE_CONTAINER + 95;
    public static final int MARKER_RECORD_ALREADY_FILED = CTR_ERROR_BASE_CONTAINER + 96;
    public static final int UNABLE_TO_SET_PROPERTIES_OF_RECORD_CONTAINER = CTR_ERROR_BASE_CONTAINER + 97;
    public static final int AUTO_INCREMENT_BY = CTR_ERROR_BASE_CONTAINER + 98;
    public static final int INCREMENT_BY_NOT_NEGATIVE = CTR_ERROR_BASE_CONTAINER + 99;
    /**
     * 2000 + 100 = 2100. INSUFFICIENT_PERMISSION in the common block is 5000 + 219 = 5219, a
     * different number.
     */
    public static final int INSUFFICIENT_PERMISSION_EXCEPTION = CTR_ERROR_BASE_CONTAINER + 100;
    public static final int UNABLE_TO_PERFORM_ACTION_ON_REOPENED_ENTITY = CTR_ERROR_BASE_CONTAINER + 101;
    public static final int FOLDER_UNIQUE_IDENTIFIER_CANNOT_BE_MODIFIED = CTR_ERROR_BASE_CONTAINER + 102;
    /**
     * 2000 + 103 = 2103. It is distinct from DUPLICATE_HOLD at 2001, although both names begin the
     * same way.
     */
    public static final int DUPLICATE_HOLD_ON_OBJECT = CTR_ERROR_BASE_CONTAINER + 103;
    public static final int UNABLE_TO_UNDECLARE_RECORD = CTR_ERROR_BASE_CONTAINER + 104;
    public static final int UNABLE_TO_CHECK_MARKER_CONTAINEE_ON_HOLD = CTR_ERROR_BASE_CONTAINER + 105;
    /**
     * 2000 + 106 = 2106 is the highest container code. Offsets 107 to 499 remain under this base
     * before the record base of 2500.
     */
    public static final int UNABLE_TO_CHECK_PHYSCIAL_FOLDER_CONTAINEE_ON_HOLD = CTR_ERROR_BASE_CONTAINER + 106;

    // Record related Message Strings
    public static final int INVALID_DOCUMENT_URL = CTR_ERROR_BASE_RECORD + 1;
    /**
     * 2500 + 2 = 2502. INVALID_DOCUMENT_URL on the line above is 2501, the first record code.
     */
    public static final int INVALID_DOCUMENT_VERSION_INFO = CTR_ERROR_BASE_RECORD + 2;
    public static final int INVALID_DECLARE_NOT_SUPPORTED_ON_ONE_OF_THE_VERSION = CTR_ERROR_BASE_RECORD + 3;
    public static final int DOCUMENT_CANNOT_BE_DECLARED = CTR_ERROR_BASE_RECORD + 4;
    public static final int DOCUMENT_ALREADY_DECLARED = CTR_ERROR_BASE_RECORD + 5;
    public static final int DOCUMENT_CHECKED_OUT = CTR_ERROR_BASE_RECORD + 6;
    public static final int INVALID_CONTENT_ELEMENT_TYPE = CTR_ERROR_BASE_RECORD + 7;
    /**
     * The record block moves from offset 7 (2507) to offset 9 (2509), so 2508 is unassigned.
     */
    public static final int NO_SUPERCEDING_RECORDS_EXIST = CTR_ERROR_BASE_RECORD + 9;
    public static final int NO_DOCUMENTS_ASSOCIATED = CTR_ERROR_BASE_RECORD + 10;
    public static final int RECORD_WITH_RECORD_TYPE = CTR_ERROR_BASE_RECORD + 11;
    public static final int N0_MODIFY_PROPERTIES = CTR_ERROR_BASE_RECORD + 12;
    public static final int INVALID_HOLD_STATE_DELETE_ACTION = CTR_ERROR_BASE_RECORD + 13;
    public static final int INVALID_LASTPATTERNINDEX = CTR_ERROR_BASE_RECORD + 14;
    public static final int INVALID_ENTITYTYPE_FOR_PATTERN = CTR_ERROR_BASE_RECORD + 15;
    public static final int METADATA_EXTRACT_NOT_DEFINED = CTR_ERROR_BASE_RECORD + 16;
    public static final int SPECIFIED_METADATA_NOT_FOUND = CTR_ERROR_BASE_RECORD + 17;
    public static final int METADATA_CANNOTBE_EXTRACTED = CTR_ERROR_BASE_RECORD + 18;
    public static final int SELF_PROPERTIES_ARE_NULL = CTR_ERROR_BASE_RECORD + 19;
    public static final int ONLY_PARENT_OR_SELF = CTR_ERROR_BASE_RECORD + 20;
    public static final int MISSING_END_BRACE = CTR_ERROR_BASE_RECORD + 21;
    public static final int NO_SUPERCEDED_RECORD = CTR_ERROR_BASE_RECORD + 22;
    public static final int ALREADY_SUPERCEDED = CTR_ERROR_BASE_RECORD + 23;
    public static final int DOCUMENT_STRONG_LINKED = CTR_ERROR_BASE_RECORD + 24;
    public static final int NOT_A_VALID_RECORD_INFO = CTR_ERROR_BASE_RECORD + 25;
    public static final int DOCUMENT_ID_NULL = CTR_ERROR_BASE_RECORD + 26;
    public static final int MULTIPLE_DOCIDS_WITH_VERSION = CTR_ERROR_BASE_RECORD + 27;
    /**
     * 2500 + 28 = 2528. INVALID_DOCUMENT_URL is 2501, so the two URL codes never compare equal.
     */
    public static final int INVALID_DOC_URL = CTR_ERROR_BASE_RECORD + 28;
    public static final int CANNOT_DECLARE = CTR_ERROR_BASE_RECORD + 29;
    public static final int VERSION_CANNOT_DECLARE = CTR_ERROR_BASE_RECORD + 30;
    /**
     * Offset 30 (2530) is followed by 32 (2532) and then 34 (2534), so 2531 and 2533 are
     * unassigned record codes.
     */
    public static final int CANNOT_ADDRECORD_RECORDFOLDER = CTR_ERROR_BASE_RECORD + 32;
    public static final int CANNOT_ADDRECORD_DECLARE_CALLED = CTR_ERROR_BASE_RECORD + 34;
    public static final int DOCUMENT_DOES_NOT_EXIST_FOR_RECORD = CTR_ERROR_BASE_RECORD + 35;
    /**
     * 2500 + 36 = 2536. INVALID_RECORDTYPE in the custom-object block is 4512, a separate value.
     */
    public static final int INVALID_RECORDCLASS = CTR_ERROR_BASE_RECORD + 36;
    public static final int DOCUMENT_IS_NULL = CTR_ERROR_BASE_RECORD + 37;
    public static final int VOLUME_ENTITY_CLOSED = CTR_ERROR_BASE_RECORD + 38;    
    public static final int CANNOT_DECLARE_ALL_VERSIONS = CTR_ERROR_BASE_RECORD + 39;
    public static final int UNABLE_TO_CREATE_RECORD = CTR_ERROR_BASE_RECORD + 40;
    public static final int UNABLE_TO_GET_PARENT = CTR_ERROR_BASE_RECORD + 41;
    public static final int UNABLE_TO_MOVE = CTR_ERROR_BASE_RECORD + 42;
    public static final int UNABLE_TO_UNFILE = CTR_ERROR_BASE_RECORD + 43;
    public static final int UNABLE_TO_DELETE_RECORD = CTR_ERROR_BASE_RECORD + 44;
    public static final int UNABLE_TO_CHECK_DOCUMENT_IS_STRONGLYLINKED = CTR_ERROR_BASE_RECORD + 45;
    public static final int UNABLE_TO_FILE = CTR_ERROR_BASE_RECORD + 46;
    public static final int UNABLE_TO_COPY = CTR_ERROR_BASE_RECORD + 47;
    public static final int UNABLE_TO_RETRIVE_METADATA = CTR_ERROR_BASE_RECORD + 48;
    public static final int UNABLE_TO_UPDATE_DOCUMENT_PROPS = CTR_ERROR_BASE_RECORD + 49;
    public static final int UNABLE_TO_RETRIVE_FOLDERS = CTR_ERROR_BASE_RECORD + 50;
    public static final int UNABLE_TO_PERFORM_INTERIM_TRANSFER = CTR_ERROR_BASE_RECORD + 51;
    public static final int UNABLE_TO_GET_REPOSITORY_TYPE = CTR_ERROR_BASE_RECORD + 52;
    public static final int UNABLE_TO_CHECK_IS_PARENT_ON_HOLD = CTR_ERROR_BASE_RECORD + 53;
    public static final int UNABLE_TO_GET_PARENTS_ON_HOLD = CTR_ERROR_BASE_RECORD + 54;
    public static final int UNABLE_TO_GET_ASSOCIATED_RECORD_TYPE = CTR_ERROR_BASE_RECORD + 55;
    public static final int UNABLE_TO_ALLOCATE_RECORD_TYPE = CTR_ERROR_BASE_RECORD + 56;
    public static final int UNABLE_TO_SET_PROPERTIES_OF_RECORD = CTR_ERROR_BASE_RECORD + 57;
    public static final int UNABLE_TO_GET_ASSOCIATE_DOCUMENT_ID = CTR_ERROR_BASE_RECORD + 58;
    public static final int UNABLE_TO_UPDATE_RECORD_PROPS = CTR_ERROR_BASE_RECORD + 59;
    public static final int UNABLE_TO_GET_DOCUMENT_PROPS = CTR_ERROR_BASE_RECORD + 60;
    public static final int UNABLE_TO_GET_OBJECT_STORE = CTR_ERROR_BASE_RECORD + 61;
    public static final int UNABLE_TO_GET_DOCUMENT_PROPERTIES = CTR_ERROR_BASE_RECORD + 62;
    public static final int UNABLE_TO_CREATE_COPY_OF_DOCUMENT = CTR_ERROR_BASE_RECORD + 63;
    public static final int UNABLE_TO_DELETE_DOCUMENT = CTR_ERROR_BASE_RECORD + 64;
    public static final int UNABLE_TO_SEARCH_DOCUMENT = CTR_ERROR_BASE_RECORD + 65;
    public static final int UNABLE_TO_EDIT_EXECUTE_DATAXML = CTR_ERROR_BASE_RECORD + 66;
    public static final int UNABLE_TO_EDIT_SEARCH_CRITERIA_VERITY = CTR_ERROR_BASE_RECORD + 67;
    public static final int UNABLE_TO_EDIT_CONTENT_SEARCH_REQUEST_XML = CTR_ERROR_BASE_RECORD + 68;
    public static final int UNABLE_TO_GET_ALL_DOMAIN_URL = CTR_ERROR_BASE_RECORD + 69;
    public static final int UNABLE_TO_GENETRATE_SEARCH_SQL = CTR_ERROR_BASE_RECORD + 70;
    public static final int UNABLE_TO_DO_CONTENT_BASED_SEARCH = CTR_ERROR_BASE_RECORD + 71;
    public static final int UNABLE_TO_GET_DOMAIN_INFO = CTR_ERROR_BASE_RECORD + 72;
    public static final int UNABLE_TO_GET_ROS_OS = CTR_ERROR_BASE_RECORD + 73;
    public static final int UNABLE_TO_SYNCHRONIZE_DOCUMENT = CTR_ERROR_BASE_RECORD + 74;
    public static final int UNABLE_TO_RETREIEVE_DOCUMENT_ID = CTR_ERROR_BASE_RECORD + 75;
    public static final int DOCUMENT_NOT_ELIGIBLE_FOR_DECLARATION = CTR_ERROR_BASE_RECORD + 76;
    public static final int UNABLE_TO_CONSTRUCT_TRANSPORT_INPUT_STREAM = CTR_ERROR_BASE_RECORD + 77;
    public static final int UNABLE_TO_GET_DOCUMENT_CONTENT_ELEMENT = CTR_ERROR_BASE_RECORD + 78;
    public static final int UNABLE_TO_GET_ALL_VERSION = CTR_ERROR_BASE_RECORD + 79;
    public static final int UNABLE_TO_GET_CURRENT_VERSION = CTR_ERROR_BASE_RECORD + 80;
    public static final int UNABLE_TO_GET_RENDITION = CTR_ERROR_BASE_RECORD + 81;
    public static final int UNABLE_TO_EXPORT_DOCUMENT = CTR_ERROR_BASE_RECORD + 82;
    public static final int UNABLE_TO_RETREIVE_REPOSITORY_TYPE = CTR_ERROR_BASE_RECORD + 83;
    public static final int UNABLE_TO_RETREIVE_DECLARED_DOCUMENT = CTR_ERROR_BASE_RECORD + 84;
    public static final int UNABLE_TO_LOCATE_DOCUMENT_COLLECTION = CTR_ERROR_BASE_RECORD + 85;
    public static final int UNABLE_TO_LOCATE_DOCUMENT_COLLECTION_IN_DOCUMENT_STORE = CTR_ERROR_BASE_RECORD + 86;
    public static final int CANNOT_GET_RECORDTYPE = CTR_ERROR_BASE_RECORD + 87;
    public static final int CANNOT_GET_RECORD_FOR_DOCURI = CTR_ERROR_BASE_RECORD + 88;
    public static final int CANNOT_CREATE_RECORD_TYPE = CTR_ERROR_BASE_RECORD + 89;
    public static final int INSUFFICENT_RIGHTS_ON_CLASS = CTR_ERROR_BASE_RECORD + 90;
    public static final int PROPERTY_REQUIRES_VALUE = CTR_ERROR_BASE_RECORD + 91;
    /**
     * After offset 91 (2591) the record block jumps to 94 (2594), so 2592 and 2593 are unassigned.
     */
    public static final int UNABLE_TO_DECLARE_MARKER_RECORD = CTR_ERROR_BASE_RECORD + 94;
    public static final int N0_SUPERCEDE_PERMISSION = CTR_ERROR_BASE_RECORD + 95;
    public static final int UNABLE_TO_INSTANTIATE = CTR_ERROR_BASE_RECORD + 96;
    public static final int UNABLE_TO_PARSE_XMLDOC = CTR_ERROR_BASE_RECORD + 97;
    public static final int UNABLE_TO_GET_PROPERTYVALUE = CTR_ERROR_BASE_RECORD + 98;
    public static final int UNABLE_TO_WRITE_TO_FOLDER = CTR_ERROR_BASE_RECORD + 99;
    public static final int INVALID_DIRECTORY_NAME = CTR_ERROR_BASE_RECORD + 100;
    public static final int INVALID_EXPORT_CONFIGURATION_OBJECT = CTR_ERROR_BASE_RECORD + 101;
    public static final int INCOMPATIBLE_CE_VERSION = CTR_ERROR_BASE_RECORD + 102;
    public static final int UNABLE_TO_PARSE_PROPERTYDESCRIPTION_XML = CTR_ERROR_BASE_RECORD + 103;
    public static final int CANNOT_DECLARE_CONTAINER_NOT_ALLOWED = CTR_ERROR_BASE_RECORD + 104;
    /**
     * 2500 + 105 = 2605. The undeclare codes that follow run consecutively from 2606 to 2610.
     */
    public static final int UNABLE_TO_DELETE_RECORD_ON_EDM_HOLD = CTR_ERROR_BASE_RECORD + 105;
    public static final int UNABLE_TO_UNDECLARE_RECORD_ON_HOLD = CTR_ERROR_BASE_RECORD + 106;
    public static final int UNABLE_TO_UNDECLARE_RECORD_IN_DISPOSITION = CTR_ERROR_BASE_RECORD + 107;
    public static final int UNABLE_TO_UNDECLARE_RECORD_MARKED_AS_DELETED = CTR_ERROR_BASE_RECORD + 108;
    public static final int UNABLE_TO_UNDECLARE_RECORD_FEDERATED = CTR_ERROR_BASE_RECORD + 109;
    public static final int UNABLE_TO_UNDECLARE_UNEXPECTED_EXCEPTION = CTR_ERROR_BASE_RECORD + 110;
    /**
     * 2500 + 111 = 2611 is the highest record code. Nothing else uses 2612 to 2999.
     */
    public static final int UNABLE_TO_CHECK_MARKER_ON_HOLD = CTR_ERROR_BASE_RECORD + 111;
    
    // Sweep related message strings    
    public static final int CURRENT_PHASE_EXECUTION_DATE_MODIFIED = CTR_ERROR_BASE_SWEEP + 2;
    /**
     * 3000 + 3 = 3003. The first sweep code, on the line above, uses offset 2, so 3001 is never
     * assigned.
     */
    public static final int FAILED_TO_OBTAIN_LOCK = CTR_ERROR_BASE_SWEEP + 3;
    public static final int OBJECT_ALREADY_LOCKED = CTR_ERROR_BASE_SWEEP + 4;
    public static final int VITAL_DATA_UPDATE_FAILED = CTR_ERROR_BASE_SWEEP + 5;
    public static final int DISPOSAL_DATA_UPDATE_FAILED = CTR_ERROR_BASE_SWEEP + 6;
    public static final int PHASE_DATA_UPDATE_FAILED = CTR_ERROR_BASE_SWEEP + 7;
    public static final int ERROR_CREATING_VWSESSION = CTR_ERROR_BASE_SWEEP + 8;
    public static final int ERROR_LAUNCHING_CUTOFF_WORKFLOW = CTR_ERROR_BASE_SWEEP + 9;
    public static final int ERROR_LAUNCHING_VITAL_WORKFLOW = CTR_ERROR_BASE_SWEEP + 10;
    public static final int INVALID_ENTITY_ID = CTR_ERROR_BASE_SWEEP + 11;
    public static final int FINAL_PHASE_COMPLETED = CTR_ERROR_BASE_SWEEP + 12;
    public static final int RECORD_TYPE_UPDATE_FAILED = CTR_ERROR_BASE_SWEEP + 13;
    public static final int DISPOSITION_SCHEDULE_UPDATE_FAILED = CTR_ERROR_BASE_SWEEP + 14;
    public static final int NO_DISPOSITION_SCHEDULE_ASSOCIATED = CTR_ERROR_BASE_SWEEP + 15;
    public static final int ERROR_INITIALIZING_OS = CTR_ERROR_BASE_SWEEP + 16;
    public static final int RECONFIGURE_SWEEP = CTR_ERROR_BASE_SWEEP + 17;
    /**
     * String constants placed among the int codes do not take an offset. The numeric offsets go
     * from 17 (RECONFIGURE_SWEEP, 3017) to 22 (SWEEP_HELP, 3022), so 3018 to 3021 are unassigned.
     */
    public static final String SWEEP_PARAMETER = "sweepparameter";
    public static final String SWEEP_SHUTDOWN_PARAMETER = "sweepshutdownparameter";
    /**
     * 3000 + 22 = 3022. The sweep codes continue consecutively from here.
     */
    public static final int SWEEP_HELP = CTR_ERROR_BASE_SWEEP + 22;
    public static final int CANNOT_COMPLETE_PHASE_ENTITY_ON_REOPENED = CTR_ERROR_BASE_SWEEP + 23;
    public static final int INVALID_CURRENT_EXECUTION_PHASE_DATE = CTR_ERROR_BASE_SWEEP + 24;    
    public static final int INVALID_CURRENT_PHASE_DATE_FOR_TRIGGER_NEXT_PHASE =  CTR_ERROR_BASE_SWEEP + 25;
    public static final int INVALID_CURRENT_EXECUTION_STATUS_FOR_TRIGGER_NEXT_PHASE = CTR_ERROR_BASE_SWEEP + 26;
    public static final int INVALID_CURRENT_ACTION = CTR_ERROR_BASE_SWEEP + 27;
    public static final int INVALID_HOLD_STATE_DISPOSAL_ACTION = CTR_ERROR_BASE_SWEEP + 28;
    public static final int TRIGGER_CALENDERDATE_NULL = CTR_ERROR_BASE_SWEEP + 29;
    public static final int INVALID_ACTION_FOR_DISPOSALSCH = CTR_ERROR_BASE_SWEEP + 30;
    
    /**
     * 3031 to 3034 form a run of required-setting codes. Their aligned spacing has no effect on
     * the values. PORTNUM_REQUIRED (3245) and CONNECTION_POINT_REQUIRED (3246) further down belong
     * to a separate run.
     */
    public static final int SERVER_NAME_REQUIRED       = CTR_ERROR_BASE_SWEEP + 31; 
    public static final int USER_ID_REQUIRED           = CTR_ERROR_BASE_SWEEP + 32;
    public static final int PASSWORD_REQUIRED          = CTR_ERROR_BASE_SWEEP + 33;
    public static final int ROUTER_URL_REQUIRED        = CTR_ERROR_BASE_SWEEP + 34;
    public static final int CONFIGURATIONCOMPLEATED    = CTR_ERROR_BASE_SWEEP + 35;
    public static final int ERROR_CESESSION            = CTR_ERROR_BASE_SWEEP + 36;    
    public static final int ERROR_PESESSION            = CTR_ERROR_BASE_SWEEP + 37;	  
    /**
     * 3000 + 350 = 3350, far above its neighbours 3037 and 3038. It is the only code in the 3325
     * to 3399 stretch, so a scan of nearby lines would not show that 3350 is already taken.
     */
    public static final int ERROR_PESESSION_NO_CONNECTION_POINT            = CTR_ERROR_BASE_SWEEP + 350;
    /**
     * 3000 + 38 = 3038. Numbering resumes directly after ERROR_PESESSION (3037), without regard to
     * the 3350 declared between them.
     */
    public static final int ERROR_INVALIDOBJECTSTORE   = CTR_ERROR_BASE_SWEEP + 38;

    /**
     * 3039 and 3040 are consecutive. The tab-indented lines that follow are ordinary declarations,
     * and indentation has no effect on values.
     */
    public static final int PREVIOUSPHASERETENTIONPERIOD = CTR_ERROR_BASE_SWEEP + 39;
    public static final int NEXTPHASERETENTIONPERIOD = CTR_ERROR_BASE_SWEEP + 40;
	public static final int PREVIOUS_PHASE_ACTION_IS_DESTROY = CTR_ERROR_BASE_SWEEP + 41;
    public static final int INVALID_ACTION_FOR_PHASE = CTR_ERROR_BASE_SWEEP + 42;
	public static final int INVALID_ACTION_FOR_UPDATING_PHASE = CTR_ERROR_BASE_SWEEP + 43;
	public static final int INVALID_PHASE_ID = CTR_ERROR_BASE_SWEEP + 44;
	public static final int INVALID_RETENTION_PERIOD_FOR_PHASEEXC = CTR_ERROR_BASE_SWEEP + 45;
	public static final int NULL_DISPOSAL_OBJECT = CTR_ERROR_BASE_SWEEP + 46;
	public static final int INVALID_METADATA_EVENT_CONDITION = CTR_ERROR_BASE_SWEEP + 47;
    /**
     * 3048 to 3052 are the operator-by-data-type codes under the sweep base. The custom-object
     * block has its own operator codes at 4519 to 4521 and 4549 to 4555, so matching on one set
     * does not cover the others.
     */
    public static final int INVALID_OPERATOR_FOR_INTEGER_DATATYPE = CTR_ERROR_BASE_SWEEP + 48;
    public static final int INVALID_OPERATOR_FOR_DATE_DATATYPE = CTR_ERROR_BASE_SWEEP + 49;
    public static final int INVALID_OPERATOR_FOR_BOOLEAN_DATATYPE = CTR_ERROR_BASE_SWEEP + 50;
    public static final int INVALID_OPERATOR_FOR_STRING_DATATYPE = CTR_ERROR_BASE_SWEEP + 51;
    public static final int INVALID_OPERATOR_FOR_OBJECT_DATATYPE = CTR_ERROR_BASE_SWEEP + 52;
    public static final int DISPOSITION_PHASE_NOT_FOUND = CTR_ERROR_BASE_SWEEP + 53;
	public static final int INVALID_PROPERTIES_FOR_CYCLIC = CTR_ERROR_BASE_SWEEP + 54;
	public static final int INVALID_PROPERTIES_FOR_PREDEFINED = CTR_ERROR_BASE_SWEEP + 55;
	public static final int INVALID_PROPERTIES_FOR_METADATA = CTR_ERROR_BASE_SWEEP + 56;
	public static final int METADATAVALUE_NULL = CTR_ERROR_BASE_SWEEP + 57;
	public static final int CLEAR_DISPOSITION_DATA_FAILED = CTR_ERROR_BASE_SWEEP + 58;
	public static final int PHASE_TRANSFER_WITHOUT_ACTION_FAILED = CTR_ERROR_BASE_SWEEP + 59;
	public static final int SWEEP_COMPLETE = CTR_ERROR_BASE_SWEEP + 60;
	public static final int CREATE_RMLOG_FAILED = CTR_ERROR_BASE_SWEEP + 61;
	public static final int SWEEP_FAILED = CTR_ERROR_BASE_SWEEP + 62;
	public static final int ERROR_READING_CONFIGURATION_FILE = CTR_ERROR_BASE_SWEEP + 63;
	public static final int UNABLE_TO_RETRIVE_RMENTITY = CTR_ERROR_BASE_SWEEP + 64;
	public static final int UNABLE_TO_UPDATE_RMENTITIES = CTR_ERROR_BASE_SWEEP + 65;
	public static final int DISPOSAL_DATA_UPDATED_ON_ENTITY = CTR_ERROR_BASE_SWEEP + 66;
	public static final int VITAL_DATA_UPDATED_ON_ENTITY = CTR_ERROR_BASE_SWEEP + 67;
	public static final int PHASE_DATA_UPDATED_ON_ENTITY = CTR_ERROR_BASE_SWEEP + 68;
	public static final int CUTOFF_DATA_UPDATED_ON_ENTITY = CTR_ERROR_BASE_SWEEP + 69;	
	public static final int CUTOFF_DATA_UPDATED_FOR_RECALCULATION_ON_ENTITY = CTR_ERROR_BASE_SWEEP + 70;
	public static final int WRITE_ACCESS_DENIED_ON_FILE = CTR_ERROR_BASE_SWEEP + 71;
	public static final int HIDDEN_FILE = CTR_ERROR_BASE_SWEEP + 72;
	public static final int INVALID_INTEGER_FOR_CYCLIC = CTR_ERROR_BASE_SWEEP + 73;
	public static final int INVALID_PROPERTIES_FOR_DATETIME =  CTR_ERROR_BASE_SWEEP + 74;    
	public static final int SWEEP_SHUTDOWN_FAILED =  CTR_ERROR_BASE_SWEEP + 75;
	public static final int UNABLE_TO_UPDATE_CONFIGURATION_FILE =  CTR_ERROR_BASE_SWEEP + 76;
	public static final int SWEEP_STOP_REQUEST =  CTR_ERROR_BASE_SWEEP + 77;
	/**
	 * Unlike the int code SWEEP_STOP_REQUEST (3077) above it, this holds a complete English
	 * sentence rather than a token. Any wording change alters the value for every class compiled
	 * against it.
	 */
	public static final String SWEEP_SHUTDOWN_REQUEST =  "Sweep is requested to shut down. Please wait till process completes.";
    /**
     * A parallel sentence for the hold sweep. Like the line above, it takes no numeric slot
     * between 3077 and 3078.
     */
    public static final String HOLD_SWEEP_SHUTDOWN_REQUEST =  "Hold Sweep is requested to shut down. Please wait till process completes.";
	/**
	 * 3000 + 78 = 3078. Numbering continues from SWEEP_STOP_REQUEST (3077) because the two String
	 * lines between them consume no offset.
	 */
	public static final int DISPOSITION_CONFLICT = CTR_ERROR_BASE_SWEEP + 78;
	public static final int INVALID_EVENT_AFTER_INTERNAL = CTR_ERROR_BASE_SWEEP + 79;
	public static final int INVALID_AGGREGATION = CTR_ERROR_BASE_SWEEP + 80;
	public static final int INVALID_PROPERTIES_FOR_RECORDTYPE = CTR_ERROR_BASE_SWEEP + 81;
	public static final int ERROR_PARSING_DATE = CTR_ERROR_BASE_SWEEP + 82;
	public static final int ERROR_IE_SQL_WITH_ISNULL = CTR_ERROR_BASE_SWEEP + 83;
	public static final int ERROR_AR_SQL_WITH_ISNULL = CTR_ERROR_BASE_SWEEP + 84;
	public static final int CUTOFF_GENERAL_ERROR = CTR_ERROR_BASE_SWEEP + 85;
	public static final int DATE_PARAM_ERROR = CTR_ERROR_BASE_SWEEP + 86;
	public static final int DISPRPT_CONTAINER_QUERY_ERROR = CTR_ERROR_BASE_SWEEP + 87;
	public static final int DISPRPT_SCHEDULE_QUERY_ERROR = CTR_ERROR_BASE_SWEEP + 88;
	public static final int DISPRPT_INVALID_DUE_DATE = CTR_ERROR_BASE_SWEEP + 89;
	public static final int DISPRPT_NO_DUE_DATE = CTR_ERROR_BASE_SWEEP + 90;
	public static final int CUTOFF_CONTAINER_FAILED = CTR_ERROR_BASE_SWEEP + 91;
	public static final int CUTOFF_ENTITY_RETRIEVAL_FAILED = CTR_ERROR_BASE_SWEEP + 92;
	public static final int CUTOFF_DATE_EVENT_FAILED = CTR_ERROR_BASE_SWEEP + 93;
	public static final int CUTOFF_INT_EVENT_FAILED = CTR_ERROR_BASE_SWEEP + 94;
	public static final int COMPLEXPHASE_PROCESSING_FAILED = CTR_ERROR_BASE_SWEEP + 95;
	public static final int DISPRPT_ENTITY_QUERY_ERROR = CTR_ERROR_BASE_SWEEP + 96;
	public static final int DISPRPT_FAILED = CTR_ERROR_BASE_SWEEP + 97;
	public static final int INVALID_ENTITY_WITHOUT_SCHEDULE = CTR_ERROR_BASE_SWEEP + 98;	
	public static final int QUERY_ALT_RETENTION_FAILED = CTR_ERROR_BASE_SWEEP + 99;
    public static final int DISPRPT_CAL_END_DATE_FAILED = CTR_ERROR_BASE_SWEEP + 100;
    public static final int PHASETRANSITION_FAILED = CTR_ERROR_BASE_SWEEP + 101;
    public static final int CUTOFF2FIRSTPHASE_FAILED = CTR_ERROR_BASE_SWEEP + 102;
    public static final int COMPLEXPHASE_PROCESSING_UPDATE_ENTITY_FAILED = CTR_ERROR_BASE_SWEEP + 103;
    public static final int QUERY_ACTION_FAILED = CTR_ERROR_BASE_SWEEP + 104;
    public static final int QUERY_SCHEDULE_FOR_CONTAINER_FAILED = CTR_ERROR_BASE_SWEEP + 105;
    public static final int QUERY_ENTITY_IN_PHASE_FAILED = CTR_ERROR_BASE_SWEEP + 106;
    public static final int QUERY_ENTITY_FOR_TRANSFER_FAILED = CTR_ERROR_BASE_SWEEP + 107;
    public static final int SETUP_FINAL_PHASE_DATA_FAILED = CTR_ERROR_BASE_SWEEP + 108;
    public static final int SETUP_COMPLETE_PHASE_DATA_FAILED = CTR_ERROR_BASE_SWEEP + 109;
    public static final int QUERY_FOR_SUB_FOLDER_FAILED = CTR_ERROR_BASE_SWEEP + 110;
    public static final int VITAL_QUERY_FOR_EVENT_FAILED = CTR_ERROR_BASE_SWEEP + 111;
    public static final int CUTOFF_WFL_LAUNCH_FAILED = CTR_ERROR_BASE_SWEEP + 112;
    public static final int VITAL_WFL_LAUNCH_FAILED = CTR_ERROR_BASE_SWEEP + 113;
    public static final int UPDATE_WFL_STATUS_FAILED = CTR_ERROR_BASE_SWEEP + 114;
    public static final int QUERY_ENTITIES_FORWFL_FAILED = CTR_ERROR_BASE_SWEEP + 115;
    public static final int QUERY_WFL_BATCHSIZE_FAILED = CTR_ERROR_BASE_SWEEP + 116;
    public static final int WFL_LAUNCH_FAILED = CTR_ERROR_BASE_SWEEP + 117;
    public static final int QUERY_WFL_FAILED = CTR_ERROR_BASE_SWEEP + 118;
    
    /**
     * 3119 to 3135 form a run whose names, such as CUTOFF_PROCESSING and FOLDER_TYPE, do not name
     * failures. The base decides the numeric band, so these values sit among the sweep error codes
     * all the same.
     */
    public static final int QUEUE_ENTITY_UPDATE = CTR_ERROR_BASE_SWEEP + 119;
    public static final int CUTOFF_PROCESSING = CTR_ERROR_BASE_SWEEP + 120;
    public static final int PHASE_TRANSFER_PROCESSING = CTR_ERROR_BASE_SWEEP + 121;
    public static final int COMPLEX_PHASE_PROCESSING = CTR_ERROR_BASE_SWEEP + 122;
    public static final int CUTOFF_LAUNCH = CTR_ERROR_BASE_SWEEP + 123;
    public static final int VITAL_LAUNCH = CTR_ERROR_BASE_SWEEP + 124;
    public static final int VITAL_PROCESSING = CTR_ERROR_BASE_SWEEP + 125;
    public static final int RECORD_TYPE_PROCESSING = CTR_ERROR_BASE_SWEEP + 126;
    public static final int RESET_DISPOSITION = CTR_ERROR_BASE_SWEEP + 127;
    /**
     * 3000 + 128 = 3128. RECTYPE_TYPE below is 3134, so the two record-type codes are separate
     * values.
     */
    public static final int RECORD_TYPE = CTR_ERROR_BASE_SWEEP + 128;    
    public static final int FOLDER_TYPE = CTR_ERROR_BASE_SWEEP + 129;
    public static final int VOLUME_TYPE = CTR_ERROR_BASE_SWEEP + 130;
    public static final int CATEGORY_TYPE = CTR_ERROR_BASE_SWEEP + 131;
    public static final int PHASE_TYPE = CTR_ERROR_BASE_SWEEP + 132;
    public static final int SCHEDULE_TYPE = CTR_ERROR_BASE_SWEEP + 133;
    public static final int RECTYPE_TYPE = CTR_ERROR_BASE_SWEEP + 134;
    public static final int CLOSING = CTR_ERROR_BASE_SWEEP + 135;
    
    
    
    /**
     * BEGIN (3136) through INIT_TRANSFER_REPORT (3147) continue the sweep numbering. The column
     * alignment with spaces does not affect the values.
     */
    public static final int BEGIN                              = CTR_ERROR_BASE_SWEEP + 136;
    public static final int END_PROCESSING                     = CTR_ERROR_BASE_SWEEP + 137;
    public static final int UPDATE_ENTITIES                    = CTR_ERROR_BASE_SWEEP + 138;
    public static final int FOUND_ENTITIES_READY_PROCESSING    = CTR_ERROR_BASE_SWEEP + 139;
    public static final int NULL_DATE_PROPERTY                 = CTR_ERROR_BASE_SWEEP + 140;
    public static final int MULTI_FILED_RECORD                 = CTR_ERROR_BASE_SWEEP + 141;
    public static final int READY_FOR_PHASE_TRANSFER           = CTR_ERROR_BASE_SWEEP + 142;
    public static final int DISP_REPORT_PROCESSING             = CTR_ERROR_BASE_SWEEP + 143;
    public static final int FIRST_PHASE_TRANSFER_PROCESSING    = CTR_ERROR_BASE_SWEEP + 144;    
    public static final int NO_PHASE_SCHEDULE                  = CTR_ERROR_BASE_SWEEP + 145;
    public static final int INIT_DISPOSAL_REPORT               = CTR_ERROR_BASE_SWEEP + 146;
    public static final int INIT_TRANSFER_REPORT               = CTR_ERROR_BASE_SWEEP + 147;
    /**
     * 3000 + 403 = 3403, out of sequence with its neighbours at 3146 and 3147. It belongs to the
     * 3400 to 3404 band with the multifiled cache and auto-destroy codes.
     */
    public static final int INIT_AUTO_DESTROY_REPORT           = CTR_ERROR_BASE_SWEEP + 403;

    /**
     * 3148 to 3156 are the first report column codes. Other column codes appear later at 3219 to
     * 3222 and 3256, so the report columns do not form one contiguous range.
     */
    public static final int DISPREP_ENTITY_NAME_COL  = CTR_ERROR_BASE_SWEEP + 148;
    public static final int DISPREP_CONT_NAME_COL    = CTR_ERROR_BASE_SWEEP + 149;
    public static final int DISPREP_TOTAL_CNT      = CTR_ERROR_BASE_SWEEP + 150;
    public static final int DISPREP_CONT_ID_COL    = CTR_ERROR_BASE_SWEEP + 151;    
    public static final int DISPREP_ENTITY_ID_COL    = CTR_ERROR_BASE_SWEEP + 152;
    public static final int DISPREP_ENTITY_TYPE_COL    = CTR_ERROR_BASE_SWEEP + 153;
    public static final int DISPREP_PHASE_NAME_COL    = CTR_ERROR_BASE_SWEEP + 154;
    public static final int DISPREP_PHASE_ENDDATE_COL    = CTR_ERROR_BASE_SWEEP + 155;
    public static final int DISPREP_ACTION_NAME_COL    = CTR_ERROR_BASE_SWEEP + 156;
    /**
     * 3157 and 3158 are consecutive, with TRUE on the lower value.
     */
    public static final int DISPREP_SCREEN_TRUE    = CTR_ERROR_BASE_SWEEP + 157;
    public static final int DISPREP_SCREEN_FALSE    = CTR_ERROR_BASE_SWEEP + 158;

    /**
     * Codes from here onward mostly come in start and done pairs on consecutive values, such as
     * 3159 and 3160, or 3161 and 3162. The done code is one higher than its start code.
     */
    public static final int GET_PHASE_FOR_SCHEDULE = CTR_ERROR_BASE_SWEEP + 159;
    public static final int DONE_GET_PHASE         = CTR_ERROR_BASE_SWEEP + 160;
    public static final int GET_ALT_RETENTION_FOR_PHASE = CTR_ERROR_BASE_SWEEP + 161;
    public static final int DONE_GET_ALT_RETENTION      = CTR_ERROR_BASE_SWEEP + 162;
    public static final int GET_SCHEDULE_FROM_ID    = CTR_ERROR_BASE_SWEEP + 163;
    public static final int DONE_GET_SCHEDULE_FROM_ID  = CTR_ERROR_BASE_SWEEP + 164;
    public static final int ADDING_DISPOSAL_PHASES = CTR_ERROR_BASE_SWEEP + 165;
    public static final int DONE_ADDING_DISPOSAL_PHASES = CTR_ERROR_BASE_SWEEP + 166;
    public static final int CAL_ALT_RETENTION           = CTR_ERROR_BASE_SWEEP + 167;
    public static final int DONE_CAL_ALT_RETENTION      = CTR_ERROR_BASE_SWEEP + 168;
    public static final int GET_RECUR_EVENT             = CTR_ERROR_BASE_SWEEP + 169;
    public static final int DONE_GET_RECUR_EVENT        = CTR_ERROR_BASE_SWEEP + 170;
    public static final int GET_WFL_OBJ               = CTR_ERROR_BASE_SWEEP + 171;
    public static final int DONE_GET_WFL_OBJ         = CTR_ERROR_BASE_SWEEP + 172;
    /**
     * 3173 and 3174 have no start partner beside them. CUTOFF_LAUNCH (3123) and VITAL_LAUNCH
     * (3124) sit much earlier in the block.
     */
    public static final int DONE_CUTOFF_LAUNCH     = CTR_ERROR_BASE_SWEEP + 173;
    public static final int DONE_VITAL_LAUNCH = CTR_ERROR_BASE_SWEEP + 174;
    public static final int BAD_EVENT_TYPE = CTR_ERROR_BASE_SWEEP + 175; 
    /**
     * 3000 + 176 = 3176. BEGIN_SWEEP_GENERIC is 3300 and END_SWEEP_GENERIC is 3301, so the plain
     * and generic begin/end codes are separate.
     */
    public static final int BEGIN_SWEEP = CTR_ERROR_BASE_SWEEP + 176;
    public static final int END_SWEEP = CTR_ERROR_BASE_SWEEP + 177;
    public static final int SWEEP_START_TIME = CTR_ERROR_BASE_SWEEP + 178;
    public static final int SWEEP_END_TIME = CTR_ERROR_BASE_SWEEP + 179;
    public static final int SWEEP_STOP_INIT = CTR_ERROR_BASE_SWEEP + 180;
    public static final int DISPREP_TRANSFER = CTR_ERROR_BASE_SWEEP + 181;
    public static final int DISPREP_DESTROY = CTR_ERROR_BASE_SWEEP + 182;
    public static final int DONE_ACTIVITY_UPDATE = CTR_ERROR_BASE_SWEEP + 183;
    /**
     * ACT_ codes run from 3184 to 3190. Later ACT_ codes use 3208 to 3210 and 3248, so they do not
     * form one range.
     */
    public static final int ACT_CUTOFF = CTR_ERROR_BASE_SWEEP + 184;
    public static final int ACT_CP_PROCESS = CTR_ERROR_BASE_SWEEP + 185;
    public static final int ACT_FPHASE_TRANSFER = CTR_ERROR_BASE_SWEEP + 186;
    public static final int ACT_PHASE_TRANSFER = CTR_ERROR_BASE_SWEEP + 187;
    public static final int ACT_CUTOFF_LAUNCH = CTR_ERROR_BASE_SWEEP + 188;
    public static final int ACT_VITAL = CTR_ERROR_BASE_SWEEP + 189;
    public static final int ACT_VITAL_LAUNCH = CTR_ERROR_BASE_SWEEP + 190;
    public static final int DONE_RESET_DISP_UPDATE = CTR_ERROR_BASE_SWEEP + 191;
    public static final int DONE_CLOSE_CONT_UPDATE = CTR_ERROR_BASE_SWEEP + 192;
    public static final int DONE_CONTAINER_UPDATE = CTR_ERROR_BASE_SWEEP + 193;
    public static final int DONE_RESET_VITAL_UPDATE = CTR_ERROR_BASE_SWEEP + 194;
    public static final int DONE_UNKNOWN_UPDATE = CTR_ERROR_BASE_SWEEP + 195;
    public static final int DONE_RECTYPE_UPDATE = CTR_ERROR_BASE_SWEEP + 196;
    /**
     * 3197 to 3200 hold the per-entity-type processed counts, in the order record, category,
     * folder, volume.
     */
    public static final int REC_ENTITIES_PROCESSED = CTR_ERROR_BASE_SWEEP + 197;
    public static final int CAT_ENTITIES_PROCESSED = CTR_ERROR_BASE_SWEEP + 198;
    public static final int FOLDER_ENTITIES_PROCESSED = CTR_ERROR_BASE_SWEEP + 199;
    public static final int VOL_ENTITIES_PROCESSED = CTR_ERROR_BASE_SWEEP + 200;
    public static final int DONE_SCHEDULE_UPDATE = CTR_ERROR_BASE_SWEEP + 201;
    /**
     * 3202 to 3204 are int codes, not String values, even though the names read like field labels.
     */
    public static final int USER_NAME = CTR_ERROR_BASE_SWEEP + 202;
    public static final int OBJSTORE_NAME = CTR_ERROR_BASE_SWEEP + 203;
    public static final int CONTAINER_NAME = CTR_ERROR_BASE_SWEEP + 204;
    public static final int UPDATING_ENTITIES = CTR_ERROR_BASE_SWEEP + 205;
    public static final int SUMMARY_INFO = CTR_ERROR_BASE_SWEEP + 206;
    public static final int ERROR_CNT = CTR_ERROR_BASE_SWEEP + 207;
    public static final int ACT_RESET_DISPOSITION = CTR_ERROR_BASE_SWEEP + 208;
    public static final int ACT_DISPOSITION_RPT = CTR_ERROR_BASE_SWEEP + 209;
    public static final int ACT_LOG_FILE = CTR_ERROR_BASE_SWEEP + 210;
    public static final int DISPREP_REPORT = CTR_ERROR_BASE_SWEEP + 211;
    public static final int DISPREP_BAD_PARAM = CTR_ERROR_BASE_SWEEP + 212;
    public static final int DISPREP_SCHEDULE_REQ = CTR_ERROR_BASE_SWEEP + 213;
    public static final int DISPREP_FULL_REPORT = CTR_ERROR_BASE_SWEEP + 214;
    public static final int DISPREP_TRANSFER_OR_DESTROY = CTR_ERROR_BASE_SWEEP + 215;
    public static final int SWEEP_GENERAL_ERROR = CTR_ERROR_BASE_SWEEP + 216;
    public static final int CANNOT_FIND_NEXT_PHASE = CTR_ERROR_BASE_SWEEP + 217;
    /**
     * 3000 + 218 = 3218. It is distinct from CAL_ALT_RETENTION (3167) and DONE_CAL_ALT_RETENTION
     * (3168).
     */
    public static final int CAL_ALT_RETENTION_FAILED = CTR_ERROR_BASE_SWEEP + 218;
    public static final int DISPREP_ACTION_TYPE_COL  = CTR_ERROR_BASE_SWEEP + 219;    
    public static final int DISPREP_PHASE_STATUS_COL  = CTR_ERROR_BASE_SWEEP + 220;
    public static final int DISPREP_SCREENING_COL  = CTR_ERROR_BASE_SWEEP + 221;
    public static final int DISPREP_SCHED_NAME_COL  = CTR_ERROR_BASE_SWEEP + 222;
    public static final int DISPREP_DISP_IN_PROGRESS = CTR_ERROR_BASE_SWEEP + 223;
    public static final int DISPREP_READY_FOR_DISP = CTR_ERROR_BASE_SWEEP + 224;
    public static final int DISPREP_NOT_READY_FOR_DISP = CTR_ERROR_BASE_SWEEP + 225;
    public static final int DISPREP_DISP_COMPLETE = CTR_ERROR_BASE_SWEEP + 226;
    public static final int DISPREP_IN_CUTOFF = CTR_ERROR_BASE_SWEEP + 227;
    public static final int DISPREP_ENTITY_IN_CUTOFF = CTR_ERROR_BASE_SWEEP + 228;
    public static final int DISPREP_END_CUTOFF = CTR_ERROR_BASE_SWEEP + 229;
    public static final int DISPREP_ENTITY_NOT_IN_PHASE = CTR_ERROR_BASE_SWEEP + 230;
    public static final int DISPREP_FOR_SCHEDULE = CTR_ERROR_BASE_SWEEP + 231;
    public static final int DISPREP_CUTOFF_ACT = CTR_ERROR_BASE_SWEEP + 232;
    public static final int DISPREP_REVIEW_ACT = CTR_ERROR_BASE_SWEEP + 233;
    public static final int DISPREP_DESTROY_ACT = CTR_ERROR_BASE_SWEEP + 234;
    public static final int DISPREP_TRANSFER_ACT= CTR_ERROR_BASE_SWEEP + 235;
    public static final int DISPREP_INT_TRANSFER_ACT = CTR_ERROR_BASE_SWEEP + 236;
    public static final int DISPREP_EXPORT_ACT = CTR_ERROR_BASE_SWEEP + 237;
    /**
     * 3000 + 404 = 3404, the highest sweep code. In the source it sits among 3232 to 3237, but
     * numerically it follows INIT_AUTO_DESTROY_REPORT (3403).
     */
    public static final int DISPREP_AUTODESTROY_ACT = CTR_ERROR_BASE_SWEEP + 404;
    /**
     * 3238 to 3240 are the bad batch-size codes. The labels READ_BSIZE_LABEL and UPD_BSIZE_LABEL
     * follow at 3241 and 3242.
     */
    public static final int BAD_READ_BSIZE = CTR_ERROR_BASE_SWEEP + 238;
    public static final int BAD_UPD_BSIZE = CTR_ERROR_BASE_SWEEP + 239;
    public static final int BAD_READ_UPD_BSIZE = CTR_ERROR_BASE_SWEEP + 240;
    public static final int UPD_BSIZE_LABEL = CTR_ERROR_BASE_SWEEP + 241;
    public static final int READ_BSIZE_LABEL = CTR_ERROR_BASE_SWEEP + 242;
    /**
     * 3000 + 400 = 3400 opens the 3400 band. The cache-size codes at 3401 and 3402 appear further
     * down the block.
     */
    public static final int MULTIFILED_CACHESIZE_LABEL = CTR_ERROR_BASE_SWEEP + 400;

    
    public static final int ALTRET_QUERY_COND_FAILED = CTR_ERROR_BASE_SWEEP + 243;
    public static final int ALTRET_SCHEDULE_INFO = CTR_ERROR_BASE_SWEEP + 244;
    /**
     * 3245 and 3246 continue the main sweep numbering, apart from the earlier required-setting run
     * at 3031 to 3034.
     */
    public static final int PORTNUM_REQUIRED        = CTR_ERROR_BASE_SWEEP + 245;
    public static final int CONNECTION_POINT_REQUIRED = CTR_ERROR_BASE_SWEEP + 246;
    public static final int AUTO_DESTROY_PROCESSING = CTR_ERROR_BASE_SWEEP + 247;
    public static final int ACT_AUTO_DESTROY = CTR_ERROR_BASE_SWEEP + 248;
    public static final int COMPLETE_ENTITIES_AUTO_DESTROYED   = CTR_ERROR_BASE_SWEEP + 249;
    public static final int UPDATE_AUTO_DESTROYED_CNT = CTR_ERROR_BASE_SWEEP + 250;
    public static final int FAILED_AUTO_DESTROYED = CTR_ERROR_BASE_SWEEP + 251;
    public static final int SUCCESS_AUTO_DESTROYED = CTR_ERROR_BASE_SWEEP + 252;
    /**
     * 3253 and 3254 pair a label with its bad-value code. The batch-size label and bad-value codes
     * follow the same pattern.
     */
    public static final int THREAD_COUNT_LABEL = CTR_ERROR_BASE_SWEEP + 253;
    public static final int BAD_THREAD_COUNT = CTR_ERROR_BASE_SWEEP + 254;
    public static final int INIT_INTERIM_TRANSFER_REPORT = CTR_ERROR_BASE_SWEEP + 255;
    public static final int DISPREP_CLASSIFICATION_STATUS_COL  = CTR_ERROR_BASE_SWEEP + 256;
    /**
     * 3257, and its partner CE_QUERY_PAGE_SIZE_TOO_SMALL2 is 3259, with URL_PATH_REQUIRED taking
     * 3258 between them. The 1 and 2 pair is therefore not adjacent.
     */
    public static final int CE_QUERY_PAGE_SIZE_TOO_SMALL1 = CTR_ERROR_BASE_SWEEP + 257;
    public static final int URL_PATH_REQUIRED = CTR_ERROR_BASE_SWEEP + 258;
    public static final int CE_QUERY_PAGE_SIZE_TOO_SMALL2 = CTR_ERROR_BASE_SWEEP + 259;
    public static final int MULTI_FILED_RECORD_EXISTS = CTR_ERROR_BASE_SWEEP + 260;
    public static final int INVALID_SWEEP_PROFILE_NAME = CTR_ERROR_BASE_SWEEP + 261;
    public static final int PROFILE_NAME = CTR_ERROR_BASE_SWEEP + 262;
    public static final int PROFILE_NAME_MISSING = CTR_ERROR_BASE_SWEEP + 263;
    public static final int PROFILE_DOES_NOT_EXIST = CTR_ERROR_BASE_SWEEP + 264;
    public static final int SERVICE_TERMINATE_REQUEST = CTR_ERROR_BASE_SWEEP + 265;
    public static final int SERVICE_TERMINATE_FAILED = CTR_ERROR_BASE_SWEEP + 266;
    public static final int BEGIN_VITAL_PROCESS = CTR_ERROR_BASE_SWEEP + 267;
    public static final int END_VITAL_PROCESS = CTR_ERROR_BASE_SWEEP + 268;
    public static final int BEGIN_AUTO_DESTROY = CTR_ERROR_BASE_SWEEP + 269;
    public static final int END_AUTO_DESTROY = CTR_ERROR_BASE_SWEEP + 270;
    public static final int BEGIN_DISPOSAL_REPORT = CTR_ERROR_BASE_SWEEP + 271;
    public static final int END_DISPOSAL_REPORT = CTR_ERROR_BASE_SWEEP + 272;
    /**
     * 3000 + 273 = 3273 is the top of the main sweep band. Offsets 274 to 299 are unused before
     * the generic band at 300.
     */
    public static final int AUTODESTROY_STOP_REQUEST =  CTR_ERROR_BASE_SWEEP + 273;
    /**
     * 3401 and 3402 sit next to MULTIFILED_CACHESIZE_LABEL (3400), even though they are declared
     * far from it.
     */
    public static final int SWEEP_MULTIFILED_CACHE_SIZE_TOO_SMALL1 = CTR_ERROR_BASE_SWEEP + 401;
    public static final int SWEEP_MULTIFILED_CACHE_SIZE_TOO_SMALL2 = CTR_ERROR_BASE_SWEEP + 402;
 
    
    // Sweep related message strings added for Generic (Vital,Declassify etc.) ....
    public static final int BEGIN_SWEEP_GENERIC = CTR_ERROR_BASE_SWEEP + 300; 
    /**
     * 3000 + 301 = 3301. BEGIN_SWEEP_GENERIC above is 3300, the start of the generic band, which
     * runs to 3324.
     */
    public static final int END_SWEEP_GENERIC = CTR_ERROR_BASE_SWEEP + 301;
    public static final int SWEEP_START_TIME_DECLASSIFICATION = CTR_ERROR_BASE_SWEEP + 302; 
    public static final int SWEEP_END_TIME_DECLASSIFICATION =  CTR_ERROR_BASE_SWEEP + 303;
    public static final int DOMAIN =  CTR_ERROR_BASE_SWEEP + 304;
    public static final int RESET_REQUEST_DEFAULT_DECLASSIFICATION_DATE_UPDATE =  CTR_ERROR_BASE_SWEEP + 304;
    public static final int PROCESS_REQUESTDECLASSIFICATIONDATEUPDATE_STARTED =  CTR_ERROR_BASE_SWEEP + 305;
    public static final int PROCESS_REQUESTDECLASSIFICATIONDATEUPDATE_COMPLETE =  CTR_ERROR_BASE_SWEEP + 306;
    public static final int SEARCH_SCOPE =  CTR_ERROR_BASE_SWEEP + 307;
    public static final int RECS_PROCESSED =  CTR_ERROR_BASE_SWEEP + 308;
    /**
     * 3000 + 309 = 3309. The declassification codes continue through 3316 and 3317, past the two
     * commented lines below.
     */
    public static final int DECLASSIFICATION_DATE_OFFSET_YEARS =  CTR_ERROR_BASE_SWEEP + 309;
    public static final int SWEEP_CONFIGURATION_INVALID =  CTR_ERROR_BASE_SWEEP + 310;
    public static final int UNABLE_TO_UPDATE_RECORDS =  CTR_ERROR_BASE_SWEEP + 311;
    public static final int REPROCESSING_BATCH =  CTR_ERROR_BASE_SWEEP + 312;
    public static final int UPDATED_BATCH_RECORDS =  CTR_ERROR_BASE_SWEEP + 313;
    public static final int BATCH_ERROR_FOR_RECORD =  CTR_ERROR_BASE_SWEEP + 314;
    /**
     * 3000 + 315 = 3315, directly followed by DECLASSIFICATION_ACTION at 3316.
     */
    public static final int UNABLE_TO_OBTAIN_DECLASSIFICATION_DATE_OFFSET =  CTR_ERROR_BASE_SWEEP + 315;
    //offSet - update declassification date
    public static final int DECLASSIFICATION_ACTION =  CTR_ERROR_BASE_SWEEP + 316;
    
    //Declassification Date Offset - not available as no EJB supported RMenv
    public static final int DECLASSIFICATION_NO_EJB_SUPPORT =  CTR_ERROR_BASE_SWEEP + 317;
    
    //Declassification: container data
    public static final int ERROR_EMPTY_ID_IN_CONTAINERS =  CTR_ERROR_BASE_SWEEP + 318;
    /**
     * 3319 to 3322 continue the container-data run that starts with ERROR_EMPTY_ID_IN_CONTAINERS
     * at 3318.
     */
    public static final int ERROR_INVALID_ID_IN_CONTAINERS =  CTR_ERROR_BASE_SWEEP + 319;
    public static final int ERROR_NOT_RMFOLDER_ID_IN_CONTAINERS =  CTR_ERROR_BASE_SWEEP + 320;
    public static final int ERROR_PARENTCHILD_IN_CONTAINERS =  CTR_ERROR_BASE_SWEEP + 321;
    public static final int ERROR_CHECK_PARENTCHILD_IN_CONTAINERS =  CTR_ERROR_BASE_SWEEP + 322;
    
    //Declassification date recalculation initialization
    public static final int SWEEP_INITDISP_SUCCEED =  CTR_ERROR_BASE_SWEEP + 323;
    /**
     * 3000 + 324 = 3324 ends the generic band. The next sweep code in use is 3350.
     */
    public static final int SWEEP_INITDISP_FAIL =  CTR_ERROR_BASE_SWEEP + 324;

    // Search related message Strings
    public static final int INVALID_SEARCH_XML = CTR_ERROR_BASE_SEARCH + 1;
    /**
     * 4000 + 2 = 4002. INVALID_SEARCH_XML above is 4001, the first search code.
     */
    public static final int INVALID_CONTENT_SEARCH_XML = CTR_ERROR_BASE_SEARCH + 2;
    public static final int INVALID_STORED_SEARCH_XML = CTR_ERROR_BASE_SEARCH + 3;
    public static final int INVALID_SEARCH_OPERATOR = CTR_ERROR_BASE_SEARCH + 4;
    public static final int MALFORMED_VERITY_XML = CTR_ERROR_BASE_SEARCH + 5;
    public static final int MALFORMED_VERITY_OPERATOR = CTR_ERROR_BASE_SEARCH + 6;
    public static final int UNABLE_TO_GET_SEARCH_RESULT = CTR_ERROR_BASE_SEARCH + 7;
    public static final int UNABLE_TO_EXECUTE_QUERY = CTR_ERROR_BASE_SEARCH + 8;
    public static final int UNABLE_TO_RETURN_FPOS_QUERY = CTR_ERROR_BASE_SEARCH + 9;
    public static final int UNABLE_TO_GET_IMPLEMENTAION_CLASS = CTR_ERROR_BASE_SEARCH + 10;
    public static final int UNABLE_TO_GET_ALL_IMPLEMENTAION_CLASSES = CTR_ERROR_BASE_SEARCH + 11;
    public static final int UNABLE_TO_GET_CONNECTOR_SEARCH_URL = CTR_ERROR_BASE_SEARCH + 12;
    public static final int UNABLE_TO_GET_STORED_SEARCH_RESULT = CTR_ERROR_BASE_SEARCH + 13;
    public static final int UNABLE_TO_GET_RECID_FROM_ADO = CTR_ERROR_BASE_SEARCH + 14;
    public static final int UNABLE_TO_GET_VERITY_UNIT = CTR_ERROR_BASE_SEARCH + 15;
    public static final int UNABLE_TO_GENERATE_CONNECTOR_XML = CTR_ERROR_BASE_SEARCH + 16;
    public static final int UNABLE_VALIDATE_STORED_SEARCH_XML = CTR_ERROR_BASE_SEARCH + 17;
    public static final int UNABLE_TO_RETRIEVE_CONTENT_SEARCH_XML = CTR_ERROR_BASE_SEARCH + 18;
    public static final int UNABLE_TO_GET_METADATA_SEARCH_RESULT_OF_XML = CTR_ERROR_BASE_SEARCH + 19;
    public static final int UNABLE_TO_GET_METADATA_SEARCH_RESULT_OF_BASEOBJECTS = CTR_ERROR_BASE_SEARCH + 20;
    public static final int UNABLE_TO_SET_XSL_CONTENT = CTR_ERROR_BASE_SEARCH + 21;
    public static final int UNABLE_TO_GENERATE_XML_DOCUMENT = CTR_ERROR_BASE_SEARCH + 22;
    public static final int UNABLE_SET_XSL_PARAMETER = CTR_ERROR_BASE_SEARCH + 23;
    public static final int UNABLE_TO_GET_XSL_PARAMETER = CTR_ERROR_BASE_SEARCH + 24;
    public static final int UNABLE_TO_GET_TRANSFORMER_OBJECT = CTR_ERROR_BASE_SEARCH + 25;
    public static final int UNABLE_TO_SET_PARAMETER_FOR_TRANSFORMER = CTR_ERROR_BASE_SEARCH + 26;
    public static final int UNABLE_TO_RETURN_SOURCE_OBJECT = CTR_ERROR_BASE_SEARCH + 27;
    public static final int FILE_NOT_FOUND = CTR_ERROR_BASE_SEARCH + 28;
    public static final int UNABLE_TO_CREATE_RM_STYLESHEET = CTR_ERROR_BASE_SEARCH + 29;
    /**
     * 4000 + 30 = 4030. It is a separate value from the initialization code CLASS_NOT_FOUND
     * (1111).
     */
    public static final int CLASS_NOT_FOUND_EXCEPTION = CTR_ERROR_BASE_SEARCH + 30;
    public static final int UNABLE_TO_PROCESS_STYLESHEET = CTR_ERROR_BASE_SEARCH + 31;
    public static final int STORED_SEARCH_IS_NOT_SUPPORTED = CTR_ERROR_BASE_SEARCH + 32;
    /**
     * 4000 + 33 = 4033. UNABLE_TO_GET_SEARCH_RESULT is 4007, so the two result-failure codes
     * differ.
     */
    public static final int UNABLE_TO_GET_SEARCH_RESULT_NULL_POINTER_EXCEPTION = CTR_ERROR_BASE_SEARCH + 33;
    public static final int CBR_CONFIGURATION_ERROR = CTR_ERROR_BASE_SEARCH + 34;
    public static final int CBR_HETEROGENENOUS_ENVIRONMENT_ERROR = CTR_ERROR_BASE_SEARCH + 35;
    /**
     * 4034 to 4036 end the search block. Offsets 37 to 199 are free before the disposition base.
     */
    public static final int CBR_CSS_OVER_CAPACITY_ERROR = CTR_ERROR_BASE_SEARCH + 36;    
        
        
    // Disposition related Message Strings
    public static final int PHASE_NOT_COMPLETED = CTR_ERROR_BASE_DISPOSITION + 1;
    /**
     * 4200 + 2 = 4202. PHASE_NOT_COMPLETED above is 4201.
     */
    public static final int NEW_PHASE_AFTER_CURRENT_DATE = CTR_ERROR_BASE_DISPOSITION + 2;
    public static final int INVALID_DISPOSABLEOBJ = CTR_ERROR_BASE_DISPOSITION + 3;
    public static final int CUT_OFF_NOT_SET = CTR_ERROR_BASE_DISPOSITION + 4;
    public static final int WORK_FLOW_ALREADY_STARTED = CTR_ERROR_BASE_DISPOSITION + 5;
    public static final int ENTITY_NOT_READY = CTR_ERROR_BASE_DISPOSITION + 6;
    public static final int NO_ENTITY_NOT_READY = CTR_ERROR_BASE_DISPOSITION + 7;
    public static final int CHILD_ENTITY_ON_HOLD = CTR_ERROR_BASE_DISPOSITION + 8;
    public static final int DISPOSAL_PHASE_UPDATED = CTR_ERROR_BASE_DISPOSITION + 9;
    public static final int ENTITY_WITH_PHASES_ON_CHILD = CTR_ERROR_BASE_DISPOSITION + 10;
    /**
     * The disposition block moves from offset 10 (4210) to 12 (4212), so 4211 is unassigned.
     */
    public static final int ERROR_RETRIEVING_CHILD = CTR_ERROR_BASE_DISPOSITION + 12;
    public static final int RETENTION_BASE_PROPERTY_NULL = CTR_ERROR_BASE_DISPOSITION + 13;
    public static final int CONDITION_XML_PROPERTY_NULL = CTR_ERROR_BASE_DISPOSITION + 14;
    public static final int RETENTION_PERIOD_PROPERTY_NULL = CTR_ERROR_BASE_DISPOSITION + 15;
    public static final int ADD_PHASE_ALTERNATE_RETENTION_VALIADATION = CTR_ERROR_BASE_DISPOSITION + 16;
    public static final int CUTOFFBASE_NOT_SET_ON_ENTITY = CTR_ERROR_BASE_DISPOSITION + 17;
    public static final int NO_VALUE_FOUND_CUTOFFBASE = CTR_ERROR_BASE_DISPOSITION + 18;

    /**
     * 4200 + 19 = 4219. The blank line above does not interrupt the numbering, which continues
     * from 4218.
     */
    public static final int GUID_CONFIGURED_IS_NOT_OF_HIERARCALCHILD = CTR_ERROR_BASE_DISPOSITION + 19;
    public static final int OBJECTSTORE_NOTPASSED_BUT_ENTITYID_AVAILABLE = CTR_ERROR_BASE_DISPOSITION + 20;
    public static final int CUTOFF_INHERITED_NOT_PROPER = CTR_ERROR_BASE_DISPOSITION + 21;
    public static final int UNABLE_TO_UPDATE_METHOD_OF_DESTRUCTION = CTR_ERROR_BASE_DISPOSITION + 22;
    public static final int UNABLE_TO_UPDATE_CURRENTPHASE_DISPOSAL_DATA = CTR_ERROR_BASE_DISPOSITION + 23;
    public static final int UNABLE_TO_UPDATE_EXPORT_DATA = CTR_ERROR_BASE_DISPOSITION + 24;
    public static final int UNABLE_TO_SET_CURRENT_PHASE_DATA = CTR_ERROR_BASE_DISPOSITION + 25;
    public static final int UNABLE_TO_CREATE = CTR_ERROR_BASE_DISPOSITION + 26;
    public static final int FAILS_TO_UPDATE = CTR_ERROR_BASE_DISPOSITION + 27;
    public static final int FAILS_TO_DELETE = CTR_ERROR_BASE_DISPOSITION + 28;
    public static final int UNABLE_TO_GET = CTR_ERROR_BASE_DISPOSITION + 29;
    public static final int FAILS_TO_CHECK = CTR_ERROR_BASE_DISPOSITION + 30;
    public static final int FAILS_TO_PROCEED_FOR_DISPOSAL = CTR_ERROR_BASE_DISPOSITION + 31;
    public static final int UNABLE_TO_SET_CUTOFF_DATA_ON_ENTITIES = CTR_ERROR_BASE_DISPOSITION + 32;
    public static final int UNABLE_TO_SET_CUTOFF_DATA_ON_ENTITY = CTR_ERROR_BASE_DISPOSITION + 33;
    public static final int UNABLE_RESET_PHASE_DATA = CTR_ERROR_BASE_DISPOSITION + 34;
    public static final int UNABLE_TO_SET_PHASE_DATA = CTR_ERROR_BASE_DISPOSITION + 35;
    public static final int UNABLE_UPDATE_DATEEFFECTIVEMODIFIED = CTR_ERROR_BASE_DISPOSITION + 36;
    public static final int ERROR_EXECUTING_METADATAEVENT = CTR_ERROR_BASE_DISPOSITION + 37;
    public static final int UNABLE_TO_RECALCULATE_CUTOFF = CTR_ERROR_BASE_DISPOSITION + 38;
    public static final int INITIATE_DISPOSITION_AGAIN = CTR_ERROR_BASE_DISPOSITION + 39;
    public static final int ERROR_RETRIEVING_CHILDS_FOR_VITAL = CTR_ERROR_BASE_DISPOSITION + 40;

    /**
     * 4200 + 41 = 4241. Similar hold-state codes exist elsewhere:
     * INVALID_HOLD_STATE_DISPOSAL_ACTION is 3028 and INVALID_HOLD_STATE_DELETE_ACTION is 2513. All
     * three are separate values.
     */
    public static final int INVALID_PARENT_HOLD_STATE_DISPOSAL_ACTION = CTR_ERROR_BASE_DISPOSITION + 41;
    public static final int UNABLE_TO_CREATE_DISP_SCHEDULE = CTR_ERROR_BASE_DISPOSITION + 42;
    public static final int UNABLE_TO_CREATE_ALTERNATE_RETENTION = CTR_ERROR_BASE_DISPOSITION + 43;
    public static final int UNABLE_TO_CREATE_PHASE_WITH_ALTERNATE_RETENTION = CTR_ERROR_BASE_DISPOSITION + 44;
    public static final int UNABLE_TO_CREATE_PHASE = CTR_ERROR_BASE_DISPOSITION + 45;
    public static final int UNABLE_TO_DELETE_DISPOSITION_SCHEDULE = CTR_ERROR_BASE_DISPOSITION + 46;
    public static final int UNABLE_TO_DELETE_PHASE = CTR_ERROR_BASE_DISPOSITION + 47;
    public static final int UNABLE_TO_GET_ASSOCIATED_PHASES = CTR_ERROR_BASE_DISPOSITION + 48;
    public static final int UNABLE_TO_UPDATE_ALTERNATE_RETENTION = CTR_ERROR_BASE_DISPOSITION + 49;
    public static final int UNABLE_TO_UPDATE_PHASE_DATA = CTR_ERROR_BASE_DISPOSITION + 50;
    public static final int PHASE_DELETE_NOT_ALLOWED = CTR_ERROR_BASE_DISPOSITION + 51;
    public static final int CHILD_MARKER_ON_HOLD = CTR_ERROR_BASE_DISPOSITION + 52;
    public static final int CHILD_MARKER_IN_ON_HOLD_SUBCONTAINER = CTR_ERROR_BASE_DISPOSITION + 53;
    /**
     * 4200 + 54 = 4254, the last disposition code. The two marker hold codes just above are 4252
     * and 4253.
     */
    public static final int CHILD_PHYSICAL_FOLDER_ON_HOLD = CTR_ERROR_BASE_DISPOSITION + 54;

    // Reserved Rmcustom object message string from 4500-4699
    public static final int RECORD_TYPE_NOT_UNIQUE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 2;
    /**
     * 4500 + 3 = 4503. The block's first code, on the line above, uses offset 2, so 4501 is
     * unassigned.
     */
    public static final int RECORD_TYPE_CANNOT_BE_DELETED = CTR_ERROR_BASE_RMCUSTOMOBJECT + 3;
    public static final int CANNOT_DELETE_HOLD = CTR_ERROR_BASE_RMCUSTOMOBJECT + 4;
    public static final int INVALID_PROPERTIES_FOR_EVENT = CTR_ERROR_BASE_RMCUSTOMOBJECT + 5;
    public static final int DUPL_LOCATION_NAME = CTR_ERROR_BASE_RMCUSTOMOBJECT + 6;
    public static final int DUPL_BARCODE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 7;
    public static final int NO_VITAL_DISPTRIGGER = CTR_ERROR_BASE_RMCUSTOMOBJECT + 8;
    public static final int INVALID_VITAL_DISPTRIGGER = CTR_ERROR_BASE_RMCUSTOMOBJECT + 9;
    public static final int INVALID_VITAL_ACTION = CTR_ERROR_BASE_RMCUSTOMOBJECT + 10;
    public static final int INVALID_VITAL_ACTIONTYPE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 11;
    /**
     * 4500 + 12 = 4512. INVALID_RECORDCLASS in the record block is 2536, a separate value.
     */
    public static final int INVALID_RECORDTYPE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 12;
    public static final int INVLAID_PATTERN_NAME = CTR_ERROR_BASE_RMCUSTOMOBJECT + 13;
    public static final int INVLAID_RF_TYPE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 14;
    public static final int EXECUTE_VITAL = CTR_ERROR_BASE_RMCUSTOMOBJECT + 15;
    public static final int INVALID_SYMBOLIC_NAME = CTR_ERROR_BASE_RMCUSTOMOBJECT + 16;
    public static final int INVALID_VALUE_FOR_DATA_TYPE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 17;
    public static final int INVALID_CLAUSE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 18;
    /**
     * 4519 to 4521 are one set of operator codes. INVALID_OPERATOR_DATE (4550) and
     * INVALID_OPERATOR_BOOLEAN (4553) below are a second set with different values.
     */
    public static final int INVALID_OPERATOR_FOR_DATE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 19;
    public static final int INVALID_OPERATOR = CTR_ERROR_BASE_RMCUSTOMOBJECT + 20;
    public static final int INVALID_OPERATOR_FOR_BOLLEAN = CTR_ERROR_BASE_RMCUSTOMOBJECT + 21;
    public static final int INVALID_AGGREGATION_VALUE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 22;
    public static final int PATTERN_INVALID = CTR_ERROR_BASE_RMCUSTOMOBJECT + 23;
    public static final int ACCESS_DENIED_ON_FILE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 24;
    public static final int PARENT_PROPERTIES_NOT_SUPPORTED_IN_SEARCH = CTR_ERROR_BASE_RMCUSTOMOBJECT + 25;
    public static final int PHASE_NUMBER_NOT_VALID = CTR_ERROR_BASE_RMCUSTOMOBJECT + 26;
    public static final int UNABLE_TO_CREATE_OBJECT_ON_HOLD = CTR_ERROR_BASE_RMCUSTOMOBJECT + 27;
    public static final int UNABLE_TO_CREATE_DISPOSAL_OBJECT = CTR_ERROR_BASE_RMCUSTOMOBJECT + 28;
    public static final int UNABLE_TO_GET_ASSOCIATED_ENTITY = CTR_ERROR_BASE_RMCUSTOMOBJECT + 29;
    public static final int NO_FOLDER_IS_ASSOCIATED = CTR_ERROR_BASE_RMCUSTOMOBJECT + 30;
    public static final int UNABLE_TO_GET_ASSOCIATED_RECORD_ON_HOLD = CTR_ERROR_BASE_RMCUSTOMOBJECT + 31;
    public static final int UNABLE_TO_REMOVE_THE_ENTITES = CTR_ERROR_BASE_RMCUSTOMOBJECT + 32;
    public static final int UNABLE_TO_DELETE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 33;
    public static final int INVALID_PROPERTIES_FOR_DISPOSAL_TRIGGER = CTR_ERROR_BASE_RMCUSTOMOBJECT + 34;
    public static final int NO_WHERE_CLAUSE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 35;
    public static final int UNABLE_TO_GET_CUSTOMOBJECT_CLASS_ID = CTR_ERROR_BASE_RMCUSTOMOBJECT + 36;
    public static final int UNABLE_TO_CREATE_RECORD_TYPE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 37;
    public static final int UNABLE_TO_ASSOCIATE_DISPOSITION_SCHEDULE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 38;
    public static final int UNABLE_TO_PERFORM_DELETE_RECORD_TYPE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 39;
    public static final int UNABLE_TO_GET_ASSOCIATED_RECORDS = CTR_ERROR_BASE_RMCUSTOMOBJECT + 40;
    public static final int UNABLE_TO_GET_ASSOCIATED_DISPOSITION_SCHEDULE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 41;
    public static final int CANNOT_CREATE_RMCUSTOMOBJECT = CTR_ERROR_BASE_RMCUSTOMOBJECT + 42;
    public static final int CANNOT_GET_RMCUSTOMOBJECT = CTR_ERROR_BASE_RMCUSTOMOBJECT + 43;

    public static final int UNABLE_TO_CREATE_PATTERN = CTR_ERROR_BASE_RMCUSTOMOBJECT + 44;
    public static final int UNABLE_TO_CREATE_PATTERN_LEVEL = CTR_ERROR_BASE_RMCUSTOMOBJECT + 45;
    public static final int USER_DOES_NOT_FILE_IN_FOLDER = CTR_ERROR_BASE_RMCUSTOMOBJECT + 46;
    public static final int BLANK_OR_NULL_ACTION = CTR_ERROR_BASE_RMCUSTOMOBJECT + 47;
    public static final int ACTION_NAME_MUST_BE_UNIQUE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 48;
    /**
     * 4549 to 4555 give one operator code per data type: integer, date, string, object, boolean,
     * float and id, in that order.
     */
    public static final int INVALID_OPERATOR_INTEGER = CTR_ERROR_BASE_RMCUSTOMOBJECT + 49;
    public static final int INVALID_OPERATOR_DATE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 50;
    public static final int INVALID_OPERATOR_STRING = CTR_ERROR_BASE_RMCUSTOMOBJECT + 51;
    public static final int INVALID_OPERATOR_OBJECT = CTR_ERROR_BASE_RMCUSTOMOBJECT + 52;
    public static final int INVALID_OPERATOR_BOOLEAN = CTR_ERROR_BASE_RMCUSTOMOBJECT + 53;
    public static final int INVALID_OPERATOR_FLOAT = CTR_ERROR_BASE_RMCUSTOMOBJECT + 54;
    public static final int INVALID_OPERATOR_ID = CTR_ERROR_BASE_RMCUSTOMOBJECT + 55;
    /**
     * 4500 + 56 = 4556 sits in the custom-object band, not the dynamic-hold band at 6300, even
     * though the name refers to holds.
     */
    public static final int DYNAMIC_HOLD_ERROR = CTR_ERROR_BASE_RMCUSTOMOBJECT + 56;
    public static final int INVALID_ALTERNATE_RETENTION_NUMBER = CTR_ERROR_BASE_RMCUSTOMOBJECT + 57;
    public static final int UNABLE_TO_GET_RECORDS_WITH_RECORDTYPE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 58;
    public static final int UNABLE_TO_CREATE_HOLD = CTR_ERROR_BASE_RMCUSTOMOBJECT + 59;
    public static final int UNABLE_TO_PARSE_DATE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 60;
    public static final int UNABLE_TO_DELETE_CUSTOMOBJECT = CTR_ERROR_BASE_RMCUSTOMOBJECT + 61;
    public static final int UNABLE_TO_GET_DOMAIN = CTR_ERROR_BASE_RMCUSTOMOBJECT + 62;    
    public static final int UNABLE_TO_GET_ALLOWED_CONTAINEE_TYPE = CTR_ERROR_BASE_RMCUSTOMOBJECT + 63;
    public static final int UNABLE_TO_GET_PATTERN = CTR_ERROR_BASE_RMCUSTOMOBJECT + 64;
    public static final int UNABLE_TO_CREATE_LOCATION = CTR_ERROR_BASE_RMCUSTOMOBJECT + 65;    
    public static final int UNABLE_TO_GET_CLASS_DESCRIPTION_XML = CTR_ERROR_BASE_RMCUSTOMOBJECT + 66;    
    public static final int UNABLE_TO_GET_RMOBJECT = CTR_ERROR_BASE_RMCUSTOMOBJECT + 67;
    public static final int UNABLE_TO_GET_RM_STORED_SEARCHES = CTR_ERROR_BASE_RMCUSTOMOBJECT + 68;
    public static final int UNABLE_TO_GET_SYSTEM_CONFIGURATION = CTR_ERROR_BASE_RMCUSTOMOBJECT + 69;
    public static final int UNABLE_TO_SET_AS_BASE_OBJECT = CTR_ERROR_BASE_RMCUSTOMOBJECT + 70;    
    public static final int UNABLE_TO_GET_DELETED_OBJECTS = CTR_ERROR_BASE_RMCUSTOMOBJECT + 71;
    public static final int UNABLE_TO_GET_PATTERN_BASE_NAME = CTR_ERROR_BASE_RMCUSTOMOBJECT + 72;
    /**
     * 4500 + 73 = 4573 is the last custom-object code. The stated reservation runs to 4699.
     */
    public static final int UNABLE_TO_SET_COLLATOR = CTR_ERROR_BASE_RMCUSTOMOBJECT + 73;
    

    // Common Message Strings.
    public static final int INVALID_RM_ENTITY_OBJECT = CTR_ERROR_BASE_COMMON + 1;
    /**
     * 5000 + 2 = 5002. INVALID_RM_ENTITY_OBJECT above is 5001.
     */
    public static final int INVALID_EVENT_TYPE = CTR_ERROR_BASE_COMMON + 2;
    public static final int REASON_FOR_CHANGE_IS_MANDATORY = CTR_ERROR_BASE_COMMON + 3;
    public static final int DATE_STRING_IN_INVALIDFORMAT = CTR_ERROR_BASE_COMMON + 4;
    public static final int INVALID_RMOBJECT = CTR_ERROR_BASE_COMMON + 5;
    public static final int OBJECTSTORE_IS_NULL = CTR_ERROR_BASE_COMMON + 6;
    public static final int CLASSID_IS_NULL_OR_EMPTY = CTR_ERROR_BASE_COMMON + 7;
    public static final int INVALID_STRING_PARAMETER = CTR_ERROR_BASE_COMMON + 8;
    public static final int NODE_NULL = CTR_ERROR_BASE_COMMON + 9;
    public static final int REQUIRED_ID_PROPERTY_MISSING = CTR_ERROR_BASE_COMMON + 10;
    public static final int REQUIRED_PROPERTIES_MISSING = CTR_ERROR_BASE_COMMON + 11;
    public static final int INVALID_NAME_PROPERTY = CTR_ERROR_BASE_COMMON + 12;
    public static final int ARRAY_CANNOT_BE_NULL = CTR_ERROR_BASE_COMMON + 13;
    public static final int DATE_CANNOT_BE_NULL = CTR_ERROR_BASE_COMMON + 14;
    public static final int TYPE_MISMATCH = CTR_ERROR_BASE_COMMON + 15;
    /**
     * 5000 + 16 = 5016. Delete-on-hold codes also appear as CANNOT_DEL_ONHOLD (5075) in this block
     * and CANNOT_DELETE_HOLD (4504) in the custom-object block, all distinct values.
     */
    public static final int CANNOT_BE_DELETE_HOLD = CTR_ERROR_BASE_COMMON + 16;
    public static final int INVALID_RECORDCATEGORY = CTR_ERROR_BASE_COMMON + 17;
    public static final int CANNOT_ADD_DEL_RC = CTR_ERROR_BASE_COMMON + 18;
    public static final int CANNOT_DEC_RC = CTR_ERROR_BASE_COMMON + 19;
    public static final int CANNOT_BE_DELETE_NULL = CTR_ERROR_BASE_COMMON + 20;
    public static final int URL_MORE_REC = CTR_ERROR_BASE_COMMON + 21;
    public static final int INPUT_NOT_FPOS = CTR_ERROR_BASE_COMMON + 22;
    public static final int NO_RESULT = CTR_ERROR_BASE_COMMON + 23;
    public static final int CREATE_PHASE = CTR_ERROR_BASE_COMMON + 24;
    public static final int INVALID_OBJ_TYPE = CTR_ERROR_BASE_COMMON + 25;
    public static final int INVALID_ENTITY = CTR_ERROR_BASE_COMMON + 26;
    public static final int INVALID_DOC = CTR_ERROR_BASE_COMMON + 27;
    public static final int NO_CS_EXIST = CTR_ERROR_BASE_COMMON + 28;
    public static final int MORE_ONE_CS_EXIST = CTR_ERROR_BASE_COMMON + 29;
    public static final int INACTIVE_HOLD = CTR_ERROR_BASE_COMMON + 30;
    public static final int OBJECT_NOT_OF_TYPE_HOLD = CTR_ERROR_BASE_COMMON + 31;
    public static final int NOT_A_VALID_HOLDABLE_OBJECT = CTR_ERROR_BASE_COMMON + 32;
    public static final int NOT_A_VALID_RECORD_CONTAINER = CTR_ERROR_BASE_COMMON + 33;
    public static final int OBJECT_CANNOT_BE_MOVED = CTR_ERROR_BASE_COMMON + 34;
    public static final int FILED_IN_MORE_THAN_ONE_CONTAINER = CTR_ERROR_BASE_COMMON + 35;
    public static final int METADATA_NOT_DEFINED_FOR_AGGREGATION = CTR_ERROR_BASE_COMMON + 36;
    public static final int INVALID_COMPARABLE_VALUE = CTR_ERROR_BASE_COMMON + 37;  
    public static final int EXPORT_DESTINATION_MANDATORY = CTR_ERROR_BASE_COMMON + 38;
    public static final int UNSUPPORTED_OPERATION = CTR_ERROR_BASE_COMMON + 39;
    public static final int NEW_PHASE_DATE_IS_NULL = CTR_ERROR_BASE_COMMON + 40;
    public static final int CURRENT_PHASE_DATE_IS_NOT_SET = CTR_ERROR_BASE_COMMON + 41;
    public static final int PROPERTY_NOT_UNIQUE = CTR_ERROR_BASE_COMMON + 42;
    /**
     * 5043 and 5044 are consecutive common codes for the two exception kinds named.
     */
    public static final int IO_EXCEPTION = CTR_ERROR_BASE_COMMON + 43;
    public static final int VW_EXCEPTION = CTR_ERROR_BASE_COMMON + 44;
    public static final int INVALID_MAX_BATCH_SIZE = CTR_ERROR_BASE_COMMON + 45;
    public static final int INVALID_CE_REPOSITORY_NAME = CTR_ERROR_BASE_COMMON + 46;
    public static final int NO_MATCH_FOUND = CTR_ERROR_BASE_COMMON + 47;
    public static final int REPOSITORYTYPE_NOT_REGISTERED = CTR_ERROR_BASE_COMMON + 48;
    public static final int SAX_EXCEPTION = CTR_ERROR_BASE_COMMON + 49;
    public static final int PARSER_CONFIGRATION_EXCEPTION = CTR_ERROR_BASE_COMMON + 50;
    public static final int REGISTRATION_ID_NULL = CTR_ERROR_BASE_COMMON + 51;
    public static final int REGISTRATION_DOESNOT_EXIST = CTR_ERROR_BASE_COMMON + 52;
    public static final int NOT_CLOSED = CTR_ERROR_BASE_COMMON + 53;
    public static final int SAME_REOPENSTATE = CTR_ERROR_BASE_COMMON + 54;
    public static final int REOPEN_REASONFORCLOSE = CTR_ERROR_BASE_COMMON + 55;
    public static final int NO_IMPLEMENTATION_FOUND = CTR_ERROR_BASE_COMMON + 56;
    public static final int CANNOT_DELETE_DS = CTR_ERROR_BASE_COMMON + 57;
    public static final int REOPEN_PARENT_CLOSED = CTR_ERROR_BASE_COMMON + 58;
    public static final int CYCLICDATANULL = CTR_ERROR_BASE_COMMON + 59;
    public static final int INVALIDVITALEVENT = CTR_ERROR_BASE_COMMON + 60;
    public static final int PARENT_INACTIVE = CTR_ERROR_BASE_COMMON + 61;
    public static final int ENTITY_NOT_ACTIVE = CTR_ERROR_BASE_COMMON + 62;
    public static final int ENTITY_CLOSED = CTR_ERROR_BASE_COMMON + 63;
    public static final int CANNOT_DELETE = CTR_ERROR_BASE_COMMON + 64;
    public static final int NO_CLASSDESC_XML = CTR_ERROR_BASE_COMMON + 65;
    public static final int INVALID_FILEPLAN = CTR_ERROR_BASE_COMMON + 66;
    public static final int NO_VITAL_WFLOW = CTR_ERROR_BASE_COMMON + 67;
    public static final int INVLAID_DEL_STATE_CONTAINSLOGICAL = CTR_ERROR_BASE_COMMON + 68;
    public static final int INVALID_PARENT = CTR_ERROR_BASE_COMMON + 69;
    /**
     * 5000 + 70 = 5070. The initialization block has SOURCE_DESTINATION_SAME at 1106, a separate
     * value.
     */
    public static final int SOURCE_DESTN_SAME = CTR_ERROR_BASE_COMMON + 70;
    public static final int CHILD_NOT_ALLOWED = CTR_ERROR_BASE_COMMON + 71;
    public static final int REASON_INACTIVE_MUST = CTR_ERROR_BASE_COMMON + 72;
    public static final int REASON_CLOSE_MUST = CTR_ERROR_BASE_COMMON + 73;
    public static final int INVLAID_VOL_PATTERN = CTR_ERROR_BASE_COMMON + 74;
    public static final int CANNOT_DEL_ONHOLD = CTR_ERROR_BASE_COMMON + 75;
    public static final int INVALID_DOCSTORE = CTR_ERROR_BASE_COMMON + 76;
    public static final int INVALID_ROS = CTR_ERROR_BASE_COMMON + 77;
    public static final int DOC_MORETHAN_ONE = CTR_ERROR_BASE_COMMON + 78;
    public static final int SAME_PTRLEVEL_DETAIL = CTR_ERROR_BASE_COMMON + 79;
    public static final int INVALID_PROPERTY = CTR_ERROR_BASE_COMMON + 80;
    public static final int INVALID_DELETE_OPERATION = CTR_ERROR_BASE_COMMON + 81;
    public static final int INVAILD_DOCID=CTR_ERROR_BASE_COMMON + 82;
    public static final int REG_ALREADY_EXIST=CTR_ERROR_BASE_COMMON + 83;
    public static final int INVALID_CLASSID=CTR_ERROR_BASE_COMMON + 84;
    public static final int INVALID_REPOS_NAME=CTR_ERROR_BASE_COMMON + 85;
    public static final int INVALID_REGID=CTR_ERROR_BASE_COMMON + 86;
    public static final int AUTONAME_NOT_REG=CTR_ERROR_BASE_COMMON + 87;
    public static final int CLASSDESC_IS_NULL=CTR_ERROR_BASE_COMMON + 88;
    public static final int ROS_NOT_FOUND=CTR_ERROR_BASE_COMMON + 89;
    public static final int FPOS_NOT_FOUND=CTR_ERROR_BASE_COMMON + 90;
    public static final int CANNOT_CONVERT_TO_STRING=CTR_ERROR_BASE_COMMON + 91;
    public static final int UNABLE_TO_SET_PROPERTIES=CTR_ERROR_BASE_COMMON + 92;
    public static final int CANNOT_DESTROY=CTR_ERROR_BASE_COMMON + 93;
    public static final int CANNOT_GET_CANDECLARE = CTR_ERROR_BASE_COMMON + 94;
    public static final int UNABLE_TO_GENERATE_AUTONAME = CTR_ERROR_BASE_COMMON + 95;
    public static final int UNABLE_TO_VALIDATE_VALUE = CTR_ERROR_BASE_COMMON + 96;
    public static final int UNABLE_TO_MOVE_ENTITY = CTR_ERROR_BASE_COMMON + 97;
    public static final int UNABLE_TO_REOPEN_RMENTITY = CTR_ERROR_BASE_COMMON + 98;
    public static final int UNABLE_TO_PERFORM_HOLD_OPERATION_ON_RMENTITY = CTR_ERROR_BASE_COMMON + 99;
    public static final int UNABLE_TO_PERFORM_UNHOLD_OPERATION_ON_RMENTITY = CTR_ERROR_BASE_COMMON + 100;
    public static final int UNABLE_TO_CLOSE_RMENTITY = CTR_ERROR_BASE_COMMON + 101;
    public static final int UNABLE_TO_INACTIVATE_RMENTITY = CTR_ERROR_BASE_COMMON + 102;
    public static final int UNABLE_TO_ACTIVATE_RMENTITY = CTR_ERROR_BASE_COMMON + 103;
    public static final int UNABLE_TO_REGISTER_EXTERNAL_EVENT = CTR_ERROR_BASE_COMMON + 104;
    public static final int UNABLE_TO_INITIATE_DISPOSITION = CTR_ERROR_BASE_COMMON + 105;
    public static final int CANNOT_GET_CLASSIFICATIONSCHEME_XML = CTR_ERROR_BASE_COMMON + 106;
    public static final int UNABLE_TO_MODIFY_XML = CTR_ERROR_BASE_COMMON + 107;
    public static final int UNABLE_TO_RETURN_GUID_CLASSIFICATION_SCHEME = CTR_ERROR_BASE_COMMON + 108;
    public static final int UNABLE_TO_INSTANTIATES_OBJECT_STORE = CTR_ERROR_BASE_COMMON + 109;
    public static final int UNABLE_TO_EXPORT_ENTITY = CTR_ERROR_BASE_COMMON + 110;
    public static final int UNABLE_EXPORT_ALL_RECORDS = CTR_ERROR_BASE_COMMON + 111;
    public static final int UNABLE_TO_GET_EXPORT_FILTER = CTR_ERROR_BASE_COMMON + 112;
    public static final int UNABLE_TO_GET_CLASS_FILTER = CTR_ERROR_BASE_COMMON + 113;
    public static final int UNABLE_TO_GET_RECORD_EXPORT_FILTER = CTR_ERROR_BASE_COMMON + 114;
    public static final int UNABLE_TO_GET_EXPORT_FILENAME = CTR_ERROR_BASE_COMMON + 115;
    public static final int UNABLE_TO_GET_DOC_URI = CTR_ERROR_BASE_COMMON + 116;
    public static final int UNABLE_TO_GET_DEFAULT_EXPORT_FILTER_XML = CTR_ERROR_BASE_COMMON + 117;
    public static final int UNABLE_TO_GET_RMENTITY_TYPE = CTR_ERROR_BASE_COMMON + 118;
    public static final int UNABLE_TO_UPDATE_STATE_OF_HOLDABLE = CTR_ERROR_BASE_COMMON + 119;
    public static final int UNABLE_TO_DISASSOCIATE_HOLD = CTR_ERROR_BASE_COMMON + 120;
    public static final int UNABLE_TO_CHECK_IF_ON_HOLD = CTR_ERROR_BASE_COMMON + 121;    
    public static final int UNABLE_GET_ASSOCIATE_HOLDS = CTR_ERROR_BASE_COMMON + 122;  
    public static final int UNABLE_TO_GET_ASSOCIATED_PROPS = CTR_ERROR_BASE_COMMON + 123;    
    public static final int UNABLE_TO_GET_CLASSDESCRIPTION = CTR_ERROR_BASE_COMMON + 124;
    public static final int UNABLE_TO_GET_CLASSDESCRIPTIONXML = CTR_ERROR_BASE_COMMON + 125;
    public static final int UNABLE_TO_GET_RMCUSTOMOBJECTINTERFACE = CTR_ERROR_BASE_COMMON + 126;
    public static final int UNABLE_TO_GET_OBJECT = CTR_ERROR_BASE_COMMON + 127;        
    public static final int UNABLE_TO_GET_PROPERTYDESCRIPTION = CTR_ERROR_BASE_COMMON + 128;
    public static final int UNABLE_TO_GET_PROPERTYDESCRIPTIONXML = CTR_ERROR_BASE_COMMON + 129;
    public static final int GET_ENTITY_TYPE = CTR_ERROR_BASE_COMMON + 130;
    public static final int CANNOT_GET_CLASSIFICATIONSCHEME_ROOT_PATH = CTR_ERROR_BASE_COMMON + 131;
    public static final int UNABLE_TO_REGISTER_INTERNAL = CTR_ERROR_BASE_COMMON + 132;
    public static final int UNABLE_TO_UPDATE_REVIEW_PROPERTY = CTR_ERROR_BASE_COMMON + 133;
    public static final int UNABLE_TO_UPDATE_CUTOFF_AND_DISPOSAL_PHASES = CTR_ERROR_BASE_COMMON + 134;
    public static final int UNABLE_TO_SET_VITAL_DATA = CTR_ERROR_BASE_COMMON + 135;
    public static final int UNABLE_TO_UPDATE_NEXT_VITAL_REVIEW_DATE = CTR_ERROR_BASE_COMMON + 136;
    public static final int UNABLE_TO_VALIDATE_VITAL_PROPERTIES = CTR_ERROR_BASE_COMMON + 137;
    public static final int UNABLE_TO_RETRIVE_DISPOSITION_SCHECDULE = CTR_ERROR_BASE_COMMON + 138;    
    public static final int UNABLE_TO_PHASE_DATA = CTR_ERROR_BASE_COMMON + 139;
    public static final int UNABLE_TO_INITIATE_DISPOSITION_WORKFKLOW = CTR_ERROR_BASE_COMMON + 140;
    public static final int UNABLE_TO_SET_STATE = CTR_ERROR_BASE_COMMON + 141;    
    public static final int UNABLE_TO_PERFORM_ACTION = CTR_ERROR_BASE_COMMON + 142;
    public static final int UNABLE_TO_MAKE_ARRAY_OF_PROPERTY_DESCRIPTION = CTR_ERROR_BASE_COMMON + 143;
    public static final int UNABLE_TO_SET_FINAL_PHASE_DATA = CTR_ERROR_BASE_COMMON + 144;
    public static final int UNABLE_ADD_DISPOSAL_PHASES = CTR_ERROR_BASE_COMMON + 145;
    public static final int UNABLE_TO_CONVERT_OBJECT_TO_STRING = CTR_ERROR_BASE_COMMON + 146;
    /**
     * 5000 + 147 = 5147, the null-value form of ROS_NOT_FOUND (5089). That pair is not adjacent,
     * but from 5151 onward most plain and null-value codes sit on consecutive values, such as 5151
     * and 5152.
     */
    public static final int DUE_TO_NULL_VALUE_ROS_NOT_FOUND = CTR_ERROR_BASE_COMMON + 147;
    public static final int DUE_TO_NULL_VALUE_FPOS_NOT_FOUND = CTR_ERROR_BASE_COMMON + 148;
    public static final int INVALID_FPOS = CTR_ERROR_BASE_COMMON + 149;
    public static final int DUE_TO_NULL_VALUE_INVALID_FPOS = CTR_ERROR_BASE_COMMON + 150;
    public static final int UNABLE_TO_GET_REGISTRATION_ID = CTR_ERROR_BASE_COMMON + 151;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_REGISTRATION_ID = CTR_ERROR_BASE_COMMON + 152;
    public static final int UNABLE_TO_MODIFY_DOCUMENT_URI = CTR_ERROR_BASE_COMMON + 153;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_MODIFY_DOCUMENT_URI = CTR_ERROR_BASE_COMMON + 154;
    public static final int UNABLE_TO_GET_CONNECTOR_REGISTRATION_CUSTOMOBJECT = CTR_ERROR_BASE_COMMON + 155;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_CONNECTOR_REGISTRATION_CUSTOMOBJECT = CTR_ERROR_BASE_COMMON + 156;
    public static final int UNABLE_TO_GET_RECORD_URI = CTR_ERROR_BASE_COMMON + 157;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_RECORD_URI = CTR_ERROR_BASE_COMMON + 158;
    public static final int UNABLE_TO_GET_WRITE_XML = CTR_ERROR_BASE_COMMON + 159;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_WRITE_XML = CTR_ERROR_BASE_COMMON + 160;
    public static final int UNABLE_TO_LOCATE_RECORD = CTR_ERROR_BASE_COMMON + 161;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_LOCATE_RECORD = CTR_ERROR_BASE_COMMON + 162;   
    public static final int UNABLE_TO_GET_CLASS_IDS = CTR_ERROR_BASE_COMMON + 163;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_CLASS_IDS = CTR_ERROR_BASE_COMMON + 164;    
    /**
     * 5165 to 5167 are null-value codes whose plain partners, such as
     * UNABLE_TO_GET_CLASSDESCRIPTION (5124), were declared earlier. These are not adjacent pairs.
     */
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_CLASSDESCRIPTION = CTR_ERROR_BASE_COMMON + 165;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_PROPERTYDESCRIPTIONXML = CTR_ERROR_BASE_COMMON + 166;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_PROPERTYDESCRIPTION = CTR_ERROR_BASE_COMMON + 167;
    public static final int UNABLE_TO_ADD_NODE = CTR_ERROR_BASE_COMMON + 168;    
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_ADD_NODE = CTR_ERROR_BASE_COMMON + 169;
    public static final int UNABLE_TO_REMOVE_NODE = CTR_ERROR_BASE_COMMON + 170;    
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_REMOVE_NODE = CTR_ERROR_BASE_COMMON + 171;
    public static final int UNABLE_TO_GET_USERID = CTR_ERROR_BASE_COMMON + 172;    
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_USERID = CTR_ERROR_BASE_COMMON + 173;
    public static final int UNABLE_TO_GET_PASSWORD = CTR_ERROR_BASE_COMMON + 174;    
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_PASSWORD = CTR_ERROR_BASE_COMMON + 175;
    public static final int UNABLE_TO_GET_SERVER_NAME = CTR_ERROR_BASE_COMMON + 176;    
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_SERVER_NAME = CTR_ERROR_BASE_COMMON + 177;
    public static final int UNABLE_TO_GET_OBJECTSTORE_XML = CTR_ERROR_BASE_COMMON + 178;    
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_OBJECTSTORE_XML = CTR_ERROR_BASE_COMMON + 179;
    public static final int UNABLE_TO_GET_MERGED_XML = CTR_ERROR_BASE_COMMON + 180;    
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_MERGED_XML = CTR_ERROR_BASE_COMMON + 181;
    public static final int UNABLE_TO_GET_MERGED = CTR_ERROR_BASE_COMMON + 182;    
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_MERGED = CTR_ERROR_BASE_COMMON + 183;
    public static final int UNABLE_TO_GET_UNION_OF_RECORD_IDS = CTR_ERROR_BASE_COMMON + 184;    
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_UNION_OF_RECORD_IDS = CTR_ERROR_BASE_COMMON + 185;
    public static final int UNABLE_TO_GET_NEW_DOCUMENT_OBJECT = CTR_ERROR_BASE_COMMON + 186;    
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_NEW_DOCUMENT_OBJECT = CTR_ERROR_BASE_COMMON + 187;
    public static final int UNABLE_TO_GET_ACTING_DISPOSAL_SCHEDULE = CTR_ERROR_BASE_COMMON + 188;
    public static final int UNABLE_TO_GET_ALL_DATE_PROPERTIES = CTR_ERROR_BASE_COMMON + 189;
    public static final int UNABLE_TO_CREATE_RMLOG_OBJECT = CTR_ERROR_BASE_COMMON + 190;
    public static final int UNABLE_TO_GET_FIELD_FROM_RESULTSET = CTR_ERROR_BASE_COMMON + 191;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_FIELD_FROM_RESULTSET = CTR_ERROR_BASE_COMMON + 192;
    public static final int UNABLE_TO_POPULATE_MAP = CTR_ERROR_BASE_COMMON + 193;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_POPULATE_MAP = CTR_ERROR_BASE_COMMON + 194;
    public static final int UNABLE_TO_CREATE_XML_DOC = CTR_ERROR_BASE_COMMON + 195;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_CREATE_XML_DOC = CTR_ERROR_BASE_COMMON + 196;
    public static final int UNABLE_TO_GET_REGISTRATION_CLASS = CTR_ERROR_BASE_COMMON + 197;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_REGISTRATION_CLASS = CTR_ERROR_BASE_COMMON + 198;
    public static final int UNABLE_TO_VALIDATE_PATTERN = CTR_ERROR_BASE_COMMON + 199;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_VALIDATE_PATTERN = CTR_ERROR_BASE_COMMON + 200;
    public static final int UNABLE_TO_GET_COLLECTION_OF_STRING_OBJETS = CTR_ERROR_BASE_COMMON + 201;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_COLLECTION_OF_STRING_OBJETS = CTR_ERROR_BASE_COMMON + 202;
    public static final int UNABLE_TO_GET_AN_INSTANCE_OF_RMOBJECTSTORE = CTR_ERROR_BASE_COMMON + 203;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_AN_INSTANCE_OF_RMOBJECTSTORE = CTR_ERROR_BASE_COMMON + 204;
    public static final int UNABLE_TO_GET_QUERYSTRING_FOR_CONNECTOR_REGISTRATION = CTR_ERROR_BASE_COMMON + 205;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_QUERYSTRING_FOR_CONNECTOR_REGISTRATION = CTR_ERROR_BASE_COMMON + 206;
    public static final int UNABLE_TO_GET_DOCUMENTSTORE = CTR_ERROR_BASE_COMMON + 207;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_DOCUMENTSTORE = CTR_ERROR_BASE_COMMON + 208;
    public static final int UNABLE_TO_AUDIT_THE_EVENT = CTR_ERROR_BASE_COMMON + 209;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_AUDIT_THE_EVENT = CTR_ERROR_BASE_COMMON + 210;
    public static final int UNABLE_TO_GET_FORMATTED_STRING = CTR_ERROR_BASE_COMMON + 211;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_GET_FORMATTED_STRING = CTR_ERROR_BASE_COMMON + 212;
    public static final int UNABLE_TO_REPLACE_ALL = CTR_ERROR_BASE_COMMON + 213;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_REPLACE_ALL = CTR_ERROR_BASE_COMMON + 214;
    public static final int UNABLE_TO_ADD_TO_DATE = CTR_ERROR_BASE_COMMON + 215;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_ADD_TO_DATE = CTR_ERROR_BASE_COMMON + 216;
    public static final int UNABLE_TO_SET_TIME_COMPONENET_AS_ZERO = CTR_ERROR_BASE_COMMON + 217;
    public static final int DUE_TO_NULL_VALUE_UNABLE_TO_SET_TIME_COMPONENET_AS_ZERO = CTR_ERROR_BASE_COMMON + 218;
    /**
     * 5000 + 219 = 5219. It is distinct from INSUFFICIENT_PERMISSION_EXCEPTION (2100) in the
     * container block.
     */
    public static final int INSUFFICIENT_PERMISSION = CTR_ERROR_BASE_COMMON + 219;
    public static final int UNABLE_TO_PLACE_HOLD  = CTR_ERROR_BASE_COMMON + 220;
    public static final int INVALID_DESTN_PATH = CTR_ERROR_BASE_COMMON + 221;
    public static final int UNABLE_TO_CREATE_RMLOG = CTR_ERROR_BASE_COMMON + 222;
    public static final int CANNOT_SET_PERMISSION = CTR_ERROR_BASE_COMMON + 223;
    public static final int ONE_OR_MORE_PROPERTY_REQUIRE_VALUE = CTR_ERROR_BASE_COMMON + 224;
    public static final int UNABLE_TO_READ_CONFIGURATION_FILE = CTR_ERROR_BASE_COMMON + 225;
    public static final int UNABLE_TO_GET_PROPERTIES_OF_RECORD_INFO = CTR_ERROR_BASE_COMMON + 226;
    public static final int UNABLE_TO_CREATE_NODE = CTR_ERROR_BASE_COMMON + 227;
    public static final int UNABLE_TO_GET_PROPERTIES_OF_RECORD_CATEGORY = CTR_ERROR_BASE_COMMON + 228;
    public static final int UNABLE_TO_GET_PROPERTIES_OF_RECORD_FOLDER = CTR_ERROR_BASE_COMMON + 229;
    public static final int UNABLE_TO_GET_PROPERTIES_OF_VOLUME = CTR_ERROR_BASE_COMMON + 230;
    /**
     * 5231 and 5232 are followed by UNABLE_TO_FORMAT_MESSAGE at 5233, so the plain
     * UNABLE_TO_UPDATE_ENTITY lands at 5234 rather than next to them.
     */
    public static final int UNABLE_TO_UPDATE_ENTITY_SUCCESS = CTR_ERROR_BASE_COMMON + 231;    
    public static final int UNABLE_TO_UPDATE_ENTITY_FAILURE_REASON = CTR_ERROR_BASE_COMMON + 232;
    public static final int UNABLE_TO_FORMAT_MESSAGE = CTR_ERROR_BASE_COMMON + 233;
    public static final int UNABLE_TO_UPDATE_ENTITY = CTR_ERROR_BASE_COMMON + 234;
    public static final int SCHEDULE_CHANGE = CTR_ERROR_BASE_COMMON + 235;    
    public static final int UNABLE_TO_RETURN_PARENT_PROPERTIES = CTR_ERROR_BASE_COMMON + 236;
    public static final int UNABLE_TO_CREATE_EMPTY_XML = CTR_ERROR_BASE_COMMON + 237;
    public static final int CHILD_OR_PARENT_ONHOLD = CTR_ERROR_BASE_COMMON + 238;
    public static final int DESTINATION_PATH_DIFFERENT_FROM_ABSOLUTEPATH = CTR_ERROR_BASE_COMMON + 239;
    public static final int NO_DECLASSIFY_OFFSET_FOUND = CTR_ERROR_BASE_COMMON + 240;    
    public static final int UNABLE_TO_GET_FILTER = CTR_ERROR_BASE_COMMON + 241;
    public static final int FAILS_TO_CHECK_ENTITY = CTR_ERROR_BASE_COMMON + 242;
    /**
     * 5000 + 243 = 5243, a separate value from USER_DOES_NOT_HAVE_MODIFY_PERMISSION (2089).
     */
    public static final int USER_LACKS_MODIFY_RIGHTS = CTR_ERROR_BASE_COMMON + 243;
    public static final int UNABLE_TO_REMOVE_HOLD_PERMISSION_ERROR = CTR_ERROR_BASE_COMMON + 244;
    public static final int INVALID_CBR_FETCH_SIZE = CTR_ERROR_BASE_COMMON + 245;
    public static final int UNABLE_TO_GET_PROPERTYDESCRIPTION_FOR_CONDITIONAL_XML = CTR_ERROR_BASE_COMMON + 246;
    /**
     * 5000 + 247 = 5247 is the last common code. Offsets 248 to 499 are free before the workflow
     * base.
     */
    public static final int MULTIFILING_OF_RECORDS_NOT_ENABLED = CTR_ERROR_BASE_COMMON + 247;
       
    // Workflow Message String
    public static final int WORKFLOW_ERROR_CE_SESSION = CTR_ERROR_BASE_WORKFLOW + 1;
    /**
     * 5500 + 2 = 5502. WORKFLOW_ERROR_CE_SESSION above is 5501.
     */
    public static final int WORKFLOW_UNABLE_TO_SET_REVIEWER = CTR_ERROR_BASE_WORKFLOW + 2;
    public static final int WORKFLOW_UNABLE_TO_SET_PROPERTIES = CTR_ERROR_BASE_WORKFLOW + 3;
    public static final int WORKFLOW_FAILED_TO_GET_WORKOBJECT = CTR_ERROR_BASE_WORKFLOW + 4;
    public static final int WORKFLOW_FAILED_TO_GET_FIELDVALUE_FIELDNAME = CTR_ERROR_BASE_WORKFLOW + 5;
    public static final int WORKFLOW_FAILED_TO_SET_FIELDVALUE_FIELDNAME = CTR_ERROR_BASE_WORKFLOW + 6;
    public static final int WORKFLOW_FAILED_TO_GET_WFNAME = CTR_ERROR_BASE_WORKFLOW + 7;
    public static final int WORKFLOW_FAILED_TO_GET_PARTICIPANT = CTR_ERROR_BASE_WORKFLOW + 8;
    public static final int WORKFLOW_FAILED_TO_GET_ORIGNATOR = CTR_ERROR_BASE_WORKFLOW + 9;
    public static final int WORKFLOW_FAILED_TO_DISPATCH_WORKITEM = CTR_ERROR_BASE_WORKFLOW + 10;
    public static final int WORKFLOW_FAILED_TO_GET_STEPNAME = CTR_ERROR_BASE_WORKFLOW + 11;
    public static final int WORKFLOW_FAILED_TO_DELETE_WORKOBJECT = CTR_ERROR_BASE_WORKFLOW + 12;
    public static final int WORKFLOW_FAILED_TO_GET_CLASSNAME = CTR_ERROR_BASE_WORKFLOW + 13;
    /**
     * The RMOPERATION_ codes from 5514 to 5530 share the workflow base, so they are numbered in
     * the same sequence as the WORKFLOW_ codes.
     */
    public static final int RMOPERATION_INVALID_GUID = CTR_ERROR_BASE_WORKFLOW + 14;
    public static final int RMOPERATION_INVALID_ATTACHMENT = CTR_ERROR_BASE_WORKFLOW + 15;
    public static final int RMOPERATION_INVALID_LOCATION_ATTACHMENT = CTR_ERROR_BASE_WORKFLOW + 16;
    public static final int RMOPERATION_INVALID_CLASSID = CTR_ERROR_BASE_WORKFLOW + 17;
    public static final int RMOPERATION_ONLY_RECORDCATEGORY_CAN_BE_ADDED_TO_CS = CTR_ERROR_BASE_WORKFLOW + 18;        
    /**
     * Offset 18 (5518) is followed by 20 (5520), so 5519 is unassigned in the workflow block.
     */
    public static final int RMOPERATION_INVALID_CLASSNAME = CTR_ERROR_BASE_WORKFLOW + 20;
    public static final int RMOPERATION_UNEQUAL_SIZE_OF_PROPERTYNAME_AND_PROPERTYVALUE = CTR_ERROR_BASE_WORKFLOW + 21;
    public static final int RMOPERATION_NOT_A_VALID_PROPERTY_NAME_AND_VALUE = CTR_ERROR_BASE_WORKFLOW + 22;    
    public static final int RMOPERATION_EMPTY_GUID = CTR_ERROR_BASE_WORKFLOW + 23;
    public static final int RMOPERATION_GUID_OR_LOCATION_IS_NULL = CTR_ERROR_BASE_WORKFLOW + 24;
    public static final int RMOPERATION_LOCATIONS_NOT_EQUALS_TO_ENTITIES = CTR_ERROR_BASE_WORKFLOW + 25;
    public static final int RMOPERATION_INVALID_GUID_OR_VITALREVIEWDATE = CTR_ERROR_BASE_WORKFLOW + 26;
    public static final int RMOPERATION_INVALID_OBJECTSTORE_ID = CTR_ERROR_BASE_WORKFLOW + 27;
    public static final int RMOPERATION_INVALID_TRANSCRIPT_GUID = CTR_ERROR_BASE_WORKFLOW + 28;
    public static final int RMOPERATION_INVALID_RMENTITY_TYPE = CTR_ERROR_BASE_WORKFLOW + 29;
    public static final int RMOPERATION_INVALID_GUID_OR_VITALREVIEWCOMMENTS = CTR_ERROR_BASE_WORKFLOW + 30;    
    public static final int WORKFLOW_GENERATION_OF_TRANSCRIPT_NOT_SUCCESSFUL = CTR_ERROR_BASE_WORKFLOW + 31;
    public static final int WORKFLOW_UNABLE_TO_RETREIVE_ENTITY_INFORMATION = CTR_ERROR_BASE_WORKFLOW + 32;
    public static final int WORKFLOW_CHECKIN_OF_TRANSCRIPT_NOT_SUCCESSFUL = CTR_ERROR_BASE_WORKFLOW + 33;
    public static final int WORKFLOW_TRANSCRIPT_CANNOT_DECLARED_AS_RECORD = CTR_ERROR_BASE_WORKFLOW + 34;
    public static final int WORKFLOW_FAILED_TO_SET_TRANSCRIPT_AS_ATTACHMENT = CTR_ERROR_BASE_WORKFLOW + 35;

    public static final int WORKFLOW_UNABLE_TO_SET_REVIEWER_GROUP = CTR_ERROR_BASE_WORKFLOW + 36;
    public static final int WORKFLOW_UNABLE_TO_SET_SCREENING_DATA = CTR_ERROR_BASE_WORKFLOW + 37;
    public static final int WORKFLOW_UNABLE_TO_PARSE_XML = CTR_ERROR_BASE_WORKFLOW + 38;
    public static final int WORKFLOW_UNABLE_TO_VALIDATE_THE_DATA_PASSED_TO_CREATE_RF = CTR_ERROR_BASE_WORKFLOW + 39;
    public static final int WORKFLOW_UNABLE_TO_SET_RMENTITY_CLASSID = CTR_ERROR_BASE_WORKFLOW + 40;
    public static final int WORKFLOW_UNABLE_TO_CHECK_FOLDER_CREATION = CTR_ERROR_BASE_WORKFLOW + 41;
    public static final int WORKFLOW_UNABLE_TO_SET_REVIEW_DATA = CTR_ERROR_BASE_WORKFLOW + 42;
    public static final int WORKFLOW_UNABLE_TO_SET_CUT_OFF_DATE = CTR_ERROR_BASE_WORKFLOW + 43;
    public static final int WORKFLOW_UNABLE_TO_GET_PROPERTIES = CTR_ERROR_BASE_WORKFLOW + 44;
    public static final int WORKFLOW_UNABLE_TO_LAUNCH_WORKFLOW = CTR_ERROR_BASE_WORKFLOW + 45;
    public static final int WORKFLOW_UNABLE_TO_PERFORM_INTERIM_TRANSFER = CTR_ERROR_BASE_WORKFLOW + 46;
    public static final int WORKFLOW_UNABLE_TO_SET_NEXT_VITAL_REVIEW_DATE = CTR_ERROR_BASE_WORKFLOW + 47;
    public static final int WORKFLOW_UNABLE_TO_GET_THE_TRANSCRIPT_XML_AS_ATTACHMENT=CTR_ERROR_BASE_WORKFLOW + 48;
    public static final int WORKFLOW_UNABLE_TO_GET_THE_RMENTITY_AS_ATTACHMENT = CTR_ERROR_BASE_WORKFLOW + 49;
    public static final int WORKFLOW_UNABLE_TO_EXPORT_THE_RMENTITY = CTR_ERROR_BASE_WORKFLOW + 50;    

    public static final int WORKFLOW_UNABLE_TO_DESTROY_THE_RMENTITY = CTR_ERROR_BASE_WORKFLOW + 51;
    public static final int WORKFLOW_UNABLE_TO_TRANSFER_THE_RMENTITY = CTR_ERROR_BASE_WORKFLOW + 52;
    public static final int WORKFLOW_UNABLE_TO_SET_VITAL_RECORD_REVIEW_DATA = CTR_ERROR_BASE_WORKFLOW + 53;
    public static final int WORKFLOW_GENERATION_OF_STEP_TRANSCRIPT_NOT_SUCCESSFUL = CTR_ERROR_BASE_WORKFLOW + 54;
    public static final int WORKFLOW_UNABLE_TO_CREATE_RECORD_ELEMENT_FOR_TRANSCRIPT_FILE = CTR_ERROR_BASE_WORKFLOW + 55;
    public static final int WORKFLOW_UNABLE_TO_ADD_NEW_STEP_IN_TRANSCRIPT_FILE = CTR_ERROR_BASE_WORKFLOW + 56;
    public static final int WORKFLOW_UNABLE_TO_ADD_REJECTED_ENTITY_INFO = CTR_ERROR_BASE_WORKFLOW + 57;
    public static final int WORKFLOW_UNABLE_TO_ADD_ACTION_INFO = CTR_ERROR_BASE_WORKFLOW + 58;
    public static final int WORKFLOW_UNABLE_TO_GENERATE_TRANSCRIPT_FOR_ALL_REJECTED_ENTITIES = CTR_ERROR_BASE_WORKFLOW + 59;
    
    /**
     * From 5560 the plain and null-value workflow codes mostly alternate on consecutive values,
     * for example 5562 and 5563 for the entity-before-destroy pair.
     */
    public static final int WORKFLOW_UNABLE_TO_GET_THE_RESULTSET_XML = CTR_ERROR_BASE_WORKFLOW + 60;
    public static final int WORKFLOW_DUE_TO_NULL_VALUE_UNABLE_TO_GET_THE_RESULTSET_XML = CTR_ERROR_BASE_WORKFLOW + 61;
    public static final int WORKFLOW_UNABLE_TO_TRIGGER_NEXT_PHASE = CTR_ERROR_BASE_WORKFLOW + 62;
    public static final int WORKFLOW_UNABLE_TO_UPDATE_ENTITY_BEFORE_DESTROY = CTR_ERROR_BASE_WORKFLOW + 63;
    public static final int WORKFLOW_DUE_TO_NULL_VALUE_UNABLE_TO_UPDATE_ENTITY_BEFORE_DESTROY = CTR_ERROR_BASE_WORKFLOW + 64;
    public static final int WORKFLOW_UNABLE_TO_GET_APPROVED_ENTITIES = CTR_ERROR_BASE_WORKFLOW + 65;
    public static final int WORKFLOW_DUE_TO_NULL_VALUE_UNABLE_TO_GET_APPROVED_ENTITIES = CTR_ERROR_BASE_WORKFLOW + 66;
    public static final int WORKFLOW_UNABLE_TO_CREATE_PHYSICAL_GUID_ARRAY = CTR_ERROR_BASE_WORKFLOW + 67;
    public static final int WORKFLOW_DUE_TO_NULL_VALUE_UNABLE_TO_CREATE_PHYSICAL_GUID_ARRAY = CTR_ERROR_BASE_WORKFLOW + 68;
    public static final int WORKFLOW_UNABLE_TO_SET_LOCATION_ON_PHYSICAL_ENTITY = CTR_ERROR_BASE_WORKFLOW + 69;
    public static final int WORKFLOW_DUE_TO_NULL_VALUE_UNABLE_TO_SET_LOCATION_ON_PHYSICAL_ENTITY = CTR_ERROR_BASE_WORKFLOW + 70;
    public static final int WORKFLOW_UNABLE_TO_GET_ENTITY_STATUS = CTR_ERROR_BASE_WORKFLOW + 71;
    public static final int WORKFLOW_UNABLE_TO_GET_WORKQUEUE_ITEM = CTR_ERROR_BASE_WORKFLOW + 72;
    public static final int WORKFLOW_UNABLE_TO_GET_WAITQUEUE_WORK_OBJECT = CTR_ERROR_BASE_WORKFLOW + 73;
    public static final int WORKFLOW_UNABLE_TO_SET_THE_CHARGEOUT_STATUS_TO_LOST = CTR_ERROR_BASE_WORKFLOW + 74;
    public static final int WORKFLOW_UNABLE_TO_SET_THE_KEEPER = CTR_ERROR_BASE_WORKFLOW + 75;
    public static final int WORKFLOW_DUE_TO_NULL_VALUE_UNABLE_TO_SET_THE_KEEPER = CTR_ERROR_BASE_WORKFLOW + 76;
    public static final int WORKFLOW_UNABLE_TO_GET_GUID_OF_WORKOBJECT = CTR_ERROR_BASE_WORKFLOW + 77;
    public static final int WORKFLOW_UNABLE_TO_SET_THE_KEEPER_FOR_A_GROUP = CTR_ERROR_BASE_WORKFLOW + 78;
    public static final int WORKFLOW_DUE_TO_NULL_VALUE_UNABLE_TO_SET_THE_KEEPER_FOR_A_GROUP = CTR_ERROR_BASE_WORKFLOW + 79;
    public static final int WORKFLOW_DUE_TO_NULL_VALUE_UNABLE_TO_LAUNCH_WORKFLOW = CTR_ERROR_BASE_WORKFLOW + 80;
    /**
     * 5500 + 81 = 5581. It lacks the WORKFLOW_ prefix but is in the workflow band because of its
     * base.
     */
    public static final int UNABLE_TO_PARSE_TRANSCRIPT = CTR_ERROR_BASE_WORKFLOW + 81;
    /**
     * 5500 + 82 = 5582 is the highest workflow code.
     */
    public static final int WORKFLOW_FAILED_TO_SCREENING_DUE_TO_DELETED = CTR_ERROR_BASE_WORKFLOW + 82;
    
    // Connector Message String
    public static final int UNABLE_TO_REGISTER_CONNECTOR = CTR_ERROR_BASE_CONNECTOR + 1;
    /**
     * 6102, with its null-pointer variant at 6103 on the next line, the same adjacent-pair layout
     * used in the common block.
     */
    public static final int UNABLE_TO_KNOW_WHETHER_CONNECTOR_ALREADY_REGISTERED = CTR_ERROR_BASE_CONNECTOR + 2;
    public static final int DUE_TO_NULL_POINTER_UNABLE_TO_KNOW_WHETHER_CONNECTOR_ALREADY_REGISTERED = CTR_ERROR_BASE_CONNECTOR + 3;
    public static final int UNABLE_TO_CREATE_CONNECTOR_REGISTRRATION_OBJECT = CTR_ERROR_BASE_CONNECTOR + 4;
    public static final int UNABLE_TO_GET_CONNECTOR_PROPERTIES = CTR_ERROR_BASE_CONNECTOR + 5;
    public static final int INVALID_DOMAIN_NAME_FOR_CE_IMPLEMENTATION = CTR_ERROR_BASE_CONNECTOR + 6;
    public static final int UNABLE_TO_GET_CONNECTOR_OBJECT = CTR_ERROR_BASE_CONNECTOR + 7;
    
    /**
     * 6100 + 8 = 6108. AUTONAME_NOT_REG in the common block is 5087, a different value.
     */
    public static final int UNABLE_TO_REGISTER_AUTONAME_IMPLEMENTATION = CTR_ERROR_BASE_CONNECTOR + 8;
    /*          Message String Related To Collections               */
    
    public static final int UNABLE_TO_COMPARE_OBJECT_FOR_NULL = CTR_ERROR_BASE_COLLECTION + 1;
    /**
     * 6200 + 2 = 6202. UNABLE_TO_COMPARE_OBJECT_FOR_NULL above is 6201.
     */
    public static final int UNABLE_TO_COMPARE_OBJECT = CTR_ERROR_BASE_COLLECTION + 2;
    public static final int UNABLE_TO_GET_INSTANCE_OF_LOCALE = CTR_ERROR_BASE_COLLECTION + 3;
    public static final int UNABLE_TO_WRITE_OUTPUT_STREAM = CTR_ERROR_BASE_COLLECTION + 4;
    public static final int UNABLE_TO_READ_INPUT_STREAM = CTR_ERROR_BASE_COLLECTION + 5;
    public static final int CAN_NOT_PERFORM_FILTER_BY_PROPERTY = CTR_ERROR_BASE_COLLECTION + 6;
    public static final int CAN_NOT_PERFORM_ORDER_BY_PROPERTY = CTR_ERROR_BASE_COLLECTION + 7;
    public static final int CAN_NOT_PERFORM_FIND_BY_PROPERTY = CTR_ERROR_BASE_COLLECTION + 8;
    public static final int UNABLE_TO_COMPARE = CTR_ERROR_BASE_COLLECTION + 9;
    
    
    /* 	Message String Related to DyanmicHold				*/
    
    public static final int OBJECTSTORE_NOTPASSED_BUT_HOLDID_AVAILABLE = CTR_ERROR_BASE_DYNAMICHOLD + 1;
    /**
     * 6300 + 2 = 6302. It is distinct from RECONFIGURE_SWEEP (3017) under the sweep base.
     */
    public static final int RECONFIGURE_HOLD_SWEEP = CTR_ERROR_BASE_DYNAMICHOLD + 2;
    public static final int QUERY_RESULT_NULL = CTR_ERROR_BASE_DYNAMICHOLD + 3;
    public static final int NO_RESULT_FOUND_QUERY = CTR_ERROR_BASE_DYNAMICHOLD + 4;
    /**
     * 6300 + 6 = 6306. No declaration uses offset 5, so 6305 is unassigned. The extra semicolon is
     * an empty declaration and has no effect on the value.
     */
    public static final int ERROR_IN_EXECUTING_SEARCH = CTR_ERROR_BASE_DYNAMICHOLD + 6;;
    public static final int HOLD_IN_SWEEP_PROCESS = CTR_ERROR_BASE_DYNAMICHOLD + 7;
    public static final int INVALID_VALUE_FOR_UNHOLD_REQUEST = CTR_ERROR_BASE_DYNAMICHOLD + 8;
    public static final int INVALID_VALUE_FOR_HOLD_STATE = CTR_ERROR_BASE_DYNAMICHOLD + 9;
    public static final int UNABLE_TO_UPDATE_PROPERTIES = CTR_ERROR_BASE_DYNAMICHOLD + 10;
    public static final int UNABLE_TO_PLACE_DYNAMIC_HOLD =  CTR_ERROR_BASE_DYNAMICHOLD + 11;
    public static final int UNABLE_TO_REMOVE_DYNAMIC_HOLD =  CTR_ERROR_BASE_DYNAMICHOLD + 12;
    public static final int UNABLE_TO_GET_QUERY_FROM_MAP_XML = CTR_ERROR_BASE_DYNAMICHOLD + 13;
    public static final int UNABLE_TO_UPDATE_HOLD_AUDIT_XML = CTR_ERROR_BASE_DYNAMICHOLD + 14;
    public static final int UNABLE_TO_CREATE_OR_FIND_WSI = CTR_ERROR_BASE_DYNAMICHOLD + 15;
    /**
     * 6316 and 6317 are the process batch-size pair. The retrieval batch-size pair at 6334 and
     * 6335 follows the same not-in-range then should-be-whole order.
     */
    public static final int PROCESS_BATCH_SIZE_NOT_IN_RANGE = CTR_ERROR_BASE_DYNAMICHOLD + 16;
    public static final int PROCESS_BATCH_SIZE_SHOULD_BE_WHOLE = CTR_ERROR_BASE_DYNAMICHOLD + 17;
    public static final int MAXIMUM_HOLD_ID_NAME = CTR_ERROR_BASE_DYNAMICHOLD + 18;
    public static final int HOLD_NAME_INVALID = CTR_ERROR_BASE_DYNAMICHOLD + 19;
    /**
     * 6320 and 6321 are separate from the sweep codes USER_ID_REQUIRED (3032) and
     * PASSWORD_REQUIRED (3033).
     */
    public static final int HOLD_USER_ID_REQUIRED = CTR_ERROR_BASE_DYNAMICHOLD + 20;
    public static final int HOLD_PASSWORD_REQUIRED = CTR_ERROR_BASE_DYNAMICHOLD + 21;
    public static final int UNABLE_TO_PLACE_DYNAMIC_HOLD_ON_RECORDS = CTR_ERROR_BASE_DYNAMICHOLD + 22;
    public static final int UNABLE_TO_PLACE_DYNAMIC_HOLD_ON_CATEGORIES = CTR_ERROR_BASE_DYNAMICHOLD + 23;
    public static final int UNABLE_TO_PLACE_DYNAMIC_HOLD_ON_FOLDERS = CTR_ERROR_BASE_DYNAMICHOLD + 24;
    public static final int UNABLE_TO_PLACE_DYNAMIC_HOLD_ON_VOLUMES = CTR_ERROR_BASE_DYNAMICHOLD + 25;
    public static final int UNABLE_TO_CONVERT_MANUAL_HOLD_ON_RECORDS = CTR_ERROR_BASE_DYNAMICHOLD + 26;
    public static final int UNABLE_TO_CONVERT_MANUAL_HOLD_ON_CATEGORIES = CTR_ERROR_BASE_DYNAMICHOLD + 27;
    public static final int UNABLE_TO_CONVERT_MANUAL_HOLD_ON_FOLDERS = CTR_ERROR_BASE_DYNAMICHOLD + 28;
    public static final int UNABLE_TO_CONVERT_MANUAL_HOLD_ON_VOLUMES = CTR_ERROR_BASE_DYNAMICHOLD + 29;
    public static final int UNABLE_TO_ROLL_BACKUP_PLACE_ON_HOLD = CTR_ERROR_BASE_DYNAMICHOLD + 30;
    public static final int INVALID_VALUE_FOR_HOLD_STATE_CREATION = CTR_ERROR_BASE_DYNAMICHOLD + 31;
    public static final int UNABLE_TO_SEARCH_ON_RECORDS = CTR_ERROR_BASE_DYNAMICHOLD + 32;
    public static final int UNABLE_TO_SEARCH_ON_FOLDERS = CTR_ERROR_BASE_DYNAMICHOLD + 33;
    public static final int RETRIVAL_BATCH_SIZE_NOT_IN_RANGE = CTR_ERROR_BASE_DYNAMICHOLD + 34;
    public static final int RETRIVAL_BATCH_SIZE_SHOULD_BE_WHOLE = CTR_ERROR_BASE_DYNAMICHOLD + 35;
    public static final int HOLD_NAME_GUID_MANDATORY = CTR_ERROR_BASE_DYNAMICHOLD + 36;
    /**
     * 6300 + 37 = 6337 is the last hold code before the FIPS heading. Numbering continues under
     * the same base.
     */
    public static final int UNABLE_TO_PRCESS_REMOVE_HOLD_REQUEST = CTR_ERROR_BASE_DYNAMICHOLD + 37;
    // FIPS related message codes
    public static final int FIPS_NO_RSA_ALGORITHM = CTR_ERROR_BASE_DYNAMICHOLD + 38;
    /**
     * 6339 to 6342 follow FIPS_NO_RSA_ALGORITHM at 6338. The highest, 6342, leaves offsets 43 to
     * 99 free under the dynamic-hold base.
     */
    public static final int FIPS_NO_RSA_PROVIDER = CTR_ERROR_BASE_DYNAMICHOLD + 39;
    public static final int FIPS_NO_RSA_PADDING = CTR_ERROR_BASE_DYNAMICHOLD + 40;
    public static final int FIPS_RSA_PRIVATE_KEY_WRITE_FAILED = CTR_ERROR_BASE_DYNAMICHOLD + 41;
    public static final int FIPS_AES_KEY_WRITE_FAILED = CTR_ERROR_BASE_DYNAMICHOLD + 42;   
   
    /**
     * The String constants from here on take no numeric code. Each value is a lowercase token, and
     * String.equals compares it character for character.
     */
    public static final String REMOVE_HOLD_REQUEST = "forceremovehold";
    public static final String OBJECT_STORE_OPTION = "objectstoreoption";
    public static final String ALL_OPTION = "alloption";
    /**
     * The hold-sweep tokens all begin with "holdsweep". The CBR-related three repeat the query-log
     * and returned wording with "cbr" inserted.
     */
    public static final String HOLD_SWEEP_START = "holdsweepstart";
    public static final String HOLD_SWEEP_END = "holdsweepend";
    public static final String HOLD_SWEEP_STOP = "holdsweepstop";
    public static final String HOLD_SWEEP_TOTALTIME = "holdsweeptotaltime";
    public static final String HOLD_SWEEP_BATCHTIME = "holdsweepbatchtime";
    public static final String HOLD_SWEEP_QUERYLOG = "holdsweepquerylog";
    public static final String HOLD_SWEEP_QUERYRETURNED = "holdsweepqueryreturned";
    public static final String HOLD_SWEEP_PAGEDQUERYLOG = "holdsweeppagedquerylog";
    public static final String HOLD_SWEEP_CBRQUERYRETURNED = "holdsweepcbrqueryreturned";
    public static final String HOLD_SWEEP_CBRPAGEDQUERYLOG = "holdsweepcbrpagedquerylog";
    public static final String HOLD_SWEEP_CBRFILTEREDIDS = "holdsweepcbrfilteredids";
     
    /**
     * Each literal in this group equals its own identifier, but the two are independent: renaming
     * the constant leaves the string unchanged, and editing the string leaves the name unchanged.
     */
    public static final String CONTAINER_DYNAMICHOLD = "CONTAINER_DYNAMICHOLD";
    public static final String HOLD_ACCUM_DURATION = "HOLD_ACCUM_DURATION";
    public static final String EVENT_PLACE_RMFOLDERS_ONDYNAMICHOLD = "EVENT_PLACE_RMFOLDERS_ONDYNAMICHOLD";
    public static final String EVENT_PLACE_RECORDS_ONDYNAMICHOLD = "EVENT_PLACE_RECORDS_ONDYNAMICHOLD";
    public static final String EVENT_PLACE_RECORDS_WITHCONTENT_ONDYNAMICHOLD = "EVENT_PLACE_RECORDS_WITHCONTENT_ONDYNAMICHOLD";
    public static final String EVENT_REMOVE_RECORDS_DYNAMICHOLD = "EVENT_REMOVE_RECORDS_DYNAMICHOLD";
    public static final String EVENT_REMOVE_FOLDERS_DYNAMICHOLD = "EVENT_REMOVE_FOLDERS_DYNAMICHOLD";
    /**
     * The METER_ tokens follow the same identifier-equals-value form, one per entity type placed
     * on or removed from hold, plus METER_LAST_BATCH_SIZE.
     */
    public static final String METER_TOTAL_RECORDS_ONDYNAMICHOLD = "METER_TOTAL_RECORDS_ONDYNAMICHOLD";
    public static final String METER_TOTAL_RECORDFOLDERS_ONDYNAMICHOLD = "METER_TOTAL_RECORDFOLDERS_ONDYNAMICHOLD";
    public static final String METER_TOTAL_RECORDCATEGORIES_ONDYNAMICHOLD = "METER_TOTAL_RECORDCATEGORIES_ONDYNAMICHOLD";
    public static final String METER_TOTAL_VOLUMES_ONDYNAMICHOLD = "METER_TOTAL_VOLUMES_ONDYNAMICHOLD";
    public static final String METER_TOTAL_RECORDS_REMOVEDHOLD = "METER_TOTAL_RECORDS_REMOVEDHOLD";
    public static final String METER_TOTAL_FOLDERS_REMOVEDHOLD = "METER_TOTAL_FOLDERS_REMOVEDHOLD";
    public static final String METER_LAST_BATCH_SIZE = "METER_LAST_BATCH_SIZE";
    
    
    
    /* 	Message String Related to Clearing of Disposition Properties From Entity      */
    public static final int UNABLE_TO_CLEAR_DISPOSITION_PROPERTIES = CTR_ERROR_BASE_CLEARDISPOSITIONPROPERTIES + 1;
    /**
     * A full sentence rather than a token, declared beside the one int code built on the
     * clear-disposition base.
     */
    public static final String DELETE_CALLED_FROM_DESTROY = "Deletion done as a result of destroy action.";
    /**
     * From here the tokens mostly come in success and fail pairs per action. The pairs differ only
     * in their last word, so each value stays distinct.
     */
    public static final String DELETE_SUCESS = "deletesucess";
    public static final String DELETE_FAIL = "deletefail";
    public static final String RELOCATE_SUCESS = "relocatesucess";
    public static final String RELOCATE_FAIL = "relocatefail";
    public static final String DESTROY_SUCESS = "destroysucess";
    public static final String DESTROY_FAIL = "destroyfail";
    public static final String INTERIM_TRANSFER_SUCESS = "interimtransfersucess";
    public static final String INTERIM_TRANSFER_FAIL = "interimtransferfail";
    public static final String EXPORT_SUCESS = "exportsucess";
    public static final String EXPORT_FAIL = "exportfail";
    public static final String TRANSFER_SUCESS = "transfersucess";
    public static final String TRANSFER_FAIL = "transferfail";
    public static final String REVIEW_SUCESS = "reviewsucess";
    public static final String REVIEW_FAIL = "reviewfail"; 
    public static final String HOLD_SUCCESS = "holdsuccess";
    public static final String HOLD_FAIL = "holdfail";
    public static final String UNHOLD_SUCCESS = "unholdsuccess";
    public static final String UNHOLD_FAIL = "unholdfail";    
    /**
     * The ACTION_REASON_ values are lowercase tokens without separators, so two reasons whose
     * words run together differently would still be distinct literals.
     */
    public static final String ACTION_REASON_MANUAL_HOLD = "manualhold";
    public static final String ACTION_REASON_DYNAMIC_HOLD = "dynamichold";
    public static final String ACTION_REASON_MANUAL_REMOVE_HOLD = "manualremovehold";
    public static final String ACTION_REASON_DYNAMIC_REMOVE_HOLD = "dynamicremovehold";
    public static final String ACTION_REASON_CONVERT_MANUAL_TO_DYNAMIC_HOLD = "convertmanualtodynamichold";
    /**
     * Success and fail token pairs for the security-action outcomes, in the same form as the pairs
     * above.
     */
    public static final String UPGRADE_SUCCESS = "upgradesuccess";
    public static final String UPGRADE_FAIL = "upgradefail";
    public static final String DOWNGRADE_SUCCESS = "downgradesuccess";
    public static final String DOWNGRADE_FAIL = "downgradefail";
    public static final String DECLASSIFY_SUCCESS = "declassifysuccess";
    public static final String DECLASSIFY_FAIL = "declassifyfail";
    public static final String UNDECLARE_SUCCESS = "undeclaresuccess";
    public static final String UNDECLARE_FAIL = "undeclarefail";
    
    /* 	Message String Related to Security Classification                      */
    public static final int NOT_CHAPTER4_DATA_MODEL = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 1;
    /**
     * 6500 + 2 = 6502. NOT_CHAPTER4_DATA_MODEL above is 6501.
     */
    public static final int RECORD_ALREADY_SECURITY_CLASSIFIED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 2;
    public static final int RECORD_INCORRECTLY_CLASSIFIED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 3;
    public static final int RECORD_NOT_CLASSIFIED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 4;
    public static final int IMPROPER_REGRADE_ACTION = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 5;
    public static final int BUSINESS_RULES_VALIDATION_ERRORS = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 6;
    public static final int UNABLE_TO_PERFORM_SECURITY_ACTION = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 7;
    public static final int NULL_GUIDEID_PROPERTY = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 8;
    public static final int CLASSIFICATIONGUIDE_RETRIEVAL_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 9;
    public static final int C4OBJECT_RETRIEVAL_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 10;
    public static final int CLASSIFICATIONGUIDESXML_RETRIEVAL_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 11;
    public static final int CLASSIFICATIONGUIDES_RETRIEVAL_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 12;
    public static final int CLASSIFICATIONGUIDE_CREATE_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 13;
    public static final int GUIDETOPIC_CREATE_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 14;
    public static final int GUIDESECTION_CREATE_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 15;
    public static final int GUIDETOPICS_RETRIEVAL_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 16;
    public static final int GUIDESECTIONS_RETRIEVAL_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 17;
    public static final int GUIDETOPICSXML_RETRIEVAL_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 18;
    public static final int GUIDESECTIONSXML_RETRIEVAL_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 19;
    public static final int C4OBJECT_DELETE_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 20;    
    public static final int INVALID_PROPERTY_LIST = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 21;
    public static final int CODE_PROPERTY_REQUIRED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 22;
    public static final int GUIDENAME_PROPERTY_REQUIRED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 23;
    public static final int IMPROPER_CLASSIFICATION_VALUE = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 24;    
    public static final int DUP_CODE_VALUE = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 25;
    /**
     * 6526 to 6531 form a contiguous run of receipt-related codes within the security band.
     */
    public static final int OBJECT_STORE_DOES_NOT_SUPPORT_RECEIPTS = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 26; 
    public static final int RECORD_ALREADY_A_RECEIPT_PARENT = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 27; 
    public static final int RECORD_ALREADY_A_RECEIPT = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 28; 
    public static final int PARENT_ALREADY_A_RECEIPT = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 29; 
    public static final int RECORD_NOT_A_RECEIPT = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 30; 
    public static final int RECEIPT_CANNOT_POINT_TO_ITSELF = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 31;
    public static final int DUP_GUIDE_NAME = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 32; 
    /**
     * 6500 + 33 = 6533 is the highest security-classification code.
     */
    public static final int UPDATE_GUIDE_FAILED = CTR_ERROR_BASE_SECURITYCLASSIFICATION + 33;    

	/*	Constants Related to XML Validation of Security Classification properties */
	public static final int NO_UPGRADE_CLASSIFICATION = CTR_ERROR_BASE_VALIDATIONERRORS + 1;
	/**
	 * 6600 + 2 = 6602. NO_UPGRADE_CLASSIFICATION above is 6601. The tab indentation does not
	 * affect the values.
	 */
	public static final int NO_UPGRADE_REASONS = CTR_ERROR_BASE_VALIDATIONERRORS + 2;
	public static final int NO_UPGRADED_BY = CTR_ERROR_BASE_VALIDATIONERRORS + 3;
	public static final int NO_UPGRADED_ON = CTR_ERROR_BASE_VALIDATIONERRORS + 4;
	public static final int NO_DOWNGRADE_CLASSIFICATION = CTR_ERROR_BASE_VALIDATIONERRORS + 5;
	public static final int NO_DOWNGRADED_BY = CTR_ERROR_BASE_VALIDATIONERRORS + 6;
	public static final int NO_DOWNGRADED_ON = CTR_ERROR_BASE_VALIDATIONERRORS + 7;
	public static final int NO_DECLASSIFIED_BY = CTR_ERROR_BASE_VALIDATIONERRORS + 8;
	public static final int NO_DECLASSIFIED_ON = CTR_ERROR_BASE_VALIDATIONERRORS + 9;
	public static final int INVALID_INITIAL_CLASSIFICATION = CTR_ERROR_BASE_VALIDATIONERRORS + 10;
	public static final int INVALID_CURRENT_CLASSIFICATION = CTR_ERROR_BASE_VALIDATIONERRORS + 11;
	public static final int INVALID_CLASSIFICATION_AUTHORITY = CTR_ERROR_BASE_VALIDATIONERRORS + 12;
	public static final int INVALID_CLASSIFICATION_AGENCY = CTR_ERROR_BASE_VALIDATIONERRORS + 13;
	public static final int INVALID_DECLASSIFY_DATA = CTR_ERROR_BASE_VALIDATIONERRORS + 14;
	public static final int INVALID_DECLASSIFY_DATA_RESTRICTED = CTR_ERROR_BASE_VALIDATIONERRORS + 15;
	public static final int NO_DOWNGRADE_INSTRUCTIONS = CTR_ERROR_BASE_VALIDATIONERRORS + 16;
    public static final int NO_REVIEWED_BY = CTR_ERROR_BASE_VALIDATIONERRORS + 17;
	public static final int DECLASSIFY_DATE_NOT_WITHIN_TIME_LIMIT = CTR_ERROR_BASE_VALIDATIONERRORS + 18;
    public static final int INVALID_DOWNGRADE_DATA_RESTRICTED = CTR_ERROR_BASE_VALIDATIONERRORS + 19;
    /**
     * 6600 + 20 = 6620 ends the validation band.
     */
    public static final int INVALID_EXEMPTION_DATA_RESTRICTED = CTR_ERROR_BASE_VALIDATIONERRORS + 20;   


    /**
     * 6701 and 6702 are the only codes built on the integration base.
     */
    public static final int UNABLE_TO_LOAD_RMAPI_BDS_CONFIGURATION_FILE =  CTR_ERROR_BASE_BDSINTEGRATION + 1;
    public static final int UNABLE_TO_EXTRACT_SESSION_USER_CREDENTIALS  =  CTR_ERROR_BASE_BDSINTEGRATION + 2;
    /**
     * camelCase tokens, unlike the lowercase tokens in the hold and disposition groups. Their
     * exact case is part of the value for String.equals.
     */
    public static final String BDS_SUPPORT_IS_AVAILABLE="bdsSupportIsAvailable";
    public static final String BDS_SUPPORT_IS_NOT_AVAILABLE="bdsSupportIsNotAvailable";
    
    /**
     * 6801 and 6802, both built on the null-pointer base. They do not relate numerically to
     * NULL_POINTER_EXCEPTION (1002).
     */
    public static final int UNABLE_TO_RETRIEVE_IMPLEMENTATION_SPECIFIC_INFORMATION = CTR_ERROR_BASE_NULL_POINTER_EXCEPTION +1;
    public static final int UNABLE_TO_GET_PROPERTY_NULL = CTR_ERROR_BASE_NULL_POINTER_EXCEPTION +2;
    
    /**
     * camelCase tokens for workflow launch states. WORKFLOW_LAUNCH_ACTION uses "launchWorkflow",
     * which reverses the word order of its identifier.
     */
    public static final String WORKFLOW_LAUNCH_INIT = "workflowLaunchInit";
    public static final String WORKFLOW_LAUNCH_SUCCESS = "workflowLaunchSuccess";
    public static final String WORKFLOW_LAUNCH_FAILURE = "workflowLaunchFailure";
    public static final String WORKFLOW_LAUNCH_ACTION = "launchWorkflow";
    
}
