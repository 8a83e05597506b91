/*
 * Loads a self-rendered interstitial ad by walking the loaded waterfall list in ranges. Each
 * self-render entry of a supported SDK on the JINGMEI platform goes to a
 * NativeInterstitialAdapter, and every other entry becomes a local error. All entries share one
 * wrapped listener from setListener: the first success reaches the caller, later ones are only
 * reported, and each error bumps the failure counters and may start the next range. Adapters are
 * kept per entry so that registerNativeView, called after a success, can attach the caller's views
 * to the adapter of the inherited sucessConfig.
 */
package com.solnotec.adadapter.selfrendering.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.solnotec.adadapter.IBaseListener;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.selfrendering.INativeAdActionListener;
import com.solnotec.adadapter.selfrendering.INativeLoadCallbackListener;
import com.solnotec.adadapter.selfrendering.InnerNativeLoadCallbackListener;
import com.solnotec.adadapter.selfrendering.NativeAdAdapter;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.adadapter.template.AdTemplate;
import com.solnotec.b.e.NativeInterstitialAdapter;
import com.solnotec.bean.AdConstant;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.network.AdEventParams;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.ReportClient;
import com.solnotec.pb.api.SdkConfig;

import java.util.HashMap;
import java.util.List;

public class NativeInterstitialManger extends AdTemplate {
    /**
     * Adapters started in this load, keyed by the index-tagged entry built in loadAd, so identical
     * waterfall entries at different positions stay separate keys. The map is cleared at the start
     * of each load.
     */
    private HashMap<SdkConfig, NativeAdAdapter> adapterHashMap = new HashMap<>();
    /**
     * Entry whose adapter delivered the first success; here it is only compared with sucessConfig
     * in a log line.
     */
    private SdkConfig lastSuccessConfig;

