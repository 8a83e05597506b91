/*
 * Loads one splash ad by first running bidding sources, then a price-ordered waterfall, and shows
 * the winning source when show() is called. loadSplash resets per-request state and calls
 * loadSplashInternal, which starts the total timer and then loadBiddingAds. Every loader reports
 * through a listener from createAdListener; its onError and onAdLoadSuccess count down
 * biddingCount, and once that reaches zero onBiddingFinished chooses between showing the top bid
 * and merging it into the waterfall that loadWaterfall walks window by window. The first accepted
 * success clears isCanCallBackSuccess, so later successes are only reported as events, and
 * reportAllFailed delivers at most one failure. Developer callbacks are posted through
 * ThreadUtils.post.
 */
package com.solnotec.adadapter.template.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evvolin.util.AndroidUtils;
import com.evvolin.util.ULog;
import com.solnotec.adadapter.IBaseListener;
import com.solnotec.adadapter.TimerController;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.AdTemplate;
import com.solnotec.bean.AdConstant;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.bean.ExtraBean;
import com.solnotec.bean.SDKStatus;
import com.solnotec.network.AdEventParams;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.ReportClient;
import com.solnotec.pb.api.SdkConfig;
import com.solnotec.util.ExtraParser;
import com.solnotec.util.ScreenUtil;
import com.solnotec.util.SpUtil;
import com.solnotec.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 模板化 开屏广告
 */
public class SplashManger extends AdTemplate {
    /**
     * Developer listener stored by loadSplash; the download-tips callbacks only check it for null,
     * while the other callbacks go through isCanCallback first.
     */
    private SplashEventListener eventListener;

    /**
     * Loader for each started bidder, keyed by its config as tagged in loadBiddingAds but before a
     * bid price is written into it, so a priced copy is not an equal key; showSuccessAd therefore
     * matches bidders by slot id.
     */
    private HashMap<SdkConfig, SplashAdLoader> biddingAds = new HashMap<SdkConfig, SplashAdLoader>();
    /**
     * Loader for each started waterfall entry, keyed by the config it was loaded with;
     * showSuccessAd looks the winner up here and onDestroy destroys every loader in both maps.
     */
    private HashMap<SdkConfig, SplashAdLoader> waterfallAds = new HashMap<SdkConfig, SplashAdLoader>();


    /**
     * Container handed to every loader and used again when the waterfall is reloaded from bidding
     * results.
     */
    private ViewGroup splashContainer;

    /**
     * Child count of the container before any loader ran, captured in loadSplashInternal and
     * passed to each load call.
     */
    private int childCount = 0;

    /**
     * Set by reportAllFailed once failure is delivered; from then on onAdLoadSuccess returns at
     * once and onError neither logs redirect failures nor loads more of the waterfall.
     * loadSplashInternal resets it.
     */
    private boolean callbackDone = false;

    /**
     * Last waterfall config loaded for the platform whose views removeHuaweiViews strips; that
     * method clears it again.
     */
    private SdkConfig huaweiConfig = null;
    /**
     * Set by onAdClicked; decides whether skip and dismiss report "nodisappear" or "disappear".
     */
    private boolean adClicked = false;
    /**
     * Bidders still pending. Incremented for each started bidder, decremented on each success or
     * error, and set to -1 by onBiddingFinished so the bidding decision runs once; the >= 0 checks
     * then send later results past the bidding branch.
     */
    private AtomicInteger biddingCount = new AtomicInteger(0);
    private AtomicBoolean exposed = new AtomicBoolean(false);

    /**
     * Bidders that returned an ad, each stored as a copy carrying its bid price; onBiddingFinished
     * sorts it highest first so index 0 is the top bid.
     */
    private ArrayList<SdkConfig> biddingConfigs = new ArrayList<>();

    /**
     * Sources that already reported a parallel timeout; their later error or success is dropped so
     * they are not counted twice.
     */
    private ArrayList<SdkConfig> timeoutConfigs = new ArrayList<>();
    /**
     * Slot id of the accepted success; only written to a log line in showSuccessAd.
     */
    private String successSlotId = "";
    /**
     * Reset per load and passed to the monitor event sent when no config can load.
     */
    private String requestSerial = "";
    /**
     * True only while loadBiddingAds is starting bidders, so an error reported during that loop
     * does not make onError finish bidding early.
     */
    private boolean loadingBidding = false;
    /**
     * True when at least one bidder started; routes results through onBiddingFinished.
     */
    private boolean hasBidding = false;

    /**
     * Marks that the shown ad is a bidding ad, so showSuccessAd looks it up in biddingAds.
     */
    private boolean biddingShown = false;
    /**
     * Volatile guard that lets reportAllFailed deliver a failure once per load.
     */
    private volatile boolean errorReported = false;
    private boolean skipped = false;

    /**
     * Only stores the activity and log tag; nothing loads until loadSplash is called.
     */
    public SplashManger(Activity mActivity) {
        logTag = "------SplashManager_in";
        this.mActivity = mActivity;
    }

