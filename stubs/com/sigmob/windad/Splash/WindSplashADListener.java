package com.sigmob.windad.Splash;

/**
 * Stand-in: what a Sigmob splash tells the app.
 */
public interface WindSplashADListener {
    void onSplashAdSuccessLoad();

    void onSplashAdFailToLoad(int code, String msg);

    void onSplashAdSuccessPresent();

    void onSplashAdClicked();

    void onSplashClosed();
}
