package com.jd.ad.sdk.model.error;

/**
 * Stand-in: why a JD load failed.
 */
public class JadError {
    public final int code;
    public final String message;

    public JadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
