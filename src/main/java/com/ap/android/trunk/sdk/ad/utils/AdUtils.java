/*
 * Converts dp to px, rounded to the nearest px: 50 dp at density 1.5 gives 75.5, truncated to 75.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;

public class AdUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
