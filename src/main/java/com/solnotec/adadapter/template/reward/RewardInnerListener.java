/*
 * Adapter-facing counterpart of the public reward callbacks. It extends the internal video event
 * listener with the same three reward events.
 */
package com.solnotec.adadapter.template.reward;

import com.solnotec.adadapter.template.fullvideo.VideoInnerAdEventListener;

public interface RewardInnerListener extends VideoInnerAdEventListener {

    /**
     * 激励视频广告验证回调
     */
    void onRewardVerify();


    /**
     * 视频播放出错回调
     */
    void onVideoPlayError(int errorCode, String errorMsg);


    /**
     * 跳过到结尾时回调
     */
    void onVideoSkipToEnd(long playDuration);

}
