/*
 * Loads an interstitial ad by running a waterfall of SDK configs in concurrent batches, then shows
 * the adapter that sucessConfig points to. loadInterstitial resets per-request state, passes the
 * init and config checks, starts a total timer and starts the first batch. Each batch creates an
 * adapter for each config by class name, stores it in adapterMap and starts its load with a new
 * inner listener. The inner listener callbacks report events, forward them to the caller's
 * IAdEventListener, ignore configs whose batch already timed out, and either start another batch
 * or deliver a final failure.
 */
package com.solnotec.adadapter.template.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.solnotec.adadapter.IBaseListener;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.TimerController;
import com.solnotec.adadapter.template.AdTemplate;
import com.solnotec.adadapter.template.IAdEventListener;
import com.solnotec.adadapter.template.IInnerEventListener;
import com.solnotec.bean.AdConstant;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.AdEventParams;
import com.solnotec.network.ReportClient;
import com.solnotec.pb.api.SdkConfig;
import com.solnotec.util.ThreadUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialManger extends AdTemplate {
    /**
     * Keys are the rebuilt configs that carry their waterfall index in keywords3, so a lookup only
     * matches that same rebuilt value. The map is cleared at the start of every load.
     */
    private HashMap<SdkConfig, InterstitialAdapter> adapterMap = new HashMap<>();


    public InterstitialManger(Activity activity) {
        // This activity is passed to every adapter load and to every ReportClient call.
        mActivity = activity;
    }


    @Override
    protected void baseLoadAd(IBaseListener listener) {
        super.baseLoadAd(listener);
        // After the base step, the load is driven by the adParams and adEventListener already held
        // in fields.
        loadInterstitial(adParams, adEventListener);

    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitial(UniteAdParams adParams, IAdEventListener loadListener) {
        logTag = "-------插屏广告 ";
        this.adParams = adParams;
        this.loadListener = loadListener;
        // The monitor is added before any null check, so missing params or an empty placement id
        // are logged as "UNKNOWN"; 5 is the same ad kind code later passed to init.
        addLoadMonitor(5, adParams == null || TextUtils.isEmpty(adParams.placementId) ? "UNKNOWN" : this.adParams.placementId);
        if (isClose(loadListener)) return;
        showLog(logTag, "ID " + this.adParams.placementId);
        adEventListener = loadListener;
        // A new flag for each load, starting false; handleLoadSuccess delivers success only while
        // it reads true and then clears it, and a final failure also clears it.
        isCanCallBackSuccess = new AtomicBoolean(false);
        concurrentLoad = 0;
        platformIds.clear();
        parallelTimeoutConfigList.clear();
        adapterMap.clear();

        // In initMode 1 an uninitialized manager returns here without calling any listener.
        if (InitNetworkManager.initMode == 1 && !isInit()) {
            // 没有初始化
            return;
        }
        if (!init(5, adParams.placementId)) return;
        if (noAd(loadListener)) return;
        // Timer events go to an inner listener, which has the same callbacks the adapters use.
        timerController = new TimerController(createInnerListener(adParams));
        timerController.startTotalTimer(loadConfig.totalTimeout);
        startWaterfallLoad(adParams);


    }

    public void onDestroy() {

    }

    /**
     * 开始瀑布流加载
     */
    private void startWaterfallLoad(UniteAdParams adParams) {
        showLog(logTag, "-----" + loadConfig.description);
        // getStartAndEnd sets start and end for this batch; the task timer is armed only after the
        // batch's loads have been started.
        getStartAndEnd();
        loadConfigRange(start, end, adParams);
        timerController.startTaskTimer(loadConfig.parallelTimeout, timerTaskConfigList);
    }

    /**
     * 加载范围内的广告位
     */
    private void loadConfigRange(int startIndex, int endIndex, UniteAdParams adParams) {
        try {
            // Half-open range: start 0 and end 3 loads indexes 0, 1 and 2 unless isOutOfRange
            // stops it first.
            for (int i = startIndex; i < endIndex; i++) {
                showLog(logTag, "------startIndex " + startIndex + " " + endIndex + " " + i);
                if (isOutOfRange(i)) break;
                SdkConfig item = loadConfig.waterfallList.get(i);
                // Index 2 becomes keywords3 "2"; from here on, this copy is what the adapter,
                // adapterMap and every callback see.
                item = item.toBuilder().setKeywords3(i + "").build();
                // adParams is shared and lent each item's slot id while it starts; the caller's
                // placement id comes back after the loop.
                adParams.placementId = item.getSlotId();
                showLog(logTag, "第" + (concurrentLoad + 1) + "次并发加载 平台 " + item.getPlatformId().name() + " 价格 " + item.getBidPrice() + " id： " + item.getSlotId());
                InterstitialAdapter interstitialAdapter = null;
                // Configs that are unsupported, or whose render method differs from renderTemp,
                // fail at once through onError. That call counts the failure and may start another
                // batch before this loop ends.
                if (item.getRenderMethod() != renderTemp || !checkSDK(item.getPlatformId())) {
                    // An unsupported SDK is reported ahead of a render mismatch.
                    if (!checkSDK(item.getPlatformId())) {
                        IInnerEventListener innerEventListener = createInnerListener(adParams);
                        innerEventListener.onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, item, ""));
                    } else {
                        IInnerEventListener innerEventListener = createInnerListener(adParams);
                        innerEventListener.onError(new ErrorInfo(AdConstant.ErrorCode.renderError, AdConstant.renderErrorMsg, item, ""));
                    }
                    continue;
                }
                try {
                    // The adapter class is chosen by platform and created by name; a lookup or
                    // cast failure lands in the catch below as sdkNotSupport.
                    if (SdkConfig.Platform.KUAISHOU.equals(item.getPlatformId())) {
                        interstitialAdapter = (InterstitialAdapter) Class.forName("com.solnotec.b.f.c").newInstance();
                    } else if (SdkConfig.Platform.JINGMEI.equals(item.getPlatformId())) {
                        interstitialAdapter = (InterstitialAdapter) Class.forName("com.solnotec.b.e.h").newInstance();
                    } else if (SdkConfig.Platform.BAIDU.equals(item.getPlatformId())) {
                        interstitialAdapter = (InterstitialAdapter) Class.forName("com.solnotec.b.b.e").newInstance();
                    } else if (SdkConfig.Platform.GDT.equals(item.getPlatformId())) {
                        interstitialAdapter = (InterstitialAdapter) Class.forName("com.solnotec.b.c.a").newInstance();
                    } else if (SdkConfig.Platform.PANGLE.equals(item.getPlatformId())) {
                        // csjInterstialType 1 selects the first class; any other value selects the
                        // second.
                        if (adParams.csjInterstialType == 1) {
                            interstitialAdapter = (InterstitialAdapter) Class.forName("com.solnotec.b.h.d").newInstance();
                        } else {
                            interstitialAdapter = (InterstitialAdapter) Class.forName("com.solnotec.b.h.b").newInstance();
                        }
                    } else {
                        IInnerEventListener innerEventListener = createInnerListener(adParams);
                        innerEventListener.onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, item, ""));
                        // interstitialAdapter stays null, so the load step below is skipped for
                        // this config.
                        item = null;
                    }
                } catch (Exception e) {
                    IInnerEventListener innerEventListener = createInnerListener(adParams);
                    innerEventListener.onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, item, ""));
                    item = null;
                }
                // The adapter goes into the map before loadAd, so a success that arrives during
                // loadAd can still be shown.
                if (interstitialAdapter != null) {
                    timesAdd(item);
                    adapterMap.put(item, interstitialAdapter);
                    interstitialAdapter.loadAd(mActivity, item, adParams, createInnerListener(adParams));
                }
            }
        } catch (Exception o) {
            // An exception ends the rest of this batch; the placement id is still restored below.
            showLog(logTag, "-----Exception " + o.getMessage());
            o.printStackTrace();
        }
        // Restores the caller's placement id after the loop lent each slot id to adParams.
        adParams.placementId = requestPlacementId;
    }

    /**
     * 创建各平台广告的内部事件回调
     */
    private IInnerEventListener createInnerListener(UniteAdParams adParams) {
        // Each listener keeps the adParams it was built with; onError passes it on when it starts
        // the next batch.
        return new IInnerEventListener() {

            @Override
            public void onAdDismiss() {
                if (sucessConfig != null)
                    showLog(logTag, "关闭广告 " + sucessConfig.getPlatformId().name());
                // The close event is reported even when sucessConfig is null.
                ReportClient.getInstance(mActivity).report("click_md_ad_interaction", AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "close"));
                if (isCanCallback(adEventListener)) {
                    adEventListener.onAdDismiss();
                }
            }

            @Override
            public void onAdExposure() {
                if (sucessConfig != null)
                    showLog(logTag, "广告曝光 " + sucessConfig.getPlatformId().name());
                ReportClient.getInstance(mActivity).report("show_md_ad", AdEventParams.buildShowParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig));
                if (isCanCallback(adEventListener)) {
                    adEventListener.onAdExposure();
                }
            }

            @Override
            public void onAdClicked() {
                if (sucessConfig != null)
                    showLog(logTag, "点击广告 " + sucessConfig.getPlatformId().name());
                clickEvent();
                if (isCanCallback(adEventListener)) {
                    adEventListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoadSuccess(SdkConfig config) {
                try {
                    // A timed-out config's late success is dropped.
                    if (parallelTimeoutConfigList.contains(config)) {
                        return;
                    }
                    handleLoadSuccess(config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                try {
                    // Errors for a config whose batch already timed out are dropped, so that
                    // config counts only once.
                    if (parallelTimeoutConfigList != null && error.sdkConfig != null && parallelTimeoutConfigList.contains(error.sdkConfig)) {
                        showLog(logTag, " 加载成功  ：已回调过加载超时 并进行拦截" + error.sdkConfig.getPlatformId().name() + " SlotId: " + error.sdkConfig.getSlotId());
                        return;
                    }
                    // A parallelTimeout error records its config, so that config's later success
                    // or error is ignored.
                    if (error.code == AdConstant.ErrorCode.parallelTimeout) parallelTimeoutConfigList.add(error.sdkConfig);
                    removeTimertaskTag(error.sdkConfig);
                    if (error.sdkConfig != null) {
                        showLog(logTag, " 失败回调 " + loadFailedTimes + " name: " + error.sdkConfig.getPlatformId().name() + " " + error.sdkConfig.getSlotId() + error.errorMsg);
                    } else {
                        showLog(logTag, " 失败回调 " + error.errorMsg);
                    }
                    // Every accepted error counts, including sdkNotSupport and renderError.
                    loadFailedTimes++;
                    concurrentFailedTimes++;
                    // Only real load errors are recorded as redirect failures.
                    if (AdConstant.ErrorCode.renderError != error.code && AdConstant.ErrorCode.sdkNotSupport != error.code) {
                        addRedirectFailEvent(error);
                    }
                    // With 4 configs in the waterfall, the 4th accepted error is final; a
                    // totalTimeout error is final whatever the count.
                    if ((loadConfig != null && loadConfig.waterfallList.size() == loadFailedTimes) || AdConstant.ErrorCode.totalTimeout == error.code) {
                        addAllFailed(error);
                        isCanCallBackSuccess.set(false);
                        showLog(logTag, " 给开发者失败回调 " + error.errorMsg);
                        if (isCanCallback(adEventListener)) {
                            // The platform name is added to the message inside the posted
                            // runnable, just before the caller's onError runs.
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (error.sdkConfig != null) {
                                        error.errorMsg = error.sdkConfig.getPlatformId().name() + " " + error.errorMsg;
                                    }
                                    adEventListener.onError(error);
                                }
                            });
                        }
                        cancelAllTimer();
                    } else {
                        // Without a final failure, the next batch starts only when
                        // isShouldLoadWaterfull allows it.
                        if (isShouldLoadWaterfull()) {
                            //继续加载下一条瀑布流
                            startWaterfallLoad(adParams);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 处理加载成功 回调
     */
    private void handleLoadSuccess(SdkConfig config) {
        // The config's task timer tag is removed whether or not its success is delivered.
        removeTimertaskTag(config);
        if (isCanCallBackSuccess != null && isCanCallBackSuccess.get()) {
            //立即停止所有定时器
            cancelAllTimer();
            addRedirectShowSuccEvent(config);
            // This report uses sucessConfig, not the config passed in.
            ReportClient.getInstance(mActivity).report("status_md_request_succ", AdEventParams.buildRequestSuccessParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, 0, startTime));
            isCanCallBackSuccess.set(false);
            if (isCanCallback(adEventListener) && config != null) {
                adEventListener.onAdLoadSuccess(config.getPlatformId().name());
            }
        } else {
            // A success that arrives while the flag is false is only recorded as an event.
            addRedirectSuccEvent(config);
        }
    }

    public void show() {
        showLog(logTag, " show " + (sucessConfig != null) + " contains: " + adapterMap.containsKey(sucessConfig));
        // Does nothing when no success has been recorded or no adapter is mapped to it.
        if (adapterMap != null && sucessConfig != null && adapterMap.containsKey(sucessConfig))
            adapterMap.get(sucessConfig).showAd();
    }
}
