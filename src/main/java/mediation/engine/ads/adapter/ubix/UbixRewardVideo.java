package mediation.engine.ads.adapter.ubix;

import android.app.Activity;

import mediation.engine.ads.adapter.RewardVideoAdapter;
import mediation.engine.ads.adapter.RewardVideoListener;
import mediation.engine.ads.core.AdBean;

/**
 * The Ubix source of an Hl reward video. The bundled Ubix SDK has no reward video, so it fails at
 * once and the next source is used.
 */
public class UbixRewardVideo extends RewardVideoAdapter {

    public UbixRewardVideo(Activity activity, AdBean bean, RewardVideoListener listener) {
        super(activity, bean, listener);
    }

    @Override
    public void loadAd() {
        // This fails at once with code -1 and makes no request, so the proxy can move on to the
        // next source.
        failed("the Ubix SDK has no reward video", -1);
    }

    /**
     * Nothing to show, because loadAd never loads an ad.
     */
    @Override
    public void showAd() {
    }
}
