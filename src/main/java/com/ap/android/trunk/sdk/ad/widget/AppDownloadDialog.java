/*
 * Shows an app's info in a confirm dialog; OK runs the given listener and Cancel only closes the
 * dialog.
 */
package com.ap.android.trunk.sdk.ad.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ap.android.trunk.sdk.ad.AdAppInfo;

/**
 * Shows an app's info before its download; confirming starts the download.
 */
public class AppDownloadDialog {

    public static void show(Activity activity, AdAppInfo info, DialogInterface.OnClickListener onConfirm) {
        // A null or finishing activity gets no dialog, and then the confirm listener is never
        // called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null info is shown as the text null.
        new AlertDialog.Builder(activity)
                .setMessage(String.valueOf(info))
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
