/*
 * Static helpers built around one shared Context that setContext stores and the app-info methods
 * read. While it is null, getPackageName, getAppName and getVersionName return "", but
 * getAppBitmap throws. adClickAction uses the context passed to it instead. It picks a path from
 * the ad's interaction type and hands off either to ApkDownloader or to the private open helper,
 * which starts a view activity for a URL.
 */
package com.evvolin.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.evvolin.download.ApkDownloader;
import com.evvolin.pb.api.Ad;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Holds the SDK's context and tells about the app and the device; performs an ad's click action.
 */
public class AndroidUtils {
    /**
     * Public and mutable, so callers can replace it without setContext; it stays null until
     * something sets it.
     */
    public static Context context;

    public static void setContext(Context context) {
        AndroidUtils.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return TextUtils.isEmpty(agent) ? "UNKNOWN" : agent;
    }

    public static String getAppName() {
        // Any failure, including a null context, yields "" rather than an exception.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName() {
        try {
            // Flags 0 asks only for basic package info; a missing versionName is mapped to "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of this device that is not the loopback one, or "".
     */
    public static String getHostIp() {
        try {
            // Interfaces and addresses are scanned in the order the system returns them, so with
            // several networks up, whichever comes first wins; IPv6 addresses are skipped.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            ULog.e(e);
        }
        return "";
    }

    public static Bitmap getAppBitmap() {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // An icon that is already a bitmap is returned as is; any other drawable is drawn onto a
        // new ARGB bitmap.
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Drawables without an intrinsic size report -1; clamping to 1 keeps createBitmap from
        // throwing on a zero or negative size.
        int width = Math.max(icon.getIntrinsicWidth(), 1);
        int height = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * What a click on an ad does: a download ad (interaction type 2) downloads its APK, a deeplink
     * ad (3) opens its deeplink and falls back to the landing page, any other opens the landing page.
     */
    public static void adClickAction(Ad.MaterialMeta meta, String adType, String placementId, Context context, String requestId) {
        if (meta == null) {
            return;
        }
        ULog.d("click " + placementId + " type " + adType + " request " + requestId);
        // A download ad with an empty download URL falls through to the landing page. So does a
        // deeplink ad whose deeplink is empty or has no activity to handle it.
        if (meta.getInteractionType() == 2 && !TextUtils.isEmpty(meta.getDownloadUrl())) {
            ApkDownloader.download(context, meta.getDownloadUrl(), meta.getAppName());
            return;
        }
        if (meta.getInteractionType() == 3 && open(context, meta.getDeeplinkUrl())) {
            return;
        }
        open(context, meta.getLandingPage());
    }

    /**
     * Returns true only when an activity was started, so the caller can try the next URL.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    private static boolean open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
