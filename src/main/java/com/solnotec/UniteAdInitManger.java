/*
 * Starts the SDK. A lanuchSDK overload stores the app id, app key and application context.
 * launchNetwork then resets the init status, hands the context to the threading and utility
 * classes, sets logging, installs an exception handler, reports a launch event and asks
 * InitNetworkManager to request init. appId is a static field, while appKey and context belong to
 * the lazily created singleton. retryLanuchSDK reuses the stored id and key, so without an earlier
 * launch it sends the empty defaults. The init response is cached through setResponse/getResponse
 * until onDestory clears it.
 */
package com.solnotec;

import android.content.Context;
import android.text.TextUtils;

import com.evvolin.util.AndroidUtils;
import com.evvolin.util.ULog;
import com.solnotec.bean.AdConstant;
import com.solnotec.network.UniteLoadCallbackListener;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.ReportClient;
import com.solnotec.pb.api.Response;
import com.solnotec.util.ThreadUtils;
import com.solnotec.util.UbixDataExceptionHandler;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class UniteAdInitManger {
    private static UniteAdInitManger instance = null;
    private Response response;
    private String appKey = "";
    private Context context;
    public static String appId = "";

    /**
     * volatile, so a write on one thread is seen by readers on others; launchNetwork resets it to
     * 0 at the start of each launch, and initStatus() returns it.
     */
    public static volatile int initStatusCode;
    /**
     * Within this code only checkLogSwitch sets it, from the presence of a marker file;
     * launchNetwork then passes it to ULog.setDebug.
     */
    public static boolean debugLogEnabled;

    /**
     * Sent as sdkPublishTime in the launch report and used as the prefix of the console lines in
     * checkLogSwitch.
     */
    private static final String INIT_MD_TIME = "2022-05-12 14:23";

    private UniteAdInitManger() {
    }

    private static void checkLogSwitch() {
        // The whole lookup is inside the try, so a null cache dir or missing context is caught and
        // printed, and debugLogEnabled keeps its earlier value.
        try {
            // a marker file in the external cache dir forces debug logging on
            File dirFile = AndroidUtils.getContext().getExternalCacheDir();
            // Only whether this file exists is checked; its contents are never read.
            String path = dirFile.getPath() + File.separator + "@logopen@";
            File file = new File(path);
            if (file.exists()) {
                System.out.println("------" + INIT_MD_TIME + "强制开启log");
                debugLogEnabled = true;
            } else {
                debugLogEnabled = false;
            }
        } catch (Throwable e) {
            System.out.println("------" + INIT_MD_TIME + " 强制开启log失败 e " + (null == e ? "Throwable null" : e.getMessage()));
        }
    }


    public static UniteAdInitManger getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (UniteAdInitManger.class) {
                if (instance == null)
                    instance = new UniteAdInitManger();

            }
        }
        return instance;
    }

    /**
     * 获取接口response
     */
    public Response getResponse() {
        return response;
    }

    public int initStatus() {

        return initStatusCode;
    }

    private void launchNetwork(boolean isDebug, UniteLoadCallbackListener callbackListener) {

        initStatusCode = 0;

        // AndroidUtils must get the context before checkLogSwitch runs, because that method reads
        // it through AndroidUtils.getContext().
        ThreadUtils.init(context);
        AndroidUtils.setContext(context);

        checkLogSwitch();

        ULog.setDebug(debugLogEnabled);
        UbixDataExceptionHandler.install();

        HashMap<String, String> mdInitInfoMap = new HashMap<>();
        // A JSON failure is only printed; the report still goes out, with an empty map if "extra"
        // was never put.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appid", appId);
            jsonObject.put("appkey", appKey);
            jsonObject.put("sdkPublishTime", INIT_MD_TIME);
            String json = jsonObject.toString();
            mdInitInfoMap.put("extra", json);

            ULog.eNoClassName("------lanuchNetwork", " json: " + jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        ReportClient.getInstance(context).report("status_md_launch", mdInitInfoMap);

        // The false flag marks a first attempt; retryLanuchSDK passes true.
        InitNetworkManager.getInstance(context).requestInit(appId, appKey, callbackListener, false);


    }

    /**
     * 主动启用网络请求
     */
    public void lanuchSDK(Context context, UbixInitConfig initConfig, UniteLoadCallbackListener callbackListener) {

        // No config or no appId ends here; the listener, if given, hears why.
        if (initConfig == null || TextUtils.isEmpty(initConfig.appId)) {
            if (callbackListener != null) {
                callbackListener.onError(AdConstant.ErrorCode.serverSettingError, "初始化失败，请传入正确的APPID");
            }
            return;
        }

        // The application context is kept so that the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        appId = initConfig.appId;
        appKey = initConfig.appKey;

        launchNetwork(initConfig.debug, callbackListener);
    }

    public void lanuchSDK(Context context, String appId, String appKey, UniteLoadCallbackListener callbackListener) {
        UniteAdInitManger.appId = appId;
        this.appKey = appKey;
        this.context = context.getApplicationContext();

        launchNetwork(false, callbackListener);
    }

    /**
     * 重试初始化
     */
    public void retryLanuchSDK(UniteLoadCallbackListener callbackListener) {
        // Falls back to the context in AndroidUtils when no launch has stored one.
        if (context == null)
            context = AndroidUtils.getContext();
        InitNetworkManager.getInstance(context).requestInit(appId, appKey, callbackListener, true);
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Changes ULog directly without touching debugLogEnabled, so the next launch sets logging
     * again from the marker file.
     */
    public void setDebugLog(boolean isDebug) {
        ULog.setDebug(isDebug);
    }


    /**
     * Only the cached response is dropped; the stored id, key and context remain for a later
     * retry.
     */
    public void onDestory() {
        response = null;
    }

}
