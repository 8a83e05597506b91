/*
 * Wraps the Huawei splash view: the constructor makes the view, sets its display listener and
 * starts loading with the slot id, and the loaded event reports ready. showAd only adds the view,
 * already loading, to the container; show, click and dismiss reach the listener as display, click
 * and close.
 */
package mediation.engine.ads.adapter.huawei;

import android.app.Activity;
import android.view.ViewGroup;

import com.huawei.hms.ads.splash.SplashView;

import mediation.engine.ads.adapter.AdProxyListener;
import mediation.engine.ads.adapter.SplashAdapter;
import mediation.engine.ads.core.AdBean;

/**
 * The Huawei splash: its view loads the ad and is put into the container on showAd.
 */
public class HuaweiSplash extends SplashAdapter {
    private final SplashView view;

    public HuaweiSplash(Activity activity, AdBean bean, ViewGroup container, AdProxyListener listener) {
        super(activity, bean, container, listener);
        view = new SplashView(activity);
        view.setAdDisplayListener(new SplashView.SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                HuaweiSplash.this.listener.onDisplayAd(HuaweiSplash.this.bean);
            }

            @Override
            public void onAdClick() {
                HuaweiSplash.this.listener.onClickAd(HuaweiSplash.this.bean);
            }
        });
        view.load(bean.adSlotId, new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                ready();
            }

            @Override
            public void onAdFailedToLoad(int code) {
                // A load failure has only a code, so the message is fixed text.
                failed("huawei splash failed", code);
            }

            @Override
            public void onAdDismissed() {
                HuaweiSplash.this.listener.onCloseAd();
            }
        });
    }

    @Override
    public void showAd() {
        // The view does its own loading; adding it to the container is what makes it visible.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
