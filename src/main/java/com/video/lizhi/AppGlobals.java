package com.video.lizhi;

import android.content.Context;

/**
 * The app's global state, set by the app start: its context and the ad switches of its settings.
 */
public class AppGlobals {
    private static Context context;
    public static boolean supportDeepLink;
    public static boolean showAdClose;

    /**
     * Must run before getContext or getScreenWidth. The application context is kept, so no
     * activity is held alive.
     */
    public static void init(Context context) {
        AppGlobals.context = context.getApplicationContext();
        supportDeepLink = context.getResources().getBoolean(R.bool.support_deep_link);
        showAdClose = context.getResources().getBoolean(R.bool.show_ad_close);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth() {
        // Throws NullPointerException if init has not run yet.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
