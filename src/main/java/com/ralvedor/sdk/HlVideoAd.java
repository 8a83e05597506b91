/*
 * Loads rewarded video ads for one slot id from every configured source at once, then picks the
 * first source in configuration order that loaded and lets the caller show it. The constructor
 * reads the slot's AdBean list, starts a load in one adapter per recognised source, and starts a
 * 500 ms timer. Adapter callbacks record each source's success or failure in videoSelectMap. The
 * timer picks a winner once every requested source has answered or the time budget runs out,
 * reports per-source flags, and tells the listener onSuccess or onAdFailed on the UI thread.
 * Callers should wait for onSuccess or isReady() before show(); click, impression, close and
 * play-end events are forwarded to the listener on the UI thread.
 */
package com.ralvedor.sdk;

import android.app.Activity;
import android.text.TextUtils;

import mediation.engine.ads.adapter.RewardVideoAdapter;
import mediation.engine.ads.adapter.RewardVideoListener;
import mediation.engine.ads.adapter.api.ApiRewardVideo;
import mediation.engine.ads.adapter.baidu.BaiduRewardVideo;
import mediation.engine.ads.adapter.gdt.GdtRewardVideo;
import mediation.engine.ads.adapter.huawei.HuaweiRewardVideo;
import mediation.engine.ads.adapter.kuaishou.KuaishouRewardVideo;
import mediation.engine.ads.adapter.sigmob.SigmobRewardVideo;
import mediation.engine.ads.adapter.ubix.UbixRewardVideo;
import mediation.engine.ads.core.AdConfigCache;
import mediation.engine.ads.core.AdBean;
import mediation.engine.ads.core.AdReportManager;
import mediation.engine.ads.core.ReportCallback;

