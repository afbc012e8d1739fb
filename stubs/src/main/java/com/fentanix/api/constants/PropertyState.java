// Stand-in for the repository client: whether a property holds a value or an unfetched object reference.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class PropertyState {
    public static final PropertyState VALUE = new PropertyState("VALUE");
    public static final PropertyState REFERENCE = new PropertyState("REFERENCE");

    private final String name;

    private PropertyState(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
