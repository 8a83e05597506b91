/*
 * Runs one splash-ad request for a slot. It reads the slot's configured sources from AdConfigCache
 * and builds one SplashAdapter per usable source, keyed by adSlotId. The adapters report readiness
 * or failure through splashProxyListener into splashAdMap, and a 500 ms Timer polls that map. Once
 * every source has answered, or the time budget runs out, formatSplashResult shows the first ready
 * source in list order on the UI thread and reports one quota record per source. Display, click,
 * close and error events go to HlSplashAdListener on the UI thread. onPause and onResume defer the
 * close while the activity is paused.
 */
package com.ralvedor.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import mediation.engine.ads.adapter.AdProxyListener;
import mediation.engine.ads.adapter.SplashAdapter;
import mediation.engine.ads.adapter.api.ApiSplash;
import mediation.engine.ads.adapter.baidu.BaiduSplash;
import mediation.engine.ads.adapter.gdt.splash.GdtInterstitialSplash;
import mediation.engine.ads.adapter.gdt.splash.GdtNativeSplash;
import mediation.engine.ads.adapter.gdt.splash.GdtSplash;
import mediation.engine.ads.adapter.huawei.HuaweiSplash;
import mediation.engine.ads.adapter.jzt.JztSplash;
import mediation.engine.ads.adapter.kuaishou.KuaishouSplash;
import mediation.engine.ads.adapter.sigmob.SigmobSplash;
import mediation.engine.ads.adapter.ubix.UbixSplash;
import mediation.engine.ads.core.AdBean;
import mediation.engine.ads.core.AdConfigCache;
import mediation.engine.ads.core.AdReportManager;
import mediation.engine.ads.core.ReportCallback;

import com.ralvedor.core.util.log.LogUtils;
import com.ralvedor.core.common.utils.Config;
import com.ralvedor.sdk.listener.HlSplashAdListener;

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

public class HlSplashAd {
    private final Activity mContext;
    private HlSplashAdListener mListener;
    private ViewGroup mAdContainer;
    /**
     * Remaining wait in milliseconds. It starts at Config.AD_TIME_OUT and each timer tick
     * subtracts 500 from it.
     */
    private int maxTime;
    /**
     * Set once a source has been chosen to show. Any ready source found after that is still
     * recorded as quota, with isUse false.
     */
    private boolean isLoadAd;
    /**
     * True between onPause and the next onResume. While it is true, a close does not dismiss the
     * splash at once.
     */
    private boolean canJump;
    private boolean isAdClose;
    /**
     * Cleared only by error code 102 from the "sdk_jzt" source. That source is then counted as
     * ready but is skipped at selection.
     */
    private boolean isShowJd;
    /**
     * adFrom of the chosen source. jumpDismiss uses it to decide between closing at once and
     * closing after a 1 s delay.
     */
    private String mCurrentFrom;
    /**
     * Marks that the splash should dismiss. onResume acts on it if the close came while paused,
     * and jumpDismiss resets it.
     */
    private boolean isTimerFinish;
    private Activity mActivity;
    /**
     * Collects one record per source in every result path. It is never cleared and is sent whole
     * by reportQuota.
     */
    private JSONArray mPostJson;

    /**
     * Maps adSlotId to true (ready) or false (failed), so its size counts the sources that have
     * answered. Two beans that share an adSlotId fill one key, so the size can stay below
     * adBeans.size() and the request ends through the timeout path.
     */
    private Map<String, Boolean> splashAdMap;
    /**
     * Adapters keyed by adSlotId. A repeated key replaces the earlier adapter.
     */
    private Map<String, SplashAdapter> splashViewMap;
    private String slotId;

    public HlSplashAd(Activity context, String posId, ViewGroup container, HlSplashAdListener adListener) {
        mContext = context;
        maxTime = Config.AD_TIME_OUT;
        isLoadAd = false;
        canJump = false;
        isAdClose = false;
        isShowJd = true;
        mCurrentFrom = "";
        isTimerFinish = false;
        // Written by the sources' callbacks, read by the polling timer thread.
        splashAdMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
        mPostJson = new JSONArray();
        mListener = adListener;
        slotId = posId;
        mActivity = context;
        mAdContainer = container;
        splashViewMap = new HashMap<>();

        //开始加载开屏广告
        onResume();
        // Runs before the constructor returns. A missing configuration reports its error to the
        // listener synchronously, on the caller's thread.
        loadAndShowSplashAd();
    }

