/*
 * Events of StandInAds.playVideo go to the listener, a play error as onAdClose; set the listener
 * before showing.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandInAds;

/**
 * Stand-in: a CSJ full-screen video, the placeholder video.
 */
public class TTFullScreenVideoAd {
    private final AdSlot slot;
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StandInAds.playVideo(activity, "穿山甲全屏视频 " + slot.getCodeId(), TTNativeExpressAd.COLOR, new StandInAds.VideoEvents() {
            public void start() { listener.onAdShow(); }
            public void click() { listener.onAdVideoBarClick(); }
            public void end() { listener.onVideoComplete(); }
            public void skip(long playedMillis) { listener.onSkippedVideo(); }
            public void close() { listener.onAdClose(); }
            public void error(int code) { listener.onAdClose(); }
        });
    }
}
