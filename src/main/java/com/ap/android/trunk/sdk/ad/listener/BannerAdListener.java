/*
 * Callbacks an app receives for a banner view's load, show, click and failure, each given the view
 * concerned.
 */
package com.ap.android.trunk.sdk.ad.listener;

import com.ap.android.trunk.sdk.ad.banner.APAdBannerView;
import com.ap.android.trunk.sdk.ad.utils.APAdError;

public interface BannerAdListener {

    void onAdLoaded(APAdBannerView view);

    void onAdShown(APAdBannerView view);

    void onAdClicked(APAdBannerView view);

    void onAdFailed(APAdBannerView view, APAdError error);
}
