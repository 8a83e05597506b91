package c.e.a.a.o;

import android.app.Activity;

import com.sigmob.windad.rewardVideo.WindRewardedVideoAd;

import c.e.a.a.b_2;
import c.e.a.a.t;
import mediation.engine.ads.core.AdBean;

/**
 * The Sigmob reward video of the Hl SDK.
 */
public class c_2 extends t {
    private WindRewardedVideoAd ad;

    public c_2(Activity activity, AdBean bean, b_2 listener) {
        super(activity, bean, listener);
    }

    @Override
    public void a() {
        ad = new WindRewardedVideoAd(activity, bean.adSlotId, new WindRewardedVideoAd.WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess() {
                loaded("0");
            }

            @Override
            public void onVideoAdLoadError(int code, String msg) {
                failed(msg, code);
            }

            @Override
            public void onVideoAdPlayStart() {
                listener.a(bean);
            }

            @Override
            public void onVideoAdClicked() {
                listener.b(bean);
            }

            @Override
            public void onVideoAdPlayEnd() {
                listener.onPlayEnd();
            }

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
