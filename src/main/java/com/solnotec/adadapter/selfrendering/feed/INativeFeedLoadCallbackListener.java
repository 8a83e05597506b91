/*
 * Callback for a feed load that receives every loaded native ad as one list, plus the inherited
 * base callbacks.
 */
package com.solnotec.adadapter.selfrendering.feed;

import com.solnotec.adadapter.IBaseListener;
import com.solnotec.adadapter.selfrendering.NativeAdBean;

import java.util.List;

public interface INativeFeedLoadCallbackListener extends IBaseListener {
    void nativeAdLoad(List<NativeAdBean> adatList);
}
