package com.ap.android.trunk.sdk.core.base.ad;

import android.view.View;

import com.ap.android.trunk.sdk.core.utils.CoreUtils;

/**
 * A splash: loaded, then shown into a container, or built for the app to take with getView().
 */
public abstract class AdSplash extends Ad {
    protected View bottomView;

    /**
     * The wrappers show the platform's splash after this.
     */
    protected void realShowAd(Object container) throws Exception {
    }

    public void showAd(Object container) {
        try {
            realShowAd(container);
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
        }
    }

    /**
     * null unless a wrapper overrides it.
     */
    public View getView() {
        return null;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }
}
