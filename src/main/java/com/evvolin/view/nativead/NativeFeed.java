/*
 * Loads one native ad as data rather than as a view, then binds the host app's own views to it.
 * loadNativeFeedView resets the listener, params, start time and request id, checks the global
 * launch state and sends the bid request. initBidResponse turns the first ad into a NativeFeedBean
 * and hands the caller an IUbixNativeFeedAd. registerViews then wires click tracking, touch
 * coordinates and close buttons, plus a hidden zero-size view whose attachment triggers the
 * exposure reports. Registration reads feedAd, materialMeta, adParams and requestId as the latest
 * load left them.
 */
package com.evvolin.view.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evvolin.AdParams;
import com.evvolin.UbixAdManger;
import com.evvolin.bean.NativeFeedBean;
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
import com.solnotec.network.UniteLoadCallbackListener;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 *  原生广告
 * */
public class NativeFeed {

    private Context context;
    private NativeFeedLoadListener callbackListener;
    private AdParams adParams;
    /**
     * First ad of the last successful response; the exposure view takes its tracking creative from
     * it.
     */
    private Ad feedAd;
    /**
     * Set on the first attach of an exposure view and not reset by loadNativeFeedView, so each
     * NativeFeed reports at most one exposure, even across loads.
     */
    private boolean isExposure = false;  //广告是否展示
    /**
     * Taken anew, with the request id, at each loadNativeFeedView.
     */
    private long currentTime = System.currentTimeMillis();
    private String requestId = UUID.randomUUID().toString().replace("-", ""); //广告请求唯一ID
    /**
     * Creative of the same ad as feedAd; click tracking and the click action read it.
     */
    private Ad.MaterialMeta materialMeta;

    public NativeFeed(Context context) {
        this.context = context;
    }

    /**
     * Only the first ad is used, even when several come back. Success needs status 200 and at
     * least one ad. The end event is sent after the callback, with the start time of the last load
     * and no response object. An exception anywhere in the block is caught and ends the method.
     */
    private void initBidResponse(BidResponse response){
        try {
            final NativeFeedBean feedBean = new NativeFeedBean();
            if (response.getStatusCode() == 200 && response.getAdsCount() > 0) {
                feedAd = response.getAds(0);
                if (ULog.forceOpenLog) {
                    ULog.d("-----loadSplashData", "广告素材: " + BeanUtil.toString(feedAd.getCreative()));
                    ULog.d("-----loadSplashData", "广告策略: " + BeanUtil.toString(feedAd.getStrategy()));
                }
                // The price is kept in the bean, and getBidPrice below returns that copy.
                feedBean.price = response.getAds(0).getBidPrice();

                //原生广告素材
                materialMeta = response.getAds(0).getCreative();
                if (materialMeta != null) {
                    feedBean.description = materialMeta.getDescription();
                    feedBean.title = materialMeta.getTitle();
                    feedBean.source = materialMeta.getSource();
                    // Image URLs are added in creative order; a creative with no images adds
                    // nothing to imageList.
                    for (int i = 0; i < materialMeta.getImageCount(); i++) {
                        feedBean.imageList.add(materialMeta.getImage(i).getUrl());
                    }
                    IUbixNativeFeedAd feed = new IUbixNativeFeedAd() {
                        @Override
                        public long getBidPrice() {
                            return feedBean.price;
                        }

                        @Override
                        public NativeFeedBean getNativeFeedBean() {
                            return feedBean;
                        }

                        @Override
                        public void registerNativeView(ViewGroup container, List<View> adClickViews, List<View> actionView, NativeFeedActionListener listener) {
                            // Delegates to this instance, so the fields set in this load
                            // (materialMeta, feedAd, adParams) are used for tracking.
                            registerViews(container, adClickViews, actionView, listener);
                        }
                    };
                    if (callbackListener != null) {
                        callbackListener.onLoadSuccess(feed);
                    }
                }

            } else {
                if (callbackListener != null) {
                    callbackListener.onFailure(-1, "加载失败: " + response.getStatusCode());
                }
            }
            StatusReporter.getInstance(context).report("status_ssp_request_end",
                    EventParams.endParams(adParams.placementId,
                            "2",
                            currentTime,
                            response.getStatusCode(),
                            null,
                            requestId));
        } catch (Exception e) {

        }
    }

