/*
 * Wraps the JD splash: the constructor builds placement parameters from the slot id, makes the
 * splash with a listener and starts loading, and showAd shows it in the container. Ready is
 * reported only after rendering succeeds; load and render failures both report failed with the
 * SDK's code and message. Click, exposure and dismiss reach the listener as click, display and
 * close.
 */
package mediation.engine.ads.adapter.jzt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.splash.JadSplash;
import com.jd.ad.sdk.work.JadPlacementParams;

import mediation.engine.ads.adapter.AdProxyListener;
import mediation.engine.ads.adapter.SplashAdapter;
import mediation.engine.ads.core.AdBean;

/**
 * The JD (jzt) splash: ready once rendered.
 */
public class JztSplash extends SplashAdapter {
    private final JadSplash splash;

    public JztSplash(Activity activity, AdBean bean, ViewGroup container, AdProxyListener listener) {
        super(activity, bean, container, listener);
        // Deep links are allowed, and the skip time of 5 is passed to the SDK as it is.
        JadPlacementParams params = new JadPlacementParams.Builder()
                .setPlacementId(bean.adSlotId)
                .setSupportDeepLink(true)
                .setSkipTime(5)
                .build();
        splash = new JadSplash(activity, params, new JadListener() {
            // A load alone is not enough: the ad must render before it counts as ready.
            @Override
            public void onAdLoadSuccess() {
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                failed(msg, code);
            }

            @Override
            public void onAdRenderSuccess(View view) {
                ready();
            }

            @Override
            public void onAdRenderFailed(int code, String msg) {
                failed(msg, code);
            }

            @Override
            public void onAdClicked() {
                JztSplash.this.listener.onClickAd(JztSplash.this.bean);
            }

            @Override
            public void onAdExposure() {
                JztSplash.this.listener.onDisplayAd(JztSplash.this.bean);
            }

            @Override
            public void onAdDismissed() {
                JztSplash.this.listener.onCloseAd();
            }
        });
        splash.loadAd();
    }

    @Override
    public void showAd() {
        splash.showAd(container);
    }
}
