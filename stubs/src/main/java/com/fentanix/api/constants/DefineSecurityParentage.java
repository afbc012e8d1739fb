// Stand-in for the repository client: whether filing makes the folder the security parent.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class DefineSecurityParentage {
    public static final DefineSecurityParentage DO_NOT_DEFINE_SECURITY_PARENTAGE = new DefineSecurityParentage(0, "DO_NOT_DEFINE_SECURITY_PARENTAGE");

    private final int value;
    private final String name;

    private DefineSecurityParentage(int value, String name) {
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
