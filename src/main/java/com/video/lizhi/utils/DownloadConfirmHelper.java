/*
 * Supplies one shared GDT download-confirm listener that shows a dialog with the download's info
 * URL and reports the user's choice to the SDK's callback.
 */
package com.video.lizhi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user before a GDT ad's download starts.
 */
public class DownloadConfirmHelper {
    public static boolean USE_CUSTOM_DIALOG = true;

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, final DownloadConfirmCallBack callBack) {
            // The scenes value is not read, so every scene gets the same dialog; no cancel
            // listener is set, so dismissing the dialog by back or an outside tap calls neither
            // callback.
            new AlertDialog.Builder(activity)
                    .setMessage("下载应用？\n" + infoUrl)
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each button reports exactly one outcome to the callback: this one
                            // confirms the download.
                            callBack.onConfirm();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The other button tells the SDK the user declined.
                            callBack.onCancel();
                        }
                    })
                    .show();
        }
    };
}
