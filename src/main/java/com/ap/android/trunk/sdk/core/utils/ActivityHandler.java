/*
 * Keeps a static reference to the activity most recently created or resumed, and clears it when
 * that activity is destroyed. APAD seeds it at init, and APAdBanner hands it to wrappers.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the activity in front, once registered on the application.
 */
public class ActivityHandler implements Application.ActivityLifecycleCallbacks {
    private static Activity current;
    private static Application registeredOn;

    public static Activity getActivity() {
        return current;
    }

    public static void setActivity(Activity activity) {
        current = activity;
    }

    /**
     * Starts tracking the application's activities; once per application.
     */
    public static synchronized void register(Application application) {
        // Comparing with the last application stops a repeated init from adding a second callback;
        // a different application registers again.
        if (registeredOn != application) {
            registeredOn = application;
            application.registerActivityLifecycleCallbacks(new ActivityHandler());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Set on create as well as resume, so an activity is current even before its first resume.
        current = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only destroying the current activity clears the field; destroying a background one
        // leaves it. After a clear, it stays null until another activity is created or resumed.
        if (current == activity) {
            current = null;
        }
    }
}
