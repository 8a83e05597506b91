package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * The AP SDK's shared helpers: error handling, screen facts and resource lookups by name.
 */
public class CoreUtils {
    private static final String TAG = "CoreUtils";

    /**
     * An error the SDK caught: logged, never thrown on.
     */
    public static void handleExceptions(Throwable e) {
        LogUtils.w(TAG, "handled", e);
    }

    public static boolean isPhoneInLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isActivityPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The id resource of that name, or -1.
     */
    public static int getIDIdentifier(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return identifier(context, name, "layout");
    }

    private static int identifier(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? -1 : id;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The view's height once measured without constraints.
     */
    public static int getMeasuredHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
