package com.ralvedor.core.common.utils;

/**
 * The Hl SDK's settings: how long a load may take (ms), and the app's id, set by the app start.
 */
public class Config {
    public static int AD_TIME_OUT = 5000;
    public static String mAppId = "";
}
