/*
 * Shows or refreshes a download progress notification: a custom layout carrying the app name and a
 * progress bar out of 100, plus a tap-to-install intent once the download has finished.
 * shwoDownloadNotify stores the NotificationManager in a static field that cancleNotify later
 * reads, so cancelling does nothing until a notification has been shown. The notification id is
 * parsed from the channel id text after "action", so repeated calls with the same channel id
 * update a single notification. On Android O and later, channels are registered before posting.
 */
package com.evvolin.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.widget.RemoteViews;

import com.evvolin.sdk.R;
import com.evvolin.util.AndroidUtils;
import com.evvolin.util.InstallUtils;

public class NotificationUtil {

    /**
     * Assigned on every shwoDownloadNotify call and stays null until the first one.
     */
    private static NotificationManager notificationManager;

    /**
     * Cancels only id 1, meaning a notification posted with a channel id such as "action1".
     */
    public static void cancleNotify(){
        if(notificationManager!=null){
            notificationManager.cancel(1);
        }
    }

    @SuppressLint("WrongConstant")
    public static void shwoDownloadNotify(Context context, int progress, String channelId, FileInfo info) {
        String appName = AndroidUtils.getAppName();
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.ubixview_notify);
        contentView.setImageViewResource(R.id.customIcon, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.appNameTv, appName);
        // The maximum is fixed at 100, so callers pass progress as a percentage.
        contentView.setProgressBar(R.id.downloadProgress, 100, progress, false);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The install intent is built on every call, but it is attached only once the download has
        // finished.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 100, InstallUtils.getInstallIntent(context,info.getFilePath()),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        //创建 通知
        Notification.Builder builder = null;
        // On O and later a channel must exist before posting under it; it is made silent so
        // frequent progress updates do not sound or vibrate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);

            builder = new Notification.Builder(context, channelId)
                    .setCategory(Notification.CATEGORY_EVENT)
                    .setSmallIcon(Icon.createWithBitmap(AndroidUtils.getAppBitmap()))
                    .setContent(contentView)
                    .setSound(null)
                    .setVibrate(null)
                    .setAutoCancel(true);
        } else {
            // Before O there are no channels, so the title and launcher icon are set directly on
            // the builder.
            builder = new Notification.Builder(context);
            builder.setContentTitle(appName).
                    setSound(null).setVibrate(null).
                    setSmallIcon(R.mipmap.ic_launcher).setContent(contentView);
        }
        // Without a content intent, tapping the notification does nothing, so installation can
        // only start after the download has finished.
        if(info.getDownloadStatus()==FileInfo.STATUS_FINISHED){
            builder.setContentIntent(contentIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            // If the manager lookup fails, the method returns without posting anything.
            if (nm == null) {
                return;
            }
            NotificationChannelGroup group = new NotificationChannelGroup("MyGroupId", "自定义通知组");
            nm.createNotificationChannelGroup(group);
            NotificationChannel channel = new NotificationChannel("MyChannelId", "自定义通知",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setGroup("MyGroupId");
            channel.enableLights(true);
            channel.enableVibration(true);
            nm.createNotificationChannel(channel);
            // For example, channel id "dl_action7" splits into "dl_" and "7", giving id 7; a
            // channel id without "action" throws ArrayIndexOutOfBoundsException, and a non-numeric
            // tail throws NumberFormatException.
            nm.notify(Integer.parseInt(channelId.split("action")[1]), builder.build());
        }else{
            // Posts through the static manager assigned earlier in this call.
            notificationManager.notify(Integer.parseInt(channelId.split("action")[1]), builder.build());
        }
    }
}
