/*
 * Callbacks a splash loader sends upward: load success carries the source's config and bid price,
 * then exposure, click, dismissal and download-tip events follow.
 */
package com.solnotec.adadapter.template.splash;

import com.solnotec.adadapter.IBaseListener;
import com.solnotec.pb.api.SdkConfig;

/**
 * What a splash loader tells SplashManger.
 */
public abstract class SplashAdListener implements IBaseListener {

    public abstract void onAdLoadSuccess(SdkConfig config, long bidPrice);

    public abstract void onAdExposure();

    public abstract void onAdClicked();

    public abstract void onAdDismiss();

    /**
     * Skip does nothing unless a subclass overrides it; every other callback must be implemented.
     */
    public void onSplashAdSkip() {
    }

    public abstract void onDownloadTipsShow();

    public abstract void onDownloadTipsDismiss();
}
