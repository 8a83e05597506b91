/*
 * Fills one recommendation slot on a video detail page with an ad from one of two ad SDKs: the
 * openadsdk express template loader or the qq.e NativeUnifiedAD loader. When isvideo is "0" it
 * uses image ad ids and the statistics name "adDetailRecommend"; otherwise it uses video ids and
 * "adDetailRecommendV". Each loader clears the container, reports request, success, failure,
 * display and click through adStatistics, adds a close button that calls ADClose, and stores the
 * shown view in listAd under the position. A failed request with isError false starts the other
 * loader with isError true. A failure with isError true empties and hides the container, so one
 * call chain makes at most two requests.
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
import com.meituan.android.walle.WalleChannelReader;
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
import com.video.lizhi.utils.DeviceUtil;
import com.video.lizhi.utils.DownloadConfirmHelper;
import com.video.lizhi.utils.UMUpLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频详情页推荐位
 */

public class ADVideoDetailRecommendUtils extends ADBaseUtils {
    /**
     * Shared instance handed out by ins(); it stays null until the first call.
     */
    private static ADVideoDetailRecommendUtils utils;
    /**
     * Returns the shared instance, creating it on the first call; the null check and assignment
     * run without any locking.
     */
    public static ADVideoDetailRecommendUtils ins(){
        if (utils == null){
            utils = new ADVideoDetailRecommendUtils();
        }
        return utils;
    }

