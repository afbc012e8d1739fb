// Stand-in for the repository client: the exception for an object reference that cannot be resolved.
package com.fentanix.wcm.api;

public class BadReferenceException extends BaseRuntimeException {

    public BadReferenceException() {
        super();
    }

    public BadReferenceException(String asMessage) {
        super(asMessage);
    }

    public BadReferenceException(String asMessage, Throwable aoCause) {
        super(asMessage, aoCause);
    }
}
