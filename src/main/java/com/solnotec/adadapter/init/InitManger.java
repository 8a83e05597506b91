/*
 * Starts each third-party ad platform whose key appears in an id map, at most once per instance.
 * initSdk checks each SdkConfig.Platform constant, using its string form as the key, and calls the
 * matching private method. Each of those methods checks SDKStatus.isPlatformCanload, builds
 * PlatformInitParams, loads a PlatformInitializer by class name through reflection and calls init
 * on it. All of them except initUbix and initKuaishou then send a "status_md_sdk_launch" report.
 * Exceptions are caught inside each method, so a failing platform does not stop the ones after it.
 */
package com.solnotec.adadapter.init;

import android.content.Context;

import com.evvolin.util.AndroidUtils;
import com.evvolin.util.ULog;
import com.solnotec.adadapter.PlatformInitParams;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.bean.SDKStatus;
import com.solnotec.network.AdEventParams;
import com.solnotec.network.ReportClient;
import com.solnotec.pb.api.SdkConfig;

import java.util.HashMap;

public class InitManger {
    private static InitManger instance = null;
    private Context context;

    /**
     * Set before any platform starts, so a second initSdk call does nothing even if every platform
     * failed.
     */
    private boolean initialized = false;
    private InitManger(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static InitManger getInstance(Context context) {

        if (instance == null) {
            synchronized (InitManger.class) {
                if (instance == null)
                    instance = new InitManger(context);
            }
        }

        return instance;
    }

    /**
     * appIdMap must be non-null, or get() throws after initialized is already true and no later
     * call will retry. appKeyMap is read for only one platform.
     */
    public void initSdk(HashMap<String, String> appIdMap, HashMap<String, String> appKeyMap) {
        if(initialized) return;
        initialized = true;
        // Keys are the enum constant concatenated with "", which gives its name. The order is
        // fixed, and a missing key or null value just skips that platform.
        if (appIdMap.get("" + SdkConfig.Platform.UBIX) != null)
            initUbix(appIdMap.get("" + SdkConfig.Platform.UBIX));

        if (appIdMap.get("" + SdkConfig.Platform.JINGMEI) != null)
            initJingmei(appIdMap.get("" + SdkConfig.Platform.JINGMEI));

        if (appIdMap.get("" + SdkConfig.Platform.KUAISHOU) != null)
            initKuaishou(appIdMap.get("" + SdkConfig.Platform.KUAISHOU));

        if (appIdMap.get("" + SdkConfig.Platform.PANGLE) != null)
            initPangle(appIdMap.get("" + SdkConfig.Platform.PANGLE));
        if (appIdMap.get("" + SdkConfig.Platform.BAIDU) != null)
            initBaidu(appIdMap.get("" + SdkConfig.Platform.BAIDU));

        if (appIdMap.get("" + SdkConfig.Platform.SIGMOB) != null)
            initSigmob(appIdMap.get("" + SdkConfig.Platform.SIGMOB), appKeyMap.get("" + SdkConfig.Platform.SIGMOB));

        // For this key only its presence matters; the stored value is not passed on.
        if (appIdMap.get("" + SdkConfig.Platform.HUAWEI) != null)
            initHuawei();
        if (appIdMap.get("" + SdkConfig.Platform.ADHUB) != null)
            initAdHub(appIdMap.get("" + SdkConfig.Platform.ADHUB));

        if (appIdMap.get("" + SdkConfig.Platform.GDT) != null)
            initGdt(appIdMap.get("" + SdkConfig.Platform.GDT));

    }

    private void initUbix(String appId) {
        try {

            // A platform that SDKStatus reports as not loadable is skipped without any report or
            // error.
            if (!SDKStatus.isPlatformCanload(SdkConfig.Platform.UBIX)) return;

            PlatformInitParams params = new PlatformInitParams.Builder()
                    .setAppId(appId)
                    .setAppName(AndroidUtils.getAppName())
                    .setDebug(true)
                    .setShowNotification(true).build();

            // Loaded by name at run time: a missing class throws ClassNotFoundException, and a
            // class that does not implement PlatformInitializer fails the cast. The catch below
            // absorbs both.
            Class clazz = Class.forName("com.solnotec.b.i.b");

            PlatformInitializer ib = (PlatformInitializer) clazz.newInstance();

            // This listener ignores both outcomes; the other platforms pass null, so their
            // initializers have to cope with a null listener.
            ib.init(context, params, new InitCallbackListener() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(ErrorInfo errorInfo) {

                }
            });


        } catch (Exception e) {
        }
    }

