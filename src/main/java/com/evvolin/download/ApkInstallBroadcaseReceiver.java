package com.evvolin.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvolin.util.ULog;

/**
 * Sees an app installed or replaced; the download notification has then done its work.
 */
public class ApkInstallBroadcaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ULog.d("installed " + intent.getDataString());
        // Cancels on any install or replace, whatever the package. The data string is only logged.
        NotificationUtil.cancleNotify();
    }
}
