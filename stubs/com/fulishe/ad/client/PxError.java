package com.fulishe.ad.client;

/**
 * Stand-in: why a Px load failed.
 */
public class PxError {
    public final int code;
    public final String msg;

    PxError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
