/*
 * Adapts an interstitial ad from the com.jd.ad.sdk library to the host AdInterstitial lifecycle,
 * following the same steps as the banner wrapper. realCreate needs the activity from setActivity
 * and reads the slot id and size from the builder JSON. It creates a JadInterstitial whose proxied
 * listener forwards SDK events as numeric AdListener codes. realLoadAd requests the ad, and showAd
 * displays it on the Activity passed as the container.
 */
package com.ap.android.trunk.sdk.ad.wrapper.jd;

import android.app.Activity;
import android.content.Context;

import com.ap.android.trunk.sdk.core.base.ad.AdInterstitial;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.interstitial.JadInterstitial;
import com.jd.ad.sdk.work.JadPlacementParams;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class JDAdInterstitial extends AdInterstitial {
    private JadInterstitial interstitial;
    private Activity activity;

    @Override
    public void initPlugin() {
    }

    @Override
    public void setActivity(Activity activity) {
        // The activity is passed to the superclass and also kept locally for the constructor in
        // realCreate.
        super.setActivity(activity);
        this.activity = activity;
    }

    @Override
    public void setDeeplinkShowTips(String deeplinkShowTips) {
        super.setDeeplinkShowTips(deeplinkShowTips);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    @Override
    protected void realCreate(final Context context, String builderJSON, final AdListener listener) throws Exception {
        // Here the activity check comes before JSON parsing, so a missing activity is reported as
        // 10002 without reading the builder string.
        if (activity == null) {
            listener.onCallback(10002, "current activity is null");
            return;
        }
        JSONObject json = new JSONObject(builderJSON);
        String posId = json.getString("slotId");
        // Width and height are read as ints and widened to float for setSize; for example, 300
        // becomes 300.0f.
        float intWidth = json.getInt("width");
        float intHeight = json.getInt("height");
        JadPlacementParams mPlacementParams = new JadPlacementParams.Builder()
                .setPlacementId(posId)
                .setSize(intWidth, intHeight)
                .setSupportDeepLink(true)
                .build();
        Class<?> cls = RefUtils.getClass("com.jd.ad.sdk.imp.JadListener");
        Object proxy = RefUtils.newInterfaceInstance(cls, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                switch (method.getName()) {
                    case "onAdLoadSuccess":
                        listener.onCallback(10000, null);
                        break;
                    case "onAdLoadFailed":
                        // Only the message argument is forwarded; the SDK's error code in args[0]
                        // is dropped.
                        listener.onCallback(10002, "" + args[1]);
                        break;
                    case "onAdRenderSuccess":
                        listener.onCallback(10004, null);
                        break;
                    case "onAdRenderFailed":
                        listener.onCallback(100021, "" + args[1]);
                        break;
                    case "onAdClicked":
                        listener.onCallback(10005, null);
                        break;
                    case "onAdExposure":
                        // Exposure is reported here as 10001, while the banner wrapper reports the
                        // same event as 100024.
                        listener.onCallback(10001, null);
                        break;
                    case "onAdDismissed":
                        listener.onCallback(10006, null);
                        break;
                }
                return null;
            }
        });
        // Construction only wires the params and listener; realLoadAd and showAd depend on this
        // field being set.
        interstitial = new JadInterstitial(activity, mPlacementParams, (JadListener) proxy);
    }

    @Override
    protected void realLoadAd() {
        interstitial.loadAd();
    }

    @Override
    public void showAd(Object containerView) {
        super.showAd(containerView);
        // The container object must be an Activity, or the cast throws ClassCastException.
        interstitial.showInterstitialAd((Activity) containerView);
    }
}
