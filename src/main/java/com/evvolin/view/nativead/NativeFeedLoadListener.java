/*
 * Result of loading a native ad: the ad, or an error.
 */
package com.evvolin.view.nativead;

public interface NativeFeedLoadListener {

    void onLoadSuccess(IUbixNativeFeedAd nativeFeedAd);

    void onFailure(int code, String msg);
}
