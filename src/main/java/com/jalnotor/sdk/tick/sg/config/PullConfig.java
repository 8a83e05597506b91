package com.jalnotor.sdk.tick.sg.config;

import org.json.JSONObject;

/**
 * A pulled config; its tracking params go with every tracking URL.
 */
public class PullConfig {
    public JSONObject trackingParams = new JSONObject();
}
