/*
 * Loads a self-rendered splash ad from the waterfall list in ranges. Self-render entries of a
 * supported SDK on JINGMEI are started through an adapter class created by name with reflection,
 * and other entries become local errors. One wrapped listener forwards the first success, reports
 * later ones, and on errors may start the next range. Started adapters are kept per entry so
 * registerNativeView can bind the caller's views to the one for sucessConfig and relay click,
 * exposure, close and countdown callbacks.
 */
package com.solnotec.adadapter.selfrendering.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.solnotec.adadapter.IBaseListener;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.selfrendering.INativeAdActionListener;
import com.solnotec.adadapter.selfrendering.INativeLoadCallbackListener;
import com.solnotec.adadapter.selfrendering.InnerNativeLoadCallbackListener;
import com.solnotec.adadapter.selfrendering.NativeAdAdapter;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.adadapter.template.AdTemplate;
import com.solnotec.bean.AdConstant;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.network.AdEventParams;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.ReportClient;
import com.solnotec.pb.api.SdkConfig;

import java.util.HashMap;
import java.util.List;

@Keep
public class NativeSplashManger extends AdTemplate {
    /**
     * Adapters keyed by the index-tagged entry built in loadAd; cleared on each load, and a later
     * adapter for the same key replaces the earlier one.
     */
    private HashMap<SdkConfig, NativeAdAdapter> adapterHashMap = new HashMap<>();

    public NativeSplashManger(Activity mActivity) {
        this.mActivity = mActivity;

    }

    /**
     * Reruns the load with the stored adParams and loadListener once the base step is done;
     * loadListener must be an INativeLoadCallbackListener or the cast throws.
     */
    @Override
    protected void baseLoadAd(IBaseListener listener) {
        super.baseLoadAd(listener);
        loadNativeSplash(adParams, (INativeLoadCallbackListener) loadListener);
    }

    /**
     * 加载开屏自渲染
     *
     * @param adParams        广告全局配置
     * @param loadListener 获取广告数据后回调
     */
    public void loadNativeSplash(UniteAdParams adParams, INativeLoadCallbackListener loadListener) {

        this.adParams = adParams;
        // The monitor gets "UNKNOWN" when there are no params or the placement id is empty.
        addLoadMonitor(3, (adParams == null || TextUtils.isEmpty(adParams.placementId)) ? "UNKNOWN" : this.adParams.placementId);
        if (isClose(loadListener)) return;
        // Drops adapters from a previous load so registerNativeView only finds ones from this
        // load.
        adapterHashMap.clear();
        logTag = "-------开屏自渲染 ";
        // In initMode 1 the load stops here unless isInit() reports true.
        if (InitNetworkManager.initMode == 1) {
            if (!isInit()) {
                return;
            }
        }
        // The listener is stored only after the initMode check, so an early return keeps the
        // previous listener.
        this.loadListener = loadListener;

        // A false init result ends the load; an empty waterfall then reports through
        // noEnableConfig.
        if (!init(1, adParams.placementId)) return;
        if (loadConfig.waterfallList.size() == 0) {
            noEnableConfig(loadListener);
            return;
        }

        loadAd();
    }

    /**
     * getStartAndEnd sets the inherited start and end fields for the range to load. It is used for
     * the first range and again from onError.
     */
    private void loadAd() {
        showLog(logTag, "loadAd");
        getStartAndEnd();
        loadAd(start, end);
    }

    private void loadAd(int start, int end) {

        try {
            showLog("", logTag + "start " + start + " end: " + end);
            // Stops early once isOutOfRange flags the index. Errors raised in this loop reach
            // onError synchronously and may re-enter loadAd for the next range before this loop
            // ends.
            for (int i = start; i < end; i++) {
                if (isOutOfRange(i)) {
                    break;
                }
                // Tags the copy with its waterfall index in keywords3, so entry 0 becomes a config
                // tagged "0"; this copy is the adapter map key.
                SdkConfig config = loadConfig.waterfallList.get(i).toBuilder().setKeywords3(i + "").build();
                showLog("", logTag + "第" + (concurrentLoad + 1) + "加载平台名称 " + config.getPlatformId().name() + " 价格 " + config.getBidPrice() + " 并发数： " + loadConfig.concurrentNum);
                boolean isRenderSelf = config.getRenderMethod() == renderSelf;
                adParams.placementId = config.getSlotId();
                if (isRenderSelf && checkSDK(config.getPlatformId())) {
                    // Only JINGMEI is started. Any other supported self-render platform is
                    // reported as sdkNotSupport, and config is nulled before timesAdd.
                    if (SdkConfig.Platform.JINGMEI.equals(config.getPlatformId())) {
                        loadJDSplash(adParams, config, setListener((INativeLoadCallbackListener) loadListener));
                    } else {
                        setListener((INativeLoadCallbackListener) loadListener).onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, config, ""));
                        config = null;
                    }
                    timesAdd(config);
                } else {
                    // An unsupported SDK gives sdkNotSupport. A supported SDK whose entry is not
                    // self-rendered gives renderError. This branch skips timesAdd.
                    ErrorInfo error = (!checkSDK(config.getPlatformId())) ? new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, config, "") : new ErrorInfo(AdConstant.ErrorCode.renderError, AdConstant.renderErrorMsg, config, "");
                    setListener((INativeLoadCallbackListener) loadListener).onError(error);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller's placement id comes back after the slot ids lent while loading.
        adParams.placementId = requestPlacementId;
    }

