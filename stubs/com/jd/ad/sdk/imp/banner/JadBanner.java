package com.jd.ad.sdk.imp.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.ad.sdk.imp.JadAd;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

import standin.StandInAds;

/**
 * Stand-in: a JD banner; the app puts its rendered view where it likes. Unless the placement hides
 * it, a close mark on it dismisses it.
 */
public class JadBanner extends JadAd {

    public JadBanner(Activity activity, JadPlacementParams params, JadListener listener) {
        super(activity, params, listener);
    }

    @Override
    protected View render(TextView ad) {
        if (params.isCloseHide()) {
            return ad;
        }
        final FrameLayout banner = new FrameLayout(activity);
        banner.addView(ad);
        TextView close = StandInAds.view(activity, "×", 0xFF000000);
        close.setMinHeight(0);
        banner.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdDismissed();
            }
        });
        return banner;
    }
}
