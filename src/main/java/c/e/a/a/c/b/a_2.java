package c.e.a.a.c.b;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import c.e.a.a.b_2;
import c.e.a.a.t;
import mediation.engine.ads.core.AdBean;

/**
 * The GDT reward video of the Hl SDK.
 */
public class a_2 extends t {
    private RewardVideoAD ad;

    public a_2(Activity activity, AdBean bean, b_2 listener) {
        super(activity, bean, listener);
    }

    @Override
    public void a() {
        ad = new RewardVideoAD(activity, bean.adSlotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                loaded(String.valueOf(ad.getECPM()));
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
                listener.a(bean);
            }

            @Override
            public void onReward(Map<String, Object> map) {
            }

            @Override
            public void onADClick() {
                listener.b(bean);
            }

            @Override
            public void onVideoComplete() {
                listener.onPlayEnd();
            }

            @Override
            public void onADClose() {
                listener.onAdClose();
            }

            @Override
            public void onError(AdError error) {
                failed(error.getErrorMsg(), error.getErrorCode());
            }
        });
        ad.loadAD();
    }

    @Override
    public void showAd() {
        ad.showAD(activity);
    }
}
