/*
 * Starts the GDT SDK with the app id, using the application context so no activity is held.
 */
package com.solnotec.b.c;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.solnotec.adadapter.PlatformInitParams;
import com.solnotec.adadapter.init.InitCallbackListener;
import com.solnotec.adadapter.init.PlatformInitializer;

/**
 * Starts the GDT SDK.
 */
public class c implements PlatformInitializer {

    @Override
    public void init(Context context, PlatformInitParams params, InitCallbackListener callback) {
        GDTAdSdk.init(context.getApplicationContext(), params.appId);
        // The callback may be null; success is reported as soon as init returns, with no check of
        // the outcome.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
