package com.solnotec.adadapter.selfrendering;

import android.view.View;

public interface INativeAdActionListener {

    void nativeAdClick(View view);

    void nativeAdExposure();

    void nativeAdClose(View view);
}
