/*
 * Wraps the evvolin UbixSplash. The constructor builds AdParams with the slot id and a skip
 * button, registers one listener and starts loadData. Load success and error map to ready and
 * failed. Exposure and click reach the listener with bean, and both skip and dismiss close it.
 * showAd shows the ad, then moves it into container through SplashRenderer.
 */
package mediation.engine.ads.adapter.ubix;

import android.view.ViewGroup;

import com.evvolin.AdParams;
import com.evvolin.view.splash.SplashRenderer;
import com.evvolin.view.splash.UbixSplashActionListener;

import mediation.engine.ads.adapter.AdProxyListener;
import mediation.engine.ads.adapter.SplashAdapter;
import mediation.engine.ads.core.AdBean;

/**
 * The Ubix splash, over com.evvolin's UbixSplash, shown into the container.
 */
public class UbixSplash extends SplashAdapter {
    /**
     * Fully qualified because this class has the same simple name, UbixSplash.
     */
    private final com.evvolin.view.splash.UbixSplash splash;

    public UbixSplash(android.app.Activity activity, AdBean bean, ViewGroup container, AdProxyListener listener) {
        super(activity, bean, container, listener);
        // setShowSkipBtn(true) asks for a skip button; its press arrives as onAdSkip, which closes
        // like a dismiss.
        AdParams params = new AdParams.Builder().setPlacementId(bean.adSlotId).setShowSkipBtn(true).build();
        splash = new com.evvolin.view.splash.UbixSplash(activity, params, new UbixSplashActionListener() {
            @Override
            public void onError(int code, String msg) {
                failed(msg, code);
            }

            @Override
            public void onAdLoadSuccess() {
                ready();
            }

            // Price reports are ignored.
            @Override
            public void showPrice(long price) {
            }

            @Override
            public void onAdExposure() {
                UbixSplash.this.listener.onDisplayAd(UbixSplash.this.bean);
            }

            @Override
            public void onAdClicked() {
                UbixSplash.this.listener.onClickAd(UbixSplash.this.bean);
            }

            @Override
            public void onAdSkip() {
                UbixSplash.this.listener.onCloseAd();
            }

            @Override
            public void onAdDismiss() {
                UbixSplash.this.listener.onCloseAd();
            }
        });
        splash.loadData();
    }

    @Override
    public void showAd() {
        splash.showAd();
        // Runs only after splash.showAd, taking the activity and the container given to the
        // constructor.
        SplashRenderer.moveInto(activity, container);
    }
}
