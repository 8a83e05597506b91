/*
 * Turns a GDT native (self-rendered) ad into a splash: the constructor asks for one ad and reports
 * ready with the first one returned. showAd puts the title in a NativeAdContainer inside the
 * container, binds the ad to it with the title as the clickable view, and reports the close after
 * five seconds. Exposure and click events from the bound ad reach the listener; showAd needs the
 * ready call first.
 */
package mediation.engine.ads.adapter.gdt.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

import mediation.engine.ads.adapter.AdProxyListener;
import mediation.engine.ads.adapter.SplashAdapter;
import mediation.engine.ads.core.AdBean;

/**
 * A GDT self-rendered (feed) ad standing in for the splash: its title fills the container for the
 * splash's five seconds.
 */
public class GdtNativeSplash extends SplashAdapter {
    private NativeUnifiedADData ad;

    public GdtNativeSplash(Activity activity, AdBean bean, ViewGroup container, AdProxyListener listener) {
        super(activity, bean, container, listener);
        new NativeUnifiedAD(activity, bean.adSlotId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // Only one ad is requested, so the first in the list is the one used.
                ad = ads.get(0);
                ready();
            }

            @Override
            public void onNoAD(AdError error) {
                failed(error.getErrorMsg(), error.getErrorCode());
            }
        }).loadData(1);
    }

    @Override
    public void showAd() {
        // bindAdToView takes a NativeAdContainer, so the title goes into one before that goes into
        // the splash container.
        final NativeAdContainer adContainer = new NativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0xFF1E88E5);
        title.setGravity(Gravity.CENTER);
        adContainer.addView(title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Errors and status changes of the bound ad are ignored; only exposure and click are
        // passed on.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                listener.onDisplayAd(bean);
            }

            @Override
            public void onADClicked() {
                listener.onClickAd(bean);
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        // The title is the only view bound as clickable.
        ad.bindAdToView(activity, adContainer, null, Collections.<View>singletonList(title));
        // The close comes after a fixed 5000 ms; the views stay in the container.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onCloseAd();
            }
        }, 5000);
    }
}
