// Stand-in for the repository client: the result of one call made in a session batch (stand-in internal).
package com.fentanix.wcm.api.impl;

import com.fentanix.wcm.api.BatchResultItem;

/** The outcome of one batched call: null for a call that succeeded, else the exception it raised. */
public class BatchResultItemImpl implements BatchResultItem {

    private final Object moResult;
    private final boolean mbException;

    public BatchResultItemImpl(Object aoResult, boolean abException) {
        moResult = aoResult;
        mbException = abException;
    }

    public boolean isException() {
        return mbException;
    }

    public Object getResult() {
        return moResult;
    }

    public String toString() {
        return mbException ? "exception: " + moResult : "ok";
    }
}
