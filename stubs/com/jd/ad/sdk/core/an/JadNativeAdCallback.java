package com.jd.ad.sdk.core.an;

import com.jd.ad.sdk.model.error.JadError;

/**
 * Stand-in: what a JD native ad load answers.
 */
public interface JadNativeAdCallback {
    void nativeAdDidLoad(JadNativeAd ad);

    void nativeAdDidFail(JadNativeAd ad, JadError error);
}