    /**
     * Creates the adapter by class name and stores it only after loadAd returns. If creation or
     * loadAd throws, nothing is stored and a -1 dataError goes to the listener when isCanCallback
     * allows it.
     */
    private void loadJDSplash(UniteAdParams adParams, SdkConfig sdkConfig, InnerNativeLoadCallbackListener listener) {
        try {
            Class<?> cls = Class.forName("com.solnotec.b.e.e");
            NativeAdAdapter adapter = (NativeAdAdapter) cls.newInstance();
            adapter.loadAd(mActivity, adParams, sdkConfig, listener);
            adapterHashMap.put(sdkConfig, adapter);
        } catch (Exception e) {
            if (isCanCallback(listener))
                listener.onError(new ErrorInfo(-1, "请检查是否配置该类型广告", "", AdConstant.ErrorType.dataError));
            e.printStackTrace();
        }
    }

    /**
     * Wraps the caller's listener. Each entry gets its own wrapper, but all wrappers share this
     * manager's flags and counters.
     */
    private InnerNativeLoadCallbackListener  setListener(INativeLoadCallbackListener listener){
        return new InnerNativeLoadCallbackListener() {
            @Override
            public void nativeAdLoad(NativeAdBean data, SdkConfig config) {
                // isCanCallBackSuccess lets one success through by flipping to false. Later
                // successes, or any while it is null, are only recorded as redirect successes.
                if (isCanCallBackSuccess != null && isCanCallBackSuccess.get()) {

                    addRedirectShowSuccEvent(config);
                    isCanCallBackSuccess.set(false);
                    // The report uses the inherited sucessConfig, not the config passed in.
                    ReportClient.getInstance(mActivity).report("status_md_request_succ", AdEventParams.buildRequestSuccessParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, 0, startTime));
                    if (isCanCallback(listener)) listener.nativeAdLoad(data);
                } else {
                    addRedirectSuccEvent(config);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showLog(logTag, errorInfo.errorMsg + " ");
                loadFailedTimes++;
                concurrentFailedTimes++;
                // renderError and sdkNotSupport come from loadAd itself, not a platform, so they
                // are not reported as redirect failures.
                if (errorInfo.code != AdConstant.ErrorCode.renderError && errorInfo.code != AdConstant.ErrorCode.sdkNotSupport) {
                    addRedirectFailEvent(errorInfo);
                }
                // When isAllFailed returns true the load stops; otherwise isShouldLoadWaterfull
                // decides whether the next range starts.
                if (isAllFailed(errorInfo)) {
                    return;
                }

                if (isShouldLoadWaterfull()) {
                    loadAd();
                }
            }
        };
    }

    /**
     * Only clears the activity; adapters and the listener stay.
     */
    public void onDestroy() {

        mActivity = null;
    }

    /**
     * Does nothing unless the inherited sucessConfig has an adapter from this load. Each wrapped
     * callback logs or reports, then forwards to actionListener when it is not null.
     */
    public void registerNativeView(Activity activity, ViewGroup adView, List<View> clickViewList, List<View> creativeViewList, ISplashAdInteractionListener actionListener) {
        if (sucessConfig != null && adapterHashMap.containsKey(sucessConfig)) {
            adapterHashMap.get(sucessConfig).registerNativeView(activity, adView, clickViewList, creativeViewList, new ISplashAdInteractionListener() {
                @Override
                public void nativeAdClick(View view) {
                    if (sucessConfig != null) showLog(logTag, "广告点击 " +
                            sucessConfig.getPlatformId().name());
                    clickEvent();
                    if (actionListener != null) actionListener.nativeAdClick(view);
                }

                @Override
                public void nativeAdExposure() {
                    // Exposure is reported directly as show_md_ad only when sucessConfig and a
                    // config id exist; the caller is notified either way.
                    if (sucessConfig != null && loadConfig.getConfigId() != null) {
                        showLog(logTag, "广告曝光 " +
                                sucessConfig.getPlatformId().name());

                        ReportClient.getInstance(mActivity).report("show_md_ad", AdEventParams.buildShowParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig));
                    }
                    if (actionListener != null) {
                        actionListener.nativeAdExposure();
                    }
                }

                @Override
                public void nativeAdClose(View view) {
                    // The close event needs both sucessConfig and a config id; the caller hears of
                    // the close regardless.
                    if (sucessConfig != null && loadConfig.getConfigId() != null) {
                        showLog(logTag, "广告关闭 " +
                                sucessConfig.getPlatformId().name());
                        ReportClient.getInstance(mActivity).report("click_md_ad_interaction", AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "close"));
                    }
                    if (actionListener != null) actionListener.nativeAdClose(view);
                }

                @Override
                public void nativeSplashCountdown(int millisUntilFinished) {
                    // The countdown is only logged here; the value reaches the caller unchanged.
                    if (sucessConfig != null)
                        showLog(logTag, "广告倒计时 " +
                                sucessConfig.getPlatformId().name());
                    if (actionListener != null)
                        actionListener.nativeSplashCountdown(millisUntilFinished);
                }
            });
        }

    }


}
