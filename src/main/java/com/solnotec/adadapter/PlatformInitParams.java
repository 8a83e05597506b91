package com.solnotec.adadapter;

/**
 * What one ad platform's SDK is started with.
 */
public class PlatformInitParams {
    public String appId;
    public String appName;
    public String appKey;
    public boolean debug;
    public boolean showNotification;

    private PlatformInitParams() {
    }

    public static class Builder {
        private final PlatformInitParams params = new PlatformInitParams();

        public Builder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            params.appName = appName;
            return this;
        }

        public Builder setAppKey(String appKey) {
            params.appKey = appKey;
            return this;
        }

        public Builder setDebug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            params.showNotification = showNotification;
            return this;
        }

        public PlatformInitParams build() {
            return params;
        }
    }
}
