/*
 * Contract for one platform's full-screen video: loadAd fetches a source's video for the listener,
 * then show plays it.
 */
package com.solnotec.adadapter.template.fullvideo;

import android.app.Activity;

import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.pb.api.SdkConfig;

public interface VideoAdapter {

    void loadAd(Activity activity, SdkConfig config, UniteAdParams params, VideoInnerAdEventListener listener);

    void show();
}
