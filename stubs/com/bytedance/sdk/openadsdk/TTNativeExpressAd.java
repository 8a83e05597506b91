/*
 * render() builds a FrameLayout holding the ad text and a top-end dislike mark, wires their clicks
 * to the interaction and dislike callbacks, reports show once on first attach, and posts
 * onRenderSuccess with the slot's accepted size. setVideoAdListener keeps nothing. The interaction
 * listener must be set before render.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.StandInAds;

/**
 * Stand-in: a CSJ express ad. render() builds the placeholder view (with a dislike mark) and
 * reports it rendered; the view reports its show once on screen and its clicks.
 */
public class TTNativeExpressAd {
    static final int COLOR = 0xFF2E7D32;
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private FrameLayout view;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /**
     * An image ad here: no video events come.
     */
    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        view = new FrameLayout(context);
        TextView ad = StandInAds.view(context, "穿山甲广告 " + slot.getCodeId(), COLOR);
        view.addView(ad);
        TextView dislike = StandInAds.view(context, "×", 0xFF000000);
        view.addView(dislike, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.onAdClicked(view, 2);
            }
        });
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "不感兴趣", false);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                interactionListener.onAdShow(view, 2);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                interactionListener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
            }
        });
    }
}
