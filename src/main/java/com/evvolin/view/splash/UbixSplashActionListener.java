package com.evvolin.view.splash;

public interface UbixSplashActionListener {

    void onError(int code, String msg);

    void onAdLoadSuccess();

    void showPrice(long price);

    void onAdExposure();

    void onAdClicked();

    /**
     * Called when the skip label is tapped; onAdDismiss does not follow.
     */
    void onAdSkip();

    /**
     * The countdown ended and the splash closed.
     */
    void onAdDismiss();
}
