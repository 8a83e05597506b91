package com.ap.android.trunk.sdk.core.utils;

public class StringUtils {

    // Hidden names are not decoded in this build: null, so callers take the text as given.
    public static String base64Decode(String text) {
        return null;
    }

    /**
     * Printable ASCII is 32 (space) through 126 (tilde). An empty string gives true.
     */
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
