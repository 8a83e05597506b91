package com.solnotec.adadapter.template;

import android.app.Activity;
import android.text.TextUtils;

import com.evvolin.util.ULog;
import com.solnotec.UniteAdInitManger;
import com.solnotec.adadapter.IBaseListener;
import com.solnotec.adadapter.TimerController;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.bean.AdConstant;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.bean.SDKStatus;
import com.solnotec.network.AdEventParams;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.ReportClient;
import com.solnotec.network.UniteLoadCallbackListener;
import com.solnotec.pb.api.Response;
import com.solnotec.pb.api.SdkConfig;
import com.solnotec.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What every ad manager shares: the placement's load config from the init Response, the batch
 * (waterfall) bookkeeping, the timers' pending sources, and the event reports.
 */
public abstract class AdTemplate {
    protected Activity mActivity;
    protected String logTag = "";
    protected UniteAdParams adParams;
    protected IBaseListener loadListener;
    protected IAdEventListener adEventListener;
    /**
     * The source whose ad is shown; set by addRedirectShowSuccEvent.
     */
    protected SdkConfig sucessConfig;
    protected LoadConfig loadConfig;
    protected String requestId = "";
    /**
     * The caller's placement id; adParams lends it to each source's slot id while that source
     * starts loading, then gets it back.
     */
    protected String requestPlacementId;
    protected long startTime;
    protected AtomicBoolean isCanCallBackSuccess = new AtomicBoolean(true);
    protected int loadFailedTimes;
    protected int concurrentFailedTimes;
    protected int concurrentLoad;
    protected int start;
    protected int end;
    protected TimerController timerController;
    /**
     * The sources loading now, that a task timer fails when they don't answer in time.
     */
    protected List<SdkConfig> timerTaskConfigList = new CopyOnWriteArrayList<>();
    protected List<SdkConfig> parallelTimeoutConfigList = new CopyOnWriteArrayList<>();
    protected List<SdkConfig> errorSdkConfigList = new ArrayList<>();
    protected Collection<String> platformIds = new HashSet<>();
    /**
     * The render_method of template and of self-rendered sources.
     */
    protected int renderTemp = 1;
    protected int renderSelf = 2;
    protected boolean isTimeOut;
    protected String biddingPrice = "";
    protected String successBiddingPrice = "";
    protected boolean isClickAd;
    protected boolean isExpore;

    protected void addLoadMonitor(int adType, String placementId) {
        report("monitor_md", AdEventParams.buildMonitorParams("monitor_ad_load", requestId, adType, placementId));
    }

    /**
     * True, after telling the listener, when the config server has switched the SDK's ads off.
     */
    protected boolean isClose(IBaseListener listener) {
        Response response = UniteAdInitManger.getInstance().getResponse();
        if (response != null && response.getStatus() == AdConstant.sdkClose) {
            if (listener != null) {
                listener.onError(new ErrorInfo(-1, "广告已关闭"));
            }
            return true;
        }
        return false;
    }

