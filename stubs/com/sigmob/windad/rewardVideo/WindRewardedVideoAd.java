package com.sigmob.windad.rewardVideo;

import android.app.Activity;

import standin.StandInAds;

/**
 * Stand-in for the Sigmob reward video (see WindSplashAD): the placeholder video.
 */
public class WindRewardedVideoAd {
    private final Activity activity;
    private final String placementId;
    private final WindRewardedVideoAdListener listener;

    public interface WindRewardedVideoAdListener {
        void onVideoAdLoadSuccess();

        void onVideoAdLoadError(int code, String msg);

        void onVideoAdPlayStart();

        void onVideoAdClicked();

        void onVideoAdPlayEnd();

        void onVideoAdClosed(boolean rewarded);
    }

    public WindRewardedVideoAd(Activity activity, String placementId, WindRewardedVideoAdListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.answer(placementId, listener::onVideoAdLoadError, listener::onVideoAdLoadSuccess);
    }

    public void show() {
        final boolean[] ended = new boolean[1];
        StandInAds.playVideo(activity, "Sigmob激励视频 " + placementId, 0xFF00897B, new StandInAds.VideoEvents() {
            public void start() { listener.onVideoAdPlayStart(); }
            public void click() { listener.onVideoAdClicked(); }

            public void end() {
                ended[0] = true;
                listener.onVideoAdPlayEnd();
            }

            public void skip(long playedMillis) { }
            public void close() { listener.onVideoAdClosed(ended[0]); }
            public void error(int code) { listener.onVideoAdLoadError(code, "play error"); }
        });
    }
}
