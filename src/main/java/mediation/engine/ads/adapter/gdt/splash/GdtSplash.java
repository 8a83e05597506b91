/*
 * Wraps the GDT splash in fetch-then-show form: the constructor builds it with the slot id and
 * only fetches it, the loaded event reports ready, and showAd shows it in the container. Exposure,
 * click and dismiss reach the listener as display, click and close; present and tick events are
 * ignored.
 */
package mediation.engine.ads.adapter.gdt.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import mediation.engine.ads.adapter.AdProxyListener;
import mediation.engine.ads.adapter.SplashAdapter;
import mediation.engine.ads.core.AdBean;

/**
 * The GDT splash.
 */
public class GdtSplash extends SplashAdapter {
    private final SplashAD splash;

    public GdtSplash(Activity activity, AdBean bean, ViewGroup container, AdProxyListener listener) {
        super(activity, bean, container, listener);
        splash = new SplashAD(activity, bean.adSlotId, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                ready();
            }

            @Override
            public void onNoAD(AdError error) {
                failed(error.getErrorMsg(), error.getErrorCode());
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADExposure() {
                // Display is reported on exposure, not on present.
                GdtSplash.this.listener.onDisplayAd(GdtSplash.this.bean);
            }

            @Override
            public void onADClicked() {
                GdtSplash.this.listener.onClickAd(GdtSplash.this.bean);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADDismissed() {
                GdtSplash.this.listener.onCloseAd();
            }
        }, 0);
        // fetchAdOnly loads without showing, so the ad waits until showAd shows it in the
        // container.
        splash.fetchAdOnly();
    }

    @Override
    public void showAd() {
        splash.showAd(container);
    }
}
