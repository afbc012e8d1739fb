// Stand-in for the repository client: the version a checkin makes (major or minor).
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class CheckinType {
    public static final CheckinType MAJOR_VERSION = new CheckinType(1, "MAJOR_VERSION");

    private final int value;
    private final String name;

    private CheckinType(int value, String name) {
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
