/*
 * Wraps the Baidu reward video: loadAd builds the ad with the slot id and its listener and starts
 * loading, and showAd plays it. The SDK's events map to the listener: video download to loaded,
 * then failure, show, click, close and play completion.
 */
package mediation.engine.ads.adapter.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import mediation.engine.ads.adapter.RewardVideoAdapter;
import mediation.engine.ads.adapter.RewardVideoListener;
import mediation.engine.ads.core.AdBean;

/**
 * The Baidu reward video of the Hl SDK.
 */
public class BaiduRewardVideo extends RewardVideoAdapter {
    private RewardVideoAd ad;

    public BaiduRewardVideo(Activity activity, AdBean bean, RewardVideoListener listener) {
        super(activity, bean, listener);
    }

    @Override
    public void loadAd() {
        ad = new RewardVideoAd(activity, bean.adSlotId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onVideoDownloadSuccess() {
                // The ad counts as loaded only once its video has downloaded, with ecpm "0"
                // because no price is read.
                loaded("0");
            }

            @Override
            public void onAdFailed(String msg) {
                failed(msg, -1);
            }

            @Override
            public void onAdShow() {
                listener.onAdShow(bean);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick(bean);
            }

            @Override
            public void onAdClose(float playScale) {
                listener.onAdClose();
            }

            @Override
            public void playCompletion() {
                listener.onPlayEnd();
            }

            // The reward check is ignored; the play end comes from playCompletion.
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
