/*
 * Each getSplashView call builds a new view; the one-element array lets its callbacks pass that
 * view.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.StandInAds;

/**
 * Stand-in: a CSJ splash, the placeholder splash view.
 */
public class TTSplashAd {
    private final Context context;
    private final AdSlot slot;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        final View[] view = new View[1];
        view[0] = StandInAds.splash(context, "穿山甲开屏 " + slot.getCodeId(), TTNativeExpressAd.COLOR, new StandInAds.SplashEvents() {
            public void show() { listener.onAdShow(view[0], 1); }
            public void click() { listener.onAdClicked(view[0], 1); }
            public void skip() { listener.onAdSkip(); }
            public void timeOver() { listener.onAdTimeOver(); }
        });
        return view[0];
    }
}
