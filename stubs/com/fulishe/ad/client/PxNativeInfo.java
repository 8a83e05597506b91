package com.fulishe.ad.client;

import android.view.View;

import standin.StandInAds;

/**
 * Stand-in: a Px native ad, the placeholder material; a registered view counts its clicks.
 */
public class PxNativeInfo {
    private final String posId;
    private int clicks;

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
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks++;
            }
        });
    }

    public int getClicks() {
        return clicks;
    }
}
