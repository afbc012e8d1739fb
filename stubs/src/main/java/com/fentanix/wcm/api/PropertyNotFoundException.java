// Stand-in for the repository client: the exception for a property the object and its class do not have.
package com.fentanix.wcm.api;

public class PropertyNotFoundException extends BaseRuntimeException {

    public PropertyNotFoundException() {
        super();
    }

    public PropertyNotFoundException(String asMessage) {
        super(asMessage);
    }

    public PropertyNotFoundException(String asMessage, Throwable aoCause) {
        super(asMessage, aoCause);
    }
}
