/*
 * Reports whether an ad platform's SDK is on the classpath, probing one known entry class per
 * platform with Class.forName. The first answer for a platform is cached in a static map and
 * reused for the rest of the process. Callers just ask isPlatformCanload.
 */
package com.solnotec.bean;

import com.solnotec.pb.api.SdkConfig;

import java.util.HashMap;

public class SDKStatus {

    /**
     * Caches the probe result per platform. It is read and written only inside the synchronized
     * static method, which serialises access to this unsynchronised HashMap.
     */
    private static HashMap<SdkConfig.Platform, Boolean> platformStatus = new HashMap<>();

    public SDKStatus() {

    }

    /**
     * On a cache miss the platform is probed once. A missing class throws ClassNotFoundException,
     * which is an Exception, so it lands in the catch block and is cached as false. A platform
     * with no branch, including a null platform, falls to the else and is cached as false.
     */
    public synchronized static boolean isPlatformCanload(SdkConfig.Platform platform) {
        if (platformStatus.get(platform) == null) {
            try {
                if (SdkConfig.Platform.PANGLE == platform) {

                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");

                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.GDT == platform) {

                    Class.forName("com.qq.e.comm.managers.GDTAdSdk");

                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.KUAISHOU == platform) {

                    Class.forName("com.kwad.sdk.api.KsAdSDK");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.JINGMEI == platform) {

                    Class.forName("com.jd.ad.sdk.JadYunSdk");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.UBIX == platform) {

                    Class.forName("com.evvolin.UbixAdManger");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.BAIDU == platform) {
                    Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.SIGMOB == platform) {
                    Class.forName("com.sigmob.windad.WindAds");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.HUAWEI == platform) {
                    Class.forName("com.huawei.hms.ads.HwAds");
                    platformStatus.put(platform, true);
                }else if (SdkConfig.Platform.ADHUB == platform) {
                    Class.forName("com.beizi.fusion.BeiZis");
                    platformStatus.put(platform, true);
                }
                else {
                    // Platforms with no known entry class are cached as unavailable, so later
                    // calls skip probing.
                    platformStatus.put(platform, false);
                }
            } catch (Exception e) {
                platformStatus.put(platform, false);
            }
        }

        if (platformStatus != null && platformStatus.get(platform) != null) {

            return platformStatus.get(platform);
        }

        return false;
    }


}
