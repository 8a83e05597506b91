package com.ap.android.trunk.sdk.core.others;

/**
 * The developer's info that the host app hands the SDK (Tools.setDevInfo).
 */
public class ThirdParams {
}
