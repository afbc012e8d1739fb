// Stand-in for the repository client: the connection context of the bulk data provider.
package com.fentanix.bdp;

/** The context a {@link DataProvider} made from the caller's context map; commands are made in one. */
public interface ProviderContext {
}
