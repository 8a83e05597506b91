package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import standin.StandInAds;

/**
 * Stand-in for the Baidu ad SDK's splash (the SDK itself is not bundled: only the calls of the Hl
 * adapters are here, and not the class the mediation probes): the placeholder splash.
 */
public class SplashAd {
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        StandInAds.answer(adPlaceId, (code, msg) -> listener.onAdFailed(msg), listener::onADLoaded);
    }

    public void show(ViewGroup container) {
        container.addView(StandInAds.splash(context, "百度开屏 " + adPlaceId, 0xFF3949AB, new StandInAds.SplashEvents() {
            public void show() { listener.onAdPresent(); }
            public void click() { listener.onAdClick(); }
            public void skip() { listener.onAdDismissed(); }
            public void timeOver() { listener.onAdDismissed(); }
        }));
    }
}
