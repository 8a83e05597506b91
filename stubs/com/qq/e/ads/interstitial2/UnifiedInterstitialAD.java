package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import standin.StandInAds;

/**
 * Stand-in for GDT's interstitial: the placeholder video page over the activity.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.answer(posId, (code, msg) -> listener.onNoAD(new AdError(code, msg)), listener::onADReceive);
    }

    public void show() {
        StandInAds.playVideo(activity, "优量汇插屏 " + posId, 0xFF1E88E5, new StandInAds.VideoEvents() {
            public void start() { listener.onADExposure(); }
            public void click() { listener.onADClicked(); }
            public void end() { }
            public void skip(long playedMillis) { }
            public void close() { listener.onADClosed(); }
            public void error(int code) { listener.onNoAD(new AdError(code, "play error")); }
        });
    }
}