    /**
     * isQuota records that the source answered ready, and isUse that it was the one shown.
     * Example: with A ready and chosen, B ready and C failed, the records are (true, true), (true,
     * false) and (false, false). On a JSONException the record is dropped.
     */
    private void analyseBeanObj(AdBean adBean, boolean isQuota, boolean isUse) {
        try {
            JSONObject object = new JSONObject();
            object.put("appId", Config.mAppId);
            object.put("slotId", adBean.slotId);//loadInfo 广告位id
            object.put("adAppId", adBean.adAppId);//聚合广告应用id
            object.put("adSlotId", adBean.adSlotId);//聚合广告位id
            object.put("isQuota", isQuota);//是否符合配额来源
            object.put("isUse", isUse);//是否使用的广告源
            object.put("reqId", AdReportManager.getInstance().getRequestId());
            mPostJson.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 超时 或者 所有支持聚合sdk的广告网络均请求完毕则处理开屏结果
     */
    private void formatSplashResult(List<AdBean> splashList) {
        // List order sets priority. The first ready source in the list wins, even if another
        // source answered sooner.
        for (final AdBean ad : splashList) {
            final String adSlotId = ad.adSlotId;
            // A null value means the source has not answered; this happens only on the timeout
            // path.
            Boolean isSuccess = splashAdMap.get(adSlotId);
            if (isSuccess != null && isSuccess) {
                if (!isLoadAd) {
                    // This source was marked ready by error 102, so it is recorded but not used,
                    // and the loop goes on so a later ready source can be chosen.
                    if (ad.adFrom.equals("sdk_jzt") && !isShowJd) {

                        Log.e("11111", "====hideJd===");

                        analyseBeanObj(ad, true, false);

                        continue;
                    }
                    isLoadAd = true;
                    mCurrentFrom = ad.adFrom;
                    LogUtils.debug("====mSplashShowFrom====" + mCurrentFrom);

                    // This method runs on the Timer thread, so showing the ad is posted to the UI
                    // thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadSplashAd(ad);
                        }
                    });

                    analyseBeanObj(ad, true, true);

                } else {
                    analyseBeanObj(ad, true, false);
                }

            } else {
                analyseBeanObj(ad, false, false);
            }
        }
        //上报配额数据
        AdReportManager.getInstance().reportQuota(mPostJson.toString());
        // No ready source was chosen, so the host gets error code 100.
        if (!isLoadAd) {
            onAdError("没有加载到开屏广告源");
        }
    }

    /**
     * Beans are routed by getSdkName(). Names without "sdk" get an ApiSplash. A name that contains
     * "sdk" but matches none of the listed networks, or a null bean, gets no adapter and is left
     * out of adBeans, so the timer does not wait for it.
     */
    private void initSplash(final List<AdBean> splashList) {
        AdReportManager.getInstance().startRequest();
        if (splashViewMap == null) {
            splashViewMap = new HashMap<>();
        }
        final List<AdBean> adBeans = new ArrayList<>();
        for (int i = 0; i < splashList.size(); i++) {
            AdBean adBean = splashList.get(i);
            if (adBean != null) {
                SplashAdapter sdkView = null;
                String adNetwork = adBean.getSdkName();
                if (adNetwork.equals("sdk_gdt")) {
                    // For this network, the adType keyword picks the adapter variant:
                    // interstitial, native, or plain splash.
                    if (adBean.adType.contains("插屏")) {
                        sdkView = new GdtInterstitialSplash(mActivity, adBean, splashProxyListener);
                        splashViewMap.put(adBean.adSlotId, sdkView);
                    } else if (adBean.adType.contains("信息流")) {
                        sdkView = new GdtNativeSplash(mActivity, adBean, mAdContainer, splashProxyListener);
                        splashViewMap.put(adBean.adSlotId, sdkView);
                    } else {
                        sdkView = new GdtSplash(mActivity, adBean, mAdContainer, splashProxyListener);
                        splashViewMap.put(adBean.adSlotId, sdkView);
                    }
                    adBeans.add(adBean);
                } else if (adNetwork.contains("sdk")) {
                    if (adNetwork.equals("sdk_kuaishou")) {
                        sdkView = new KuaishouSplash(mActivity, adBean, mAdContainer, splashProxyListener);
                        splashViewMap.put(adBean.adSlotId, sdkView);
                        adBeans.add(adBean);
                    } else if (adNetwork.equals("sdk_baidu")) {
                        sdkView = new BaiduSplash(mActivity, adBean, mAdContainer, splashProxyListener);
                        splashViewMap.put(adBean.adSlotId, sdkView);
                        adBeans.add(adBean);
                    } else if (adNetwork.equals("sdk_ubix")) {
                        sdkView = new UbixSplash(mActivity, adBean, mAdContainer, splashProxyListener);
                        splashViewMap.put(adBean.adSlotId, sdkView);
                        adBeans.add(adBean);
                    } else if (adNetwork.equals("sdk_huawei")) {
                        sdkView = new HuaweiSplash(mActivity, adBean, mAdContainer, splashProxyListener);
                        splashViewMap.put(adBean.adSlotId, sdkView);
                        adBeans.add(adBean);
                    } else if (adNetwork.equals("sdk_sigmob")) {
                        sdkView = new SigmobSplash(mActivity, adBean, mAdContainer, splashProxyListener);
                        splashViewMap.put(adBean.adSlotId, sdkView);
                        adBeans.add(adBean);
                    } else if (adNetwork.equals("sdk_jzt")) {
                        sdkView = new JztSplash(mActivity, adBean, mAdContainer, splashProxyListener);
                        splashViewMap.put(adBean.adSlotId, sdkView);
                        adBeans.add(adBean);
                    }
                } else {
                    sdkView = new ApiSplash(mActivity, adBean, mAdContainer, splashProxyListener);
                    splashViewMap.put(adBean.adSlotId, sdkView);
                    adBeans.add(adBean);
                }
            }
        }

        // The first tick runs at once and then every 500 ms, and each tick subtracts 500 before
        // checking. If AD_TIME_OUT were 3000, the values after each tick would be 2500, 2000,
        // 1500, 1000, 500 and 0, so the timeout branch runs on the sixth tick, about 2500 ms after
        // the start.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtils.debug("====splashAdMap====" + splashAdMap.size());
                maxTime = maxTime - 500;
                // Every expected source has answered. An empty adBeans also matches here on the
                // first tick, which ends in an empty quota report and the no-source error.
                if (splashAdMap.size() == adBeans.size()) {
                    timer.cancel();
                    formatSplashResult(adBeans);
                } else {
                    if (maxTime <= 0) {
                        timer.cancel();
                        // Some sources answered before the timeout. formatSplashResult records the
                        // silent ones with isQuota false.
                        if (splashAdMap.size() > 0) {
                            if (isLoadAd) {
                                return;
                            }
                            formatSplashResult(adBeans);
                        } else {
                            // No source answered at all, so each is recorded as neither quota nor
                            // used before the timeout error.
                            for (AdBean adBean : adBeans) {
                                analyseBeanObj(adBean, false, false);
                            }
                            //上报配额数据
                            AdReportManager.getInstance().reportQuota(mPostJson.toString());
                            onAdError("超时没有加载到开屏广告");
                        }
                    }
                }
            }
        };
        timer.schedule(timerTask, 0, 500);
    }

    /**
     * 开屏结束，跳转
     */
    private void jumpDismiss() {
        isTimerFinish = false;
        if (mCurrentFrom.equals("sdk_huawei")) {
            Log.e("11111", "====mCurrentFrom====" + mCurrentFrom);

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onCloseAd();
                }
            });
        } else {
            Log.e("11111", "====mDelayCurrentFrom====" + mCurrentFrom);
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onCloseAd();
                                }
                            });
                            timer.cancel();
                        }
                    });
                }
            };
            timer.schedule(timerTask, 1000);
        }
    }

    /**
     * The single listener shared by every adapter. Readiness and errors only update splashAdMap,
     * which the polling timer reads later.
     */
    private final AdProxyListener splashProxyListener = new AdProxyListener() {
        @Override
        public void onReadyAd(AdBean adBean, String reqId) {
            LogUtils.debug("====onReadyAd====" + reqId);
            splashAdMap.put(adBean.adSlotId, true);
        }

        @Override
        public void onDisplayAd(final AdBean adBean) {
            // Once the ad has closed, later display callbacks are not passed to the host.
            if (isAdClose) {
                return;
            }
            if (mListener != null) {
                Log.e("11111", "====HlonDisplayAd====" + adBean.adFrom);

                // For network sources, the host listener is told of the display once the
                // impression report ends, whether it succeeds or fails.
                if (adBean.adFrom.contains("sdk")) {
                    AdReportManager.getInstance().report(adBean, "report", "imp", AdReportManager.getInstance().getRequestId(), new ReportCallback() {
                        @Override
                        public void onSuccess() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onDisplayAd();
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
                            mListener.onDisplayAd();
                        }
                    });
                }
            }
        }

        @Override
        public void onCloseAd() {
            // If the activity is paused (canJump true), dismissal waits. onResume then finds both
            // canJump and isTimerFinish set and calls jumpDismiss.
            isAdClose = true;
            if (mListener != null) {
                isTimerFinish = true;
                if (!canJump) {
                    jumpDismiss();
                }
            }
        }

        @Override
        public void onClickAd(AdBean adBean) {
            if (mListener != null) {
                if (adBean.adFrom.contains("sdk")) {
                    if (adBean.adFrom.equals("sdk_huawei")) {
                        // For this source a click also sets isTimerFinish, so an onPause followed
                        // by onResume dismisses the splash without a close callback.
                        isTimerFinish = true;
                    }
                    AdReportManager.getInstance().report(adBean, "report", "click", AdReportManager.getInstance().getRequestId(), new ReportCallback() {
                        @Override
                        public void onSuccess() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onClickAd();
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
                            mListener.onClickAd();
                        }
                    });
                }
            }
        }

        @Override
        public void onAdError(String error, int code, final String adNetwork, final AdBean adBean) {
            LogUtils.debug("====errorMsg===" + error + "====code===" + code + "===onAdError====" + adNetwork);
            // adBean must be non-null here because its fields are read. Only code 102 from this
            // source counts as a ready answer; any other error stores false, which still counts
            // the source as answered.
            if (code == 102 && adBean.adFrom.equals("sdk_jzt")) {
                isShowJd = false;
                splashAdMap.put(adBean.adSlotId, true);
            } else {
                splashAdMap.put(adBean.adSlotId, false);
            }
        }
    };

    /**
     * Called by the host when its activity pauses.
     */
    public void onPause() {
        canJump = true;
    }

    /**
     * Dismisses now if the ad closed while the activity was paused, then clears the paused flag.
     */
    public void onResume() {
        if (canJump && isTimerFinish) {
            jumpDismiss();
        }
        canJump = false;
    }

    /**
     * A null or empty configuration fails at once with code -1 and starts no timer. An exception
     * thrown while building the adapters is reported with code -1 as well.
     */
    private void loadAndShowSplashAd() {
        List<AdBean> splashList = AdConfigCache.getAdBeans(slotId);
        if (splashList == null || splashList.size() == 0) {
            if (mListener != null)
                mListener.onAdError("开屏初始化失败", -1);
            return;
        }
        try {
            initSplash(splashList);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onAdError("开屏广告加载失败:" + e, -1);
        }
    }

    /**
     * Runs on the UI thread. It shows the adapter that was built for the chosen bean's adSlotId,
     * and reports code -1 if there is none.
     */
    private void loadSplashAd(final AdBean adBean) {
        SplashAdapter sdkView = splashViewMap.get(adBean.adSlotId);

        if (splashViewMap != null && sdkView != null) {
            sdkView.showAd();
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdError("开屏广告load失败:", -1);
                }
            });
        }
    }

    /**
     * Sends the host an error with code 100 on the UI thread. It is separate from the adapters'
     * four-argument onAdError.
     */
    private void onAdError(final String error) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("====error====" + error);

                mListener.onAdError(error, 100);
            }
        });
    }
}
