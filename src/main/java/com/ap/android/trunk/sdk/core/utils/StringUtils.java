package com.ap.android.trunk.sdk.core.utils;

import android.util.Base64;

public class StringUtils {

    /**
     * The Base64 text decoded, or null when it is no Base64.
     */
    public static String base64Decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAsciiPrintable(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 32 || c > 126) {
                return false;
            }
        }
        return true;
    }
}
