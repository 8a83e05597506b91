/*
 * Adapts a banner ad from the com.jd.ad.sdk library to the host AdBanner lifecycle. setActivity
 * must run before realCreate, because the banner is built on the stored activity. realCreate reads
 * the slot id, builds fixed-size placement params and creates a JadBanner whose listener is a
 * reflective proxy that turns each SDK event into a numeric AdListener callback. realLoadAd then
 * starts loading, realGetView returns the view captured on render success, and destroyAd releases
 * the banner.
 */
package com.ap.android.trunk.sdk.ad.wrapper.jd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ap.android.trunk.sdk.core.base.ad.AdBanner;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.banner.JadBanner;
import com.jd.ad.sdk.work.JadPlacementParams;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class JDAdBanner extends AdBanner {
    /**
     * Banner size is fixed here and passed to the placement builder; unlike the interstitial and
     * native wrappers, no size is read from the builder JSON.
     */
    private static final float bannerWidth = 320;
    private static final float bannerHeight = 50;
    private JadBanner banner;
    private Activity activity;
    /**
     * Set only by the render-success callback, so realGetView returns null until the SDK has
     * rendered.
     */
    private View adView;

    @Override
    public void initPlugin() {
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setDeeplinkShowTips(String deeplinkShowTips) {
        super.setDeeplinkShowTips(deeplinkShowTips);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Clearing the field after destroy makes a repeated destroyAd call do nothing.
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    @Override
    protected void realCreate(final Context context, String builderJSON, final AdListener listener) throws Exception {
        // The JSON is parsed before the activity check, so a malformed string or a missing
        // "slotId" throws out of realCreate even when no activity is set.
        JSONObject json = new JSONObject(builderJSON);
        String posId = json.getString("slotId");
        if (activity == null) {
            listener.onCallback(100022, "current activity is null");
            return;
        }
        JadPlacementParams slot = new JadPlacementParams.Builder()
                .setPlacementId(posId)
                .setSize(bannerWidth, bannerHeight)
                .setSupportDeepLink(true)
                .setCloseHide(true)
                .build();
        // The listener is a dynamic proxy over the interface class looked up by name, and it is
        // cast to JadListener for the constructor. The handler dispatches only on the method name,
        // so any unlisted method does nothing and returns null.
        Class<?> cls = RefUtils.getClass("com.jd.ad.sdk.imp.JadListener");
        Object proxy = RefUtils.newInterfaceInstance(cls, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                switch (method.getName()) {
                    case "onAdLoadSuccess":
                        listener.onCallback(10000, null);
                        break;
                    case "onAdLoadFailed":
                        // Load-failure arguments are read as (Integer code, String message); the
                        // code is only logged, and the message is forwarded as a string, so a null
                        // message arrives as "null".
                        int code = (Integer) args[0];
                        String msg = (String) args[1];
                        LogUtils.e("AdWrap", " load failed, code  : " + code + " , msg : " + msg);
                        listener.onCallback(100022, "" + msg);
                        break;
                    case "onAdRenderSuccess":
                        // The first render argument becomes the view that realGetView hands to the
                        // host.
                        adView = (View) args[0];
                        listener.onCallback(10004, null);
                        break;
                    case "onAdRenderFailed":
                        listener.onCallback(10002, "" + args[1]);
                        break;
                    case "onAdClicked":
                        listener.onCallback(10005, null);
                        break;
                    case "onAdExposure":
                        listener.onCallback(100024, null);
                        break;
                    case "onAdDismissed":
                        listener.onCallback(10006, null);
                        break;
                }
                return null;
            }
        });

        // Constructing the banner does not request an ad; loading starts only in realLoadAd.
        banner = new JadBanner(activity, slot, (JadListener) proxy);
    }

    @Override
    protected View realGetView() {
        return adView;
    }

    @Override
    protected void realLoadAd() {
        banner.loadAd();
    }
}
