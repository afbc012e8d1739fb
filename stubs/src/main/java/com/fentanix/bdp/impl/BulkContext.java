// Stand-in for the repository client: the context of the local bulk data provider (the caller's map; no connection is opened).
package com.fentanix.bdp.impl;

import java.util.HashMap;

import com.fentanix.bdp.ProviderContext;

/**
 * The caller's context map. Connection keys (Protocol, Server, Port, Uri, ...) open nothing: every
 * context reaches the local repository. The object store of the context's commands is the
 * {@code Store} key, else the {@code ObjectStore} key; the user is {@code UserName}.
 */
final class BulkContext implements ProviderContext {
    private final HashMap moInfo;

    BulkContext(HashMap aoInfo) {
        moInfo = aoInfo == null ? new HashMap() : new HashMap(aoInfo);
    }

    String getStoreIdent() {
        Object loStore = moInfo.get("Store");
        if (loStore == null) {
            loStore = moInfo.get("ObjectStore");
        }
        return loStore == null ? null : loStore.toString();
    }

    String getUserName() {
        Object loUser = moInfo.get("UserName");
        return loUser == null ? null : loUser.toString();
    }
}
