package com.kwad.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Kuaishou (com.kwad.sdk.api) ad SDK's entry class: the ad service itself is not bundled here.
 * init keeps the app id it is started with.
 */
public class KsAdSDK {
    private static String appId;

    public static void init(Context context, String appId) {
        KsAdSDK.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
