/*
 * Looks up the app's own package info and turns it into a "package/version" text; getAppInfo takes
 * what getBaseValue returns, which may be null.
 */
package com.sylavex.adloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own info that goes with its ad requests.
 */
public class AppLinkUtils {

    public static PackageInfo getBaseValue(Context context) {
        try {
            // Flag 0 asks for the basic package info with no extra parts.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A null here still works with getAppInfo, which then leaves the version empty.
            return null;
        }
    }

    /**
     * "package/version".
     */
    public static String getAppInfo(Context context, PackageInfo info) {
        // A null info gives an empty version, so the text ends with the slash.
        return context.getPackageName() + "/" + (info == null ? "" : info.versionName);
    }
}
