/*
 * Loads GDT template feed ads and hands them on only when all are rendered. loadAd asks for max(1,
 * adNum) ads; onADLoaded records how many came and renders each; every successful render is
 * collected, and when the count reaches the expected number the whole list goes to the listener.
 * Exposure, click and close events are forwarded as they happen.
 */
package com.solnotec.b.c;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.feed.FeedAdapter;
import com.solnotec.adadapter.template.feed.LoadFeedEventListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The GDT template feed: its views are handed on once all are rendered; a bidding source answers
 * with its price in the config.
 */
public class g implements FeedAdapter {
    private NativeExpressAD ad;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, final UniteAdParams params, final LoadFeedEventListener listener) {
        // Shared by the callbacks below: the views rendered so far and, in a one-slot array so the
        // anonymous class can write it, the number loaded.
        final List<View> rendered = new ArrayList<>();
        final int[] expected = new int[1];
        ad = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), config.getSlotId(),
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        listener.onError(new ErrorInfo(error.getErrorCode(), error.getErrorMsg(), config, ""));
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> views) {
                        // E.g. three views loaded: expected becomes 3 and the list is handed on at
                        // the third successful render.
                        expected[0] = views.size();
                        for (NativeExpressADView view : views) {
                            view.render();
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView view) {
                        // A single failed render reports an error with code -1 for the source.
                        listener.onError(new ErrorInfo(-1, "render failed", config, ""));
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView view) {
                        rendered.add(view);
                        if (rendered.size() == expected[0]) {
                            // When bidding, the config is copied with the SDK's eCPM as bid price;
                            // otherwise it is passed unchanged.
                            listener.onAdRenderSuccess(rendered,
                                    params.isBidding ? config.toBuilder().setBidPrice(ad.getECPM()).build() : config);
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView view) {
                        // The true flag is passed on every exposure and click from this adapter.
                        listener.onAdExposure(true);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView view) {
                        listener.onAdClicked(true);
                    }

                    @Override
                    public void onADClosed(NativeExpressADView view) {
                        listener.onAdDismiss();
                    }
                });
        ad.loadAD(Math.max(1, params.adNum));
    }
}
