/*
 * Adapts a KsAdSDK splash to SplashAdapter. The constructor starts the load at once. It keeps the
 * loaded KsSplashScreenAd in ad and calls ready(), or calls failed(msg, code) on error. showAd
 * later adds the ad's view to container and forwards show start, click, show end and skip to the
 * inherited listener, with bean where the listener takes it.
 */
package mediation.engine.ads.adapter.kuaishou;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import mediation.engine.ads.adapter.AdProxyListener;
import mediation.engine.ads.adapter.SplashAdapter;
import mediation.engine.ads.core.AdBean;

/**
 * The Kuaishou splash.
 */
public class KuaishouSplash extends SplashAdapter {
    /**
     * Null until onSplashScreenAdLoad fires; showAd dereferences it, so showAd may only run after
     * ready().
     */
    private KsSplashScreenAd ad;

    public KuaishouSplash(Activity activity, AdBean bean, ViewGroup container, AdProxyListener listener) {
        super(activity, bean, container, listener);
        // KsScene needs a numeric id. A slot id such as "12a" makes parseLong throw, posId becomes
        // -1, and the load still goes ahead with that value.
        long posId;
        try {
            posId = Long.parseLong(bean.adSlotId);
        } catch (NumberFormatException e) {
            posId = -1;
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(new KsScene.Builder(posId).build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                failed(msg, code);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd loaded) {
                ad = loaded;
                ready();
            }
        });
    }

    @Override
    public void showAd() {
        container.addView(ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onClickAd(bean);
            }

            // A show error goes through failed(msg, code), the same route as a load error.
            @Override
            public void onAdShowError(int code, String msg) {
                failed(msg, code);
            }

            // A normal end and a skip both close the splash through the same onCloseAd call.
            @Override
            public void onAdShowEnd() {
                listener.onCloseAd();
            }

            @Override
            public void onAdShowStart() {
                listener.onDisplayAd(bean);
            }

            @Override
            public void onSkippedAd() {
                listener.onCloseAd();
            }
        }));
    }
}
