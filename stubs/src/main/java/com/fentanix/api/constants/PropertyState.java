// Stand-in for the repository client: whether a property holds a value or an unfetched object reference.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class PropertyState {
    public static final PropertyState VALUE = new PropertyState(0, "VALUE");
    public static final PropertyState REFERENCE = new PropertyState(1, "REFERENCE");

    private final int value;
    private final String name;

    private PropertyState(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        return name;
    }
}
