package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in: makes the CSJ ad loaders.
 */
public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
