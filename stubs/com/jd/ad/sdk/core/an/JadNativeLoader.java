package com.jd.ad.sdk.core.an;

import com.jd.ad.sdk.model.error.JadError;

import standin.StandInAds;

/**
 * Stand-in: answers a native load on the main thread with the placeholder ad or the error.
 */
public class JadNativeLoader {

    public static void load(final String placementId, final JadNativeAdCallback callback) {
        StandInAds.answer(placementId, (code, msg) -> callback.nativeAdDidFail(null, new JadError(code, msg)),
                () -> callback.nativeAdDidLoad(new JadNativeAd(placementId)));
    }
}
