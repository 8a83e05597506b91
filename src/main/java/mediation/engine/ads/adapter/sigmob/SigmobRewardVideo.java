/*
 * Wraps a WindRewardedVideoAd. loadAd builds a fresh ad for bean.adSlotId with one listener for
 * all later events, then starts its load, and showAd plays it. Load success and error go to loaded
 * and failed. Play start, click, play end and close are passed on to the RewardVideoListener.
 */
package mediation.engine.ads.adapter.sigmob;

import android.app.Activity;

import com.sigmob.windad.rewardVideo.WindRewardedVideoAd;

import mediation.engine.ads.adapter.RewardVideoAdapter;
import mediation.engine.ads.adapter.RewardVideoListener;
import mediation.engine.ads.core.AdBean;

/**
 * The Sigmob reward video of the Hl SDK.
 */
public class SigmobRewardVideo extends RewardVideoAdapter {
    private WindRewardedVideoAd ad;

    public SigmobRewardVideo(Activity activity, AdBean bean, RewardVideoListener listener) {
        super(activity, bean, listener);
    }

    @Override
    public void loadAd() {
        // Each loadAd replaces ad, so showAd shows the latest one; before any loadAd, ad is null.
        ad = new WindRewardedVideoAd(activity, bean.adSlotId, new WindRewardedVideoAd.WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess() {
                // loaded receives the fixed "0" whatever ad arrived.
                loaded("0");
            }

            @Override
            public void onVideoAdLoadError(int code, String msg) {
                failed(msg, code);
            }

            @Override
            public void onVideoAdPlayStart() {
                listener.onAdShow(bean);
            }

            @Override
            public void onVideoAdClicked() {
                listener.onAdClick(bean);
            }

            @Override
            public void onVideoAdPlayEnd() {
                listener.onPlayEnd();
            }

            // The rewarded flag is not forwarded, so onAdClose is called alike for rewarded and
            // unrewarded closes.
            @Override
            public void onVideoAdClosed(boolean rewarded) {
                listener.onAdClose();
            }
        });
        ad.loadAd();
    }

    @Override
    public void showAd() {
        ad.show();
    }
}
