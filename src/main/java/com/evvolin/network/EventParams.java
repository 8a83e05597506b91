/*
 * Builds the string attribute maps attached to SDK status events. Each builder starts from the
 * base map of placement id, ad type and request id and adds its own keys: end adds duration,
 * status and ad count; click and show add size; action adds size and action. Values are stored as
 * given, so a null ad type or request id is stored as null.
 */
package com.evvolin.network;

import com.evvolin.pb.api.BidResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes of each status event.
 */
public class EventParams {

    public static Map<String, String> startParams(String placementId, String adType, String requestId) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null placement id into the text "null".
        params.put("placement_id", String.valueOf(placementId));
        params.put("ad_type", adType);
        params.put("request_id", requestId);
        return params;
    }

    /**
     * The end of a request: how long it took since start, its status and how many ads came back.
     */
    public static Map<String, String> endParams(String placementId, String adType, long start, long statusCode,
                                                BidResponse response, String requestId) {
        Map<String, String> params = startParams(placementId, adType, requestId);
        // start is an epoch-millisecond time; a start 1000 ms before now gives "1000".
        params.put("duration", String.valueOf(System.currentTimeMillis() - start));
        params.put("status_code", String.valueOf(statusCode));
        // A null response counts as zero ads.
        params.put("ad_count", String.valueOf(response == null ? 0 : response.getAdsCount()));
        return params;
    }

    public static Map<String, String> clickParams(String placementId, String adType, String size, String requestId) {
        Map<String, String> params = startParams(placementId, adType, requestId);
        params.put("size", size);
        return params;
    }

    public static Map<String, String> showParams(String placementId, String adType, String size, String requestId) {
        // A show carries exactly the same attributes as a click.
        return clickParams(placementId, adType, size, requestId);
    }

    public static Map<String, String> actionParams(String placementId, String adType, String size, String action,
                                                   String requestId) {
        Map<String, String> params = clickParams(placementId, adType, size, requestId);
        params.put("action", action);
        return params;
    }
}
