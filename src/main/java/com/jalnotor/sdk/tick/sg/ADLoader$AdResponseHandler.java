package com.jalnotor.sdk.tick.sg;

import android.content.Context;

import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.jalnotor.sdk.tick.sg.api.ApiRequestHandler;
import com.jalnotor.sdk.tick.sg.api.ApiRequestHandler$ApiCallback;
import com.jalnotor.sdk.tick.sg.config.AdPlacementConfig;

import org.json.JSONObject;

final class ADLoader$AdResponseHandler implements AdRequest.AdConfigCallback {
    @Override
    public void onResponse(String sgResponse) {
        this.adDataJson = sgResponse;
        // When parsing does not wait for the lp id, the ad is parsed and the listener notified
        // right away, before the API call.
        if (! this.parseAfterLpId) {
            this.ad = parseAd(this,this.adDataJson, this.lpId);
        }

        Context context = this.context;
        JSONObject jSONObject = this.placementConfig.outData;
        ApiRequestHandler.ResponseCallback responseCallback = new ApiRequestHandler.ResponseCallback() {
            @Override
            public void onLpIdFailed() {
                applyLpId();
            }

            @Override
            public void onLpIdLoaded(String adDataJson, String lpId) {
                // The API response replaces the ad JSON, which matters only when parsing was
                // deferred.
                ADLoader$AdResponseHandler.this.adDataJson = adDataJson;
                try {
                    // A malformed lp id response leaves lpId unchanged, which is null if no
                    // earlier value was set.
                    ADLoader$AdResponseHandler.this.lpId = new JSONObject(lpId).optString(
                            "lp_id", "");
                    LogUtils.i("ADLoader",
                            "lpID is: " + ADLoader$AdResponseHandler.this.lpId);
                } catch (Exception ex) {
                }
                applyLpId();
            }

            // parses the ad now if parsing waited for the lp id, otherwise attaches the lp id to the parsed ad
            private void applyLpId() {
                // Deferred mode parses once here, on either outcome of the lp id request, so the
                // listener is always notified exactly once.
                if (ADLoader$AdResponseHandler.this.parseAfterLpId) {
                    ADLoader$AdResponseHandler.this.ad = parseAd(ADLoader$AdResponseHandler.this,ADLoader$AdResponseHandler.this.adDataJson, ADLoader$AdResponseHandler.this.lpId);
                } else if (ADLoader$AdResponseHandler.this.ad != null) {
                    ADLoader$AdResponseHandler.this.ad.setLPID(ADLoader$AdResponseHandler.this.lpId);
                }
            }

        };
        // Sends the raw ad response together with the placement's out data to fetch the lp id.
        CoreUtils.requestAPI(context, "api_7005", true,
                CoreUtils.buildMap(new String[] {"ad_data", "out_data"},
                        new Object[] {sgResponse, jSONObject}),
                new ApiRequestHandler$ApiCallback(responseCallback));
    }

    @Override
    public void onRequestFailed() {
        this.listener.failed(this.slotId, null ,"request failed");
    }

    ADLoader$AdResponseHandler(boolean z, Context context, AdPlacementConfig pullConfig, ADListener adListener, String str) {
        this.parseAfterLpId = z;
        this.context = context;
        this.placementConfig = pullConfig;
        this.listener = adListener;
        this.slotId = str;
    }

    /**
     * Notifies the listener with failure for an unparseable or non-image ad, or with success
     * otherwise; returns the ad even when invalid.
     */
    ADLoader.AD parseAndNotify(String str, String str2) {
        new ADLoader.AD.AdParser();
        ADLoader.AD ad =  ADLoader.AD.AdParser.create(str, str2, placementConfig);
        if (ad == null || ! ad.isValid()) {

            this.listener.failed(this.slotId, null,"parse ad failed");
        } else {
            this.listener.success(this.slotId, null, ad);
        }
        return ad;
    }



    String adDataJson;
    String lpId ;
    ADLoader.AD ad;
    final boolean parseAfterLpId;
    final Context context;
    final AdPlacementConfig placementConfig;
    final ADListener listener;
    final String slotId;

    private static ADLoader.AD parseAd(ADLoader$AdResponseHandler aDLoader$AdResponseHandler,final String str, final String str2) {
        return aDLoader$AdResponseHandler.parseAndNotify(str,str2);
    }

}
