package com.solnotec.adadapter.template.splash;

import com.solnotec.adadapter.template.IAdEventListener;

/**
 * 开屏相关事件监听
 */
public abstract class SplashEventListener implements IAdEventListener {
    /**
     开屏广告跳过
     */
    public void onSplashAdSkip(){
        
    }

    /**
     下载弹框弹出
     */
    public void onDownloadTipsDialogShow(){

    }

    /**
     下载弹框消失
     */
    public void onDownloadTipsDialogDismiss(){

    }
}
