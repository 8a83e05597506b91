package com.jalnotor.sdk.tick.sg.config;

import org.json.JSONObject;

/**
 * A placement's pulled config: the real placement id, and the data the lp-id API gets back.
 */
public class AdPlacementConfig extends PullConfig {
    public String placementId;
    public JSONObject outData;

    public static AdPlacementConfig fromJson(JSONObject json) {
        AdPlacementConfig config = new AdPlacementConfig();
        config.placementId = json.optString("placementId");
        config.outData = json.optJSONObject("outData");
        JSONObject tracking = json.optJSONObject("trackingParams");
        if (tracking != null) {
            config.trackingParams = tracking;
        }
        return config;
    }
}
