package com.meituan.android.walle;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for Walle's channel reader: the channel written into the app's APK (here the entry
 * META-INF/channel), or null when the app has none.
 */
public class WalleChannelReader {

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            // Walle itself reads channels from the APK signing block.
            ZipEntry entry = zip.getEntry("META-INF/channel");
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.hasNextLine() ? scanner.nextLine().trim() : null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
