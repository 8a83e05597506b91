/*
 * Loads one feed ad for an activity. load() checks the global launch state and the placement id.
 * It then either asks UbixAdManger to relaunch and re-enters load() on success, or sends a bid
 * request. A status 200 response goes to a new FeedAdView, and the caller gets an IUbixFeedAd only
 * after the view reports its images loaded. Any other status, a request failure or an image
 * failure goes to onFailure instead.
 */
package com.evvolin.view.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evvolin.AdParams;
import com.evvolin.UbixAdManger;
import com.evvolin.network.AdRequestManager;
import com.evvolin.network.CallBackUtil;
import com.evvolin.network.EventParams;
import com.evvolin.network.StatusReporter;
import com.evvolin.pb.api.BidResponse;
import com.evvolin.util.AndroidUtils;
import com.evvolin.util.ULog;
import com.solnotec.network.UniteLoadCallbackListener;

import java.util.UUID;

/**
 *  信息流广告
 * */
public class UbixFeed {

    /**
     * The activity the FeedAdView is built with.
     */
    private Activity context;
    /**
     * Optional; every callback checks it for null first, so a null listener makes loading silent.
     */
    private UbixFeedLoadListener listener;
    private AdParams params;
    /**
     * Made once when the object is built, not per load, so repeated load() calls on one instance
     * report under the same id.
     */
    private String requestId = UUID.randomUUID().toString().replace("-", ""); //广告请求唯一ID


    public UbixFeed(Activity context, AdParams params, UbixFeedLoadListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    private void loadFeedView(final String placementId) {

        StatusReporter.getInstance(context).report("status_ssp_request_start",
                EventParams.startParams(placementId,
                        "2",
                        requestId));
        // Taken after the start event and passed to the end event, which is only sent on the
        // status 200 path.
        final long start = System.currentTimeMillis();
        AdRequestManager.getInstance(context).requestAd(context, 2, 0, placementId, requestId, new CallBackUtil.CallbackBidResponse() {
            @Override
            public void onResponse(final BidResponse response) {
                if (response.getStatusCode() == 200) {
                    StatusReporter.getInstance(context).report("status_ssp_request_end",
                            EventParams.endParams(placementId,
                                    "2",
                                    start,
                                    response.getStatusCode(),
                                    response,
                                    requestId));
                    final FeedAdView view = new FeedAdView(context, params);
                    // Whether the caller sees success is decided here, by image rendering, not by
                    // the bid status. The listener is registered before setFeedValue below, so it
                    // is in place when the response reaches the view.
                    view.setImgLoadListener(new UniteLoadCallbackListener() {
                        @Override
                        public void onError(int code, String message) {
                            ULog.d("--------loadFeedInfo code " + response.getStatusCode());
                            if (listener != null) {
                                listener.onFailure(code, "信息流图片渲染失败");
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                IUbixFeedAd feed = new IUbixFeedAd() {
                                    @Override
                                    public long getBidPrice() {
                                        // Only the first ad's price counts; a null or empty ad
                                        // list gives 0.
                                        if (response.getAdsList() != null && response.getAdsList().size() > 0) {
                                            return response.getAdsList().get(0).getBidPrice();
                                        }
                                        return 0;
                                    }

                                    @Override
                                    public int getType() {
                                        return 0;
                                    }

                                    @Override
                                    public View getView() {
                                        return view;
                                    }

                                    @Override
                                    public void setUbixFeedActionListener(UbixFeedActionListener listener) {
                                        // The wrapper keeps no listener of its own; attaching is
                                        // handed to the view.
                                        view.setFeedActionListener(listener);
                                    }
                                };
                                if (listener != null) {
                                    listener.loadSucess(feed);
                                }
                            }
                        }
                    });
                    // Must come after setImgLoadListener; hands the whole response to the view.
                    view.setFeedValue(response);
                } else {
                    ULog.d("--------loadFeedInfo code " + response.getStatusCode());
                    if (listener != null) {
                        // The status is narrowed to int for the callback; no end event is reported
                        // on this path.
                        listener.onFailure((int) response.getStatusCode(), "加载失败: " + response.getStatusCode());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ULog.eNoClassName("--------loadFeedInfo onFailure ", "-------onFailure " + message);
                if (listener != null) {
                    listener.onFailure(code, "信息流数据记载失败：" + message);
                }
            }
        });
    }

    //重试
    private void retryLanuchSDK() {
        UbixAdManger.getInstance(context).retryLanuchSDK(new UniteLoadCallbackListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess() {
                // Runs all of load() again, so the closed-state and placement checks are repeated
                // under the new launch state.
                load();
            }
        });
    }

    public void load() {
        // Written before any check, so params carries the id even when load stops early.
        params.requestId = requestId;
        String adSlotId = params.placementId; //adPlacement广告位Id


        // 2: 广告已关闭
        if (AdRequestManager.launchType == 2) {
            if (listener != null) {
                listener.onFailure(-1, "广告已关闭");
            }
            return;
        }
        if (TextUtils.isEmpty(adSlotId)) {
            if (listener != null) {
                listener.onFailure(-1, "广告位ID为空");
            }
            return;
        }
        ULog.e("---------adSlotId:  " + adSlotId);

        // Set before the request; the application's context, so no activity is kept.
        AndroidUtils.context = context.getApplicationContext();

        // 1: 广告已开启
        if (AdRequestManager.launchType != 1 && AdRequestManager.launchCode < 0) {
            retryLanuchSDK();
            return;
        }
        //广告请求
        loadFeedView(adSlotId);
    }
}
