/*
 * Wraps the GDT splash behind SplashAdLoader in two steps: load fetches the ad without showing it
 * and reports success with the SDK's eCPM, and show later draws it into the container saved during
 * load. Exposure, click and dismissal go straight to the splash listener.
 */
package com.solnotec.b.c;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.splash.SplashAdListener;
import com.solnotec.adadapter.template.splash.SplashAdLoader;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

/**
 * The GDT splash: fetched with its price, shown into the container on show().
 */
public class f implements SplashAdLoader {
    private SplashAD splash;
    /**
     * Kept from load because show() takes no arguments.
     */
    private ViewGroup container;

    @Override
    public void load(Activity activity, final SdkConfig config, int childCount, UniteAdParams params, ViewGroup container,
                     final SplashAdListener listener) {
        this.container = container;
        // tolerateTime is narrowed to the int the SDK constructor takes.
        splash = new SplashAD(activity, config.getSlotId(), new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                // The price comes from the SDK at load time for every source, bidding or not.
                listener.onAdLoadSuccess(config, splash.getECPM());
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onError(new ErrorInfo(error.getErrorCode(), error.getErrorMsg(), config, ""));
            }

            // Presence and ticks are ignored; exposure is reported from onADExposure instead.
            @Override
            public void onADPresent() {
            }

            @Override
            public void onADExposure() {
                listener.onAdExposure();
            }

            @Override
            public void onADClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADDismissed() {
                listener.onAdDismiss();
            }
        }, (int) params.tolerateTime);
        // Fetches only; nothing is drawn until show().
        splash.fetchAdOnly();
    }

    @Override
    public void show() {
        splash.showAd(container);
    }

    @Override
    public void destroy() {
        // the GDT splash has nothing to release; its view goes with the container
    }
}
