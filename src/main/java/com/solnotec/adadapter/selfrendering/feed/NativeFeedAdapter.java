package com.solnotec.adadapter.selfrendering.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.selfrendering.INativeFeedAdActionListener;
import com.solnotec.pb.api.SdkConfig;

import java.util.List;

/**
 * One platform's self-rendered feed. isClicked and isExposed tell whether the last click and
 * exposure came from the user.
 */
public abstract class NativeFeedAdapter {
    public boolean isClicked;
    public boolean isExposed;

    public abstract void loadAd(Activity activity, SdkConfig config, UniteAdParams params, NativeFeedInnerLoadCallbackListener listener);

    public abstract void registerNativeView(int mateInterpret, ViewGroup container, List<View> clickViews,
                                            List<ImageView> closeViews, INativeFeedAdActionListener listener);

    /**
     * A tap on a close view closes the ad.
     */
    protected static void bindCloseViews(List<ImageView> closeViews, final INativeFeedAdActionListener listener) {
        if (closeViews == null) {
            return;
        }
        for (ImageView close : closeViews) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.nativeAdClose();
                }
            });
        }
    }

    public void resume() {
    }

    public void destroy() {
    }
}
