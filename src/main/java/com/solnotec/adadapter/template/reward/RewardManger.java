/*
 * Runs a waterfall load of rewarded video ads for one placement and shows the ad that won.
 * loadVideo resets per-load state, gets the waterfall config through init, starts a total timer
 * and passes a slice of the waterfall to loadAdRange. loadAdRange creates one platform adapter per
 * entry by reflection and wires it to a listener built by createInnerListener. Those listeners
 * share this manager's counters and flags. They report events and forward them to the caller's
 * IRewardListener. On failure they either report total failure or load the next slice. show plays
 * the adapter stored under sucessConfig.
 */
package com.solnotec.adadapter.template.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.solnotec.adadapter.IBaseListener;
import com.solnotec.adadapter.TimerController;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.template.AdTemplate;
import com.solnotec.bean.AdConstant;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.bean.SDKStatus;
import com.solnotec.network.AdEventParams;
import com.solnotec.network.ReportClient;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.pb.api.SdkConfig;
import com.solnotec.util.ThreadUtils;

import java.util.HashMap;

/**
 * 激励视频广告对外类
 *
 */
public class RewardManger extends AdTemplate {
    /**
     * 当前实例所有的adapter
     */
    private HashMap<SdkConfig, PlatformRewardAdapter> loadedAdapters = new HashMap<>();

    private boolean isReloading = false;

    /**
     * 请求广告成功只允许上报一次
     */
    private boolean successReported;

