package com.solnotec.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The main thread of the app that launched the SDK.
 */
public class ThreadUtils {
    /**
     * Starts on the process's main looper, so post() works before init() is called.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Replaces the handler with the given context's main looper.
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Runs the task on the main thread: at once when already there, else posted.
     */
    public static void post(Runnable runnable) {
        // Already on that thread, the task runs at once, ahead of any tasks posted earlier.
        if (Looper.myLooper() == mainHandler.getLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
