/*
 * Runs one feed ad request for a placement in two phases: a bidding round, then a price-ordered
 * waterfall. loadFeed resets the per-load state and calls loadBidding, which creates one adapter
 * per usable bidding config by reflection and counts each started request in biddingNum. Every
 * adapter reports through a LoadFeedEventListener; render successes and errors lower that count,
 * and when it reaches zero biddingSort picks the highest bid and either returns its stored ads or
 * slots it into the waterfall. Waterfall batches are started by loadWaterful, and their results go
 * through a per-config wrapper from setFeedLoadListener, which counts failures, starts further
 * batches and lets only the first success reach the caller.
 */
package com.solnotec.adadapter.template.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.evvolin.util.AndroidUtils;
import com.solnotec.adadapter.IBaseListener;
import com.solnotec.adadapter.TimerController;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.AdTemplate;
import com.solnotec.bean.AdConstant;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.network.AdEventParams;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.ReportClient;
import com.solnotec.pb.api.SdkConfig;
import com.solnotec.util.NumberParser;
import com.solnotec.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * describe：信息流
 */
@Keep
public class FeedAdManger extends AdTemplate {

    /**
     * Cleared at the start of each load and not read anywhere else in this class.
     */
    private List<IFeedAd> feedAds = new ArrayList<>();
    private FeedEventListener actionListener;
    /**
     * Number of bidding requests still outstanding; biddingSort sets it to -1 once the round is
     * settled, so later results skip the bidding branches.
     */
    private AtomicInteger biddingNum = new AtomicInteger(0);
    /**
     * Configs whose bidding request rendered ads; biddingSort sorts this list so that index 0 is
     * the winner.
     */
    private CopyOnWriteArrayList<SdkConfig> biddingSuccessConfigList = new CopyOnWriteArrayList<>();
    /**
     * Rendered bidding ads keyed by slot id, so the winner's ads can be handed out without a
     * second request.
     */
    private ConcurrentHashMap<String, List<IFeedAd>> biddingDataMap = new ConcurrentHashMap<>();
    /**
     * Configs that already hit the per-request timeout; later errors from them are ignored.
     */
    private CopyOnWriteArrayList<SdkConfig> parallelTimeoutConfigList = new CopyOnWriteArrayList<>();
    /**
     * True only while the loop in loadBidding is still starting requests, so onError can drop
     * failures that arrive during that loop.
     */
    private boolean isloadBidding = false;
    /**
     * Set when at least one bidding request was started; together with biddingNum >= 0 it marks
     * results as part of the bidding round.
     */
    private boolean haveBidding = false;
    private String placementId = "";

