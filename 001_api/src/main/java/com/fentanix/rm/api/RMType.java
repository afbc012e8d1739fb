/*
 * Defines integer type IDs for records management objects in bands of 100. Each group has a base
 * constant from 100 to 800, and each type ID is its group's base plus a small offset. Every offset
 * shown is below 100, so an ID's group can be read from its hundreds digit: for example, 302 falls
 * in the record band that starts at 300.
 */
package com.fentanix.rm.api;

/**
 * The base type definitions
 */

public interface RMType {
    //=== BASE VALUES OF THE TYPE GROUPS

    public static final int CTR_CONTAINER_BASE = 100;

    /**
     * The custom object band covers 200 to 220, but its members are declared in two places in this
     * interface: here and under the further object types near the end.
     */
    public static final int CTR_CUSTOMOBJECT_BASE = 200;

    public static final int CTR_RECORD_BASE = 300;

    public static final int CTR_LINK_BASE = 400;

    public static final int CTR_OBJECTSTORE_BASE = 500;

    /**
     * Implementation IDs start at offset 1, so 600 itself is never assigned. The audit band below
     * is different: its only ID is equal to its base of 700.
     */
    public static final int CTR_IMPL_BASE = 600;

    public static final int CTR_IMPL_RMAUDIT_BASE= 700;

    public static final int CTR_C4OBJECT_BASE = 800;

    //=== TYPE IDS =============================================

    public static final int RM_TYPE_CLASSIFICATIONSCHEME = CTR_CONTAINER_BASE + 0;
    public static final int RM_TYPE_RECORDCATEGORY = CTR_CONTAINER_BASE + 1;
    public static final int RM_TYPE_RECORDFOLDER = CTR_CONTAINER_BASE + 2;
    public static final int RM_TYPE_VOLUME = CTR_CONTAINER_BASE + 3;
    /**
     * Offsets in this band are not contiguous. Offsets 4, 7 and 9 are unassigned, so
     * ELECTRONICRECORDFOLDER is 105, PHYSICALCONTAINER is 106, HYBRIDRECORDFOLDER is 108 and
     * PHYSICALRECORDFOLDER is 110.
     */
    public static final int RM_TYPE_ELECTRONICRECORDFOLDER = CTR_CONTAINER_BASE + 5;
    public static final int RM_TYPE_PHYSICALCONTAINER = CTR_CONTAINER_BASE + 6;
    public static final int RM_TYPE_HYBRIDRECORDFOLDER = CTR_CONTAINER_BASE + 8;
    public static final int RM_TYPE_PHYSICALRECORDFOLDER = CTR_CONTAINER_BASE + 10;

    public static final int RM_TYPE_ACTION = CTR_CUSTOMOBJECT_BASE + 0;
    public static final int RM_TYPE_DISPOSALSCHEDULE = CTR_CUSTOMOBJECT_BASE + 1;
    public static final int RM_TYPE_DISPOSALPHASE = CTR_CUSTOMOBJECT_BASE + 2;
    public static final int RM_TYPE_DISPOSALTRIGGER = CTR_CUSTOMOBJECT_BASE + 3;
    /**
     * Offset 4 is skipped in this band, so PATTERN is 205 and PATTERNLEVEL is 206.
     */
    public static final int RM_TYPE_PATTERN = CTR_CUSTOMOBJECT_BASE + 5;
    public static final int RM_TYPE_PATTERNLEVEL = CTR_CUSTOMOBJECT_BASE + 6;
    public static final int RM_TYPE_PREVIOUSPROTECTIVEMARKING = CTR_CUSTOMOBJECT_BASE + 7;
    public static final int RM_TYPE_REPORT = CTR_CUSTOMOBJECT_BASE + 8;
    public static final int RM_TYPE_RESERVATION = CTR_CUSTOMOBJECT_BASE + 9;
    public static final int RM_TYPE_PHASE = CTR_CUSTOMOBJECT_BASE + 10;
    public static final int RM_TYPE_PHASEEXCEPTION = CTR_CUSTOMOBJECT_BASE + 11;
    public static final int RM_TYPE_SYSTEMCONFIGURATION = CTR_CUSTOMOBJECT_BASE + 12;
    public static final int RM_TYPE_CONNECTORREGISTRATION = CTR_CUSTOMOBJECT_BASE + 13;
    public static final int RM_TYPE_RECORDTYPE = CTR_CUSTOMOBJECT_BASE + 14;
    public static final int RM_TYPE_LOCATION = CTR_CUSTOMOBJECT_BASE + 15;
    public static final int RM_TYPE_HOLD = CTR_CUSTOMOBJECT_BASE + 16;
    public static final int RM_TYPE_PATTERNSEQUENCES = CTR_CUSTOMOBJECT_BASE + 17;
    /**
     * RMSYSTEM is 220. Offsets 18 and 19 of this band belong to ALTERNATERETENTION (218) and RMLOG
     * (219), which are declared further down, so a new custom type must be checked against both
     * places to avoid a duplicate ID.
     */
    public static final int RM_TYPE_RMSYSTEM = CTR_CUSTOMOBJECT_BASE + 20;

