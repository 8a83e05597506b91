/*
 * Loads one splash ad for a placement and either shows it at once or keeps it for a later showAd
 * call. loadAndShow and loadData both go through loadSplashData, which starts a timeout timer,
 * reports the request start, fills a zero width or height with the screen size, and calls
 * loadNetwork. The network callback cancels the timer and reports the request end. On a 200 status
 * it hands the response to parseData; other codes become listener errors. parseData keeps the
 * first ad, resets stored show and click counters when the strategy changes or its interval
 * passes, signals success and price on the UI thread, and renders through SplashRenderer when
 * asked to show.
 */
package com.evvolin.view.splash;

import android.app.Activity;
import android.content.Context;

import com.evvolin.AdParams;
import com.evvolin.UbixAdManger;
import com.evvolin.bean.AdConstant;
import com.evvolin.network.AdRequestManager;
import com.evvolin.network.CallBackUtil;
import com.evvolin.network.EventParams;
import com.evvolin.network.StatusReporter;
import com.evvolin.pb.api.Ad;
import com.evvolin.pb.api.BidResponse;
import com.evvolin.util.AndroidUtils;
import com.evvolin.util.AppContextUtil;
import com.evvolin.util.BeanUtil;
import com.evvolin.util.ScreenUtil;
import com.evvolin.util.ULog;
import com.evvolin.util.USharePreUtil;
import com.solnotec.network.UniteLoadCallbackListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 开屏
 */
public class UbixSplash {
    private Activity activity;
    private Context mContext;
    /**
     * A UUID string with its four dashes removed, leaving 32 characters; it tags the start and end
     * reports of one request and is replaced on every loadSplashData call.
     */
    private String requestId = UUID.randomUUID().toString().replace("-", "");
    /**
     * A java.util.Timer cannot schedule again once cancelled, so each load takes a new one.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    /**
     * Counts SDK relaunches started from loadAndShow; it stops at 3, so one instance tries at most
     * three relaunches.
     */
    private int retryTimes = 0;
    private AdParams adParams;
    /**
     * Holds the first ad of the latest response that had ads; a later response with an empty list
     * does not clear it.
     */
    private Ad splashAd = null;
    private SplashRenderer splashRenderer;
    private UbixSplashActionListener ubixAdListener;
    private boolean isShowSkipButton;

    public UbixSplash(Activity activity, AdParams adParams, UbixSplashActionListener adListener) {
        this.activity = activity;
        this.adParams = adParams;
        // Read once here, so later changes to adParams.isShowNewSkipBtn do not reach the renderer.
        this.isShowSkipButton = adParams.isShowNewSkipBtn;
        this.mContext = AndroidUtils.getContext();
        this.ubixAdListener = adListener;
    }

