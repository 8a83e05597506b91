package com.jd.ad.sdk.core.an;

import com.jd.ad.sdk.model.error.JadError;

import standin.StandInAds;

/**
 * Stand-in: answers a native load on the main thread with the placeholder ad or the error.
 */
public class JadNativeLoader {

    public static void load(final String placementId, final JadNativeAdCallback callback) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                int code = StandInAds.check(placementId);
                if (code != 0) {
                    callback.nativeAdDidFail(null, new JadError(code, StandInAds.message(code)));
                    return;
                }
                callback.nativeAdDidLoad(new JadNativeAd(placementId));
            }
        });
    }
}
