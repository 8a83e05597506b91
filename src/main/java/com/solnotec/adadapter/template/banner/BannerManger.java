/*
 * Loads a banner ad into a caller's ViewGroup by walking the configured waterfall of SDK configs
 * in batches and relaying the outcome to the caller's listener. loadBanner fetches the config,
 * records how many children the view already has, starts a total timeout and calls the two loadAd
 * methods, which pick an adapter per config by platform and render method. Every adapter and the
 * timer report through listeners built by getAdEventListener; their shared state lives in this
 * object and the inherited template fields, so each listener sees the same counters and flags. A
 * failure either starts the next batch or, once every entry has failed or the total timeout fires
 * first, ends the request with one error.
 */
package com.solnotec.adadapter.template.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.evvolin.util.ULog;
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

/**
 * <H2>Banner管理类</H2>
 */
@Keep
public class BannerManger extends AdTemplate {

    /**
     * Keeps each started adapter keyed by the config it was loaded with.
     */
    private HashMap<SdkConfig, BannerAdapter> adapterMap = new HashMap<>();
    /**
     * Number of children the ad view held before this request, passed to every adapter.
     */
    private int childNum = 0;
    private ViewGroup viewGroup;
    /**
     * Guards the exposure report so it is made once per loadBanner call; loadBanner resets it.
     */
    private boolean hasAdExposure = false;

