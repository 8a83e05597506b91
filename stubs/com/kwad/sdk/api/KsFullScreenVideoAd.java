package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandInAds;

/**
 * Stand-in: a Kuaishou full-screen video, shown over the activity as the placeholder. It plays
 * for five seconds; its skip and close marks end it.
 */
public class KsFullScreenVideoAd {
    static final long PLAY_MILLIS = 5000;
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
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout page = new FrameLayout(activity);
        TextView video = StandInAds.view(activity, "快手视频", KsNativeAd.COLOR);
        page.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final TextView skip = StandInAds.view(activity, "跳过", 0xFF000000);
        page.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        content.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayEnd();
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
                    listener.onSkippedVideo();
                }
                content.removeView(page);
                listener.onPageDismiss();
            }
        });
        listener.onVideoPlayStart();
        StandInAds.postDelayed(end, PLAY_MILLIS);
    }
}
