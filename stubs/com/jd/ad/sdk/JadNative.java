/*
 * Feed loads go by placement id alone.
 */
package com.jd.ad.sdk;

import android.app.Activity;

import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.model.JadNativeSlot;

/**
 * Stand-in: JD's native ad loader.
 */
public class JadNative {
    private static final JadNative INSTANCE = new JadNative();

    public static JadNative getInstance() {
        return INSTANCE;
    }

    public void loadFeedAd(Activity activity, JadNativeSlot slot, JadNativeAdCallback callback) {
        com.jd.ad.sdk.core.an.JadNativeLoader.load(slot.getPlacementId(), callback);
    }
}
