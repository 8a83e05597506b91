package com.jd.ad.sdk.core.an;

import android.view.View;

/**
 * Stand-in: what a registered JD native ad tells the app.
 */
public interface JadNativeAdInteractionListener {
    void nativeAdBecomeVisible(JadNativeAd ad);

    void nativeAdDidClick(JadNativeAd ad, View view);

    void nativeAdDidClose(JadNativeAd ad, View view);
}
