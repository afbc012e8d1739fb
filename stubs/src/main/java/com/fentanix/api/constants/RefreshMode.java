// Stand-in for the repository client: whether saved objects are refreshed after a save.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class RefreshMode {
    public static final RefreshMode REFRESH = new RefreshMode("REFRESH");
    public static final RefreshMode NO_REFRESH = new RefreshMode("NO_REFRESH");

    private final String name;

    private RefreshMode(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
