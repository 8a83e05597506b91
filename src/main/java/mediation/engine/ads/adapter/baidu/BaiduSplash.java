/*
 * Wraps the Baidu splash: the constructor builds it with the slot id and starts loading, the
 * loaded event reports ready, and showAd shows it in the container. Present, click and dismiss
 * events reach the listener as display, click and close.
 */
package mediation.engine.ads.adapter.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import mediation.engine.ads.adapter.AdProxyListener;
import mediation.engine.ads.adapter.SplashAdapter;
import mediation.engine.ads.core.AdBean;

/**
 * The Baidu splash.
 */
public class BaiduSplash extends SplashAdapter {
    private final SplashAd splash;

    public BaiduSplash(Activity activity, AdBean bean, ViewGroup container, AdProxyListener listener) {
        super(activity, bean, container, listener);
        splash = new SplashAd(activity, bean.adSlotId, new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                ready();
            }

            @Override
            public void onAdFailed(String msg) {
                // Failures carry code -1 because the SDK gives only a message.
                failed(msg, -1);
            }

            @Override
            public void onAdPresent() {
                BaiduSplash.this.listener.onDisplayAd(BaiduSplash.this.bean);
            }

            @Override
            public void onAdClick() {
                BaiduSplash.this.listener.onClickAd(BaiduSplash.this.bean);
            }

            @Override
            public void onAdDismissed() {
                BaiduSplash.this.listener.onCloseAd();
            }
        });
        splash.load();
    }

    @Override
    public void showAd() {
        // The ad is shown in the container passed to the constructor.
        splash.show(container);
    }
}
