/*
 * Loads through StandInAds.answer; in the video, a skip reports nothing, the end reports
 * completion then a verified reward, and close always reports a play scale of 1.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;

import standin.StandInAds;

/**
 * Stand-in for the Baidu reward video (see SplashAd): the placeholder video.
 */
public class RewardVideoAd {
    private final Activity activity;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onAdFailed(String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void playCompletion();

        void onRewardVerify(boolean verify);
    }

    public RewardVideoAd(Activity activity, String adPlaceId, RewardVideoAdListener listener) {
        this.activity = activity;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        StandInAds.answer(adPlaceId, (code, msg) -> listener.onAdFailed(msg), listener::onVideoDownloadSuccess);
    }

    public void show() {
        StandInAds.playVideo(activity, "百度激励视频 " + adPlaceId, 0xFF3949AB, new StandInAds.VideoEvents() {
            public void start() { listener.onAdShow(); }
            public void click() { listener.onAdClick(); }

            public void end() {
                listener.playCompletion();
                listener.onRewardVerify(true);
            }

            public void skip(long playedMillis) { }
            public void close() { listener.onAdClose(1f); }
            public void error(int code) { listener.onAdFailed("play error"); }
        });
    }
}
