/*
 * Builds a protobuf init request from the app's ids and the device's details, posts it to the
 * server address read from the app's setting, and parses the protobuf answer. An answer whose
 * status is the open or the close status is stored in UniteAdInitManger and marks init successful.
 * Its sources' app ids, one per platform, then start the platform SDKs through InitManger before
 * the caller hears of success. An unreadable answer, any other status or a network failure goes
 * through fail, which marks init failed and reports the error.
 */
package com.solnotec.network;

import android.content.Context;
import android.os.Build;

import com.evvolin.UbixAdSetting;
import com.evvolin.network.CallBackUtil;
import com.evvolin.util.AndroidUtils;
import com.evvolin.util.ULog;
import com.solnotec.UniteAdInitManger;
import com.solnotec.adadapter.init.InitManger;
import com.solnotec.bean.AdConstant;
import com.solnotec.pb.api.Request;
import com.solnotec.pb.api.Response;
import com.solnotec.pb.api.SdkConfig;

import java.util.HashMap;

/**
 * Sends the mediation's init request to the config server. A successful answer is kept in
 * UniteAdInitManger, sets the init status, and starts each platform SDK that it gives an app id.
 */
public class InitNetworkManager {
    /**
     * 1: an ad load made before init has ended waits for it.
     */
    public static int initMode = 1;
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAILED = 2;

    /**
     * One instance per process, holding the application context so that no activity is kept alive
     * by it.
     */
    private static InitNetworkManager instance;
    private final Context context;

    private InitNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized InitNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new InitNetworkManager(context);
        }
        return instance;
    }

    public void requestInit(String appId, String appKey, final UniteLoadCallbackListener callback, boolean isRetry) {
        // Null ids are sent as empty strings, since protobuf setters do not accept null.
        Request request = Request.newBuilder()
                .setTimestamp(String.valueOf(System.currentTimeMillis()))
                .setSdkVersion(AdConstant.sdkVersion)
                .setLogReady(ULog.isDebug)
                .setApp(Request.App.newBuilder()
                        .setAppId(appId == null ? "" : appId)
                        .setAppKey(appKey == null ? "" : appKey)
                        .setPackageName(context.getPackageName())
                        .setAppName(AndroidUtils.getAppName())
                        .setVersion(AndroidUtils.getVersionName()))
                .setDevice(Request.Device.newBuilder()
                        .setOsType(1)
                        .setOsVersion(Build.VERSION.RELEASE)
                        .setVendor(Build.MANUFACTURER)
                        .setModel(Build.MODEL)
                        .setOaid(UbixAdSetting.oaid))
                .build();
        ULog.e("init request, retry " + isRetry);
        String server = CallBackUtil.setting(context, ReportClient.SERVER);
        // A missing server setting passes a null address to the post rather than "null/init".
        CallBackUtil.post(server == null ? null : server + "/init", "application/x-protobuf", request.toByteArray(),
                new CallBackUtil.CallBackDefault() {
                    @Override
                    public void onResponse(byte[] body) {
                        Response response;
                        try {
                            response = Response.parseFrom(body);
                        } catch (Exception e) {
                            fail(callback, CallBackUtil.NETWORK_ERROR, "bad init answer: " + e.getMessage());
                            return;
                        }
                        // Both the open and the close status count as a valid answer; only other
                        // statuses fail.
                        if (response.getStatus() != AdConstant.sdkOpen && response.getStatus() != AdConstant.sdkClose) {
                            fail(callback, response.getStatus(), "init refused");
                            return;
                        }
                        // The response is stored before the status turns to success and before any
                        // SDK starts, so code that sees success finds the response.
                        UniteAdInitManger.getInstance().setResponse(response);
                        UniteAdInitManger.initStatusCode = INIT_SUCCESS;
                        HashMap<String, String> appIds = new HashMap<>();
                        // Nothing fills appKeys here, so initSdk receives an empty key map.
                        HashMap<String, String> appKeys = new HashMap<>();
                        for (Response.Strategy strategy : response.getStrategyList()) {
                            putAppIds(appIds, strategy.getBiddingListList());
                            putAppIds(appIds, strategy.getWaterfallListList());
                        }
                        // initSdk is called before the caller's onSuccess.
                        InitManger.getInstance(context).initSdk(appIds, appKeys);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        fail(callback, code, msg);
                    }
                });
    }

    /**
     * Each platform's app id, keyed by the platform's name, as InitManger reads them.
     */
    private static void putAppIds(HashMap<String, String> appIds, java.util.List<SdkConfig> configs) {
        for (SdkConfig config : configs) {
            // The first non-empty app id for a platform is kept: bidding lists come before
            // waterfall lists, and strategies go in answer order. A bidding source with id "111"
            // and a later waterfall source of the same platform with "222" leave "111"; a source
            // with an empty id adds nothing.
            if (!config.getAppId().isEmpty() && !appIds.containsKey("" + config.getPlatformId())) {
                appIds.put("" + config.getPlatformId(), config.getAppId());
            }
        }
    }

    private static void fail(UniteLoadCallbackListener callback, int code, String msg) {
        // The failed status is set even when the callback is null, so readers of initStatusCode
        // still see the failure.
        UniteAdInitManger.initStatusCode = INIT_FAILED;
        ULog.e("init failed " + code + " " + msg);
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
