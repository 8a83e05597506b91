package com.solnotec.adadapter.selfrendering;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.pb.api.SdkConfig;

import java.util.List;

/**
 * One platform's self-rendered splash or interstitial.
 */
public interface NativeAdAdapter {

    void loadAd(Activity activity, UniteAdParams params, SdkConfig config, InnerNativeLoadCallbackListener listener);

    void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, INativeAdActionListener listener);
}
