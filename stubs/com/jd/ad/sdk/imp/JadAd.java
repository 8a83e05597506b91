package com.jd.ad.sdk.imp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jd.ad.sdk.work.JadPlacementParams;

import standin.StandInAds;

/**
 * Stand-in: what the JD template ads share. A load answers on the main thread: loaded, then
 * rendered into the placeholder view, which reports its exposure once on screen and its clicks.
 */
public abstract class JadAd {
    public static final int COLOR = 0xFFE4393C;
    protected final Activity activity;
    protected final JadPlacementParams params;
    protected final JadListener listener;
    protected TextView adView;
    private boolean exposed;

    protected JadAd(Activity activity, JadPlacementParams params, JadListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.answer(params.getPlacementId(), listener::onAdLoadFailed, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadSuccess();
                adView = StandInAds.view(activity, "京东广告 " + params.getPlacementId(), COLOR);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
                adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (!exposed) {
                            exposed = true;
                            listener.onAdExposure();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.onAdRenderSuccess(render(adView));
            }
        });
    }

    /**
     * The view the app gets; the ad itself here.
     */
    protected View render(TextView ad) {
        return ad;
    }

    public void destroy() {
        if (adView != null && adView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
