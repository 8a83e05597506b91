/*
 * Turns a status event code and its attributes into an Event with a random id and the current
 * time, queues it in EventReportManager and asks for an upload right away. It also fires an ad's
 * tracking URLs: each URL of the requested type gets its macros replaced with URL-encoded values
 * and is sent as a GET with no callback.
 */
package com.evvolin.network;

import android.content.Context;

import com.evvolin.bean.AdConstant;
import com.evvolin.data.daq.Event;
import com.evvolin.pb.api.Ad;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Reports the SDK's status events (uploaded through EventReportManager) and fires an ad's
 * tracking URLs.
 */
public class StatusReporter {
    private static StatusReporter instance;
    private final Context context;

    private StatusReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatusReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatusReporter(context);
        }
        return instance;
    }

    public void report(String eventCode, Map<String, String> params) {
        // userId is empty until adSetting is set.
        Event event = Event.newBuilder()
                .setEventCode(eventCode)
                .setEventGuid(UUID.randomUUID().toString())
                .setEventTime(System.currentTimeMillis())
                .setUserId(AdConstant.adSetting == null ? "" : AdConstant.adSetting.userId)
                .putAllAttrs(params)
                .build();
        EventReportManager manager = EventReportManager.getInstance(context);
        manager.getEventList().add(event);
        // Each call uploads whatever is queued at that moment, which may include events from other
        // callers.
        manager.report(null);
    }

    /**
     * Sends a GET to each tracking URL of the given type (101 impression, 201 click), with each
     * macro of the URL replaced by its value.
     */
    public void reportTracking(Ad.MaterialMeta meta, HashMap<String, String> macros, int type) {
        // A missing material sends nothing.
        if (meta == null) {
            return;
        }
        for (Ad.MaterialMeta.Tracking tracking : meta.getTrackingList()) {
            if (tracking.getType() != type) {
                continue;
            }
            for (String url : tracking.getUrlsList()) {
                // No callback: the response and any failure are ignored.
                CallBackUtil.get(replaceMacros(url, macros), null);
            }
        }
    }

    /**
     * Plain text replacement of each key, e.g. key "__W__" with value "a b" turns "x?w=__W__" into
     * "x?w=a+b"; entries apply in map order, so a value containing another key can be replaced
     * again.
     */
    static String replaceMacros(String url, Map<String, String> macros) {
        String result = url;
        for (Map.Entry<String, String> macro : macros.entrySet()) {
            try {
                result = result.replace(macro.getKey(), URLEncoder.encode(macro.getValue(), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is always supported by the platform, so this wrap is not expected to run.
                throw new IllegalStateException(e);
            }
        }
        return result;
    }
}
