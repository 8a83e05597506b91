package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInAds;

/**
 * Stand-in: a Kuaishou full-screen video, the placeholder video over the activity.
 */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        StandInAds.playVideo(activity, "快手视频", KsNativeAd.COLOR, new StandInAds.VideoEvents() {
            public void start() { listener.onVideoPlayStart(); }
            public void click() { listener.onAdClicked(); }
            public void end() { listener.onVideoPlayEnd(); }
            public void skip(long playedMillis) { listener.onSkippedVideo(); }
            public void close() { listener.onPageDismiss(); }
            public void error(int code) { listener.onVideoPlayError(code, 0); }
        });
    }
}
