package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT (com.qq.e) ad SDK's entry class: the ad service itself is not bundled here.
 * init keeps the app id it is started with; its ads fill with the placeholder of standin.StandInAds.
 */
public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
