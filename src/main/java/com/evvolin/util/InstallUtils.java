/*
 * Builds the view intent that hands a downloaded APK to the system installer through a content URI
 * rather than a file path.
 */
package com.evvolin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class InstallUtils {

    /**
     * The intent that installs the APK at filePath, shared through the SDK's file provider.
     */
    public static Intent getInstallIntent(Context context, String filePath) {
        // getUriForFile throws unless a provider with exactly this authority, package name plus
        // ".ubix.fileprovider", is declared and covers the file's directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ubix.fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
