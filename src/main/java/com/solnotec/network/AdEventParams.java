package com.solnotec.network;

import com.solnotec.adadapter.PlatformInitParams;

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
}
