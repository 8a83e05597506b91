/*
 * Wraps the Kuaishou reward video: loadAd parses the slot id as a number, asks the Kuaishou load
 * manager for a reward video, keeps the first one returned and reports ecpm "0". showAd sets the
 * interaction listener, then plays the ad over the activity with a default play config. Click,
 * page dismiss, play end and play start reach the listener as click, close, play end and show.
 */
package mediation.engine.ads.adapter.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import mediation.engine.ads.adapter.RewardVideoAdapter;
import mediation.engine.ads.adapter.RewardVideoListener;
import mediation.engine.ads.core.AdBean;

/**
 * The Kuaishou reward video of the Hl SDK.
 */
public class KuaishouRewardVideo extends RewardVideoAdapter {
    private KsRewardVideoAd ad;

    public KuaishouRewardVideo(Activity activity, AdBean bean, RewardVideoListener listener) {
        super(activity, bean, listener);
    }

    @Override
    public void loadAd() {
        long posId;
        // Kuaishou scenes take a numeric position id; a slot id that is not a number, such as
        // "abc", becomes -1 instead of throwing.
        try {
            posId = Long.parseLong(bean.adSlotId);
        } catch (NumberFormatException e) {
            posId = -1;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(posId).build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                failed(msg, code);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                ad = ads.get(0);
                loaded("0");
            }
        });
    }

    @Override
    public void showAd() {
        // The interaction listener is set before the ad is shown; play errors, the reward check
        // and skips are ignored.
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClick(bean);
            }

            @Override
            public void onPageDismiss() {
                listener.onAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
            }

            @Override
            public void onVideoPlayEnd() {
                listener.onPlayEnd();
            }

            @Override
            public void onVideoPlayStart() {
                listener.onAdShow(bean);
            }

            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
            }
        });
        ad.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
    }
}
