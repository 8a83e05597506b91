/*
 * Posts the app id, package name and SDK version as JSON to the server's /launch path and reads
 * the JSON reply. A code of 200 with an sdk_status stores that status and the code in
 * AdRequestManager's launch fields and may update the collection switch; any other outcome goes
 * through fail, which resets the launch state. The listener, when given, hears onSuccess or
 * onError.
 */
package com.evvolin.network;

import android.content.Context;

import com.evvolin.bean.AdConstant;
import com.evvolin.util.AndroidUtils;
import com.evvolin.util.ULog;
import com.solnotec.network.UniteLoadCallbackListener;

import org.json.JSONObject;

/**
 * The launch request: the server says whether ads are open for the app, and whether events are
 * collected. The answer sets the launch state that every ad load reads.
 */
public class SdkLaunchRequest {
    private static SdkLaunchRequest instance;
    private final Context context;

    private SdkLaunchRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SdkLaunchRequest getInstance(Context context) {
        if (instance == null) {
            instance = new SdkLaunchRequest(context);
        }
        return instance;
    }

    public void launch(String appId, final UniteLoadCallbackListener listener) {
        byte[] body;
        try {
            body = new JSONObject()
                    .put("app_id", appId)
                    .put("package_name", AndroidUtils.getPackageName())
                    .put("sdk_version", AdConstant.sdkVersion)
                    .toString().getBytes("UTF-8");
        } catch (Exception e) {
            // This failure is reported on the calling thread, before any request is sent.
            fail(listener, CallBackUtil.NETWORK_ERROR, e.getMessage());
            return;
        }
        CallBackUtil.post(CallBackUtil.url(context, "/launch"), "application/json", body, new CallBackUtil.CallBackDefault() {
            @Override
            public void onResponse(byte[] answer) {
                try {
                    JSONObject json = new JSONObject(new String(answer, "UTF-8"));
                    // getInt throws when code is missing or not numeric, which ends in the catch
                    // below.
                    int code = json.getInt("code");
                    // A server refusal keeps the server's code, e.g. 403 becomes launchCode -403.
                    if (code != 200) {
                        fail(listener, code, json.optString("msg"));
                        return;
                    }
                    // sdk_status is required; if it is missing, the throw comes before launchCode
                    // or collectStatus change.
                    AdRequestManager.launchType = json.getInt("sdk_status");
                    AdRequestManager.launchCode = code;
                    // collect_status is optional; when absent the current switch is kept.
                    AdConstant.collectStatus = json.optInt("collect_status", AdConstant.collectStatus);
                    ULog.d("launch ok, sdk status " + AdRequestManager.launchType);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } catch (Exception e) {
                    fail(listener, CallBackUtil.NETWORK_ERROR, "bad launch answer: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                fail(listener, code, msg);
            }
        });
    }

    /**
     * A failed launch leaves the state unknown (0) with a negative code, so the next ad load
     * launches again.
     */
    private static void fail(UniteLoadCallbackListener listener, int code, String msg) {
        AdRequestManager.launchType = 0;
        // Codes are stored non-positive: -1 stays -1, 500 becomes -500, 0 stays 0, so a failed
        // launch never reads as 200.
        AdRequestManager.launchCode = code < 0 ? code : -code;
        ULog.e("launch failed " + code + " " + msg);
        if (listener != null) {
            // The listener gets the code as received, not the negated one.
            listener.onError(code, msg);
        }
    }
}