    /**
     * True when init has succeeded. Otherwise the SDK is launched again and the load is held:
     * baseLoadAd replays it once init succeeds, or the listener hears the init error.
     */
    protected boolean isInit() {
        if (UniteAdInitManger.getInstance().initStatus() == InitNetworkManager.INIT_SUCCESS) {
            return true;
        }
        final IBaseListener listener = loadListener;
        UniteAdInitManger.getInstance().retryLanuchSDK(new UniteLoadCallbackListener() {
            @Override
            public void onSuccess() {
                baseLoadAd(listener);
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(new ErrorInfo(code, msg));
                }
            }
        });
        return false;
    }

    /**
     * Replays a load that isInit held back; each manager reloads in its override.
     */
    protected void baseLoadAd(IBaseListener listener) {
        showLog(logTag, "init ended, loading again");
    }

    /**
     * Finds the placement's strategy and starts a new load of it; false, after telling the
     * listener, when the init Response has none.
     */
    protected boolean init(int adType, String placementId) {
        Response response = UniteAdInitManger.getInstance().getResponse();
        Response.Strategy strategy = null;
        if (response != null && !TextUtils.isEmpty(placementId)) {
            for (Response.Strategy candidate : response.getStrategyList()) {
                if (placementId.equals(candidate.getMediationSlotId()) && candidate.getAdType() == adType) {
                    strategy = candidate;
                }
            }
        }
        if (strategy == null) {
            if (loadListener != null) {
                loadListener.onError(new ErrorInfo(AdConstant.ErrorCode.AdSoltIdError, "广告位ID错误 " + placementId));
            }
            return false;
        }
        loadConfig = new LoadConfig(strategy);
        requestPlacementId = placementId;
        requestId = UUID.randomUUID().toString().replace("-", "");
        startTime = System.currentTimeMillis();
        isCanCallBackSuccess.set(true);
        loadFailedTimes = 0;
        concurrentFailedTimes = 0;
        concurrentLoad = 0;
        start = 0;
        end = 0;
        sucessConfig = null;
        isTimeOut = false;
        biddingPrice = "";
        successBiddingPrice = "";
        timerTaskConfigList.clear();
        errorSdkConfigList.clear();
        return true;
    }

    /**
     * True, after telling the listener, when the placement has no source at all.
     */
    protected boolean noAd(IBaseListener listener) {
        if (loadConfig.waterfallList.isEmpty() && loadConfig.biddingList.isEmpty()) {
            noEnableConfig(listener);
            return true;
        }
        return false;
    }

    protected void noEnableConfig(IBaseListener listener) {
        if (listener != null) {
            listener.onError(new ErrorInfo(AdConstant.ErrorCode.noAdError, AdConstant.noAd));
        }
    }

    protected boolean isCanCallback(IBaseListener listener) {
        return listener != null && mActivity != null && !mActivity.isFinishing();
    }

    protected boolean checkSDK(SdkConfig.Platform platform) {
        return SDKStatus.isPlatformCanload(platform);
    }

    /**
     * Moves to the next waterfall batch: [start, end) of at most concurrentNum sources.
     */
    protected void getStartAndEnd() {
        start = end;
        end = Math.min(start + loadConfig.concurrentNum, loadConfig.waterfallList.size());
        concurrentFailedTimes = 0;
        concurrentLoad++;
    }

    protected boolean isOutOfRange(int index) {
        return loadConfig == null || index >= loadConfig.waterfallList.size();
    }

    /**
     * True when every source of the current batch has failed and another batch is left.
     */
    protected boolean isShouldLoadWaterfull() {
        return concurrentFailedTimes >= end - start && end < loadConfig.waterfallList.size();
    }

    protected void timesAdd(SdkConfig config) {
        if (config != null) {
            timerTaskConfigList.add(config);
        }
    }

    protected void removeTimertaskTag(SdkConfig config) {
        timerTaskConfigList.remove(config);
    }

    protected void cancelAllTimer() {
        if (timerController != null) {
            timerController.cancel();
        }
    }

    protected void addRedirectShowSuccEvent(SdkConfig config) {
        addRedirectShowSuccEvent(config, false);
    }

    protected void addRedirectShowSuccEvent(SdkConfig config, boolean isBidding) {
        sucessConfig = config;
        Map<String, String> map = params(config);
        map.put("is_show", "1");
        map.put("is_bidding", isBidding ? "1" : "0");
        report("status_md_redirect_succ", map);
    }

    /**
     * A source that filled after another was chosen.
     */
    protected void addRedirectSuccEvent(SdkConfig config) {
        Map<String, String> map = params(config);
        map.put("is_show", "0");
        report("status_md_redirect_succ", map);
    }

    protected void addRedirectFailEvent(ErrorInfo info) {
        Map<String, String> map = params(info.sdkConfig);
        map.put("code", String.valueOf(info.code));
        map.put("msg", String.valueOf(info.errorMsg));
        report("status_md_redirect_fail", map);
    }

    /**
     * A bidder that bid but did not win.
     */
    protected void addRedirectBiddingSuccEvent(SdkConfig config) {
        report("status_md_bidding_succ", params(config));
    }

    protected void addAllFailed(ErrorInfo info) {
        Map<String, String> map = params(null);
        map.put("code", String.valueOf(info.code));
        map.put("msg", String.valueOf(info.errorMsg));
        report("status_md_request_fail", map);
    }

    /**
     * True when the load has ended in failure (every source failed, or the total timer fired);
     * the listener then hears the error once, on the main thread.
     */
    protected boolean isAllFailed(final ErrorInfo info) {
        if (loadFailedTimes < loadConfig.waterfallList.size() && info.code != AdConstant.ErrorCode.totalTimeout) {
            return false;
        }
        if (isCanCallBackSuccess.getAndSet(false)) {
            addAllFailed(info);
            cancelAllTimer();
            final IBaseListener listener = loadListener;
            if (isCanCallback(listener)) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.sdkConfig != null) {
                            info.errorMsg = info.sdkConfig.getPlatformId().name() + " " + info.errorMsg;
                        }
                        listener.onError(info);
                    }
                });
            }
        }
        return true;
    }

    protected void clickEvent() {
        clickEvent(biddingPrice);
    }

    protected void clickEvent(String bidPrice) {
        Map<String, String> map = params(sucessConfig);
        map.put("ads_bid_cpm", bidPrice);
        map.put("user_click", isClickAd ? "1" : "0");
        report("click_md_ad", map);
    }

    protected void onAdExposureEvent() {
        Map<String, String> map = params(sucessConfig);
        map.put("user_exposure", isExpore ? "1" : "0");
        report("show_md_ad", map);
    }

    protected void showLog(String msg) {
        ULog.e(logTag, msg);
    }

    protected void showLog(String tag, String msg) {
        ULog.e(tag, msg);
    }

    private Map<String, String> params(SdkConfig config) {
        return AdEventParams.buildShowParams(mActivity, requestId, loadConfig == null ? null : loadConfig.getConfigId(), config);
    }

    private void report(String event, Map<String, String> params) {
        if (mActivity != null) {
            ReportClient.getInstance(mActivity).report(event, params);
        }
    }
}
