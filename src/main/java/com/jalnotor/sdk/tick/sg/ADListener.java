package com.jalnotor.sdk.tick.sg;

/**
 * What the caller of ADLoader.loadAD hears.
 */
public interface ADListener {

    void onRealPlacementID(String placementId);

    void success(String slotId, String adRequestUrl, ADLoader.AD ad);

    void failed(String slotId, String adRequestUrl, String msg);
}
