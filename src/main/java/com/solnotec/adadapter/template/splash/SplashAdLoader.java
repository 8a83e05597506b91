package com.solnotec.adadapter.template.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.pb.api.SdkConfig;

/**
 * One platform's splash: loads without showing, reports its price, shows on show().
 */
public interface SplashAdLoader {

    /**
     * Loads only. show() puts the ad into the container given here, so load comes first.
     */
    void load(Activity activity, SdkConfig config, int childCount, UniteAdParams params, ViewGroup container, SplashAdListener listener);

    void show();

    void destroy();
}
