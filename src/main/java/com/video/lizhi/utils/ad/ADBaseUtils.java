package com.video.lizhi.utils.ad;

import android.content.Context;
import android.widget.Button;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.video.lizhi.utils.UMUpLog;

import java.util.HashMap;
import java.util.Map;

/**
 * What the app's ad helpers share: the CSJ loader, the ad funnel statistics and the GDT action
 * button.
 */
public class ADBaseUtils {
    /**
     * Stays null until init(context) runs; subclasses call init before loading.
     */
    protected TTAdNative adNative;

    /**
     * A step of the ad funnel.
     */
    public enum ADStatisticsType {
        ad_request, ad_request_success, ad_request_faild, ad_click, ad_visiable_success, ad_visiable_faild
    }

    public enum ADType {
        GDT, CSJ
    }

    /**
     * Builds the CSJ loader from the CSJ SDK's ad manager with the given context.
     */
    protected void init(Context context) {
        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * Same as the six-argument form with no "extra" parameter.
     */
    protected void adStatistics(Context context, String adName, ADStatisticsType type, ADType network, String posId) {
        adStatistics(context, adName, type, network, posId, null);
    }

    /**
     * Records one funnel step of an ad place as the event "adName_type", with its network, slot
     * and what went wrong.
     */
    protected void adStatistics(Context context, String adName, ADStatisticsType type, ADType network, String posId, String extra) {
        // For adName "splash" and type ad_click the event is "splash_ad_click" with network "GDT"
        // or "CSJ". A null network fails at name().
        Map<String, String> params = new HashMap<>();
        params.put("network", network.name());
        params.put("pos_id", posId);
        // A null extra leaves the key out rather than sending a null value.
        if (extra != null) {
            params.put("extra", extra);
        }
        UMUpLog.upLog(context, adName + "_" + type.name(), params);
    }

    /**
     * The action button's text follows the GDT ad's app state.
     */
    protected void updateAdAction(Button button, NativeUnifiedADData ad) {
        // Ads that are not apps always show the details text, whatever their status.
        if (!ad.isAppAd()) {
            button.setText("查看详情");
            return;
        }
        switch (ad.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            // Status 4 shows the download progress as a percentage, e.g. "37%", so the text must
            // be refreshed as the status changes.
            case 4:
                button.setText(ad.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            // Any status not listed falls back to the same text as a non-app ad.
            default:
                button.setText("查看详情");
                break;
        }
    }
}
