package com.ralvedor.core.util.log;

import android.util.Log;

public class LogUtils {

    public static void debug(String msg) {
        Log.d("HlSdk", msg);
    }
}
