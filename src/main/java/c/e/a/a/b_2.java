package c.e.a.a;

import mediation.engine.ads.core.AdBean;

/**
 * What an Hl reward-video adapter tells HlVideoAd: loaded (with its ecpm), failed, clicked,
 * shown, closed, played to the end.
 */
public interface b_2 {

    void a(String ecpm, AdBean bean);

    void a(String msg, int code, String adFrom, AdBean bean);

    void b(AdBean bean);

    void a(AdBean bean);

    void onAdClose();

    void onPlayEnd();
}
