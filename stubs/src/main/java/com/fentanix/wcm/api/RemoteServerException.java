// Stand-in for the repository client: the exception for a failure of the repository behind the client.
package com.fentanix.wcm.api;

public class RemoteServerException extends BaseRuntimeException {

    public RemoteServerException() {
        super();
    }

    public RemoteServerException(String asMessage) {
        super(asMessage);
    }

    public RemoteServerException(String asMessage, Throwable aoCause) {
        super(asMessage, aoCause);
    }
}
