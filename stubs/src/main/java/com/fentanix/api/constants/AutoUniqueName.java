// Stand-in for the repository client: whether filing makes the containment name unique.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class AutoUniqueName {
    public static final AutoUniqueName AUTO_UNIQUE = new AutoUniqueName("AUTO_UNIQUE");

    private final String name;

    private AutoUniqueName(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
