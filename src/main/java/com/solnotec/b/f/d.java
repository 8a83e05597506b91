/*
 * Loads native ads for the host to draw itself and lets the host's views drive one of them. loadAd
 * requests params.adNum ads (at least 1, through b.scene). It turns each ad into a NativeAdBean
 * holding title, description, source and image URLs, and hands the list to the listener.
 * registerNativeView binds the host's container and click views to the stored ad. It reports
 * clicks and exposure, setting the inherited isClicked and isExposed flags first.
 */
package com.solnotec.b.f;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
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
 * The Kuaishou self-rendered feed.
 */
public class d extends NativeFeedAdapter {
    /**
     * Holds the first ad of the last load. registerNativeView always binds this ad, whichever bean
     * the host drew.
     */
    private KsNativeAd ad;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final NativeFeedInnerLoadCallbackListener listener) {
        KsAdSDK.getLoadManager().loadNativeAd(b.scene(config, params.adNum), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> ads) {
                // Beans are built for every ad, but only the first ad is kept for interaction.
                // With adNum 3, the host gets three beans but can register only the first.
                ad = ads.get(0);
                List<NativeAdBean> beans = new ArrayList<>();
                for (KsNativeAd one : ads) {
                    NativeAdBean bean = new NativeAdBean();
                    bean.platformName = SdkConfig.Platform.KUAISHOU.name();
                    // The bean's title comes from the ad's app name.
                    bean.title = one.getAppName();
                    bean.description = one.getAdDescription();
                    bean.source = one.getCorporationName();
                    // Every image URL of the ad is added, so one bean can hold several.
                    for (KsImage image : one.getImageList()) {
                        bean.imageList.add(image.getImageUrl());
                    }
                    beans.add(bean);
                }
                listener.nativeAdLoad(beans, config);
            }
        });
    }

    @Override
    public void registerNativeView(int mateInterpret, ViewGroup container, List<View> clickViews, List<ImageView> closeViews,
                                   final INativeFeedAdActionListener listener) {
        ad.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd clicked) {
                // The inherited flag is set before the listener is told.
                isClicked = true;
                listener.nativeAdClick(view);
            }

            @Override
            public void onAdShow(KsNativeAd shown) {
                isExposed = true;
                listener.nativeAdExposure();
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener startDownload) {
                return false;
            }
        });
        // Close views are bound after the interaction listener and use the same action listener.
        bindCloseViews(closeViews, listener);
    }
}
