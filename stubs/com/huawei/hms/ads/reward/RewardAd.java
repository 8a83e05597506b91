/*
 * A failed load reports only the code; clicks and skips report nothing, and the video's end
 * reports onRewarded.
 */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import standin.StandInAds;

/**
 * Stand-in for the Huawei reward ad (see SplashView): the placeholder video.
 */
public class RewardAd {
    private final String adId;

    public interface RewardAdLoadListener {
        void onRewardedLoaded();

        void onRewardAdFailedToLoad(int code);
    }

    public interface RewardAdStatusListener {
        void onRewardAdOpened();

        void onRewardAdClosed();

        void onRewarded();

        void onRewardAdFailedToShow(int code);
    }

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(final RewardAdLoadListener listener) {
        StandInAds.answer(adId, (code, msg) -> listener.onRewardAdFailedToLoad(code), listener::onRewardedLoaded);
    }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        StandInAds.playVideo(activity, "华为激励视频 " + adId, 0xFFC62828, new StandInAds.VideoEvents() {
            public void start() { listener.onRewardAdOpened(); }
            public void click() { }
            public void end() { listener.onRewarded(); }
            public void skip(long playedMillis) { }
            public void close() { listener.onRewardAdClosed(); }
            public void error(int code) { listener.onRewardAdFailedToShow(code); }
        });
    }
}
