/*
 * Loads a Ubix splash ad with a skip button and a tolerate time taken from the request, and
 * reports load success only when the SDK reports its price, passing that price with the config.
 * show() displays the loaded splash and moves it into the container given at load, so load must
 * come first; destroy releases the splash and does nothing before any load. Exposure, click, skip
 * and dismiss are forwarded one to one.
 */
package com.solnotec.b.i;

import android.app.Activity;
import android.view.ViewGroup;

import com.evvolin.AdParams;
import com.evvolin.view.splash.SplashRenderer;
import com.evvolin.view.splash.UbixSplash;
import com.evvolin.view.splash.UbixSplashActionListener;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.splash.SplashAdListener;
import com.solnotec.adadapter.template.splash.SplashAdLoader;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

/**
 * The Ubix splash: loads with UbixSplash, reports its price, and on show() puts the splash into
 * the given container.
 */
public class d implements SplashAdLoader {
    private Activity activity;
    private ViewGroup container;
    private UbixSplash splash;

    @Override
    public void load(Activity activity, final SdkConfig config, int childCount, UniteAdParams params, ViewGroup container,
                     final SplashAdListener listener) {
        this.activity = activity;
        this.container = container;
        // The request's tolerateTime is divided by 1000 as a float, so 3500 becomes 3.5.
        AdParams adParams = new AdParams.Builder()
                .setPlacementId(config.getSlotId())
                .setShowSkipBtn(true)
                .tolerateTime(params.tolerateTime / 1000f)
                .build();
        splash = new UbixSplash(activity, adParams, new UbixSplashActionListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            // Left empty because the listener's load success comes from showPrice below, so a
            // splash is only reported loaded together with a price.
            @Override
            public void onAdLoadSuccess() {
            }

            @Override
            public void showPrice(long price) {
                listener.onAdLoadSuccess(config, price);
            }

            @Override
            public void onAdExposure() {
                listener.onAdExposure();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdSkip() {
                listener.onSplashAdSkip();
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismiss();
            }
        });
        splash.loadData();
    }

    @Override
    public void show() {
        splash.showAd();
        // Uses the activity and container saved by load.
        SplashRenderer.moveInto(activity, container);
    }

    @Override
    public void destroy() {
        if (splash != null) {
            splash.onDestroy();
        }
    }
}
