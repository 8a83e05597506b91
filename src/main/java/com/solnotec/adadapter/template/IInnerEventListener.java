package com.solnotec.adadapter.template;

import com.solnotec.adadapter.IBaseListener;
import com.solnotec.pb.api.SdkConfig;

/**
 * What a platform adapter tells its manager.
 */
public interface IInnerEventListener extends IBaseListener {

    /**
     * The loaded source comes back as its config, so the manager can tell which source answered.
     */
    void onAdLoadSuccess(SdkConfig config);

    void onAdClicked();

    void onAdExposure();

    void onAdDismiss();
}
