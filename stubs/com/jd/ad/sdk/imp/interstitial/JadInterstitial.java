package com.jd.ad.sdk.imp.interstitial;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.ad.sdk.imp.JadAd;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

/**
 * Stand-in: a JD interstitial, shown centred over the activity; a tap outside the ad dismisses it.
 */
public class JadInterstitial extends JadAd {

    public JadInterstitial(Activity activity, JadPlacementParams params, JadListener listener) {
        super(activity, params, listener);
    }

    public void showInterstitialAd(Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout dim = new FrameLayout(activity);
        dim.setBackgroundColor(0x99000000);
        dim.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(dim);
                listener.onAdDismissed();
            }
        });
        content.addView(dim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
