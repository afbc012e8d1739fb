// Stand-in for the repository client: an object reference value of the bulk data provider.
package com.fentanix.bdp;

/** A reference to an object: its id, its class (symbolic name or id) and its object store. */
public class ObjectValueProperty {
    private final String msId;
    private final String msClassId;
    private final String msObjectStore;

    public ObjectValueProperty(String asId, String asClassId) {
        this(asId, asClassId, null);
    }

    public ObjectValueProperty(String asId, String asClassId, String asObjectStore) {
        msId = asId;
        msClassId = asClassId;
        msObjectStore = asObjectStore;
    }

    public String getId() {
        return msId;
    }

    public String getClassId() {
        return msClassId;
    }

    public String getObjectStore() {
        return msObjectStore;
    }

    public String toString() {
        return msId;
    }
}
