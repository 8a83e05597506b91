/*
 * Extends the native ad action callbacks with a splash countdown callback taking an int.
 */
package com.solnotec.adadapter.selfrendering.splash;

import com.solnotec.adadapter.selfrendering.INativeAdActionListener;

public interface ISplashAdInteractionListener extends INativeAdActionListener {
    void nativeSplashCountdown(int millisUntilFinished);
}
