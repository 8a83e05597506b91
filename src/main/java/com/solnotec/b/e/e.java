/*
 * A JD self-rendered splash: after exposure it runs a countdown of the show time, reports each
 * tick to a splash listener and closes when it ends.
 */
package com.solnotec.b.e;

import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.solnotec.adadapter.selfrendering.INativeAdActionListener;
import com.solnotec.adadapter.selfrendering.splash.ISplashAdInteractionListener;

/**
 * The JD self-rendered splash: once on screen it counts down its show time, then closes.
 */
public class e extends NativeInterstitialAdapter {

    @Override
    protected void onShown(final ViewGroup container, final INativeAdActionListener listener) {
        // Lasts max(1, showTime) seconds, ticking each second: showTime 5 gives 5000 ms, and 0 or
        // less gives 1000 ms.
        new CountDownTimer(Math.max(1, params.showTime) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener instanceof ISplashAdInteractionListener) {
                    ((ISplashAdInteractionListener) listener).nativeSplashCountdown((int) millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                listener.nativeAdClose(container);
            }
        }.start();
    }
}
