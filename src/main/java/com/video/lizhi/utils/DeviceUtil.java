/*
 * Reads the app's "CHANNEL" manifest meta-data as its distribution channel and falls back to the
 * caller's default when it is absent.
 */
package com.video.lizhi.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's distribution channel, from the manifest's "CHANNEL" meta-data.
 */
public class DeviceUtil {

    public static String getChannelName(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // get rather than getString, so a channel the manifest holds as a number is still
            // found and turned into text, e.g. 1001 becomes "1001".
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? defaultChannel : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            // The default also covers the checked lookup exception for the app's own package.
            return defaultChannel;
        }
    }
}
