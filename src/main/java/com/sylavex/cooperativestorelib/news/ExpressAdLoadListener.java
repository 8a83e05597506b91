/*
 * Receives the result of a CSJ express ad request for one page and either starts rendering or
 * falls back to the next ad source. An error or an empty list calls loadAdsFor with the same
 * shared sources list, which has already had CSJ taken off. A non-empty list resets the fragment's
 * loadedAdCount to 0 and renders each ad with its own ExpressAdInteractionListener. Those
 * listeners read this object's public fields, count render results and display the tasks once
 * every ad has reported.
 */
package com.sylavex.cooperativestorelib.news;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sylavex.cooperativestorelib.main.AdConfig;
import com.sylavex.cooperativestorelib.main.entity.TaskEntity;

import java.util.List;

/**
 * Receives CSJ express ads for one page. adNum is the page's ad slot count, and sources is
 * the shared list of sources not tried yet.
 */
public class ExpressAdLoadListener implements TTAdNative.NativeExpressAdListener {

    public final NewsPageListFragment fragment;
    public final List<TaskEntity> tasks;
    public final int adNum;
    public final AdConfig config;
    public final List<String> sources;

    public ExpressAdLoadListener(NewsPageListFragment fragment, List<TaskEntity> tasks, int adNum, AdConfig config, List<String> sourceList) {
        this.fragment = fragment;
        this.tasks = tasks;
        this.adNum = adNum;
        this.config = config;
        this.sources = sourceList;
    }

    @Override
    public void onError(int code, String msg) {
        // With the activity gone the fallback chain stops here and nothing is displayed.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        NewsPageListFragment.loadAdsFor(fragment, tasks, adNum, config, sources);
        Log.d("RewardAd", "pxError code = " + code + "   message = " + msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        try {
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            if (list == null || list.size() <= 0) {
                NewsPageListFragment.loadAdsFor(fragment, tasks, adNum, config, sources);
            } else {
                // The count is reset before any render starts, so counts left from an earlier
                // batch cannot reach the threshold early.
                NewsPageListFragment.setLoadedAdCount(fragment, 0);
                for (TTNativeExpressAd ad : list) {
                    // Each listener gets the whole list because the display threshold is the
                    // list's size.
                    ad.setExpressInteractionListener(new ExpressAdInteractionListener(this, list, ad));
                    ad.render();
                }
            }
        } catch (Exception e) {
            // An exception at this point is only logged and does not start another source.
            Log.d("NativeAd", e.getMessage());
        }
    }
}
