package com.jalnotor.sdk.tick.sg;

import android.content.Context;

import com.jalnotor.sdk.tick.sg.config.AdPlacementConfig;
import com.jalnotor.sdk.tick.sg.config.PullConfig;
import com.jalnotor.sdk.tick.sg.config.request.PullConfigRequest;
import com.jalnotor.sdk.tick.sg.config.request.SgConfigRequest;

final class ADLoader$PullConfigCallback implements PullConfigRequest.PullConfigCallback {
    /**
     * Mirrors onPullConfigLoaded: reports the real placement id, then fetches the SG config keyed
     * by slot id plus placement id.
     */
    private void loadSgConfig(AdPlacementConfig placementConfig) {
        if (this.listener != null) {
            this.listener.onRealPlacementID(placementConfig.placementId);
        }
        // The cache key joins the strings directly, e.g. slot "s1" and placement "p2" give "s1p2".
        new SgConfigRequest(this.context, this.slotId + placementConfig.placementId, true,
                placementConfig).fetch(false,
                new ADLoader$PullConfigCallback$SgConfigCallback(this, placementConfig));
    }

    @Override
    public void onPullConfigLoaded(PullConfig config) {
        // The cast assumes the pull config request always delivers an AdPlacementConfig; any other
        // type throws ClassCastException.
        AdPlacementConfig placementConfig = (AdPlacementConfig) config;
        if (this.listener != null) {
            this.listener.onRealPlacementID(placementConfig.placementId);
        }
        new SgConfigRequest(this.context, this.slotId + placementConfig.placementId, true,
                placementConfig).fetch(false,
                new ADLoader$PullConfigCallback$SgConfigCallback(this, placementConfig));
    }

    @Override
    public void onPullConfigFailed() {
        // Unlike the success path, this calls the listener without a null check.
        this.listener.failed(this.slotId, null,"no spull config found");
    }



    ADLoader$PullConfigCallback(ADListener adListener, Context context, String str, boolean b) {
        this.listener = adListener;
        this.context = context;
        this.slotId = str;
        this.parseAfterLpId = b;
    }

    final ADListener listener;
    final Context context;
    final String slotId;
    final boolean parseAfterLpId;

}
