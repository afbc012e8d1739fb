// Stand-in for the repository client: the (unchecked) error of the engine API, with its code.
package com.fentanix.api.exception;

/** An engine error with an {@link ExceptionCode}. */
public class EngineRuntimeException extends RuntimeException {
    private final ExceptionCode code;

    public EngineRuntimeException(ExceptionCode code, String detail) {
        this(code, detail, null);
    }

    public EngineRuntimeException(ExceptionCode code, String detail, Throwable cause) {
        super(code.getKey() + ": " + code.getText() + (detail == null ? "" : " " + detail), cause);
        this.code = code;
    }

    public ExceptionCode getExceptionCode() {
        return code;
    }
}
