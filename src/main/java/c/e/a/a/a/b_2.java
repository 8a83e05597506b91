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
            public void onVideoDownloadSuccess() { loaded("0"); }
            public void onAdFailed(String msg) { failed(msg, -1); }
            public void onAdShow() { listener.a(bean); }
            public void onAdClick() { listener.b(bean); }
            public void onAdClose(float playScale) { listener.onAdClose(); }
            public void playCompletion() { listener.onPlayEnd(); }
            public void onRewardVerify(boolean verify) { }
        });
        ad.load();
    }

    @Override
    public void showAd() {
        ad.show();
    }
}
