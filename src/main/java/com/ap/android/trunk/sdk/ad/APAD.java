package com.ap.android.trunk.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ap.android.trunk.sdk.ad.banner.APAdBanner;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.ActivityHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The AP SDK's entry: init keeps the context, then loads the ads that were asked for before it.
 */
public class APAD {
    /**
     * Banners that asked to load before init wait here; init loads them in the order they came.
     */
    private static final BlockingQueue<APAdBanner> PENDING = new LinkedBlockingQueue<>();

    public static BlockingQueue<APAdBanner> getPendingAdQueue() {
        return PENDING;
    }

    public static void init(Context context) {
        APCore.setContext(context);
        if (context.getApplicationContext() instanceof Application) {
            ActivityHandler.register((Application) context.getApplicationContext());
        }
        if (context instanceof Activity) {
            // Registered after this activity's create: it is the current one until the next.
            ActivityHandler.setActivity((Activity) context);
        }
        // Marked ready before the waiting banners load.
        APCore.getInitSdkState().set(true);
        // poll returns null once the queue is empty, so the loop never blocks; a banner queued
        // while it runs is loaded too.
        for (APAdBanner banner; (banner = PENDING.poll()) != null; ) {
            banner.load();
        }
    }
}
