/*
 * Loads a JD template feed: the shared placement drives the load, and the base JadEvents maps
 * failures to errors while this subclass forwards the rest.
 */
package com.solnotec.b.e;

import android.app.Activity;
import android.view.View;

import com.jd.ad.sdk.imp.feed.JadFeed;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.feed.FeedAdapter;
import com.solnotec.adadapter.template.feed.LoadFeedEventListener;
import com.solnotec.pb.api.SdkConfig;

import java.util.Collections;

/**
 * The JD template feed.
 */
public class g implements FeedAdapter {

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final LoadFeedEventListener listener) {
        // The plain JadEvents is used rather than Inner, since the feed listener's click and
        // exposure methods take a boolean flag.
        new JadFeed(activity, a.placement(config, params), new JadEvents(config, listener) {
            @Override
            public void onAdRenderSuccess(View view) {
                // The one rendered view goes on in a singleton list, with the config unchanged.
                listener.onAdRenderSuccess(Collections.singletonList(view), config);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked(true);
            }

            @Override
            public void onAdExposure() {
                listener.onAdExposure(true);
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismiss();
            }
        }).loadAd();
    }
}
