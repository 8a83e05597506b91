/*
 * Wraps the SDK interstitial behind InterstitialAdapter. loadAd builds the ad and starts loading
 * it, and the listener hears load success only once the SDK reports that rendering succeeded.
 * showAd then shows the ad over the activity saved during loadAd.
 */
package com.solnotec.b.e;

import android.app.Activity;
import android.view.View;

import com.jd.ad.sdk.imp.interstitial.JadInterstitial;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.IInnerEventListener;
import com.solnotec.adadapter.template.interstitial.InterstitialAdapter;
import com.solnotec.pb.api.SdkConfig;

/**
 * The JD interstitial.
 */
public class h implements InterstitialAdapter {
    private Activity activity;
    private JadInterstitial interstitial;

    @Override
    public void loadAd(Activity activity, final SdkConfig config, UniteAdParams params, final IInnerEventListener listener) {
        this.activity = activity;
        // The anonymous subclass overrides only the render-success event, so every other event
        // keeps the behaviour JadEvents.Inner gives it.
        interstitial = new JadInterstitial(activity, a.placement(config, params), new JadEvents.Inner(config, listener) {
            @Override
            public void onAdRenderSuccess(View view) {
                listener.onAdLoadSuccess(config);
            }
        });
        interstitial.loadAd();
    }

    @Override
    public void showAd() {
        // Needs loadAd to have run first, because interstitial and activity are set only there.
        interstitial.showInterstitialAd(activity);
    }
}
