// Stand-in for the repository client: one frame (source, description, diagnostics) of an error stack of the bulk data provider.
package com.fentanix.bdp;

/** Where an error happened and what it was. */
public class ErrorFrame {
    private final String msSource;
    private final String msDescription;
    private final Diagnostic[] moDiagnostics;

    public ErrorFrame(String asSource, String asDescription, Diagnostic[] aoDiagnostics) {
        msSource = asSource;
        msDescription = asDescription;
        moDiagnostics = aoDiagnostics;
    }

    public String getSource() {
        return msSource;
    }

    public String getDescription() {
        return msDescription;
    }

    public Diagnostic[] getDiagnostic() {
        return moDiagnostics;
    }
}
