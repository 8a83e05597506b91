/*
 * Holds the SDK's static configuration and shared state, and builds outgoing bid requests.
 * initAdInfo runs at launch: it points AndroidUtils at the context, caches the user agent and app
 * id in static fields, records the first launch time once and counts launches in shared
 * preferences. initBidRequest later reads those statics, together with adSetting and fresh device,
 * app and location data, to assemble a protobuf BidRequest for one ad slot. The statics are
 * process-wide, so every caller sees the same app id, user agent and settings.
 */
package com.evvolin.bean;

import android.content.Context;

import com.evvolin.UbixAdSetting;
import com.evvolin.pb.api.AdSlot;
import com.evvolin.pb.api.BidRequest;
import com.evvolin.pb.api.Size;
import com.evvolin.pb.api.User;
import com.evvolin.util.AndroidUtils;
import com.evvolin.util.ScreenUtil;
import com.evvolin.util.UGPSUtils;
import com.evvolin.util.USharePreUtil;

public class AdConstant {

    /**
     * Set by initAdInfo and empty until then; initBidRequest copies it into the request's app id.
     */
    public static String appId = ""; //当前项目
    public static final boolean isDebug = false;
    public static final String sdkVersion = "1.3.4.0";
    public static final String pbType = "2";
    public static final String pbVersion = "3.18.1";
    public static final String publishTime = "2022-05-12 16:00";
    public static final String adTypeSplash = "1";//开屏广告
    public static final String adTypeFeed = "2";//信息流广告

    public static final String opt_click_time = "opt_click_time";
    public static final String cr_times_used = "cr_times_used";
    public static final String opt_click_interval = "opt_click_interval";
    /**
     * Milliseconds: hour is 3,600,000 and oneDay 86,400,000. The product 1000 × 60 × 60 fits in an
     * int before it is widened to long.
     */
    public static final long hour = 1000 * 60 * 60;
    public static final long oneDay = 24 * hour;

    public static int collectStatus = 1;  //PKG日志采集状态 1 采集 2不采集
    public static final int sdkOpen = 1; //SDK状态 1 开启  2关闭
    public static final int sdkClose = 2; //SDK状态 1 开启  2关闭
    public static final int collectClose = 2; //PKG日志采集状态 1 采集 2不采集

    public static String userAgent = "UNKNOWN";
    /**
     * Default setting whose strings are UNKNOWN and whose age and gender are 0.
     */
    public static UbixAdSetting adSetting = new UbixAdSetting.SettingBuilder().build();

    /**
     * Constant holder; interface fields are implicitly public, static and final.
     */
    public interface ErrorCode {

        int adParamsError = 1000;
        int noAd = -2000;
    }

    public interface ErrorMsg {

        String adParamsError = "缺少参数或者参数错误";
        String noADMsg = "暂时无广告";
    }

    public void initAdInfo(Context context, String appid) {
        AndroidUtils.context = context;
        userAgent = AndroidUtils.getUserAgent();

        AdConstant.appId = appid;

        // Stores the first launch time only when the stored value is not positive, so later
        // launches keep the original timestamp.
        if (USharePreUtil.getLong(context, "firsttime") <= 0) {
            USharePreUtil.putLong(context, "firsttime", System.currentTimeMillis());
        }

        // Reads the previous count, which defaults to 0 on the first launch.
        int opentimes = USharePreUtil.getInt(context, "opentimes", 0);
        // Counts this launch.
        USharePreUtil.putInt(context, "opentimes", opentimes + 1);

    }

