package com.jd.ad.sdk;

import android.content.Context;

/**
 * Stand-in for the JD (com.jd.ad.sdk) ad SDK's entry class: the ad service itself is not bundled here.
 * init keeps the app id it is started with; the ads fill with the placeholder of standin.StandInAds.
 */
public class JadYunSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        JadYunSdk.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
