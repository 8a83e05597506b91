package com.solnotec.util;

import android.text.TextUtils;

import com.solnotec.bean.ExtraBean;

import org.json.JSONObject;

/**
 * Reads an ad source's ext JSON; what is missing or unreadable keeps ExtraBean's default.
 */
public class ExtraParser {

    public static ExtraBean parse(String ext) {
        ExtraBean bean = new ExtraBean();
        // A null or empty ext gives the defaults.
        if (TextUtils.isEmpty(ext)) {
            return bean;
        }
        try {
            JSONObject json = new JSONObject(ext);
            // A missing key keeps the default. A numeric string such as "2" is read as 2.
            bean.SplashMappingType = json.optInt("SplashMappingType", bean.SplashMappingType);
            bean.SplashClickType = json.optInt("SplashClickType", bean.SplashClickType);
        } catch (Exception e) {
            // not JSON: defaults
        }
        return bean;
    }
}
