/*
 * Builds the string maps attached to the mediation's event reports. buildShowParams gives the
 * common request, strategy and source keys, and the interaction and request-success builders add
 * their own keys to its map. The monitor and exception builders stand alone, and create describes
 * a platform SDK's launch.
 */
package com.solnotec.network;

import android.content.Context;

import com.solnotec.adadapter.PlatformInitParams;
import com.solnotec.pb.api.Response;
import com.solnotec.pb.api.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes of the mediation's event reports.
 */
public class AdEventParams {

    /**
     * A platform SDK's launch: its SdkConfig.Platform number and the ids it was started with.
     */
    public static Map<String, String> create(PlatformInitParams params, String platformCode) {
        Map<String, String> map = new HashMap<>();
        map.put("platform_id", platformCode);
        map.put("platform_app_id", String.valueOf(params.appId));
        return map;
    }

    /**
     * An ad source's event within a load: the request, the strategy and the source.
     */
    public static Map<String, String> buildShowParams(Context context, String requestId, Response.Strategy strategy, SdkConfig config) {
        Map<String, String> map = new HashMap<>();
        map.put("request_id", requestId);
        // A null strategy or config leaves its keys out rather than failing, so a report made
        // before a strategy or source is known still carries request_id.
        if (strategy != null) {
            map.put("mediation_slot_id", strategy.getMediationSlotId());
            map.put("strategy_id", strategy.getStrategyId());
            map.put("ad_type", String.valueOf(strategy.getAdType()));
        }
        if (config != null) {
            map.put("platform_id", String.valueOf(config.getPlatformIdValue()));
            map.put("slot_id", config.getSlotId());
            map.put("bid_price", String.valueOf(config.getBidPrice()));
        }
        return map;
    }

    public static Map<String, String> buildInteractionParams(Context context, String requestId, Response.Strategy strategy, SdkConfig config, String action) {
        Map<String, String> map = buildShowParams(context, requestId, strategy, config);
        // No shared key is named action, so adding it replaces nothing.
        map.put("action", action);
        return map;
    }

    public static Map<String, String> buildRequestSuccessParams(Context context, String requestId, Response.Strategy strategy, SdkConfig config, int status, long startTime) {
        Map<String, String> map = buildShowParams(context, requestId, strategy, config);
        map.put("status", String.valueOf(status));
        // Milliseconds elapsed since startTime; a start 1200 ms ago gives "1200".
        map.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        return map;
    }

    public static Map<String, String> buildMonitorParams(String type, String requestId, int adType, String placementId) {
        Map<String, String> map = new HashMap<>();
        map.put("status_type", type);
        map.put("request_id", requestId);
        map.put("ad_type", String.valueOf(adType));
        // String.valueOf turns a null placement id into the text "null" instead of leaving the key
        // out.
        map.put("mediation_slot_id", String.valueOf(placementId));
        return map;
    }

    public static Map<String, String> exceptionParams(Exception e, String where) {
        Map<String, String> map = new HashMap<>();
        map.put("status_type", "monitor_exception");
        // Joins the place and the exception's toString, giving for example "init:
        // java.io.IOException: timeout".
        map.put("status_msg", where + ": " + e);
        return map;
    }
}
