package com.jalnotor.sdk.tick.sg;

import android.content.Context;

import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.http.RequestExecutor;
import com.ap.android.trunk.sdk.core.utils.http.request.APRequest;
import com.ap.android.trunk.sdk.core.utils.volley.VolleyListener;
import com.jalnotor.sdk.tick.sg.config.AdPlacementConfig;
import com.jalnotor.sdk.tick.sg.config.SgConfig;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The ad request of a placement, with its SG params, to the tick server; the answer is the ad JSON.
 */
public class AdRequest {

    public interface AdConfigCallback {
        void onResponse(String adJson);

        void onRequestFailed();
    }

    public static void send(Context context, AdPlacementConfig placementConfig, SgConfig sgConfig, final AdConfigCallback callback) {
        final JSONObject body;
        try {
            body = new JSONObject(sgConfig.params.toString()).put("placement_id", placementConfig.placementId);
        } catch (Exception e) {
            callback.onRequestFailed();
            return;
        }
        String url = CoreUtils.getSetting(context, "com.jalnotor.tick.server") + "/ad";
        RequestExecutor.execute(new APRequest<String, JSONObject>(url, body, APRequest.Method.POST, false, 0,
                new VolleyListener<String>() {
                    @Override
                    public void before() {
                    }

                    @Override
                    public void after() {
                    }

                    @Override
                    public void success(String result) {
                        callback.onResponse(result);
                    }

                    @Override
                    public void error(String message) {
                        callback.onRequestFailed();
                    }

                    @Override
                    public void cancel() {
                        callback.onRequestFailed();
                    }
                }) {
            @Override
            public byte[] getBody() {
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public ParsedResponse<String> parseResponse(byte[] bytes) {
                return ParsedResponse.create(new String(bytes, StandardCharsets.UTF_8), null);
            }
        });
    }
}
