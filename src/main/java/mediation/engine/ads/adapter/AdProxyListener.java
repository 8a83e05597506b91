package mediation.engine.ads.adapter;

import mediation.engine.ads.core.AdBean;

/**
 * What an Hl splash adapter tells HlSplashAd.
 */
public interface AdProxyListener {

    /**
     * reqId is the request id AdReportManager held when the adapter became ready.
     */
    void onReadyAd(AdBean bean, String reqId);

    void onDisplayAd(AdBean bean);

    void onCloseAd();

    void onClickAd(AdBean bean);

    /**
     * adNetwork is the bean's adFrom, as SplashAdapter passes it.
     */
    void onAdError(String msg, int code, String adNetwork, AdBean bean);
}
