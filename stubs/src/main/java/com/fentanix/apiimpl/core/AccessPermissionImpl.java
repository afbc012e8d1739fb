// Stand-in for the repository client: one access permission, and how a list of them is kept on an object.
package com.fentanix.apiimpl.core;

import com.fentanix.api.constants.AccessType;
import com.fentanix.api.security.AccessPermission;
import com.fentanix.api.property.Properties;

import standin.repo.DataType;
import standin.repo.RObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An access permission. On an object the permissions are kept as the multi-valued string property
 * {@value #PROPERTY}, one entry per permission in the object API's form (see encode)
 * (accessType 1 allow, 2 deny).
 */
public class AccessPermissionImpl implements AccessPermission {
    public static final String PROPERTY = "Permissions";

    private String granteeName;
    private Integer accessMask;
    private AccessType accessType;
    private Integer inheritableDepth;

    public void set_AccessMask(Integer accessMask) {
        this.accessMask = accessMask;
    }

    public void set_AccessType(AccessType accessType) {
        this.accessType = accessType;
    }

    public void set_GranteeName(String granteeName) {
        this.granteeName = granteeName;
    }

    public void set_InheritableDepth(Integer inheritableDepth) {
        this.inheritableDepth = inheritableDepth;
    }

    public Properties getProperties() {
        PropertiesImpl p = new PropertiesImpl(null, null);
        p.addProperty(PropertyImpl.make("GranteeName", granteeName, DataType.STRING, false, null, null, true));
        p.addProperty(PropertyImpl.make("AccessMask", accessMask, DataType.INTEGER, false, null, null, true));
        p.addProperty(PropertyImpl.make("AccessType", accessType == null ? null : Integer.valueOf(accessType.getValue()),
                DataType.INTEGER, false, null, null, true));
        p.addProperty(PropertyImpl.make("InheritableDepth", inheritableDepth, DataType.INTEGER, false, null, null, true));
        return p;
    }

    /**
     * The entry kept on an object, in the object API's form
     * "accessType;accessMask;granteeType;inheritableDepth;source;granteeName" (grantee type 2001 a user, source 1 direct).
     */
    String encode() {
        return (accessType == null ? AccessType.ALLOW.getValue() : accessType.getValue()) + ";"
                + (accessMask == null ? 0 : accessMask.intValue()) + ";2001;"
                + (inheritableDepth == null ? 0 : inheritableDepth.intValue()) + ";1;"
                + (granteeName == null ? "" : granteeName);
    }

    /** Replaces the permissions of a stored object. */
    static void store(RObject o, List permissions) {
        List entries = new ArrayList();
        for (Iterator it = permissions.iterator(); it.hasNext();) {
            Object p = it.next();
            if (p instanceof AccessPermissionImpl) {
                entries.add(((AccessPermissionImpl) p).encode());
            }
        }
        o.set(PROPERTY, entries);
    }
}
