// Stand-in for the repository client: the exception for a session token that cannot be decoded.
package com.fentanix.wcm.api;

public class CannotDetokenizeException extends BaseRuntimeException {

    public CannotDetokenizeException() {
        super();
    }

    public CannotDetokenizeException(String asMessage) {
        super(asMessage);
    }

    public CannotDetokenizeException(String asMessage, Throwable aoCause) {
        super(asMessage, aoCause);
    }
}
