/*
 * Loads one native ad for a column slot. It picks between the CSJ express-ad SDK and the GDT
 * unified native SDK, wraps the loaded ad in a TVSectionList with style "ad", and hands that
 * section to a LoadList callback. loadColumnAdList reads the first column entry of the ad config
 * and starts with GDT when its adtype is "1", otherwise with CSJ. When a loader is called with
 * isError false, a request error makes it try the other network with isError true, so at most two
 * requests are made and a second failure yields null. Each request, success and failure is
 * reported through adStatistics under "adColumn" for image slots or "adColumnV" for video slots.
 */
package com.video.lizhi.utils.ad;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.aldano.library.log.LogUtil;
import com.aldano.library.util.DensityUtil;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.video.lizhi.AppGlobals;
import com.video.lizhi.server.entry.TVSectionList;
import com.video.lizhi.server.entry.TvADEntry;

import java.util.ArrayList;
import java.util.List;

public class ADColumnUtils extends ADBaseUtils {
    /**
     * Shared instance, created by ins() on its first call and returned by every later call.
     */
    private static ADColumnUtils utils;

    public static ADColumnUtils ins() {
        if (utils == null) {
            utils = new ADColumnUtils();
        }
        return utils;
    }

    /**
     * Starts a CSJ-first request and leaves the fallback to GDT available.
     */
    public void loadCSJColumnList(Context mContext, TvADEntry.ColumnBean columnBean, LoadList loadList) {
        loadCSJColumnList(mContext, columnBean, loadList, false);
    }

    /**
     * Only the first configured column entry is requested; an adtype of "1" tries GDT first, and
     * anything else tries CSJ first. No column config, null or empty, gives null.
     */
    public void loadColumnAdList(Context context, LoadList loadList) {
        ArrayList<TvADEntry.ColumnBean> column = TvADEntry.loadADInfo().getColumn();
        if (column == null || column.isEmpty()) {
            loadList.getList(null);
            return;
        }
        if (TextUtils.equals("1", column.get(0).getAdtype())) {
            loadgdtAD(context, column.get(0), new LoadList() {
                @Override
                public void getList(TVSectionList tvSectionList) {
                    loadList.getList(tvSectionList);
                }
            });
        } else {
            loadCSJColumnList(context, column.get(0), new LoadList() {
                @Override
                public void getList(TVSectionList tvSectionList) {
                    loadList.getList(tvSectionList);
                }
            });
        }
    }

    /**
     * Returns the parsed index of each column entry in config order, e.g. indexes "3" and "8" give
     * [3, 8]. A null column list gives an empty list, and an index that is not a decimal integer
     * makes Integer.parseInt throw NumberFormatException.
     */
    public ArrayList<Integer> loadColumnAdListIndexs() {
        ArrayList<TvADEntry.ColumnBean> column = TvADEntry.loadADInfo().getColumn();
        ArrayList<Integer> adindexs = new ArrayList<>();
        if (column == null) {
            return adindexs;
        }
        for (TvADEntry.ColumnBean columnBean : column) {
            adindexs.add(Integer.parseInt(columnBean.getIndex()));
        }
        return adindexs;
    }

    /**
     * Starts a GDT-first request and leaves the fallback to CSJ available.
     */
    public void loadgdtAD(Context context, TvADEntry.ColumnBean columnBean, LoadList loadList) {
        loadgdtAD(context, columnBean, loadList, false);
    }