    public NativeInterstitialManger(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Reruns the load with the adParams and loadListener kept on this object once the base step is
     * done. loadListener must be an INativeLoadCallbackListener or the cast throws.
     */
    @Override
    protected void baseLoadAd(IBaseListener listener) {
        super.baseLoadAd(listener);
        loadNativeInterstitial(adParams, (INativeLoadCallbackListener) loadListener);
    }

    /**
     * 插屏广告自渲染
     *
     * @param adParams            广告全局配置
     * @param loadCallbackListener 获取广告数据后回调
     */
    public void loadNativeInterstitial(UniteAdParams adParams, INativeLoadCallbackListener loadCallbackListener) {
        this.adParams = adParams;
        // The monitor gets "UNKNOWN" when there are no params or the placement id is empty.
        addLoadMonitor(3, (adParams == null || TextUtils.isEmpty(adParams.placementId)) ? "UNKNOWN" : this.adParams.placementId);
        if (isClose(loadCallbackListener)) return;
        // A new load drops the adapters and failure count from the previous one, so
        // registerNativeView cannot match an older adapter.
        adapterHashMap.clear();
        loadFailedTimes = 0;
        // Stored before the init gate below, so a load that stops there still replaces the
        // previous listener.
        this.loadListener = loadCallbackListener;

        logTag = "-------插屏广告自渲染 ";
        // In initMode 1 the load stops here unless isInit() reports true.
        if (InitNetworkManager.initMode == 1) {
            if (!isInit()) {
                return;
            }
        }
        if (!init(5, adParams.placementId)) return;
        // An empty waterfall reports through noEnableConfig instead of loading anything.
        if (loadConfig.waterfallList.size() == 0) {
            noEnableConfig(loadCallbackListener);
            return;
        }
        loadAd();
    }

    /**
     * Entry point for each range: getStartAndEnd sets the inherited start and end fields. It is
     * used both for the first range and when onError asks for the next one.
     */
    private void loadAd() {
        getStartAndEnd();
        loadAd(start, end);
    }

    private void loadAd(int start, int end) {

        try {
            // Walks from start up to end but stops early once isOutOfRange flags the index. Errors
            // raised in this loop call onError synchronously, which may re-enter loadAd for the
            // next range before this loop finishes.
            for (int i = start; i < end; i++) {
                if (isOutOfRange(i)) {
                    break;
                }
                // Copies the entry with its waterfall index in keywords3, so entry 2 becomes a
                // config tagged "2"; this copy is the adapter map key.
                SdkConfig config = loadConfig.waterfallList.get(i).toBuilder().setKeywords3(i + "").build();
                showLog(logTag, "第" + (concurrentLoad + 1) + "加载平台名称 " + config.getPlatformId().name() + " 价格 " + config.getBidPrice() + " 并发数： " + config.hashCode());
                boolean isRenderSelf = config.getRenderMethod() == renderSelf;
                // Lends the shared adParams this platform's slot id; the caller's placement id comes
                // back after the loop.
                adParams.placementId = config.getSlotId();
                // Only JINGMEI gets an adapter. Any other supported self-render platform is
                // reported as sdkNotSupport, and config is nulled before timesAdd.
                if (isRenderSelf && checkSDK(config.getPlatformId())) {
                    if (SdkConfig.Platform.JINGMEI.equals(config.getPlatformId())) {
                        loadAdapter(adParams, config, setListener((INativeLoadCallbackListener) loadListener));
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
        // Outside the try, so the restore also runs when the loop throws.
        adParams.placementId = requestPlacementId;
    }

    private void loadAdapter(UniteAdParams adParams, SdkConfig sdkConfig, InnerNativeLoadCallbackListener listener) {
        try {
            NativeInterstitialAdapter adapter = new NativeInterstitialAdapter();
            // Keeps the first adapter for a key and stores it before loadAd, so it is already in
            // the map if a success arrives during that call.
            if (!adapterHashMap.containsKey(sdkConfig)) adapterHashMap.put(sdkConfig, adapter);
            showLog(logTag, "------sdkConfig " + sdkConfig.hashCode());
            adapter.loadAd(mActivity, adParams, sdkConfig, listener);
        } catch (Exception e) {
            // Any exception while creating or starting the adapter becomes a dataError with code
            // -1 on the wrapped listener, which counts it as a failure.
            if (listener != null) {
                listener.onError(new ErrorInfo(-1, "请检查是否配置该类型广告", "", AdConstant.ErrorType.dataError));
            }
            e.printStackTrace();
        }
    }



    /**
     * Wraps the caller's listener. Each entry gets a fresh wrapper, but all wrappers share this
     * manager's flags and counters.
     */
    private InnerNativeLoadCallbackListener setListener(INativeLoadCallbackListener listener) {
        return new InnerNativeLoadCallbackListener() {
            @Override
            public void nativeAdLoad(NativeAdBean data, SdkConfig config) {
                // isCanCallBackSuccess lets one success through: the first flips it to false.
                // Later successes, or any that arrive while it is null, are only recorded as
                // redirect successes.
                if (isCanCallBackSuccess != null && isCanCallBackSuccess.get()) {
                    lastSuccessConfig = config;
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
                // renderError and sdkNotSupport are raised locally by loadAd, not by a platform,
                // so they are not reported as redirect failures.
                if (errorInfo.code != AdConstant.ErrorCode.renderError && errorInfo.code != AdConstant.ErrorCode.sdkNotSupport) {
                    addRedirectFailEvent(errorInfo);
                }
                // When isAllFailed returns true the load stops here; otherwise
                // isShouldLoadWaterfull decides whether the next range starts.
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
     * Only clears the activity; the adapter map and listener stay.
     */
    public void onDestroy() {
        mActivity = null;
    }

    /**
     * 注册View
     * @param activity 当前用来播放广告的activity
     * @param adView   广告页面
     * @param clickViewList 可点击的View的集合
     * @param creativeViewList   除clickViewList之外的其他View的集合 (可选)
     * @param actionListener  用来点击的Listener
     */
    public void registerNativeView(Activity activity, ViewGroup adView, List<View> clickViewList, List<View> creativeViewList, INativeAdActionListener actionListener) {
        // Does nothing unless the inherited sucessConfig has an adapter from this load. The
        // wrapper records click and exposure events, then forwards each callback to actionListener
        // when it is not null.
        if (sucessConfig != null && adapterHashMap.containsKey(sucessConfig)) {
            showLog(logTag, "注册View " + adapterHashMap.containsKey(sucessConfig) + " " + lastSuccessConfig.equals(sucessConfig));
            adapterHashMap.get(sucessConfig).registerNativeView(activity, adView, clickViewList, creativeViewList, new INativeAdActionListener() {
                @Override
                public void nativeAdClick(View view) {
                    showLog(logTag, "nativeAdClick");
                    clickEvent();
                    if (actionListener != null) {
                        actionListener.nativeAdClick(view);
                    }
                }

                @Override
                public void nativeAdExposure() {
                    showLog(logTag, "nativeAdExposure");
                    onAdExposureEvent();
                    if (actionListener != null) {
                        actionListener.nativeAdExposure();
                    }
                }

                @Override
                public void nativeAdClose(View view) {
                    showLog(logTag, "nativeAdClose");
                    // The close event needs both sucessConfig and a config id; the caller is told
                    // of the close either way.
                    if (sucessConfig != null && loadConfig.getConfigId() != null) {
                        showLog(logTag, "广告关闭" + sucessConfig.getPlatformId().name());
                        ReportClient.getInstance(mActivity).report("click_md_ad_interaction", AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "close"));
                    }
                    if (actionListener != null) {
                        actionListener.nativeAdClose(view);
                    }
                }
            });
        }
    }

}
