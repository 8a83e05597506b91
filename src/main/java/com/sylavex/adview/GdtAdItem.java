/*
 * Builds a plain title-and-description card for a GDT self-rendered ad, wraps it in the SDK's
 * NativeAdContainer, adds that to this item and binds the ad with the card as its clickable view.
 */
package com.sylavex.adview;

import android.content.Context;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;

/**
 * A GDT ad in a news row.
 */
public class GdtAdItem extends AdContainerView {
    public NativeUnifiedADData nativeAdData;

    public GdtAdItem(Context context) {
        super(context);
    }

    /**
     * Each call adds another container, so call it once per item.
     */
    public void bindData(NativeUnifiedADData data) {
        AdItemViews views = new AdItemViews(getContext());
        views.title.setText(data.getTitle());
        views.desc.setText(data.getDesc());
        NativeAdContainer container = new NativeAdContainer(getContext());
        container.addView(views.card);
        addView(container);
        // The card is already inside the container when binding, and it is the only view passed as
        // clickable.
        data.bindAdToView(getContext(), container, null, Collections.<android.view.View>singletonList(views.card));
    }
}
