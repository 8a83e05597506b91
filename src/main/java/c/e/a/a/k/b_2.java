package c.e.a.a.k;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import c.e.a.a.t;
import mediation.engine.ads.core.AdBean;

/**
 * The Kuaishou reward video of the Hl SDK.
 */
public class b_2 extends t {
    private KsRewardVideoAd ad;

    public b_2(Activity activity, AdBean bean, c.e.a.a.b_2 listener) {
        super(activity, bean, listener);
    }

    @Override
    public void a() {
        long posId;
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
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.b(bean);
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
                listener.a(bean);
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
