/*
 * Holds one shared exception instance that signals a bitmap failed to decode.
 */
package com.ap.android.trunk.sdk.core.utils.http.request;

public class RequestErrors {
    public static final Throwable BITMAP_DECODE_ERROR = new IllegalStateException("bitmap decode error");
}