    /**
     * Keeps the activity that is passed to every adapter's loadAd; onDestroy clears it.
     */
    public FeedAdManger(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * describe：加载广告
     */
    public void loadFeed(UniteAdParams ubixAdParams, IFeedLoadListener loadListener) {
        logTag = "------Feed_in";

        this.loadListener = loadListener;
        adParams = ubixAdParams;
        // The monitor gets "UNKNOWN" when the params or their placement id are missing or empty.
        addLoadMonitor(2, (ubixAdParams != null && !TextUtils.isEmpty(ubixAdParams.placementId)) ? ubixAdParams.placementId : "UNKNOWN");
        placementId = adParams.placementId;
        // Resets all per-load state so a reused manager does not carry bidding results, timeouts
        // or counts over from an earlier load.
        biddingDataMap.clear();
        biddingSuccessConfigList.clear();
        parallelTimeoutConfigList.clear();
        // Reopens the single success delivery; the wrapped onSucess closes it again after the
        // first ad list is handed to the caller.
        isCanCallBackSuccess.set(true);
        haveBidding = false;
        biddingNum.set(0);

        // Stops the load when isClose reports true for this listener.
        if (isClose(loadListener)) {
            return;
        }

        // In init mode 1 the load stops here unless isInit succeeds.
        if (InitNetworkManager.initMode == 1) {
            if (!isInit()) {
                return;
            }
        }

        feedAds.clear();
        // The timer gets an event listener of its own, so its timeouts go through the same onError
        // handling as adapter errors.
        timerController = new TimerController(setFeedEventListener(loadListener));

        //初始化sdk
        if (!init(2, ubixAdParams.placementId)) {
            return;
        }

        // The timer is set up from the placement config only when init has produced one.
        if (loadConfig != null) {
            timerController.setTimerConfig(loadConfig);
        }

        showLog(logTag + "开始加载");
        loadBidding(loadListener);
    }

    /**
     * describe：bidding加入到配置统计信息中
     */
    private void biddingAdd(SdkConfig config) {
        // Counts one more outstanding bidding request; onAdRenderSuccess and onError count it back
        // down.
        biddingNum.set(biddingNum.get() + 1);
        timesAdd(config);
    }

    /**
     * describe：加载bidding广告，没有可用bidding时走瀑布流
     */
    private void loadBidding(IFeedLoadListener loadListener) {
        try {
            showLog(logTag, "------开始加载  bidding size " + loadConfig.biddingList.size() + " getMediationSlotId " + loadConfig.getConfigId().getMediationSlotId());
            if (loadConfig.biddingList.size() > 0) {
                for (int j = 0; j < loadConfig.biddingList.size(); j++) {
                    // Each bidding entry is copied with an index tag, so the third entry (j = 2)
                    // carries "bidding2"; waterfall entries get a plain index only when this field
                    // is empty, so an inserted bidding winner keeps its tag.
                    SdkConfig config = loadConfig.biddingList.get(j).toBuilder().setKeywords3("bidding" + j).build();
                    // adParams is lent each slot id while its request starts; the caller's id is
                    // given back after the loop. The placementId field keeps it for monitor reports.
                    adParams.placementId = config.getSlotId();
                    // A config is only requested when its render method matches the template's
                    // renderTemp.
                    boolean isRenderMathed = config.getRenderMethod() == renderTemp;

                    if (checkSDK(config.getPlatformId()) && isRenderMathed) {
                        adParams.isBidding = true;
                        isloadBidding = true;
                        FeedAdapter manager = null;
                        // Only three platform ids have a bidding adapter here; any other config is
                        // set to null and is neither counted nor requested.
                        if (config.getPlatformId() == SdkConfig.Platform.UBIX) {
                            Class<?> aClass = Class.forName("com.solnotec.b.i.a");
                            manager = (FeedAdapter) aClass.newInstance();
                        } else if (config.getPlatformId() == SdkConfig.Platform.KUAISHOU) {
                            Class<?> aClass = Class.forName("com.solnotec.b.f.h");
                            manager = (FeedAdapter) aClass.newInstance();
                        } else if (config.getPlatformId() == SdkConfig.Platform.GDT) {
                            Class<?> aClass = Class.forName("com.solnotec.b.c.g");
                            manager = (FeedAdapter) aClass.newInstance();
                        } else {
                            config = null;
                        }
                        if (manager != null && config != null) {
                            biddingAdd(config);
                            manager.loadAd(mActivity, config, adParams, setFeedEventListener(loadListener));
                            showLog(logTag, "------开始加载  bidding  " + config.getPlatformId().name());
                        }
                    }
                }
            }
            // The loop is over, so errors that arrive from now on are handled normally instead of
            // being dropped.
            isloadBidding = false;
            adParams.placementId = requestPlacementId;
            showLog(logTag, "------开始加载Feed  bidding可用数量 " + biddingNum);
            // At least one bidding request is in flight, so the per-request timer is started and
            // the result is left to biddingSort.
            if (biddingNum.get() > 0) {
                haveBidding = biddingNum.get() > 0;

                showLog(logTag, "开启Bidding 超时定时器：时间 " + adParams.parallelTimeout);

                timerController.startTaskTimer(adParams.parallelTimeout, timerTaskConfigList);

            } else {
                // Nothing was bid and the waterfall is empty, so a request failure is reported to
                // the monitor and the load ends with noEnableConfig.
                if (loadConfig.waterfallList.size() == 0 && biddingNum.get() == 0) {
                    Map<String, String> map = AdEventParams.buildMonitorParams("monitor_ad_request_fail", requestId, 2, placementId);
                    ReportClient.getInstance(AndroidUtils.getContext()).report("monitor_md", map);
                    noEnableConfig(loadListener);
                    cancelAllTimer();
                } else {
                    // No bidding request could start, so the waterfall is loaded directly.
                    adParams.isBidding = false;
                    isloadBidding = false;
                    loadWaterful(loadListener);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * describe：bidding判断结果
     */
    private void biddingSort(IFeedLoadListener loadListener) {
        // Acts only once every bidding request has either rendered or failed; setting -1 makes
        // sure the round is settled only once per load.
        if (biddingNum.get() == 0) {
            biddingNum.set(-1);
            showLog(logTag, "------bidding 完成" + " bidding size: " + biddingSuccessConfigList.size() + " waterful size: " + loadConfig.waterfallList.size());
            try {
                if (biddingSuccessConfigList != null && biddingSuccessConfigList.size() > 0) {
                    // Sorts by bid price, highest first; for bids 300, 500 and 100 the order
                    // becomes 500, 300, 100.
                    Collections.sort(biddingSuccessConfigList, new Comparator<SdkConfig>() {
                        @Override
                        public int compare(SdkConfig o1, SdkConfig o2) {
                            return (int) (o2.getBidPrice() - o1.getBidPrice());
                        }
                    });

                    // Every bidding result leaves the timer's watch list, and each loser (index 1
                    // and above) is reported with its price.
                    for (int j = 0; j < biddingSuccessConfigList.size(); j++) {
                        removeTimertaskTag(biddingSuccessConfigList.get(j));
                        if (j > 0) {
                            showLog(logTag, "------biddingSuccess 上报bidding : " + biddingSuccessConfigList.get(j).getPlatformId().name() + " " + biddingSuccessConfigList.get(j).getBidPrice());
                            addRedirectBiddingSuccEvent(biddingSuccessConfigList.get(j));
                        }
                    }
                    // Only the top bid goes on to compete with the waterfall.
                    biddingConfigInsertWaterful(biddingSuccessConfigList.get(0), loadListener);
                } else {
                    // No bidding request rendered ads, so the waterfall is tried, or the caller
                    // gets an error when it is empty.
                    if (loadConfig.waterfallList.size() > 0) {
                        loadWaterful(loadListener);
                    } else {
                        cancelAllTimer();
                        onErrorCallback(new ErrorInfo(-1, "暂时无广告"));
                    }
                }
            } catch (Exception e) {
                // If settling fails with an exception, the same fallback is used: waterfall if
                // there is one, otherwise an error.
                if (loadConfig.waterfallList.size() > 0) {
                    loadWaterful(loadListener);
                } else {
                    onErrorCallback(new ErrorInfo(-1, "暂时无广告"));
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * describe：bidding插入在瀑布流中的位置
     */
    private void biddingConfigInsertWaterful(final SdkConfig biddingSuccessConfig, IFeedLoadListener loadListener) {
        // If the top waterfall price beats the winning bid, the winner is added to the waterfall
        // and the list is sorted again. With a winner of 400 and a top price of 600, the winner
        // ends up right after 600, and loadAd serves its stored ads when it reaches that slot. A
        // tie or an empty waterfall returns the winner at once.
        final long biddingSuccessPrice = biddingSuccessConfig.getBidPrice();
        if (loadConfig.waterfallList.size() > 0) {
            showLog(logTag, "bidding  " + biddingSuccessConfig.getPlatformId().name() + " 最高价格 " + biddingSuccessPrice + " 瀑布流最高价 " + loadConfig.waterfallList.get(0).getBidPrice() + " size " + loadConfig.waterfallList.size());
            if (loadConfig.waterfallList.get(0).getBidPrice() > biddingSuccessPrice) {
                loadConfig.waterfallList.add(biddingSuccessConfig.toBuilder().setBidPrice(biddingSuccessPrice).build());
                Collections.sort(loadConfig.waterfallList, new Comparator<SdkConfig>() {
                    @Override
                    public int compare(SdkConfig o1, SdkConfig o2) {
                        return (int) (o2.getBidPrice() - o1.getBidPrice());
                    }
                });
                loadWaterful(loadListener);
                return;
            }
        }
        // Hands the ads stored for the winner's slot id to the caller through the wrapped
        // listener.
        setFeedLoadListener(loadListener, biddingSuccessConfig).onSucess(biddingDataMap.get(biddingSuccessConfig.getSlotId()));
    }

    /**
     * describe：走完bidding以后走瀑布流加载
     */
    private void loadWaterful(IFeedLoadListener loadListener) {
        // The batch window comes from getStartAndEnd; the list is emptied first so the timer
        // started after loadAd covers only what this batch leaves in it.
        getStartAndEnd();
        timerTaskConfigList.clear();
        // Waterfall requests are never marked as bidding, even when a bidding winner is being
        // served.
        adParams.isBidding = false;
        loadAd(start, end, loadListener);
        showLog(logTag, "------timerTaskConfigList " + timerTaskConfigList.size());
        timerController.startTaskTimer(adParams.parallelTimeout, timerTaskConfigList);
    }

    /**
     * describe：瀑布流加载
     */
    private void loadAd(final int startIndex, int endIndex, final IFeedLoadListener loadListener) {
        try {
            for (int j = startIndex; j < endIndex; j++) {

                // isOutOfRange ends the batch early when the window runs past the end of the
                // waterfall list; the caller's placement id is then given back to adParams.
                if (isOutOfRange(j)) break;

                // A waterfall entry without a tag gets its index, so entry 3 carries "3"; tagged
                // entries, such as an inserted bidding winner, are used unchanged.
                SdkConfig config = TextUtils.isEmpty(loadConfig.waterfallList.get(j).getKeywords3()) ? loadConfig.waterfallList.get(j).toBuilder().setKeywords3("" + j).build() : loadConfig.waterfallList.get(j);


                // adParams is given this entry's slot id while its request starts; the caller's id
                // is put back after the loop.
                adParams.placementId = config.getSlotId();

                showLog(logTag, "第" + (concurrentLoad + 1) + "次加载瀑布流  " + config.getPlatformId().name() + " 价格 " + (config.getBidPrice()) + " 并发数： " + loadConfig.concurrentNum);

                boolean isRenderMathed = config.getRenderMethod() == renderTemp;

                if (isRenderMathed && checkSDK(config.getPlatformId())) {
                    FeedAdapter manager = null;
                    // When this entry is the winning bidding config, its stored ads are returned
                    // instead of sending a new request, and manager stays null.
                    if (biddingSuccessConfigList != null && biddingSuccessConfigList.size() > 0 && biddingSuccessConfigList.get(0).equals(config)) {
                        showLog(logTag, "展示bidding广告 ");
                        setFeedLoadListener(loadListener, config).onSucess(biddingDataMap.get(config.getSlotId()));
                    } else {
                        // 按平台反射创建对应的适配器
                        if (SdkConfig.Platform.KUAISHOU.equals(config.getPlatformId())) {
                            Class<?> aClass = Class.forName("com.solnotec.b.f.h");
                            manager = (FeedAdapter) aClass.newInstance();
                        } else if (SdkConfig.Platform.JINGMEI.equals(config.getPlatformId())) {
                            Class<?> aClass = Class.forName("com.solnotec.b.e.g");
                            manager = (FeedAdapter) aClass.newInstance();
                        } else if (SdkConfig.Platform.UBIX.equals(config.getPlatformId())) {
                            Class<?> aClass = Class.forName("com.solnotec.b.i.a");
                            manager = (FeedAdapter) aClass.newInstance();
                        } else if (SdkConfig.Platform.PANGLE.equals(config.getPlatformId())) {
                            Class<?> aClass = Class.forName("com.solnotec.b.h.g");
                            manager = (FeedAdapter) aClass.newInstance();
                        } else if (SdkConfig.Platform.GDT.equals(config.getPlatformId())) {
                            Class<?> aClass = Class.forName("com.solnotec.b.c.g");
                            manager = (FeedAdapter) aClass.newInstance();
                        } else {
                            // A platform with no waterfall adapter counts as a failed entry
                            // through the wrapper, which can trigger the next batch or the final
                            // error.
                            setFeedLoadListener(loadListener, config).onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg + config.getPlatformId().name(), ""));
                            config = null;
                        }
                    }
                    // A request is started only when an adapter was created, so stored bidding
                    // results and unsupported platforms send nothing.
                    if (manager != null) {
                        timesAdd(config);
                        manager.loadAd(mActivity, config, adParams, setFeedEventListener(loadListener));
                    }
                } else {
                    // A skipped entry is still reported as a failure, so loadFailedTimes can reach
                    // the size of the waterfall; the code tells apart an unavailable SDK and a
                    // render method mismatch.
                    if (!checkSDK(config.getPlatformId())) {
                        setFeedLoadListener(loadListener, config).
                                onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg + config.getPlatformId().name(), ""));
                    } else {
                        setFeedLoadListener(loadListener, config).onError(new ErrorInfo(AdConstant.ErrorCode.renderError, AdConstant.renderErrorMsg, config.getPlatformId().name()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the loop and after any exception, so adParams always gets the caller's
        // placement id back.
        adParams.placementId = requestPlacementId;
    }


    /**
     * describe：释放Activity引用
     */
    public void onDestroy() {
        // Drops the activity reference; adapters started after this receive null.
        mActivity = null;
    }

    /**
     * describe：执行失败回调
     */
    private void onErrorCallback(ErrorInfo error) {

        // Every failure is recorded with addAllFailed before the check on whether the caller may
        // still be told.
        addAllFailed(error);

        if (isCanCallback(loadListener)) {
            showLog(logTag, "回调给开发者错误失败 " + error.code);
            // The caller's onError is posted through ThreadUtils, and the platform name is put in
            // front of the message inside that task.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (error.sdkConfig != null) {
                        error.errorMsg = error.sdkConfig.getPlatformId().name() + " " + error.errorMsg;
                    }
                    loadListener.onError(error);
                }
            });

            // A total timeout sets isTimeOut, which makes the wrapped onError ignore every later
            // error; every config still on the timer's list is then reported as failed with the
            // timeout code.
            this.isTimeOut = AdConstant.ErrorCode.totalTimeout == error.code;
            if (AdConstant.ErrorCode.totalTimeout == error.code) {
                for (int j = 0; j < timerTaskConfigList.size(); j++) {
                    addRedirectFailEvent(new ErrorInfo(error.code, error.errorMsg, timerTaskConfigList.get(j), ""));
                }
            }
        }
    }

    /**
     * describe：重组loadListener监听
     */
    private IFeedLoadListener setFeedLoadListener(final IFeedLoadListener loadListener, final SdkConfig config) {
        // Wraps the caller's listener for one config, so the outcome of each waterfall entry or
        // bidding winner is counted and reported before anything reaches the caller.
        IFeedLoadListener listener = new IFeedLoadListener() {
            @Override
            public void onError(ErrorInfo error) {
                try {

                    if (error.sdkConfig != null) {
                        showLog(logTag, "---onError " + error.sdkConfig.getPlatformId().name() + error.errorMsg + " " + error.sdkConfig.getSlotId());
                    }
                    // After a total timeout has been handled, no error is counted any more.
                    if (isTimeOut) {
                        return;
                    }
                    // A config already reported as a per-request timeout (-2000) is counted with
                    // that timeout. A late error from it is dropped so the failure counters do not
                    // advance twice.
                    if (error.code != AdConstant.ErrorCode.parallelTimeout && parallelTimeoutConfigList != null && parallelTimeoutConfigList.contains(config)) {
                        showLog(logTag, " 加载失败  ：" + " 并进行拦截" + config.getPlatformId().name() + " SlotId: " + config.getSlotId());
                        return;
                    }

                    // Each counted error takes its config off the timer, adds to both failure
                    // counters and, for a per-request timeout, remembers the config.
                    removeTimertaskTag(error.sdkConfig);
                    loadFailedTimes++;
                    concurrentFailedTimes++;

                    if (error.code == AdConstant.ErrorCode.parallelTimeout) {
                        parallelTimeoutConfigList.add(error.sdkConfig);
                    }
                    // Errors -3000 (render mismatch) and -3001 (unsupported platform) are detected
                    // locally and are not sent as request failures; a timeout (-2000) was already
                    // sent by the event listener.
                    if (error.code != AdConstant.ErrorCode.renderError && error.code != AdConstant.ErrorCode.sdkNotSupport && error.code != AdConstant.ErrorCode.parallelTimeout)
                        addRedirectFailEvent(error);

                    // The load fails once the failures equal the size of the waterfall or on a
                    // total timeout; with 4 entries, the fourth failure calls onErrorCallback.
                    // Otherwise isShouldLoadWaterfull decides whether the next batch starts.
                    if (loadFailedTimes == loadConfig.waterfallList.size() || AdConstant.ErrorCode.totalTimeout == error.code) {
                        onErrorCallback(error);
                        cancelAllTimer();
                    } else {
                        if (isShouldLoadWaterfull()) {
                            loadWaterful(loadListener);
                        }
                    }
                } catch (Throwable e) {
                }
            }

            // Empty ad lists are ignored, and exceptions in this method are swallowed.
            @Override
            public void onSucess(List<IFeedAd> feedAdList) {
                try {
                    removeTimertaskTag(config);
                    if (feedAdList.size() > 0) {
                        showLog(logTag, "------setFeedLoadListener " + feedAdList.get(0).getType() + " " + isCanCallBackSuccess.get());
                        // Only the first success reaches the caller; later ones are just recorded
                        // with addRedirectSuccEvent.
                        if (isCanCallBackSuccess.get()) {

                            cancelAllTimer();
                            // isFristBidding stays true only when a bidding winner exists and has
                            // the same slot id and price as this config, which means the ads shown
                            // are the winner's.
                            boolean isFristBidding = true;
                            if (biddingSuccessConfigList != null) {
                                if (biddingSuccessConfigList.size() == 0 || (biddingSuccessConfigList.size() > 0 && (!biddingSuccessConfigList.get(0).getSlotId().equals(config.getSlotId()) || biddingSuccessConfigList.get(0).getBidPrice() != config.getBidPrice()))) {
                                    isFristBidding = false;
                                    if (biddingSuccessConfigList.size() > 0) {
                                        showLog(logTag, "------biddingSuccess 补报事件: " + biddingSuccessConfigList.get(0).getPlatformId().name() + " " + biddingSuccessConfigList.get(0).getBidPrice() + " " + config.getBidPrice());
                                    }
                                }
                            }
                            // The show event carries that flag; for the winner its price is kept
                            // in biddingPrice, which is later used for click and close reports.
                            addRedirectShowSuccEvent(config, isFristBidding);
                            if (isFristBidding && biddingSuccessConfigList.size() > 0) {
                                biddingPrice = "" + biddingSuccessConfigList.get(0).getBidPrice();
                            }
                            // When a waterfall entry is shown over an existing bidding winner, the
                            // winner is still reported as a bidding success.
                            if (!isFristBidding && biddingSuccessConfigList != null && biddingSuccessConfigList.size() > 0) {
                                addRedirectBiddingSuccEvent(biddingSuccessConfigList.get(0));
                            }

                            // The caller gets the ads before the flag is closed, and then a
                            // request success is reported with successBiddingPrice.
                            loadListener.onSucess(feedAdList);
                            isCanCallBackSuccess.set(false);
                            Map<String, String> map = new HashMap();
                            map.put("ads_bid_cpm", successBiddingPrice);
                            map.putAll(AdEventParams.buildRequestSuccessParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, 0, startTime));
                            ReportClient.getInstance(mActivity).report("status_md_request_succ", map);
                        } else {
                            addRedirectSuccEvent(config);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        };
        return listener;
    }

    /**
     * Builds the listener given to every adapter and to the timer: render success and error move
     * the bidding round or the waterfall forward, while click, close and exposure are reported and
     * passed on to the action listener set on an ad.
     */
    public LoadFeedEventListener setFeedEventListener(final IFeedLoadListener loadListener) {
        LoadFeedEventListener eventListener = new LoadFeedEventListener() {
            @Override
            public void onAdClicked(boolean isUserClick) {
                if (sucessConfig != null) {
                    showLog(logTag + sucessConfig.getPlatformId().name() + " 广告点击  " + isUserClick);
                }
                // The click flag is kept, and the click event is reported with biddingPrice, which
                // stays empty unless the winning bidding config was shown.
                isClickAd = isUserClick;
                clickEvent(biddingPrice);
                if (actionListener != null) {
                    actionListener.onAdClicked();
                }
            }

            @Override
            public void onAdDismiss() {
                try {
                    if (sucessConfig != null) {
                        showLog(logTag + sucessConfig.getPlatformId().name() + " 广告关闭  ");
                    }
                    Map<String, String> evMap = new HashMap<>();
                    evMap.putAll(AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "close"));

                    String price = "";
                    String key = "";
                    // The close report uses biddingPrice as ads_bid_cpm when NumberParser gives a
                    // positive value, for example "350"; otherwise it uses the shown config's
                    // price as ads_floor_cpm.
                    if (NumberParser.parseLong(biddingPrice) > 0) {
                        price = biddingPrice;
                        key = "ads_bid_cpm";
                    } else {
                        price = sucessConfig.getBidPrice() + "";
                        key = "ads_floor_cpm";
                    }
                    evMap.put(key, price);
                    ReportClient.getInstance(mActivity).report("click_md_ad_interaction", evMap);

                    if (actionListener != null) {
                        actionListener.onAdDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdExposure(boolean isAdExposure) {
                if (sucessConfig != null) {
                    showLog(logTag + sucessConfig.getPlatformId().name() + " 广告曝光  " + isAdExposure);
                }

                // Keeps the exposure flag before the exposure event is reported and the action
                // listener is told.
                isExpore = isAdExposure;
                onAdExposureEvent();

                if (actionListener != null) {
                    actionListener.onAdExposure();
                }

            }

            @Override
            public void onAdRenderSuccess(List<View> views, final SdkConfig config) {
                // A render success without a config is ignored, because the ads could not be
                // matched to a request.
                if (config == null) {
                    return;
                }
                try {
                    showLog(logTag + " 加载成功 " + config.getPlatformId().name() + "   ");
                    List<IFeedAd> feedAdList = new ArrayList<>();
                    for (int j = 0; j < views.size(); j++) {
                        final View view = views.get(j);
                        // Each view becomes one IFeedAd whose type is the platform name. All ads
                        // share the single actionListener field, so the last listener set replaces
                        // any earlier one.
                        feedAdList.add(new IFeedAd() {

                            @Override
                            public View getView() {
                                return view;
                            }

                            @Override
                            public String getType() {
                                return config.getPlatformId().name();
                            }

                            @Override
                            public void setUbixFeedActionListener(FeedEventListener listener) {
                                actionListener = listener;
                            }
                        });
                    }

                    // While bidding requests are outstanding, this result counts as a bid: the
                    // count drops and the ads are stored by slot id for biddingSort.
                    if (biddingNum.get() > 0) {
                        biddingNum.set(biddingNum.get() - 1);
                        biddingSuccessConfigList.add(config);
                        biddingDataMap.put(config.getSlotId(), feedAdList);
                    }
                    // During the bidding round biddingSort is called every time, but it only acts
                    // once the count is zero; after the round (count -1) results go through the
                    // wrapper as waterfall successes.
                    if (biddingNum.get() >= 0 && haveBidding) {
                        biddingSort((IFeedLoadListener) FeedAdManger.this.loadListener);
                    } else {
                        if (isCanCallback(FeedAdManger.this.loadListener)) {
                            setFeedLoadListener((IFeedLoadListener) FeedAdManger.this.loadListener, config).onSucess(feedAdList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                try {
                    // A total timeout goes straight to onErrorCallback, without the per-config
                    // counting.
                    if (error.code == AdConstant.ErrorCode.totalTimeout) {
                        onErrorCallback(error);
                    } else {
                        if (error.sdkConfig == null) {
                            return;
                        }

                        // A config that already timed out has been counted, so its late error is
                        // dropped here.
                        if (parallelTimeoutConfigList.contains(error.sdkConfig)) {
                            showLog(logTag, " 加载失败 ：已回调过加载超时 " + error.sdkConfig.getPlatformId().name() + " SlotId: " + error.sdkConfig.getSlotId());
                            return;
                        }
                        // A per-request timeout is reported here and remembered, so the wrapper
                        // does not report it again.
                        if (error.code == AdConstant.ErrorCode.parallelTimeout) {
                            addRedirectFailEvent(error);
                            parallelTimeoutConfigList.add(error.sdkConfig);
                        }

                        removeTimertaskTag(error.sdkConfig);
                        // Each failed bidding request lowers the outstanding count, but never
                        // below zero.
                        if (biddingNum.get() > 0) {
                            biddingNum.set(biddingNum.get() - 1);
                        }
                        showLog(logTag, " 加载失败 ：isloadBidding " + isloadBidding + " haveBidding: " + haveBidding + error.sdkConfig.getSlotId());

                        // Errors that arrive while loadBidding is still starting requests stop
                        // after the count is lowered.
                        if (isloadBidding) {
                            return;
                        }
                        // A failed bid is reported, and biddingSort checks whether the round is
                        // now settled.
                        if (biddingNum.get() >= 0 && haveBidding) {
                            addRedirectFailEvent(error);
                            biddingSort((IFeedLoadListener) FeedAdManger.this.loadListener);
                            return;
                        }

                        // Waterfall errors go through the wrapper for this config, which counts
                        // them and decides whether to load more or fail.
                        if (FeedAdManger.this.loadListener != null) {
                            setFeedLoadListener((IFeedLoadListener) FeedAdManger.this.loadListener, error.sdkConfig).onError(error);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        return eventListener;
    }
}
