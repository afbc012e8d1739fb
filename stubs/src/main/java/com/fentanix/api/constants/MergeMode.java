// Stand-in for the repository client: how a search over several object stores merges them.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class MergeMode {
    public static final MergeMode INTERSECTION = new MergeMode(0, "INTERSECTION");

    private final int value;
    private final String name;

    private MergeMode(int value, String name) {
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
