package com.ap.android.trunk.sdk.core.base.listener;

/**
 * What a platform wrapper reports: an event code and its message.
 */
public interface AdListener {

    /**
     * code names the event; APAdBanner reads 10004 as loaded, 100024 as shown and 10005 as
     * clicked.
     */
    void onCallback(int code, String msg);
}
