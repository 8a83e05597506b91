/*
 * Uses a GDT unified interstitial as a splash: the constructor builds and loads it, its receive
 * event reports ready, and showAd shows it over the activity. Exposure, click and close reach the
 * listener as display, click and close.
 */
package mediation.engine.ads.adapter.gdt.splash;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import mediation.engine.ads.adapter.AdProxyListener;
import mediation.engine.ads.adapter.SplashAdapter;
import mediation.engine.ads.core.AdBean;

/**
 * A GDT interstitial standing in for the splash: shown over the activity, not in the container.
 */
public class GdtInterstitialSplash extends SplashAdapter {
    private final UnifiedInterstitialAD interstitial;

    public GdtInterstitialSplash(Activity activity, AdBean bean, AdProxyListener listener) {
        // There is no container here, because the interstitial draws itself over the activity; the
        // inherited container field is null and must not be used.
        super(activity, bean, null, listener);
        interstitial = new UnifiedInterstitialAD(activity, bean.adSlotId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                ready();
            }

            @Override
            public void onNoAD(AdError error) {
                // When no ad is received, failed gets the SDK's message and code.
                failed(error.getErrorMsg(), error.getErrorCode());
            }

            @Override
            public void onADExposure() {
                GdtInterstitialSplash.this.listener.onDisplayAd(GdtInterstitialSplash.this.bean);
            }

            @Override
            public void onADClicked() {
                GdtInterstitialSplash.this.listener.onClickAd(GdtInterstitialSplash.this.bean);
            }

            @Override
            public void onADClosed() {
                GdtInterstitialSplash.this.listener.onCloseAd();
            }
        });
        interstitial.loadAD();
    }

    @Override
    public void showAd() {
        interstitial.show();
    }
}
