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
            public void onVideoAdLoadSuccess() { loaded("0"); }
            public void onVideoAdLoadError(int code, String msg) { failed(msg, code); }
            public void onVideoAdPlayStart() { listener.a(bean); }
            public void onVideoAdClicked() { listener.b(bean); }
            public void onVideoAdPlayEnd() { listener.onPlayEnd(); }
            public void onVideoAdClosed(boolean rewarded) { listener.onAdClose(); }
        });
        ad.loadAd();
    }

    @Override
    public void showAd() {
        ad.show();
    }
}
