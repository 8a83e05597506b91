package com.huawei.hms.ads.splash;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandInAds;

/**
 * Stand-in for the Huawei ad kit's splash view (the kit itself is not bundled: only the calls of
 * the Hl adapters are here, and not the class the mediation probes): it shows the placeholder
 * splash once loaded.
 */
public class SplashView extends FrameLayout {
    private SplashAdDisplayListener displayListener;

    public interface SplashAdDisplayListener {
        void onAdShowed();

        void onAdClick();
    }

    public abstract static class SplashAdLoadListener {
        public abstract void onAdLoaded();

        public abstract void onAdFailedToLoad(int code);

        public abstract void onAdDismissed();
    }

    public SplashView(Context context) {
        super(context);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void load(final String adId, final SplashAdLoadListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                int code = StandInAds.check(adId);
                if (code != 0) {
                    listener.onAdFailedToLoad(code);
                    return;
                }
                addView(StandInAds.splash(getContext(), "华为开屏 " + adId, 0xFFC62828, new StandInAds.SplashEvents() {
                    public void show() { displayListener.onAdShowed(); }
                    public void click() { displayListener.onAdClick(); }
                    public void skip() { listener.onAdDismissed(); }
                    public void timeOver() { listener.onAdDismissed(); }
                }));
                listener.onAdLoaded();
            }
        });
    }
}
