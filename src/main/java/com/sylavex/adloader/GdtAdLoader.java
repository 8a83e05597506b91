package com.sylavex.adloader;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;

/**
 * Loads GDT self-rendered ads for the news list.
 */
public class GdtAdLoader {

    /**
     * Makes a new NativeUnifiedAD on every call and asks it for count ads; the listener gets them.
     */
    public void load(Activity activity, String posId, NativeADUnifiedListener listener, int count) {
        new NativeUnifiedAD(activity, posId, listener).loadData(count);
    }
}
