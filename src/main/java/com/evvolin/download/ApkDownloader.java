/*
 * Downloads an APK on a cached thread pool into an app-specific folder and shows its progress in a
 * notification. download builds the file name and path, wraps them in a FileInfo and hands it to
 * fetch, which streams the body to disk and posts a notification each time progress reaches a new
 * tens digit. The FileInfo ends as finished or failed; a failure posts no final notification here.
 */
package com.evvolin.download;

import android.content.Context;
import android.text.TextUtils;

import com.evvolin.util.ULog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a download ad's APK, showing its progress in the download notification; once done,
 * tapping the notification installs it.
 */
public class ApkDownloader {
    /**
     * The notification's channel; its number is the notification id, which cancleNotify cancels.
     */
    public static final String CHANNEL = "ubix_download_action1";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void download(final Context context, final String url, String appName) {
        // Non-word characters become underscores, so "My App!" gives "My_App_.apk"; an empty name
        // gives "ubix.apk".
        String name = (TextUtils.isEmpty(appName) ? "ubix" : appName.replaceAll("\\W", "_")) + ".apk";
        File dir = context.getExternalFilesDir("ubix_download");
        // Falls back to internal files storage when external storage is unavailable; a same-named
        // file is overwritten.
        final FileInfo info = new FileInfo(url, new File(dir == null ? context.getFilesDir() : dir, name).getPath());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the application context on the worker thread rather than the caller's
                // context.
                fetch(context.getApplicationContext(), info);
            }
        });
    }

    static void fetch(Context context, FileInfo info) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            // -1 when the server gives no length, which keeps progress at 0 until the final 100%
            // post.
            long length = connection.getContentLengthLong();
            File file = new File(info.getFilePath());
            // Creates the download folder if it doesn't exist yet.
            file.getParentFile().mkdirs();
            // Since -1/10 is 0 in integer division, progress 0 through 9 posts nothing; the first
            // notification comes at 10%.
            int shown = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Example: 2,500,000 of 10,000,000 bytes gives 25; done*100 is computed in
                    // long, so large files don't overflow.
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    // Only a new tens digit posts an update, e.g. 25 to 31 but not 25 to 29,
                    // keeping it to about ten notifications.
                    if (progress / 10 != shown / 10) {
                        shown = progress;
                        NotificationUtil.shwoDownloadNotify(context, progress, CHANNEL, info);
                    }
                }
            }
            // The status is set first, then a final 100% notification is posted with the finished
            // info.
            info.setDownloadStatus(FileInfo.STATUS_FINISHED);
            NotificationUtil.shwoDownloadNotify(context, 100, CHANNEL, info);
        } catch (Exception e) {
            ULog.e(e);
            // On failure only the status changes; no further notification is posted here.
            info.setDownloadStatus(FileInfo.STATUS_FAILED);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
