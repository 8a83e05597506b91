package com.video.lizhi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldano.library.log.LogUtil;

import java.util.Map;

/**
 * The app's event log: each event is logged and counted in the app's preferences ("um_events").
 */
public class UMUpLog {
    public static final String PREFS = "um_events";

    public static void upLog(Context context, String eventId) {
        // The same as logging the event with no params.
        upLog(context, eventId, null);
    }

    public static void upLog(Context context, String eventId, Map<String, String> params) {
        // The params are printed with the map's toString.
        LogUtil.debugWithTag("UMUpLog", eventId + (params == null ? "" : " " + params));
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A count starts at 0 for a new event. apply writes to disk in the background.
        prefs.edit().putInt(eventId, prefs.getInt(eventId, 0) + 1).apply();
    }
}
