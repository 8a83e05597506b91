/*
 * Callbacks from a template feed view: exposure, click, close-mark dismissal.
 */
package com.evvolin.view.feed;

public interface UbixFeedActionListener {

    void onAdExposure();

    void onAdClicked();

    void onAdDismiss();
}
