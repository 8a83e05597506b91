package com.sylavex.adloader;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Loads CSJ express ads for the news list, as wide as the screen, once made; the app's info goes
 * with the request as its user id.
 */
public class CsjAdLoader {

    /**
     * The load starts as soon as the loader is made, and the listener hears the result; count is
     * how many ads one request asks for.
     */
    public CsjAdLoader(Activity activity, String codeId, String appInfo, TTAdNative.NativeExpressAdListener listener, int count) {
        // Screen width in dp, pixels over density: 1080 px at density 3.0 gives 360.
        float width = activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density;
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setUserID(appInfo)
                .setAdCount(count)
                .setExpressViewAcceptedSize(width, 0)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, listener);
    }
}
