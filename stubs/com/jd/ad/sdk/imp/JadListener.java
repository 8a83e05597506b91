package com.jd.ad.sdk.imp;

import android.view.View;

/**
 * Stand-in: what a JD banner, interstitial or splash tells the app.
 */
public interface JadListener {
    void onAdLoadSuccess();

    void onAdLoadFailed(int code, String msg);

    void onAdRenderSuccess(View view);

    void onAdRenderFailed(int code, String msg);

    void onAdClicked();

    void onAdExposure();

    void onAdDismissed();
}
