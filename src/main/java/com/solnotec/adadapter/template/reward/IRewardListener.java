/*
 * Callback contract for rewarded video ads. It adds reward granted, playback error and skip-to-end
 * events to the shared video ad events.
 */
package com.solnotec.adadapter.template.reward;

import com.solnotec.adadapter.template.fullvideo.IVideoAdEventListener;

public interface IRewardListener extends IVideoAdEventListener {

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
