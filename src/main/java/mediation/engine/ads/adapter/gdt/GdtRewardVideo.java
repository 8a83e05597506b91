/*
 * Wraps the GDT reward video: loadAd builds it with the slot id and starts loading, reporting its
 * eCPM on load, and showAd shows it over the activity. Exposure, click, video completion, close
 * and errors reach the listener; the show and reward events are left empty.
 */
package mediation.engine.ads.adapter.gdt;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import mediation.engine.ads.adapter.RewardVideoAdapter;
import mediation.engine.ads.adapter.RewardVideoListener;
import mediation.engine.ads.core.AdBean;

/**
 * The GDT reward video of the Hl SDK.
 */
public class GdtRewardVideo extends RewardVideoAdapter {
    private RewardVideoAD ad;

    public GdtRewardVideo(Activity activity, AdBean bean, RewardVideoListener listener) {
        super(activity, bean, listener);
    }

    @Override
    public void loadAd() {
        ad = new RewardVideoAD(activity, bean.adSlotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // The eCPM is read from the loaded ad and passed as text, so 150 becomes "150".
                loaded(String.valueOf(ad.getECPM()));
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
                // The show is reported on exposure, not on onADShow, which does nothing.
                listener.onAdShow(bean);
            }

            @Override
            public void onReward(Map<String, Object> map) {
            }

            @Override
            public void onADClick() {
                listener.onAdClick(bean);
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
                // Load and play errors both go to failed with the SDK's own message and code.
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
