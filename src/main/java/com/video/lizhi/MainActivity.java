package com.video.lizhi;

import android.app.Activity;
import android.os.Bundle;

import com.ap.android.trunk.sdk.ad.APAD;
import com.solnotec.UniteAdInitManger;

/**
 * The app's start: sets the app's globals, initialises the AP SDK, launches the mediation SDK and shows the content
 * container that the news list fills.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppGlobals.init(this);
        APAD.init(this);
        UniteAdInitManger.getInstance().lanuchSDK(this, getString(R.string.md_app_id), getString(R.string.md_app_key), null);
    }
}
