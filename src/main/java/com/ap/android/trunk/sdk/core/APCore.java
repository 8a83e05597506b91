/*
 * Holds the SDK's application context and an init flag that threads share through an
 * AtomicBoolean.
 */
package com.ap.android.trunk.sdk.core;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The AP SDK's application context, and whether its init has ended.
 */
public class APCore {
    private static Context context;
    private static final AtomicBoolean initSdkState = new AtomicBoolean(false);

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // retained; a null argument throws.
        APCore.context = context.getApplicationContext();
    }

    public static AtomicBoolean getInitSdkState() {
        return initSdkState;
    }
}
