package com.fentanix.rm.api;

/**
 * Category type names for Records Management properties.
 */

public class RMPropertiesCategoryType {
    /**
     * These category names are plain String constants, so callers get no compile-time check on the
     * values.
     */
    public static final String RM_CATEGORY_TYPE_VITAL = "Vital";
    public static final String RM_CATEGORY_TYPE_DECLARE = "Declare";
    public static final String RM_CATEGORY_TYPE_DISPOSAL = "Disposal";
}
