// Stand-in for the repository client: loads a bulk data provider by class name.
package com.fentanix.bdp;

/** Makes a {@link DataProvider} from its class name. */
public class ProviderFactory {

    /** A new instance of the named provider class, or null if it cannot be made. */
    public static DataProvider createProvider(String asClassName) {
        try {
            return (DataProvider) Class.forName(asClassName).newInstance();
        } catch (Exception loEx) {
            return null;
        } catch (LinkageError loErr) {
            return null;
        }
    }
}
