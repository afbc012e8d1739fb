/*
 * Value object for a single permission entry, with six fields: access mask, access type, grantee
 * name, grantee type, inheritable depth and permission source. The constructor is private, so
 * instances come only from newPermissionValue. That factory passes every argument through its own
 * validator before building the object, and there are no setters, so a created value keeps the
 * values that passed validation. Each failing validator throws BDSException with INVALID_PARAMETER
 * and the name of the rejected parameter.
 */
package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.PermissionValue;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.util.BDSUtil;

public class PermissionValueImpl implements PermissionValue {

    private int accessMask;
    private int accessType;
    private String granteeName;
    private int granteeType;
    private int inheritableDepth;
    private int permissionSource;

    private PermissionValueImpl(int accessMask, int accessType,
            String granteeName, int granteeType, int inheritableDepth,
            int permissionSource) {
        super();
        this.accessMask = accessMask;
        this.accessType = accessType;
        this.granteeName = granteeName;
        this.granteeType = granteeType;
        this.inheritableDepth = inheritableDepth;
        this.permissionSource = permissionSource;
    }

    /**
     * Validators run in argument order and the first failure throws. For example, a call with both
     * accessType 5 and granteeType 7 reports only "accessType". No object is created unless all
     * six checks pass.
     */
    static PermissionValueImpl newPermissionValue(int accessMask, int accessType,
            String granteeName, int granteeType, int inheritableDepth,
            int permissionSource) {
        validateAccess(accessMask);
        validateAccessType(accessType);
        validateGranteeName(granteeName);
        validateGranteeType(granteeType);
        validateInheritableDepth(inheritableDepth);
        validatePermissionSource(permissionSource);

        return new PermissionValueImpl(accessMask, accessType, granteeName,
                granteeType, inheritableDepth, permissionSource);
    }

    public int getAccessMask() {
        return this.accessMask;
    }

    public int getAccessType() {
        return this.accessType;
    }

    public String getGranteeName() {
        return this.granteeName;
    }

    public int getGranteeType() {
        return this.granteeType;
    }

    public int getInheritableDepth() {
        return this.inheritableDepth;
    }

    public int getPermissionSource() {
        return this.permissionSource;
    }

    /**
     * The empty body lets every int through, including 0 and negative masks, and stores it
     * unchanged.
     */
    private static void validateAccess(int value) {
        // any access mask is accepted
    }

    private static void validateAccessType(int value)
    {
        // Only 1 and 2 pass; 0, 3 or any other value throws with "accessType".
        switch (value) {
            case 1:
            case 2: {
                break;
            }

            default: {
                throw new BDSException(ErrorCode.INVALID_PARAMETER,
                        "accessType");
            }
        }
    }

    private static void validateGranteeName(String value) {
        // Delegates the grantee name check to BDSUtil.ckParam, using "granteeName" as the label.
        BDSUtil.ckParam(value, "granteeName");
    }

    private static void validateGranteeType(int value) {
        // Only 2000 and 2001 pass. The order of the case labels has no effect, so 1999 or 2002
        // throws.
        switch (value) {
            case 2001:
            case 2000: {
                break;
            }

            default: {
                throw new BDSException(ErrorCode.INVALID_PARAMETER,
                        "granteeType");
            }
        }
    }

    private static void validateInheritableDepth(int value)
    {
        // Accepts exactly -1, 0 and 1. For example, 2 or -2 throws with "inheritableDepth".
        switch (value) {
            case 0:
            case 1:
            case -1: {
                break;
            }

            default: {
                throw new BDSException(ErrorCode.INVALID_PARAMETER,
                        "inheritableDepth");
            }
        }
    }

    private static void validatePermissionSource(int value)
    {
        // Accepts the contiguous range 0 to 3; -1 or 4 throws with "permissionSource".
        switch (value) {
            case 1:
            case 0:
            case 3:
            case 2: {
                break;
            }

            default: {
                throw new BDSException(ErrorCode.INVALID_PARAMETER,
                        "permissionSource");
            }
        }
    }
}
