package com.baidu.mobads.sdk.api;

/**
 * Stand-in: what a Baidu splash tells the app.
 */
public interface SplashInteractionListener {
    void onADLoaded();

    void onAdFailed(String msg);

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();
}
