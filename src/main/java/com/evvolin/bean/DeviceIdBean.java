/*
 * Collects device identifiers for a bid request; here only the Android ID and its MD5 are filled,
 * from the app context, and the oaid is copied from UbixAdSetting when the bean is made. The other
 * ids stay empty strings.
 */
package com.evvolin.bean;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.evvolin.UbixAdSetting;
import com.evvolin.util.AndroidUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The device ids sent with a bid request. Ids the app may not read stay empty.
 */
public class DeviceIdBean {
    public String imei = "";
    public String imei_md5 = "";
    public String android_id = "";
    public String android_id_md5 = "";
    /**
     * Read once at construction; a later change to UbixAdSetting.oaid is not seen by an existing
     * bean.
     */
    public String oaid = UbixAdSetting.oaid;
    public String mac = "";
    public String wifi_mac = "";
    public String ssid = "";
    public String imsi = "";

    @SuppressLint("HardwareIds")
    public DeviceIdBean() {
        // If the context is unavailable or the lookup throws, both Android ID fields stay empty.
        try {
            String id = Settings.Secure.getString(AndroidUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null) {
                android_id = id;
                android_id_md5 = md5(id);
            }
        } catch (Exception e) {
            // no context yet
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // Signum 1 makes the digest a positive number, and %032x pads with leading zeros, so a
        // digest starting with byte 0x0a still prints as 32 hex characters beginning "0a".
        return String.format("%032x", new BigInteger(1, digest));
    }
}
