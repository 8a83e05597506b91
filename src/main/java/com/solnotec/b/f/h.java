/*
 * Loads template feed ads that the SDK renders and hands them to the listener as ready views. The
 * request asks for params.adNum ads (at least 1, through b.scene). Each ad gets a listener for
 * click, show and dislike before its view is taken. All the views then go to the listener in a
 * single onAdRenderSuccess call, together with the config.
 */
package com.solnotec.b.f;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.feed.FeedAdapter;
import com.solnotec.adadapter.template.feed.LoadFeedEventListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The Kuaishou template feed: the SDK renders each ad's view.
 */
public class h implements FeedAdapter {

    @Override
    public void loadAd(final Activity activity, final SdkConfig config, UniteAdParams params, final LoadFeedEventListener listener) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(b.scene(config, params.adNum), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                List<View> views = new ArrayList<>();
                for (KsFeedAd ad : ads) {
                    // Each ad gets its own listener, but all of them feed the same
                    // LoadFeedEventListener, so an event does not say which ad fired it.
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            listener.onAdClicked(true);
                        }

                        @Override
                        public void onAdShow() {
                            listener.onAdExposure(true);
                        }

                        @Override
                        public void onDislikeClicked() {
                            // A dislike is reported as dismiss.
                            listener.onAdDismiss();
                        }
                    });
                    views.add(ad.getFeedView(activity));
                }
                listener.onAdRenderSuccess(views, config);
            }
        });
    }
}
