/*
 * Shows one news tab's task list with ads mixed into its "advert" entries. On creation it reads
 * backData and cid from its arguments and hands them to a NewsProviderManager, with this fragment
 * as the callback. Each onDataLoaded counts the advert tasks, then loadAdsBySource works through
 * the configured source order (ks, gdt, csj, pj), taking entries off a shared list until a source
 * yields ads or the list runs out. Both outcomes reach displayTasks, which binds the collected ad
 * views to advert tasks and builds or refreshes the adapter on the main thread. The CSJ listener
 * classes reach adViews and loadedAdCount through the static accessors.
 */
package com.sylavex.cooperativestorelib.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.common.callback.NewsProviderCallback;
import core.common.network.NetworkUtils;
import core.common.listener.OnItemClickListener;
import core.common.listener.OnLoadMoreListener;
import core.common.ad.AdSdkInitializer;

import com.fulishe.ad.client.PxError;
import com.fulishe.ad.client.PxLoadListener;
import com.fulishe.ad.client.PxNativeInfo;
import com.fulishe.ad.client.PxNativeLoader;
import com.sylavex.adapter.TaskListAdapter;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.AdConfig;
import com.sylavex.cooperativestorelib.main.NewsProviderManager;
import com.sylavex.cooperativestorelib.main.entity.NewsConfig;
import com.sylavex.cooperativestorelib.main.entity.NewsTabEntity;
import com.sylavex.cooperativestorelib.main.entity.TaskEntity;
import com.sylavex.holder.TaskViewHolder;
import com.sylavex.adview.AdContainerView;
import com.sylavex.adview.GdtAdItem;
import com.sylavex.adview.KsAdItem;
import com.sylavex.adview.PxAdItem;
import com.sylavex.adloader.AppLinkUtils;
import com.sylavex.adloader.CsjAdLoader;
import com.sylavex.adloader.GdtAdLoader;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NewsPageListFragment extends Fragment implements NewsProviderCallback {
    private TaskListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Raw page configuration. Each onDataLoaded replaces it, and load-more sends it back.
     */
    private String backData;
    private String cid;
    private NewsProviderManager providerManager;
    /**
     * Parsed from backData. Load-more reads its endStatus, and item clicks read its taskTitle.
     */
    private NewsConfig newsConfig;
    private TextView loadingView;
    /**
     * Ad views gathered for the current page, in arrival order. Cleared at each data load, then
     * consumed by displayTasks. The Px path stores null here for failed slots.
     */
    private List<AdContainerView> adViews = new ArrayList<>();
    /**
     * Counts CSJ render callbacks, success or failure, for the current batch.
     */
    private int loadedAdCount = 0;
    /**
     * "start" until the first load-more request, then "after" for all later ones.
     */
    private String pageMarker = "start";


    /**
     * Stores both values as fragment arguments, which initNewsProvider reads back. The fragment
     * should be created here so those arguments exist.
     */
    public static NewsPageListFragment newInstance(String backData, String cid) {
        NewsPageListFragment fragment = new NewsPageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("backData", backData);
        bundle.putString("cid", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * These static accessors let the listener classes in this package read and change the
     * fragment's private ad state.
     */
    public static int setLoadedAdCount(NewsPageListFragment fragment, int count) {
        fragment.loadedAdCount = count;
        return count;
    }

    public static int getLoadedAdCount(NewsPageListFragment fragment) {
        return fragment.loadedAdCount;
    }

    /**
     * Returns the value before the increment, so callers read the new count through
     * getLoadedAdCount.
     */
    public static int incrementLoadedAdCount(NewsPageListFragment fragment) {
        return fragment.loadedAdCount++;
    }

    public static List<AdContainerView> getAdViews(NewsPageListFragment fragment) {
        return fragment.adViews;
    }

    public static void displayTasksFor(NewsPageListFragment fragment, List<TaskEntity> tasks) {
        fragment.displayTasks(tasks);
    }

    public static void loadAdsFor(NewsPageListFragment fragment, List<TaskEntity> tasks, int adNum, AdConfig config, List<String> sourceList) {
        fragment.loadAdsBySource(tasks, adNum, config, sourceList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list_view, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // The provider is created before the list. The list gets no adapter until the first
        // displayTasks call.
        initNewsProvider(view);
        initRecyclerView(view);
    }

    private void initNewsProvider(View view) {
        loadingView = view.findViewById(R.id.tv_loading_view);
        WebView webView = view.findViewById(R.id.web_view);
        backData = getArguments().getString("backData");
        newsConfig = NewsConfig.transEntity(backData);
        cid = getArguments().getString("cid");
        // The manager receives this fragment as its NewsProviderCallback, which is how page data
        // comes back into onDataLoaded.
        providerManager = new NewsProviderManager(getActivity(), webView, this, backData, cid);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void setupAdapter(List<TaskEntity> tasks) {
        // The adapter is built only once, from the first page's tasks. Later pages go through
        // setData in displayTasks.
        adapter = new TaskListAdapter(getActivity(), tasks, true);
        adapter.setLoadingLayout(R.layout.load_loading_layout);
        adapter.setEndLayout(R.layout.load_end_layout);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // The marker is switched before the end check, so every request after the first
                // page asks for "after".
                pageMarker = "after";
                // An endStatus of 1 in the most recently parsed config means there is no next
                // page, so the end view is shown and nothing is requested.
                if (newsConfig.endStatus == 1 && adapter != null) {
                    adapter.showEndView();
                    return;
                }
                providerManager.loadMore(backData, NewsConfig.transJson(cid, pageMarker));
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener<TaskEntity>() {
            @Override
            public void onItemClick(TaskViewHolder viewHolder, TaskEntity item, int position, int subPosition) {
                // A task opened offline would not count, so the user is warned with a long toast
                // and nothing opens.
                if (!NetworkUtils.isConnected(getContext())) {
                    Toast.makeText(getContext(), "您当前网络异常，会导致后续任务无效，请在网络良好的情况下进行任务", Toast.LENGTH_LONG).show();
                    return;
                }
                if (newsConfig != null) {
                    Log.d("TASK", "onItemClick type = " + item.type + " positionn = " + position);
                    // Advert items are not opened here. Other items open the web page, and the
                    // last argument is true when detailBackActive is empty.
                    if (!item.type.equals("advert")) {
                        NewsAdWebViewActivity.start(getActivity(), item.url, item.cid, item.aid, newsConfig.taskTitle, TextUtils.isEmpty(item.detailBackActive));
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onNewsConfig(NewsConfig newsConfig) {

    }

    @Override
    public void onDataLoaded(String backData, List<TaskEntity> tasks) {
        // Both backData and newsConfig are replaced, so load-more and item clicks use the settings
        // of the latest page.
        this.backData = backData;
        Log.d("NEWS", "get Data cid = " + cid);
        newsConfig = NewsConfig.transEntity(backData);
        loadTasksWithAds(tasks);
    }

    private void loadTasksWithAds(List<TaskEntity> tasks) {
        // Counts advert slots and skips null entries. Example: tasks [news, advert, null, advert]
        // gives adNum 2.
        int adNum = 0;
        if (tasks != null && tasks.size() > 0) {
            for (TaskEntity entity : tasks) {
                if (entity == null) {
                    continue;
                }
                if ("advert".equals(entity.type)) {
                    adNum++;
                }
            }
        }
        NewsConfig config = NewsConfig.transEntity(backData);
        if (config.adConfig == null) {//没有广告配置时直接展示任务
            displayTasks(tasks);
            return;
        }
        // This one list is shared by the whole fallback chain and shrinks as each source is tried.
        List<String> sourceList = config.adConfig.sort;
        // Ads from the previous page are dropped so they are not bound to the new tasks.
        adViews.clear();
        loadAdsBySource(tasks, adNum, config.adConfig, sourceList);
    }

    /**
     * 根据广告配置按渠道顺序加载广告
     *
     * @param adNum    广告条数
     * @param config   广告配置
     * @param sourceList 广告渠道集合
     */
    private void loadAdsBySource(List<TaskEntity> tasks, int adNum, AdConfig config, List<String> sourceList) {
        // Example: sort ["df", "xyz", "gdt"]. "df" is removed and the method recurses. "xyz" is
        // removed and it recurses again. "gdt" is removed and loadGdtAds starts with an empty
        // list. If GDT then fails, the next call finds the list empty and shows the tasks without
        // ads.
        if (sourceList == null || sourceList.size() <= 0) {
            displayTasks(tasks);
            return;
        }
        // Each branch removes its entry and then breaks right away, so the list is never changed
        // while the loop keeps iterating. "df" and unknown source names are removed and passed
        // over straight to the next source.
        for (String sourceStr : sourceList) {
            if ("ks".equals(sourceStr)) {
                sourceList.remove(sourceStr);
                loadKsAds(tasks, adNum, config, sourceList);
                break;
            }
            if ("gdt".equals(sourceStr)) {
                sourceList.remove(sourceStr);
                loadGdtAds(tasks, adNum, config, sourceList);
                break;
            }
            if ("csj".equals(sourceStr)) {
                sourceList.remove(sourceStr);
                loadCsjAds(tasks, adNum, config, sourceList);
                break;
            }
            if ("df".equals(sourceStr)) {
                sourceList.remove(sourceStr);
                loadAdsBySource(tasks, adNum, config, sourceList);
                break;
            }
            if ("pj".equals(sourceStr)) {
                sourceList.remove(sourceStr);
                loadPxAds(tasks, adNum, config, sourceList);
                break;
            }
            sourceList.remove(sourceStr);
            loadAdsBySource(tasks, adNum, config, sourceList);
            break;
        }
    }

    /**
     * A missing or empty GDT ad id, or a load that throws, falls through to the next source.
     */
    private void loadGdtAds(List<TaskEntity> tasks, int adNum, AdConfig config, List<String> sourceList) {
        GdtAdLoader gdtAdLoader = new GdtAdLoader();
        if (config != null && config.gdt != null && config.gdt.configFlow != null && !TextUtils.isEmpty(config.gdt.configFlow.advertId)) {
            try {
                gdtAdLoader.load(getActivity(), config.gdt.configFlow.advertId, new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Every returned ad is wrapped and stored, and the page is shown at once
                        // with whatever arrived.
                        if (list != null && list.size() > 0) {
                            for (NativeUnifiedADData data : list) {
                                GdtAdItem item = new GdtAdItem(getContext());
                                item.bindData(data);
                                item.nativeAdData = data;
                                adViews.add(item);
                            }
                            displayTasks(tasks);
                        } else {
                            loadAdsBySource(tasks, adNum, config, sourceList);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        loadAdsBySource(tasks, adNum, config, sourceList);
                    }
                }, adNum);
            } catch (Exception e) {
                Log.d("NativeAdException", e.getMessage());
                loadAdsBySource(tasks, adNum, config, sourceList);
            }
        } else {
            loadAdsBySource(tasks, adNum, config, sourceList);
        }
    }

    private void loadCsjAds(List<TaskEntity> tasks, int adNum, AdConfig config, List<String> sourceList) {
        // A missing CSJ config moves on to the next source.
        if (config == null || config.cjs == null || config.cjs.configFlow == null) {
            loadAdsBySource(tasks, adNum, config, sourceList);
            return;
        }
        try {
            // The request's result arrives in ExpressAdLoadListener, which carries tasks, adNum,
            // config and sourceList so it can either render or continue the fallback.
            new CsjAdLoader(getActivity(), config.cjs.configFlow.advertId
                    , AppLinkUtils.getAppInfo(getContext(), AppLinkUtils.getBaseValue(getContext()))
                    , new ExpressAdLoadListener(this, tasks, adNum, config, sourceList), adNum);
        } catch (Exception e) {
            Log.d("NativeAdException", e.getMessage());
            loadAdsBySource(tasks, adNum, config, sourceList);
        }
    }

    private void loadKsAds(List<TaskEntity> tasks, int adNum, AdConfig config, List<String> sourceList) {
        try {
            if (config == null || config.ks == null || config.ks.configFlow == null || TextUtils.isEmpty(config.ks.configFlow.advertId)) {
                loadAdsBySource(tasks, adNum, config, sourceList);
                return;
            }
            // The KS SDK is initialised with this config before any load.
            AdSdkInitializer.init(config);
            // A non-numeric id makes parseLong throw. The catch below turns that into a fallback
            // to the next source.
            KsScene scene = new KsScene.Builder(Long.parseLong(config.ks.configFlow.advertId))
                    .adNum(1)
                    .build();
            // The count of 1 set in the builder is replaced by the page's advert slot count.
            scene.setAdNum(adNum);
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    loadAdsBySource(tasks, adNum, config, sourceList);
                    Log.d("RewardAd", "pxError code = " + code + "   message = " + msg);
                }

                @Override
                public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (list == null || list.isEmpty()) {
                        loadAdsBySource(tasks, adNum, config, sourceList);
                        return;
                    }
                    Log.d("RewardAd", "pxError load " + list.size());
                    // Each KS ad gets its own item, and the page is shown as soon as the whole
                    // list is stored.
                    for (KsNativeAd ksNativeAd : list) {
                        KsAdItem item = new KsAdItem(getContext());
                        item.bindData(ksNativeAd);
                        adViews.add(item);
                    }
                    displayTasks(tasks);
                }
            });
        } catch (Exception e) {
            loadAdsBySource(tasks, adNum, config, sourceList);
        }
    }

    private void loadPxAds(List<TaskEntity> tasks, int adNum, AdConfig config, List<String> sourceList) {
        // A page with no advert slot has nothing for Px to fill and moves on.
        if (adNum > 0 && config != null && config.pj != null && config.pj.configFlow != null && !TextUtils.isEmpty(config.pj.configFlow.advertId)) {
            // One loader per slot. Each callback adds exactly one entry to adViews, with null
            // standing for a failed or empty slot, and display waits until the size reaches adNum.
            for (int i = 0; i < adNum; i++) {
                PxNativeLoader pxNativeLoader = new PxNativeLoader(getContext());
                pxNativeLoader.load(config.pj.configFlow.advertId, adNum, new PxLoadListener() {
                    // Handles a load error, and also an empty success, which calls it with a null
                    // error.
                    public void a(PxError pxError) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        adViews.add(null);
                        if (adViews.size() == adNum) {
                            displayTasks(tasks);
                        }
                    }

                    // Only the first ad of each loader's list is used, though each loader asks for
                    // adNum ads.
                    public void a(List<PxNativeInfo> list) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // An empty success is a failed slot.
                        if (list == null || list.size() <= 0 || list.get(0) == null) {
                            a((PxError) null);
                            return;
                        }
                        PxAdItem item = new PxAdItem(getContext());
                        item.bindData(list.get(0));
                        adViews.add(item);
                        // Example: adNum 3, where two loaders succeed and one fails. adViews
                        // becomes two items and one null, its size reaches 3 on the last callback,
                        // and the tasks are displayed once.
                        if (adViews.size() == adNum) {
                            displayTasks(tasks);
                        }
                    }
                });
            }
        } else {
            loadAdsBySource(tasks, adNum, config, sourceList);
        }
    }

    /**
     * Binds ads in order, each to the first advert task that has no view yet. A null entry is
     * assigned to a task whose view is already null, so it fills no slot. Example: adViews [A,
     * null, B] with advert tasks t1 and t2 gives t1 = A and t2 = B. Ads left over after every slot
     * is filled stay unbound.
     */
    private void displayTasks(List<TaskEntity> tasks) {
        if (adViews.size() > 0) {
            for (AdContainerView adContainerView : adViews) {
                for (TaskEntity entity : tasks) {
                    if (entity != null && "advert".equals(entity.type) && entity.adView == null) {
                        entity.adView = adContainerView;
                        break;
                    }
                }
            }
        }
        // List updates are posted to the main looper, so they run on the UI thread whichever
        // thread delivered the ad callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    setupAdapter(tasks);
                } else {
                    // On later pages a null or empty task list shows the end view instead of
                    // replacing the data.
                    if (tasks != null && tasks.size() >= 1) {
                        adapter.setData(tasks);
                    } else {
                        adapter.showEndView();
                    }
                }
                // The loading text is hidden once any list content is shown.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onTabsLoaded(List<NewsTabEntity> tabs) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lifecycle calls reach the adapter only after the first display has created it.
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible is only logged. It does not trigger a load.
        if (isVisibleToUser) {
            Log.d("NEWS", "visiable item cid = " + cid);
        }
    }
}
