package com.ap.android.trunk.sdk.ad.utils;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ap.android.trunk.sdk.core.APCore;

/**
 * The marks the SDK lays over a platform's ad.
 */
public class SdkMaterialUtils {

    /**
     * The "JD ad" mark, or null before the SDK has a context.
     */
    public static View getJDAdMarkView() {
        if (APCore.getContext() == null) {
            return null;
        }
        // Built on the application context, so the mark holds no activity.
        TextView mark = new TextView(APCore.getContext());
        mark.setText("京东广告");
        mark.setTextSize(10);
        mark.setTextColor(Color.WHITE);
        // The 0x66 alpha makes the black about 40% opaque behind the white text.
        mark.setBackgroundColor(0x66000000);
        return mark;
    }

    /**
     * The gravities are OR-ed into one, as in TOP | RIGHT; an empty array gives gravity 0.
     */
    public static ViewGroup.LayoutParams getSplashAdMarkPoint(int[] gravities) {
        int gravity = 0;
        for (int one : gravities) {
            gravity |= one;
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }
}
