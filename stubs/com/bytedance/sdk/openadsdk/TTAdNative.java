/*
 * Every load gives the slot's code id to StandInAds.answer, with the listener's onError and a
 * builder of the ads. The splash timeout is ignored, and nothing calls onTimeout. Feed and express
 * loads give as many ads as the slot's count, but at least one, so a count of 0 gives one.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

/**
 * Stand-in for CSJ's ad loader: answers on the main thread with the placeholder express ads or the
 * error a code id or "no fill" gives.
 */
public class TTAdNative {
    private final Context context;

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String msg);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        StandInAds.answer(slot.getCodeId(), listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context, slot)));
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        StandInAds.answer(slot.getCodeId(), listener::onError, () -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot)));
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        StandInAds.answer(slot.getCodeId(), listener::onError, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot)));
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        StandInAds.answer(slot.getCodeId(), listener::onError, new Runnable() {
            @Override
            public void run() {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTFeedAd(slot));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        StandInAds.answer(slot.getCodeId(), listener::onError, new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(context, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }
}
