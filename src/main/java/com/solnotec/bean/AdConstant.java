/*
 * Shared constants for the ad SDK: version strings, flags, preference keys, message texts, ad type
 * numbers and negative error codes. Most values are final, but configRefreshTime and collectStatus
 * are plain statics that other code can overwrite at run time; configRefreshTime starts at
 * 30*60*1000 = 1,800,000 ms, which is 30 minutes.
 */
package com.solnotec.bean;

public class AdConstant {
    public static final String pbType = "2";

    public static final String pbVersion="3.18.1";
    public static final String sdkVersion="1.3.4.0";

    public static final String noAd="no ad";

    // 发布时间
    public static final String publishTime="2022-05-12 14:23";

    // debug开关
    public static final boolean isDebug=false;

    //媒体sdk生效时间
    public static int configRefreshTime=30*60*1000;

    /**
     * Mutable on purpose, unlike its neighbours; it starts at 1, while sdkClose and collectClose
     * below are both 2.
     */
    public static int collectStatus=1;
    public static final int sdkOpen=1;
    public static final int sdkClose=2;
    public static final int collectClose=2;
    public  static final String spKeyLastInitTime="lastInitTime";
    public  static final String spKeyInitConfig="initConfig";
    public  static final String spSplashTotalTime="spSplashTotalTime";

    public static final String renderErrorMsg="请检查渲染方式是否匹配";
    public static final String sdkNotSupportMsg="当前版本不支持";

    /**
     * String tags for ErrorInfo.errorType, which tell data failures apart from rendering failures.
     */
    public  interface ErrorType{
        public static final String dataError="dataError";
        public static final String renderError="renderError";
    }

    /**
     * Ad formats numbered 1 through 6 with no gaps.
     */
    public interface ADType{
        int splash=1;
        int feed=2;
        int reward=3;
        int banner=4;

        /**
         插全
         */
        int interstitial=5;

        /**
         全屏
         */
        int fullvideo=6;
    }

    /**
     * Codes are negative and grouped by thousands: -2xxx timeouts, -3xxx render or support
     * problems, -4xxx parameter and configuration problems, -5xxx network or empty responses,
     * -6xxx per-platform image and ad failures.
     */
    public  interface ErrorCode{

        /**
         聚合超时时间
         */
        int parallelTimeout=-2000;
        int totalTimeout=-2001;


        int renderError=-3000;
        int sdkNotSupport=-3001;

        int AdParamsError=-4000;
        int AdSoltIdError=-4001;
        int serverSettingError=-4002;

        /**
         网络错误
         */
        int networkError=-5001;

        /**
         三方没返回广告
         */
        int noAdError=-5002;

        int ksImgError=-6001;
        int ksAdError=-6002;
        int ksImgCountError=-6003;
        int ksImgRenderError=-6004;
    }
}
