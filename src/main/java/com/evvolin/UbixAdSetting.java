/*
 * Per-user targeting data for ad requests, built through SettingBuilder, which replaces empty
 * strings with the UNKNOWN placeholder.
 */
package com.evvolin;

import android.text.TextUtils;

public class UbixAdSetting {

    public static final String fillChars = "UNKNOWN";

    /**
     * 此次广告信息所属用户，默认unknown
     */
    public String userId = fillChars;
    /**
     * 用户性别，默认0
     */
    public int gender = 0;
    /**
     * 用户年龄 默认：0
     */
    public int age = 0;
    /**
     * 开发者id，默认unknown
     */
    public String publisherId = fillChars;

    /**
     * Static, so one value is shared by every instance.
     */
    public static String oaid = fillChars;

    public static class SettingBuilder {

        private String userId;
        public int gender = 0;
        public int age = 0;
        public String publisherId;


        public SettingBuilder() {

        }

        public UbixAdSetting build() {
            UbixAdSetting ubixAdSetting = new UbixAdSetting();
            ubixAdSetting.age = age;
            // Null and empty both become UNKNOWN: userId "" yields "UNKNOWN", while "u1" stays
            // "u1".
            ubixAdSetting.userId = TextUtils.isEmpty(userId) ? fillChars : userId;
            ubixAdSetting.gender = gender;
            ubixAdSetting.publisherId = TextUtils.isEmpty(publisherId) ? fillChars : publisherId;
            return ubixAdSetting;
        }
    }
}
