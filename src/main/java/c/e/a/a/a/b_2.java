package c.e.a.a.a;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import c.e.a.a.t;
import mediation.engine.ads.core.AdBean;

/**
 * The Baidu reward video of the Hl SDK.
 */
public class b_2 extends t {
    private RewardVideoAd ad;

    public b_2(Activity activity, AdBean bean, c.e.a.a.b_2 listener) {
        super(activity, bean, listener);
    }

    @Override
    public void a() {
        ad = new RewardVideoAd(activity, bean.adSlotId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onVideoDownloadSuccess() {
                loaded("0");
            }

            @Override
            public void onAdFailed(String msg) {
                failed(msg, -1);
            }

            @Override
            public void onAdShow() {
                listener.a(bean);
            }

            @Override
            public void onAdClick() {
                listener.b(bean);
            }

            @Override
            public void onAdClose(float playScale) {
                listener.onAdClose();
            }

            @Override
            public void playCompletion() {
                listener.onPlayEnd();
            }

            @Override
            public void onRewardVerify(boolean verify) {
            }
        });
        ad.load();
    }

    @Override
    public void showAd() {
        ad.show();
    }
}
