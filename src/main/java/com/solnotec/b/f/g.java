/*
 * Loads a splash screen ad and, on show(), builds its view and adds it to the container stored at
 * load time. load keeps the activity, container, config and listener, and requests one ad through
 * b.scene. The loaded ad is stored and load success is reported with the source's bid price.
 * show() creates the view with callbacks that pass on click, show error, end (as dismiss), start
 * (as exposure) and skip. destroy() detaches that view again.
 */
package com.solnotec.b.f;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.splash.SplashAdListener;
import com.solnotec.adadapter.template.splash.SplashAdLoader;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

/**
 * The Kuaishou splash: loads the splash screen ad, and on show() puts its view into the container.
 */
public class g implements SplashAdLoader {
    private Activity activity;
    private ViewGroup container;
    private SdkConfig config;
    private SplashAdListener listener;
    private KsSplashScreenAd ad;
    private View view;

    @Override
    public void load(Activity activity, final SdkConfig config, int childCount, UniteAdParams params, ViewGroup container,
                     final SplashAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.config = config;
        this.listener = listener;
        KsAdSDK.getLoadManager().loadSplashScreenAd(b.scene(config, 1), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd splashAd) {
                // show() depends on this field, so it must not run before load success.
                ad = splashAd;
                listener.onAdLoadSuccess(config, config.getBidPrice());
            }
        });
    }

    @Override
    public void show() {
        // The view is created only here, so it exists only after show().
        view = ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShowError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onAdShowEnd() {
                listener.onAdDismiss();
            }

            @Override
            public void onAdShowStart() {
                listener.onAdExposure();
            }

            @Override
            public void onSkippedAd() {
                listener.onSplashAdSkip();
            }
        });
        // The view fills the container in both directions.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void destroy() {
        // The view is removed from whatever parent it has at this point. Before show(), or once it
        // has been detached, nothing happens.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
