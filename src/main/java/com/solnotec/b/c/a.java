/*
 * Wraps the GDT unified interstitial behind InterstitialAdapter: loadAd builds the SDK object with
 * a listener that maps each SDK event onto the inner listener, then starts the load; showAd later
 * displays what was loaded.
 */
package com.solnotec.b.c;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.IInnerEventListener;
import com.solnotec.adadapter.template.interstitial.InterstitialAdapter;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

/**
 * The GDT interstitial.
 */
public class a implements InterstitialAdapter {
    /**
     * Set only by loadAd, so showAd must come after a load.
     */
    private UnifiedInterstitialAD interstitial;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final IInnerEventListener listener) {
        interstitial = new UnifiedInterstitialAD(activity, config.getSlotId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                listener.onAdLoadSuccess(config);
            }

            @Override
            public void onNoAD(AdError error) {
                // A failed load becomes the source's error, with the SDK code and message and an
                // empty extra field.
                listener.onError(new ErrorInfo(error.getErrorCode(), error.getErrorMsg(), config, ""));
            }

            @Override
            public void onADExposure() {
                listener.onAdExposure();
            }

            @Override
            public void onADClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onADClosed() {
                listener.onAdDismiss();
            }
        });
        // Starts the fetch; results arrive through the listener given above.
        interstitial.loadAD();
    }

    @Override
    public void showAd() {
        interstitial.show();
    }
}
