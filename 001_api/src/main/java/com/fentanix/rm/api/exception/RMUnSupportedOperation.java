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
        super(aiCode, message);
    }

  
}
