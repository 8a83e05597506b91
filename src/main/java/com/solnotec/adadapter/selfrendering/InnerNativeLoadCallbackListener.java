package com.solnotec.adadapter.selfrendering;

import com.solnotec.adadapter.IBaseListener;
import com.solnotec.pb.api.SdkConfig;

public interface InnerNativeLoadCallbackListener extends IBaseListener {

    void nativeAdLoad(NativeAdBean bean, SdkConfig config);
}
