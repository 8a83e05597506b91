package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle/CSJ (com.bytedance.sdk.openadsdk) ad SDK's entry class: the ad service itself is not bundled here.
 * init keeps the app id it is started with.
 */
public class TTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        TTAdSdk.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
