/*
 * Wraps the GDT reward video behind PlatformRewardAdapter: loadAd creates the SDK object with a
 * listener that translates each SDK event to the reward listener and starts the fetch; showAd then
 * plays it on an activity.
 */
package com.solnotec.b.c;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.reward.PlatformRewardAdapter;
import com.solnotec.adadapter.template.reward.RewardInnerListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.Map;

/**
 * The GDT reward video; an error once it is loaded is a play error.
 */
public class e implements PlatformRewardAdapter {
    /**
     * Set in loadAd; showAd needs a prior load.
     */
    private RewardVideoAD reward;
    /**
     * Set on the first successful load and never cleared, it decides how later errors are
     * reported.
     */
    private boolean loaded;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final RewardInnerListener listener) {
        reward = new RewardVideoAD(activity, config.getSlotId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                loaded = true;
                listener.onAdLoadSuccess(config);
            }

            @Override
            public void onADShow() {
                // The SDK's show event is reported as the start of play.
                listener.onVideoPlayStart();
            }

            @Override
            public void onADExpose() {
                listener.onAdExposure();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward payload map is not forwarded; only the fact of the reward is.
                listener.onRewardVerify();
            }

            @Override
            public void onADClick() {
                listener.onAdClicked();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoPlayEnd();
            }

            @Override
            public void onADClose() {
                listener.onAdDismiss();
            }

            @Override
            public void onError(AdError error) {
                // Before a load an error is the source's load failure; after it, e.g. a failure
                // during playback, it is a play error with the raw code and message.
                if (loaded) {
                    listener.onVideoPlayError(error.getErrorCode(), error.getErrorMsg());
                } else {
                    listener.onError(new ErrorInfo(error.getErrorCode(), error.getErrorMsg(), config, ""));
                }
            }
        });
        reward.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        reward.showAD(activity);
    }
}
