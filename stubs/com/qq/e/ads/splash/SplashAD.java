package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandInAds;

/**
 * Stand-in for GDT's splash: fetchAdOnly loads the placeholder, showAd puts it into the container.
 * A skip or the end of its time dismisses it.
 */
public class SplashAD {
    static final int COLOR = 0xFF1E88E5;
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    /**
     * The fetchDelay argument is ignored in this stub, so a load never times out, while in GDT it
     * limits how long the fetch may take.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandInAds.answer(posId, (code, msg) -> listener.onNoAD(new AdError(code, msg)),
                () -> listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000));
    }

    public int getECPM() {
        return StandInAds.price(posId);
    }

    public void showAd(ViewGroup container) {
        View view = StandInAds.splash(context, "优量汇开屏 " + posId, COLOR, new StandInAds.SplashEvents() {
            @Override
            public void show() {
                listener.onADPresent();
                listener.onADExposure();
            }

            @Override
            public void click() {
                listener.onADClicked();
            }

            @Override
            public void skip() {
                listener.onADDismissed();
            }

            @Override
            public void timeOver() {
                listener.onADTick(0);
                listener.onADDismissed();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