    /**
     * Builds a fresh listener for one loader. Every instance reads and writes the manager's shared
     * fields, so results from any loader, and from the timer controller built with one, move the
     * same counters and flags; container and params are captured for waterfall reloads and view
     * removal.
     */
    private SplashAdListener createAdListener(final ViewGroup container, final UniteAdParams params) {
        return new SplashAdListener() {

            @Override
            public void onDownloadTipsShow() {
                if (eventListener != null) {
                    eventListener.onDownloadTipsDialogShow();
                }
            }

            @Override
            public void onDownloadTipsDismiss() {
                if (eventListener != null) {
                    eventListener.onDownloadTipsDialogDismiss();
                }
            }

            @Override
            public void onSplashAdSkip() {
                super.onSplashAdSkip();
                // A skip before any success has been accepted is ignored.
                if (sucessConfig == null) {
                    return;
                }
                showLog(logTag, "----onSplashAdSkip isJumpApp " + adClicked);
                if (adClicked) {
                    ReportClient.getInstance(mActivity).report("click_md_ad_interaction",
                            AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "nodisappear"));
                } else {
                    ReportClient.getInstance(mActivity).report("click_md_ad_interaction",
                            AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "disappear"));
                }
                if (isCanCallback(eventListener)) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // This reads the manager's adParams field, not the captured params:
                            // with isNeedSkip the developer gets onSplashAdSkip, otherwise
                            // onAdDismiss.
                            if (adParams.isNeedSkip) {
                                eventListener.onSplashAdSkip();
                            } else {
                                if (!skipped) {
                                    eventListener.onAdDismiss();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdClicked() {
                // Set before anything else so a later dismiss or skip reports "nodisappear".
                adClicked = true;
                clickEvent();
                showLog(logTag +  " 广告点击 ");
                if (isCanCallback(eventListener)) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            eventListener.onAdClicked();
                        }
                    });
                }
            }

            @Override
            public void onError(final ErrorInfo info) {
                // Errors from the accepted winner go straight to the developer; any other error is
                // filtered, counted against bidding, and then either finishes bidding, ends the
                // request or loads more of the waterfall.
                try {
                    // The winner's material failed after its success was accepted, so the request
                    // is not retried and the message is replaced with a fixed text.
                    if (sucessConfig != null && info.sdkConfig != null && info.sdkConfig.equals(sucessConfig)) {
                        showLog(logTag, "----onError" + info.errorMsg + " " + info.sdkConfig.getSlotId() + " " + info.sdkConfig.getPlatformId().name());
                        info.errorMsg = "素材加载失败";
                        if (isCanCallback(eventListener)) {
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    showLog(logTag, "回调给开发者失败");
                                    eventListener.onError(info);

                                }
                            });
                        }
                        return;
                    }

                    if (info.sdkConfig != null) {
                        showLog(logTag, " 加载失败 ：" + info.sdkConfig.getSlotId() + " " + info.errorMsg + " " + info.sdkConfig.getPlatformId().name());
                    }
                    // A source that already timed out was counted then, so its late real error is
                    // dropped here.
                    if (timeoutConfigs != null && timeoutConfigs.contains(info.sdkConfig)) {
                        showLog(logTag, " 加载失败 ：已回调过加载超时 " + info.sdkConfig.getPlatformId().name() + " SlotId: " + info.sdkConfig.getSlotId());
                        return;
                    }
                    if (info.code == AdConstant.ErrorCode.parallelTimeout) {
                        timeoutConfigs.add(info.sdkConfig);
                    }

                    // Removing the config keeps a later total timeout from reporting this source
                    // again in reportAllFailed.
                    timerTaskConfigList.remove(info.sdkConfig);


                    // Render and unsupported-platform errors come from loadAd's own checks, not
                    // from a request, so they get no redirect failure event.
                    if (!callbackDone && info.code != AdConstant.ErrorCode.renderError && info.code != AdConstant.ErrorCode.sdkNotSupport) {
                        addRedirectFailEvent(info);
                    }
                    // Example: three bidders started, count 3; the first error leaves 2 and
                    // reaches onBiddingFinished, which waits until the count is 0.
                    if (biddingCount.get() > 0) {
                        removeTimertaskTag(info.sdkConfig);
                        biddingCount.set(biddingCount.get() - 1);
                    }
                    // During the bidding start loop the count is still climbing, so no decision is
                    // made yet.
                    if (loadingBidding) {
                        return;
                    }
                    // Covers both a pending count and zero; after the decision the count is -1 and
                    // errors fall through to waterfall counting.
                    if (biddingCount.get() >= 0 && hasBidding) {
                        onBiddingFinished(params);
                        return;
                    }
                    loadFailedTimes++;
                    concurrentFailedTimes++;

                    showLog(logTag, "------onerror  loadFailedTimes " + loadFailedTimes + " " + concurrentFailedTimes + " size " + loadConfig.waterfallList.size());
                    // Example: a waterfall of four entries; the fourth counted failure makes
                    // loadFailedTimes 4, equal to the size, so the request fails unless a winner
                    // exists. A total timeout ends it at any count.
                    if (isCanCallBackSuccess.get() && loadConfig != null
                            && (loadFailedTimes == loadConfig.waterfallList.size() || AdConstant.ErrorCode.totalTimeout == info.code)) {
                        //回调给开发者
                        if (sucessConfig == null) {
                            reportAllFailed(info);
                            return;
                        }
                    }
                    // After a delivered failure or an accepted success, failures only count and
                    // load nothing.
                    if (callbackDone || !isCanCallBackSuccess.get()) {
                        return;
                    }
                    if (!isShouldLoadWaterfull()) {
                        return;
                    }
                    showLog(logTag, "------onerror loadWaterfull" + loadFailedTimes + " " + concurrentFailedTimes);
                    // loadWaterfall recomputes start and end through getStartAndEnd before loading
                    // the next entries.
                    loadWaterfall(container);

                } catch (Exception e) {
                    // Exceptions here are reported as a monitor event and not rethrown, so the
                    // loader that called back is unaffected.
                    Map<String, String> map = AdEventParams.exceptionParams(e, "SplashManger_onError");
                    ReportClient.getInstance(AndroidUtils.getContext()).report("monitor_md", map);
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdExposure() {
                showLog(logTag, "----onAdExposure ");
                // Exposure before a winner is accepted is neither reported nor passed on.
                if (sucessConfig == null) {
                    return;
                }
                onAdExposureEvent();
                if (isCanCallback(eventListener)) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exposure flag makes the developer's onAdExposure fire at most
                            // once per load, even if the platform reports exposure repeatedly.
                            if (!exposed.get()) {
                                eventListener.onAdExposure();
                                exposed.set(true);
                            }
                        }
                    });
                }
            }


            @Override
            public void onAdDismiss() {
                // Dismiss before a winner is ignored; unlike the skip path this report also
                // carries the winning bid price.
                if (sucessConfig == null) {
                    return;
                }
                showLog(logTag + "----onAdDismiss ");
                if (adClicked) {
                    Map<String, String> map = AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "nodisappear");
                    map.put("ads_bid_cpm", successBiddingPrice);
                    ReportClient.getInstance(mActivity).report("click_md_ad_interaction", map);

                } else {
                    Map<String, String> map = AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "disappear");
                    map.put("ads_bid_cpm", successBiddingPrice);
                    ReportClient.getInstance(mActivity).report("click_md_ad_interaction", map);
                }
                if (isCanCallback(eventListener)) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!skipped) {
                                eventListener.onAdDismiss();
                            }
                        }
                    });

                }

            }

            @Override
            public void onAdLoadSuccess(SdkConfig config, long bidPrice) {
                try {
                    // Nothing is accepted after a delivered failure, for a null config, or after a
                    // total timeout.
                    if (callbackDone || config == null || isTimeOut) {
                        return;
                    }
                    showLog(logTag + "------onAdLoadSuccess: " + config.getPlatformId().name());
                    // A success from a source that already timed out was counted as a failure, so
                    // it is dropped.
                    if (timeoutConfigs != null && timeoutConfigs.contains(config)) {
                        showLog("", logTag + " 加载成功  ：已回调过加载超时 并进行拦截" + config.getPlatformId().name() + " SlotId: " + config.getSlotId());
                        return;
                    }
                    timerTaskConfigList.remove(config);
                    if (biddingCount.get() > 0) {
                        // The bid price is written into a new copy; this copy goes to
                        // biddingConfigs, while biddingAds keeps the unpriced key.
                        config = config.toBuilder().setBidPrice(bidPrice).build();
                        biddingConfigs.add(config);
                        removeTimertaskTag(config);
                        biddingCount.set(biddingCount.get() - 1);
                    }
                    // While bidding is pending the choice is left to onBiddingFinished; after it
                    // the count is -1, so showBiddingAd's call reaches the success branch below.
                    if (biddingCount.get() >= 0 && hasBidding) {
                        onBiddingFinished(params);
                        return;
                    }

                    final String platformName = config.getPlatformId().name();
                    // Only the first success while this flag is set becomes the delivered ad;
                    // later ones take the else branch and are only reported.
                    if (isCanCallBackSuccess.get()) {

                        // A win by any other platform strips views left in the container by the
                        // removeHuaweiViews platform's loader.
                        if (!platformName.contains(SdkConfig.Platform.HUAWEI.name())) {
                            removeHuaweiViews();
                        }
                        boolean needUploadBid = true;
                        successSlotId = config.getSlotId();

                        // needUploadBid stays true when the winner is the top bidder, matched by
                        // slot id or equal bid price. Example: top bidder slot A at 500, winner
                        // slot B at 800, so it turns false and A's bidding success is reported
                        // separately below.
                        if (biddingConfigs == null || (biddingConfigs.size() > 0 && biddingConfigs.get(0).getSlotId().equals(config.getSlotId())) || (biddingConfigs.size() > 0 && biddingConfigs.get(0).getBidPrice() == config.getBidPrice())) {
                        } else {
                            needUploadBid = false;
                            if (biddingConfigs.size() > 0) {
                                showLog("", logTag + "------biddingSuccess 补报事件: " + biddingConfigs.get(0).getPlatformId().name() + " " + biddingConfigs.get(0).getBidPrice() + " " + config.getBidPrice());

                            }

                        }
                        if (biddingConfigs.size() == 0) {
                            needUploadBid = false;
                        }
                        if (needUploadBid) {
                            biddingShown = true;
                            if (biddingConfigs.size() > 0) {
                                // Both price strings take the top bid, for example 500 becomes
                                // "500".
                                biddingPrice = biddingConfigs.get(0).getBidPrice() + "";
                                successBiddingPrice = biddingConfigs.get(0).getBidPrice() + "";
                            }

                            showLog("", logTag + "展示bidding bidding 价格" + biddingPrice);
                        }

                        addRedirectShowSuccEvent(config, needUploadBid);
                        if (!needUploadBid) {
                            if (biddingConfigs != null && biddingConfigs.size() > 0) {
                                addRedirectBiddingSuccEvent(biddingConfigs.get(0));
                            }
                        }
                        // Closes the success window so no second ad is delivered for this load.
                        isCanCallBackSuccess.set(false);
                        showLog("", logTag + "sucessConfig " + (sucessConfig == null));
                        final Map<String, String> map = new HashMap<String, String>();
                        map.put("ads_bid_cpm", successBiddingPrice);
                        map.put("status_type", "status_md_request_succ");
                        map.putAll(AdEventParams.buildRequestSuccessParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, 0, startTime));
                        ReportClient.getInstance(AndroidUtils.getContext()).report("monitor_md", map);
                        // The same map is reported again inside the posted task under its own
                        // event name, without the status_type key.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isCanCallback(eventListener)) {
                                    map.remove("status_type");
                                    ReportClient.getInstance(mActivity).report("status_md_request_succ", map);
                                    // This platform is announced to the developer under a fixed
                                    // name instead of its enum name.
                                    if (SdkConfig.Platform.ADHUB.name().equals(platformName)) {
                                        eventListener.onAdLoadSuccess("ubix_");
                                    } else {
                                        eventListener.onAdLoadSuccess(platformName);
                                    }
                                }
                            }
                        });
                    } else {
                        showLog("", logTag + "上报没有展示的addRedirectSuccEvent " + platformName);
                        addRedirectSuccEvent(config);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void removeHuaweiViews() {
                // Only runs when the config stored by loadAd was actually loaded into
                // waterfallAds.
                if (waterfallAds == null || !waterfallAds.containsKey(huaweiConfig)) {
                    return;
                }
                try {
                    for (int i = 0; i < container.getChildCount(); i++) {
                        if (container.getChildAt(i).getClass().getName().contains("huawei")) {
                            container.removeViewAt(i);
                            // Stepping back keeps the child that shifted into the removed index
                            // from being skipped.
                            i--;
                        }
                    }
                    huaweiConfig = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Starts each bidding config whose render method matches renderTemp and whose platform can
     * load, tagging it, counting it and storing its loader. Afterwards it starts the parallel
     * timer when any bidder started; otherwise it goes to the waterfall or, with nothing to load,
     * reports that no config is enabled.
     */
    private void loadBiddingAds() {
        if (loadConfig.biddingList.size() > 0) {
            try {
                showLog(logTag, "------bidding 数量  " + loadConfig.biddingList.size());
                for (int i = 0; i < loadConfig.biddingList.size(); i++) {
                    SplashAdLoader loader = null;
                    SdkConfig config = null;
                    // Tags are "bidding0", "bidding1" and so on; loadAd keeps a non-empty tag, so
                    // a bid merged into the waterfall still carries it.
                    config = loadConfig.biddingList.get(i).toBuilder().setKeywords3("bidding" + i).build();
                    int type = config.getRenderMethod();
                    // Configs with another render method are skipped here without an error, unlike
                    // in loadAd.
                    boolean isMatch = type == renderTemp;

                    // placementId is borrowed for each bidder and restored after the loop.
                    adParams.placementId = config.getSlotId();
                    adParams.parallelTimeout = loadConfig.parallelTimeout;

                    if (isMatch) {
                        loadingBidding = true;
                        adParams.isBidding = true;

                        ExtraBean bean = ExtraParser.parse(config.getExt());
                        ULog.e("------ads_json:", "bidding内先判断是否是映射关系，遍历的是SplashMappingType字段:" + bean.SplashMappingType);
                        // The mapping-type branches are tried first, so with SplashMappingType 5
                        // or 2 a platform gets a different loader class than in the plain branches
                        // below.
                        if (bean.SplashMappingType == 5 && config.getPlatformId() == SdkConfig.Platform.GDT && SDKStatus.isPlatformCanload(SdkConfig.Platform.GDT)) {
                            loader = (SplashAdLoader) Class.forName("com.solnotec.b.c.b").newInstance();
                        } else if (bean.SplashMappingType == 5 && config.getPlatformId() == SdkConfig.Platform.BAIDU && SDKStatus.isPlatformCanload(SdkConfig.Platform.BAIDU)) {
                            loader = (SplashAdLoader) Class.forName("com.solnotec.b.b.f").newInstance();
                        } else if (bean.SplashMappingType == 2 && config.getPlatformId() == SdkConfig.Platform.KUAISHOU && SDKStatus.isPlatformCanload(SdkConfig.Platform.KUAISHOU)) {
                            loader = (SplashAdLoader) Class.forName("com.solnotec.b.f.e").newInstance();
                        } else if (config.getPlatformId() == SdkConfig.Platform.UBIX && SDKStatus.isPlatformCanload(SdkConfig.Platform.UBIX)) {
                            loader = (SplashAdLoader) Class.forName("com.solnotec.b.i.d").newInstance();
                        } else if (config.getPlatformId() == SdkConfig.Platform.GDT && SDKStatus.isPlatformCanload(SdkConfig.Platform.GDT)) {
                            loader = (SplashAdLoader) Class.forName("com.solnotec.b.c.f").newInstance();

                        } else if (config.getPlatformId() == SdkConfig.Platform.BAIDU && SDKStatus.isPlatformCanload(SdkConfig.Platform.BAIDU)) {
                            loader = (SplashAdLoader) Class.forName("com.solnotec.b.b.h").newInstance();
                        } else if (config.getPlatformId() == SdkConfig.Platform.KUAISHOU && SDKStatus.isPlatformCanload(SdkConfig.Platform.KUAISHOU)) {
                            loader = (SplashAdLoader) Class.forName("com.solnotec.b.f.g").newInstance();
                        } else if (config.getPlatformId() == SdkConfig.Platform.ADHUB && SDKStatus.isPlatformCanload(SdkConfig.Platform.ADHUB)) {
                            loader = (SplashAdLoader) Class.forName("com.solnotec.b.a.b").newInstance();
                        } else {
                            // no bidding platform can load this config
                            config = null;
                        }
                        if (config != null) {
                            showLog(logTag, "------bidding 遍历 name " + config.getPlatformId().name() + " ID: " + config.getSlotId());
                        }
                        if (config != null) {
                            // config was nulled when no branch matched, so only matched bidders
                            // are passed to timesAdd.
                            timesAdd(config);
                        }
                        if (loader != null) {
                            biddingCount.set(biddingCount.get() + 1);
                            biddingAds.put(config, loader);
                            // Each loader gets its own listener but shares this manager's state
                            // through it.
                            loader.load(mActivity, config, childCount, adParams, splashContainer, createAdListener(splashContainer, adParams));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while starting bidders abandons bidding for this request and falls
                // back to the waterfall, once.
                loadingBidding = false;
                hasBidding = false;
                adParams.placementId = requestPlacementId;
                loadWaterfall(splashContainer);
                return;
            }
        }

        showLog(logTag, "------可加载bidding数量 " + biddingCount.get() + " waterful size" + loadConfig.waterfallList.size());

        // Cleared only after the loop, so errors raised while starting bidders did not finish
        // bidding early.
        loadingBidding = false;
        adParams.placementId = requestPlacementId;
        hasBidding = biddingCount.get() > 0;
        if (biddingCount.get() > 0) {
            showLog(logTag, "开启Bidding 超时定时器：时间 " + adParams.parallelTimeout);
            // onError and onAdLoadSuccess remove each reporting config from timerTaskConfigList.
            timerController.startTaskTimer(adParams.parallelTimeout, timerTaskConfigList);
        } else {
            // No bidder started and the waterfall is empty: a monitor failure is sent, the
            // developer is told no config is enabled, and all timers stop.
            if (loadConfig.waterfallList.size() == 0 && biddingCount.get() == 0) {
                Map<String, String> map = AdEventParams.buildMonitorParams("monitor_ad_request_fail", requestId, 1, requestSerial);
                ReportClient.getInstance(AndroidUtils.getContext()).report("monitor_md", map);
                noEnableConfig(eventListener);
                cancelAllTimer();
                return;
            }
            // biddingconfig null  取高价waterful
            adParams.isBidding = false;
            loadingBidding = false;
            loadWaterfall(splashContainer);
        }
    }

    /**
     * 加载其他可用广告源
     */
    private void loadWaterfall(ViewGroup container) {
        // Clears timerTaskConfigList first so the parallel timer started after loadAd covers only
        // this window of entries; nothing loads once isCanCallback refuses.
        showLog(logTag, "-----loadWaterfull");
        long time = System.currentTimeMillis();
        timerTaskConfigList.clear();
        getStartAndEnd();
        if (!isCanCallback(eventListener)) {
            return;
        }

        loadAd(start, end, container);
        showLog(logTag, "-------times---loadWaterfull " + (System.currentTimeMillis() - time));
        timerController.startTaskTimer(loadConfig.parallelTimeout, timerTaskConfigList);

    }


    private void onBiddingFinished(UniteAdParams params) {
        // Only the call that sees a count of exactly zero makes the decision; setting -1 keeps
        // later calls out.
        if (biddingCount.get() == 0) {
            biddingCount.set(-1);
            showLog("", logTag + "------biddingSuccess size: " + biddingConfigs.size() + " waterful size: " + loadConfig.waterfallList.size());
            try {
                if (biddingConfigs != null && biddingConfigs.size() > 0) {
                    // Sorted highest bid first. Example: bids 300, 700 and 500 become 700, 500,
                    // 300; all three timers are cancelled, 500 and 300 are reported as bidding
                    // successes, and 700 goes to handleBiddingResult.
                    Collections.sort(biddingConfigs, new Comparator<SdkConfig>() {
                        @Override
                        public int compare(SdkConfig sdkConfig, SdkConfig other) {
                            return (int) (other.getBidPrice() - sdkConfig.getBidPrice());
                        }
                    });
                    showLog("", logTag + "------biddingSuccess price: " + biddingConfigs.get(0).getBidPrice() + " " + biddingConfigs.get(0).getPlatformId().name());
                    for (int i = 0; i < biddingConfigs.size(); i++) {
                        timerController.cancelTask(biddingConfigs.get(i));
                        if (i > 0) {
                            showLog("", logTag + "------bidding 成功事件上报 平台name " + biddingConfigs.get(i).getPlatformId().name() + " " + biddingConfigs.get(i).getBidPrice());
                            addRedirectBiddingSuccEvent(biddingConfigs.get(i));
                        }
                    }
                    handleBiddingResult(params, biddingConfigs.get(0));

                } else {
                    // No bidder returned an ad, so the waterfall runs if it has entries, else the
                    // request fails.
                    if (loadConfig.waterfallList.size() > 0) {
                        showLog(logTag, logTag + "bidding 数量为 0 ，加载waterful");
                        loadWaterfall(splashContainer);
                    } else {
                        cancelAllTimer();
                        reportAllFailed(new ErrorInfo(-1, "暂时无广告"));
                    }
                }
            } catch (Exception e) {
                // On any exception during the decision the same fallback runs, so the request
                // still ends in a waterfall load or a failure.
                if (loadConfig.waterfallList.size() > 0) {
                    showLog(logTag, logTag + "bidding 数量为 0 ，加载waterful");
                    loadWaterfall(splashContainer);
                } else {
                    reportAllFailed(new ErrorInfo(-1, "暂时无广告"));
                }

                e.printStackTrace();
            }
        }
    }

    private void createTimer(UniteAdParams params, ViewGroup container) {
        // The timer controller gets a listener of this manager, through which it can report into
        // the same callbacks as the loaders.
        timerController = new TimerController(createAdListener(container, params));
        long time = SpUtil.getLong(mActivity, AdConstant.spSplashTotalTime);
        int duration = 0;
        // A stored positive duration is used as is; zero or a negative value falls back to 8 *
        // 1000.
        if (time > 0) {
            duration = (int) time;
        } else {
            duration = 8 * 1000;
        }

        timerController.startTotalTimer(duration);
    }

    private void handleBiddingResult(UniteAdParams params, SdkConfig config) {

        // If the waterfall's highest entry pays strictly more than the top bid, the bid is merged
        // into the waterfall and the waterfall loads; an equal or lower waterfall price shows the
        // bidding ad at once.
        long biddingPrice = config.getBidPrice();
        if (loadConfig.waterfallList.size() > 0) {
            showLog(logTag, "bidding 最高 价格 " + biddingPrice + " 瀑布流最高价 " + loadConfig.waterfallList.get(0).getBidPrice() + " size " + loadConfig.waterfallList.size() + " 瀑布流并发数： " + loadConfig.concurrentNum);
            if (loadConfig.waterfallList.get(0).getBidPrice() > biddingPrice) {
                SdkConfig build = config.toBuilder().setBidPrice(biddingPrice).build();
                // Example: waterfall prices 900 and 400, top bid 600; after the sort the list is
                // 900, 600, 400, and loadAd shows the bidder when it reaches the 600 entry.
                loadConfig.waterfallList.add(build);
                Collections.sort(loadConfig.waterfallList, new Comparator<SdkConfig>() {
                    @Override
                    public int compare(SdkConfig sdkConfig, SdkConfig other) {
                        return (int) (other.getBidPrice() - sdkConfig.getBidPrice());
                    }
                });
                showLog(logTag, "----biddingConfigInsertWaterful loadWaterfull");
                loadWaterfall(splashContainer);
                return;
            }
        }
        showBiddingAd(params, config);
    }

    /**
     * Reports failure to the developer at most once per load: errorReported guards it, and nothing
     * is reported after a success callback has been enabled and used.
     */
    private void reportAllFailed(final ErrorInfo info) {
        // Once a success has closed the window, no failure is reported.
        if (!isCanCallBackSuccess.get() || loadConfig == null) {
            return;
        }
        if (errorReported) {
            return;
        }
        // Set before any callback so a concurrent second call returns above.
        errorReported = true;
        addAllFailed(info);
        if (isCanCallback(eventListener)) {
            //回调给开发者
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    showLog(logTag, "回调给开发者失败");
                    if (info.sdkConfig != null) {
                        // The developer's message is prefixed with the failing platform's enum
                        // name.
                        info.errorMsg = info.sdkConfig.getPlatformId().name() + " " + info.errorMsg;
                    }
                    eventListener.onError(info);
                }
            });
            // callbackDone and isTimeOut are set only when the callback was allowed.
            callbackDone = true;
            isTimeOut = info.code == AdConstant.ErrorCode.totalTimeout;
        }
        if (AdConstant.ErrorCode.totalTimeout == info.code) {
            // On total timeout, every source still waiting gets its own redirect failure event,
            // built from a copy, so the error posted to the developer is left as it is.
            for (int i = 0; i < timerTaskConfigList.size(); i++) {
                addRedirectFailEvent(new ErrorInfo(info.code, info.errorMsg, timerTaskConfigList.get(i), ""));
            }
        }
        // All timers stop, so no further timeouts arrive for this request.
        cancelAllTimer();
    }

    private void loadSplashInternal(boolean isHaveParams, ViewGroup container) {
        // Order matters: a closed manager returns first, then callbackDone is reset, and the total
        // timer is created before init so it also covers the initial setup.
        if (isClose(eventListener)) {
            return;
        }
        callbackDone = false;
        if (InitNetworkManager.initMode == 1) {
            if (!isInit()) {
                return;
            }
        }

        showLog("-----loadSplash-- " + adParams.placementId + " 是否已初始化成功：" + isHaveParams);

        // Missing params get show time 3, tolerate time 6 and the screen size in dp; zero width or
        // height is filled from the screen.
        if(adParams == null) {
            adParams = new UniteAdParams.Builder().showTime(3).tolerateTime(6.0F).setWidth(ScreenUtil.px2dp(ScreenUtil.getScreenWidth(mActivity))).setHeight(ScreenUtil.px2dp(ScreenUtil.getScreenHeight(mActivity))).build();
        } else {
            if (adParams.width == 0) {
                adParams.width = ScreenUtil.px2dp(ScreenUtil.getScreenWidth(mActivity));
            }
            if (adParams.height == 0) {
                adParams.height = ScreenUtil.px2dp(ScreenUtil.getScreenHeight(mActivity));
            }
        }
        createTimer(adParams, container);
        if (!init(1, adParams.placementId)) {
            return;
        }
        showLog(logTag + "-----开始加载-- ");

        // Taken before any loader adds views to the container.
        childCount = container.getChildCount();
        loadBiddingAds();

    }

    private void showSuccessAd() {
        // Does nothing until a winner has been accepted.
        if (!isCanCallback(eventListener)) {
            return;
        }
        if (sucessConfig == null) {
            return;
        }
        showLog(logTag, " showSuccessAd successId " + successSlotId + " " + sucessConfig.getBidPrice() + waterfallAds.containsKey(sucessConfig) + " " + biddingAds.containsKey(sucessConfig));
        // When a bid won, sucessConfig may be a priced copy that is not a biddingAds key, so it is
        // swapped for the key with the same slot id.
        if (biddingShown) {
            for (SdkConfig config : biddingAds.keySet()) {
                if (config.getSlotId().equals(sucessConfig.getSlotId())) {
                    sucessConfig = config;
                }
            }
        }

        showLog(logTag, " showSuccessAd  " + sucessConfig.getBidPrice() + waterfallAds.containsKey(sucessConfig) + " " + biddingAds.containsKey(sucessConfig));
        // A bidder is shown only if biddingShown is set; otherwise the waterfall loader for the
        // winner is used.
        if (biddingAds.containsKey(sucessConfig) && biddingShown) {
            biddingAds.get(sucessConfig).show();
        } else if (waterfallAds.containsKey(sucessConfig)) {
            waterfallAds.get(sucessConfig).show();

        }
    }


    /**
     * Finds the started bidder with the config's slot id and replays its success through a fresh
     * listener, which reaches the success branch because bidding is already decided; without a
     * matching bidder nothing happens.
     */
    private void showBiddingAd(UniteAdParams params, final SdkConfig config) {
        for (SdkConfig bidding : biddingAds.keySet()) {
            if (!bidding.getSlotId().equals(config.getSlotId())) {
                continue;
            }
            if (biddingAds == null || !biddingAds.containsKey(bidding)) {
                return;
            }
            createAdListener(splashContainer, params).onAdLoadSuccess(config, config.getBidPrice());
            break;
        }
    }


    /**
     * 瀑布流加载广告源
     */
    private void loadAd(int start, int end, ViewGroup container) {
        // Loads waterfall entries from start up to end: each is tagged, checked for render method
        // and platform support, shown from its bidder if it is the merged bid, or else given a
        // loader and loaded. An out-of-range index or any exception stops the loop.
        for (int index = start; index < end; index++) {
            SplashAdLoader loader = null;

            try {
                if (isOutOfRange(index)) {
                    break;
                }
                SdkConfig config = null;
                // Example: an untagged entry at index 2 gets the tag "2"; a merged bid keeps its
                // "bidding0" tag.
                if (TextUtils.isEmpty(loadConfig.waterfallList.get(index).getKeywords3())) {
                    config = loadConfig.waterfallList.get(index).toBuilder().setKeywords3(index + "").build();
                } else {
                    config = loadConfig.waterfallList.get(index);
                }
                adParams.parallelTimeout = loadConfig.parallelTimeout;
                adParams.placementId = config.getSlotId();
                adParams.isBidding = false;
                showLog(logTag, logTag + "---第" + (concurrentLoad + 1) + "次加载瀑布流" + config.getPlatformId().name() + " 价格 " + config.getBidPrice() + " ID: " + config.getSlotId());
                int type = config.getRenderMethod();
                boolean isMatch = type == renderTemp;
                // A failed check goes through onError, which counts it as a waterfall failure and
                // may load the next window.
                if (!isMatch || !checkSDK(config.getPlatformId())) {
                    if (!checkSDK(config.getPlatformId())) {
                        createAdListener(container, adParams).onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, config, ""));
                    } else {
                        createAdListener(container, adParams).onError(new ErrorInfo(AdConstant.ErrorCode.renderError, AdConstant.renderErrorMsg, config, ""));
                    }
                    continue;
                }

                // Equal price and slot id to the top bid marks the merged bidding entry, which is
                // shown from its already loaded bidder without a new request.
                if (biddingConfigs != null && biddingConfigs.size() > 0 && (biddingConfigs.get(0).getBidPrice() == config.getBidPrice() && biddingConfigs.get(0).getSlotId().equals(config.getSlotId()))) {
                    showLog("", logTag + "------展示bidding ");
                    biddingShown = true;
                    showBiddingAd(adParams, config);
                    continue;
                }

                long time = System.currentTimeMillis();
                // stays null when no platform matches the config
                SdkConfig requestConfig = null;

                try {
                    ExtraBean bean = ExtraParser.parse(config.getExt());
                    ULog.e("------ads_json:", "waterfall内先判断是否是映射关系，遍历的是SplashMappingType字段");
                    // Apart from the mapping-type branches, the waterfall chooses a loader by
                    // platform alone, and a platform with no branch is reported as unsupported.
                    if (bean.SplashMappingType == 5 && config.getPlatformId() == SdkConfig.Platform.GDT && SDKStatus.isPlatformCanload(SdkConfig.Platform.GDT)) {
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.c.b").newInstance();
                    } else if (bean.SplashMappingType == 5 && config.getPlatformId() == SdkConfig.Platform.BAIDU && SDKStatus.isPlatformCanload(SdkConfig.Platform.BAIDU)) {
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.b.f").newInstance();
                    } else if (bean.SplashMappingType == 2 && config.getPlatformId() == SdkConfig.Platform.KUAISHOU && SDKStatus.isPlatformCanload(SdkConfig.Platform.KUAISHOU)) {
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.f.e").newInstance();
                    } else if (SdkConfig.Platform.KUAISHOU.equals(config.getPlatformId())) {
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.f.g").newInstance();
                    } else if (SdkConfig.Platform.JINGMEI.equals(config.getPlatformId())) {
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.e.i").newInstance();
                    } else if (SdkConfig.Platform.BAIDU.equals(config.getPlatformId())) {
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.b.h").newInstance();
                    } else if (SdkConfig.Platform.PANGLE.equals(config.getPlatformId())) {
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.h.f").newInstance();
                    } else if (SdkConfig.Platform.UBIX.equals(config.getPlatformId())) {
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.i.d").newInstance();
                    } else if (SdkConfig.Platform.HUAWEI.equals(config.getPlatformId())) {
                        // Kept so removeHuaweiViews can strip this platform's views if another
                        // source wins.
                        huaweiConfig = config;
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.d.d").newInstance();
                    } else if (SdkConfig.Platform.SIGMOB.equals(config.getPlatformId())) {
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.g.d").newInstance();
                    }else if (SdkConfig.Platform.GDT.equals(config.getPlatformId())) {
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.c.f").newInstance();
                    } else if (SdkConfig.Platform.ADHUB.equals(config.getPlatformId())) {
                        loader = (SplashAdLoader) Class.forName("com.solnotec.b.a.b").newInstance();
                    } else {
                        createAdListener(container, adParams).onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, config, ""));
                    }
                    if (loader != null) {
                        requestConfig = config;
                    }
                } catch (Exception e) {
                    // Any failure to create a loader is reported as an unsupported platform.
                    createAdListener(container, adParams).onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, config, ""));
                    requestConfig = config;
                }

                timesAdd(requestConfig);
                if (loader != null) {
                    // Stored so showSuccessAd can show it and onDestroy can destroy it.
                    waterfallAds.put(requestConfig, loader);
                    loader.load(mActivity, requestConfig, childCount, adParams, container, createAdListener(container, adParams));
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // Each entry's slot id was lent to adParams while it loaded; the caller's comes back.
        adParams.placementId = requestPlacementId;
    }


    @Override
    protected void baseLoadAd(IBaseListener loadListener) {
        // Passes the stored eventListener to super rather than the argument, then reloads into the
        // stored container.
        super.baseLoadAd(eventListener);
        showLog(logTag, "baseLoadAd");
        loadSplashInternal(true, splashContainer);
    }

    /**
     * 开屏广告加载
     */
    public void loadSplash(UniteAdParams adParams, ViewGroup container, SplashEventListener loadListener) {
        // The state of any previous request is reset before validation, so a repeated loadSplash
        // starts clean.
        this.adParams = adParams;
        this.splashContainer = container;
        this.loadListener = loadListener;
        this.eventListener = loadListener;
        // The load monitor gets the placement id, or "UNKNOWN" when params or the id is missing.
        addLoadMonitor(1, adParams == null || TextUtils.isEmpty(adParams.placementId) ? "UNKNOWN" : this.adParams.placementId);

        isTimeOut = false;
        biddingCount.set(0);
        loadingBidding = false;
        requestSerial = "";
        biddingShown = false;
        waterfallAds.clear();
        timeoutConfigs.clear();
        biddingAds.clear();
        biddingConfigs.clear();
        errorReported = false;
        exposed.set(false);
        adClicked = false;
        // Missing params, container or listener end the load; the error reaches the listener only
        // if it exists.
        if (adParams == null || container == null || loadListener == null) {
            showLog(logTag, "参数不能为空");
            if (loadListener != null) {
                loadListener.onError(new ErrorInfo(AdConstant.ErrorCode.AdParamsError, "参数不能为空"));
            }
            return;
        }
        loadSplashInternal(false, splashContainer);
    }

    /**
     * Destroys every loader in both maps and swallows any exception; the maps themselves are
     * cleared by the next loadSplash.
     */
    public void onDestroy() {
        try {
            if (biddingAds != null) {
                Iterator<SplashAdLoader> iterator = biddingAds.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().destroy();
                }


            }
            if (waterfallAds != null) {
                Iterator<SplashAdLoader> iterator = waterfallAds.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().destroy();
                }

            }
        } catch (Exception e) {
        }
        mActivity = null;
    }

    public void show() {
        try {
            // The timer controller is stopped before showing, so a timeout is not raised while the
            // ad is displayed.
            if (timerController != null) {
                timerController.cancel();
            }
            showLog(logTag, "onshow");
            showSuccessAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
