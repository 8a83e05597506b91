/*
 * Loads a full-screen video ad through a waterfall of SDK configs and shows the winner. loadVideo
 * checks that the request may proceed, starts an overall timer and loads the first batch of
 * configs. Each config it can handle gets a reflectively created VideoAdapter, stored in a map by
 * config. Adapter and timer events arrive at inner listeners that all share the manager's
 * inherited state. The first success allowed to call back wins and later ones are only recorded,
 * while failures are counted and lead either to the next batch or to one final error; show() then
 * plays the adapter for the winning config.
 */
package com.solnotec.adadapter.template.fullvideo;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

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
import com.solnotec.util.ThreadUtils;

import java.util.HashMap;
import java.util.UUID;

@Keep
public class FullVideoManger extends AdTemplate {


    /**
     * Adapters keyed by the rebuilt config they were started with, which carries its waterfall
     * index in keywords3; show() looks up the winning config here.
     */
    private HashMap<SdkConfig, VideoAdapter> adapterHashMap = new HashMap<>();

    public FullVideoManger(Activity activity) {
        mActivity = activity;
    }

    /**
     * Prepares the request before anything loads: a fresh requestId (a UUID without dashes) and a
     * load monitor entry (placementId or "UNKNOWN"). Three guards then each end the method early:
     * a closed listener, init mode 1 without finished init, or a failed init for type 6. The total
     * timeout starts only after all three pass.
     */
    public void loadVideo(UniteAdParams adParams, IVideoAdEventListener loadListener) {
        this.adParams = adParams;
        this.loadListener = loadListener;
        logTag = "-------全屏视频 ";
        requestId = UUID.randomUUID().toString().replace("-", "");
        addLoadMonitor(6, adParams != null && !TextUtils.isEmpty(adParams.placementId) ? adParams.placementId : "UNKNOWN");
        if (isClose(loadListener)) {
            return;
        }
        if (InitNetworkManager.initMode == 1 && !isInit()) {
            return;
        }
        if (!init(6, adParams.placementId)) {
            return;
        }

        // The timer receives its own inner listener; like the ones given to adapters, it shares
        // the manager's state.
        timerController = new TimerController(getVideoAdEventListener(loadListener));
        timerController.startTotalTimer(loadConfig.totalTimeout);

        loadAd(loadListener);
    }

