/*
 * Holds the settings a caller passes in to start the SDK. The nested Builder collects them, and
 * build() copies the app id, app key, debug flag and publisher id into a new instance. The private
 * constructor leaves Builder.build() as the only way to get an instance from outside. build() also
 * writes the static baiduInit flag, so that setting is shared by every instance and the most
 * recent build decides it.
 */
package com.solnotec;

import android.text.TextUtils;

public class UbixInitConfig {
    public String appId;
    public String appKey;
    /**
     * Defaults to "UNKNOWN", and build() puts "UNKNOWN" back whenever the builder's value is null
     * or empty.
     */
    public String publisherId = "UNKNOWN";
    public boolean debug;
    /**
     * Static, so there is a single value for every config; each build() call overwrites it.
     */
    public static boolean baiduInit = true;

    private UbixInitConfig() {
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private boolean isDebug;
        private String publisherId;
        private int gender = 0;
        private int age = 0;
        private String userId;
        private boolean initBaidu = true;

        private Builder setAge(int age) {
            this.age = age;
            return this;
        }

        private Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        private Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder baiduInit(boolean boo) {
            this.initBaidu = boo;
            return this;
        }

        public UbixInitConfig build() {
            UbixInitConfig adParam = new UbixInitConfig();
            // Written globally before the instance fields are filled, so building a second config
            // with a different flag also changes what code reading it sees for the first.
            UbixInitConfig.baiduInit = initBaidu;
            adParam.appId = appId;
            adParam.appKey = appKey;
            adParam.debug = isDebug;
            // Example: never calling setPublisherId, or calling setPublisherId(""), yields
            // "UNKNOWN"; setPublisherId("p1") yields "p1".
            adParam.publisherId = TextUtils.isEmpty(publisherId) ? "UNKNOWN" : publisherId;
            return adParam;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        public Builder setPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }
    }
}
