/*
 * Callbacks given to registerNativeView for click, close and show.
 */
package com.evvolin.view.nativead;

public interface NativeFeedActionListener {

    void onClick();

    void onClose();

    void onAdShow();
}
