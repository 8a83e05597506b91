/*
 * Adapts a native feed ad from the com.jd.ad.sdk library to the host AdNative lifecycle.
 * realCreate stores the listener, builds a JadNativeSlot from the JSON position id and image size,
 * and prepares a proxied load callback without loading anything. realLoadAd needs the activity and
 * hands the slot and callback to the JadNative singleton. On success, the proxy keeps the ad and
 * its first material entry, which the title, description and image getters read, so those getters
 * are only meaningful after a load success. realBindAdToView then registers the views with a
 * second proxy that forwards exposure, click and close events.
 */
package com.ap.android.trunk.sdk.ad.wrapper.jd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.ap.android.trunk.sdk.core.base.ad.AdNative;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.LocaleUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.jd.ad.sdk.JadNative;
import com.jd.ad.sdk.core.an.JadMaterialData;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.core.an.JadNativeAdInteractionListener;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadError;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JDAdNative extends AdNative {
    /**
     * Set in realCreate; read by realLoadAd and by the interaction proxy created in
     * realBindAdToView.
     */
    private AdListener listener;
    private Activity activity;
    private JadNativeSlot slot;
    /**
     * Kept as Object because it is a reflective proxy; it is cast to JadNativeAdCallback only when
     * the load is requested.
     */
    private Object callback;
    private JadNativeAd nativeAd;
    /**
     * The first entry of the loaded ad's data list, which supplies every content getter below.
     */
    private JadMaterialData materialData;

    @Override
    public void initPlugin() {

    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        this.activity = activity;
    }

    @Override
    public void setDeeplinkShowTips(String deeplinkShowTips) {
        super.setDeeplinkShowTips(deeplinkShowTips);
    }

    @Override
    protected void realDestroy() throws Exception {
        super.realDestroy();
        // The guard is needed because nativeAd is assigned only when a load succeeds.
        if (nativeAd != null)
            nativeAd.destroy();
    }

    @Override
    protected void realCreate(final Context context, String builderJSON, final AdListener targetListener) throws Exception {
        listener = targetListener;
        JSONObject json = new JSONObject(builderJSON);
        // Native ads read the key "posId", whereas the banner and interstitial wrappers read
        // "slotId".
        String posId = json.getString("posId");
        float intWidth = json.getInt("width");
        float intHeight = json.getInt("height");
        slot = new JadNativeSlot.Builder()
                .setPlacementId(posId)
                .setImageSize(intWidth, intHeight)
                .setSupportDeepLink(true)
                .build();

        // Creation only builds this callback proxy; no request is made until realLoadAd.
        Class<?> cls = RefUtils.getClass("com.jd.ad.sdk.core.an.JadNativeAdCallback");
        Object proxy = RefUtils.newInterfaceInstance(cls, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                switch (method.getName()) {
                    case "nativeAdDidLoad":
                        LogUtils.i("AdWrap", "JD Native load success");
                        nativeAd = (JadNativeAd) args[0];
                        // Only the first data entry is used, even if the list holds several.
                        materialData = nativeAd.getDataList().get(0);
                        targetListener.onCallback(10000, null);
                        break;
                    case "nativeAdDidFail":
                        // The failure arguments hold the JadError second; the log uses its
                        // getters, while the host receives its message field.
                        JadError error = (JadError) args[1];
                        LogUtils.e("AdWrap", "JD Native load failed, code  : " + error.getCode() + " , msg : " + error.getMessage());
                        targetListener.onCallback(10002, error.message);
                        break;
                    // Any other callback method is ignored, and null is returned.
                    default:
                }
                return null;
            }
        });
        callback = proxy;
    }

    @Override
    protected void realLoadAd() throws Exception {
        // The activity check happens at load time, not in realCreate, so creation succeeds without
        // an activity.
        if (activity == null) {
            listener.onCallback(10002, "Current activity is null");
            return;
        }
        JadNative.getInstance().loadFeedAd(activity, slot, (JadNativeAdCallback) callback);
    }

    @Override
    protected boolean realCheckIsVideoADType() throws Exception {
        return false;
    }

    @Override
    protected String realGetActionText() throws Exception {
        // The action text does not come from the ad material; it is fixed per locale, with the
        // Chinese string or "GO NOW".
        return LocaleUtils.isChineseLocale() ? "查看详情" : "GO NOW";
    }

    @Override
    protected String realGetDesc() throws Exception {
        return materialData.getAdDescription();
    }

    @Override
    protected View realGetExposureView(Map<String, Object> paras) throws Exception {
        return null;
    }

    @Override
    protected String realGetIconUrl() throws Exception {
        // No icon URL is exposed for this ad type.
        return null;
    }

    @Override
    protected String realGetImageUrl() throws Exception {
        // Returns the first image URL of the stored material.
        return materialData.getAdImages().get(0);
    }

    @Override
    protected String realGetTitle() throws Exception {
        return materialData.getAdTitle();
    }

    @Override
    protected View realGetVideoView() throws Exception {
        // The video getters return fixed empty values, consistent with realCheckIsVideoADType
        // always reporting false.
        return null;
    }

    @Override
    protected double realGetVideoLength() throws Exception {
        return 0;
    }

    @Override
    protected int[] realGetVideoSize() throws Exception {
        return new int[0];
    }

    /**
     * The video controls are no-ops, since no video view is ever provided.
     */
    @Override
    protected void realVideoPause() throws Exception {

    }

    @Override
    protected void realVideoResume() throws Exception {

    }

    @Override
    protected void realSetMute(boolean mute) throws Exception {

    }

    @Override
    protected void realBindAdToView(ViewGroup container, List<View> clickViews) throws Exception {
        // The superclass binding runs first, and then the SDK registration.
        super.realBindAdToView(container, clickViews);
        // The interaction proxy uses the listener field saved in realCreate; it maps visibility to
        // 100024, click to 10005 and close to 10006.
        Class<?> cls = RefUtils.getClass("com.jd.ad.sdk.core.an.JadNativeAdInteractionListener");
        Object proxy = RefUtils.newInterfaceInstance(cls, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                switch (method.getName()) {
                    case "nativeAdBecomeVisible":
                        LogUtils.i("AdWrap", "JD native is exposure");
                        listener.onCallback(100024, null);
                        break;
                    case "nativeAdDidClick":
                        LogUtils.i("AdWrap", "JD native clicked");
                        listener.onCallback(10005, null);
                        break;
                    case "nativeAdDidClose":
                        LogUtils.i("AdWrap", "JD native closed");
                        listener.onCallback(10006, null);
                        break;
                    default:
                }
                return null;
            }
        });
        // Registration needs nativeAd from a successful load and the stored activity.
        nativeAd.registerNativeView(activity, container, clickViews, null, (JadNativeAdInteractionListener) proxy);
    }
}
