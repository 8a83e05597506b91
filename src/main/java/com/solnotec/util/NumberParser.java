package com.solnotec.util;

public class NumberParser {

    /**
     * The number in text, or 0 when there is none.
     */
    public static long parseLong(String text) {
        // Surrounding spaces are trimmed: " 42 " gives 42. Null, empty, non-numeric or
        // out-of-range text gives 0, as "0" does.
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
