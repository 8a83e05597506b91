package com.solnotec.b.e;

import android.content.Context;

import com.jd.ad.sdk.JadYunSdk;
import com.solnotec.adadapter.PlatformInitParams;
import com.solnotec.adadapter.init.InitCallbackListener;
import com.solnotec.adadapter.init.PlatformInitializer;

/**
 * Starts the JD SDK.
 */
public class a implements PlatformInitializer {

    @Override
    public void init(Context context, PlatformInitParams params, InitCallbackListener callback) {
        JadYunSdk.init(context.getApplicationContext(), params.appId);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
