// Stand-in for the repository client: the versions of a document.
package com.fentanix.wcm.api;

public interface VersionSeries {

    String getId();

    Document getCurrentVersion();

    Documents getVersions();

    Documents getVersions(String[] asNames);
}
