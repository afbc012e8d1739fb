// Stand-in for the repository client: a custom object (properties, filing, locks, permissions) (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.Session;

/** A custom object: a stored object with properties only. */
public class CustomObjectImpl extends BaseObjectImpl implements CustomObject {

    CustomObjectImpl(Session aoSession, String asStoreId, String asId) {
        super(aoSession, asStoreId, asId);
    }

    public void delete() {
        wcmDelete();
    }

    public void file(Folder aoFolder, boolean abUnique) {
        wcmFile(aoFolder, null, abUnique, false);
    }
}
