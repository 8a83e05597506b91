/*
 * Converts px to dp, rounded to the nearest whole dp: 3 px at density 2.0 gives 1.5 + 0.5, so 2.
 */
package com.aldano.library.util;

import android.content.Context;

public class DensityUtil {

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
