// Stand-in for the repository client: the error of one failed command of the bulk data provider.
package com.fentanix.bdp;

import java.util.Vector;

/** A fault code (e.g. OBJECT_NOT_FOUND) and its frames. */
public class ErrorStack {
    private final String msFault;
    private final Vector moFrames;

    public ErrorStack(String asFault, Vector aoFrames) {
        msFault = asFault;
        moFrames = aoFrames;
    }

    public String getFault() {
        return msFault;
    }

    /** The {@link ErrorFrame}s. */
    public Vector getErrorFrames() {
        return moFrames;
    }
}
