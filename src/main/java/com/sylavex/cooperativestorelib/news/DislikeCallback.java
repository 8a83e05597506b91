/*
 * Handles the CSJ dislike dialog for one ad container. Choosing any dislike option hides the
 * container with GONE, so it takes no space in the list; showing or cancelling the dialog does
 * nothing.
 */
package com.sylavex.cooperativestorelib.news;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.sylavex.adview.AdContainerView;

public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    private final AdContainerView adItem;

    public DislikeCallback(AdContainerView adItem) {
        this.adItem = adItem;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        adItem.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {

    }
}
