/*
 * Loads a full-screen video ad and plays it when shown. loadAd keeps the activity, requests the ad
 * through a.slot and stores it. It attaches callbacks that report show as exposure, bar click as
 * click and close as dismiss, and then reports load success. showAd plays the stored ad in the
 * activity saved at load time.
 */
package com.solnotec.b.h;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.IInnerEventListener;
import com.solnotec.adadapter.template.interstitial.InterstitialAdapter;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

/**
 * The Pangle interstitial of CSJ interstitial type 1: a full-screen video.
 */
public class d implements InterstitialAdapter {
    private Activity activity;
    private TTFullScreenVideoAd ad;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final IInnerEventListener listener) {
        this.activity = activity;
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(a.slot(config, params), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd loaded) {
                ad = loaded;
                // The listener is attached at load, before success is reported, so it is in place
                // before showAd can run.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdExposure();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdDismiss();
                    }

                    // Video completion and skip are received but not passed on; the
                    // IInnerEventListener gets no video events here.
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                listener.onAdLoadSuccess(config);
            }
        });
    }

    @Override
    public void showAd() {
        // Needs load success first, because ad is set only in the load callback.
        ad.showFullScreenVideoAd(activity);
    }
}
