// Stand-in for the repository client: why a command of the local bulk data provider failed (fault code, object).
package com.fentanix.bdp.impl;

/** A command failure: a fault code (OBJECT_NOT_FOUND, BAD_CLASS, BAD_QUERY, BAD_VALUE, NOT_UNIQUE, ...) and the object concerned. */
final class CommandFailure extends RuntimeException {
    final String msFault;
    final String msObjectIdent;

    CommandFailure(String asFault, String asDescription, String asObjectIdent) {
        super(asDescription);
        msFault = asFault;
        msObjectIdent = asObjectIdent;
    }

    CommandFailure(String asFault, String asDescription, String asObjectIdent, Throwable aoCause) {
        super(asDescription, aoCause);
        msFault = asFault;
        msObjectIdent = asObjectIdent;
    }
}
