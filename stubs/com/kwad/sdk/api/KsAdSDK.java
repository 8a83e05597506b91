package com.kwad.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Kuaishou (com.kwad.sdk.api) ad SDK's entry class: the ad service itself is not
 * bundled here. init keeps the app id it is started with; the load manager fills loads with the
 * placeholder ad of standin.StandInAds.
 */
public class KsAdSDK {
    private static String appId;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, String appId) {
        KsAdSDK.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
