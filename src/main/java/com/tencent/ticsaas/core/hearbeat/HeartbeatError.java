/*
 * Immutable pair of an error code and message from a heartbeat reply. HeartbeatInfo builds one for
 * a nonzero top-level error_code and one for each item of the errors array.
 */
package com.tencent.ticsaas.core.hearbeat;

/**
 * One error a heartbeat reply reports; code 0 means none.
 */
public class HeartbeatError {
    private final int code;
    private final String message;

    public HeartbeatError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HeartbeatError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
