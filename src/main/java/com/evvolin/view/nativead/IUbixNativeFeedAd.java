package com.evvolin.view.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.evvolin.bean.NativeFeedBean;

import java.util.List;

/**
 * A loaded native ad: its material, and the registration of the app's own views.
 */
public interface IUbixNativeFeedAd {

    long getBidPrice();

    NativeFeedBean getNativeFeedBean();

    void registerNativeView(ViewGroup container, List<View> clickViews, List<View> actionViews, NativeFeedActionListener listener);
}
