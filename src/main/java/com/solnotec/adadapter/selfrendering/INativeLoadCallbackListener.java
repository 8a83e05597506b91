package com.solnotec.adadapter.selfrendering;

import com.solnotec.adadapter.IBaseListener;

public interface INativeLoadCallbackListener extends IBaseListener {

    void nativeAdLoad(NativeAdBean bean);
}
