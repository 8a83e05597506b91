/*
 * Tells whether the default locale's language code is exactly "zh", whatever the country.
 */
package com.ap.android.trunk.sdk.core.utils;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isChineseLocale() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
