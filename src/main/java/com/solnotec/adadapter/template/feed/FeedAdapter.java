package com.solnotec.adadapter.template.feed;

import android.app.Activity;

import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.pb.api.SdkConfig;

/**
 * One platform's template feed: renders its views and hands them to the listener.
 */
public interface FeedAdapter {

    /**
     * Success reaches the listener with the rendered views and a config, which may carry a price.
     */
    void loadAd(Activity activity, SdkConfig config, UniteAdParams params, LoadFeedEventListener listener);
}
