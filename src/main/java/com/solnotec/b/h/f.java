/*
 * Loads a splash ad within a time limit, then on show() attaches its callbacks and adds its view
 * to the container saved at load. load keeps the container and listener and requests the ad
 * through a.slot, with params.tolerateTime as the timeout. It reports errors and timeouts as
 * ErrorInfo, or reports success with the bid price. show() passes on click, show as exposure,
 * skip, and time-over as dismiss. destroy() does nothing.
 */
package com.solnotec.b.h;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.splash.SplashAdListener;
import com.solnotec.adadapter.template.splash.SplashAdLoader;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

/**
 * The Pangle splash, shown into the container on show().
 */
public class f implements SplashAdLoader {
    private TTSplashAd ad;
    private ViewGroup container;
    private SplashAdListener listener;

    @Override
    public void load(Activity activity, final SdkConfig config, int childCount, UniteAdParams params, ViewGroup container,
                     final SplashAdListener listener) {
        this.container = container;
        this.listener = listener;
        // tolerateTime is cast to int for the SDK's timeout argument, so a value beyond the int
        // range would wrap.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(a.slot(config, params), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onTimeout() {
                // A timeout becomes an ordinary error with code -1 and the message "timeout".
                listener.onError(new ErrorInfo(-1, "timeout", config, ""));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                ad = splashAd;
                listener.onAdLoadSuccess(config, config.getBidPrice());
            }
        }, (int) params.tolerateTime);
    }

    @Override
    public void show() {
        // The callbacks are set here rather than at load, and show() must follow load success
        // because ad is set only in the load callback.
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdExposure();
            }

            @Override
            public void onAdSkip() {
                listener.onSplashAdSkip();
            }

            @Override
            public void onAdTimeOver() {
                // The end of the display time counts as dismiss.
                listener.onAdDismiss();
            }
        });
        container.addView(ad.getSplashView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void destroy() {
        // the Pangle splash has nothing to release; its view goes with the container
    }
}
