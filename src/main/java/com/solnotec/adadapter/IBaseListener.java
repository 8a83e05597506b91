/*
 * Single-method callback through which a failure is delivered as an ErrorInfo.
 */
package com.solnotec.adadapter;

import com.solnotec.bean.ErrorInfo;

public interface IBaseListener {
    /**
     * 渲染/加载失败
     */
    void onError(ErrorInfo errorInfo);
}
