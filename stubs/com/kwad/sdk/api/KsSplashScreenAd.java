package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandInAds;

/**
 * Stand-in: a Kuaishou splash, the placeholder with a skip mark. It starts when shown and ends
 * after five seconds or a skip.
 */
public class KsSplashScreenAd {
    static final long SHOW_MILLIS = 5000;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    /**
     * The splash view; its preload container and skip view carry the SDK's ids.
     */
    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        final FrameLayout root = new FrameLayout(context);
        TextView preload = StandInAds.view(context, "快手开屏", KsNativeAd.COLOR);
        preload.setId(id(context, "ksad_preload_container"));
        root.addView(preload, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = StandInAds.view(context, "跳过", 0xFF000000);
        skip.setId(id(context, "ksad_splash_skip_view"));
        root.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onAdShowEnd();
            }
        };
        preload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StandInAds.cancel(end);
                listener.onSkippedAd();
            }
        });
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShowStart();
                StandInAds.postDelayed(end, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
