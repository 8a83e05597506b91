/*
 * Loads one Ubix self-rendered feed ad, copies its material (title, description, source, images,
 * price) into a NativeAdBean tagged with the Ubix platform name, and passes that single bean to
 * the listener. The loaded ad is kept in a field, and registerNativeView later binds the app's own
 * views to it and relays clicks, closes and exposures, setting the inherited click and exposure
 * flags. For bidding requests the config handed on carries the material's price.
 */
package com.solnotec.b.i;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvolin.AdParams;
import com.evvolin.bean.NativeFeedBean;
import com.evvolin.view.nativead.IUbixNativeFeedAd;
import com.evvolin.view.nativead.NativeFeed;
import com.evvolin.view.nativead.NativeFeedActionListener;
import com.evvolin.view.nativead.NativeFeedLoadListener;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.selfrendering.INativeFeedAdActionListener;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.adadapter.selfrendering.feed.NativeFeedAdapter;
import com.solnotec.adadapter.selfrendering.feed.NativeFeedInnerLoadCallbackListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Ubix self-rendered feed, over NativeFeed. A bidding source answers with its price in the
 * config.
 */
public class c extends NativeFeedAdapter {
    /**
     * Set only by a successful load; registerNativeView dereferences it, so it must be called
     * after nativeAdLoad has been delivered.
     */
    private IUbixNativeFeedAd ad;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final NativeFeedInnerLoadCallbackListener listener) {
        final boolean bidding = params.isBidding;
        AdParams adParams = new AdParams.Builder().setPlacementId(config.getSlotId()).build();
        new NativeFeed(activity).loadNativeFeedView(adParams, new NativeFeedLoadListener() {
            @Override
            public void onLoadSuccess(IUbixNativeFeedAd nativeFeedAd) {
                ad = nativeFeedAd;
                NativeFeedBean material = nativeFeedAd.getNativeFeedBean();
                NativeAdBean bean = new NativeAdBean();
                bean.platformName = SdkConfig.Platform.UBIX.name();
                bean.title = material.title;
                bean.description = material.description;
                bean.source = material.source;
                // addAll copies the image entries into the bean's own list.
                bean.imageList.addAll(material.imageList);
                bean.price = material.price;
                SdkConfig answered = bidding ? config.toBuilder().setBidPrice(material.price).build() : config;
                listener.nativeAdLoad(Collections.singletonList(bean), answered);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }
        });
    }

    @Override
    public void registerNativeView(int mateInterpret, final ViewGroup container, List<View> clickViews,
                                   List<ImageView> closeViews, final INativeFeedAdActionListener listener) {
        // A List<ImageView> is not a List<View> in Java generics, so the close views are copied
        // into a new list; a null list stays null.
        List<View> actionViews = closeViews == null ? null : new ArrayList<View>(closeViews);
        ad.registerNativeView(container, clickViews, actionViews, new NativeFeedActionListener() {
            @Override
            public void onClick() {
                // The inherited flags are set before the listener runs, so a listener that reads
                // them sees this event.
                isClicked = true;
                listener.nativeAdClick(container);
            }

            @Override
            public void onClose() {
                listener.nativeAdClose();
            }

            @Override
            public void onAdShow() {
                isExposed = true;
                listener.nativeAdExposure();
            }
        });
    }
}
