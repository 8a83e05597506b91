/*
 * Handles the render result of one CSJ express ad from a loaded batch. A successful render wraps
 * the ad's view in a white AdContainerView, attaches dislike and click handling, and adds it to
 * the fragment's ad views. Both success and failure bump the fragment's shared loadedAdCount, and
 * the callback that brings it to the batch size displays the page's tasks. The fragment and tasks
 * come from the ExpressAdLoadListener that started the render.
 */
package com.sylavex.cooperativestorelib.news;

import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sylavex.adview.AdContainerView;

import java.util.List;

public class ExpressAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    private final ExpressAdLoadListener loadListener;
    private final TTNativeExpressAd ad;
    /**
     * The whole batch from one load, kept so each listener can compare the shared count against
     * its size.
     */
    private final List<TTNativeExpressAd> ads;

    public ExpressAdInteractionListener(ExpressAdLoadListener expressAdLoadListener, List<TTNativeExpressAd> ads, TTNativeExpressAd nativeExpressAd) {
        this.loadListener = expressAdLoadListener;
        this.ads = ads;
        ad = nativeExpressAd;
    }

    @Override
    public void onAdClicked(View view, int type) {

    }

    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // A failed render still counts, so the page does not wait for an ad that will never
        // appear. Example: a batch of 3 with one failure and two successes reaches 3 on whichever
        // callback comes last, and that callback displays the tasks.
        NewsPageListFragment.incrementLoadedAdCount(loadListener.fragment);
        if (NewsPageListFragment.getLoadedAdCount(loadListener.fragment) >= ads.size()){
            NewsPageListFragment.displayTasksFor(loadListener.fragment, loadListener.tasks);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // When the activity is gone, this render is neither counted nor added.
        if (loadListener.fragment.getActivity() == null || loadListener.fragment.getActivity().isFinishing()) {
            return;
        }
        AdContainerView adContainerView = new AdContainerView(loadListener.fragment.getActivity());
        adContainerView.setBackgroundColor(Color.parseColor("#ffffff"));
        adContainerView.addView(ad.getExpressAdView());
        ad.setDislikeCallback(loadListener.fragment.getActivity(), new DislikeCallback(adContainerView));
        // The view is added before counting so that the display this callback may trigger already
        // includes it.
        NewsPageListFragment.getAdViews(loadListener.fragment).add(adContainerView);
        NewsPageListFragment.incrementLoadedAdCount(loadListener.fragment);
        if (NewsPageListFragment.getLoadedAdCount(loadListener.fragment) >= ads.size()){
            NewsPageListFragment.displayTasksFor(loadListener.fragment, loadListener.tasks);
        }
        // Clicks on the white container reach the container's item click listener through
        // AdItemClickListener.
        adContainerView.setOnClickListener(new AdItemClickListener(adContainerView));
    }
}
