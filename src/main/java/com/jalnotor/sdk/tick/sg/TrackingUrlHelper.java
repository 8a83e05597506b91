package com.jalnotor.sdk.tick.sg;

import android.content.Context;
import android.net.Uri;

import com.jalnotor.sdk.tick.sg.config.PullConfig;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query params every tracking URL carries: the app, the time, and the pull config's own.
 */
public class TrackingUrlHelper {

    public static Map<String, String> buildParams(Context context, Map<String, String> extra, PullConfig config) {
        Map<String, String> params = new LinkedHashMap<>();
        if (context != null) {
            params.put("pkg", context.getPackageName());
        }
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        if (config != null) {
            for (Iterator<String> keys = config.trackingParams.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, config.trackingParams.optString(key));
            }
        }
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    /**
     * The url with the params added to its query; null for no url.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
