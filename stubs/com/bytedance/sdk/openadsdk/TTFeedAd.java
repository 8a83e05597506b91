/*
 * Titles name the code id; registerViewForInteraction reports each click view's clicks and the
 * container's show through StandInAds.onShown.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import standin.StandInAds;

/**
 * Stand-in: a CSJ self-rendered feed ad; the app's views report show and clicks.
 */
public class TTFeedAd {
    private final AdSlot slot;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }

    TTFeedAd(AdSlot slot) {
        this.slot = slot;
    }

    public String getTitle() {
        return "穿山甲信息流 " + slot.getCodeId();
    }

    public String getDescription() {
        return "A plain CSJ ad";
    }

    public String getSource() {
        return "穿山甲";
    }

    public String getImageUrl() {
        return StandInAds.IMAGE_URL;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTFeedAd.this);
                }
            });
        }
        StandInAds.onShown(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTFeedAd.this);
            }
        });
    }
}
