/*
 * Starts the SDK with the app's id and reports success straight away. It also builds the ad
 * request that the adapters of this package share.
 */
package com.solnotec.b.h;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solnotec.adadapter.PlatformInitParams;
import com.solnotec.adadapter.init.InitCallbackListener;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.init.PlatformInitializer;
import com.solnotec.pb.api.SdkConfig;

/**
 * Starts the Pangle SDK.
 */
public class a implements PlatformInitializer {

    @Override
    public void init(Context context, PlatformInitParams params, InitCallbackListener callback) {
        TTAdSdk.init(context.getApplicationContext(), params.appId);
        if (callback != null) {
            // The callback is optional. Success is reported as soon as init returns.
            callback.onSuccess();
        }
    }

    /**
     * The CSJ request of a source, at the size the app asks for.
     */
    static AdSlot slot(SdkConfig config, UniteAdParams params) {
        // The count is at least 1, so adNum 0 asks for one ad. Width and height set the accepted
        // express view size.
        return new AdSlot.Builder()
                .setCodeId(config.getSlotId())
                .setSupportDeepLink(true)
                .setAdCount(Math.max(1, params.adNum))
                .setExpressViewAcceptedSize(params.width, params.height)
                .build();
    }
}
