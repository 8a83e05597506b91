package com.solnotec.b.f;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.solnotec.adadapter.PlatformInitParams;
import com.solnotec.adadapter.init.InitCallbackListener;
import com.solnotec.adadapter.init.PlatformInitializer;

/**
 * Starts the Kuaishou SDK.
 */
public class b implements PlatformInitializer {

    @Override
    public void init(Context context, PlatformInitParams params, InitCallbackListener callback) {
        KsAdSDK.init(context.getApplicationContext(), params.appId);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
