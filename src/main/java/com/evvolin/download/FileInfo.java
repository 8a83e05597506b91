/*
 * Mutable record of one APK download: the source URL, the destination path, and a status that
 * starts as downloading and is set to finished or failed by the downloader.
 */
package com.evvolin.download;

/**
 * One APK download: where it goes and how far it is.
 */
public class FileInfo {
    public static final int STATUS_DOWNLOADING = 45;
    public static final int STATUS_FINISHED = 46;
    public static final int STATUS_FAILED = 47;

    private final String url;
    private final String filePath;
    private int downloadStatus = STATUS_DOWNLOADING;

    public FileInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
