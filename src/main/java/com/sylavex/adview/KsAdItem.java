/*
 * Shows a Kuaishou native ad as a title-and-description card and registers this whole item with
 * the ad, listing only the card as clickable; the interaction listener reacts to nothing.
 */
package com.sylavex.adview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.kwad.sdk.api.KsNativeAd;

import java.util.Collections;

/**
 * A Kuaishou ad in a news row.
 */
public class KsAdItem extends AdContainerView {

    public KsAdItem(Context context) {
        super(context);
    }

    public void bindData(KsNativeAd ad) {
        AdItemViews views = new AdItemViews(getContext());
        // The app name serves as the card's title.
        views.title.setText(ad.getAppName());
        views.desc.setText(ad.getAdDescription());
        addView(views.card);
        // This item is the registered container, while the card is the only view in the clickable
        // list.
        ad.registerViewForInteraction(this, Collections.<View>singletonList(views.card), new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd clicked) {
            }

            @Override
            public void onAdShow(KsNativeAd shown) {
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener startDownload) {
                // Returning false means this listener does not handle the download dialog itself.
                return false;
            }
        });
    }
}
