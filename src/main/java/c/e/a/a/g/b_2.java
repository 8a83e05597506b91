package c.e.a.a.g;

import android.app.Activity;

import com.huawei.hms.ads.reward.RewardAd;

import c.e.a.a.t;
import mediation.engine.ads.core.AdBean;

/**
 * The Huawei reward video of the Hl SDK.
 */
public class b_2 extends t {
    private RewardAd ad;

    public b_2(Activity activity, AdBean bean, c.e.a.a.b_2 listener) {
        super(activity, bean, listener);
    }

    @Override
    public void a() {
        ad = new RewardAd(activity, bean.adSlotId);
        ad.loadAd(new RewardAd.RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                loaded("0");
            }

            @Override
            public void onRewardAdFailedToLoad(int code) {
                failed("huawei reward failed", code);
            }
        });
    }

    @Override
    public void showAd() {
        ad.show(activity, new RewardAd.RewardAdStatusListener() {
            @Override
            public void onRewardAdOpened() {
                listener.a(bean);
            }

            @Override
            public void onRewardAdClosed() {
                listener.onAdClose();
            }

            @Override
            public void onRewarded() {
                listener.onPlayEnd();
            }

            @Override
            public void onRewardAdFailedToShow(int code) {
            }
        });
    }
}
