// Stand-in for the repository client: the bulk data provider of the engine-API transport (reaches the local repository).
package com.fentanix.bdp.impl.jace;

import com.fentanix.bdp.impl.LocalDataProvider;

/** The engine-API provider. */
public class JACEDataProvider extends LocalDataProvider {

    public JACEDataProvider() {
        super(false);
    }
}
