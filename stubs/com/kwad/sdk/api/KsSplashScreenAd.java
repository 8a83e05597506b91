package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.StandInAds;

/**
 * Stand-in: a Kuaishou splash, the placeholder splash; its preload container and skip view carry
 * the SDK's ids.
 */
public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        ViewGroup root = (ViewGroup) StandInAds.splash(context, "快手开屏", KsNativeAd.COLOR, new StandInAds.SplashEvents() {
            public void show() { listener.onAdShowStart(); }
            public void click() { listener.onAdClicked(); }
            public void skip() { listener.onSkippedAd(); }
            public void timeOver() { listener.onAdShowEnd(); }
        });
        root.getChildAt(0).setId(id(context, "ksad_preload_container"));
        root.getChildAt(1).setId(id(context, "ksad_splash_skip_view"));
        return root;
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
