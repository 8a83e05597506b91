/*
 * Callbacks a shown feed ad raises: exposure, click, error and dismiss.
 */
package com.solnotec.adadapter.template.feed;

import com.solnotec.bean.ErrorInfo;

public interface FeedEventListener {

    public void onAdExposure();
    public void onAdClicked();
    public void onError(ErrorInfo  errorInfo);
    public void onAdDismiss();

}
