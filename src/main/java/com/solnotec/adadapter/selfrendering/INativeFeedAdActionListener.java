package com.solnotec.adadapter.selfrendering;

import android.view.View;

public interface INativeFeedAdActionListener {

    void nativeAdClick(View view);

    void nativeAdClose();

    void nativeAdExposure();
}
