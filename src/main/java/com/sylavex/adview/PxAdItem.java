/*
 * Shows a Px native ad as a title-and-description card and registers that card with the ad's info.
 */
package com.sylavex.adview;

import android.content.Context;

import com.fulishe.ad.client.PxNativeInfo;

/**
 * A Px ad in a news row.
 */
public class PxAdItem extends AdContainerView {

    public PxAdItem(Context context) {
        super(context);
    }

    public void bindData(PxNativeInfo info) {
        AdItemViews views = new AdItemViews(getContext());
        views.title.setText(info.getTitle());
        views.desc.setText(info.getDesc());
        addView(views.card);
        // The card is added to this item before it is registered.
        info.registerView(views.card);
    }
}
