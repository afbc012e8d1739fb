// Stand-in for the repository client: an object whose properties can be written.
package com.fentanix.wcm.api;

public interface WriteableMetadataObject {

    void setProperties(Properties aoProperties);

    void setProperties(Properties aoProperties, boolean abRefresh);
}
