/*
 * Shows one ad in a caller-supplied container, trying one ad network and falling back to the other
 * once. loadAllVideoCSJAd requests a template ad through the bytedance SDK, and loadAllVideoGDTAd
 * requests a native ad through the qq SDK and fills a list item layout with it. Each method passes
 * isError true when it calls the other, so a chain started with isError false tries two networks
 * at most before it clears and hides the container. Both paths pick image or video slot ids from
 * isvideo and report request, fill, show, failure and click events through adStatistics. Both add
 * an optional close overlay that calls back through ADClose, and both store the shown view in the
 * caller's map under position.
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
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.aldano.library.log.LogUtil;
import com.aldano.library.util.DensityUtil;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.video.lizhi.R;
import com.video.lizhi.AppGlobals;
import com.video.lizhi.server.entry.TvADEntry;
import com.video.lizhi.utils.ADVerificationUtils;
import com.video.lizhi.utils.DownloadConfirmHelper;
import com.video.lizhi.utils.UMUpLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADAllVideoUtils extends ADBaseUtils {
    /**
     * Shared instance, created on the first call to ins() and reused by every later call.
     */
    private static ADAllVideoUtils utils;

    public static ADAllVideoUtils ins() {
        if (utils == null) {
            utils = new ADAllVideoUtils();
        }
        return utils;
    }

    /**
     * @param position    传-1标识不计入
     */
    public void loadAllVideoCSJAd(final Context mContext, ViewGroup rl_Ad_video,
                                  final String isvideo, final boolean isError, int position, HashMap<Integer, View> map, ADClose mADClose) {
        // Base-class setup runs before the request is built; adNative, used below to load the ad,
        // comes from the base class.
        init(mContext);
        // Made visible up front, so a container hidden by an earlier failed chain shows again for
        // this request.
        rl_Ad_video.setVisibility(View.VISIBLE);
        String adID = "";
        final String adName;
        // Only the string "0" selects the image slot and the "adAllVideo" label; any other value,
        // null included, selects the video slot and "adAllVideoV".
        if (TextUtils.equals("0", isvideo)) {
            adID = TvADEntry.loadADInfo().getAll_tv().getHd().getC_imgid();
            adName = "adAllVideo";
        } else {
            adID = TvADEntry.loadADInfo().getAll_tv().getHd().getC_videoid();
            adName = "adAllVideoV";
        }
        final String posId = adID;
        // The screen width in pixels is converted to dp because the express size below is given in
        // dp, e.g. 1080 px at density 3 gives 360.
        int adWidth = DensityUtil.px2dp(mContext, AppGlobals.getScreenWidth());
        int height;
        if (TextUtils.equals(adName, "adAllVideo")) {
            height = DensityUtil.px2dp(mContext, AppGlobals.getScreenWidth()) * 211 / 375;
        } else if (TextUtils.equals(adName, "adAllVideoV")) {
            height = DensityUtil.px2dp(mContext, AppGlobals.getScreenWidth()) * 302 / 375;
        } else {
            height = DensityUtil.px2dp(mContext, AppGlobals.getScreenWidth()) * 211 / 375;
        }
        // Old ad views are cleared before the request, so a stale ad is not left showing while the
        // new one loads.
        rl_Ad_video.removeAllViews();
        // One ad is requested because only the first item of the result list is ever used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adID)
                .setSupportDeepLink(AppGlobals.supportDeepLink)
                .setAdCount(1)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setExpressViewAcceptedSize(adWidth, 0)
                //要求平台适配尺寸（px)，动态渲染时防止图片大小过大影响性能
                .setImageAcceptedSize(640, 320)
                .build();
        // The request is counted before loading, so each later success or failure event pairs with
        // one request event.
        adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_request, ADType.CSJ, posId);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure detail is recorded as "code_message", e.g. "40004_msg".
                adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_request_faild, ADType.CSJ, posId, code + "_" + message);
                // isError false means this is the first network in the chain, so the other network
                // gets one try; true means both have failed and the container is cleared and
                // hidden.
                if (!isError) {
                    loadAllVideoGDTAd(mContext, isvideo, rl_Ad_video, true, position, map, mADClose);
                } else {
                    rl_Ad_video.removeAllViews();
                    rl_Ad_video.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result is a failure: it falls back or hides the container as onError does.
                if (list == null || list.size() == 0) {
                    onError(0, "没请求下来广告");
                    return;
                }
                adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_request_success, ADType.CSJ, posId);
                // Only the first ad is used; the slot asks for one.
                TTNativeExpressAd mTTAd = list.get(0);
                // The dislike dialog needs an Activity, so mContext must be one or this cast
                // throws ClassCastException.
                mTTAd.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Dislike removes the ad views but leaves the container visible and does
                        // not call mADClose.
                        rl_Ad_video.removeAllViews();
                    }

                    @Override
                    public void onShow() {

                    }
                });

                //这里可以设置视频广告的回调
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

                // The interaction listener is set before render() is called below, because the
                // render result arrives only through onRenderSuccess or onRenderFail.
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_click, ADType.CSJ, posId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_visiable_faild, ADType.CSJ, posId);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // A show is counted only once rendering succeeds, not when the ad is
                        // loaded.
                        adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_visiable_success, ADType.CSJ, posId);
                        // Clearing before adding keeps exactly one ad view in the container, even
                        // if views were added since the request started.
                        rl_Ad_video.removeAllViews();
                        rl_Ad_video.addView(view);
                        // The close overlay is always inflated and given its click handler, but it
                        // only appears when AppGlobals.showAdClose is set.
                        View adView = View.inflate(mContext, R.layout.x_ad, null);
                        if (AppGlobals.showAdClose) {
                            rl_Ad_video.addView(adView);
                        }

                        adView.findViewById(R.id.iv_x).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hiding the ad is left to the caller's ADClose; this handler only
                                // reports the close event.
                                mADClose.adClose();
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("adtype", "5");
                                UMUpLog.upLog(mContext, "click_close_ad");
                            }
                        });
                        // The rendered view is kept per position; a later render at the same
                        // position replaces the earlier entry, and -1 stores nothing.
                        if (position != -1) {
                            map.put(position, view);
                        }
                    }
                });
                // Starts rendering; the interaction listener above then receives the rendered view
                // or the failure.
                mTTAd.render();
            }
        });
    }

    /**
     * Works as the other loader does but with qq native ads: it inflates list_video_item, adds it
     * to the container, fills its title and image from the ad data, and binds clicks to the ad
     * through NativeAdContainer.
     */
    public void loadAllVideoGDTAd(final Context mContext, String isvideo, final ViewGroup rl_Ad_video, final boolean isError, int position, HashMap<Integer, View> map, ADClose mADClose) {
        // Inflated once, before the request, so the same view instance is both added to the
        // container and stored in the map.
        final View view = View.inflate(mContext, R.layout.list_video_item, null);
        String adID = "";
        final String adName;
        if (TextUtils.equals("0", isvideo)) {
            adID = TvADEntry.loadADInfo().getAll_tv().getHd().getG_imgid();
            adName = "adAllVideo";
        } else {
            adID = TvADEntry.loadADInfo().getAll_tv().getHd().getG_videoid();
            adName = "adAllVideoV";
        }
        final String finalAdID = adID;
        // The request is counted before loading, so each later success or failure pairs with one
        // request event.
        adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_request, ADType.GDT, finalAdID);


        // Old ad views are cleared while the request is pending.
        rl_Ad_video.removeAllViews();

        NativeUnifiedAD mAdManager = new NativeUnifiedAD(mContext, finalAdID, new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // An empty result is a no fill: it falls back or hides the container as onNoAD does.
                        if (list == null || list.size() <= 0 || rl_Ad_video == null) {
                            LogUtil.log("广告没获取到啊 ");
                            onNoAD(new AdError(0, "没请求下来广告"));
                            return;
                        }
                        adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_request_success, ADType.GDT, finalAdID);


                        // The item layout must be added to the container before the findViewById
                        // lookups below, because they search inside rl_Ad_video.
                        rl_Ad_video.setVisibility(View.VISIBLE);
                        rl_Ad_video.removeAllViews();
                        rl_Ad_video.addView(view);
                        View adView = View.inflate(mContext, R.layout.x_ad, null);
                        if (AppGlobals.showAdClose) {
                            rl_Ad_video.addView(adView);
                        }
                        adView.findViewById(R.id.iv_x).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mADClose.adClose();
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("adtype", "5");
                                UMUpLog.upLog(mContext, "click_close_ad");
                            }
                        });

                        // Same per-position caching as in the CSJ path: -1 stores nothing, and a
                        // repeated position replaces the earlier view.
                        if (position != -1) {
                            map.put(position, view);
                        }

                        ViewGroup rl = rl_Ad_video.findViewById(com.fanqie.lizhi.R.id.rl_Ad_video);
                        View grp = rl_Ad_video.findViewById(R.id.rl_grp);
                        AQuery aq = new AQuery(rl.findViewById(com.fanqie.lizhi.R.id.rl_Ad_video));

                        NativeAdContainer mContainer = rl.findViewById(R.id.native_ad_container);

                        final TextView tv_title = rl_Ad_video.findViewById(R.id.tv_title);
                        tv_title.setVisibility(View.VISIBLE);
                        // The ad container gets 95% of the screen width and keeps a 518:290 ratio,
                        // e.g. 1080 px gives 1026 wide and 1080*290*95/100/518 = 574 high.
                        mContainer.getLayoutParams().width = AppGlobals.getScreenWidth() * (95) / 100;
                        mContainer.getLayoutParams().height = AppGlobals.getScreenWidth() * 290 * (95) / 100 / 518;
                        final NativeUnifiedADData ad = list.get(0);
                        // The custom download confirmation is used only when both the verification
                        // check and the helper's flag are true.
                        if (ADVerificationUtils.getIsVFUStarts(mContext) && DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            ad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                        String title = ad.getTitle();
                        String desc = ad.getDesc();
                        String url = ad.getImgUrl();
                        String iconUrl = ad.getIconUrl();
                        LogUtil.debug(position + "__" + title);
                        // The button is the only view registered as clickable below; its height is
                        // set twice and the second value wins, 9/16 of the screen width, e.g. 607
                        // px on a 1080 px screen.
                        final Button btn = rl.findViewById(R.id.ad_btn);
                        btn.getLayoutParams().height = rl_Ad_video.getHeight();
                        btn.getLayoutParams().height = AppGlobals.getScreenWidth() * 9 / 16;
                        btn.getLayoutParams().width = AppGlobals.getScreenWidth();

                        aq.id(R.id.tv_title).text(title);
                        // A title under four characters gets the description appended, e.g. "Tea"
                        // becomes "Tea : desc", so a very short title is not shown alone.
                        if (title.length() < 4) {
                            tv_title.setText(title + " : " + desc);
                        } else {
                            tv_title.setText(title);
                        }
                        // The ad image is loaded by AQuery into iv_ad without the memory cache but
                        // with the file cache.
                        aq.id(R.id.iv_ad).image(url, false, true, 0, 0);

                        ArrayList<View> clickableViews = new ArrayList<>();
                        clickableViews.add(btn);
                        // Binding registers the ad with the SDK inside mContainer and makes btn
                        // its click target; the events listener below then receives exposure and
                        // click events.
                        ad.bindAdToView(mContext, mContainer, null, clickableViews);
                        ad.setNativeAdEventListener(new NativeADEventListener() {
                            @Override
                            public void onADExposed() {
                                LogUtil.log("B广告成功展示");
                                //广告展示成功 展示量
                                adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_visiable_success, ADType.GDT, finalAdID);
                            }

                            @Override
                            public void onADClicked() {
                                LogUtil.log("B广告点击");
                                //广告点击量
                                adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_click, ADType.GDT, finalAdID);
                            }

                            @Override
                            public void onADError(AdError adError) {
                                adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_visiable_faild, ADType.GDT, finalAdID, adError.getErrorCode() + "");
                                LogUtil.log("B广告展示失败");
                                //广告展示失败 量
                            }

                            @Override
                            public void onADStatusChanged() {
                                // A status change refreshes the button through updateAdAction; it
                                // is also called once after binding to set the first state.
                                updateAdAction(btn, ad);
                            }
                        });
                        updateAdAction(btn, ad);
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // The failure detail also carries the slot id, e.g. "id_code_message".
                        adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_request_faild, ADType.GDT, finalAdID, finalAdID + "_" + adError.getErrorCode() + "_" + adError.getErrorMsg());
                        LogUtil.debug("adError.getErrorCode()=" + adError.getErrorCode() + ",adError.getErrorMsg()=" + adError.getErrorMsg());
                        // As in the CSJ path, false gives the other network one try with isError
                        // true, and true ends the chain by clearing and hiding the container.
                        if (!isError) {
                            loadAllVideoCSJAd(mContext, rl_Ad_video, isvideo, true, position, map, mADClose);
                        } else {
                            rl_Ad_video.removeAllViews();
                            rl_Ad_video.setVisibility(View.GONE);
                        }
                    }
                }
        );

        // Asks for one ad; the result arrives later through onADLoaded or onNoAD.
        mAdManager.loadData(1);

    }

    /**
     * Called by the loaders when the close overlay is tapped; the implementer decides how the ad
     * is removed.
     */
    public interface ADClose {
        void adClose();
    }
}
