// Stand-in for the repository client: the unchecked base exception of the object API.
package com.fentanix.wcm.api;

public class BaseRuntimeException extends RuntimeException {

    public BaseRuntimeException() {
        super();
    }

    public BaseRuntimeException(String asMessage) {
        super(asMessage);
    }

    public BaseRuntimeException(String asMessage, Throwable aoCause) {
        super(asMessage, aoCause);
    }

    public String getMessage() {
        return super.getMessage();
    }
}
