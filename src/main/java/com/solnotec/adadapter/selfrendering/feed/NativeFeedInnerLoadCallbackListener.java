/*
 * Internal feed load callback that hands over the loaded native ads together with the SdkConfig
 * entry that produced them.
 */
package com.solnotec.adadapter.selfrendering.feed;

import com.solnotec.adadapter.IBaseListener;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.pb.api.SdkConfig;

import java.util.List;

public interface NativeFeedInnerLoadCallbackListener extends IBaseListener {
    void nativeAdLoad(List<NativeAdBean> data,SdkConfig config);


}
