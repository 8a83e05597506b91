/*
 * Loads one Ubix template feed ad sized by the request's width and height, forwards its exposure,
 * click and dismiss events, and hands its single view to the listener. For a bidding request the
 * config handed on carries the ad's bid price; otherwise the config is passed on as is. Load
 * failures become ErrorInfo with the config.
 */
package com.solnotec.b.i;

import android.app.Activity;

import com.evvolin.AdParams;
import com.evvolin.view.feed.IUbixFeedAd;
import com.evvolin.view.feed.UbixFeed;
import com.evvolin.view.feed.UbixFeedActionListener;
import com.evvolin.view.feed.UbixFeedLoadListener;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.feed.FeedAdapter;
import com.solnotec.adadapter.template.feed.LoadFeedEventListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.Collections;

/**
 * The Ubix template feed, over UbixFeed. A bidding source answers with its price in the config.
 */
public class a implements FeedAdapter {

    @Override
    public void loadAd(Activity activity, final SdkConfig config, final UniteAdParams params, final LoadFeedEventListener listener) {
        // Read once here so the callback, which runs later, uses this request's flag.
        final boolean bidding = params.isBidding;
        AdParams adParams = new AdParams.Builder()
                .setPlacementId(config.getSlotId())
                .setWidth(params.width)
                .setHeight(params.height)
                .build();
        new UbixFeed(activity, adParams, new UbixFeedLoadListener() {
            @Override
            public void loadSucess(IUbixFeedAd feedAd) {
                feedAd.setUbixFeedActionListener(new UbixFeedActionListener() {
                    @Override
                    public void onAdExposure() {
                        listener.onAdExposure(true);
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked(true);
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onAdDismiss();
                    }
                });
                // toBuilder builds a new config, so the caller's config keeps its own price and
                // only the one handed on carries the ad's bid price.
                SdkConfig answered = bidding ? config.toBuilder().setBidPrice(feedAd.getBidPrice()).build() : config;
                listener.onAdRenderSuccess(Collections.singletonList(feedAd.getView()), answered);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }
        }).load();
    }
}
