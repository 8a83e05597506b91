package com.jalnotor.sdk.tick.sg.config.request;

import android.content.Context;
import android.net.Uri;

import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.volley.VolleyListener;
import com.jalnotor.sdk.tick.sg.config.AdPlacementConfig;

import org.json.JSONObject;

/**
 * A placement's pull config, from the ad request URL the caller gives.
 */
public class AdPullConfigRequest extends PullConfigRequest {
    private final Context context;
    private final String placementId;
    private final String adRequestUrl;

    public AdPullConfigRequest(Context context, String placementId, String adRequestUrl) {
        this.context = context;
        this.placementId = placementId;
        this.adRequestUrl = adRequestUrl;
    }

    @Override
    public void load(final PullConfigCallback callback) {
        String url = Uri.parse(adRequestUrl).buildUpon().appendQueryParameter("placement_id", placementId).build().toString();
        CoreUtils.volleyGetUrl(context, url, new VolleyListener<String>() {
            @Override
            public void before() {
            }

            @Override
            public void after() {
            }

            @Override
            public void success(String result) {
                try {
                    callback.onPullConfigLoaded(AdPlacementConfig.fromJson(new JSONObject(result)));
                } catch (Exception e) {
                    callback.onPullConfigFailed();
                }
            }

            @Override
            public void error(String message) {
                callback.onPullConfigFailed();
            }

            @Override
            public void cancel() {
                callback.onPullConfigFailed();
            }
        });
    }
}
