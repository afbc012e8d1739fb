// Stand-in for the repository client: the bulk data provider of the web-service transport (reaches the local repository; no socket).
package com.fentanix.bdp.impl.wsi;

import com.fentanix.bdp.impl.LocalDataProvider;

/** The web-service provider: rows of a collection Get also carry their member as "Object". */
public class WSIDataProvider extends LocalDataProvider {

    public WSIDataProvider() {
        super(true);
    }
}
