package com.jalnotor.sdk.tick.sg.config.request;

import com.jalnotor.sdk.tick.sg.config.PullConfig;

/**
 * Fetches a pulled config.
 */
public abstract class PullConfigRequest {

    public interface PullConfigCallback {
        void onPullConfigLoaded(PullConfig config);

        void onPullConfigFailed();
    }

    public abstract void load(PullConfigCallback callback);
}
