// Stand-in for the repository client: whether filing makes the folder the security parent.
package com.fentanix.api.constants;

/** Constants compared by identity (==). */
public final class DefineSecurityParentage {
    public static final DefineSecurityParentage DO_NOT_DEFINE_SECURITY_PARENTAGE = new DefineSecurityParentage("DO_NOT_DEFINE_SECURITY_PARENTAGE");

    private final String name;

    private DefineSecurityParentage(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
