/*
 * Loads one reward video and plays it when asked. loadAd keeps the listener, requests a single ad
 * through b.scene, stores the first ad returned and reports load success. showAd attaches
 * callbacks that pass on click, dismiss, play error, play end, reward verification and
 * skip-to-end. Play start counts as both exposure and play start. showAd then plays the ad in the
 * given activity.
 */
package com.solnotec.b.f;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.reward.PlatformRewardAdapter;
import com.solnotec.adadapter.template.reward.RewardInnerListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.List;

/**
 * The Kuaishou reward video.
 */
public class f implements PlatformRewardAdapter {
    /**
     * Kept for showAd, which registers the SDK callbacks only at show time.
     */
    private RewardInnerListener listener;
    private KsRewardVideoAd ad;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final RewardInnerListener listener) {
        this.listener = listener;
        KsAdSDK.getLoadManager().loadRewardVideoAd(b.scene(config, 1), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                // Only the first ad of the list is kept. showAd needs it, so it must follow load
                // success.
                ad = ads.get(0);
                listener.onAdLoadSuccess(config);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onPageDismiss() {
                listener.onAdDismiss();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // The extra code is passed on as text; for example, extra 12 becomes "12".
                listener.onVideoPlayError(code, String.valueOf(extra));
            }

            @Override
            public void onVideoPlayEnd() {
                listener.onVideoPlayEnd();
            }

            @Override
            public void onVideoPlayStart() {
                // One SDK event gives exposure first, then play start.
                listener.onAdExposure();
                listener.onVideoPlayStart();
            }

            @Override
            public void onRewardVerify() {
                listener.onRewardVerify();
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                listener.onVideoSkipToEnd(playDuration);
            }
        });
        ad.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
    }
}
