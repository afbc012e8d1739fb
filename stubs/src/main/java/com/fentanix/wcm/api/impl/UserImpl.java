// Stand-in for the repository client: the signed-in user that Session.verify() answers (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.Session;

/** The user of a session; getName() is the user name. */
public class UserImpl extends SnapshotObjectImpl {

    private final String msUser;

    UserImpl(Session aoSession, String asUser) {
        super(aoSession, null);
        msUser = asUser;
    }

    PropertiesImpl snapshot() {
        PropertiesImpl loProperties = new PropertiesImpl();
        put(loProperties, "Id", WcmSupport.TYPE_STRING, msUser);
        put(loProperties, "Name", WcmSupport.TYPE_STRING, msUser);
        put(loProperties, "ShortName", WcmSupport.TYPE_STRING, msUser);
        put(loProperties, "DistinguishedName", WcmSupport.TYPE_STRING, msUser);
        return loProperties;
    }

    public String getId() {
        return msUser;
    }

    public String getName() {
        return msUser;
    }

    public int getObjectType() {
        return 0;
    }
}