import com.ralvedor.core.util.log.LogUtils;
import com.ralvedor.core.common.utils.Config;
import com.ralvedor.sdk.listener.HlVideoListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HlVideoAd {
    /**
     * Each adapter gets this activity, and every listener call is posted to its UI thread through
     * runOnUiThread.
     */
    private Activity mActivity;
    private HlVideoListener mVideoListener;
    /**
     * The timer thread writes this and isReady() reads it from the caller's thread, which is why
     * it is volatile.
     */
    private volatile boolean isLoadAd;
    /**
     * Only onAdClose sets this, and nothing clears it, so after a close this object drops every
     * later show event.
     */
    private boolean isAdClose;
    /**
     * Stays empty until a winner is chosen, and show() refuses to run while it is empty.
     */
    private volatile String mShowAdSlotId;
    private String adFromStr;
    /**
     * Remaining load budget in milliseconds, which drops by 500 on each timer tick. With a budget
     * of 3000, ticks run at 0, 500 … 2500 ms and the tick at 2500 ms reaches 0, so the timeout
     * hits about 500 ms before the full budget.
     */
    private int maxTime;
    /**
     * Holds one record per requested source from analyseBeanObj, and reportQuota sends the whole
     * array in one call.
     */
    private JSONArray mPostJson = new JSONArray();
    // Written by the sources' callbacks, read by the timer thread.
    private Map<String, Boolean> videoSelectMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    /**
     * Keyed by adSlotId, so two beans with the same adSlotId keep only the later adapter and share
     * one videoSelectMap entry.
     */
    private Map<String, RewardVideoAdapter> videoAdMap = new HashMap<>();

    public HlVideoAd(String slotId, Activity activity, HlVideoListener hlRewardVideoListener) {
        mActivity = activity;
        maxTime = Config.AD_TIME_OUT;
        isLoadAd = false;
        isAdClose = false;
        mShowAdSlotId = "";
        mVideoListener = hlRewardVideoListener;

        final List<AdBean> adList = AdConfigCache.getAdBeans(slotId);
        //没有广告位配置
        if (adList == null || adList.size() == 0) {
            // Code 101 is sent directly on the constructor's thread, while the other failures are
            // posted to the UI thread with code 100.
            hlRewardVideoListener.onAdFailed("未加载激励视频广告", 101);
        } else {
            try {
                initRewardAd(activity, adList);
            } catch (Exception e) {
                // An exception while starting the loads is only printed, so no timer starts and
                // the listener gets no result from this path.
                e.printStackTrace();
            }

        }
    }

    public void loadAd() {

    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initRewardAd hands it to the adapters. All adapters share it, and it does not check which
     * source an event comes from.
     */
    private RewardVideoListener mInnerVideoListener = new RewardVideoListener() {
        @Override
        public void onAdLoad(String ecpmStr, final AdBean adBean) {
            LogUtils.debug("====onSuccess===" + ecpmStr);
            // Each new key raises the map's size, which the timer compares with the number of
            // requested sources; a repeat callback for the same id just overwrites the flag.
            videoSelectMap.put(adBean.adSlotId, true);
        }

        @Override
        public void onAdError(final String errorMsg, final int errorCode, final String adFrom, AdBean adBean) {
            LogUtils.debug("====error===" + adFrom + "===msg===" + errorMsg + "===code===" + errorCode + "===adSlotId===" + adBean.adSlotId);
            // A failure still counts as an answer, so the timer can decide early when every source
            // fails.
            videoSelectMap.put(adBean.adSlotId, false);
        }

        // 广告点击
        @Override
        public void onAdClick(final AdBean adBean) {
            if (mVideoListener != null) {
                // For sdk sources the click is reported first, and the caller hears of it once
                // that report ends, whether it succeeds or fails.
                if (adBean.adFrom.contains("sdk")) {
                    // The click is reported with the request id begun by startRequest in
                    // initRewardAd.
                    AdReportManager.getInstance().report(adBean, "report", "click", AdReportManager.getInstance().getRequestId(), new ReportCallback() {
                        @Override
                        public void onSuccess() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mVideoListener.onAdClick();
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            onSuccess();
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoListener.onAdClick();
                        }
                    });
                }
            }
        }

        // 广告展示
        @Override
        public void onAdShow(final AdBean adBean) {

            //广告关闭时,不回调onAdShow事件
            if (isAdClose) return;

            if (mVideoListener != null) {
                // Same as click: onAdShow reaches the caller once the impression report ends.
                if (adBean.adFrom.contains("sdk")) {
                    AdReportManager.getInstance().report(adBean, "report", "imp", AdReportManager.getInstance().getRequestId(), new ReportCallback() {
                        @Override
                        public void onSuccess() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mVideoListener.onAdShow();
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            onSuccess();
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoListener.onAdShow();
                        }
                    });
                }
            }
        }

        @Override
        public void onAdClose() {
            // The flag is set before the close is posted, so a show event that arrives after this
            // is dropped.
            isAdClose = true;
            if (mVideoListener != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoListener.onAdClose();
                    }
                });
            }
        }

        @Override
        public void onPlayEnd() {
            if (mVideoListener != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoListener.onPlayEnd();
                    }
                });
            }
        }
    };

    //分析广告逻辑
    private void analyseBeanObj(AdBean adBean, boolean isQuota, boolean isUse) {
        // Record meanings: isQuota true means the source loaded, and isUse true means it was the
        // chosen one. That gives three cases: chosen (true, true), loaded but passed over (true,
        // false), and failed or silent (false, false). If a JSONException occurs, the record is
        // skipped.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("appId", Config.mAppId);
            jsonObject.put("slotId", adBean.slotId);
            jsonObject.put("adAppId", adBean.adAppId);
            jsonObject.put("adSlotId", adBean.adSlotId);
            jsonObject.put("isQuota", isQuota);//额度
            jsonObject.put("isUse", isUse);//使用
            jsonObject.put("reqId", AdReportManager.getInstance().getRequestId());
            mPostJson.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //按配置顺序选取第一个加载成功的广告
    private void formatVideoResult(List<AdBean> adList) {
        //循环配置列表
        for (final AdBean bean : adList) {
            final String adFrom = bean.adFrom;
            // A null value means the source never answered before the timeout, so it is treated as
            // failed.
            Boolean isSelected = videoSelectMap.get(bean.adSlotId);
            if (isSelected != null && isSelected) {
                // The winner is picked by list order, not by finish time. For example, with list
                // [A, B], where B loads at 300 ms and A at 900 ms, A wins once both have answered,
                // and B is recorded as (true, false).
                if (!isLoadAd) {
                    // Set before isLoadAd, so show() has a slot id once isReady() is true.
                    mShowAdSlotId = bean.adSlotId;
                    isLoadAd = true;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoListener.onSuccess();
                            LogUtils.debug("====adFrom111====" + adFrom + "===adSlotId===" + bean.adSlotId);
                        }
                    });
                    analyseBeanObj(bean, true, true);
                } else {
                    analyseBeanObj(bean, true, false);
                }
            } else {
                analyseBeanObj(bean, false, false);
            }
        }
        AdReportManager.getInstance().reportQuota(mPostJson.toString());
        // If no source loaded, the failure is sent with code 100 after the quota report.
        if (!isLoadAd) {
            onAdError("没有加载到视频广告源");
        }

    }

    private void initRewardAd(Activity activity, final List<AdBean> adList) {
        // Begins the request whose id the click, impression and quota records carry.
        AdReportManager.getInstance().startRequest();
        // 实际发起请求的广告配置
        final List<AdBean> requestList = new ArrayList<>();
        for (int i = 0; i < adList.size(); i++) {
            final AdBean adBean = adList.get(i);
            // A null name throws here, which ends the loop; loads started before it keep running,
            // but the timer is never scheduled.
            String adFrom = adBean.getSdkName();
            if (adFrom.equals("sdk_gdt")) {
                GdtRewardVideo gdtAd = new GdtRewardVideo(activity, adBean, mInnerVideoListener);
                gdtAd.loadAd();
                videoAdMap.put(adBean.adSlotId, gdtAd);
                requestList.add(adBean);
            } else if (adFrom.contains("sdk")) {
                if (adFrom.equals("sdk_kuaishou")) {
                    //快手
                    KuaishouRewardVideo ksAd = new KuaishouRewardVideo(activity, adBean, mInnerVideoListener);
                    ksAd.loadAd();
                    videoAdMap.put(adBean.adSlotId, ksAd);
                    requestList.add(adBean);
                } else if (adFrom.equals("sdk_baidu")) {
                    BaiduRewardVideo baiduAd = new BaiduRewardVideo(activity, adBean, mInnerVideoListener);
                    baiduAd.loadAd();
                    videoAdMap.put(adBean.adSlotId, baiduAd);
                    requestList.add(adBean);
                } else if (adFrom.equals("sdk_ubix")) {
                    //ubix
                    UbixRewardVideo ubixAd = new UbixRewardVideo(activity, adBean, mInnerVideoListener);
                    ubixAd.loadAd();
                    videoAdMap.put(adBean.adSlotId, ubixAd);
                    requestList.add(adBean);
                } else if (adFrom.equals("sdk_huawei")) {
                    //华为
                    HuaweiRewardVideo hwMtAd = new HuaweiRewardVideo(activity, adBean, mInnerVideoListener);
                    hwMtAd.loadAd();
                    videoAdMap.put(adBean.adSlotId, hwMtAd);
                    requestList.add(adBean);
                } else if (adFrom.equals("sdk_sigmob")) {
                    //sigmob
                    SigmobRewardVideo sigmobAd = new SigmobRewardVideo(activity, adBean, mInnerVideoListener);
                    sigmobAd.loadAd();
                    videoAdMap.put(adBean.adSlotId, sigmobAd);
                    requestList.add(adBean);
                }
            } else {
                //非SDK广告源
                ApiRewardVideo apiAd = new ApiRewardVideo(activity, adBean, mInnerVideoListener);
                apiAd.loadAd();
                videoAdMap.put(adBean.adSlotId, apiAd);
                requestList.add(adBean);
            }
        }

        // The task runs on the Timer's own background thread, so formatVideoResult and onAdError
        // run there and post to the UI thread.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtils.debug("====videoSelectMap====" + videoSelectMap.size());
                // The budget drops before the checks, so the first tick at 0 ms already uses up
                // 500.
                maxTime = maxTime - 500;
                // If every requested source has answered, the result is decided now. If
                // requestList is empty, 0 equals 0 on the first tick, so an empty report is sent
                // and the failure follows at once.
                if (videoSelectMap.size() == requestList.size()) {
                    timer.cancel();
                    formatVideoResult(requestList);
                } else {
                    if (maxTime <= 0) {
                        timer.cancel();
                        // On timeout with some answers in, the result is decided from those
                        // answers, and any silent sources are recorded as failed.
                        if (videoSelectMap.size() > 0) {
                            //配置中的sdk都没有回调 包含EMPTY和下发没有加载到的
                            if (isLoadAd) {
                                //广告已经加载成功
                            } else {
                                formatVideoResult(requestList);
                            }
                        } else {
                            // On timeout with no answers at all, every source is recorded as
                            // (false, false), the records are reported, and the timeout failure is
                            // sent.
                            for (final AdBean bean : requestList) {
                                analyseBeanObj(bean, false, false);
                            }
                            AdReportManager.getInstance().reportQuota(mPostJson.toString());
                            onAdError("超时没有加载到视频广告");
                        }
                    }
                }

            }
        };
        // The first run has no delay, and the task then repeats every 500 ms until one of the
        // cancel branches stops it.
        timer.schedule(timerTask, 0, 500);
    }

    /**
     * Every failure from this path uses code 100 and reaches the listener on the UI thread.
     */
    private void onAdError(final String errorMsg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("====error====" + errorMsg);
                mVideoListener.onAdFailed(errorMsg, 100);
            }
        });
    }

    public boolean isReady() {
        // This can turn true before the posted onSuccess has reached the listener.
        return isLoadAd;
    }

    public void show() {
        // If show() is called before a winner exists, it fails here with code 100 on the caller's
        // thread.
        if (videoAdMap == null || TextUtils.isEmpty(mShowAdSlotId)) {
            mVideoListener.onAdFailed("激励视频广告read失败:", 100);
            return;
        }

        RewardVideoAdapter adObject = videoAdMap.get(mShowAdSlotId);
        if (adObject != null) {
            // Playback events from the chosen adapter return through mInnerVideoListener.
            adObject.showAd();
        } else {
            mVideoListener.onAdFailed("激励视频广告load失败:", 100);
        }

    }

    public void onDestroy() {

    }
}
