// Stand-in for the repository client: a command batch of the bulk data provider stopped at a failing command.
package com.fentanix.bdp;

import java.util.Map;

/** Thrown when a command of a batch fails; the batch stops there. */
public class StopOnErrorsException extends RuntimeException {
    private final Map moErrorStacks;

    public StopOnErrorsException(String asMessage, Map aoErrorStacks) {
        super(asMessage);
        moErrorStacks = aoErrorStacks;
    }

    /** The {@link ErrorStack} of each failed command, keyed by the command's position in the batch ("0", "1", ...). */
    public Map getErrorStacks() {
        return moErrorStacks;
    }
}
