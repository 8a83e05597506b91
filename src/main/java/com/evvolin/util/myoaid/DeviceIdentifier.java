package com.evvolin.util.myoaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.evvolin.UbixAdSetting;

/**
 * The device's advertising id. Without a vendor OAID service on the device, the Android id stands
 * for it; the result is kept in UbixAdSetting.oaid.
 */
public class DeviceIdentifier {

    public static String getOAID(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty or unreadable Android id leaves UbixAdSetting.oaid as it was, and that
            // value is returned.
            if (!TextUtils.isEmpty(id)) {
                UbixAdSetting.oaid = id;
            }
        } catch (Exception e) {
            // keep the fill value
        }
        return UbixAdSetting.oaid;
    }
}
