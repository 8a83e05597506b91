package com.video.lizhi.utils;

import android.content.Context;

import com.video.lizhi.R;

/**
 * Whether the app runs with download verification (its setting), which asks the user before an
 * ad's download starts.
 */
public class ADVerificationUtils {

    /**
     * Read from the bool resource on every call.
     */
    public static boolean getIsVFUStarts(Context context) {
        return context.getResources().getBoolean(R.bool.verify_ad_download);
    }
}
