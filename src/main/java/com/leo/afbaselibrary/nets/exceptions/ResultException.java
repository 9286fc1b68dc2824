package com.leo.afbaselibrary.nets.exceptions;

/**
 * A reply the app cannot use: a non-success code from the server, or a check failed by the caller.
 */
public class ResultException extends RuntimeException {
    private final int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
