package com.jalnotor.sdk.tick.sg.api;

import com.ap.android.trunk.sdk.core.utils.volley.VolleyListener;

import org.json.JSONObject;

/**
 * The lp-id API's answer for one ad.
 */
public class ApiRequestHandler {

    public interface ResponseCallback {
        void onLpIdFailed();

        /**
         * @param lpIdJson a JSON object with lp_id
         */
        void onLpIdLoaded(String adDataJson, String lpIdJson);
    }

    /**
     * Reads the lp-id API's reply, {"code":0,"data":{"ad_data":..,"lp_id":..}}, for its ResponseCallback.
     */
    public static class ApiCallback implements VolleyListener<String> {
        private final ResponseCallback callback;

        public ApiCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void before() {
        }

        @Override
        public void after() {
        }

        @Override
        public void success(String reply) {
            try {
                JSONObject json = new JSONObject(reply);
                JSONObject data = json.getJSONObject("data");
                if (json.optInt("code", -1) != 0) {
                    callback.onLpIdFailed();
                    return;
                }
                callback.onLpIdLoaded(data.getString("ad_data"), data.toString());
            } catch (Exception e) {
                callback.onLpIdFailed();
            }
        }

        @Override
        public void error(String message) {
            callback.onLpIdFailed();
        }

        @Override
        public void cancel() {
            callback.onLpIdFailed();
        }
    }
}
