/*
 * The title names the placement; one image URL.
 */
package com.jd.ad.sdk.core.an;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

/**
 * Stand-in: the placeholder material of a JD native ad.
 */
public class JadMaterialData {
    private final String placementId;

    JadMaterialData(String placementId) {
        this.placementId = placementId;
    }

    public String getAdTitle() {
        return "京东广告 " + placementId;
    }

    public String getAdDescription() {
        return "A plain JD ad";
    }

    public List<String> getAdImages() {
        return Collections.singletonList(StandInAds.IMAGE_URL);
    }
}
