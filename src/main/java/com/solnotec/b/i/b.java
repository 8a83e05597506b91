/*
 * Starts the Ubix SDK with the app id and debug flag from the init params and relays the launch
 * result to the caller's callback.
 */
package com.solnotec.b.i;

import android.content.Context;

import com.evvolin.UbixAdManger;
import com.solnotec.adadapter.PlatformInitParams;
import com.solnotec.adadapter.init.InitCallbackListener;
import com.solnotec.adadapter.init.PlatformInitializer;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.network.UniteLoadCallbackListener;

/**
 * Starts the Ubix SDK.
 */
public class b implements PlatformInitializer {

    @Override
    public void init(Context context, PlatformInitParams params, final InitCallbackListener callback) {
        UbixAdManger manager = UbixAdManger.getInstance(context);
        manager.setDebugLog(params.debug);
        // The callback may be null; each path checks it, so a launch with no caller still runs and
        // its result is dropped.
        manager.lanuchSDK(context, params.appId, new UniteLoadCallbackListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(new ErrorInfo(code, msg));
                }
            }
        });
    }
}
