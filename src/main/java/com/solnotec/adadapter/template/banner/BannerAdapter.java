/*
 * Contract for a platform banner: load one source's banner into the container and report load,
 * exposure, clicks and dismissal to the inner listener.
 */
package com.solnotec.adadapter.template.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.IInnerEventListener;
import com.solnotec.pb.api.SdkConfig;

/**
 * One platform's banner, put into the given container.
 */
public interface BannerAdapter {

    void loadBanner(Activity activity, int childNum, SdkConfig config, UniteAdParams params, ViewGroup container, IInnerEventListener listener);
}
