/*
 * Loads a JD self-rendered feed ad through the shared helpers of NativeInterstitialAdapter and
 * binds the app's views to it. loadAd saves the activity and the ad, handing the listener a
 * one-element bean list; registerNativeView needs both, since the SDK's registration takes an
 * activity the feed contract does not pass. destroy releases the ad.
 */
package com.solnotec.b.e;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.core.an.JadNativeAdInteractionListener;
import com.jd.ad.sdk.model.error.JadError;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.selfrendering.INativeFeedAdActionListener;
import com.solnotec.adadapter.selfrendering.feed.NativeFeedAdapter;
import com.solnotec.adadapter.selfrendering.feed.NativeFeedInnerLoadCallbackListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The JD self-rendered feed.
 */
public class c extends NativeFeedAdapter {
    /**
     * Saved in loadAd for registerNativeView.
     */
    private Activity activity;
    private JadNativeAd ad;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final NativeFeedInnerLoadCallbackListener listener) {
        this.activity = activity;
        NativeInterstitialAdapter.load(activity, config, new JadNativeAdCallback() {
            @Override
            public void nativeAdDidLoad(JadNativeAd loaded) {
                ad = loaded;
                // Always a single bean, from the first material of the ad; the config goes on
                // without a bid price.
                listener.nativeAdLoad(Collections.singletonList(NativeInterstitialAdapter.bean(loaded)), config);
            }

            @Override
            public void nativeAdDidFail(JadNativeAd failed, JadError error) {
                listener.onError(new ErrorInfo(error.getCode(), error.getMessage(), config, ""));
            }
        });
    }

    @Override
    public void registerNativeView(int mateInterpret, ViewGroup container, List<View> clickViews, List<ImageView> closeViews,
                                   final INativeFeedAdActionListener listener) {
        // The close views are copied into a List<View> because the SDK wants that type; null stays
        // null.
        List<View> closes = closeViews == null ? null : new ArrayList<View>(closeViews);
        ad.registerNativeView(activity, container, clickViews, closes, new JadNativeAdInteractionListener() {
            @Override
            public void nativeAdBecomeVisible(JadNativeAd shown) {
                // Sets the inherited exposure and click flags before forwarding.
                isExposed = true;
                listener.nativeAdExposure();
            }

            @Override
            public void nativeAdDidClick(JadNativeAd clicked, View view) {
                isClicked = true;
                listener.nativeAdClick(view);
            }

            @Override
            public void nativeAdDidClose(JadNativeAd closed, View view) {
                // The close event is forwarded without the view.
                listener.nativeAdClose();
            }
        });
    }

    @Override
    public void destroy() {
        // Guarded so destroy before any load does nothing.
        if (ad != null) {
            ad.destroy();
        }
    }
}
