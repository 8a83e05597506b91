/*
 * Shows an express interstitial as an overlay that the adapter builds itself. loadAd keeps the
 * activity and listener, requests the ad through a.slot, attaches interaction and dislike
 * callbacks to the first ad, and renders it. Load success is reported only after rendering
 * succeeds and the rendered view is stored. showAd puts that view, centred, in a dimmed
 * full-screen frame added to the activity's content view. Choosing a dislike reason removes that
 * frame and reports dismiss.
 */
package com.solnotec.b.h;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.IInnerEventListener;
import com.solnotec.adadapter.template.interstitial.InterstitialAdapter;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.pb.api.SdkConfig;

import java.util.List;

/**
 * The Pangle interstitial of the other CSJ interstitial type: an express ad shown centred over
 * the activity; its dislike closes it.
 */
public class b implements InterstitialAdapter {
    private Activity activity;
    /**
     * Set on render success. showAd and the dislike callback both need it, so showAd must come
     * after load success.
     */
    private View adView;
    private IInnerEventListener listener;

    @Override
    public void loadAd(final Activity activity, final SdkConfig config, UniteAdParams params, final IInnerEventListener listener) {
        this.activity = activity;
        this.listener = listener;
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(a.slot(config, params), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(new ErrorInfo(code, msg, config, ""));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first loaded ad is used.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdExposure();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        listener.onError(new ErrorInfo(code, msg, config, ""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        adView = view;
                        listener.onAdLoadSuccess(config);
                    }
                });
                // The dislike dialog is tied to the activity from loadAd, and its show and cancel
                // events are ignored.
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // adView's parent is the dim frame made in showAd, and that frame's parent
                        // is the content view, so removing the frame takes the ad off screen. This
                        // works only after showAd has run.
                        ViewGroup dim = (ViewGroup) adView.getParent();
                        ((ViewGroup) dim.getParent()).removeView(dim);
                        listener.onAdDismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Nothing is reported until render() leads to onRenderSuccess or onRenderFail.
                ad.render();
            }
        });
    }

    @Override
    public void showAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout dim = new FrameLayout(activity);
        // The colour is ARGB: black at alpha 0x99, which is 153 of 255, or about 60% opaque.
        dim.setBackgroundColor(0x99000000);
        dim.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(dim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
