package com.solnotec.b.h;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solnotec.adadapter.PlatformInitParams;
import com.solnotec.adadapter.init.InitCallbackListener;
import com.solnotec.adadapter.init.PlatformInitializer;

/**
 * Starts the Pangle SDK.
 */
public class a implements PlatformInitializer {

    @Override
    public void init(Context context, PlatformInitParams params, InitCallbackListener callback) {
        TTAdSdk.init(context.getApplicationContext(), params.appId);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
