/*
 * Contract for one platform's interstitial: loadAd fetches a source's ad and reports through the
 * inner listener; showAd displays the loaded ad.
 */
package com.solnotec.adadapter.template.interstitial;

import android.app.Activity;

import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.IInnerEventListener;
import com.solnotec.pb.api.SdkConfig;

public interface InterstitialAdapter {

    void loadAd(Activity activity, SdkConfig config, UniteAdParams params, IInnerEventListener listener);

    void showAd();
}
