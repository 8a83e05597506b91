/*
 * Extends the base listener with render success, which gives the views and the config that
 * succeeded, plus dismiss and exposure and click calls that each carry a flag.
 */
package com.solnotec.adadapter.template.feed;

import android.view.View;

import com.solnotec.adadapter.IBaseListener;
import com.solnotec.pb.api.SdkConfig;

import java.util.List;

public interface LoadFeedEventListener extends IBaseListener {

    public void onAdRenderSuccess(List<View> list, SdkConfig successConfig);
    public void onAdExposure(boolean appendParallelRequest);
    public void onAdClicked(boolean appendParallelRequest );
    public void onAdDismiss();
	
}