    /**
     * Record IDs run contiguously from 300 to 305, and the first is equal to the base itself.
     */
    public static final int RM_TYPE_RECORD = CTR_RECORD_BASE + 0;
    public static final int RM_TYPE_ELECTRONICRECORD = CTR_RECORD_BASE + 1;
    public static final int RM_TYPE_EMAILRECORD = CTR_RECORD_BASE + 2;
    public static final int RM_TYPE_MARKER = CTR_RECORD_BASE + 3;
    public static final int RM_TYPE_TRANSCRIPT = CTR_RECORD_BASE + 4;
    public static final int RM_TYPE_PDFRECORD = CTR_RECORD_BASE + 5;

    /**
     * Link IDs run contiguously from 400 (RELATION) to 409 (RECEIPTLINK).
     */
    public static final int RM_TYPE_RELATION = CTR_LINK_BASE + 0;
    public static final int RM_TYPE_EXTRACTLINK = CTR_LINK_BASE + 1;
    public static final int RM_TYPE_RECORDCOPYLINK = CTR_LINK_BASE + 2;
    public static final int RM_TYPE_RECORDSEEALSOLINK = CTR_LINK_BASE + 3;
    public static final int RM_TYPE_REFERENCE = CTR_LINK_BASE + 4;
    public static final int RM_TYPE_SUPERCEDELINK = CTR_LINK_BASE + 5;
    public static final int RM_TYPE_RECORDHOLDLINK= CTR_LINK_BASE + 6;
    public static final int RM_TYPE_RMFOLDERHOLDLINK = CTR_LINK_BASE +  7;
    public static final int RM_TYPE_RMLINK = CTR_LINK_BASE + 8;
    public static final int RM_TYPE_RECEIPTLINK= CTR_LINK_BASE + 9;

    /**
     * The object store band uses only 500 and 501.
     */
    public static final int RM_TYPE_ROS = CTR_OBJECTSTORE_BASE + 0;
    public static final int RM_TYPE_FPOS = CTR_OBJECTSTORE_BASE + 1;

  //===== IMPLEMENTATION-SPECIFIC OBJECT TYPES ======================
    public static final int RM_TYPE_IMPLEMENTATAION_DOD = CTR_IMPL_BASE + 1;
    public static final int RM_TYPE_IMPLEMENTATAION_PRO = CTR_IMPL_BASE + 2;
    public static final int RM_TYPE_IMPLEMENTATAION_BASE = CTR_IMPL_BASE + 3;

    public static final int RM_TYPE_IMPLEMENTATION_DODCLASSIFIED = CTR_IMPL_BASE + 4;

    //===== AUDIT OBJECT TYPES ======================
    public static final int RM_TYPE_RMAUDIT = CTR_IMPL_RMAUDIT_BASE + 0;

    //===== FURTHER OBJECT TYPES ======================
    public static final int RM_TYPE_ALTERNATERETENTION = CTR_CUSTOMOBJECT_BASE+ 18;
    public static final int RM_TYPE_RMLOG =  CTR_CUSTOMOBJECT_BASE+ 19;
    /**
     * This band holds 800 to 804, and CLASSIFICATIONGUIDE is equal to the base.
     */
    public static final int RM_TYPE_CLASSIFICATIONGUIDE =  CTR_C4OBJECT_BASE + 0;
    public static final int RM_TYPE_GUIDESECTION =  CTR_C4OBJECT_BASE + 1;
    public static final int RM_TYPE_GUIDETOPIC =  CTR_C4OBJECT_BASE + 2;
    public static final int RM_TYPE_AUDITCONFIG =  CTR_C4OBJECT_BASE + 3;
    public static final int RM_TYPE_TRANSFERMAPPING =  CTR_C4OBJECT_BASE + 4;


}
