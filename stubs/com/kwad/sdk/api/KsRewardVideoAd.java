package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInAds;

/**
 * Stand-in: a Kuaishou reward video, the placeholder video over the activity. Played to its end
 * it verifies the reward; a skip ends it without one.
 */
public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();

        void onVideoSkipToEnd(long playDuration);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        StandInAds.playVideo(activity, "快手激励视频", KsNativeAd.COLOR, new StandInAds.VideoEvents() {
            public void start() { listener.onVideoPlayStart(); }
            public void click() { listener.onAdClicked(); }

            public void end() {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }

            public void skip(long playedMillis) { listener.onVideoSkipToEnd(playedMillis); }
            public void close() { listener.onPageDismiss(); }
            public void error(int code) { listener.onVideoPlayError(code, 2); }
        });
    }
}
