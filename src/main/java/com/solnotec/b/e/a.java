/*
 * Starts the JD SDK and builds the placement parameters shared by the JD banner and template feed
 * adapters.
 */
package com.solnotec.b.e;

import android.content.Context;

import com.jd.ad.sdk.JadYunSdk;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.solnotec.adadapter.PlatformInitParams;
import com.solnotec.adadapter.init.InitCallbackListener;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.init.PlatformInitializer;
import com.solnotec.pb.api.SdkConfig;

/**
 * Starts the JD SDK.
 */
public class a implements PlatformInitializer {

    @Override
    public void init(Context context, PlatformInitParams params, InitCallbackListener callback) {
        JadYunSdk.init(context.getApplicationContext(), params.appId);
        // A null callback is allowed; success is reported straight after init, with no check of
        // its outcome.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * The JD placement of a source, at the size the app asks for.
     */
    static JadPlacementParams placement(SdkConfig config, UniteAdParams params) {
        // Size, skip time and close-hide all come from the app's params; deep links are always on.
        return new JadPlacementParams.Builder()
                .setPlacementId(config.getSlotId())
                .setSize(params.width, params.height)
                .setSupportDeepLink(true)
                .setSkipTime(params.showTime)
                .setCloseHide(params.closeHide)
                .build();
    }
}
