package com.solnotec.b.f;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.solnotec.adadapter.PlatformInitParams;
import com.solnotec.adadapter.init.InitCallbackListener;
import com.solnotec.adadapter.init.PlatformInitializer;
import com.solnotec.pb.api.SdkConfig;

/**
 * Starts the Kuaishou SDK.
 */
public class b implements PlatformInitializer {

    @Override
    public void init(Context context, PlatformInitParams params, InitCallbackListener callback) {
        // The application context outlives any one activity.
        KsAdSDK.init(context.getApplicationContext(), params.appId);
        // Success is reported as soon as init returns, since init gives no result here.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * The Kuaishou request of a source; a slot id that is no number gives an invalid position,
     * which the SDK refuses.
     */
    static KsScene scene(SdkConfig config, int adNum) {
        long posId;
        try {
            // For example "123" gives 123, while "abc" gives -1.
            posId = Long.parseLong(config.getSlotId());
        } catch (NumberFormatException e) {
            posId = -1;
        }
        // At least one ad is asked for, so an adNum of 0 or below becomes 1.
        return new KsScene.Builder(posId).adNum(Math.max(1, adNum)).build();
    }
}
