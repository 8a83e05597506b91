package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle/CSJ (com.bytedance.sdk.openadsdk) ad SDK's entry class: the ad service itself is not bundled here.
 * init keeps the app id it is started with; its ads fill with the placeholder of standin.StandInAds.
 */
public class TTAdSdk {
    private static String appId;
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static void init(Context context, String appId) {
        TTAdSdk.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
