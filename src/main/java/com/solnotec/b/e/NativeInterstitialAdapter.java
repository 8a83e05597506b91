/*
 * Loads a JD native ad for one source and lets the app bind its own views to it. loadAd keeps the
 * params and the loaded ad and hands the listener a NativeAdBean made from the first material;
 * registerNativeView, which needs a loaded ad, registers the click and creative views and forwards
 * exposure, click and close. The static load and bean helpers are also used by the JD feed
 * adapter, and the onShown hook lets the splash subclass act once the ad is visible.
 */
package com.solnotec.b.e;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.JadNative;
import com.jd.ad.sdk.core.an.JadMaterialData;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.core.an.JadNativeAdInteractionListener;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadError;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.selfrendering.INativeAdActionListener;
import com.solnotec.adadapter.selfrendering.InnerNativeLoadCallbackListener;
import com.solnotec.adadapter.selfrendering.NativeAdAdapter;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The JD self-rendered interstitial: a JD native ad whose views the app lays out.
 */
public class NativeInterstitialAdapter implements NativeAdAdapter {
    /**
     * Kept for subclasses; the splash subclass reads its show time.
     */
    protected UniteAdParams params;
    private JadNativeAd ad;

    @Override
    public void loadAd(Activity activity, UniteAdParams params, final SdkConfig config, final InnerNativeLoadCallbackListener listener) {
        this.params = params;
        load(activity, config, new JadNativeAdCallback() {
            @Override
            public void nativeAdDidLoad(JadNativeAd loaded) {
                ad = loaded;
                listener.nativeAdLoad(bean(loaded), config);
            }

            @Override
            public void nativeAdDidFail(JadNativeAd failed, JadError error) {
                listener.onError(new ErrorInfo(error.getCode(), error.getMessage(), config, ""));
            }
        });
    }

    static void load(Activity activity, SdkConfig config, JadNativeAdCallback callback) {
        // Deep links are always allowed for the slot.
        JadNativeSlot slot = new JadNativeSlot.Builder().setPlacementId(config.getSlotId()).setSupportDeepLink(true).build();
        JadNative.getInstance().loadFeedAd(activity, slot, callback);
    }

    static NativeAdBean bean(JadNativeAd ad) {
        // Only the first material is used, so the data list must hold at least one.
        JadMaterialData data = ad.getDataList().get(0);
        NativeAdBean bean = new NativeAdBean();
        bean.platformName = SdkConfig.Platform.JINGMEI.name();
        bean.title = data.getAdTitle();
        bean.description = data.getAdDescription();
        bean.imageList.addAll(data.getAdImages());
        return bean;
    }

    /**
     * The click and creative views both open the ad.
     */
    @Override
    public void registerNativeView(Activity activity, final ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                   final INativeAdActionListener listener) {
        // A copy, so appending the creative views leaves the caller's list unchanged; clickViews
        // must be non-null while creativeViews may be null.
        List<View> views = new ArrayList<>(clickViews);
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        // No close views are registered here.
        ad.registerNativeView(activity, container, views, null, new JadNativeAdInteractionListener() {
            @Override
            public void nativeAdBecomeVisible(JadNativeAd shown) {
                listener.nativeAdExposure();
                // Exposure is reported first, then the hook runs.
                onShown(container, listener);
            }

            @Override
            public void nativeAdDidClick(JadNativeAd clicked, View view) {
                listener.nativeAdClick(view);
            }

            @Override
            public void nativeAdDidClose(JadNativeAd closed, View view) {
                listener.nativeAdClose(view);
            }
        });
    }

    /**
     * What happens once the ad is on screen; nothing more for an interstitial.
     */
    protected void onShown(ViewGroup container, INativeAdActionListener listener) {
    }
}
