/*
 * Callbacks for a draw video ad: exposure, click, error, success with the rendered views, and the
 * video's play start, end, error, resume and pause.
 */
package com.solnotec.adadapter.template.drawvideo;

import android.view.View;

import com.solnotec.bean.ErrorInfo;

import java.util.List;

public interface DrawEventListener {

    public void onAdExposure();
    public void onAdClicked();
    public void onError(ErrorInfo errorInfo);
    public void onAdSuccess(List<View> adResultList);
    public void onVideoPlayStart();//视频开始播放时回调
    public void onVideoPlayEnd();//视频播放完成时回调
    public void onVideoPlayError();//视频播放出错时回调
    public void onVideoPlayResume();
    public void onVideoPlayPause();
}
