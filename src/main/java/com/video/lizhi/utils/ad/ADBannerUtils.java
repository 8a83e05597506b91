/*
 * Inserts configured banner ad slots into an existing banner list for one column. loadBannerAd
 * keeps the slots whose column id matches, sorts them by index, and hands them to addAds. addAds
 * then handles one slot at a time: the slot's loader reports an entry and its target index, the
 * entry is inserted, and only then does the next slot start. After the last slot, LoadList
 * receives the same list instance it was given. A type 1 slot makes a network request and falls
 * back to a type 2 entry; type 2 and type 3 entries are built straight from the config.
 */
package com.video.lizhi.utils.ad;

import android.content.Context;
import android.text.TextUtils;

import com.aldano.library.log.LogUtil;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.video.lizhi.server.entry.BannerList;
import com.video.lizhi.server.entry.TvADEntry;
import com.video.lizhi.server.entry.TvADEntry.BannerBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ADBannerUtils extends ADBaseUtils {
    private static ADBannerUtils utils;
    int p = 0;
    /**
     * Label under which every banner request and result is reported to adStatistics.
     */
    String adName = "adBanner";

    private ADBannerUtils() {
    }

    public static ADBannerUtils ins() {
        if (utils == null) {
            utils = new ADBannerUtils();
        }
        return utils;
    }

    //1:gdt 2:csj 3:自己投放
    public void loadBannerAd(Context mContext, String columnID, final ArrayList<BannerList> banner_list, final LoadList loadList) {
        List<BannerBean> bs = TvADEntry.loadADInfo().getBanner();
        // With no banner config at all, the caller still gets its original list back through the
        // callback.
        if (bs == null) {
            loadList.getList(banner_list);
            return;
        }
        final List<BannerBean> bs_new = new ArrayList<BannerBean>();
        for (int i = 0; i < bs.size(); i++) {
            if (TextUtils.equals(bs.get(i).getColumn_id(), columnID)) {
                bs_new.add(bs.get(i));
            }
        }
        // Descending index order means each insertion happens before earlier ones, so indexes keep
        // referring to the original list. For [a,b,c] with slots at 1 and 2: inserting at 2 gives
        // [a,b,X,c], then inserting at 1 gives [a,Y,b,X,c].
        Collections.sort(bs_new, new Comparator<BannerBean>() {
            public int compare(BannerBean l, BannerBean r) {
                if (l.getIndexInt() < r.getIndexInt()) {
                    return 1;
                } else if (l.getIndexInt() == r.getIndexInt()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        // No slots for this column: the list is returned unchanged.
        if (bs_new.size() == 0) {
            loadList.getList(banner_list);
            return;
        }
        addAds(0, mContext, banner_list, bs_new, loadList);
    }

    /**
     * i is the slot being handled; bs must be non-empty, which loadBannerAd guarantees. The next
     * slot starts from inside each loader's callback, so an asynchronous type 1 request holds up
     * the slots after it.
     */
    public void addAds(final int i, final Context mContext, final ArrayList<BannerList> banner_list, final List<BannerBean> bs, final LoadList loadList) {
        // A slot whose type is not 1, 2 or 3 is skipped.
        if (TextUtils.equals("1", bs.get(i).getAdtype())) {
            loadgdtAd(mContext, banner_list, bs.get(i), new LoadBannerList() {
                @Override
                public void getList(int position, BannerList mBannerL) {
                    // An index past the end appends instead, e.g. index 7 on a 3-item list inserts
                    // at 3.
                    if (position > banner_list.size()) {
                        banner_list.add(banner_list.size(), mBannerL);
                    } else {
                        banner_list.add(position, mBannerL);
                    }
                    // The last slot hands the finished list to the caller; otherwise the recursion
                    // moves on to i + 1.
                    if (i >= bs.size() - 1) {
                        loadList.getList(banner_list);
                    } else {
                        addAds(i + 1, mContext, banner_list, bs, loadList);
                    }
                }
            });

        } else if (TextUtils.equals("2", bs.get(i).getAdtype())) {
            loadcsjAd(mContext, banner_list, bs.get(i), new LoadBannerList() {
                @Override
                public void getList(int position, BannerList mBannerL) {
                    // A null entry is not inserted, but the walk still moves on to the next slot.
                    if (mBannerL != null) {
                        if (position > banner_list.size()) {
                            banner_list.add(banner_list.size(), mBannerL);
                        } else {
                            banner_list.add(position, mBannerL);
                        }
                    }
                    if (i >= bs.size() - 1) {
                        loadList.getList(banner_list);
                    } else {
                        addAds(i + 1, mContext, banner_list, bs, loadList);
                    }
                }
            });
        } else if (TextUtils.equals("3", bs.get(i).getAdtype())) {
            loadmyselfAd(mContext, banner_list, bs.get(i), new LoadBannerList() {
                @Override
                public void getList(int position, BannerList mBannerL) {
                    if (mBannerL != null) {
                        if (position > banner_list.size()) {
                            banner_list.add(banner_list.size(), mBannerL);
                        } else {
                            banner_list.add(position, mBannerL);
                        }
                    }
                    if (i >= bs.size() - 1) {
                        loadList.getList(banner_list);
                    } else {
                        addAds(i + 1, mContext, banner_list, bs, loadList);
                    }
                }
            });
        } else if (i >= bs.size() - 1) {
            loadList.getList(banner_list);
        } else {
            addAds(i + 1, mContext, banner_list, bs, loadList);
        }
    }

    public void loadgdtAd(final Context mContext, final ArrayList<BannerList> banner_list, final BannerBean bannerBean, final LoadBannerList loadList) {
        adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_request, ADType.GDT, bannerBean.getHd().getG_imgid());

        NativeUnifiedAD mAdManager = new NativeUnifiedAD(mContext, bannerBean.getHd().getG_imgid(), new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // An empty result is a no fill: it falls back as onNoAD does.
                        if (list == null || list.size() <= 0) {
                            // An empty result falls back to a type 2 entry for the same slot, so
                            // the walk still continues.
                            loadcsjAd(mContext, banner_list, bannerBean, loadList);
                            return;
                        }
                        adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_request_success, ADType.GDT, bannerBean.getHd().getG_imgid());

                        LogUtil.log("banner 获取成功 ");
                        BannerList mBannerL = new BannerList();
                        mBannerL.setTitle("ad");
                        mBannerL.setAdtype("1");
                        mBannerL.setPosId(bannerBean.getHd().getG_imgid());
                        // If setting the ad data throws, the entry is still inserted without it.
                        try {
                            mBannerL.setAdData(list.get(0));
                        } catch (Exception e) {

                        }
                        // The slot's index must be a numeric string; parseInt throws
                        // NumberFormatException otherwise.
                        loadList.getList(Integer.parseInt(bannerBean.getIndex()), mBannerL);
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        LogUtil.debug("adError.getErrorCode()=" + adError.getErrorCode() + ",adError.getErrorMsg()=" + adError.getErrorMsg());
                        adStatistics(mContext, adName, ADBaseUtils.ADStatisticsType.ad_request_faild, ADType.GDT, bannerBean.getHd().getG_imgid(), adError.getErrorCode() + "_" + adError.getErrorMsg());

                        // Network failure falls back to a type 2 entry for the same slot, the same
                        // as an empty result.
                        loadcsjAd(mContext, banner_list, bannerBean, loadList);
                    }
                }
        );

        mAdManager.loadData(1);

    }

    /**
     * No request is made here: it builds a type 2 entry carrying the slot id and reports it at
     * once.
     */
    public void loadcsjAd(Context context, final ArrayList<BannerList> banner_list, BannerBean bannerBean, final LoadBannerList loadlist) {
        BannerList mBannerL = new BannerList();
        mBannerL.setTitle("ad");
        mBannerL.setAdtype("2");
        mBannerL.setPosId(bannerBean.getHd().getC_imgid());
        loadlist.getList(Integer.parseInt(bannerBean.getIndex()), mBannerL);
    }

    /**
     * Builds a type 3 entry from the configured link, title and picture; the title set to "ad" is
     * then replaced by the configured title.
     */
    public void loadmyselfAd(Context context, final ArrayList<BannerList> banner_list, BannerBean bannerBean, final LoadBannerList loadlist) {
        BannerList mBannerL = new BannerList();
        mBannerL.setTitle("ad");
        mBannerL.setAdtype("3");
        mBannerL.setJump_link(bannerBean.getLink_url());
        mBannerL.setTitle(bannerBean.getTitle());
        mBannerL.setImg_url(bannerBean.getPic());
        loadlist.getList(Integer.parseInt(bannerBean.getIndex()), mBannerL);
    }

    /**
     * Reports one entry and the list index where it should be inserted.
     */
    public interface LoadBannerList {
        void getList(int position, BannerList mBannerL);
    }

    /**
     * Receives the whole banner list once every slot has been handled.
     */
    public interface LoadList {
        void getList(ArrayList<BannerList> mBannerL);
    }
}
