package com.evvolin.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's context (the one AndroidUtils holds) and the main thread.
 */
public class AppContextUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return AndroidUtils.getContext();
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; from any other thread
        // it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
