/*
 * Loads a reward video and plays it in the activity passed to showAd. loadAd requests the ad
 * through a.slot, stores it and attaches callbacks before reporting load success. Those callbacks
 * map show to exposure plus play start, bar click to click, close to dismiss and completion to
 * play end. Errors become a play error, a verified reward becomes reward verify, and skip becomes
 * video skip.
 */
package com.solnotec.b.h;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.reward.PlatformRewardAdapter;
import com.solnotec.adadapter.template.reward.RewardInnerListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

/**
 * The Pangle reward video.
 */
public class e implements PlatformRewardAdapter {
    /**
     * Set only in the load callback, and showAd needs it.
     */
    private TTRewardVideoAd ad;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final RewardInnerListener listener) {
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(a.slot(config, params), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd loaded) {
                ad = loaded;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdExposure();
                        listener.onVideoPlayStart();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdDismiss();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoPlayEnd();
                    }

                    @Override
                    public void onVideoError() {
                        // The SDK gives no code here, so -1 and a fixed text are passed on.
                        listener.onVideoPlayError(-1, "video error");
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name) {
                        // Only verified rewards are passed on, and amount and name are dropped.
                        // For example, verify false with amount 10 reports nothing.
                        if (verify) {
                            listener.onRewardVerify();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onVideoSkip();
                    }
                });
                listener.onAdLoadSuccess(config);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // The activity here may differ from the one used at load time.
        ad.showRewardVideoAd(activity);
    }
}
