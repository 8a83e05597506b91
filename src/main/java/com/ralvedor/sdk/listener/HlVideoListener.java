package com.ralvedor.sdk.listener;

public interface HlVideoListener {

    void onSuccess();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onPlayEnd();

    void onAdFailed(String msg, int code);
}
