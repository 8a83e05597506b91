/*
 * Wraps the Huawei reward ad: loadAd builds it with the slot id and loads it, reporting ecpm "0"
 * on success, and showAd plays it over the activity with a status listener. Open, close and reward
 * events reach the listener as show, close and play end.
 */
package mediation.engine.ads.adapter.huawei;

import android.app.Activity;

import com.huawei.hms.ads.reward.RewardAd;

import mediation.engine.ads.adapter.RewardVideoAdapter;
import mediation.engine.ads.adapter.RewardVideoListener;
import mediation.engine.ads.core.AdBean;

/**
 * The Huawei reward video of the Hl SDK.
 */
public class HuaweiRewardVideo extends RewardVideoAdapter {
    private RewardAd ad;

    public HuaweiRewardVideo(Activity activity, AdBean bean, RewardVideoListener listener) {
        super(activity, bean, listener);
    }

    @Override
    public void loadAd() {
        ad = new RewardAd(activity, bean.adSlotId);
        ad.loadAd(new RewardAd.RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                loaded("0");
            }

            @Override
            public void onRewardAdFailedToLoad(int code) {
                // The SDK gives only a code, so the message is fixed text.
                failed("huawei reward failed", code);
            }
        });
    }

    @Override
    public void showAd() {
        ad.show(activity, new RewardAd.RewardAdStatusListener() {
            @Override
            public void onRewardAdOpened() {
                listener.onAdShow(bean);
            }

            @Override
            public void onRewardAdClosed() {
                listener.onAdClose();
            }

            @Override
            public void onRewarded() {
                // The reward event stands for the end of play here; a failure to show is ignored.
                listener.onPlayEnd();
            }

            @Override
            public void onRewardAdFailedToShow(int code) {
            }
        });
    }
}
