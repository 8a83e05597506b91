/*
 * Snapshot of device facts for a bid request, taken when the bean is built. Build, runtime and
 * clock values are field initializers; the constructor then adds screen density, orientation, disk
 * size and connection type from the app context, and with no context leaves them at 0.
 */
package com.evvolin.bean;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.evvolin.util.AndroidUtils;

import java.util.Locale;

/**
 * The device facts sent with a bid request.
 */
public class MobileBean {
    public int device_type = 1;//1 手机 2 平板
    public int os_type = 1;//1 Android
    public String os_version = Build.VERSION.RELEASE;
    public String vendor = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public String hw_machine = Build.HARDWARE;
    public String hw_model = Build.PRODUCT;
    public String language = Locale.getDefault().getLanguage();
    public int conn_type;//0-未知 1-Ethernet 2-WI-FI 3-无线蜂窝网络 4-2G 5-3G 6-4G 7-5G
    public int dpi;
    public String device_name = Build.DEVICE;
    public int orientation;//0-未知 1-竖向 2-横向
    public int carrier_type;
    public int carrier_code;
    public int cpu_num = Runtime.getRuntime().availableProcessors();
    public long disk_capacity;
    /**
     * maxMemory is this VM's heap limit, not the device's physical RAM.
     */
    public long mem_capacity = Runtime.getRuntime().maxMemory();
    public int battery_power;
    /**
     * Wall clock minus time since boot gives the boot moment in epoch milliseconds.
     */
    public long startup_time = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    public long mb_time = System.currentTimeMillis();

    public MobileBean() {
        Context context = AndroidUtils.getContext();
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        dpi = metrics.densityDpi;
        int screen = context.getResources().getConfiguration().orientation;
        // Portrait maps to 1, landscape to 2, any other value to 0.
        orientation = screen == Configuration.ORIENTATION_PORTRAIT ? 1 : screen == Configuration.ORIENTATION_LANDSCAPE ? 2 : 0;
        // Total size in bytes of the partition that holds the app's files directory.
        disk_capacity = context.getFilesDir().getTotalSpace();
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                // Only three codes come from here: Wi-Fi 2, Ethernet 1, any other active network
                // 3; with no active network it stays 0.
                conn_type = info.getType() == ConnectivityManager.TYPE_WIFI ? 2
                        : info.getType() == ConnectivityManager.TYPE_ETHERNET ? 1 : 3;
            }
        } catch (Exception e) {
            // Any failure reading the network leaves the type at 0, unknown.
            conn_type = 0;
        }
    }
}
