/*
 * Loads GDT self-rendered feed ads and binds the first of them to the app's views. loadAd turns
 * every returned ad into a NativeAdBean for the listener and keeps the first as ad;
 * registerNativeView, which must follow a load, hooks that ad's exposure and click events to the
 * action listener and binds it to the click views.
 */
package com.solnotec.b.c;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.selfrendering.INativeFeedAdActionListener;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.adadapter.selfrendering.feed.NativeFeedAdapter;
import com.solnotec.adadapter.selfrendering.feed.NativeFeedInnerLoadCallbackListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The GDT self-rendered feed. GDT binds its ad to a NativeAdContainer: one is put into the app's
 * container when that is none. A bidding source answers with its price in the config.
 */
public class d extends NativeFeedAdapter {
    /**
     * First ad of the last load; only this one is bound by registerNativeView.
     */
    private NativeUnifiedADData ad;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, final UniteAdParams params, final NativeFeedInnerLoadCallbackListener listener) {
        final boolean bidding = params.isBidding;
        // Requests max(1, adNum) ads, so an adNum of 0 or less still asks for one.
        new NativeUnifiedAD(activity, config.getSlotId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // An empty result leaves ad null and the beans list empty.
                ad = ads.isEmpty() ? null : ads.get(0);
                List<NativeAdBean> beans = new ArrayList<>();
                for (NativeUnifiedADData one : ads) {
                    NativeAdBean bean = new NativeAdBean();
                    bean.platformName = SdkConfig.Platform.GDT.name();
                    bean.title = one.getTitle();
                    bean.description = one.getDesc();
                    bean.imageList.add(one.getImgUrl());
                    // Each bean keeps its own price, while the config only ever gets the first
                    // ad's.
                    bean.price = one.getECPM();
                    beans.add(bean);
                }
                // Bidding with a first ad copies the config with that ad's eCPM as bid price, e.g.
                // an eCPM of 500 gives bidPrice 500; otherwise the config is passed unchanged.
                listener.nativeAdLoad(beans, bidding && ad != null ? config.toBuilder().setBidPrice(ad.getECPM()).build() : config);
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onError(new ErrorInfo(error.getErrorCode(), error.getErrorMsg(), config, ""));
            }
        }).loadData(Math.max(1, params.adNum));
    }

    @Override
    public void registerNativeView(int mateInterpret, ViewGroup container, List<View> clickViews, List<ImageView> closeViews,
                                   final INativeFeedAdActionListener listener) {
        NativeAdContainer adContainer;
        // GDT binds only into a NativeAdContainer: the app's container is used directly when it is
        // one, otherwise a new one is added inside it.
        if (container instanceof NativeAdContainer) {
            adContainer = (NativeAdContainer) container;
        } else {
            adContainer = new NativeAdContainer(container.getContext());
            container.addView(adContainer, 0, 0);
        }
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Sets the inherited exposure and click flags before telling the listener.
                isExposed = true;
                listener.nativeAdExposure();
            }

            @Override
            public void onADClicked() {
                isClicked = true;
                listener.nativeAdClick(null);
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        // Binds with no layout params, making the app's click views the ones that open the ad.
        ad.bindAdToView(container.getContext(), adContainer, null, clickViews);
        // Close views go to the inherited helper with the same action listener.
        bindCloseViews(closeViews, listener);
    }
}
