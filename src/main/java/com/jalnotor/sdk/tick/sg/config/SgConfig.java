package com.jalnotor.sdk.tick.sg.config;

import org.json.JSONObject;

/**
 * The SG config of a placement: its script, and the params its ad requests carry.
 */
public class SgConfig {
    public final String js;
    public final JSONObject params;

    public SgConfig(JSONObject json) {
        js = json.optString("js");
        JSONObject params = json.optJSONObject("params");
        this.params = params == null ? new JSONObject() : params;
    }
}
