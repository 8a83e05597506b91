/*
 * Base of one source's reward video: it keeps the activity, the ad's AdBean and the listener, and
 * subclasses report a load or a failure through loaded and failed, which pass the AdBean along.
 */
package mediation.engine.ads.adapter;

import android.app.Activity;

import mediation.engine.ads.core.AdBean;

/**
 * One source's reward video: loadAd() loads it, showAd() plays it.
 */
public abstract class RewardVideoAdapter {
    protected final Activity activity;
    protected final AdBean bean;
    protected final RewardVideoListener listener;

    protected RewardVideoAdapter(Activity activity, AdBean bean, RewardVideoListener listener) {
        this.activity = activity;
        this.bean = bean;
        this.listener = listener;
    }

    public abstract void loadAd();

    public abstract void showAd();

    protected void loaded(String ecpm) {
        listener.onAdLoad(ecpm, bean);
    }

    protected void failed(String msg, int code) {
        // The source name given to the listener is the bean's adFrom.
        listener.onAdError(msg, code, bean.adFrom, bean);
    }
}
