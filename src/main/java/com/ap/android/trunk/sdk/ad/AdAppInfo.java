/*
 * Collects an app's facts one setter at a time and renders them as multi-line text for the
 * download dialog.
 */
package com.ap.android.trunk.sdk.ad;

/**
 * What the app shows about an app before downloading it.
 */
public class AdAppInfo {
    private String appName;
    private String corporationName;
    private String permissionInfo;
    private String privacyUrl;
    private String appVersion;
    private long packageSize;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public void setPermissionInfo(String permissionInfo) {
        this.permissionInfo = permissionInfo;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    @Override
    public String toString() {
        // The lines are name and version, company, size in whole KB, permissions, then privacy
        // link. Integer division drops the rest, so 5000 bytes shows as 4 KB. Any unset string
        // prints as null.
        return appName + " " + appVersion + "\n" + corporationName + "\n" + (packageSize / 1024) + " KB\n"
                + permissionInfo + "\n" + privacyUrl;
    }
}
