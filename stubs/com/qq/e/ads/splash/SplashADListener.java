package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in: what a GDT splash tells the app.
 */
public interface SplashADListener {
    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError error);

    void onADPresent();

    void onADExposure();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();
}
