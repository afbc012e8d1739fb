// Stand-in for the repository client: an id (GUID) value of the bulk data provider.
package com.fentanix.bdp;

/** An id value "{GUID}". */
public class GuidValueProperty {
    private final String msGuid;

    public GuidValueProperty(String asGuid) {
        msGuid = asGuid;
    }

    public String getGuid() {
        return msGuid;
    }

    public String toString() {
        return msGuid;
    }

    public boolean equals(Object aoOther) {
        return aoOther instanceof GuidValueProperty && msGuid != null
                && msGuid.equalsIgnoreCase(((GuidValueProperty) aoOther).msGuid);
    }

    public int hashCode() {
        return msGuid == null ? 0 : msGuid.toUpperCase().hashCode();
    }
}
