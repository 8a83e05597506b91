/*
 * Loads native feed ads for the host to draw and binds the host's views to one of them. loadAd
 * requests ads through a.slot (at least 1, at the params' size) and keeps the first one. It maps
 * each ad to a NativeAdBean with title, description, source and one image URL, then passes all the
 * beans to the listener. registerNativeView binds the container and click views to the stored ad,
 * sets the inherited click and exposure flags, forwards those events, and then binds the close
 * views.
 */
package com.solnotec.b.h;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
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
 * The Pangle self-rendered feed.
 */
public class c extends NativeFeedAdapter {
    /**
     * The first ad of the last load. registerNativeView always binds this ad, so it needs a
     * finished load.
     */
    private TTFeedAd ad;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final NativeFeedInnerLoadCallbackListener listener) {
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(a.slot(config, params), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                ad = ads.get(0);
                // Beans are built for every ad, but only the first ad is kept. With three ads, the
                // host sees three beans yet can bind only the first.
                List<NativeAdBean> beans = new ArrayList<>();
                for (TTFeedAd one : ads) {
                    NativeAdBean bean = new NativeAdBean();
                    bean.platformName = SdkConfig.Platform.PANGLE.name();
                    bean.title = one.getTitle();
                    bean.description = one.getDescription();
                    bean.source = one.getSource();
                    // One URL is added per ad, taken from getImageUrl.
                    bean.imageList.add(one.getImageUrl());
                    beans.add(bean);
                }
                listener.nativeAdLoad(beans, config);
            }
        });
    }

    @Override
    public void registerNativeView(int mateInterpret, ViewGroup container, List<View> clickViews, List<ImageView> closeViews,
                                   final INativeFeedAdActionListener listener) {
        ad.registerViewForInteraction(container, clickViews, new TTFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTFeedAd clicked) {
                isClicked = true;
                listener.nativeAdClick(view);
            }

            @Override
            public void onAdShow(TTFeedAd shown) {
                isExposed = true;
                listener.nativeAdExposure();
            }
        });
        bindCloseViews(closeViews, listener);
    }
}
