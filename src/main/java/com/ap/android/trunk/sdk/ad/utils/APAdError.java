/*
 * An ad error exposing only its numeric code to callers.
 */
package com.ap.android.trunk.sdk.ad.utils;

public class APAdError {
    private final int code;

    public APAdError(int code, String msg) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
