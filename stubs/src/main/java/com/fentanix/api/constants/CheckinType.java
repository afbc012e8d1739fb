// Stand-in for the repository client: the version a checkin makes (major or minor).
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class CheckinType {
    public static final CheckinType MAJOR_VERSION = new CheckinType("MAJOR_VERSION");

    private final String name;

    private CheckinType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