    /**
     * isError true marks this call as the fallback attempt, so a further request error ends with
     * null instead of trying GDT again.
     */
    public void loadCSJColumnList(Context mContext, TvADEntry.ColumnBean columnBean, LoadList loadList, boolean isError) {
        init(mContext);
        String adID = null;
        String adStatis = "";
        // Only an isvideo of exactly "0" selects the image slot id; any other value, null
        // included, selects the video slot id and the "adColumnV" statistics key.
        if (TextUtils.equals("0", columnBean.getIsvideo())) {
            adID = columnBean.getHd().getC_imgid();
            adStatis = "adColumn";
        } else {
            adID = columnBean.getHd().getC_videoid();
            adStatis = "adColumnV";
        }
        int imageHeight;

        // Screen width converted to dp, because the express view size below is given in dp.
        int adWidth = DensityUtil.px2dp(AppGlobals.getContext(), AppGlobals.getScreenWidth());
        if (TextUtils.equals(adStatis, "adColumn")) {
            imageHeight = DensityUtil.px2dp(AppGlobals.getContext(), AppGlobals.getScreenWidth()) * 211 / 375;
        } else if (TextUtils.equals(adStatis, "adColumnV")) {
            imageHeight = DensityUtil.px2dp(AppGlobals.getContext(), AppGlobals.getScreenWidth()) * 302 / 375;
        } else {
            imageHeight = DensityUtil.px2dp(AppGlobals.getContext(), AppGlobals.getScreenWidth()) * 211 / 375;
        }
        // Requests exactly one ad for the chosen slot id, with the full dp screen width as the
        // express width.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adID) //广告位id
                .setSupportDeepLink(AppGlobals.supportDeepLink)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(adWidth, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        final String finalAdStatis = adStatis;
        final String finalAdID = adID;
        // The request is logged before loading starts, and each callback below logs a matching
        // failure or success for the same key and slot id.
        adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request, ADType.CSJ, finalAdID);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure reason is logged as code_message, e.g. code 5 with message "timeout"
                // gives "5_timeout".
                adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request_faild, ADType.CSJ, finalAdID, code + "_" + message);
                // On the first attempt a request error falls back to GDT marked as the fallback;
                // on the fallback attempt the caller gets null.
                if (!isError) {
                    loadgdtAD(mContext, columnBean, loadList, true);
                } else {
                    loadList.getList(null);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is logged as a failure with code 0 but goes straight to
                // null, without trying GDT even on the first attempt.
                if (ads == null || ads.size() == 0) {
                    adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request_faild, ADType.CSJ, finalAdID, "0" + "_" + "没请求下来广告");
                    loadList.getList(null);
                    return;
                }
                adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request_success, ADType.CSJ, finalAdID);
                if (ads != null && ads.size() > 0) {
                    // Only the first loaded ad is used. The section gets adtype "2" for CSJ, the
                    // counterpart of the "1" used for GDT sections and in the column config, and
                    // copies the config entry's isvideo flag.
                    TVSectionList section = new TVSectionList();
                    section.setStyle("ad");
                    section.setAdPosid(finalAdID);
                    section.setAdtype("2");
                    section.setIsvideo(columnBean.getIsvideo());
                    try {
                        section.setNativeExpressAd(ads.get(0));
                        loadList.getList(section);
                    } catch (Exception e) {
                    }
                } else {
                    loadList.getList(null);
                }
            }
        });
    }

    /**
     * Counterpart of the CSJ loader for GDT; isError true again marks the fallback attempt, after
     * which a failure gives null.
     */
    public void loadgdtAD(Context mContext, TvADEntry.ColumnBean columnBean, LoadList loadList, boolean isError) {
        String adID = null;
        String adStatis = "";
        // Same slot choice as the CSJ loader, but with the g_ ids: "0" picks the image id,
        // anything else the video id.
        if (TextUtils.equals("0", columnBean.getIsvideo())) {
            adID = columnBean.getHd().getG_imgid();
            adStatis = "adColumn";
        } else {
            adID = columnBean.getHd().getG_videoid();
            adStatis = "adColumnV";
        }
        init(mContext);

        final String finalAdStatis = adStatis;
        final String finalAdID = adID;
        adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request, ADType.GDT, finalAdID);

        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(mContext, adID, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> nativeUnifiedADData) {
                if (nativeUnifiedADData != null && nativeUnifiedADData.size() > 0) {
                    adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request_success, ADType.GDT, finalAdID);
                    // Sections built from GDT ads get adtype "1" and no isvideo value.
                    TVSectionList section = new TVSectionList();
                    section.setStyle("ad");
                    section.setAdPosid(finalAdID);
                    section.setAdtype("1");
                    try {
                        section.setUnifiedADData(nativeUnifiedADData.get(0));
                        loadList.getList(section);
                    } catch (Exception e) {
                    }
                } else {
                    // An empty or null result ends with null, without a CSJ fallback and without a
                    // failure statistic.
                    loadList.getList(null);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.debug("adError.getErrorCode()=" + adError.getErrorCode() + ",adError.getErrorMsg()=" + adError.getErrorMsg());
                adStatistics(mContext, finalAdStatis, ADStatisticsType.ad_request_faild, ADType.GDT, finalAdID, adError.getErrorCode() + "_" + adError.getErrorMsg());
                // On the first attempt a no-ad result falls back to CSJ marked as the fallback;
                // otherwise the caller gets null.
                if (!isError) {
                    loadCSJColumnList(mContext, columnBean, loadList, true);
                } else {
                    loadList.getList(null);
                }
            }
        });
        // Requests one ad; the outcome arrives in onADLoaded or onNoAD above.
        nativeUnifiedAD.loadData(1);
    }

    /**
     * Receives a single ad section, or null when no ad could be loaded.
     */
    public interface LoadList {
        void getList(TVSectionList list);
    }

}
