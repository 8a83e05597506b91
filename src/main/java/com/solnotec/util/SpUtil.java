/*
 * Reads long values from the SDK's private preferences file; a missing key reads as 0.
 */
package com.solnotec.util;

import android.content.Context;

/**
 * The mediation SDK's preferences.
 */
public class SpUtil {
    private static final String NAME = "solnotec_sdk";

    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }
}
