package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ap.android.trunk.sdk.core.APCore;

/**
 * A slot's splash preload cache, kept in preferences: a slot with a cached splash shows it as a
 * placeholder and locks the skip button until the ad is clicked.
 */
public class SplashCacheUtils {
    private static final String NAME = "ap_splash_cache";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isCacheEnabled(Context context, String slotId) {
        // A cache counts only until the slot is marked skipped; clearCache resets both keys.
        return hasCache(context, slotId) && !sp(context).getBoolean("skipped_" + slotId, false);
    }

    public static boolean hasCache(Context context, String slotId) {
        return sp(context).contains("cache_" + slotId);
    }

    /**
     * Reads through the SDK's context, so APAD.init must have run first.
     */
    public static String getCache(String slotId) {
        return sp(APCore.getContext()).getString("cache_" + slotId, null);
    }

    public static void markSkipped(Context context, String slotId) {
        // apply writes in the background; reads in this process see the change at once.
        sp(context).edit().putBoolean("skipped_" + slotId, true).apply();
    }

    public static void clearCache(Context context, String slotId) {
        // Both keys are removed together, so a new cache for the slot starts unskipped.
        sp(context).edit().remove("cache_" + slotId).remove("skipped_" + slotId).apply();
    }
}
