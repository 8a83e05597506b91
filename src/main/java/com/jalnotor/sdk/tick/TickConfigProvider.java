/*
 * Keeps one script string under "sg_js" in the private "tick_config" preferences, through a single
 * shared instance.
 */
package com.jalnotor.sdk.tick;

import android.content.Context;

/**
 * The tick config: the SG script of the last SG config loaded.
 */
public class TickConfigProvider {
    private static final TickConfigProvider INSTANCE = new TickConfigProvider();
    static final String PREFS = "tick_config";

    public static TickConfigProvider getInstance() {
        return INSTANCE;
    }

    public String getSGJS(Context context) {
        // Null until setSGJS has stored a value.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("sg_js", null);
    }

    public void setSGJS(Context context, String js) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("sg_js", js).apply();
    }
}
