package com.fulishe.ad.client;

import android.view.View;

import standin.StandInAds;

/**
 * Stand-in: a Px native ad, the placeholder material; its registered view reports nowhere here.
 */
public class PxNativeInfo {
    private final String posId;

    PxNativeInfo(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "Px广告 " + posId;
    }

    public String getDesc() {
        return "A plain Px ad";
    }

    public String getImageUrl() {
        return StandInAds.IMAGE_URL;
    }

    public void registerView(View view) {
    }
}
