/*
 * registerNativeView wires click and close listeners and reports visibility through
 * StandInAds.onShown; destroy clears the listeners of each registered view. Each getDataList call
 * builds one new material.
 */
package com.jd.ad.sdk.core.an;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInAds;

/**
 * Stand-in: a JD native ad; the app's views report visibility, clicks and closes.
 */
public class JadNativeAd {
    private final String placementId;
    private final List<View> registered = new ArrayList<>();

    JadNativeAd(String placementId) {
        this.placementId = placementId;
    }

    public List<JadMaterialData> getDataList() {
        return Collections.singletonList(new JadMaterialData(placementId));
    }

    public void registerNativeView(Activity activity, final ViewGroup container, List<View> clickViews, List<View> closeViews,
                                   final JadNativeAdInteractionListener listener) {
        registered.addAll(clickViews);
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.nativeAdDidClick(JadNativeAd.this, v);
                }
            });
        }
        if (closeViews != null) {
            registered.addAll(closeViews);
            for (View view : closeViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.nativeAdDidClose(JadNativeAd.this, v);
                    }
                });
            }
        }
        StandInAds.onShown(container, new Runnable() {
            @Override
            public void run() {
                listener.nativeAdBecomeVisible(JadNativeAd.this);
            }
        });
    }

    /**
     * Releases the app's views: they report nothing more.
     */
    public void destroy() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }
}
