package com.jd.ad.sdk.imp.splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.ad.sdk.imp.JadAd;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

import standin.StandInAds;

/**
 * Stand-in: a JD splash with its skip button; it is dismissed after its skip time or a skip.
 */
public class JadSplash extends JadAd {
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            listener.onAdDismissed();
        }
    };

    public JadSplash(Activity activity, JadPlacementParams params, JadListener listener) {
        super(activity, params, listener);
    }

    public void showAd(ViewGroup container) {
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = StandInAds.view(activity, "跳过", 0xFF000000);
        skip.setId(activity.getResources().getIdentifier("jad_splash_skip_btn", "id", activity.getPackageName()));
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StandInAds.cancel(dismiss);
                listener.onAdDismissed();
            }
        });
        container.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        StandInAds.postDelayed(dismiss, Math.max(1, params.getSkipTime()) * 1000L);
    }

    @Override
    public void destroy() {
        StandInAds.cancel(dismiss);
        super.destroy();
    }
}