    /**
     * 释放timer
     */
    private void cancelTimer() {
        // The null checks allow a call before any task exists and repeated calls; cancelling an
        // already cancelled Timer or TimerTask has no further effect.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /*
     *判断是否可以回调 ,目前只验证了 listener 和 activity
     */
    private boolean isCanCallback() {
        // Guarded callbacks, the timeout included, are dropped once the activity is finishing.
        if (ubixAdListener != null && activity != null && !activity.isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    private void loadNetwork(final String placementId, boolean isShow) {
        // requestId has just been set by loadSplashData, so the start and end reports share it.
        AdRequestManager.getInstance(mContext)
                .requestAd(mContext, 1, 0, placementId,requestId, new CallBackUtil.CallbackBidResponse() {
                    @Override
                    public void onFailure(final int errorCode, final String msg) {
                        // The empty catch swallows exceptions from reporting or the listener, so
                        // they never reach the network layer.
                        try {
                            StatusReporter.getInstance(AppContextUtil.getContext())
                                    .report("status_ssp_request_end",
                                            EventParams.endParams(placementId, "1", System.currentTimeMillis(), errorCode, null,requestId));
                            // Cancelling keeps the timeout from firing a second error after this
                            // failure.
                            cancelTimer();
                            ULog.eNoClassName("-----loadNetwork ", " onFailure " + msg);
                            if (ubixAdListener != null) {
                                ubixAdListener.onError(errorCode, "数据加载失败："+msg);
                            }
                        } catch (Exception e) {
                        }
                    }

                    /**
                     * http请求返回数据 成功回调
                     */
                    @Override
                    public void onResponse(BidResponse response) {
                        ULog.eNoClassName("-----loadNetwork ", " onResponse ");
                        try {
                            // Cancelled before any branch, so a late timeout cannot follow a
                            // success or a mapped error.
                            cancelTimer();
                            // Example: status 200 goes to parseData; 202000 becomes
                            // onError(202000, no ad); any other code, such as 500, becomes
                            // onError(1001, internal error).
                            if (response.getStatusCode() == 200L) {
                                parseData(response, isShow, placementId);
                            } else {
                                ULog.d("-----errorcode ", "code " + response.getStatusCode());
                                if (isCanCallback()) {
                                    if (response.getStatusCode() == 202000L) {
                                        ubixAdListener.onError(202000, "无广告");
                                    } else {
                                        ubixAdListener.onError(1001, "SDK 内部错误");
                                    }
                                }
                            }

                            // The end report goes out for every status code, after the listener
                            // calls, and carries the response itself.
                            HashMap<String, String> map = new HashMap<>();
                            map.putAll(EventParams.endParams(placementId, "1", System.currentTimeMillis(), response.getStatusCode(), response,requestId));
                            StatusReporter.getInstance(AppContextUtil.getContext()).report("status_ssp_request_end", map);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     *
     * @param isShow 是否直接显示广告
     */
    private void loadSplashData(final String placementId, final boolean isShow) {
        if (adParams == null) {
            if (ubixAdListener != null) {
                ubixAdListener.onError(AdConstant.ErrorCode.adParamsError, AdConstant.ErrorMsg.adParamsError);
                return;
            }
        }
        // A new id per load keeps the reports of a second call apart from the first.
        requestId =UUID.randomUUID().toString().replace("-", "");

        // A zero or negative tolerance falls back to 5 seconds and is written back into adParams,
        // so later loads keep it.
        if (adParams.tolerateTime <= 0) {
            adParams.tolerateTime = 5f;
        }

        try {
            // The earlier timer is cancelled first, so only the current load can raise a timeout.
            cancelTimer();
            timer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    // The Timer thread hands the error to the UI thread, as the other callbacks.
                    AppContextUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isCanCallback()) {
                                ubixAdListener.onError(-1, "加载超时");
                            }
                        }
                    });
                }
            };
            // 2.5f gives 2500 ms.
            timer.schedule(timerTask, (long) (adParams.tolerateTime * 1000));//设置超时间隔
        } catch (Exception e) {
        }

        StatusReporter.getInstance(mContext).report("status_ssp_request_start", EventParams.startParams(placementId, "1", requestId));

        // Zero counts as unset; the screen size is written into adParams, so later loads skip this
        // lookup.
        if (adParams.width == 0) {
            adParams.width = ScreenUtil.getInstance().getScreenWidth(mContext);
        }

        if (adParams.height == 0) {
            adParams.height = ScreenUtil.getInstance().getScreenHeight(mContext);
        }
        // The timer is already running, so the timeout covers the whole network request.
        loadNetwork(placementId, isShow);
    }

    private void parseData(BidResponse response,boolean isShow,String placementId) {
        /**
         * http请求返回数据完毕 根据 返回结果进行判断
         */
        if (response.getAdsList() != null && response.getAdsList().size() > 0) {
            // Only the first ad is used; any further ads in the list are ignored.
            splashAd = response.getAdsList().get(0);
            if (ULog.forceOpenLog) {//强制debug的话 打印请求过来的数据
                ULog.d("-----loadSplashData", ("广告素材: " + BeanUtil.toString(splashAd.getCreative())));
                ULog.d("-----loadSplashData", ("广告策略: " + BeanUtil.toString(splashAd.getStrategy())));
            }

            // The show window resets when the stored interval differs from the strategy's CRI, or
            // when more than crInterval hours have passed; with crInterval 2 the window is
            // 7,200,000 ms.
            int crInterval = USharePreUtil.getInt(mContext, "cr_interval");
            long crLastTime = USharePreUtil.getLong(mContext, "cr_lasttime");
            if (crInterval != splashAd.getStrategy().getCRI() ||
                    (System.currentTimeMillis() - crLastTime) > crInterval * 60L * 60L * 1000) { //策略有变化 和 间隔到了 重置展现次数
                USharePreUtil.putLong(mContext, "cr_lasttime", System.currentTimeMillis());
                USharePreUtil.putInt(mContext, "cr_interval", splashAd.getStrategy().getCRI());

                // A zeroed cr_times_used starts a fresh count for the new window; the strategy's
                // CR value is passed to the renderer in setView.
                USharePreUtil.putInt(mContext, "cr_times_used", 0);
            }

            /**
             * 点击相关 OC 设置（间隔时间、开始状态）
             * 需要设置 点击状态
             * 重置点击状态的间隔时间
             */
            long optClickInterval = USharePreUtil.getLong(mContext, "opt_click_interval");
            // Same reset rule for clicks, except the elapsed time is measured against the
            // strategy's OCI; with OCI 1 the click count resets after 3,600,000 ms.
            long ocLastTime = USharePreUtil.getLong(mContext, "oc_lasttime");
            if (optClickInterval != splashAd.getStrategy().getOCI() ||
                    (System.currentTimeMillis() - ocLastTime) > splashAd.getStrategy().getOCI() * 60L * 60L * 1000) { //策略有变化 和 间隔到了 重置点击次数
                USharePreUtil.putLong(mContext, "oc_lasttime", System.currentTimeMillis());
                USharePreUtil.putLong(mContext, "opt_click_interval", splashAd.getStrategy().getOCI());

                USharePreUtil.putInt(mContext, "opt_click_time", 0);
            }

            if (isCanCallback()) {
                // Success and price are posted together on the UI thread, success first.
                AppContextUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ubixAdListener.onAdLoadSuccess();
                        ubixAdListener.showPrice(splashAd.getBidPrice());
                    }
                });

            }

            // With isShow false the ad waits in splashAd until showAd.
            if (isShow) {
                setView(placementId, splashAd);
            }
        } else {
            // A null or empty ad list counts as no ad.
            if (isCanCallback()) {
                AppContextUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ubixAdListener.onError(AdConstant.ErrorCode.noAd, AdConstant.ErrorMsg.noADMsg);
                    }
                });
            }
        }
    }

    private void retryLanuchSDK() {
        // A successful relaunch runs a new load through loadData, which does not show the ad; a
        // failed relaunch is ignored.
        UbixAdManger.getInstance(activity).retryLanuchSDK(new UniteLoadCallbackListener() {
            @Override
            public void onSuccess() {
                loadData();
            }

            @Override
            public void onError(int code, String message) {

            }
        });

    }

    /**
     * 显示广告
     */
    private void setView(String placementId, Ad data) {
        // Each call makes a new renderer, and onDestroy reaches only the latest one.
        splashRenderer = new SplashRenderer();
        splashRenderer.show(activity, placementId, data,requestId, data.getStrategy().getCR(), ubixAdListener, isShowSkipButton);
    }


    /**
     * 发起network 请求，并且直接显示广告
     */
    public void loadAndShow() {
        String placementId = adParams.placementId;
        // launchType 2 ends the call before any timer or report starts.
        if (AdRequestManager.launchType == 2) {
            if (isCanCallback()) {
                ubixAdListener.onError(-1, "广告已关闭");
            }
            return;
        }

        /**
         * 如果SDK没有初始化成功
         */
        if (AdRequestManager.launchType == 1) {
        } else {
            // For any launchType other than 1 or 2 with a negative launchCode, a relaunch starts,
            // but the load below runs at once without waiting for it.
            if (AdRequestManager.launchCode < 0) {
                if (retryTimes < 3) {
                    retryLanuchSDK();
                    retryTimes++;
                }
            }
        }
        loadSplashData(placementId, true);

    }

    /**
     * 仅仅加载广告，不显示广告
     */
    public void loadData() {
        String placementId = adParams.placementId;
        if (AdRequestManager.launchType == 2) {
            if (ubixAdListener != null) {
                ubixAdListener.onError(-1, "广告已关闭");
            }
            return;
        }
        // Unlike loadAndShow, no relaunch is tried here.
        loadSplashData(placementId,false);
    }

    public void onDestroy() {
        try {
            ULog.d("-------- Ubix: Splash  ", "onDestroy");
            cancelTimer();
            // Only the ad of the renderer made by the latest setView is destroyed; catching
            // Throwable keeps teardown from throwing to the caller.
            if (splashRenderer != null && splashRenderer.getSplashAd() != null) {
                splashRenderer.getSplashAd().onDestroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showAd(){
        // splashAd stays null until a load with ads has succeeded; there is nothing to show before.
        if (splashAd == null) {
            if (isCanCallback()) {
                ubixAdListener.onError(AdConstant.ErrorCode.noAd, AdConstant.ErrorMsg.noADMsg);
            }
            return;
        }
        // Reuses the stored ad with the requestId of the latest load.
        setView(adParams.placementId, splashAd);
    }
}
