/*
 * Fills a recommendation list container with one native ad from either the CSJ express SDK or the
 * GDT unified native SDK, using the slot ids of the game entry in the ad config.
 * loadRecommendCSJAd and loadRecommendGDTAd each clear the container and log the request. On
 * failure each one calls the other with isError true, and a failure on that second attempt clears
 * and hides the container. On success the ad view is put into the container with an optional close
 * button on top that calls ADClose, and the ad view is stored in the caller's map under the item
 * position. Image and video slots are told apart by an isvideo of "0" and reported under
 * "adShuaListRecommend" or "adShuaListRecommendV".
 */
package com.video.lizhi.utils.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.AbstractAQuery;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meituan.android.walle.WalleChannelReader;
import com.aldano.library.log.LogUtil;
import com.aldano.library.util.DensityUtil;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.video.lizhi.AppGlobals;
import com.video.lizhi.R;
import com.video.lizhi.server.entry.TvADEntry;
import com.video.lizhi.utils.ADVerificationUtils;
import com.video.lizhi.utils.DeviceUtil;
import com.video.lizhi.utils.DownloadConfirmHelper;
import com.video.lizhi.utils.UMUpLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADShuaRecommendUtils extends ADBaseUtils {
    /**
     * Shared instance, created by ins() on its first call and returned by every later call.
     */
    private static ADShuaRecommendUtils utils;

    public static ADShuaRecommendUtils ins() {
        if (utils == null) {
            utils = new ADShuaRecommendUtils();
        }
        return utils;
    }

    /**
     * Invoked by the close button on the ad; this code only calls it and leaves the container as
     * it is.
     */
    public interface ADClose {
        void adClose();
    }

    /**
     * isError false means this is the first attempt and a failure falls back to GDT; true means it
     * is already the fallback. mContext must be an Activity, since the dislike callback casts it.
     */
    public void loadRecommendCSJAd(Context mContext, final ViewGroup rl_Ad_video, String isvideo, int position, HashMap<Integer, View> maps, boolean isError, final ADClose mADClose) {
        init(mContext);
        // The container is shown before the request and stays visible but empty until a view
        // renders or both attempts fail.
        rl_Ad_video.setVisibility(View.VISIBLE);
        // adWidth and imageHeight are in dp, as the express size expects; a 360dp width gives
        // 202dp for image and 289dp for video.
        int adWidth = DensityUtil.px2dp(mContext, AppGlobals.getScreenWidth());


        String adID;
        String adStatis;
        // Slot ids come from the game config entry; only "0" selects the image slot, any other
        // isvideo, null included, selects the video slot.
        if (TextUtils.equals(isvideo, "0")) {
            adID = TvADEntry.loadADInfo().getGame().getHd().getC_imgid();
            adStatis = "adShuaListRecommend";
        } else {
            adID = TvADEntry.loadADInfo().getGame().getHd().getC_videoid();
            adStatis = "adShuaListRecommendV";
        }
        int imageHeight;
        if (TextUtils.equals(adStatis, "adShuaListRecommend")) {
            imageHeight = DensityUtil.px2dp(mContext, AppGlobals.getScreenWidth()) * 211 / 375;
        } else if (TextUtils.equals(adStatis, "adShuaListRecommendV")) {
            imageHeight = DensityUtil.px2dp(mContext, AppGlobals.getScreenWidth()) * 302 / 375;
        } else {
            imageHeight = DensityUtil.px2dp(mContext, AppGlobals.getScreenWidth()) * 211 / 375;
        }
        // Unlike the column loader, this passes both the dp width and the computed height as the
        // express size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adID) //广告位id
                .setSupportDeepLink(AppGlobals.supportDeepLink)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(adWidth, imageHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        final String finalAdStatis = adStatis;
        final String finalAdID = adID;
        adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request, ADType.CSJ, finalAdID);
        // Old content is cleared before loading, so a previous ad is not left showing while the
        // new request runs.
        rl_Ad_video.removeAllViews();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request_faild, ADType.CSJ, finalAdID, code + "_" + message);
                // On the fallback attempt the container is emptied and hidden; on the first
                // attempt GDT is tried with isError true.
                if (isError) {
                    rl_Ad_video.removeAllViews();
                    rl_Ad_video.setVisibility(View.GONE);
                } else {
                    loadRecommendGDTAd(mContext, rl_Ad_video, isvideo, position, maps, true, mADClose);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty list is a failure: it falls back or hides the container as onError does.
                if (list == null || list.size() == 0) {
                    // The empty result is reported as code 0 through onError, so it takes the same
                    // fallback or hide path as a real error.
                    onError(0, "没请求下来广告");
                    return;
                }
                adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request_success, ADType.CSJ, finalAdID);
                TTNativeExpressAd mTTAd = list.get(0);
                // The cast requires an Activity context. Picking a dislike reason empties the
                // container but leaves it visible and does not call ADClose.
                mTTAd.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        rl_Ad_video.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Every video callback is empty, so playback events are neither logged nor acted
                // on.
                mTTAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoLoad() {

                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {

                    }

                    @Override
                    public void onVideoAdStartPlay() {

                    }

                    @Override
                    public void onVideoAdPaused() {

                    }

                    @Override
                    public void onVideoAdContinuePlay() {

                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }

                    @Override
                    public void onVideoAdComplete() {

                    }

                    @Override
                    public void onClickRetry() {

                    }
                });

                // Clicks and render outcomes are reported; the ad view only enters the container
                // once rendering succeeds.
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_click, ADType.CSJ, finalAdID);
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_visiable_faild, ADType.CSJ, finalAdID);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_visiable_success, ADType.CSJ, finalAdID);
                        // Replaces the container's content with the rendered view and then adds
                        // the close overlay, so the overlay sits above the ad.
                        rl_Ad_video.removeAllViews();
                        rl_Ad_video.addView(view);
                        final View ad_x = View.inflate(mContext, R.layout.x_ad, null);
                        if (AppGlobals.showAdClose) {
                            rl_Ad_video.addView(ad_x);
                        }
                        // The click listener is attached even when showAdClose is off and the
                        // overlay is never added to the container.
                        ad_x.findViewById(R.id.iv_x).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mADClose.adClose();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("adtype", "10");
                                // Reports the close click as the click_close_ad event after
                                // ADClose has run.
                                UMUpLog.upLog(mContext, "click_close_ad");
                            }
                        });
                        // The rendered express view, without the close overlay, is stored for this
                        // position.
                        maps.put(position, view);
                    }
                });
                // Starts rendering; the outcome arrives in onRenderSuccess or onRenderFail above.
                mTTAd.render();
            }
        });
    }

    /**
     * The GDT ad is shown in a list_video_item layout that is inflated before the request and
     * filled in only after a successful load. isError means the same as in loadRecommendCSJAd.
     */
    public void loadRecommendGDTAd(final Context mContext, final ViewGroup rootView, String isvideo, final int position, final HashMap<Integer, View> maps, boolean isError, final ADClose mADClose) {
        final View ad = View.inflate(mContext, R.layout.list_video_item, null);
        String adID;
        String adStatis;
        if (TextUtils.equals(isvideo, "0")) {
            adID = TvADEntry.loadADInfo().getGame().getHd().getG_imgid();
            adStatis = "adShuaListRecommend";
        } else {
            adID = TvADEntry.loadADInfo().getGame().getHd().getG_videoid();
            adStatis = "adShuaListRecommendV";
        }
        final String finalAdStatis = adStatis;
        final String finalAdID = adID;
        adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request, ADType.GDT, finalAdID);
        // Cleared before the request, as in the CSJ loader.
        rootView.removeAllViews();
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(mContext, adID, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> nativeUnifiedADDataList) {
                LogUtil.debug("嵌入式广告加载  ,ad size =" + nativeUnifiedADDataList.size());
                // Only a non-empty list with a non-null container fills the layout; other results
                // go to the else branch, which treats them as no ad.
                if (nativeUnifiedADDataList != null && nativeUnifiedADDataList.size() > 0 && rootView != null) {
                    adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request_success, ADType.GDT, finalAdID);
                    rootView.setVisibility(View.VISIBLE);
                    rootView.removeAllViews();
                    // The inflated item replaces the container's content, and the close overlay is
                    // added after it so it sits on top.
                    rootView.addView(ad);

                    final View ad_x = View.inflate(mContext, R.layout.x_ad, null);
                    if (AppGlobals.showAdClose) {
                        rootView.addView(ad_x);
                    }
                    ad_x.findViewById(R.id.iv_x).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mADClose.adClose();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("adtype", "10");
                            UMUpLog.upLog(mContext, "click_close_ad");
                        }
                    });
                    // The whole inflated item is cached for this position before its views are
                    // filled in.
                    maps.put(position, ad);
                    // The lookups below go through rootView, which now holds the inflated item, so
                    // they find that item's views.
                    ViewGroup list_theme_video_parent = rootView.findViewById(com.fanqie.lizhi.R.id.rl_Ad_video);
                    rootView.findViewById(R.id.rl_grp);
                    AbstractAQuery<AQuery> aqVideoList = new AQuery(list_theme_video_parent.findViewById(com.fanqie.lizhi.R.id.rl_Ad_video));
                    NativeAdContainer broadcastListItem_native_ad_container = list_theme_video_parent.findViewById(R.id.native_ad_container);
                    TextView tv_title = rootView.findViewById(R.id.tv_title);
                    tv_title.setVisibility(View.VISIBLE);
                    // The ad container is 95% of the screen width with a 518:290 aspect, e.g. a
                    // 1080px screen gives 1026 by 574 px after integer division.
                    broadcastListItem_native_ad_container.getLayoutParams().width = AppGlobals.getScreenWidth() * 95 / 100;
                    broadcastListItem_native_ad_container.getLayoutParams().height = AppGlobals.getScreenWidth() * 290 * 95 / 100 / 518;
                    NativeUnifiedADData adData = nativeUnifiedADDataList.get(0);


                    String channel_num = (TextUtils.isEmpty(WalleChannelReader.getChannel(mContext))) ? DeviceUtil.getChannelName(mContext, "101") : WalleChannelReader.getChannel(mContext);
                    // The custom download confirm listener is set only when ADVerificationUtils
                    // reports true and DownloadConfirmHelper.USE_CUSTOM_DIALOG is on.
                    if (ADVerificationUtils.getIsVFUStarts(mContext)) {
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            adData.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                    String title = adData.getTitle();
                    String desc = adData.getDesc();
                    String imgUrl = adData.getImgUrl();
                    String iconUrl = adData.getIconUrl();
                    LogUtil.debugWithTag("adbaseutils", title);
                    Button btn = list_theme_video_parent.findViewById(R.id.ad_btn);
                    btn.getLayoutParams().height = rootView.getHeight();
                    // This later value is the height applied: full screen width at 16:9, e.g.
                    // 1080px wide gives 607px high.
                    btn.getLayoutParams().height = AppGlobals.getScreenWidth() * 9 / 16;
                    btn.getLayoutParams().width = AppGlobals.getScreenWidth();
                    aqVideoList.id(R.id.tv_title).text(title);
                    // Titles shorter than four characters get the description appended, e.g. "Abc"
                    // becomes "Abc : " followed by desc.
                    if (title.length() < 4) {
                        tv_title.setText(title + " : " + desc);
                    } else {
                        tv_title.setText(title);
                    }
                    aqVideoList.id(R.id.iv_ad).image(imgUrl, false, true, 0, 0);
                    // The button is the only view passed to bindAdToView as clickable.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(btn);
                    adData.bindAdToView(mContext, broadcastListItem_native_ad_container, null, clickableViews);
                    // Exposure logs a visible success and a click logs ad_click. An ad error logs
                    // a visible failure with only the error code, and a status change refreshes
                    // the button.
                    adData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            LogUtil.log("B广告成功展示");
                            adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_visiable_success, ADType.GDT, finalAdID);
                        }

                        @Override
                        public void onADClicked() {
                            LogUtil.log("B广告点击");
                            adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_click, ADType.GDT, finalAdID);
                        }

                        @Override
                        public void onADError(AdError adError) {
                            adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_visiable_faild, ADType.GDT, finalAdID, adError.getErrorCode() + "");
                            LogUtil.log("B广告展示失败");
                        }

                        @Override
                        public void onADStatusChanged() {
                            updateAdAction(btn, adData);
                        }
                    });
                    // Called once right after binding, so the button reflects the ad's state
                    // before any status change arrives.
                    updateAdAction(btn, adData);
                } else {
                    LogUtil.log("广告没获取到啊 ");
                    // The empty result becomes a code 0 error, so it takes the same fallback or
                    // hide path as a real no-ad result.
                    onNoAD(new AdError(0, "没请求下来广告"));
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // The reason string is prefixed with the slot id, e.g. id "A", code 5 and message
                // "m" give "A_5_m".
                adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request_faild, ADType.GDT, finalAdID, finalAdID + "_" + adError.getErrorCode() + "_" + adError.getErrorMsg());
                LogUtil.debug("adError.getErrorCode()=" + adError.getErrorCode() + ",adError.getErrorMsg()=" + adError.getErrorMsg());
                // On the fallback attempt the container is emptied and hidden; on the first
                // attempt CSJ is tried with isError true.
                if (isError) {
                    rootView.removeAllViews();
                    rootView.setVisibility(View.GONE);
                } else {
                    loadRecommendCSJAd(mContext, rootView, isvideo, position, maps, true, mADClose);
                }

            }
        });
        // Requests one ad; the outcome arrives in onADLoaded or onNoAD above.
        nativeUnifiedAD.loadData(1);
    }

}
