/*
 * Thin wrappers over android.util.Log that write debug or info lines, either under one fixed tag
 * or under a tag the caller gives.
 */
package com.aldano.library.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "lizhi";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debugWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
