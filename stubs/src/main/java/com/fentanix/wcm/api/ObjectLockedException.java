// Stand-in for the repository client: the exception for an object locked by another owner.
package com.fentanix.wcm.api;

public class ObjectLockedException extends BaseRuntimeException {

    public ObjectLockedException() {
        super();
    }

    public ObjectLockedException(String asMessage) {
        super(asMessage);
    }

    public ObjectLockedException(String asMessage, Throwable aoCause) {
        super(asMessage, aoCause);
    }
}
