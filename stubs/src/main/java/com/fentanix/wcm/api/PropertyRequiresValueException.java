// Stand-in for the repository client: the exception for a required property left without a value.
package com.fentanix.wcm.api;

public class PropertyRequiresValueException extends BaseRuntimeException {

    public PropertyRequiresValueException() {
        super();
    }

    public PropertyRequiresValueException(String asMessage) {
        super(asMessage);
    }

    public PropertyRequiresValueException(String asMessage, Throwable aoCause) {
        super(asMessage, aoCause);
    }
}
