/*
 * Loads one full-screen video ad from the SDK and plays it when asked. loadAd keeps the activity,
 * config and listener and requests a single ad through b.scene. The first ad of the result is
 * stored and load success is reported. showAd attaches the interaction callbacks and plays the ad,
 * passing on clicks, dismiss, play errors and exposure. When the listener is also a
 * VideoInnerAdEventListener, it hears play start, end and skip as well.
 */
package com.solnotec.b.f;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.IInnerEventListener;
import com.solnotec.adadapter.template.fullvideo.VideoInnerAdEventListener;
import com.solnotec.adadapter.template.interstitial.InterstitialAdapter;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.List;

/**
 * The Kuaishou interstitial, a full-screen video ad; a video listener also hears the play events.
 */
public class c implements InterstitialAdapter {
    private Activity activity;
    private SdkConfig config;
    private IInnerEventListener listener;
    /**
     * Set only in the load callback, so showAd must follow a successful load.
     */
    private KsFullScreenVideoAd ad;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final IInnerEventListener listener) {
        this.activity = activity;
        this.config = config;
        this.listener = listener;
        // b.scene turns the slot id into a position id, or -1 if the id is not numeric, and asks
        // for one ad.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(b.scene(config, 1), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
                // Only the first ad is kept; any others in the list are ignored.
                ad = ads.get(0);
                listener.onAdLoadSuccess(config);
            }
        });
    }

    @Override
    public void showAd() {
        // The cast is decided once per show. A plain IInnerEventListener gives null here, so the
        // video-only callbacks below do nothing for it.
        final VideoInnerAdEventListener video = listener instanceof VideoInnerAdEventListener ? (VideoInnerAdEventListener) listener : null;
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onPageDismiss() {
                listener.onAdDismiss();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // The SDK's extra code survives only as text in the message; for example, extra 3
                // gives "play error 3".
                listener.onError(new ErrorInfo(code, "play error " + extra, config, ""));
            }

            @Override
            public void onVideoPlayEnd() {
                if (video != null) {
                    video.onVideoPlayEnd();
                }
            }

            @Override
            public void onVideoPlayStart() {
                // Every listener hears play start as exposure, and that comes before the
                // video-only callback.
                listener.onAdExposure();
                if (video != null) {
                    video.onVideoPlayStart();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (video != null) {
                    video.onVideoSkip();
                }
            }
        });
        ad.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().build());
    }
}
