package com.solnotec.adadapter.template;

import com.solnotec.adadapter.IBaseListener;

/**
 * What the app hears from a template ad it loads.
 */
public interface IAdEventListener extends IBaseListener {

    /**
     * Names the platform whose ad loaded, not the source's config.
     */
    void onAdLoadSuccess(String platformName);

    void onAdExposure();

    void onAdClicked();

    void onAdDismiss();
}
