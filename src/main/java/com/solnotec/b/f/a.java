/*
 * Serves the full-screen video of c under VideoAdapter. loadAd hands the VideoInnerAdEventListener
 * straight to c, which then also passes on play start, end and skip, and show() calls showAd().
 */
package com.solnotec.b.f;

import android.app.Activity;

import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.fullvideo.VideoAdapter;
import com.solnotec.adadapter.template.fullvideo.VideoInnerAdEventListener;
import com.solnotec.pb.api.SdkConfig;

/**
 * The Kuaishou full-screen video.
 */
public class a extends c implements VideoAdapter {

    @Override
    public void loadAd(Activity activity, SdkConfig config, UniteAdParams params, VideoInnerAdEventListener listener) {
        super.loadAd(activity, config, params, listener);
    }

    @Override
    public void show() {
        showAd();
    }
}
