// Stand-in for the repository client: the access type of a permission (allow or deny).
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class AccessType {
    public static final AccessType ALLOW = new AccessType(1, "ALLOW");
    public static final AccessType DENY = new AccessType(2, "DENY");

    private final int value;
    private final String name;

    private AccessType(int value, String name) {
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
