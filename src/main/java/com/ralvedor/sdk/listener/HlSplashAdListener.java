package com.ralvedor.sdk.listener;

public interface HlSplashAdListener {

    void onDisplayAd();

    void onClickAd();

    void onCloseAd();

    void onAdError(String msg, int code);
}
