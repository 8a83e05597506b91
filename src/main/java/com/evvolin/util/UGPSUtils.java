/*
 * A lazily created singleton that holds the application context. It reads the last known location
 * from enabled providers once coarse location is granted, and it also offers a static time-zone id
 * lookup.
 */
package com.evvolin.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.TimeZone;

/**
 * The last known location, when the app may read it, and the time zone.
 */
public class UGPSUtils {
    private static UGPSUtils instance;
    private final Context context;

    private UGPSUtils(Context context) {
        // Keeping the application context means the singleton does not hold an activity; contexts
        // passed to later getInstance calls are ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized UGPSUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UGPSUtils(context);
        }
        return instance;
    }

    /**
     * Latitude and longitude; both 0 when no location is known or allowed.
     */
    public double[] getLatAndLog() {
        double[] latLng = new double[2];
        try {
            // Only the coarse permission is checked; without it the array stays {0, 0}, the same
            // as when no provider has a location.
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return latLng;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The first enabled provider with a cached fix wins; no new fix is requested, so the
            // value may be old.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    latLng[0] = location.getLatitude();
                    latLng[1] = location.getLongitude();
                    break;
                }
            }
        } catch (Exception e) {
            ULog.e(e);
        }
        return latLng;
    }

    public static String getLocalTzName() {
        return TimeZone.getDefault().getID();
    }
}
