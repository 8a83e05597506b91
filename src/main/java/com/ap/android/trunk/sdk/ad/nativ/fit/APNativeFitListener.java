package com.ap.android.trunk.sdk.ad.nativ.fit;

import com.ap.android.trunk.sdk.ad.api.APIBaseAD;

/**
 * What the app hears of a native ad's video.
 */
public interface APNativeFitListener {

    void onVideoStart(APIBaseAD ad);

    void onVideoPause(APIBaseAD ad);

    void onVideoResume(APIBaseAD ad);

    void onVideoComplete(APIBaseAD ad);

    void onVideoError(APIBaseAD ad, String msg);

    /**
     * remainingSeconds is the time left, in seconds.
     */
    void onVideoProgress(APIBaseAD ad, int remainingSeconds);
}
