package com.fentanix.rm.api.exception;

/**
 * Represents a disposition conflict error.
 * 
 */
public class RMDispositionConflictException extends RMException {

	/**
     * Constructor for RMDispositionConflictException.
     */
    public RMDispositionConflictException(int aiCode, String message) {
        super(aiCode, message);
    }

  
}
