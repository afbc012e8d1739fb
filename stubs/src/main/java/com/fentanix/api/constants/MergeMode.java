// Stand-in for the repository client: how a search over several object stores merges them.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class MergeMode {
    public static final MergeMode INTERSECTION = new MergeMode("INTERSECTION");

    private final String name;

    private MergeMode(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
