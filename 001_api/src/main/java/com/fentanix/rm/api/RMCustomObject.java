/*
 * Combines the records-management object contract with the repository custom object type, and
 * declares integer codes for event families, action types and comparison operators.
 */
package com.fentanix.rm.api;

import com.fentanix.wcm.api.CustomObject;

public interface RMCustomObject extends RMObject, CustomObject {

    // Define parameter family constants
    public static final int PREDEFINED_DATE_EVENT = 1;
    /**
     * These family codes are declared out of numeric order (external is 2, metadata is 3), so
     * compare them by value and never by position.
     */
    public static final int METADATA_EVENT = 3;
    public static final int EXTERNAL_EVENT = 2;
    public static final int CYCLIC_EVENT = 4;

    // Define action type integer values
    public static final int ACTION_REVIEW = 1;
    public static final int ACTION_EXPORT = 2;
    public static final int ACTION_TRANSFER = 3;
    public static final int ACTION_DESTROY = 4;
    public static final int ACTION_INTRIMTRANSFER = 5;
    public static final int ACTION_CUTTOFF = 6;
    public static final int ACTION_VITAL_REVIEW = 7;
    public static final int ACTION_AUTODELETE = 8; // special action for File_Transfer
   
    // define possible operators 
	public static final int IS_EQUAL = 1;
	public static final int IS_NOT_EQUAL = 2;
	public static final int IS_GREATER = 3;
	public static final int IS_GREATER_OR_EQUAL = 4;
	public static final int IS_LESS = 5;
	public static final int IS_LESS_OR_EQUAL = 6;
	public static final int IS_NULL = 7;
	public static final int IS_NOT_NULL = 8;
	public static final int LIKE = 9;

}
