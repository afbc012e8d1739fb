// Stand-in for the repository client: the exception for a name or value that must be unique and is not.
package com.fentanix.wcm.api;

public class UniquenessConstraintException extends BaseRuntimeException {

    public UniquenessConstraintException() {
        super();
    }

    public UniquenessConstraintException(String asMessage) {
        super(asMessage);
    }

    public UniquenessConstraintException(String asMessage, Throwable aoCause) {
        super(asMessage, aoCause);
    }
}
