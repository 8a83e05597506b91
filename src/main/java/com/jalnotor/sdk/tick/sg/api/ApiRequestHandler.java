package com.jalnotor.sdk.tick.sg.api;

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
}
