/*
 * Loads Pangle express feed ads for one slot and renders each of them, collecting the rendered
 * views in one shared list that goes to the feed listener only once its length equals the number
 * of ads loaded. Load and render errors go to the listener as ErrorInfo with the source's config,
 * clicks and shows are forwarded, and a chosen dislike reason is reported as a dismiss.
 */
package com.solnotec.b.h;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.feed.FeedAdapter;
import com.solnotec.adadapter.template.feed.LoadFeedEventListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The Pangle template feed: express ads, handed on once all are rendered; a dislike dismisses.
 */
public class g implements FeedAdapter {

    @Override
    public void loadAd(final Activity activity, final SdkConfig config, UniteAdParams params, final LoadFeedEventListener listener) {
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(a.slot(config, params), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
                // Shared by every ad's render callback; views are added in the order their renders
                // finish, which may differ from the load order.
                final List<View> rendered = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            listener.onAdClicked(true);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            listener.onAdExposure(true);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            listener.onError(new ErrorInfo(code, msg, config, ""));
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            rendered.add(view);
                            // With three ads, the third onRenderSuccess makes the size 3 and the
                            // whole list is handed on once; if a render fails instead, the size
                            // never reaches the count and only the error is reported. An empty
                            // load renders nothing and reports nothing.
                            if (rendered.size() == ads.size()) {
                                listener.onAdRenderSuccess(rendered, config);
                            }
                        }
                    });
                    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            listener.onAdDismiss();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // Both callbacks are attached before render(), which is what starts the render
                    // callbacks above.
                    ad.render();
                }
            }
        });
    }
}
