package mediation.engine.ads.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import mediation.engine.ads.core.AdBean;
import mediation.engine.ads.core.AdReportManager;

/**
 * One source's splash: it loads when made, tells the listener it is ready or failed, and shows
 * on showAd.
 */
public abstract class SplashAdapter {
    protected final Activity activity;
    protected final AdBean bean;
    protected final ViewGroup container;
    protected final AdProxyListener listener;

    /**
     * Subclasses start loading in their own constructor, so ready or failed can come back before
     * construction returns.
     */
    protected SplashAdapter(Activity activity, AdBean bean, ViewGroup container, AdProxyListener listener) {
        this.activity = activity;
        this.bean = bean;
        this.container = container;
        this.listener = listener;
    }

    /**
     * Call only after ready; the ad loaded in the constructor must be there.
     */
    public abstract void showAd();

    /**
     * Reads the request id at the moment of readiness, not when the adapter was made.
     */
    protected void ready() {
        listener.onReadyAd(bean, AdReportManager.getInstance().getRequestId());
    }

    /**
     * Passes the bean's adFrom as the failing source.
     */
    protected void failed(String msg, int code) {
        listener.onAdError(msg, code, bean.adFrom, bean);
    }
}
