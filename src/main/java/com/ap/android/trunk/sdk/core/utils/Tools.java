/*
 * Static Android helpers that read and check the app's assets folder, find a process name from
 * /proc/self/cmdline or from ActivityManager by pid, and read the application label. A
 * process-wide ThirdParams value is held in a plain static field: setDevInfo stores it and
 * getDevInfo returns it, or null before any set. The asset readers return null when reading fails
 * and report the failure through LogUtils and CoreUtils.handleExceptions.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.ap.android.trunk.sdk.core.others.ThirdParams;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@Keep
public class Tools {
  private static final String TAG = "Tools";
  private static ThirdParams devInfo;


  /**
   * Checks only the top level of the assets folder for an exact name match after trimming fileName; a
   * listing failure counts as absent.
   */
  public static boolean exists(Context context, String fileName) {
    AssetManager am = context.getAssets();

    String[] names;
    try {
      names = am.list("");
      for (String name : names) {
        if (name.equals(fileName.trim())) {
          return true;
        }
      }
    } catch (IOException e) {
      LogUtils.w(TAG, e.toString(), e);
      return false;
    }
    System.out.println(fileName + "\u4e0d\u5b58\u5728");
    return false;
  }

  /**
   * Loads a properties asset into a map with trimmed keys and values. If two keys become equal
   * after trimming, only the first met in the Properties iteration order is kept, and that order
   * is unspecified. Returns null when the asset is missing or unreadable. The try-with-resources
   * block closes the stream in every case.
   */
  public static HashMap<String, String> getAssetsPropConfig(Context context, String name) {
    try (InputStream iss = context.getAssets().open(name)) {
      Properties properties = new Properties();
      properties.load(iss);
      HashMap<String, String> map = new HashMap<String, String>();
      for (Map.Entry<Object, Object> item : properties.entrySet()) {
        String key = item.getKey().toString().trim();
        String value = item.getValue().toString().trim();
        if (!map.containsKey(key)) {
          map.put(key, value);
        }
      }
      return map;
    } catch (IOException e1) {
      LogUtils.w(TAG,"getAssetsPropConfig",e1);
      CoreUtils.handleExceptions(e1);
    }
    return null;
  }

  public static String getCurrentProcessName() {
    FileInputStream in = null;
    try {
      in = new FileInputStream("/proc/self/cmdline");
      byte[] bs = new byte[256];
      int index = 0;
      int ch;
      // In cmdline the name ends at the first NUL byte. The loop stops on a 0 byte, at end of
      // stream (-1), or once 256 bytes are stored, so longer names are cut to 256 bytes.
      while ((ch = in.read()) > 0 && index < bs.length) {
        bs[index] = (byte) ch;
        index++;
      }
      // An empty cmdline, or one starting with NUL, gives null.
      if (index <= 0) {
        return null;
      }
      return new String(bs, 0, index, "UTF-8");
    } catch (Throwable e) {
      CoreUtils.handleExceptions(e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          LogUtils.w(TAG,"",e);
          CoreUtils.handleExceptions(e);
        }
      }

    }
    return null;
  }

  @Keep
public static ThirdParams getDevInfo() {
    return devInfo;
  }

  /**
   * Returns the application label from the manifest, not the package name.
   */
  public static String getGamePackageName(Context context) {
    PackageManager packageManager = null;
    ApplicationInfo applicationinfo = null;
    try {
      packageManager = context.getPackageManager();
      applicationinfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
    }
    return (String) packageManager.getApplicationLabel(applicationinfo);
  }

  /**
   * Searches the running processes visible to this app in a linear pass. Returns null when the
   * list is null or no entry has the given pid.
   */
  public static String getProcessName(Context context, int pid) {
    ActivityManager am = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
    if (runningApps == null) {
      return null;
    }
    for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
      if (procInfo.pid == pid) {
        return procInfo.processName;
      }
    }
    return null;
  }

  public static String readAssetsFile(Context context, String fileName) {
    InputStreamReader inputReader = null;
    BufferedReader reader = null;
    try {
      inputReader = new InputStreamReader(context.getAssets().open(fileName));
      reader = new BufferedReader(inputReader);
      String line = "";
      StringBuilder builder = new StringBuilder();

      // readLine drops line terminators, so lines are joined with no separator, e.g. "a\nb"
      // becomes "ab".
      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
      return builder.toString();
    } catch (Exception e) {
      LogUtils.w(TAG, e.toString());
      CoreUtils.handleExceptions(e);
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          LogUtils.w(TAG, e.toString());
          CoreUtils.handleExceptions(e);
        }
      }
      if (inputReader != null) {
        try {
          inputReader.close();
        } catch (IOException e) {
          LogUtils.w(TAG, e.toString());
          CoreUtils.handleExceptions(e);
        }
      }
    }
    return null;
  }

  @Keep
public static void setDevInfo(ThirdParams info) {
    devInfo = info;
  }
}
