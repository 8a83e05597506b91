/*
 * Process-wide entry point of the ad SDK. getInstance creates one shared manager and fetches the
 * OAID before the first construction. lanuchSDK then stores the app id, sets up logging, restores
 * cached events and sends them, registers a package-install receiver and starts the launch
 * request. retryLanuchSDK repeats only the launch request and reads the app id stored by
 * lanuchSDK, so it must follow that call. destroy unregisters the receiver.
 */
package com.evvolin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.evvolin.bean.AdConstant;
import com.evvolin.bean.EventBean;
import com.evvolin.data.daq.Event;
import com.evvolin.download.ApkInstallBroadcaseReceiver;
import com.evvolin.network.EventReportManager;
import com.evvolin.network.SdkLaunchRequest;
import com.evvolin.util.AndroidUtils;
import com.evvolin.util.ULog;
import com.evvolin.util.USharePreUtil;
import com.evvolin.util.myoaid.DeviceIdentifier;
import com.solnotec.network.UniteLoadCallbackListener;

public class UbixAdManger {
    private ApkInstallBroadcaseReceiver mApkInstallBroadcastReceiver;
    /**
     * The context passed to the first getInstance call; later calls return the existing manager
     * and ignore their context.
     */
    private Context context;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile UbixAdManger manger;
    private String appId;

    public enum NetEnvironment {
        TEST,
        ONLINE
    }

    /**
     * Static and shared by every caller; defaults to ONLINE.
     */
    public static NetEnvironment sNetEnvironment = NetEnvironment.ONLINE;

    private UbixAdManger(Context context) {
        this.context = context;
    }

    public static UbixAdManger getInstance(Context context) {
        if (manger == null) {
            synchronized (UbixAdManger.class) {
                if (manger == null) {
                    //初始化oaid
                    DeviceIdentifier.getOAID(context);
                    manger = new UbixAdManger(context);
                }
            }
        }

        return manger;
    }

    private void initInfo() {
        AdConstant adConstant = new AdConstant();
        adConstant.initAdInfo(context, appId);
        // 恢复本地缓存的事件（最多30条）
        for (int i = 0; i < EventReportManager.CACHE_SIZE; i++) {
            if (USharePreUtil.getObject(context, EventReportManager.CACHE_KEY + i) == null) {
                break;
            } else {
                EventBean eventBean = (EventBean) USharePreUtil.getObject(context, EventReportManager.CACHE_KEY + i);
                Event event = EventBean.getEvent(eventBean);
                EventReportManager.getInstance(context).getEventList().add(event);
            }
        }
        try {
            // Sends the restored list right away; any exception is swallowed so that a failed
            // report does not stop lanuchSDK.
            EventReportManager.getInstance(context).report(null);
        } catch (Exception e) {
        }
    }

    private void registerApkInstallBroadcastReceiver() {
        try {
            // Guards against registering the receiver twice when lanuchSDK runs more than once.
            if (mApkInstallBroadcastReceiver != null) {
                return;
            }
            mApkInstallBroadcastReceiver = new ApkInstallBroadcaseReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addDataScheme("package");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Registered on the application context rather than the caller's context; any
            // Throwable is swallowed.
            context.getApplicationContext().registerReceiver(mApkInstallBroadcastReceiver, filter);
        } catch (Throwable e) {
        }
    }

    /**
     * The field is cleared, so a later launch registers the receiver again.
     */
    public void destroy() {
        try {
            if (mApkInstallBroadcastReceiver != null) {
                context.getApplicationContext().unregisterReceiver(mApkInstallBroadcastReceiver);
                mApkInstallBroadcastReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    public void lanuchSDK(final Context context, String appId, final UniteLoadCallbackListener adLoadCallbackListener) {
        AndroidUtils.setContext(context.getApplicationContext());
        // Must be stored before initInfo and retryLanuchSDK, both of which read this field.
        this.appId = appId;
        //初始化环境设置
        ULog.init();
        initInfo();
        registerApkInstallBroadcastReceiver();
        retryLanuchSDK(adLoadCallbackListener);
        Log.d("----ubixsdk", AdConstant.sdkVersion);
    }

    public void retryLanuchSDK(UniteLoadCallbackListener adLoadCallbackListener) {
        ULog.e("----------SDK retryLanuchSDK ");
        SdkLaunchRequest.getInstance(context).launch(appId, adLoadCallbackListener);
    }

    /**
     * 是否开启debug模式
     *
     * @param isDebug true日志开启，false日志关闭
     */
    public void setDebugLog(boolean isDebug) {
        ULog.isDebug = isDebug;
    }

    public void setTestEnvironment(boolean isTestEnvironment) {
        // Only switches to TEST; passing false leaves the static setting as it was, so this method
        // cannot switch the environment back.
        if (isTestEnvironment) {
            sNetEnvironment = NetEnvironment.TEST;
        }
    }


}
