package com.solnotec.adadapter.init;

import android.content.Context;

import com.solnotec.adadapter.PlatformInitParams;

/**
 * Starts one ad platform's SDK. InitManger loads each by its class name.
 */
public interface PlatformInitializer {

    /**
     * @param callback may be null
     */
    void init(Context context, PlatformInitParams params, InitCallbackListener callback);
}
