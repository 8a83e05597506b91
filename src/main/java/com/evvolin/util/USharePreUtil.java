/*
 * Wraps the private preferences file "ubix_sdk" with typed getters and setters; missing keys read
 * as 0 for numbers and null for objects. Objects go through Java serialization and then Base64 so
 * they fit in a string entry. getObject reverses both steps.
 */
package com.evvolin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The SDK's preferences: primitives, and Serializable objects stored as Base64 text.
 */
public class USharePreUtil {
    private static final String NAME = "ubix_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the value, but a crash just after may lose it.
        sp(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void putObject(Context context, String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The stream is closed before toByteArray so all buffered object data is flushed into
            // the bytes.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            // NO_WRAP keeps the encoded text free of line breaks.
            sp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // A value that can't be serialized, such as one holding a non-Serializable field,
            // fails before the edit, so the old stored value stays.
            ULog.e(e);
        }
    }

    /**
     * The stored object, or null when the key is absent or unreadable.
     */
    public static Object getObject(Context context, String key) {
        String text = sp(context).getString(key, null);
        if (text == null) {
            return null;
        }
        // Any decode, stream or class error, for example a stored class that no longer matches,
        // gives null, so a bad entry looks the same as a missing one.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
