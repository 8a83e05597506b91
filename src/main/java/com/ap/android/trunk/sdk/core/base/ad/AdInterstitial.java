package com.ap.android.trunk.sdk.core.base.ad;

import com.ap.android.trunk.sdk.core.utils.CoreUtils;

/**
 * An interstitial: loaded, then shown on an activity.
 */
public abstract class AdInterstitial extends Ad {
    /**
     * The wrappers show the platform's ad after this.
     */
    protected void realShowAd(Object container) throws Exception {
    }

    /**
     * An error from the wrapper's show is handled, not thrown to the app.
     */
    public void showAd(Object container) {
        try {
            realShowAd(container);
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
        }
    }

    /**
     * Wrappers whose ads play sound apply it on the next show.
     */
    public void setMute(boolean mute) {
    }
}