    /**
     * Each call builds a new listener object, but all of them read and write the manager's shared
     * fields, so events from any adapter or the timer feed the same counters and success flag.
     * Every forward to the caller is gated by isCanCallback.
     */
    private VideoInnerAdEventListener getVideoAdEventListener(IVideoAdEventListener callback) {
        return new VideoInnerAdEventListener() {
            @Override
            public void onVideoPlayStart() {
                showLog(logTag, "开始播放 " + sucessConfig.getPlatformId().name());
                if (isCanCallback(callback)) {
                    callback.onVideoPlayStart();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                showLog(logTag, "广告播放完成 " + sucessConfig.getPlatformId().name());
                if (isCanCallback(callback)) {
                    callback.onVideoPlayEnd();
                }
            }

            @Override
            public void onAdExposure() {
                if (sucessConfig != null) {
                    showLog(logTag, "广告曝光 " + sucessConfig.getPlatformId().name());
                }

                onAdExposureEvent();
                if (isCanCallback(callback)) {
                    callback.onAdExposure();
                }
            }

            @Override
            public void onAdClicked() {
                showLog(logTag, "点击广告 " + sucessConfig.getPlatformId().name());
                clickEvent();
                if (isCanCallback(callback)) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdDismiss() {
                if (sucessConfig != null) {
                    showLog(logTag, "关闭广告 " + sucessConfig.getPlatformId().name());
                }
                // Close and skip are reported as interaction events tagged "close" or "skip", with
                // this load's requestId and config id.
                ReportClient.getInstance(mActivity).report("click_md_ad_interaction", AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "close"));
                if (isCanCallback(callback)) {
                    callback.onAdDismiss();
                }
            }

            @Override
            public void onVideoSkip() {
                showLog(logTag, "点击跳过 " + sucessConfig.getPlatformId().name());
                ReportClient.getInstance(mActivity).report("click_md_ad_interaction", AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "skip"));
                if (isCanCallback(callback)) {
                    callback.onVideoSkip();
                }
            }

            @Override
            public void onAdLoadSuccess(SdkConfig sdkConfig) {
                try {
                    if (sdkConfig == null) return;
                    if (parallelTimeoutConfigList != null && parallelTimeoutConfigList.contains(sdkConfig)) {//重复上报， 或者 已经到了超时加载的广告
                        showLog("", logTag + " 加载成功  ：已回调过加载超时 并进行拦截" + sdkConfig.getPlatformId().name() + " SlotId: " + sdkConfig.getSlotId());
                        return;
                    }
                    if (isCanCallBackSuccess.get()) {//可以回调,而且只有一次机会回调 全部走这里
                        addRedirectShowSuccEvent(sdkConfig);
                        ReportClient.getInstance(mActivity).report("status_md_request_succ", AdEventParams.buildRequestSuccessParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, 0, startTime));
                        // Timers are cancelled and the flag is cleared before the callback, so any
                        // later success only reaches addRedirectSuccEvent.
                        cancelAllTimer();
                        isCanCallBackSuccess.set(false);
                        if (callback != null && isCanCallback(callback)) {
                            callback.onAdLoadSuccess(sdkConfig.getPlatformId().name());
                        }
                    } else {//加载成功 但是高优先级还没有回调过成功 也就是 不能回调 全部走这里
                        addRedirectSuccEvent(sdkConfig);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                try {
                    if (errorInfo.sdkConfig != null) {
                        showLog(logTag, " 加载失败 ：" + errorInfo.sdkConfig.getSlotId() + " " + errorInfo.errorMsg + " " + errorInfo.sdkConfig.getPlatformId().name());
                    }
                    if (parallelTimeoutConfigList != null && parallelTimeoutConfigList.contains(errorInfo.sdkConfig)) {//重复上报， 或者 已经到了超时加载的广告
                        showLog(logTag, " 加载失败 ：已回调过加载超时 " + errorInfo.sdkConfig.getPlatformId().name() + " SlotId: " + errorInfo.sdkConfig.getSlotId());
                        return;
                    }
                    // A config marked here has any later success or error from it dropped by the
                    // list checks above.
                    if (errorInfo.code == AdConstant.ErrorCode.parallelTimeout) {
                        parallelTimeoutConfigList.add(errorInfo.sdkConfig);
                    }
                    // Removed from the list that loadAd hands to the task timer.
                    timerTaskConfigList.remove(errorInfo.sdkConfig);
                    if (errorInfo.code != AdConstant.ErrorCode.renderError && errorInfo.code != AdConstant.ErrorCode.sdkNotSupport) {
                        //有可能有sdk不存在，不上报
                        addRedirectFailEvent(errorInfo);
                    }
                    // Every failure counts, including unsupported SDKs and render mismatches. With
                    // a waterfall of 3 configs, the third failure makes loadFailedTimes 3, equal
                    // to the size, and ends the request; a totalTimeout ends it at any count.
                    loadFailedTimes += 1;
                    concurrentFailedTimes += 1;
                    if ((loadConfig != null && loadConfig.waterfallList.size() == loadFailedTimes) || AdConstant.ErrorCode.totalTimeout == errorInfo.code) {
                        addAllFailed(errorInfo);
                        if (isCanCallback(callback)) {
                            // The final error is posted through ThreadUtils, with the platform
                            // name put before errorMsg when a config is attached.
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    //有可能有sdk不存在，需要拼接点
                                    if (errorInfo.sdkConfig != null) {
                                        errorInfo.errorMsg = errorInfo.sdkConfig.getPlatformId().name() + " " + errorInfo.errorMsg;
                                    }
                                    callback.onError(errorInfo);
                                }
                            });
                            cancelAllTimer();
                        }
                    } else {
                        // Otherwise the next batch of the waterfall loads when
                        // isShouldLoadWaterfull allows it.
                        if (isShouldLoadWaterfull()) {

                            loadAd(callback);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Loads the batch between the start and end set by getStartAndEnd, then starts the parallel
     * timeout over timerTaskConfigList.
     */
    private void loadAd(IVideoAdEventListener listener) {
        getStartAndEnd();
        loadAd(start, end, listener);
        timerController.startTaskTimer(loadConfig.parallelTimeout, timerTaskConfigList);
    }

    //遍历config列表
    private void loadAd(int start, int end, IVideoAdEventListener listener) {
        // Walks indices from start to end-1 and stops at the first out-of-range index; an
        // exception ends the walk and is only printed, and placementId is then restored below.
        try {
            if (adParams == null) return;
            for (int i = start; i < end; i++) {

                if (isOutOfRange(i)) {
                    break;
                }
                SdkConfig item = loadConfig.waterfallList.get(i);
                // Rebuilds the config with its index as a string, e.g. index 2 gives keywords3
                // "2"; the adapter receives this rebuilt copy, and it is also the adapterHashMap
                // key.
                item = item.toBuilder().setKeywords3(i + "").build();
                // Lends the caller's placementId to the slot currently being loaded; it comes back
                // after the loop.
                adParams.placementId = item.getSlotId();
                boolean isSuportTypeFlag = false;
                // A config can load only if its render method matches this template's renderTemp
                // and its platform SDK passes checkSDK.
                isSuportTypeFlag = item.getRenderMethod() == renderTemp;
                showLog(logTag, "加载 平台名称 " + item.getPlatformId().name() + " 价格 " + item.getBidPrice() + " 并发数： " + loadConfig.concurrentNum);

                if (isSuportTypeFlag && checkSDK(item.getPlatformId())) {
                    VideoAdapter videoAdapter = null;
                    try {
                        // Only Kuaishou and Baidu have adapters here, each created by reflection
                        // from a class name; any other platform, or a reflection failure, reports
                        // sdkNotSupport through onError.
                        if (SdkConfig.Platform.KUAISHOU.equals(item.getPlatformId())) {
                            videoAdapter = (VideoAdapter) Class.forName("com.solnotec.b.f.a").newInstance();
                        } else if (SdkConfig.Platform.BAIDU.equals(item.getPlatformId())) {
                            videoAdapter = (VideoAdapter) Class.forName("com.solnotec.b.b.c").newInstance();
                        }else {
                            getVideoAdEventListener(listener).onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, item, ""));
                            item = null;
                        }
                    } catch (Exception e) {
                        getVideoAdEventListener(listener).onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, item, ""));
                        item = null;
                    }
                    timesAdd(item);
                    if (videoAdapter != null) {
                        videoAdapter.loadAd(mActivity, item, adParams, getVideoAdEventListener(listener));
                        adapterHashMap.put(item, videoAdapter);
                    }
                } else {
                    // A missing SDK gives sdkNotSupport, and otherwise the render mismatch gives
                    // renderError; onError counts both but reports neither as a redirect failure.
                    if (!checkSDK(item.getPlatformId())){
                        getVideoAdEventListener(listener).onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, item, ""));
                    }else {
                        getVideoAdEventListener(listener).onError(new ErrorInfo(AdConstant.ErrorCode.renderError, AdConstant.renderErrorMsg, item, ""));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adParams.placementId = requestPlacementId;
    }

    @Override
    protected void baseLoadAd(IBaseListener listener) {
        super.baseLoadAd(listener);
        loadVideo(adParams, (IVideoAdEventListener) loadListener);
    }

    public void show() {
        // Does nothing unless an adapter was stored for the winning config held in sucessConfig.
        if (adapterHashMap.containsKey(sucessConfig)) {
            VideoAdapter videoAdapter = adapterHashMap.get(sucessConfig);
            videoAdapter.show();
        }
    }

    public void onDestroy() {

    }


}