    /**
     * Keeps the activity used for reporting and for adapter loads; the ad params and the listener
     * arrive later through loadVideo.
     */
    public RewardManger(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Builds a new adapter-facing listener around the caller's listener. Several are made per
     * load: one per adapter, one for the timer controller and one for each failure raised here.
     * They all update the same manager fields, so it does not matter which instance reports an
     * event.
     */
    private RewardInnerListener createInnerListener(IRewardListener listener) {
        return new RewardInnerListener() {

            @Override
            public void onAdLoadSuccess(final SdkConfig sucessConfig) {
                try {
                    // successReported is reset in loadVideo, so the request-success report and the
                    // redirect refresh happen once per load, even when several concurrent adapters
                    // succeed.
                    if (!successReported){
                        //刷新 重定向相关时间点
                        addRedirectShowSuccEvent(sucessConfig);
                        //请求成功
                        ReportClient.getInstance(mActivity).report("status_md_request_succ", AdEventParams.buildRequestSuccessParams(mActivity, requestId, loadConfig.getConfigId(), RewardManger.this.sucessConfig,0,startTime));
                        successReported = true;
                    }
                    //瀑布流control逻辑
                    removeTimertaskTag(sucessConfig);
                    // isCanCallBackSuccess is shared by all inner listeners. The first success
                    // sets it to false, passes the platform name to the caller and cancels the
                    // timers, but only if isCanCallback accepts the caller. Later successes only
                    // record a redirect success event.
                    if (isCanCallBackSuccess.get()) {
                        isCanCallBackSuccess.set(false);
                        if (isCanCallback(listener)) {
                            listener.onAdLoadSuccess(sucessConfig.getPlatformId().name());
                            cancelAllTimer();
                        }
                    } else {
                        addRedirectSuccEvent(sucessConfig);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(final ErrorInfo errorInfo) {
                try {
                    //瀑布流control逻辑
                    if (errorInfo.sdkConfig != null) {
                        showLog(logTag, "广告加载失败： " + "平台："
                                + errorInfo.sdkConfig.getPlatformId().name()
                                + " ID：" + errorInfo.sdkConfig.getSlotId());
                        removeTimertaskTag(errorInfo.sdkConfig);
                    }
                    // loadFailedTimes counts failed entries. When it equals the waterfall size the
                    // caller gets onError; for example, the third failure in a three-entry
                    // waterfall.
                    loadFailedTimes++;
                    concurrentFailedTimes++;
                    //渲染方式不匹配或当前版本不支持时不记录重定向失败
                    if (AdConstant.ErrorCode.renderError != errorInfo.code && AdConstant.ErrorCode.sdkNotSupport != errorInfo.code) {
                        addRedirectFailEvent(errorInfo);
                    }
                    //全部加载失败或错误码为-2001时回调失败
                    if ((loadConfig != null && loadConfig.waterfallList.size() == loadFailedTimes) || AdConstant.ErrorCode.totalTimeout == errorInfo.code) {
                        addAllFailed(errorInfo);
                        if (isCanCallback(listener)) {
                            // The caller's onError is posted through ThreadUtils rather than
                            // called inline. The platform name is added to the front of the
                            // message inside the posted task, so a message "timeout" becomes
                            // "<platform> timeout".
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (errorInfo.sdkConfig != null) {
                                        errorInfo.errorMsg = errorInfo.sdkConfig.getPlatformId().name() + " " + errorInfo.errorMsg;
                                    }
                                    listener.onError(errorInfo);
                                }
                            });
                            cancelAllTimer();
                        }
                    }
                    //达到瀑布流再次获取瀑布流条件
                    if (isShouldLoadWaterfull()) {
                        startLoading(adParams, listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRewardVerify() {
                // The reward is reported to ReportClient before isCanCallback is checked, so the
                // event is logged even when the caller is not notified.
                if (sucessConfig != null) {
                    showLog(logTag, "发放奖励 " + sucessConfig.getPlatformId());
                }
                ReportClient.getInstance(mActivity).report("status_md_ad_reward", AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), RewardManger.this.sucessConfig, "reward"));
                if (isCanCallback(listener)) {
                    listener.onRewardVerify();
                }
            }

            @Override
            public void onVideoPlayError(int errorCode, String errorMsg) {
                if (isCanCallback(listener)) {
                    listener.onVideoPlayError(errorCode, errorMsg);
                }
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                if (sucessConfig != null) {
                    showLog(logTag, "跳过广告 " + sucessConfig.getPlatformId());
                }
                if (isCanCallback(listener)) {
                    listener.onVideoSkipToEnd(playDuration);
                }
            }

            // Play start, play end and skip-to-end only log and forward. Unlike reward, skip and
            // dismiss, they send no report.
            @Override
            public void onVideoPlayStart() {
                if (sucessConfig != null) {
                    showLog(logTag, "开始播放 " + sucessConfig.getPlatformId());
                }
                if (isCanCallback(listener)) {
                    listener.onVideoPlayStart();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (sucessConfig != null) {
                    showLog(logTag, "播放结束 " + sucessConfig.getPlatformId());
                }
                if (isCanCallback(listener)) {
                    listener.onVideoPlayEnd();
                }
            }

            @Override
            public void onVideoSkip() {
                if (sucessConfig != null) {
                    showLog(logTag, "跳过广告 " + sucessConfig.getPlatformId());
                }
                // Skip and dismiss are both reported as click_md_ad_interaction. The action string
                // tells them apart: "skip" here, "close" in onAdDismiss.
                ReportClient.getInstance(mActivity).report("click_md_ad_interaction", AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), RewardManger.this.sucessConfig, "skip"));
                if (isCanCallback(listener)) {
                    listener.onVideoSkip();
                }
            }

            @Override
            public void onAdExposure() {
                // Exposure and click reporting go to the template's onAdExposureEvent and
                // clickEvent before the caller is notified.
                onAdExposureEvent();
                if (isCanCallback(listener)) {
                    listener.onAdExposure();
                }
            }

            @Override
            public void onAdClicked() {
                clickEvent();
                if (isCanCallback(listener)) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdDismiss() {
                if (sucessConfig != null) {
                    showLog(logTag, "广告关闭 " + sucessConfig.getPlatformId());
                }
                ReportClient.getInstance(mActivity).report("click_md_ad_interaction", AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), RewardManger.this.sucessConfig, "close"));
                if (isCanCallback(listener)) {
                    listener.onAdDismiss();
                }
            }

        };
    }

    /**
     * 加载广告
     */
    private void loadAdRange(int start, int end, UniteAdParams adParams, final IRewardListener listener) {
        // Walks waterfall indices from start (inclusive) to end (exclusive). isOutOfRange stops
        // the loop when the slice runs past the list. An exception while building an entry's
        // config also ends the loop.
        for (int i = start; i < end; i++) {
            try {
                if (isOutOfRange(i)) break;
                // Each entry is copied with its waterfall index as text in keywords3, for example
                // "4" for the fifth entry. This copy, not the list entry, becomes the key in
                // loadedAdapters.
                SdkConfig sdkConfig = loadConfig.waterfallList.get(i).toBuilder().setKeywords3("" + i).build();
                // The shared adParams is lent each slot id while its adapter starts; the caller's
                // placement id comes back after the loop.
                this.adParams.placementId = sdkConfig.getSlotId();
                this.adParams.parallelTimeout = loadConfig.parallelTimeout;
                boolean canRender;
                canRender = sdkConfig.getRenderMethod() == renderTemp;
                // An entry is failed at once through a new inner listener when its render method
                // differs from renderTemp or SDKStatus says its platform cannot load. It still
                // counts toward loadFailedTimes. checkSDK decides whether the code is
                // sdkNotSupport or renderError.
                if (!canRender || !SDKStatus.isPlatformCanload(sdkConfig.getPlatformId())) {
                    if (!checkSDK(sdkConfig.getPlatformId())) {
                        createInnerListener(listener).onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, sdkConfig, ""));
                    } else {
                        createInnerListener(listener).onError(new ErrorInfo(AdConstant.ErrorCode.renderError, AdConstant.renderErrorMsg, sdkConfig, ""));
                    }
                } else {
                    try {
                        showLog(logTag, "---第" + (concurrentLoad + 1) + "次加载瀑布流 " + sdkConfig.getPlatformId().name() + " 价格 " + sdkConfig.getBidPrice() + " ID: " + sdkConfig.getSlotId());
                        PlatformRewardAdapter adapter = null;
                        // Each supported platform maps to a fixed adapter class name that is
                        // loaded by reflection. Each branch checks isPlatformCanload again for its
                        // own platform. Any other platform is failed with sdkNotSupport, and
                        // nothing is loaded for it.
                        if (SdkConfig.Platform.KUAISHOU.equals(sdkConfig.getPlatformId()) && SDKStatus.isPlatformCanload(SdkConfig.Platform.KUAISHOU)) {
                            adapter = (PlatformRewardAdapter) Class.forName("com.solnotec.b.f.f").newInstance();
                        } else if (SdkConfig.Platform.BAIDU.equals(sdkConfig.getPlatformId()) && SDKStatus.isPlatformCanload(SdkConfig.Platform.BAIDU)) {
                            adapter = (PlatformRewardAdapter) Class.forName("com.solnotec.b.b.g").newInstance();
                        } else if (SdkConfig.Platform.HUAWEI.equals(sdkConfig.getPlatformId()) && SDKStatus.isPlatformCanload(SdkConfig.Platform.HUAWEI)) {
                            adapter = (PlatformRewardAdapter) Class.forName("com.solnotec.b.d.c").newInstance();
                        } else if (SdkConfig.Platform.GDT.equals(sdkConfig.getPlatformId()) && SDKStatus.isPlatformCanload(SdkConfig.Platform.GDT)) {
                            adapter = (PlatformRewardAdapter) Class.forName("com.solnotec.b.c.e").newInstance();
                        } else if (SdkConfig.Platform.SIGMOB.equals(sdkConfig.getPlatformId()) && SDKStatus.isPlatformCanload(SdkConfig.Platform.SIGMOB)) {
                            adapter = (PlatformRewardAdapter) Class.forName("com.solnotec.b.g.c").newInstance();
                        } else if (SdkConfig.Platform.PANGLE.equals(sdkConfig.getPlatformId()) && SDKStatus.isPlatformCanload(SdkConfig.Platform.PANGLE)) {
                            adapter = (PlatformRewardAdapter) Class.forName("com.solnotec.b.h.e").newInstance();
                        } else {
                            adapter = null;
                            createInnerListener(listener).onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, sdkConfig, ""));
                            sdkConfig = null;
                        }
                        // Only here is an entry counted by timesAdd, stored under its indexed
                        // config and started with its own inner listener. An exception from
                        // reflection or loadAd is printed, and the loop continues with the next
                        // index.
                        if (adapter != null) {
                            timesAdd(sdkConfig);
                            loadedAdapters.put(sdkConfig, adapter);
                            adapter.loadAd(this.mActivity, sdkConfig, adParams, createInnerListener(listener));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        this.adParams.placementId = requestPlacementId;
    }


    private void startLoading(UniteAdParams adParams, final IRewardListener listener) {
        // getStartAndEnd runs before the start and end fields are read as the slice bounds. The
        // slot timer starts after the slice is dispatched, using the config's parallelTimeout over
        // timerTaskConfigList.
        getStartAndEnd();
        loadAdRange(start, end, adParams, listener);
        timerController.startTaskTimer(loadConfig.parallelTimeout, timerTaskConfigList);
    }

    @Override
    protected void baseLoadAd(IBaseListener listener) {
        // Passes the stored loadListener, not the argument, and reloads with the stored adParams.
        // loadVideo must have run before so both are set, and the cast requires loadListener to be
        // an IRewardListener.
        super.baseLoadAd(loadListener);
        loadVideo(adParams, (IRewardListener) loadListener);
    }

    public boolean isReady() {
        // Ready means a winning config is recorded. show also requires its adapter to be in
        // loadedAdapters from the current load.
        return sucessConfig != null;
    }

    /**
     * 加载激励视频
     */
    public void loadVideo(UniteAdParams adParams, IRewardListener loadListener) {
        // Per-load state is reset first: the params, the once-only success report flag, the
        // listener and the adapter map. After this, show only finds adapters started by this load.
        this.adParams = adParams;
        successReported =false;
        this.loadListener = loadListener;
        loadedAdapters.clear();
        // The monitor gets the placement id, or "UNKNOWN" when the params are null or the id is
        // empty. The same code 3 goes to init below.
        addLoadMonitor(3,adParams != null && !TextUtils.isEmpty(this.adParams.placementId)?adParams.placementId:"UNKNOWN");
        if (isReloading) {
            isReloading = false;
        }
        // A closed listener, an SDK that is not initialised when initMode is 1, or a failed init
        // each end the call before any timer starts.
        if (isClose(loadListener)) {
            return;
        }
        if (InitNetworkManager.initMode == 1 && !isInit()) {
            return;
        }
        logTag = "------RewardManger_in";

        if (!init(3, adParams.placementId)) {
            return;
        }
        showLog(logTag, "后台返回总瀑布流 size: " + loadConfig.waterfallList.size() + " 并发数 " + loadConfig.concurrentNum);
        // An empty waterfall is passed to the caller as error -1 with the "no strategy configured"
        // message.
        if (loadConfig.waterfallList.size() == 0) {
            if (isCanCallback(loadListener)) {
                loadListener.onError(new ErrorInfo(-1, "没有配置任何策略"));
                return;
            }
        }
        // The timer controller gets its own inner listener, so any error it reports goes through
        // the same onError counting as adapter failures. The total timer starts before the first
        // slice loads.
        timerController = new TimerController(createInnerListener(loadListener));
        timerController.startTotalTimer(this.loadConfig.totalTimeout);
        startLoading(this.adParams, loadListener);
    }

    public void onDestroy() {

    }

    /**
     * 展示激励视频
     */
    public void show(Activity activity) {
        // Shows only when a winner is recorded and its adapter was started in this load. Otherwise
        // the call does nothing and gives no callback.
        if (this.sucessConfig != null && loadedAdapters.containsKey(sucessConfig)) {
            loadedAdapters.get(sucessConfig).showAd(activity);
        }
    }

}
