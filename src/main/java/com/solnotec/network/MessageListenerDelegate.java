package com.solnotec.network;

import com.solnotec.bean.ErrorInfo;

/**
 * Callback for the result of SDK configuration initialization. Exactly one of the two methods is
 * expected per attempt.
 */
public interface MessageListenerDelegate {

    /**
     * SDK配置初始化成功
     */
    void initSuccess();

    void initErrorCallBack(ErrorInfo errorInfo);
}
