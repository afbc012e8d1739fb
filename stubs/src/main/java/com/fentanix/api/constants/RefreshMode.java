// Stand-in for the repository client: whether saved objects are refreshed after a save.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class RefreshMode {
    public static final RefreshMode REFRESH = new RefreshMode(1, "REFRESH");
    public static final RefreshMode NO_REFRESH = new RefreshMode(0, "NO_REFRESH");

    private final int value;
    private final String name;

    private RefreshMode(int value, String name) {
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
