// Stand-in for the repository client: the exception for an operation the user may not perform.
package com.fentanix.wcm.api;

public class InsufficientPermissionException extends BaseRuntimeException {

    public InsufficientPermissionException() {
        super();
    }

    public InsufficientPermissionException(String asMessage) {
        super(asMessage);
    }

    public InsufficientPermissionException(String asMessage, Throwable aoCause) {
        super(asMessage, aoCause);
    }
}
