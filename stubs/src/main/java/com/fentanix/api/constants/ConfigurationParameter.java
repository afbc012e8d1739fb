// Stand-in for the repository client: configuration parameters of a connection.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class ConfigurationParameter {
    /** The web-service toolkit home; configured as the domain property of the same key. */
    public static final ConfigurationParameter WSI_SYSTINET_HOME = new ConfigurationParameter("WSISystinetHome");

    private final String key;

    private ConfigurationParameter(String key) {
        this.key = key;
    }

    /** The name of the domain property that holds the configured value. */
    public String getKey() {
        return key;
    }

    public String toString() {
        return key;
    }
}
