package mediation.engine.ads.adapter;

import mediation.engine.ads.core.AdBean;

/**
 * What an Hl reward-video adapter tells HlVideoAd: loaded (with its ecpm), failed, clicked,
 * shown, closed, played to the end.
 */
public interface RewardVideoListener {

    /**
     * ecpm is "0" when the source gives no price.
     */
    void onAdLoad(String ecpm, AdBean bean);

    /**
     * adFrom is the source that failed.
     */
    void onAdError(String msg, int code, String adFrom, AdBean bean);

    void onAdClick(AdBean bean);

    void onAdShow(AdBean bean);

    void onAdClose();

    void onPlayEnd();
}