    /**
     * Requests one express template ad into rl_Ad_video. init(mContext) runs before adNative is
     * used below, and the container is made visible before the request so it stays shown while
     * loading.
     */
    public void loadRecommendCSJAd(Context mContext, ViewGroup rl_Ad_video, String isvideo, int position,  HashMap<Integer,View> listAd,boolean isError,ADVideoDetailRecommendUtils.ADClose mADClose) {
        init(mContext);
        rl_Ad_video.setVisibility(View.VISIBLE);
        String adID = "";
        String adName = "";
        // Only the exact string "0" selects the image id; any other value, null included, selects
        // the video id.
        if (TextUtils.equals(isvideo,"0")){
            adID = TvADEntry.loadADInfo().getDetailrecommend().getHd().getC_imgid();
            adName = "adDetailRecommend";
        }else{
            adID = TvADEntry.loadADInfo().getDetailrecommend().getHd().getC_videoid();
            adName = "adDetailRecommendV";
        }
        // The template width is the screen width converted from pixels to dp, because the express
        // size below is given in dp.
        int adWidth = DensityUtil.px2dp(mContext,AppGlobals.getScreenWidth());
        int imageHeight = 0;
        if (TextUtils.equals(adName,"adDetailRecommend")){
            imageHeight = (DensityUtil.px2dp(mContext,AppGlobals.getScreenWidth()) * 211) / 375;
        }else if (TextUtils.equals(adName,"adDetailRecommendV")){
            imageHeight = (DensityUtil.px2dp(mContext,AppGlobals.getScreenWidth()) * 302) / 375;
        }else{
            imageHeight = (DensityUtil.px2dp(mContext,AppGlobals.getScreenWidth()) * 211) / 375;
        }
        // Asks for exactly one ad at the dp width computed above, with 0 passed as the express
        // height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adID)
                .setSupportDeepLink(AppGlobals.supportDeepLink)
                // 模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setAdCount(1) //请求广告数量为1
                .setExpressViewAcceptedSize(adWidth, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        // The request is counted before loading, so every later success or failure event pairs
        // with this request entry.
        adStatistics(mContext,adName, ADStatisticsType.ad_request, ADType.CSJ,adID);
        // Final copies are needed because the anonymous listeners below capture these values.
        final String finalAdID = adID;
        final String finalAdName = adName;
        // Clears any ad left from an earlier load of this slot before the new request starts.
        rl_Ad_video.removeAllViews();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure reason is logged as code_message, e.g. code 40004 with message "x"
                // gives "40004_x".
                adStatistics(mContext, finalAdName, ADStatisticsType.ad_request_faild, ADType.CSJ, finalAdID,code+"_"+message);
                // First failure (isError false) falls back to the other SDK with isError true;
                // that attempt's own failure then hides the container instead of coming back here.
                if (!isError)
                loadRecommendGDTAd(mContext,rl_Ad_video,isvideo,position,listAd,true, mADClose);
                else{
                    rl_Ad_video.removeAllViews();
                    rl_Ad_video.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // An empty result is a failure: it falls back or hides the container as onError does.
                if (ads == null || ads.size() == 0) {
                    onError(0, "没请求下来广告");
                    return;
                }
                adStatistics(mContext,finalAdName, ADStatisticsType.ad_request_success, ADType.CSJ, finalAdID);
                // Only the first ad is used, matching the count of one requested in the slot.
                TTNativeExpressAd mTTAd = ads.get(0);
                // mContext is cast to Activity here, so this path needs an Activity context or the
                // cast throws ClassCastException.
                mTTAd.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing a dislike reason removes the ad views but leaves the container
                        // visible and the cached entry in listAd in place.
                        rl_Ad_video.removeAllViews();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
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
                    public void onClickRetry() { }
                });
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        adStatistics(mContext, finalAdName, ADStatisticsType.ad_click, ADType.CSJ, finalAdID);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // A successful render is counted as a successful display; the view joins
                        // the container only at this point, not when the ad loads.
                        adStatistics(mContext, finalAdName, ADStatisticsType.ad_visiable_success, ADType.CSJ, finalAdID);
                        // Clears the container before adding the rendered view, so at most the ad
                        // view and the close button sit in it.
                        rl_Ad_video.removeAllViews();
                        rl_Ad_video.addView(view);
                        final View xView = View.inflate(mContext, R.layout.x_ad,null);
                        // The close button is shown only when AppGlobals.showAdClose is set. Its click listener is
                        // attached either way.
                        if (AppGlobals.showAdClose){
                            rl_Ad_video.addView(xView);
                        }
                        xView.findViewById(R.id.iv_x).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The close tap is handed to the caller through ADClose; this code
                                // does not remove the ad itself.
                                mADClose.adClose();
                                HashMap<String,String> xmap = new HashMap<>();
                                xmap.put("adtype","12");
                                UMUpLog.upLog(mContext,"click_close_ad");
                            }
                        });
                        // Caches the rendered view by list position; a later render for the same
                        // position replaces the earlier entry.
                        listAd.put(position,view);
                    }
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is only counted; the container stays visible and empty
                        // and no fallback runs.
                        adStatistics(mContext, finalAdName, ADStatisticsType.ad_visiable_faild, ADType.CSJ, finalAdID);
                    }
                });
                // Rendering is what triggers onRenderSuccess or onRenderFail above; without this
                // call the ad never shows.
                mTTAd.render();
            }
        });
    }
    
    
    /**
     * Requests one native ad and fills the list_video_item layout inflated up front. Unlike the
     * other loader it neither calls init nor shows the container until an ad arrives, and its
     * failure path falls back to loadRecommendCSJAd in the same way.
     */
    public void loadRecommendGDTAd(Context mContext,  ViewGroup rl_ad, String isvideo, int position, HashMap<Integer,View> listAd,boolean isError,ADVideoDetailRecommendUtils.ADClose mADClose) {
        final View finalAdContainerInflate = View.inflate(mContext, R.layout.list_video_item,null);
        String adID = "";
        String adName = "";
        if (TextUtils.equals(isvideo,"0")){
            adID = TvADEntry.loadADInfo().getDetailrecommend().getHd().getG_imgid();
            adName = "adDetailRecommend";
        }else{
            adID = TvADEntry.loadADInfo().getDetailrecommend().getHd().getG_videoid();
            adName = "adDetailRecommendV";
        }
        adStatistics(mContext,adName, ADStatisticsType.ad_request, ADType.GDT,adID);
        final String finalAdID = adID;
        final String finalAdName = adName;
        // Old content is cleared before the request, so the slot is empty while this load is
        // pending.
        rl_ad.removeAllViews();
        NativeUnifiedAD mAdManager  = new NativeUnifiedAD(mContext, finalAdID, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                LogUtil.debug("嵌入式广告加载  ,ad size =" + (ads == null ? 0 : ads.size()));
                if (ads != null && ads.size() > 0&&rl_ad != null) {
                    adStatistics(mContext,finalAdName, ADStatisticsType.ad_request_success, ADType.GDT,finalAdID);
                    rl_ad.setVisibility(View.VISIBLE);
                    rl_ad.removeAllViews();
                    // The inflated template goes in first and the close button after it, so the
                    // button is drawn above the ad.
                    rl_ad.addView(finalAdContainerInflate);
                    final View xView = View.inflate(mContext, R.layout.x_ad,null);
                    if (AppGlobals.showAdClose){
                        rl_ad.addView(xView);
                    }
                    xView.findViewById(R.id.iv_x).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mADClose.adClose();
                                HashMap<String,String> xmap = new HashMap<>();
                                xmap.put("adtype","12");
                                UMUpLog.upLog(mContext,"click_close_ad");
                        }
                    });
                    // The cached view is the whole template, stored before it is filled with ad
                    // content.
                    listAd.put(position,finalAdContainerInflate);
                    // These lookups search the template just added to rl_ad, so they only succeed
                    // after the addView call above.
                    final ViewGroup viewGroup = rl_ad.findViewById(com.fanqie.lizhi.R.id.rl_Ad_video);
                    rl_ad.findViewById(R.id.rl_grp);//根布局
                    final AQuery mAQuery = new AQuery(viewGroup.findViewById(com.fanqie.lizhi.R.id.rl_Ad_video));
                    final NativeAdContainer container = viewGroup.findViewById(R.id.native_ad_container);//包裹根布局的标签view
                    TextView tv_title = rl_ad.findViewById(R.id.tv_title);
                    tv_title.setVisibility(View.VISIBLE);
                    // The container width is 95% of getScreenWidth(), e.g. 1080 gives 1026.
                    container.getLayoutParams().width = AppGlobals.getScreenWidth()*95/100;
                    // Height keeps a 290:518 ratio of the 95% width, e.g. getScreenWidth() = 1080 gives
                    // 1080*290*95/100/518 = 574. The multiplications run before the divisions so
                    // integer division truncates only at the end.
                    container.getLayoutParams().height = AppGlobals.getScreenWidth()*290*95/100/518;

                    // Only the first returned ad is bound, matching the count of one passed to
                    // loadData.
                    NativeUnifiedADData adData = ads.get(0);
                    final String channelName;
                    if (TextUtils.isEmpty(WalleChannelReader.getChannel(mContext))){
                        channelName = DeviceUtil.getChannelName(mContext,"101");
                    }else{
                        channelName = WalleChannelReader.getChannel(mContext);
                    }
                    // The custom download confirmation listener is set only when both the
                    // verification check and the USE_CUSTOM_DIALOG flag are true; otherwise the
                    // SDK's own handling applies.
                    if (ADVerificationUtils.getIsVFUStarts(mContext) &&DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        adData.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                    String title = adData.getTitle();
                    String desc = adData.getDesc();
                    String imgUrl = adData.getImgUrl();
                    String iconUrl = adData.getIconUrl();
                    // The button is the single view registered as clickable in bindAdToView below.
                    Button btn = viewGroup.findViewById(R.id.ad_btn);//绑定btn到bindview
                    btn.getLayoutParams().height = rl_ad.getHeight();
                    // This assignment replaces the previous one: the button height ends at 9/16 of
                    // getScreenWidth(), e.g. 1080*9/16 = 607, and its width at getScreenWidth().
                    btn.getLayoutParams().height = AppGlobals.getScreenWidth()*9/16;
                    btn.getLayoutParams().width = AppGlobals.getScreenWidth();

                    mAQuery.id(R.id.tv_title).text(title);
                    // Titles shorter than four characters get the description appended, e.g. "ABC"
                    // with desc "Fun" shows "ABC : Fun"; longer titles show alone.
                    if (title.length() < 4){
                        tv_title.setText(title+" : "+desc);
                    }else{
                        tv_title.setText(title);
                    }

                    mAQuery.id(R.id.iv_ad).image(imgUrl,false,true,0,0);

                    // Only the button starts the ad click, so taps elsewhere in the template do
                    // not reach the ad.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(btn);
                    // Binds the ad to the NativeAdContainer that wraps the template root; the
                    // events below come from this bound ad.
                    adData.bindAdToView(mContext, container, null, clickableViews);
                    adData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            LogUtil.log("B广告成功展示");
                            // 广告展示
                            adStatistics(mContext,finalAdName, ADStatisticsType.ad_visiable_success, ADType.GDT,finalAdID);
                        }

                        @Override
                        public void onADStatusChanged() {
                            // Each status change refreshes the button through updateAdAction,
                            // keeping its state in step with the ad.
                            updateAdAction(btn, adData);
                        }

                        @Override
                        public void onADError(AdError adError) {
                            // Display failures carry only the error code, unlike request failures,
                            // which also carry the id and message.
                            adStatistics(mContext,finalAdName, ADStatisticsType.ad_visiable_faild, ADType.GDT,finalAdID,adError.getErrorCode()+"");
                            LogUtil.log("B广告展示失败");
                        }

                        @Override
                        public void onADClicked() {
                            LogUtil.log("B广告点击");
                            adStatistics(mContext,finalAdName, ADStatisticsType.ad_click, ADType.GDT,finalAdID);
                        }
                    });
                    // Sets the button's first state right away instead of waiting for a status
                    // change event.
                    updateAdAction(btn, adData);
                } else {
                    LogUtil.log("广告没获取到啊 ");
                    // An empty or missing list is sent through onNoAD, so it takes the same
                    // fallback or hide path as a real request failure.
                    onNoAD(new AdError(0, "没请求下来广告"));
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // The failure detail is id_code_message, e.g. id "g1", code 5004 and message
                // "none" give "g1_5004_none".
                adStatistics(mContext,finalAdName, ADStatisticsType.ad_request_faild, ADType.GDT,finalAdID,finalAdID+"_"+adError.getErrorCode()+"_"+adError.getErrorMsg());
                LogUtil.debug( "adError.getErrorCode()=" + adError.getErrorCode() + ",adError.getErrorMsg()=" + adError.getErrorMsg() );
                // First failure (isError false) hands the slot to the express loader with isError
                // true; a second failure hides the slot.
                if (!isError)
                    loadRecommendCSJAd(mContext,rl_ad,isvideo,position,listAd,true, mADClose);
                else {
                    rl_ad.removeAllViews();
                    rl_ad.setVisibility(View.GONE);
                }
            }
        });
        // Starts the request for one ad; its result comes back through onADLoaded or onNoAD above.
        mAdManager.loadData(1);
    }


    /**
     * Callback the caller supplies to handle a tap on the close button shown over either kind of
     * ad.
     */
    public interface  ADClose{
        void adClose();
    }
}
