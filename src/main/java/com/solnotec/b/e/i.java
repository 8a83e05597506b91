/*
 * Loads the SDK splash ad and shows it into the container that load() receives. load() keeps the
 * container and builds the splash with callbacks that pass render success (with the source's bid
 * price), click, exposure and dismiss to the SplashAdListener, then starts loading. show() places
 * the ad in that container, and destroy() releases it.
 */
package com.solnotec.b.e;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.imp.splash.JadSplash;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.splash.SplashAdListener;
import com.solnotec.adadapter.template.splash.SplashAdLoader;
import com.solnotec.pb.api.SdkConfig;

/**
 * The JD splash: rendered on load, shown into the container on show().
 */
public class i implements SplashAdLoader {
    private JadSplash splash;
    private ViewGroup container;

    @Override
    public void load(Activity activity, final SdkConfig config, int childCount, UniteAdParams params, ViewGroup container,
                     final SplashAdListener listener) {
        this.container = container;
        splash = new JadSplash(activity, a.placement(config, params), new JadEvents(config, listener) {
            @Override
            public void onAdRenderSuccess(View view) {
                listener.onAdLoadSuccess(config, config.getBidPrice());
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdExposure() {
                listener.onAdExposure();
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismiss();
            }
        });
        splash.loadAd();
    }

    @Override
    public void show() {
        // Needs load() to have run, since splash and container are set only there.
        splash.showAd(container);
    }

    @Override
    public void destroy() {
        // With this guard, destroy() does nothing if load() never ran, because splash is still
        // null then.
        if (splash != null) {
            splash.destroy();
        }
    }
}
