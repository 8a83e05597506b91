package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

import standin.StandInAds;

/**
 * Stand-in for the Sigmob splash (the SDK itself is not bundled: only the calls of the Hl
 * adapters are here, and not the class the mediation probes): the placeholder splash.
 */
public class WindSplashAD {
    private final Activity activity;
    private final String placementId;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, String placementId, WindSplashADListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAdOnly() {
        StandInAds.answer(placementId, listener::onSplashAdFailToLoad, listener::onSplashAdSuccessLoad);
    }

    public void showAd(ViewGroup container) {
        container.addView(StandInAds.splash(activity, "Sigmob开屏 " + placementId, 0xFF00897B, new StandInAds.SplashEvents() {
            public void show() { listener.onSplashAdSuccessPresent(); }
            public void click() { listener.onSplashAdClicked(); }
            public void skip() { listener.onSplashClosed(); }
            public void timeOver() { listener.onSplashClosed(); }
        }));
    }
}
