package com.jalnotor.sdk.tick.sg;

import com.jalnotor.sdk.tick.sg.config.AdPlacementConfig;
import com.jalnotor.sdk.tick.sg.config.SgConfig;
import com.jalnotor.sdk.tick.sg.config.request.SgConfigRequest;

final class ADLoader$PullConfigCallback$SgConfigCallback implements SgConfigRequest.SgConfigCallback {
    /**
     * Either outcome ends the chain: a missing config fails the load, and a loaded one starts the
     * ad request.
     */
    @Override
    public void onConfigMissing() {
        this.pullConfigCallback.listener.failed(this.pullConfigCallback.slotId, null,"no sgsdk config found");
    }

    @Override
    public void onConfigLoaded(SgConfig sg) {
        ADLoader.loadWithConfig(this.pullConfigCallback.context, this.pullConfigCallback.slotId, this.placementConfig, sg, this.pullConfigCallback.parseAfterLpId,this.pullConfigCallback.listener);
    }

    final ADLoader$PullConfigCallback pullConfigCallback;
    private final AdPlacementConfig placementConfig;

    ADLoader$PullConfigCallback$SgConfigCallback(ADLoader$PullConfigCallback adLoader$PullConfigCallback, AdPlacementConfig pullConfig) {
        this.pullConfigCallback = adLoader$PullConfigCallback;
        this.placementConfig = pullConfig;
    }
}
