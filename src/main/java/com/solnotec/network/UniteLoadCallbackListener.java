package com.solnotec.network;

/**
 * 三方聚合结果回调
 */
public interface UniteLoadCallbackListener {
    /**
     * 返回三方聚合广告实例成功
     */
    void onSuccess();

    /**
     * 返回三方聚合广告实例失败
     */
    void onError(int code, String msg);
}
