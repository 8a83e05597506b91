/*
 * Fixed banner sizes in dp, which APAdBanner converts to px for the container's minimum size.
 */
package com.ap.android.trunk.sdk.ad.banner;

/**
 * The banner sizes, in dp.
 */
public enum APAdBannerSize {
    AP_AD_SIZE_320x50(320, 50);

    public final int width;
    public final int height;

    APAdBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
