package com.kwad.sdk.api;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandInAds;

/**
 * Stand-in: a Kuaishou reward video, shown over the activity as the placeholder. Played to its
 * end (five seconds) it verifies the reward; a skip ends it without one; its close dismisses it.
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
        if (StandInAds.playError) {
            listener.onVideoPlayError(1, 2);
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout page = new FrameLayout(activity);
        TextView video = StandInAds.view(activity, "快手激励视频", KsNativeAd.COLOR);
        page.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final TextView skip = StandInAds.view(activity, "跳过", 0xFF000000);
        page.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        content.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final long start = SystemClock.uptimeMillis();
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                skip.setText("关闭");
            }
        };
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("跳过".contentEquals(skip.getText())) {
                    StandInAds.cancel(end);
                    listener.onVideoSkipToEnd(SystemClock.uptimeMillis() - start);
                    skip.setText("关闭");
                    return;
                }
                content.removeView(page);
                listener.onPageDismiss();
            }
        });
        listener.onVideoPlayStart();
        StandInAds.postDelayed(end, KsFullScreenVideoAd.PLAY_MILLIS);
    }
}