    /**
     * Only the activity is set here; parameters, view and listener arrive with loadBanner.
     */
    public BannerManger(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * A new listener is built per adapter, but it keeps no state of its own, so all adapters of
     * one request share the counters and flags of this object.
     */
    private IInnerEventListener getAdEventListener(final ViewGroup adView) {
        return new IInnerEventListener() {
            @Override
            public void onAdLoadSuccess(SdkConfig config) {
                // Returns early when the recorded successful config is already in the error list.
                if (errorSdkConfigList.contains(sucessConfig)) {
                    return;
                }
                if (null != config){
                    showLog("------加载成功", "----name " + config.getPlatformId().name() + " " + config.getSlotId());
                }
                // Only the first success of a request takes this branch: the flag is cleared, so
                // later successes from concurrent adapters are just logged as redirect successes.
                if (isCanCallBackSuccess != null && isCanCallBackSuccess.get()) {
                    addRedirectShowSuccEvent(config);
                    isCanCallBackSuccess.set(false);
                    ReportClient.getInstance(mActivity).report("status_md_request_succ",
                            AdEventParams.buildRequestSuccessParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, 0, startTime));
                    // Timers are cancelled only when the caller is notified.
                    if (isCanCallback(adEventListener)) {
                        adEventListener.onAdLoadSuccess(config.getPlatformId().name());
                        cancelAllTimer();
                    }
                } else {
                    addRedirectSuccEvent(config);
                }
            }

            @Override
            public void onError(final ErrorInfo error) {
                if (null != error && null != error.sdkConfig){
                    showLog("------加载失败", "----name " + error.sdkConfig.getPlatformId().name() + " " + error.sdkConfig.getSlotId());
                }
                if (errorSdkConfigList != null) {
                    // A config that reports a second failure returns here before counting, so it
                    // cannot push the request to total failure early.
                    if (errorSdkConfigList.contains(error.sdkConfig)) {
                        return;
                    }
                    errorSdkConfigList.add(error.sdkConfig);
                    if (null != timerController) {
                        timerController.cancelTask(error.sdkConfig);
                    }
                }
                loadFailedTimes++;
                concurrentFailedTimes++;
                // Render and missing-SDK errors are raised locally by loadAd, so they skip the
                // redirect failure event.
                if (error.code != AdConstant.ErrorCode.renderError &&
                        error.code != AdConstant.ErrorCode.sdkNotSupport) {
                    addRedirectFailEvent(error);
                }
                //当全部失败时，回调上层失败
                if ((loadConfig != null && loadConfig.waterfallList.size() == loadFailedTimes)
                        || (AdConstant.ErrorCode.totalTimeout == error.code
                        && isCanCallBackSuccess.get())) {
                    if (isCanCallback(adEventListener)) {
                        // The caller's onError is posted through ThreadUtils rather than called on
                        // the reporting thread.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                adEventListener.onError(error);
                            }
                        });
                    }
                    cancelAllTimer();
                    addAllFailed(error);
                    return;
                }
                //需要瀑布流加载
                showLog("------Banner失败回调", loadFailedTimes + " " + error.toString());
                // Otherwise the next batch starts when the template says the waterfall should
                // continue.
                if (isShouldLoadWaterfull()) {
                    loadAd(adView);
                }
            }

            @Override
            public void onAdClicked() {
                if (null!=sucessConfig)
                showLog(logTag, "广告点击 " + sucessConfig.getPlatformId().name());
                clickEvent();
                //回调点击
                if (isCanCallback(adEventListener)) {
                    adEventListener.onAdClicked();
                }
            }

            @Override
            public void onAdExposure() {
                //判断本次请求是否已经曝光，做拦截
                if (hasAdExposure) {
                    return;
                }
                hasAdExposure = true;
                if (null!=sucessConfig)
                showLog(logTag, "广告曝光 " + sucessConfig.getPlatformId());
                //上报曝光
                ReportClient.getInstance(mActivity).report("show_md_ad"
                        , AdEventParams.buildShowParams(mActivity, requestId
                                , loadConfig.getConfigId(), sucessConfig));
                //广告曝光
                if (isCanCallback(adEventListener)) {
                    adEventListener.onAdExposure();
                }
            }

            @Override
            public void onAdDismiss() {
                if (null != sucessConfig) {
                    showLog(logTag, "广告关闭 " + sucessConfig.getPlatformId().name());
                }
                // A dismiss is reported as a close interaction before the caller hears of it.
                ReportClient.getInstance(mActivity).report("click_md_ad_interaction",
                        AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "close"));

                if (isCanCallback(adEventListener)) {
                    adEventListener.onAdDismiss();
                }
            }
        };
    }


    /**
     * 分批次 循环加载业务方传入的所有sdkConfig
     */
    private void loadAd(int index, int size, final ViewGroup adView) {
        // Starts entries index to size minus one; isOutOfRange stops the loop early, and any
        // exception also ends the batch.
        for (int i = index; i < size; i++) {
            try {
                if (isOutOfRange(i)) {
                    break;
                }
                // The copy carries its waterfall position as keywords3; the third entry gets "2".
                SdkConfig sdkConfig = loadConfig.waterfallList.get(i).toBuilder().setKeywords3("" + i).build();
                showLog(logTag, "加载平台名称 " + sdkConfig.getPlatformId().name() + " 价格 "+sdkConfig.getBidPrice()+" 并发数： " + loadConfig.concurrentNum);
                // A config is started only when its render method matches the template's and its
                // SDK is present; otherwise it fails at once as renderError or sdkNotSupport,
                // which feeds the same failure count.
                boolean renderCheck = sdkConfig.getRenderMethod() == renderTemp;
                // adParams is shared across the loop and lent each config's slot while it starts;
                // the caller's placement id comes back after the loop.
                adParams.placementId = sdkConfig.getSlotId();
                if (renderCheck && checkSDK(sdkConfig.getPlatformId())) {
                    // Only the JINGMEI and BAIDU platforms have adapters; any other platform fails
                    // as unsupported.
                    if (SdkConfig.Platform.JINGMEI.equals(sdkConfig.getPlatformId())) {
                        loadJDBanner(adView, sdkConfig, adParams, getAdEventListener(adView));
                    } else if (SdkConfig.Platform.BAIDU.equals(sdkConfig.getPlatformId())) {
                        loadBDBanner(adView, sdkConfig, adParams, getAdEventListener(adView));
                    } else {
                        getAdEventListener(adView).onError( new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, sdkConfig, ""));
                    }
                } else {
                    if (!checkSDK(sdkConfig.getPlatformId())) {
                        getAdEventListener(adView).onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, sdkConfig, ""));
                    } else {
                        getAdEventListener(adView).onError(new ErrorInfo(AdConstant.ErrorCode.renderError, AdConstant.renderErrorMsg, sdkConfig, ""));
                    }
                }
            } catch (Exception e) {
                break;
            }
        }
        // Restored after the loop so the caller's placement id is in adParams again.
        adParams.placementId = requestPlacementId;
    }

    /**
     * 采用瀑布流的方式加载广告
     */
    private void loadAd(final ViewGroup adView) {
        // getStartAndEnd sets the start and end of the next batch from the template's counters.
        getStartAndEnd();
        // The array is sized by concurrentNum, so the batch must be no longer than concurrentNum.
        String[] interactPairId = new String[loadConfig.concurrentNum];
        int j = 0;
        ULog.eNoClassName("------Banner loadAd", start + "  end: " + end);
        for (int i = start; i < end; i++) {
            interactPairId[j] = loadConfig.waterfallList.get(i).getSlotId();
            j++;
        }
        loadAd(start, end,adView);
    }

    /**
     * The adapter class is loaded by name, so the build needs only that class to be present;
     * exceptions from reflection or the adapter are caught and printed here.
     */
    private void loadBDBanner(ViewGroup adView, SdkConfig sdkConfig, UniteAdParams adParams, IInnerEventListener listener) {
        try {
            BannerAdapter bannerAdapter = (BannerAdapter) Class.forName("com.solnotec.b.b.a").newInstance();
            // timesAdd is called before the load begins, and the adapter is stored in adapterMap
            // only after loadBanner returns without throwing.
            timesAdd(sdkConfig);
            bannerAdapter.loadBanner(mActivity, childNum, sdkConfig, adParams, adView, listener);
            adapterMap.put(sdkConfig, bannerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadJDBanner(ViewGroup adView, SdkConfig sdkConfig, UniteAdParams adParams, IInnerEventListener listener) {
        try {
            BannerAdapter bannerAdapter = (BannerAdapter) Class.forName("com.solnotec.b.e.f").newInstance();
            timesAdd(sdkConfig);
            bannerAdapter.loadBanner(mActivity, childNum, sdkConfig, adParams, adView, listener);
            adapterMap.put(sdkConfig, bannerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads with the view, params and listener stored by the last loadBanner call, so that call
     * must come first.
     */
    @Override
    protected void baseLoadAd(IBaseListener listener) {
        super.baseLoadAd(listener);
        loadBanner(adParams,viewGroup,adEventListener);

    }

    /**
     * 加载横幅广告并传入view
     */
    public void loadBanner(UniteAdParams adParams,ViewGroup viewGroup,IAdEventListener adEventListener) {
        this.viewGroup = viewGroup;
        this.adParams = adParams;
        this.adEventListener = (adEventListener);
        this.loadListener = adEventListener;
        // The load monitor gets "UNKNOWN" when params are null or the placement id is empty.
        addLoadMonitor(4, adParams != null && !TextUtils.isEmpty(adParams.placementId) ? adParams.placementId : "UNKNOWN");
        if (isClose(adEventListener)) return;
        logTag = "-------横幅Banner ";
        // In init mode 1 nothing loads until initialisation has finished.
        if (InitNetworkManager.initMode == 1 && !isInit()) {
            return;
        }
        //先去拿到请求广告的参数config
        if (!init(4,adParams.placementId))return;
        hasAdExposure = false;
        // Counted before any adapter adds views, so adapters can see what was already there.
        childNum = viewGroup.getChildCount();
        if (noAd(adEventListener)) return;
        //添加加载超时回调
        timerController = new TimerController(getAdEventListener(viewGroup));
        timerController.startTotalTimer(loadConfig.totalTimeout);

        loadAd(viewGroup);
    }

    /**
     * Only the activity reference is cleared; stored adapters and timers are left as they are.
     */
    public void onDestroy() {
        mActivity = null;
    }
}
