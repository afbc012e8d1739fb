// Stand-in for the repository client: whether filing makes the containment name unique.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class AutoUniqueName {
    public static final AutoUniqueName AUTO_UNIQUE = new AutoUniqueName(1, "AUTO_UNIQUE");

    private final int value;
    private final String name;

    private AutoUniqueName(int value, String name) {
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
