/*
 * The video's end reports completion, then a verified reward of 1 named "reward"; the listener
 * must be set before showing.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandInAds;

/**
 * Stand-in: a CSJ reward video, the placeholder video; played to its end it verifies the reward.
 */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);

        void onSkippedVideo();
    }

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StandInAds.playVideo(activity, "穿山甲激励视频 " + slot.getCodeId(), TTNativeExpressAd.COLOR, new StandInAds.VideoEvents() {
            public void start() { listener.onAdShow(); }
            public void click() { listener.onAdVideoBarClick(); }

            public void end() {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward");
            }

            public void skip(long playedMillis) { listener.onSkippedVideo(); }
            public void close() { listener.onAdClose(); }
            public void error(int code) { listener.onVideoError(); }
        });
    }
}
