package com.fentanix.rm.bds;

/**
 * Constants for access-control entries, and read access to one entry's mask, type, grantee, source
 * and inheritance depth.
 */
public interface PermissionValue  {

	/**
	 * Special principal names
	 */
        public static final String PRINCIPAL_NAME_CREATOR_OWNER = "#CREATOR-OWNER";
        public static final String PRINCIPAL_NAME_AUTHENTICATED_USERS = "#AUTHENTICATED-USERS";
        /**
         * Lists the reserved principal names, which start with '#'. Add any new special principal
         * here too, so code that loops over this array sees it.
         */
        public static final String[] PRINCIPAL_NAME_SPECIAL = 
        { 
            PRINCIPAL_NAME_CREATOR_OWNER,
            PRINCIPAL_NAME_AUTHENTICATED_USERS,
        };

	/**
	* CmAcePermission Type Constants:
	*/
	public static final int TYPE_ALLOW = 1;
	/**
	 * Allow and deny are separate values, not bits, so compare them with equality rather than
	 * masking.
	 */
	public static final int TYPE_DENY  = 2;

	/**
	 * CmAcePermission Grantee Type Constants
	 */
	public static final int GRANTEE_TYPE_USER	= 2000;
	public static final int GRANTEE_TYPE_GROUP	= 2001;

	/**
	 * CmAcePermission Right mappings
	 */
	 public static final int RIGHT_READ = 1;
	 /**
	  * Each right is a single bit, so test a mask with (mask & RIGHT_X) != 0 and combine rights
	  * with |.
	  */
	 public static final int RIGHT_WRITE = 2;
	 public static final int RIGHT_MAJOR_VERSION = 4;
	 public static final int RIGHT_LINK = 16;
	 public static final int RIGHT_UNLINK = 32;
	 public static final int RIGHT_MINOR_VERSION = 64;
   public static final int RIGHT_VIEW_CONTENT = 128;
   public static final int RIGHT_CREATE_INSTANCE = 256;
   public static final int RIGHT_CREATE_CHILD = 512;
	 public static final int RIGHT_CHANGE_STATE = 1024;
   public static final int RIGHT_PUBLISH = 2048;
	 public static final int RIGHT_DEPLOY = 4096;
	 public static final int RIGHT_ARCHIVE = 8192;
   public static final int RIGHT_DELETE = 65536;
   public static final int RIGHT_READ_ACL = 131072;
   public static final int RIGHT_WRITE_ACL = 262144;
   public static final int RIGHT_WRITE_OWNER = 524288;
   public static final int RIGHT_ADD_MARKING = 33554432;
   public static final int RIGHT_REMOVE_MARKING = 67108864;
   public static final int RIGHT_USE_MARKING = 134217728;