    private void loadFeedData(final String adSlotId) {
        StatusReporter.getInstance(context).report("status_ssp_request_start",
                EventParams.startParams(adSlotId,
                        "2",
                        requestId));

        // Only initBidResponse sends the end event, so this failure path reports the start event
        // alone.
        AdRequestManager.getInstance(context).requestAd(context, 2, 0, adSlotId, requestId, new CallBackUtil.CallbackBidResponse() {
            @Override
            public void onResponse(final BidResponse response) {
                initBidResponse(response);
            }

            @Override
            public void onFailure(int code, String message) {
                if (callbackListener != null) {
                    callbackListener.onFailure(code, "信息流数据加载失败：" + message);
                }
            }
        });
    }

    //重试
    private void retryLanuchSDK(final AdParams adParams, final NativeFeedLoadListener callbackListener) {
        UbixAdManger.getInstance(context).retryLanuchSDK(new UniteLoadCallbackListener() {
            @Override
            public void onError(int code, String message) {
                if (callbackListener != null) {
                    callbackListener.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess() {
                // Re-enters the public load with the saved arguments, so a fresh request id and
                // start time are made after the relaunch.
                loadNativeFeedView(adParams, callbackListener);
            }
        });
    }

    //原生广告数据记载
    public void loadNativeFeedView(final AdParams adsParams, final NativeFeedLoadListener callbackListener) {
        // Done before the closed check, so it is set even when no request is sent.
        AndroidUtils.context = context.getApplicationContext();
        this.callbackListener = callbackListener;
        this.adParams = adsParams;
        currentTime = System.currentTimeMillis();
        requestId = UUID.randomUUID().toString().replace("-", "");
        // Written into the caller's AdParams object, so the click action, which reads
        // adParams.requestId, uses this load's id.
        this.adParams.requestId = requestId;

        // 2: 广告已关闭
        if (AdRequestManager.launchType == 2) {
            if (callbackListener != null) {
                callbackListener.onFailure(-1, "广告已关闭");
            }
            return;
        }
        // 1: 广告已开启
        if (AdRequestManager.launchType != 1 && AdRequestManager.launchCode < 0) {
            // Neither open (1) nor a non-negative launch code: relaunch first; the retry callback
            // starts this load over.
            retryLanuchSDK(adsParams, callbackListener);
            return;
        }

        //广告请求
        loadFeedData(adsParams.placementId);
    }

    /**
     * 注册视图
     */
    public void registerViews(final ViewGroup container, final List<View> adClickViewList, final List<View> actionsViewList, final NativeFeedActionListener listener) {
        try {
            // One map serves all click views of this registration. The touch listener fills in
            // coordinates, and the click listener adds area and size before the tracking call.
            // Entries are overwritten, not cleared, so keys from an earlier touch stay until
            // replaced.
            final HashMap<String, String> clickData = new HashMap<>();
            if (adClickViewList != null) {
                for (int i = 0; i < adClickViewList.size(); i++) {
                    final int index = i;
                    //绑定点击后触发事件
                    if (adClickViewList.get(i) != null) {
                        adClickViewList.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                try {
                                    View childView = adClickViewList.get(index);

                                    //计算素材在相对布局的位置
                                    clickData.put("__IMP_AREA__", childView.getLeft() + "_" + childView.getTop() + "_" + childView.getRight() + "_" + childView.getBottom());
                                    // The area above joins the view's edges in its parent's
                                    // coordinates: left 10, top 20, right 110, bottom 70 gives
                                    // 10_20_110_70, and the width here is then 100.
                                    clickData.put("__WIDTH__", childView.getWidth() + "");
                                    clickData.put("__HEIGHT__", childView.getHeight() + "");
                                    // Fixed at 2 for every click on these views.
                                    clickData.put("__CLICK_AREA__", 2 + "");
                                    // Click tracking passes 201, where the exposure path passes
                                    // 101, with the map filled so far.
                                    StatusReporter.getInstance(AppContextUtil.getContext()).reportTracking(materialMeta,
                                            clickData,
                                            201);

                                    // The click event waits 50 ms on the clicked view's queue and
                                    // reads the container size then, not at click time.
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String sizeStr = container.getWidth() + "x" + container.getHeight();
                                            StatusReporter.getInstance(container.getContext())
                                                    .report("click_ssp_ad_click",
                                                            EventParams.clickParams(adParams.placementId,
                                                                    "2",
                                                                    sizeStr,
                                                                    requestId));
                                        }
                                    }, 50);

                                    //广告点击
                                    AndroidUtils.adClickAction(materialMeta, "2", adParams.placementId, context, adParams.requestId);
                                    // Called without a null check; a null listener throws here
                                    // after the click action has already run, and the catch below
                                    // swallows it.
                                    listener.onClick();
                                } catch (Exception e) {

                                }
                            }
                        });

                        // Returning false leaves the touch to the view's own handling, so the
                        // click listener above still fires after the coordinates are stored.
                        adClickViewList.get(i).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                touchXY(clickData, view, motionEvent);
                                return false;
                            }
                        });
                    }
                }
            }

            //可关闭按钮
            if (actionsViewList != null) {
                for (int i = 0; i < actionsViewList.size(); i++) {
                    final int index = i;
                    //绑定点击事件
                    if (actionsViewList.get(i) != null) {
                        actionsViewList.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Size of the tapped close view as width x height, for example
                                    // 48x48.
                                    String sizeStr = (actionsViewList.get(index).getWidth() + "x" + actionsViewList.get(index).getHeight());
                                    StatusReporter.getInstance(AppContextUtil.getContext()).report("click_ssp_ad_interaction", EventParams.actionParams(adParams.placementId, "2",
                                            sizeStr, "close", adParams.requestId));
                                    // Only the listener is told; removing or hiding the ad is up
                                    // to it.
                                    listener.onClose();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }

            // A local View class so it can read container, listener and the outer fields. Its only
            // job is to notice when it is attached to a window inside the container.
            class ExposureView extends View {

                public ExposureView(Context context, AttributeSet attrs) {
                    super(context, attrs);
                }

                public ExposureView(Context context) {
                    super(context);
                }

                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    // Any later attach, such as after the container is detached and shown again,
                    // is ignored once one exposure has started.
                    if (isExposure)
                        return;
                    isExposure = true;
                    try {
                        container.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked 50 ms after attach: both sides must exceed 50 dp, or
                                // nothing is reported. Because isExposure is already set, no later
                                // check happens for this instance.
                                if (container.getHeight() > ScreenUtil.dp2px(50) && container.getWidth() > ScreenUtil.dp2px(50)) {
                                    if (listener != null) {
                                        listener.onAdShow();
                                    }
                                    // Uses feedAd's creative rather than materialMeta; both come
                                    // from the same ad.
                                    StatusReporter.getInstance(ExposureView.this.getContext())
                                            .reportTracking(feedAd.getCreative(), new HashMap<String, String>(),
                                                    101);

                                    // The show event comes a further 50 ms later and reports the
                                    // container size at that moment, for example 1080x300.
                                    container.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String sizeStr = container.getWidth() + "x" + container.getHeight();
                                            StatusReporter.getInstance(container.getContext())
                                                    .report("show_ssp_ad",
                                                            EventParams.showParams(adParams.placementId,
                                                                    "2",
                                                                    sizeStr,
                                                                    requestId));

                                        }
                                    }, 50);
                                }
                            }
                        }, 50);
                    } catch (Exception e) {
                    }
                }
            }

            // Built with the feed's context; a freshly created view has no parent, so it is always
            // added.
            View view = new ExposureView(context);
            if (view.getParent() == null) {
                container.addView(view);
                // Set after addView, since adding gives the view default layout params; with both
                // at 0 the view takes no visible space.
                view.getLayoutParams().height = 0;
                view.getLayoutParams().width = 0;
            }

        } catch (Exception e) {
            Log.e("------Exception: ", "e" + e.getMessage());
        }
    }

    /**
     * Writes touch data into the shared map. ACTION_DOWN stores local and raw positions. ACTION_UP
     * stores the up positions, the view size and __CLICK_XY__ as x_y, so an up at 12.5, 30.0 gives
     * 12.5_30.0. Other actions, such as moves, change nothing.
     */
    private void touchXY(HashMap<String, String> clickData, View view, MotionEvent motionEvent) {
        try {
            if (ULog.forceOpenLog)
                ULog.eNoClassName("--------touchXY", "action: " + motionEvent.getAction() + " getX:" + motionEvent.getX());

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                clickData.put("__DOWN_X__", motionEvent.getX() + "");
                clickData.put("__DOWN_Y__", motionEvent.getY() + "");

                clickData.put("__RAW_DOWN_X__", motionEvent.getRawX() + "");
                clickData.put("__RAW_DOWN_Y__", motionEvent.getRawY() + "");

            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                clickData.put("__UP_X__", motionEvent.getX() + "");
                clickData.put("__UP_Y__", motionEvent.getY() + "");

                clickData.put("__WIDTH__", view.getWidth() + "");
                clickData.put("__HEIGHT__", view.getHeight() + "");

                clickData.put("__RAW_UP_X__", motionEvent.getRawX() + "");
                clickData.put("__RAW_UP_Y__", motionEvent.getRawY() + "");

                clickData.put("__CLICK_XY__", motionEvent.getX() + "_" + motionEvent.getY());
            }
        } catch (Exception e) {

        }
    }

}