    /**
     * Builds a bid request for one slot.
     */
    public BidRequest initBidRequest(Context context, int adtype, String slotid, String requestId, int supportMacro) {
        // Rebuilds the default setting if adSetting was set to null, so the publisher id, age,
        // gender and uid below never come from a null object.
        if (adSetting == null) {
            adSetting = new UbixAdSetting.SettingBuilder().build();
        }
        //------------------------创建广告位信息----------------------------//
        AdSlotBean adSlotBean = new AdSlotBean();
        // Only is_support_dpl is taken from AdSlotBean; the slot id and ad type come from the
        // arguments.
        AdSlot.Builder adSlotBuilder = AdSlot.newBuilder().setId(slotid).setAdType(adtype).setIsSupportDpl(adSlotBean.is_support_dpl);
        AdSlot.CreativeSpecs.Builder creativeSpecsBuilder = AdSlot.CreativeSpecs.newBuilder();
        // The accepted creative size is the screen width by 67% of that width, truncated. A width
        // of 1080 gives 1080 × 723, because 723.6 is cut down.
        AdSlot adSlot = adSlotBuilder.addAcceptedCreativeSpecs(creativeSpecsBuilder.addAcceptedSizes(Size.newBuilder().setWidth(ScreenUtil.getInstance().getScreenWidth(context)).setHeight((int) (ScreenUtil.getInstance().getScreenWidth(context) * 0.67)).build()).setCreativeType(2).build()).build();
//------------------------创建app信息----------------------------//
        AppBean app = new AppBean();
        app.app_id = appId;
        // Index 0 is read as latitude and index 1 as longitude below, so the array needs at least
        // two entries.
        double[] latLng = UGPSUtils.getInstance(context).getLatAndLog();
        com.evvolin.pb.api.App uapp = com.evvolin.pb.api.App.newBuilder().setAppId(app.app_id)
                .setName(app.name).setPackageName(app.package_name).setVersion(app.version)
                .setGeo(com.evvolin.pb.api.App.Geo.newBuilder().setLocalTzName(UGPSUtils.getLocalTzName())
                        .setLatitude(latLng[0]).setLongitude(latLng[1]).build())
                .setIsPaidApp(app.is_paid_app).setPublisherId(adSetting.publisherId).build();
//------------------------创建终端did----------------------------//
        DeviceIdBean deviceIdBean = new DeviceIdBean();

        //创建DeviceId
        com.evvolin.pb.api.Device.DeviceId deviceId = com.evvolin.pb.api.Device.DeviceId.newBuilder()
                .setImei(deviceIdBean.imei).setImeiMd5(deviceIdBean.imei_md5).setAndroidId(deviceIdBean.android_id)
                .setAndroidIdMd5(deviceIdBean.android_id_md5).setOaid(deviceIdBean.oaid).setMac(deviceIdBean.mac)
                .setWifiMac(deviceIdBean.wifi_mac).setSsid(deviceIdBean.ssid).setImsi(deviceIdBean.imsi).build();
//------------------------创建终端device信息----------------------------//
        MobileBean device = new MobileBean();

        // Device fields come from a MobileBean created for this request, while the screen size is
        // read from ScreenUtil as the full width by the full height.
        com.evvolin.pb.api.Device ubixDevice = com.evvolin.pb.api.Device.newBuilder().setDeviceType(device.device_type)
                .setOsType(device.os_type).setOsVersion(device.os_version).setVendor(device.vendor)
                .setModel(device.model).setHwMachine(device.hw_machine).setHwModel(device.hw_model)
                .setLanguage(device.language).setConnType(device.conn_type)
                .setScreenSize(Size.newBuilder().setWidth(ScreenUtil.getInstance().getScreenWidth(context))
                        .setHeight(ScreenUtil.getInstance().getScreenHeight(context)).build())
                .setDpi(device.dpi).setDeviceName(device.device_name).setOrientation(device.orientation)
                .setCarrierType(device.carrier_type).setCarrierCode(device.carrier_code)
                .setCpuNum(device.cpu_num).setDiskCapacity(device.disk_capacity).setMemCapacity(device.mem_capacity)
                .setBatteryPower(device.battery_power).setDid(deviceId).setStartupTime(device.startup_time)
                .setMbTime(device.mb_time).build();

        // User fields come from the static adSetting, so they reflect whichever setting was last
        // assigned.
        User user = User.newBuilder().setAge(adSetting.age).setGender(adSetting.gender).setUid(adSetting.userId).build();

        // Joins the user, app, device and the single slot; the user agent and IPv4 address are
        // added last.
        BidRequest.Builder bidRequestBuilder = BidRequest.newBuilder()
                .setRequestId(requestId)
                .setIsSupportMacro(supportMacro)
                .setApiVersion(sdkVersion)
                .setUser(user)
                .setApp(uapp)
                .setDevice(ubixDevice).addAdSlots(adSlot).setUa(AdConstant.userAgent).setIpv4(AndroidUtils.getHostIp()).setIsSupportMacro(1);
        return bidRequestBuilder.build();
    }
}
