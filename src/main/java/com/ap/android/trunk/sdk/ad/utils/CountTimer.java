/*
 * Wraps CountDownTimer so that one countdown, of fixed length and tick interval, can be restarted.
 * Ticks and the finish are forwarded to an optional listener.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.os.CountDownTimer;

/**
 * A countdown that can be started again after a cancel.
 */
public class CountTimer {
    private final long millis;
    private final long interval;
    private CountTimerListener listener;
    /**
     * Holds the running timer, which each start replaces after cancelling the old one.
     */
    private CountDownTimer timer;

    public interface CountTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public CountTimer(long millis, long interval) {
        this.millis = millis;
        this.interval = interval;
    }

    public void setListener(CountTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Cancelling first stops any running countdown, so a restart does not leave two timers
        // feeding the same listener.
        cancel();
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The listener is read at each tick, so setting or clearing it mid-count takes
                // effect immediately.
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
