/*
 * Result of loading a feed ad: the ad, or an error.
 */
package com.evvolin.view.feed;

public interface UbixFeedLoadListener {

    void loadSucess(IUbixFeedAd feedAd);

    void onFailure(int code, String msg);
}
