/*
 * Hosts a banner ad inside a RelativeLayout by inflating a banner layout, finding its container
 * view and handing that container to an APAdBanner, which does the ad work. Every banner state
 * callback is forwarded to the caller's BannerAdListener with this view as the source. Size,
 * refresh interval and deeplink tip title are clamped or checked here before being passed on.
 * loadAd loads right away once the SDK reports it is initialised; before that it puts the banner
 * on the pending queue once, and destroyAd clears that mark so a later loadAd can queue it again.
 */
package com.ap.android.trunk.sdk.ad.banner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ap.android.trunk.sdk.ad.APAD;
import com.ap.android.trunk.sdk.ad.listener.BannerAdListener;
import com.ap.android.trunk.sdk.ad.utils.APAdError;
import com.ap.android.trunk.sdk.ad.utils.AdUtils;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class APAdBannerView extends RelativeLayout {

    private static final String TAG = "APAdBannerView";
    private APAdBanner adBanner;
    /**
     * True once the banner sits on the pending queue, so repeated loadAd calls before
     * initialisation do not add it twice.
     */
    private AtomicBoolean queued = new AtomicBoolean(false);
    private ViewGroup container;

    public APAdBannerView(String adUnitId, APAdBannerSize size, final BannerAdListener listener) {

        super(APCore.getContext());

        // Inflating with this view as root attaches the layout here, so findViewById on the
        // returned root finds the container inside it.
        container = LayoutInflater.from(APCore.getContext())
                .inflate(CoreUtils.getLayoutIdentifier(APCore.getContext(), "ap_ad_banner"), this)
                .findViewById(CoreUtils.getIDIdentifier(APCore.getContext(), "ap_ad_banner_container"));

        adBanner = new APAdBanner(adUnitId, size, container, new APAdBanner.BannerStateListener() {
            @Override
            public void onLoaded() {
                listener.onAdLoaded(APAdBannerView.this);
            }

            @Override
            public void onShown() {
                listener.onAdShown(APAdBannerView.this);
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(APAdBannerView.this);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onAdFailed(APAdBannerView.this, new APAdError(code, msg));
            }
        });
    }

    /**
     * Converts both dp values to pixels and caps each at the screen size: if the converted width
     * is 1200 on a 1080-pixel-wide screen, the width becomes 1080.
     */
    private int[] clampSize(int reqWidth, int reqHeight) {

        int clampedWidth = AdUtils.dpToPx(getContext(), reqWidth);
        int clampedHeight = AdUtils.dpToPx(getContext(), reqHeight);

        if (clampedWidth > CoreUtils.getScreenWidth(getContext())) {
            clampedWidth = CoreUtils.getScreenWidth(getContext());
        }
        if (clampedHeight > CoreUtils.getScreenHeight(getContext())) {
            clampedHeight = CoreUtils.getScreenHeight(getContext());
        }

        return new int[]{clampedWidth, clampedHeight};
    }

    public void setSize(int reqWidth, int reqHeight) {

        int[] toSize = clampSize(reqWidth, reqHeight);

        // The container and the banner get the same pixel size, so the ad fills its container.
        container.setLayoutParams(new LayoutParams(toSize[0], toSize[1]));

        if (adBanner != null) {
            adBanner.setSize(toSize[0], toSize[1]);
        }
    }

    public void setDeeplinkTipWithTitle(String tipTitle) {
        try {

            if (adBanner != null && !TextUtils.isEmpty(tipTitle)) {
                adBanner.setDeeplinkTipWithTitle(tipTitle);
            }

        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }
    }

    public void setRefreshTimer(int seconds) {

        if (adBanner != null) {
            // Zero or negative intervals are ignored and leave the current refresh setting alone.
            if (seconds <= 0) {
                return;
            }

            // Clamps to 20–120 seconds: 5 becomes 20, 150 becomes 120, 60 stays 60.
            seconds = seconds < 20 ? 20 : (seconds >= 120 ? 120 : seconds);
            adBanner.setRefreshTimer(seconds);
        }

    }

    public void destroyAd() {

        if (adBanner != null) {
            adBanner.destroy();
            queued.set(false);
        }
    }

    public void loadAd() {

        if (adBanner == null) {
            return;
        }

        if (!APCore.getInitSdkState().get()) {

            // SDK not initialised yet: queue the banner once so it loads later
            if (!queued.get()) {
                try {
                    // If put throws, queued stays false, so the next loadAd tries to queue again.
                    APAD.getPendingAdQueue().put(adBanner);
                    queued.set(true);
                } catch (Exception e) {
                    LogUtils.w(TAG, "load exception ", e);
                    CoreUtils.handleExceptions(e);
                }
            }

        } else {
            // Once initialised, every call loads again; the queued flag is not consulted.
            adBanner.load();
        }
    }

}
