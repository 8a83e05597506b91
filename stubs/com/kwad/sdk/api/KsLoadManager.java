package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

/**
 * Stand-in for Kuaishou's load manager: each load answers on the main thread, with the
 * placeholder ad or the error a position id or "no fill" gives.
 */
public class KsLoadManager {

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    private static int check(KsScene scene) {
        return StandInAds.check(scene == null ? null : String.valueOf(scene.getPosId()));
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                int code = check(scene);
                if (code != 0) {
                    listener.onError(code, StandInAds.message(code));
                    return;
                }
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                    ads.add(new KsNativeAd(scene.getPosId()));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                int code = check(scene);
                if (code != 0) {
                    listener.onError(code, StandInAds.message(code));
                    return;
                }
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                ads.add(new KsFullScreenVideoAd());
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                int code = check(scene);
                if (code != 0) {
                    listener.onError(code, StandInAds.message(code));
                    return;
                }
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                int code = check(scene);
                if (code != 0) {
                    listener.onError(code, StandInAds.message(code));
                    return;
                }
                List<KsRewardVideoAd> ads = new ArrayList<>();
                ads.add(new KsRewardVideoAd());
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                int code = check(scene);
                if (code != 0) {
                    listener.onError(code, StandInAds.message(code));
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                    ads.add(new KsFeedAd(scene.getPosId()));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }
}
