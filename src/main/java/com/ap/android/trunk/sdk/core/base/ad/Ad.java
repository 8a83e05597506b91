/*
 * Base for platform wrappers. create runs initPlugin and then realCreate, and loadAd runs
 * realLoadAd, each catching any Throwable and logging it through CoreUtils. The activity and
 * deeplink tip are set before create, and destroyAd releases the activity.
 */
package com.ap.android.trunk.sdk.core.base.ad;

import android.app.Activity;
import android.content.Context;

import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;

/**
 * What every platform wrapper shares: its public calls run the wrapper's real* methods, and an
 * error there goes to CoreUtils.handleExceptions instead of the app.
 */
public abstract class Ad {
    protected Activity activity;
    protected String deeplinkShowTips;

    public abstract void initPlugin();

    protected abstract void realCreate(Context context, String json, AdListener listener) throws Exception;

    protected abstract void realLoadAd() throws Exception;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDeeplinkShowTips(String deeplinkShowTips) {
        this.deeplinkShowTips = deeplinkShowTips;
    }

    public void create(Context context, String json, AdListener listener) {
        try {
            // initPlugin runs before realCreate; if it throws, realCreate is skipped and the
            // caller is not told.
            initPlugin();
            realCreate(context, json, listener);
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
        }
    }

    public void loadAd() {
        try {
            realLoadAd();
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
        }
    }

    public void destroyAd() {
        // Only the activity reference is cleared; deeplinkShowTips keeps its value.
        activity = null;
    }
}
