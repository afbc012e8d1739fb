// Stand-in for the repository client: one diagnostic (type, value) of an error frame of the bulk data provider.
package com.fentanix.bdp;

/** A typed detail of an error frame (e.g. the command kind, the object id). */
public class Diagnostic {
    private final String msType;
    private final String msValue;

    public Diagnostic(String asType, String asValue) {
        msType = asType;
        msValue = asValue;
    }

    public String getType() {
        return msType;
    }

    public String getValue() {
        return msValue;
    }
}
