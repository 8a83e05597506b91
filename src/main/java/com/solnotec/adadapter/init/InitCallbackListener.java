/*
 * Callback for platform init with two outcomes: onSuccess with no data, or onError with an
 * ErrorInfo.
 */
package com.solnotec.adadapter.init;

import com.solnotec.bean.ErrorInfo;

public interface InitCallbackListener {

    void onSuccess();

    void onError(ErrorInfo errorInfo);
}
