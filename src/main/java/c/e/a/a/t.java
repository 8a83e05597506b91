package c.e.a.a;

import android.app.Activity;

import mediation.engine.ads.core.AdBean;

/**
 * One source's reward video: a() loads it, showAd() plays it.
 */
public abstract class t {
    protected final Activity activity;
    protected final AdBean bean;
    protected final b_2 listener;

    protected t(Activity activity, AdBean bean, b_2 listener) {
        this.activity = activity;
        this.bean = bean;
        this.listener = listener;
    }

    public abstract void a();

    public abstract void showAd();

    protected void loaded(String ecpm) {
        listener.a(ecpm, bean);
    }

    protected void failed(String msg, int code) {
        listener.a(msg, code, bean.adFrom, bean);
    }
}