	/**
	 * CmAcePermission level mappings
	 */
	 public static final int LEVEL_READ = 131073;
	 /**
	  * Several levels share a value, such as LEVEL_READ and LEVEL_VIEW_PROPERTIES. Two of them
	  * can't both be case labels in one switch, and a mask can't tell which name was meant.
	  */
	 public static final int LEVEL_VIEW_PROPERTIES = 131073;
	 public static final int LEVEL_WRITE_DEFAULT = 131331;
	 public static final int LEVEL_MODIFY_PROPERTIES_DEFAULT = 131331;
	 public static final int LEVEL_FULL_CONTROL_DEFAULT = 995587;
	 /**
	  * 131201 = RIGHT_READ_ACL (131072) | RIGHT_VIEW_CONTENT (128) | RIGHT_READ (1).
	  */
	 public static final int LEVEL_VIEW = 131201;
	 public static final int LEVEL_VIEW_CONTENT = 131201;
	 public static final int LEVEL_LINK_CLASSDEF = 131089;
	 public static final int LEVEL_LINK_CUSTOM = 131089;
	 /**
	  * 131121 = RIGHT_READ_ACL | RIGHT_UNLINK (32) | RIGHT_LINK (16) | RIGHT_READ.
	  */
	 public static final int LEVEL_LINK_FOLDER = 131121;
	 public static final int LEVEL_ADD_TO_FOLDER = 131121;
   /**
    * 133265 = RIGHT_READ_ACL | RIGHT_PUBLISH (2048) | RIGHT_VIEW_CONTENT | RIGHT_LINK |
    * RIGHT_READ.
    */
   public static final int LEVEL_PUBLISH = 133265;
	 public static final int LEVEL_PUBLISH_DOCUMENT = 133265;
   public static final int LEVEL_WRITE_ANNOTATION = 131459;
	 public static final int LEVEL_MODIFY_PROPERTIES_ANNOTATION = 131459;
   public static final int LEVEL_WRITE_CLASSDEF = 131859;
	 public static final int LEVEL_MODIFY_PROPERTIES_CLASSDEF = 131859;
	 public static final int LEVEL_WRITE_CUSTOM = 131347;
	 public static final int LEVEL_MODIFY_PROPERTIES_CUSTOM = 131347;
   public static final int LEVEL_WRITE_DOCUMENT = 132499;
	 public static final int LEVEL_MODIFY_PROPERTIES_DOCUMENT = 132499;
	 public static final int LEVEL_WRITE_FOLDER = 135159;
	 public static final int LEVEL_MODIFY_PROPERTIES_FOLDER = 135159;
   public static final int LEVEL_MODIFY_PROPERTIES_FOLDER_INHERITABLE = 135159;
	 public static final int LEVEL_MAJOR_VERSION_DOCUMENT = 132567;
	 public static final int LEVEL_MINOR_VERSION_DOCUMENT = 132563;
	 public static final int LEVEL_MODIFY_CONTENT_DOCUMENT = 132567;
   public static final int LEVEL_FULL_CONTROL_ANNOTATION = 983427;
	 public static final int LEVEL_FULL_CONTROL_CLASSDEF = 983827;
	 public static final int LEVEL_FULL_CONTROL_CUSTOM = 995603;
	 public static final int LEVEL_FULL_CONTROL_DOCUMENT = 998871;
	 public static final int LEVEL_FULL_CONTROL_FOLDER = 999415;
   public static final int LEVEL_FULL_CONTROL_FOLDER_INHERITABLE = 999415;
	 public static final int LEVEL_FULL_CONTROL = 999415;
   /**
    * Holds only the three marking bits: 33554432 + 67108864 + 134217728 = 234881024. It grants
    * none of the object rights.
    */
   public static final int LEVEL_FULL_CONTROL_MARKING = 234881024;

	/**
	 * CmAcePermission Permission Source Constants
	 */
	public static final int PERMISSION_SOURCE_DIRECT	 = 0;
	public static final int PERMISSION_SOURCE_DEFAULT	 = 1;
	public static final int PERMISSION_SOURCE_TEMPLATE = 2;
	public static final int PERMISSION_SOURCE_PARENT	 = 3;

	/*
 	 * CmAcePermission Inheritable Depth Constants
 	 */
	public static final int INHERITABLE_DEPTH_NO_INHERITANCE		   = 0;
	public static final int INHERITABLE_DEPTH_ONE_LEVEL				   = 1;
	/**
	 * -1 means unlimited, so a check such as depth > 0 treats unlimited as no inheritance. Test
	 * for this value first.
	 */
	public static final int INHERITABLE_DEPTH_UNLIMITED				   = -1;

	/**
	 * This retrieves the access mask from the permission.
	 * @return the permissions access mask
	 */
	public int getAccessMask();

	/**
	 * This retrieves the access type of the permission
	 * @return the permissions access type
	 */
	public int getAccessType();

	/**
	 * This retrieves the grantee name of the permission.
	 * @return the grantee name of the permission
	 */
	public String getGranteeName();

	/**
	 * This retrieves the grantee type from the permission.
	 * @return the grantee type from the permission
	 */
	public int getGranteeType();

	/**
	 * This retrieves the permission source from the permission.
	 * @return the permission source from the permission
	 */
	public int getPermissionSource();

	/**
	 * This retrieves inheritable depth from the permission.
	 * @return the inheritable depth from the permission
	 */
	public int getInheritableDepth();

}
