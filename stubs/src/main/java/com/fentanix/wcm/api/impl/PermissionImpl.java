// Stand-in for the repository client: one permission of an object (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.Permission;

/**
 * A permission: access mask, access type (1 allow, 2 deny), grantee name and type (2001 user),
 * inheritable depth and source (1 direct, 2 default, 3 inherited).
 */
public class PermissionImpl implements Permission {

    private int miAccess;
    private int miAccessType;
    private String msGranteeName;
    private int miGranteeType;
    private int miInheritableDepth;
    private int miSource;

    public PermissionImpl(int aiAccess, int aiAccessType, String asGranteeName, int aiGranteeType, int aiInheritableDepth, int aiSource) {
        miAccess = aiAccess;
        miAccessType = aiAccessType;
        msGranteeName = asGranteeName;
        miGranteeType = aiGranteeType;
        miInheritableDepth = aiInheritableDepth;
        miSource = aiSource;
    }

    public int getAccess() {
        return miAccess;
    }

    public int getAccessType() {
        return miAccessType;
    }

    public String getGranteeName() {
        return msGranteeName;
    }

    public int getGranteeType() {
        return miGranteeType;
    }

    public int getInheritableDepth() {
        return miInheritableDepth;
    }

    public int getPermissionSource() {
        return miSource;
    }

    /** The stored form: "accessType;access;granteeType;inheritableDepth;source;granteeName". */
    static String encode(com.fentanix.wcm.api.Permission aoPermission) {
        int liSource = aoPermission.getPermissionSource() == 2 ? 2 : 1;
        return aoPermission.getAccessType() + ";" + aoPermission.getAccess() + ";" + aoPermission.getGranteeType() + ";"
                + aoPermission.getInheritableDepth() + ";" + liSource + ";" + aoPermission.getGranteeName();
    }

    /** Decodes the stored form; null if the text is not one. */
    static PermissionImpl decode(String asText) {
        String[] lsParts = asText.split(";", 6);
        if (lsParts.length < 6) {
            return null;
        }
        try {
            return new PermissionImpl(Integer.parseInt(lsParts[1]), Integer.parseInt(lsParts[0]), lsParts[5],
                    Integer.parseInt(lsParts[2]), Integer.parseInt(lsParts[3]), Integer.parseInt(lsParts[4]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A copy with another source (3 for permissions inherited from a security parent). */
    PermissionImpl withSource(int aiSource) {
        return new PermissionImpl(miAccess, miAccessType, msGranteeName, miGranteeType, miInheritableDepth, aiSource);
    }

    public String toString() {
        return (miAccessType == 1 ? "allow " : "deny ") + msGranteeName + " " + miAccess;
    }
}