    private void initJingmei(String appId) {
        try {

            if (!SDKStatus.isPlatformCanload(SdkConfig.Platform.JINGMEI)) return;

            PlatformInitParams params = new PlatformInitParams.Builder()
                    .setAppId(appId)
                    .setDebug(false).build();

            Class clazz = Class.forName("com.solnotec.b.e.a");

            PlatformInitializer ib = (PlatformInitializer) clazz.newInstance();

            ib.init(context.getApplicationContext(), params, null);

            // The report goes out only if init returned without throwing; the second argument is a
            // per-platform code string handed to AdEventParams.create.
            ReportClient.getInstance(context).report("status_md_sdk_launch", AdEventParams.create(params,"4"));


        } catch (Exception e) {
            ULog.e("--------initJD e " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void initKuaishou(String appId) {
        try {

            if (!SDKStatus.isPlatformCanload(SdkConfig.Platform.KUAISHOU)) return;

            PlatformInitParams params = new PlatformInitParams.Builder()
                    .setAppId(appId)
                    .setAppName(AndroidUtils.getAppName())
                    .setDebug(false)
                    .setShowNotification(true).build();

            Class clazz = Class.forName("com.solnotec.b.f.b");

            PlatformInitializer ib = (PlatformInitializer) clazz.newInstance();

            // No report follows this init.
            ib.init(context, params, null);


        } catch (Exception e) {
            ULog.e("--------initKS e " + (null == e ? "" : e.getMessage()));

            e.printStackTrace();
        }
    }

    private void initPangle(String appId) {
        try {
            SdkConfig.Platform platform = SdkConfig.Platform.PANGLE;
            if (!SDKStatus.isPlatformCanload(platform)) return;
            ULog.e("---------initTT " + appId + " " + platform.name());

            PlatformInitParams params = new PlatformInitParams.Builder()
                    .setAppId(appId)
                    .setAppName(AndroidUtils.getAppName())
                    .setDebug(false)
                    .setShowNotification(true).build();

            Class clazz = Class.forName("com.solnotec.b.h.a");

            PlatformInitializer ib = (PlatformInitializer) clazz.newInstance();

            // Uses the static AndroidUtils.context rather than this manager's context, so it
            // depends on that field having been set beforehand.
            ib.init(AndroidUtils.context, params, null);

            ReportClient.getInstance(context).report("status_md_sdk_launch", AdEventParams.create(params,"1"));
        } catch (Exception e) {
            ULog.e("--------initTT e " + (null == e ? "" : e.getMessage()));
        }
    }

    private void initBaidu(String appId) {
        try {

            if (!SDKStatus.isPlatformCanload(SdkConfig.Platform.BAIDU)) return;

            PlatformInitParams params = new PlatformInitParams.Builder()
                    .setAppId(appId)
                    .setAppName(AndroidUtils.getAppName())
                    .setDebug(false)
                    .setShowNotification(true).build();

            Class clazz = Class.forName("com.solnotec.b.b.d");

            PlatformInitializer ib = (PlatformInitializer) clazz.newInstance();

            ib.init(AndroidUtils.context, params, null);


            ReportClient.getInstance(context).report("status_md_sdk_launch", AdEventParams.create(params,"6"));

        } catch (Exception e) {
            ULog.e("--------initKS e " + (null == e ? "" : e.getMessage()));

        }
    }

    private void initSigmob(String appId, String appKey) {
        try {

            if (!SDKStatus.isPlatformCanload(SdkConfig.Platform.SIGMOB)) return;

            PlatformInitParams params = new PlatformInitParams.Builder()
                    .setAppId(appId)
                    .setAppKey(appKey).build();

            Class clazz = Class.forName("com.solnotec.b.g.a");

            PlatformInitializer ib = (PlatformInitializer) clazz.newInstance();

            ib.init(context, params, null);


            ReportClient.getInstance(context).report("status_md_sdk_launch", AdEventParams.create(params,"8"));
        } catch (Exception e) {
        }
    }

    private void initHuawei() {
        try {

            if (!SDKStatus.isPlatformCanload(SdkConfig.Platform.HUAWEI)) return;

            // The id is fixed to "UNKNOWN" because none is taken from the map.
            PlatformInitParams params = new PlatformInitParams.Builder()
                    .setAppId("UNKNOWN").build();

            Class clazz = Class.forName("com.solnotec.b.d.a");

            PlatformInitializer ib = (PlatformInitializer) clazz.newInstance();

            ib.init(AndroidUtils.context, params, null);


            ReportClient.getInstance(context).report("status_md_sdk_launch", AdEventParams.create(params,"9"));

        } catch (Exception e) {
        }
    }

    private void initAdHub(String appId) {
        try {

            if (!SDKStatus.isPlatformCanload(SdkConfig.Platform.ADHUB)) return;

            PlatformInitParams params = new PlatformInitParams.Builder().setAppId(appId).build();

            Class clazz = Class.forName("com.solnotec.b.a.a");

            PlatformInitializer ib = (PlatformInitializer) clazz.newInstance();

            ib.init(AndroidUtils.context, params, null);


            ReportClient.getInstance(context).report("status_md_sdk_launch", AdEventParams.create(params,"10"));
        } catch (Exception e) {
        }
    }
    private void initGdt(String appId) {
        try {

            if (!SDKStatus.isPlatformCanload(SdkConfig.Platform.GDT)) return;
            // Overwrites the shared AndroidUtils.context with this manager's context. Because this
            // platform is handled last in initSdk, the earlier platforms that read
            // AndroidUtils.context saw its previous value.
            AndroidUtils.context = context;
            PlatformInitParams params = new PlatformInitParams.Builder()
                    .setDebug(false)
                    .setAppId(appId).build();

            Class clazz = Class.forName("com.solnotec.b.c.c");

            PlatformInitializer ib = (PlatformInitializer) clazz.newInstance();

            ib.init(context, params, null);


            ReportClient.getInstance(context).report("status_md_sdk_launch", AdEventParams.create(params,"2"));
        } catch (Exception e) {
            ULog.e("--------initKS e " + (null == e ? "" : e.getMessage()));
            e.printStackTrace();
        }
    }
}
