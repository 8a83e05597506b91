/*
 * Wraps a WindSplashAD whose load starts in the constructor with loadAdOnly, which keeps loading
 * and showing apart. The load result goes to ready or failed, and showAd later renders into
 * container. Presented, clicked and closed events reach the listener, with bean where it is taken.
 */
package mediation.engine.ads.adapter.sigmob;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;

import mediation.engine.ads.adapter.AdProxyListener;
import mediation.engine.ads.adapter.SplashAdapter;
import mediation.engine.ads.core.AdBean;

/**
 * The Sigmob splash.
 */
public class SigmobSplash extends SplashAdapter {
    /**
     * Final and made once in the constructor, so each SigmobSplash loads one ad for its whole
     * life.
     */
    private final WindSplashAD splash;

    public SigmobSplash(Activity activity, AdBean bean, ViewGroup container, AdProxyListener listener) {
        super(activity, bean, container, listener);
        splash = new WindSplashAD(activity, bean.adSlotId, new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessLoad() {
                ready();
            }

            @Override
            public void onSplashAdFailToLoad(int code, String msg) {
                failed(msg, code);
            }

            @Override
            public void onSplashAdSuccessPresent() {
                SigmobSplash.this.listener.onDisplayAd(SigmobSplash.this.bean);
            }

            @Override
            public void onSplashAdClicked() {
                SigmobSplash.this.listener.onClickAd(SigmobSplash.this.bean);
            }

            @Override
            public void onSplashClosed() {
                SigmobSplash.this.listener.onCloseAd();
            }
        });
        // Only loads; nothing reaches container until showAd hands it to splash.showAd.
        splash.loadAdOnly();
    }

    @Override
    public void showAd() {
        splash.showAd(container);
    }
}
