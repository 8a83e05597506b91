/*
 * Loads a JD template banner: JadEvents.Inner forwards clicks, exposures, dismissal and failures,
 * and the rendered view is added to the container.
 */
package com.solnotec.b.e;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.imp.banner.JadBanner;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.IInnerEventListener;
import com.solnotec.adadapter.template.banner.BannerAdapter;
import com.solnotec.pb.api.SdkConfig;

/**
 * The JD banner, put into the container once rendered.
 */
public class f implements BannerAdapter {

    @Override
    public void loadBanner(Activity activity, int childNum, final SdkConfig config, UniteAdParams params, final ViewGroup container,
                           final IInnerEventListener listener) {
        // Placement comes from the shared JD helper at the app's size.
        new JadBanner(activity, a.placement(config, params), new JadEvents.Inner(config, listener) {
            @Override
            public void onAdRenderSuccess(View view) {
                // Success is reported before the view is added to the container.
                listener.onAdLoadSuccess(config);
                container.addView(view);
            }
        }).loadAd();
    }
}
