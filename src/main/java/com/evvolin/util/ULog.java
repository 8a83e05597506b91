package com.evvolin.util;

import android.util.Log;

/**
 * The SDK's logger: prints only in debug mode, or when logging is forced on.
 */
public class ULog {
    private static final String TAG = "----ubixsdk";
    public static boolean isDebug = false;
    public static boolean forceOpenLog = false;

    /**
     * Forces logging on when the system property "ubix.log" is "true" (adb shell setprop ubix.log true).
     */
    public static void init() {
        // Any other value, or an unset property, turns forced logging off again.
        forceOpenLog = "true".equals(System.getProperty("ubix.log"));
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    private static boolean open() {
        return isDebug || forceOpenLog;
    }

    private static String caller() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Index 4 assumes caller is reached directly from one of the public methods here. An extra
        // wrapper level would name the wrong frame. A shorter trace gives no prefix.
        return trace.length > 4 ? trace[4].getClassName() + "." + trace[4].getMethodName() + ": " : "";
    }

    public static void e(String msg) {
        if (open()) Log.e(TAG, caller() + msg);
    }

    public static void e(String tag, String msg) {
        if (open()) Log.e(tag, caller() + msg);
    }

    public static void e(Throwable e) {
        if (open()) Log.e(TAG, caller(), e);
    }

    public static void eNoClassName(String tag, String msg) {
        // Same gate as the others, but with no caller prefix.
        if (open()) Log.e(tag, msg);
    }

    public static void d(String msg) {
        if (open()) Log.d(TAG, caller() + msg);
    }

    public static void d(String tag, String msg) {
        if (open()) Log.d(tag, caller() + msg);
    }
}
