// Stand-in for the repository client: the exception for a property value that does not fit the property.
package com.fentanix.wcm.api;

public class BadPropertyValueException extends BaseRuntimeException {

    public BadPropertyValueException() {
        super();
    }

    public BadPropertyValueException(String asMessage) {
        super(asMessage);
    }

    public BadPropertyValueException(String asMessage, Throwable aoCause) {
        super(asMessage, aoCause);
    }
}
