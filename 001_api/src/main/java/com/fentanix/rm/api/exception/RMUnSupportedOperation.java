package com.fentanix.rm.api.exception;

/**
 * Represents an unsupported operation error.
 *
 */
public class RMUnSupportedOperation extends RMException {

                /**
     * Constructor for RMUnSupportedOperation.
     */
    public RMUnSupportedOperation(int aiCode, String message) {
        // Both arguments are ignored, so the exception carries code -1 and a null message.
        super();
    }

  
}
